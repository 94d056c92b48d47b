/*
 * Shows one playing card as a sprite, with the face image picked from a type code and a second
 * child sprite that dims the card when it is disabled. The card id is stored apart from the type,
 * and Hand sorts cards by it.
 */
package com.zalrorio.spades.scene.game;

import com.zalrorio.spades.Spades;

import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCSpriteFrame;
import org.cocos2d.nodes.CCTextureCache;
import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;

public class CCCard extends CCSprite {
	private int mCardId = -1;
	private CCSprite spDisable = null;
	
	public CCCard(int type, int cardId) {
		String path = null;
		// The hundreds digit of type selects the suit image set: 0 is heart, 1 club, 2 diamond, 3
		// spade, and any other value is joker. The last two digits select the rank, so type 312
		// loads "cards/spade12.png" under Spades.path.
		switch (type / 100) {
		case 0:
			path = Spades.path + "cards/heart";
			break;
		case 1:
			path = Spades.path + "cards/club";
			break;
		case 2:
			path = Spades.path + "cards/diamond";
			break;
		case 3:
			path = Spades.path + "cards/spade";
			break;
		default:
			path = Spades.path + "cards/joker";
			break;
		}
		path = path + type % 100 + ".png";
		
		CCTexture2D texture = CCTextureCache.sharedTextureCache().addImage(path);
		CCSpriteFrame frm = CCSpriteFrame.frame(texture,
				CGRect.make(0, 0, texture.getWidth(), texture.getHeight()),
				CGPoint.zero());
		// The frame covers the whole texture, so the sprite's content size equals the card image
		// size.
		init(frm);
		
		texture = CCTextureCache.sharedTextureCache().addImage(Spades.path + "cards/card_disable.png");
		frm = CCSpriteFrame.frame(texture,
				CGRect.make(0, 0, texture.getWidth(), texture.getHeight()),
				CGPoint.zero());
		spDisable = CCSprite.sprite(frm);
		// Anchored at the origin of the card's own space, the overlay lines up with the card's
		// bottom-left corner.
		spDisable.setAnchorPoint(0, 0);
		addChild(spDisable);
		// Cards start enabled, which hides the overlay until setEnable(false) is called.
		setEnable(true);
		
		mCardId = cardId;
	}
	
	public int getCardId() {
		return mCardId;
	}

	public void setEnable(boolean enable) {
		spDisable.setVisible(!enable);
	}
}
