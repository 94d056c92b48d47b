/*
 * Shows the help screen: a background and help frame drawn by cocos2d, with the help page in an
 * Android WebView laid over the frame. The WebView is added only after the entering transition
 * finishes, and the back button removes it before fading to LogoScene.
 */
package com.zalrorio.spades.scene;

import android.graphics.Color;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.zalrorio.nodes.LandscapeScene;
import com.zalrorio.spades.Setting;
import com.zalrorio.spades.Spades;

import org.cocos2d.layers.CCScene;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.transitions.CCFadeTransition;
import org.cocos2d.types.CGSize;

public class HelpScene extends LandscapeScene {

	public static CCScene scene() {
		CCScene retval = CCScene.node();
		HelpScene instance = new HelpScene();
		retval.addChild(instance);
		return retval;
	}

	private HelpScene() {
		initBG();

		initMenu();
	}

	private void initBG() {
		String path = Spades.path;
		CCSprite bg = CCSprite.sprite(path + "bg/" + "bg" + Setting.bgType + ".jpg");
		bg.setPosition(0, 0);
		bg.setAnchorPoint(0, 0);
		this.addChild(bg);

		CCSprite help = CCSprite.sprite(path + "table/" + "help.png");
		help.setPosition(0, 0);
		help.setAnchorPoint(0, 0);
		this.addChild(help);
	}

	@Override
	public void onEnterTransitionDidFinish() {
		initHelp();
		super.onEnterTransitionDidFinish();
	}

	/**
	 * View work runs on the activity's UI thread. The frame is 567 by 400 design units placed 200
	 * and 117 from the top-left, scaled by window size over design size times Spades.scale. With
	 * sx and sy of 1 on a 960 by 640 window, the right margin is 960 - 567 - 200 = 193 and the
	 * bottom margin 640 - 400 - 117 = 123.
	 */
	private void initHelp() {
		final Spades spade = (Spades) CCDirector.sharedDirector().getActivity();
		final float scale = Spades.scale;

		spade.runOnUiThread(new Runnable() {
			public void run() {
				WebView v = new WebView(spade) {
				};

				v.loadUrl("file:///android_asset/html/help.htm");
				v.setBackgroundColor(Color.argb(255, 245, 238, 186));

				CGSize winSize = CCDirector.sharedDirector().winSize();
				float sx = winSize.width / Spades.winSize.width * scale;
				float sy = winSize.height / Spades.winSize.height * scale;

				float width = 567 * sx;
				float height = 400 * sy;
				float left = 200 * sx;
				float top = 117 * sy;

				FrameLayout.LayoutParams vl = new FrameLayout.LayoutParams(
						(int) width, (int) height);

				vl.setMargins((int) left, (int) top,
						(int) (winSize.width - width - left),
						(int) (winSize.height - height - top));

				// Clearing the container first keeps a single web view there if the scene is
				// entered again.
				spade.mLayoutView.removeAllViews();
				spade.mLayoutView.addView(v, vl);
			}
		});
	}

	private void initMenu() {
		float scale = Spades.scale;
		String path = Spades.path;
		CCMenuItemImage exit = CCMenuItemImage.item(path + "btn/" + "back1.png", path + "btn/"
				+ "back2.png", this, "onCancel");
		exit.setPosition(480 * scale, Spades.winSize.height - 560 * scale);

		CCMenu menu = CCMenu.menu(exit);
		menu.setAnchorPoint(0, 0);
		menu.setPosition(0, 0);
		addChild(menu);
	}

	/**
	 * The web view lives outside the cocos2d scene graph, so it is removed by hand on the UI
	 * thread before switching scenes.
	 */
	public void onCancel(Object sender) {
		final Spades spade = (Spades) CCDirector.sharedDirector().getActivity();
		spade.runOnUiThread(new Runnable() {
			public void run() {
				spade.mLayoutView.removeAllViews();
			}
		});
		CCDirector director = CCDirector.sharedDirector();
		director.replaceScene(CCFadeTransition.transition(0.5f, LogoScene.scene()));
	}
}
