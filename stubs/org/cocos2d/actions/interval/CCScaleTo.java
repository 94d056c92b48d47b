package org.cocos2d.actions.interval;

import org.cocos2d.actions.base.CCAction;
import org.cocos2d.nodes.CCNode;

/** Stand-in for the cocos2d-android engine's scaling: to a scale over a duration. */
public class CCScaleTo extends CCAction {
	private final float end;
	private float beginX, beginY;

	private CCScaleTo(float duration, float scale) {
		super(duration);
		end = scale;
	}

	public static CCScaleTo action(float duration, float scale) {
		return new CCScaleTo(duration, scale);
	}

	@Override
	public void start(CCNode target) {
		super.start(target);
		beginX = target.getScaleX();
		beginY = target.getScaleY();
	}

	@Override
	public void update(float t) {
		target.setScaleX(beginX + (end - beginX) * t);
		target.setScaleY(beginY + (end - beginY) * t);
	}
}
