package org.cocos2d.actions.interval;

import org.cocos2d.actions.base.CCAction;
import org.cocos2d.nodes.CCNode;

/** Stand-in for the cocos2d-android engine's sequence: its actions one after another. */
public class CCSequence extends CCAction {
	private final CCAction[] actions;
	private int current;

	private CCSequence(CCAction[] actions) {
		super(0);
		this.actions = actions;
	}

	public static CCSequence actions(CCAction... actions) {
		return new CCSequence(actions);
	}

	@Override
	public void start(CCNode target) {
		super.start(target);
		current = 0;
		actions[0].start(target);
	}

	@Override
	public void step(float dt) {
		while (current < actions.length) {
			CCAction action = actions[current];
			// getDuration() gives 0 here, unlike the engine's sequence, whose duration is the sum
			// of its actions.
			action.step(dt);
			if (!action.isDone())
				return;
			dt = action.overshoot();
			if (++current < actions.length)
				actions[current].start(target);
		}
	}

	@Override
	public boolean isDone() {
		return current >= actions.length;
	}

	@Override
	public void update(float t) {
	}
}
