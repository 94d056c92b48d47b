package org.cocos2d.actions.instant;

import org.cocos2d.nodes.CCNode;

/**
 * Stand-in for the cocos2d-android engine's node call action: calls target's public
 * name(Object node) with the node running the action.
 */
public class CCCallFuncN extends CCCallFunc {
	private CCCallFuncN(Object receiver, String selector) {
		super(receiver, selector);
	}

	public static CCCallFuncN action(Object target, String selector) {
		return new CCCallFuncN(target, selector);
	}

	@Override
	public void update(float t) {
		CCNode.callSelector(receiver, selector, Object.class, target);
	}
}
