/*
 * Shows a game-over panel with an OK button; the caller adds score and note labels through
 * setScore and setNote after construction. Those labels go in at z 1, above the background and
 * menu at z 0. OK removes the layer and then tells the listener -1.
 */
package com.zalrorio.spades.scene.sub_layer;

import com.zalrorio.nodes.LandscapeLayer;
import com.zalrorio.nodes.OnClickListener;
import com.zalrorio.spades.Spades;

import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItem;
import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;

public class OverAlert extends LandscapeLayer{
	private OnClickListener mListener;
	
	public OverAlert(OnClickListener listener) {
		mListener = listener;
		
		initBG();
		initMenu();
	}
	
	protected void initBG() {
		float scale = Spades.scale;
		float height = Spades.winSize.height;
		String p = Spades.path;
		
		CCSprite sprBg = CCSprite.sprite(p + "table/gameover.png");
		sprBg.setAnchorPoint(0, 1);
		sprBg.setPosition(175 * scale, height - 65 * scale);
		addChild(sprBg, 0);
	}
	
	protected void initMenu() {
		float scale = Spades.scale;
		float height = Spades.winSize.height;
		String p = Spades.path;
		
		// The menu calls actionOK by name, so its name and Object parameter must stay.
		CCMenuItem btnOK = CCMenuItemImage.item(p + "btn/ok_small1.png", p + "btn/ok_small2.png", this	, "actionOK");
		btnOK.setPosition(460 * scale, height - 467 * scale);
		btnOK.setAnchorPoint(.5f, 1);
		
		CCMenu menuContainer = CCMenu.menu(btnOK);
		menuContainer.setAnchorPoint(0, 0);
		// Origin placement makes the button's position a layer coordinate.
		menuContainer.setPosition(0, 0);
		addChild(menuContainer, 0);
	}
	
	public void actionOK(Object sender) {
		removeFromParentAndCleanup(true);
		mListener.onClick(-1);
	}
	
	/**
	 * Reads only the first two entries; {250, 180} prints " 250 vs 180 ".
	 */
	public void setScore(int nScore[]) {
		float scale = Spades.scale;
		float height = Spades.winSize.height;
		
		CCLabel  lblScore = CCLabel.makeLabel(" " + nScore[0] + " vs " + nScore[1] + " ", 
				CGSize.make(196 * scale, 42 * scale), 
				CCLabel.TextAlignment.CENTER, "Font/ChaparralPro-BoldIt.otf", 32 * 0.75f * scale);
		lblScore.setPosition(462 * scale, height - 360 * scale);
		lblScore.setColor(ccColor3B.ccc3(100, 21, 0));
		// Each call adds another label, and nothing here removes an earlier one.
		addChild(lblScore, 1);
	}
	
	/**
	 * Shown just above the score line, 45 design units higher on screen.
	 */
	public void setNote(String szNote) {
		float scale = Spades.scale;
		float height = Spades.winSize.height;
		
		CCLabel  lblNote = CCLabel.makeLabel(szNote, 
				CGSize.make(442 * scale, 61 * scale), 
				CCLabel.TextAlignment.CENTER, "Font/ChaparralPro-BoldIt.otf", 40.48f * scale);
		lblNote.setPosition(462 * scale, height - 315 * scale);
		lblNote.setColor(ccColor3B.ccc3(100, 21, 0));
		addChild(lblNote, 1);
	}
}
