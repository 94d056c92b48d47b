package org.cocos2d.actions.interval;

import org.cocos2d.actions.base.CCAction;

/** Stand-in for the cocos2d-android engine's delay: takes its time and does nothing. */
public class CCDelayTime extends CCAction {
	private CCDelayTime(float duration) {
		super(duration);
	}

	public static CCDelayTime action(float duration) {
		return new CCDelayTime(duration);
	}

	@Override
	public void update(float t) {
	}
}
