/*
 * Shows the title screen: a full-screen logo backdrop is built at construction, and once the
 * entering transition has finished, a start button and a help button slide in from the right with
 * an elastic ease. Each button replaces the running scene through a half-second fade: start goes
 * to MenuScene and help goes to HelpScene. Callers get the scene through scene(), which wraps a
 * new instance in a CCScene.
 */
package com.zalrorio.spades.scene;

import com.zalrorio.nodes.LandscapeScene;
import com.zalrorio.spades.Spades;

import org.cocos2d.actions.ease.CCEaseElasticOut;
import org.cocos2d.actions.interval.CCDelayTime;
import org.cocos2d.actions.interval.CCMoveTo;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.layers.CCScene;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.transitions.CCFadeTransition;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;

public class LogoScene extends LandscapeScene {
	public static CCScene scene() {
		CCScene scene = CCScene.node();
		scene.addChild(new LogoScene());
		return scene;
	}

	private LogoScene() {
		super();

		initBG();
	}

	protected void initBG() {
		CCSprite logo = CCSprite.sprite(Spades.path + "bg/logo.jpg");
		logo.setPosition(0f, 0f);
		// With the anchor at the bottom-left corner and the position at the origin, the image is
		// drawn from the window's lower-left corner.
		logo.setAnchorPoint(0f, 0f);

		addChild(logo);
	}

	/**
	 * The menu is built here rather than in the constructor, so the slide-in animation starts only
	 * after the entering transition has completed.
	 */
	public void onEnterTransitionDidFinish() {
		super.onEnterTransitionDidFinish();

		initMenu();
	}

	protected void initMenu() {
		float scale = Spades.scale;

		String path = Spades.path + "btn/";

		CGSize winSize = Spades.winSize;

		// Create menu items
		CCMenuItemImage start, help;
		// Item callbacks are looked up by method name, so renaming onPlay or onHelp breaks the
		// button.
		start = CCMenuItemImage.item(path + "start1.png", path + "start2.png",
				this, "onPlay");
		start.setAnchorPoint(0f, 1f);
		help = CCMenuItemImage.item(path + "help1.png", path + "help2.png",
				this, "onHelp");
		help.setAnchorPoint(0f, 1f);

		// Finally create a menu with the menu items
		CCMenu menu = CCMenu.menu(start, help);

		// Add the menu
		addChild(menu);
		menu.setAnchorPoint(0f, 0f);
		menu.setPosition(0f, 0f);

		// Slide the buttons in from the right
		CGPoint pt = CGPoint.ccp(680f * scale, winSize.height - 440f * scale);
		CCMoveTo move = CCMoveTo.action(0.4f, pt);
		CCEaseElasticOut action1 = CCEaseElasticOut.action(move);

		// The button starts one button-width to the right of its target, and the elastic ease
		// brings it to pt. Design coordinates are multiplied by Spades.scale and y is counted down
		// from the top of the window, so the top edge sits 440 scaled units below the top.
		start.setPosition(pt.x + start.getBoundingBox().size.width, pt.y);
		start.runAction(action1);

		pt.x = 680f * scale;
		pt.y = winSize.height - 524f * scale;
		// The help button uses the same 0.4-second slide after a 0.2-second delay, so it lands
		// after the start button.
		CCSequence action2 = CCSequence.actions(CCDelayTime.action(0.2f),
				CCEaseElasticOut.action(CCMoveTo.action(0.4f, pt)));
		help.setPosition(pt.x + start.getBoundingBox().size.width, pt.y);
		help.runAction(action2);
	}

	public void onPlay(Object sender) {
		CCDirector.sharedDirector().replaceScene(
				CCFadeTransition.transition(0.5f, MenuScene.scene()));
	}

	public void onHelp(Object sender) {
		CCDirector.sharedDirector().replaceScene(
				CCFadeTransition.transition(0.5f, HelpScene.scene()));
	}
}
