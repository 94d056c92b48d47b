package org.cocos2d.actions.instant;

import org.cocos2d.actions.base.CCAction;
import org.cocos2d.nodes.CCNode;

/** Stand-in for the cocos2d-android engine's call action: calls target's public name(). */
public class CCCallFunc extends CCAction {
	protected final Object receiver;
	protected final String selector;

	protected CCCallFunc(Object receiver, String selector) {
		super(0);
		this.receiver = receiver;
		this.selector = selector;
	}

	public static CCCallFunc action(Object target, String selector) {
		return new CCCallFunc(target, selector);
	}

	@Override
	public void update(float t) {
		CCNode.callSelector(receiver, selector, null, null);
	}
}
