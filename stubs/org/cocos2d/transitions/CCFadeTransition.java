package org.cocos2d.transitions;

import org.cocos2d.layers.CCScene;

/**
 * Stand-in for the cocos2d-android engine's fade transition (no registry serves the engine). It
 * draws no fade: the director swaps in the new scene once the duration has passed.
 */
public class CCFadeTransition extends CCScene {
	private final float duration;
	private final CCScene inScene;

	private CCFadeTransition(float duration, CCScene inScene) {
		this.duration = duration;
		this.inScene = inScene;
	}

	public static CCFadeTransition transition(float duration, CCScene scene) {
		return new CCFadeTransition(duration, scene);
	}

	public float getDuration() {
		return duration;
	}

	public CCScene getInScene() {
		return inScene;
	}
}
