package org.cocos2d.actions.interval;

import org.cocos2d.actions.base.CCAction;
import org.cocos2d.nodes.CCNode;

/** Stand-in for the cocos2d-android engine's rotation: to an angle the short way round. */
public class CCRotateTo extends CCAction {
	private final float end;
	private float begin, delta;

	private CCRotateTo(float duration, float angle) {
		super(duration);
		end = angle;
	}

	public static CCRotateTo action(float duration, float angle) {
		return new CCRotateTo(duration, angle);
	}

	@Override
	public void start(CCNode target) {
		super.start(target);
		begin = target.getRotation() % 360;
		delta = end % 360 - begin;
		if (delta > 180)
			delta -= 360;
		if (delta < -180)
			delta += 360;
	}

	@Override
	public void update(float t) {
		target.setRotation(begin + delta * t);
	}
}
