package org.cocos2d.menus;

import org.cocos2d.nodes.CCNode;

/**
 * Stand-in for the cocos2d-android engine's menu item (no registry serves the engine): activate()
 * calls the target's public method selector(Object sender) with the item.
 */
public class CCMenuItem extends CCNode {
	private Object target;
	private String selector;
	private boolean isEnabled = true;

	protected CCMenuItem(Object target, String selector) {
		setAnchorPoint(0.5f, 0.5f);
		this.target = target;
		this.selector = selector;
	}

	public void activate() {
		if (isEnabled && target != null)
			callSelector(target, selector, Object.class, this);
	}

	public void selected() {
	}

	public void unselected() {
	}

	public void setIsEnabled(boolean enabled) {
		isEnabled = enabled;
	}

	public boolean isEnabled() {
		return isEnabled;
	}
}
