package org.cocos2d.actions.instant;

import org.cocos2d.actions.base.CCAction;
import org.cocos2d.nodes.CCNode;

/**
 * Stand-in for the cocos2d-android engine's node call action: calls target's public
 * name(Object node) with the node running the action.
 */
public class CCCallFuncN extends CCAction {
	private final Object receiver;
	private final String selector;

	private CCCallFuncN(Object receiver, String selector) {
		super(0);
		this.receiver = receiver;
		this.selector = selector;
	}

	public static CCCallFuncN action_2(Object target, String selector) {
		return new CCCallFuncN(target, selector);
	}

	@Override
	public void update(float t) {
		CCNode.callSelector(receiver, selector, Object.class, target);
	}
}
