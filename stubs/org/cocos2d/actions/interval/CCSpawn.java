package org.cocos2d.actions.interval;

import org.cocos2d.actions.base.CCAction;
import org.cocos2d.nodes.CCNode;

/** Stand-in for the cocos2d-android engine's spawn: its actions side by side. */
public class CCSpawn extends CCAction {
	private final CCAction[] actions;

	/**
	 * getDuration() gives 0 here, unlike the engine's spawn, which lasts as long as its longest
	 * action.
	 */
	private CCSpawn(CCAction[] actions) {
		super(0);
		this.actions = actions;
	}

	public static CCSpawn actions(CCAction... actions) {
		return new CCSpawn(actions);
	}

	@Override
	public void start(CCNode target) {
		super.start(target);
		for (CCAction action : actions)
			action.start(target);
	}

	@Override
	public void step(float dt) {
		for (CCAction action : actions)
			if (!action.isDone())
				action.step(dt);
	}

	@Override
	public boolean isDone() {
		for (CCAction action : actions)
			if (!action.isDone())
				return false;
		return true;
	}

	@Override
	public float overshoot() {
		float least = Float.MAX_VALUE;
		for (CCAction action : actions)
			least = Math.min(least, action.overshoot());
		return least;
	}

	@Override
	public void update(float t) {
	}
}
