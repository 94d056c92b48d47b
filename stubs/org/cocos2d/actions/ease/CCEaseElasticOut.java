package org.cocos2d.actions.ease;

import org.cocos2d.actions.base.CCAction;
import org.cocos2d.nodes.CCNode;

/**
 * Stand-in for the cocos2d-android engine's elastic ease-out: the inner action overshoots and
 * settles, and ends where the inner one ends.
 */
public class CCEaseElasticOut extends CCAction {
	private static final float PERIOD = 0.3f;
	private final CCAction inner;

	private CCEaseElasticOut(CCAction inner) {
		super(inner.getDuration());
		this.inner = inner;
	}

	public static CCEaseElasticOut action(CCAction inner) {
		return new CCEaseElasticOut(inner);
	}

	@Override
	public void start(CCNode target) {
		super.start(target);
		inner.start(target);
	}

	@Override
	public void update(float t) {
		if (t > 0 && t < 1)
			t = (float) (Math.pow(2, -10 * t) * Math.sin((t - PERIOD / 4) * 2 * Math.PI / PERIOD) + 1);
		inner.update(t);
	}
}
