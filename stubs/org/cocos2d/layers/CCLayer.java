package org.cocos2d.layers;

import android.view.MotionEvent;

import org.cocos2d.events.CCTouchDispatcher;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;

/**
 * Stand-in for the cocos2d-android engine's layer (no registry serves the engine): a window-sized
 * node that, while running with touch enabled, is a standard delegate of the touch dispatcher.
 */
public class CCLayer extends CCNode {
	protected boolean isTouchEnabled_;

	public CCLayer() {
		isRelativeAnchorPoint = false;
		setAnchorPoint(0.5f, 0.5f);
		contentSize = CCDirector.sharedDirector().winSize();
	}

	public static CCLayer node() {
		return new CCLayer();
	}

	public void setIsTouchEnabled(boolean enabled) {
		if (isTouchEnabled_ == enabled)
			return;
		isTouchEnabled_ = enabled;
		if (isRunning()) {
			if (enabled)
				registerWithTouchDispatcher();
			else
				CCTouchDispatcher.sharedDispatcher().removeDelegate(this);
		}
	}

	protected void registerWithTouchDispatcher() {
		CCTouchDispatcher.sharedDispatcher().addDelegate(this);
	}

	/**
	 * Unlike the engine's layer, this stub has no accelerometer, so entering and leaving the stage
	 * only adds and removes the touch delegate.
	 */
	@Override
	public void onEnter() {
		if (isTouchEnabled_)
			registerWithTouchDispatcher();
		super.onEnter();
	}

	@Override
	public void onExit() {
		if (isTouchEnabled_)
			CCTouchDispatcher.sharedDispatcher().removeDelegate(this);
		super.onExit();
	}

	public boolean ccTouchesBegan(MotionEvent event) {
		return false;
	}

	public boolean ccTouchesMoved(MotionEvent event) {
		return false;
	}

	public boolean ccTouchesEnded(MotionEvent event) {
		return false;
	}

	public boolean ccTouchesCancelled(MotionEvent event) {
		return false;
	}
}
