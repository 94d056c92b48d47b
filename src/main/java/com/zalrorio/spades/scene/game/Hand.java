/*
 * Manages one player's hand: it keeps the cards sorted by card id, lays them out for the player's
 * seat, and animates a played card to the table centre. playCard removes the card, starts its move
 * and spin, and lays out the remaining cards again. When the animation ends, finishPlay passes it
 * on to the listener. Card indexes here must match the indexes that Player.isPossiblePlay uses.
 */
package com.zalrorio.spades.scene.game;

import com.zalrorio.nodes.LandscapeLayer;
import com.zalrorio.nodes.OnFinishListener;
import com.zalrorio.spades.Spades;
import com.zalrorio.spades.game.Player;

import java.util.Vector;

import org.cocos2d.actions.instant.CCCallFuncN;
import org.cocos2d.actions.interval.CCMoveTo;
import org.cocos2d.actions.interval.CCRotateTo;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.actions.interval.CCSpawn;
import org.cocos2d.types.CGPoint;

public class Hand extends LandscapeLayer {
	private final Player mPlayer;
	/**
	 * Ascending card id order. Positions in this list decide the layout order and z-order.
	 */
	private Vector<CCCard> mCards = new Vector<CCCard>();
	private OnFinishListener mListener = null;
	
	public Hand(Player player, OnFinishListener listener) {
		mPlayer = player;
		mListener = listener;
	}
	
	/**
	 * A card is inserted before the first card with a larger id, and goes last if none is larger.
	 * For example, adding id 5 to ids 3, 7, 9 puts it at index 1. Equal ids go after the existing
	 * ones.
	 */
	public void addCard(CCCard card) {
		if (size() == 0) {
			mCards.add(card);
		} else {
			boolean added = false;
			for (int i = 0; i < size(); i++) {
				if (card.getCardId() < getCard(i).getCardId()) {
					mCards.add (i, card);
					added = true;
					break;
				}
			}
			if (!added) mCards.add(card);
		}
	}
	
	public void enableAll () {
		for (int i = 0; i < size(); i++) {
			getCard(i).setEnable(true);
		}
	}
	
	public void empty() {
		for (int i = 0; i < size(); i++) {
			// Cards are detached without cleanup, and then the list is cleared.
			getCard(i).removeFromParentAndCleanup(false);
		}
		mCards.clear();
	}
	
	/**
	 * Called by name from the play animation's CCCallFuncN when the card reaches the table.
	 */
	public void finishPlay(Object obj) {
		if (mListener != null) {
			mListener.onFinish();
		}
	}
	
	public CCCard getCard(int i) {
		return mCards.get(i);
	}
	
	/**
	 * mouseDownIndex raises that card by half a card height, and -1 raises none.
	 */
	public void refresh(int mouseDownIndex) {
		float scale = Spades.scale;
		float winWidth = Spades.winSize.width;
		float winHeight = Spades.winSize.height;
		
		float cardWidth = 114 * scale;
		float cardHeight = 151 * scale;
		
		float dwScale = 0;
		float originx = 0;
		float originy = 0;
		float originr = 0;
		
		switch (mPlayer.getPlayerId()) {
		case 0:
			// Only seat 0 fans its cards out. Neighbours are 2 * dwScale apart. With 13 cards on a
			// 960-wide screen at scale 1, dwScale is (960 - 114) / 12 / 2 = 35.25, and the card
			// centres run from 57 to 903, filling the width edge to edge. With 8 or fewer cards,
			// they touch side by side.
			if (size() > 8) {
				dwScale = (winWidth - cardWidth) / (size() - 1) / 2;
			} else {
				dwScale = cardWidth / 2;
			}
			originx = winWidth / 2;
			originy = cardHeight / 2;
			originr = 0;
			break;
		case 1:
			// Seats 1 to 3 keep dwScale at 0, so their cards stack at an origin just past a screen
			// edge, rotated to face that side.
			originx = -1 * cardWidth;
			originy = winHeight / 2;
			originr = 90;
			break;
		case 2:
			originx = winWidth / 2;
			originy = winHeight + cardHeight;
			originr = 180;
			break;
		case 3:
			originx = winWidth + cardHeight;
			originy = winHeight / 2;
			originr = -90;
			break;
		// An unknown player id leaves the hand untouched.
		default:
			return;
		}
		
		for (int i = 0; i < size(); i++) {
			CCCard card = getCard(i);
			// New cards are added at this hand's origin before the move. Existing cards are only
			// reordered, so z-order follows the sorted index.
			if (card.getParent() != this) {
				addChild(card, i);
				card.setPosition(originx, originy);
			} else {
				reorderChild(card, i);
			}
			
			CCMoveTo action = CCMoveTo.action(0.2f,
					CGPoint.ccp(originx + (-size() + i * 2 + 1) * dwScale,
							mouseDownIndex == i ? (originy + cardHeight / 2) : originy));
			card.setRotation(originr);
			card.runAction(action);
		}
	}

	public void refreshDisable() {
		for (int i = 0; i < size(); i++) {
			CCCard card = getCard(i);
			// mPlayer.isPossiblePlay gets this hand's index, so the player's card order must match
			// mCards.
			card.setEnable(mPlayer.isPossiblePlay(i));
		}
	}
	
	public CCCard playCard(int index) {
		float winWidth = Spades.winSize.width;
		float winHeight = Spades.winSize.height;
		CCCard card = mCards.get(index);
		// The card size is read before the card leaves the hand.
		final float cardHeight = card.getBoundingBox().size.height;
		final float cardWidth = card.getBoundingBox().size.width;
		
		CGPoint[] pos = new CGPoint[4];
		// Each seat's card stops half a card from the centre toward that seat's side, so four
		// played cards do not fully overlap.
		pos[0] = CGPoint.make(winWidth / 2, winHeight / 2 - cardHeight / 2);
		pos[1] = CGPoint.make(winWidth / 2 - cardWidth / 2, winHeight / 2);
		pos[2] = CGPoint.make(winWidth / 2, winHeight / 2 + cardHeight / 2);
		pos[3] = CGPoint.make(winWidth / 2 + cardWidth / 2, winHeight / 2);
		
		// The card is removed from the list first, so refresh(-1) lays out only the cards that
		// remain.
		mCards.remove(index);
		
		CCSequence seq = CCSequence.actions(CCSpawn.actions(
				CCMoveTo.action(0.2f, pos[mPlayer.getPlayerId()]),
				CCRotateTo.action(0.2f, 360)),
				CCCallFuncN.action(this, "finishPlay"));
		
		// The card is detached from the hand. It is drawn and animated again only after the caller
		// adds it to another node.
		card.removeFromParentAndCleanup(false);
		card.runAction(seq);
		// Forces the overlay off, so a played card never shows as disabled.
		card.setEnable(true);
		
		refresh(-1);
		
		return card;
	}
	
	public int size() {
		return mCards.size();
	}
}
