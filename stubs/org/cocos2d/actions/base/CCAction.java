package org.cocos2d.actions.base;

import org.cocos2d.nodes.CCNode;

/**
 * Stand-in for the cocos2d-android engine's action (no registry serves the engine): something a
 * node runs over a duration. Each frame steps it; update(t) gets the share of the duration done,
 * 0 to 1. An action of no duration is done at its first step.
 */
public abstract class CCAction {
	protected CCNode target;
	protected final float duration;
	protected float elapsed;

	protected CCAction(float duration) {
		this.duration = duration;
	}

	public void start(CCNode target) {
		this.target = target;
		elapsed = 0;
	}

	public void step(float dt) {
		elapsed += dt;
		update(duration <= 0 ? 1 : Math.min(1, elapsed / duration));
	}

	public float getDuration() {
		return duration;
	}

	public boolean isDone() {
		return elapsed >= duration;
	}

	/** The time stepped past the end, handed on to what follows. */
	public float overshoot() {
		return Math.max(0, elapsed - duration);
	}

	public abstract void update(float t);
}
