/*
 * Shows a full-screen logo image for 2.5 seconds, then fades into LogoScene.
 */
package com.zalrorio.spades.scene;

import com.zalrorio.nodes.LandscapeScene;
import com.zalrorio.spades.Spades;

import org.cocos2d.layers.CCScene;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.transitions.CCFadeTransition;

public class Logo extends LandscapeScene {

	public static CCScene scene() {
		CCScene retval = CCScene.node();
		Logo instance = new Logo();
		retval.addChild(instance);
		return retval;
	}

	private Logo() {
		initBG();
	}

	protected void initBG() {
		CCSprite bg = CCSprite.sprite(Spades.path + "bg/logo_.jpg");
		bg.setPosition(0, 0);
		bg.setAnchorPoint(0, 0);
		this.addChild(bg);

		schedule("goToMenu", 2.5f);
	}

	public void goToMenu(float f) {
		// Unscheduled first, so the switch happens once rather than every 2.5 seconds.
		unschedule("goToMenu");

		CCDirector director = CCDirector.sharedDirector();
		director.replaceScene(CCFadeTransition.transition(0.5f, LogoScene.scene()));
	}
}
