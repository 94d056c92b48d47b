/*
 * Abstract base for touch-enabled cocos2d layers that keep their Activity and build their content
 * through four hooks.
 */
package com.zalrorio.nodes;

import android.app.Activity;

import org.cocos2d.layers.CCLayer;

public abstract class MyScene extends CCLayer {
	private Activity _activity = null;
	protected MyScene( Activity activity ) 
	{
		_activity = activity;
		setIsTouchEnabled(true);
		setAnchorPoint( 0, 0 );
	}
	
	protected Activity getActivity()
	{
		return _activity;
	}
	
	protected abstract void initBG();
	protected abstract void initSP();
	protected abstract void initMenu();
	protected abstract void initLabel();
	
	/**
	 * Runs the hooks in the order background, sprites, labels, then menu. The constructor does not
	 * call this method.
	 */
	protected void init()
	{
		initBG();
		initSP();
		initLabel();
		initMenu();
	}
}
