package org.cocos2d.menus;

import org.cocos2d.types.CGSize;

/**
 * Stand-in for the cocos2d-android engine's toggle item (no registry serves the engine): it shows
 * one of its items; activate() moves to the next one, then calls the action.
 */
public class CCMenuItemToggle extends CCMenuItem {
	private final CCMenuItem[] items;
	private int selectedIndex = -1;

	private CCMenuItemToggle(Object target, String selector, CCMenuItem[] items) {
		super(target, selector);
		this.items = items;
		setSelectedIndex(0);
	}

	public static CCMenuItemToggle item(Object target, String selector, CCMenuItem... items) {
		return new CCMenuItemToggle(target, selector, items);
	}

	public void setSelectedIndex(int index) {
		if (index == selectedIndex)
			return;
		if (selectedIndex >= 0)
			items[selectedIndex].removeFromParentAndCleanup(false);
		selectedIndex = index;
		CCMenuItem item = items[index];
		item.setAnchorPoint(0, 0);
		item.setPosition(0, 0);
		addChild(item);
	}

	public int selectedIndex() {
		return selectedIndex;
	}

	@Override
	public void activate() {
		if (isEnabled())
			setSelectedIndex((selectedIndex + 1) % items.length);
		super.activate();
	}

	@Override
	public void selected() {
		items[selectedIndex].selected();
	}

	@Override
	public void unselected() {
		items[selectedIndex].unselected();
	}

	@Override
	public CGSize getContentSize() {
		return items[selectedIndex].getContentSize();
	}
}
