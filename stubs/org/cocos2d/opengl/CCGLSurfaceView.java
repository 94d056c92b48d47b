package org.cocos2d.opengl;

import android.content.Context;
import android.view.MotionEvent;

import org.cocos2d.events.CCTouchDispatcher;

/**
 * Stand-in for the cocos2d-android engine's GL surface (no registry serves the engine): a plain
 * Android view that renders nothing and hands every touch to the engine's touch dispatcher.
 */
public class CCGLSurfaceView extends android.view.View {
	public CCGLSurfaceView(Context context) {
		super(context);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		CCTouchDispatcher.sharedDispatcher().onTouchEvent(event);
		return true;
	}
}
