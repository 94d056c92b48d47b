package org.cocos2d.menus;

import org.cocos2d.nodes.CCSprite;

/** Stand-in for the cocos2d-android engine's image menu item: normal and pressed images. */
public class CCMenuItemImage extends CCMenuItemSprite {
	private CCMenuItemImage(String normal, String selected, Object target, String selector) {
		super(CCSprite.sprite(normal), CCSprite.sprite(selected), target, selector);
	}

	public static CCMenuItemImage item(String normal, String selected) {
		return new CCMenuItemImage(normal, selected, null, null);
	}

	public static CCMenuItemImage item(String normal, String selected, Object target,
			String selector) {
		return new CCMenuItemImage(normal, selected, target, selector);
	}
}
