package org.cocos2d.menus;

import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGSize;

/**
 * Stand-in for the cocos2d-android engine's sprite menu item (no registry serves the engine): it
 * shows its normal node, or its selected node while a touch holds it.
 */
public class CCMenuItemSprite extends CCMenuItem {
	private final CCNode normalImage, selectedImage;

	protected CCMenuItemSprite(CCNode normal, CCNode selected, Object target, String selector) {
		super(target, selector);
		normalImage = normal;
		selectedImage = selected;
		for (CCNode image : new CCNode[] { normal, selected }) {
			image.setAnchorPoint(0, 0);
			image.setPosition(0, 0);
			addChild(image);
		}
		selected.setVisible(false);
	}

	public static CCMenuItemSprite item(CCNode normal, CCNode selected) {
		return new CCMenuItemSprite(normal, selected, null, null);
	}

	@Override
	public void selected() {
		normalImage.setVisible(false);
		selectedImage.setVisible(true);
	}

	@Override
	public void unselected() {
		normalImage.setVisible(true);
		selectedImage.setVisible(false);
	}

	@Override
	public CGSize getContentSize() {
		return normalImage.getContentSize();
	}
}
