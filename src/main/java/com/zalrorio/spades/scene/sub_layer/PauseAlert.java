/*
 * Shows a pause panel with three menu buttons: resume, new game and main menu. Resume notifies the
 * listener with -1 and removes the layer. The other two replace the running scene with a
 * half-second fade, to a fresh GameScene or to MenuScene, without calling the listener.
 */
package com.zalrorio.spades.scene.sub_layer;

import com.zalrorio.nodes.LandscapeLayer;
import com.zalrorio.nodes.OnClickListener;
import com.zalrorio.spades.Spades;
import com.zalrorio.spades.scene.GameScene;
import com.zalrorio.spades.scene.MenuScene;

import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.transitions.CCFadeTransition;

public class PauseAlert extends LandscapeLayer {
	private OnClickListener mListener = null;
	
	public PauseAlert(OnClickListener listener) {
		mListener = listener;
		
		initBG();
		initMenu();
	}

	private void initBG() {
		float scale = Spades.scale;
		float height = Spades.winSize.height;
		String p = Spades.path;
		
		CCSprite bgInfo = CCSprite.sprite(p + "table/pause.png");
		bgInfo.setPosition(245 * scale, height - 62 * scale);
		bgInfo.setAnchorPoint(0, 1);
		addChild(bgInfo);
	}

	private void initMenu() {
		float scale = Spades.scale;
		float height = Spades.winSize.height;
		String p = Spades.path;
		
		// Each item calls its handler through the method name string, so renaming onResume,
		// onPlayAgain or onMenu, or changing their single Object parameter, stops the buttons from
		// working.
		CCMenuItemImage itemResume = CCMenuItemImage.item(p + "btn/resume1.png", p + "btn/resume2.png", this		, "onResume");
		itemResume.setPosition(347 * scale, height - 312 * scale);
		// Top-left anchors with y counted down from the window top, so 312, 396 and 482 stack the
		// buttons downward.
		itemResume.setAnchorPoint( 0, 1);
		
		CCMenuItemImage itemNewGame = CCMenuItemImage.item(p + "btn/newgame1.png", p + "btn/newgame2.png", this	, "onPlayAgain");		
		itemNewGame.setPosition(362 * scale, height - 396 * scale);
		itemNewGame.setAnchorPoint( 0, 1);
				
		CCMenuItemImage btnMenu = CCMenuItemImage.item(p + "btn/mainmenu1.png", p + "btn/mainmenu2.png", this		, "onMenu");		
		btnMenu.setPosition(362 * scale, height - 482 * scale);
		btnMenu.setAnchorPoint(0, 1);
		
		CCMenu menuContainer = CCMenu.menu(itemResume, itemNewGame, btnMenu);
		menuContainer.setPosition(0, 0);
		menuContainer.setAnchorPoint(0, 0);
		addChild(menuContainer);	
	}
	
	public void onResume(Object sender) {
		if(mListener != null) mListener.onClick(-1);
		removeFromParentAndCleanup(true);
	}
	
	public void onPlayAgain(Object sender) {
    	// The whole scene is swapped, so this layer leaves with the old scene instead of being
    	// removed on its own.
    	CCDirector.sharedDirector().replaceScene(CCFadeTransition.transition(0.5f, GameScene.scene()));
	}

	public void onMenu(Object sender) {
		CCDirector.sharedDirector().replaceScene(CCFadeTransition.transition(0.5f, MenuScene.scene()));
	}
}
