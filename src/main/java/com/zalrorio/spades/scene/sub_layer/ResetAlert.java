/*
 * Asks the player to confirm a reset with OK and No buttons. OK tells the listener -1 and removes
 * the layer, while No only removes it, so the listener hears nothing on cancel.
 */
package com.zalrorio.spades.scene.sub_layer;

import com.zalrorio.nodes.LandscapeLayer;
import com.zalrorio.nodes.OnClickListener;
import com.zalrorio.spades.Spades;

import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.nodes.CCSprite;

public class ResetAlert extends LandscapeLayer {
	private OnClickListener mListener = null;
	
	public ResetAlert(OnClickListener listener) {
		mListener = listener;
		
		initBG();
		initMenu();
	}
	
	private void initBG() {
		float scale = Spades.scale;
		float height = Spades.winSize.height; 
		String p = Spades.path;
		
		CCSprite spriteBg = CCSprite.sprite(p + "table/reset.png");		
		
		spriteBg.setPosition( 156 * scale, height - 83 * scale);
		spriteBg.setAnchorPoint(0, 1);
		addChild(spriteBg);
	}
	
	private void initMenu() {
		float scale = Spades.scale;
		float height = Spades.winSize.height; 
		String p = Spades.path;
		
		// Handlers are found by the names "onOK" and "onCancel" with one Object parameter, so
		// those must stay.
		CCMenuItemImage btnOK = CCMenuItemImage.item(p + "btn/ok_small1.png", p + "btn/ok_small2.png", this, "onOK");			
		btnOK.setPosition(290 * scale, height - 427 * scale);
		btnOK.setAnchorPoint(0, 1);
		
		CCMenuItemImage btnNo = CCMenuItemImage.item(p + "btn/no1.png", p + "btn/no2.png", this, "onCancel");
		// Same row as OK, 210 design units to the right.
		btnNo.setPosition(500 * scale, height - 427 * scale);
		btnNo.setAnchorPoint( 0, 1);
		
		CCMenu menuContainer = CCMenu.menu(btnOK, btnNo);
		menuContainer.setPosition(0, 0);
		menuContainer.setAnchorPoint( 0, 0);
		addChild(menuContainer);	
	}

	public void onOK(Object sender) {
		if(mListener != null) mListener.onClick(-1);
		removeFromParentAndCleanup(true);
	}

	public void onCancel(Object sender) {
		// The listener is not called, so the caller cannot rely on it to learn of a cancel.
		removeFromParentAndCleanup(true);
	}
}
