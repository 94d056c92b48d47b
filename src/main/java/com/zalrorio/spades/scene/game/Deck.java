/*
 * Holds the cards played to the table. runAction gathers every child card at screen centre while
 * running an action on the layer itself. disappear slides the whole layer off screen toward one of
 * four sides. When the slide ends, a callback removes the cards, moves the layer back to the
 * origin and notifies the stored listener.
 */
package com.zalrorio.spades.scene.game;

import com.zalrorio.nodes.LandscapeLayer;
import com.zalrorio.nodes.OnFinishListener;
import com.zalrorio.spades.Spades;

import java.util.List;

import org.cocos2d.actions.base.CCAction;
import org.cocos2d.actions.instant.CCCallFuncN;
import org.cocos2d.actions.interval.CCMoveTo;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGPoint;

public class Deck extends LandscapeLayer {
	private OnFinishListener mListener = null;
	
	public Deck() {
		setPosition(0, 0);
		setAnchorPoint(0, 0);
	}
	
	/**
	 * The child moves and the layer action start together, not one after another. waittime is the
	 * duration of each card's move to the centre.
	 */
	public CCAction runAction(CCAction action, float waittime) {
		CGPoint pos = CGPoint.ccp(Spades.winSize.width / 2, Spades.winSize.height / 2);
		List<CCNode> child = getChildren();
		for (CCNode c : child) {
			c.runAction(CCMoveTo.action(waittime, CGPoint.make(pos.x, pos.y)));
		}
		
		return super.runAction(action);
	}
	
	public void disappear(final int pos, final OnFinishListener listener) {
		float winWidth = Spades.winSize.width;
		float winHeight = Spades.winSize.height;
		CGPoint[] movpos = new CGPoint[4];
		// pos 0 moves the layer down off screen, 1 left, 2 up and 3 right. A pos outside 0 to 3
		// throws.
		movpos [0] = CGPoint.make(0, -winHeight);
		movpos [1] = CGPoint.make(-winWidth, 0);
		movpos [2] = CGPoint.make(0, winHeight);
		movpos [3] = CGPoint.make(winWidth, 0);
		
		// Only one listener is kept, so a second disappear before the first finishes replaces it.
		this.mListener = listener;
		
		// CCCallFuncN finds the callback by the name "actionFinishDisappear", so renaming that
		// method silently breaks the notification.
		CCSequence seq = CCSequence.actions(CCMoveTo.action(1, movpos[pos]),
				CCCallFuncN.action(this, "actionFinishDisappear"));

		runAction(seq, 0.5f);
	}
	
	public void actionFinishDisappear(Object obj) {
		removeAllChildren(false);
		// Moving the layer back to the origin lets the next cards gather at the real screen
		// centre.
		setPosition(0, 0);
		if (mListener != null) {
			mListener.onFinish();
		}
	}
}
