package org.cocos2d.menus;

import android.view.MotionEvent;

import org.cocos2d.events.CCTouchDispatcher;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;

import java.util.List;

/**
 * Stand-in for the cocos2d-android engine's menu (no registry serves the engine): a swallowing
 * targeted touch delegate that takes a touch on an enabled, visible item, shows the item pressed
 * while held, and activates it when the touch ends over it.
 */
public class CCMenu extends CCLayer {
	private CCMenuItem selectedItem;
	private boolean tracking;

	/**
	 * The menu sets no position of its own, unlike the engine's menu, which centers itself in the
	 * window.
	 */
	private CCMenu() {
		isTouchEnabled_ = true;
	}

	public static CCMenu menu(CCMenuItem... items) {
		CCMenu menu = new CCMenu();
		for (CCMenuItem item : items)
			menu.addChild(item);
		return menu;
	}

	@Override
	protected void registerWithTouchDispatcher() {
		CCTouchDispatcher.sharedDispatcher().addTargetedDelegate(this, -128, true);
	}

	private boolean shown() {
		for (CCNode node = this; node != null; node = node.getParent())
			if (!node.getVisible())
				return false;
		return true;
	}

	private CCMenuItem itemForTouch(MotionEvent event) {
		List<CCNode> children = getChildren();
		for (int i = children.size() - 1; i >= 0; i--) {
			CCMenuItem item = (CCMenuItem) children.get(i);
			if (!item.getVisible() || !item.isEnabled())
				continue;
			CGSize size = item.getContentSize();
			if (CGRect.containsPoint(CGRect.make(0, 0, size.width, size.height),
					item.convertTouchToNodeSpace(event)))
				return item;
		}
		return null;
	}

	@Override
	public boolean ccTouchesBegan(MotionEvent event) {
		if (tracking || !shown())
			return false;
		selectedItem = itemForTouch(event);
		if (selectedItem == null)
			return false;
		tracking = true;
		selectedItem.selected();
		return true;
	}

	@Override
	public boolean ccTouchesMoved(MotionEvent event) {
		CCMenuItem item = itemForTouch(event);
		if (item != selectedItem) {
			if (selectedItem != null)
				selectedItem.unselected();
			selectedItem = item;
			if (item != null)
				item.selected();
		}
		return true;
	}

	@Override
	public boolean ccTouchesEnded(MotionEvent event) {
		tracking = false;
		CCMenuItem item = selectedItem;
		selectedItem = null;
		if (item != null) {
			item.unselected();
			// The engine activates the item that the last move selected. This stub also requires
			// the ending touch to lie on that item.
			if (item == itemForTouch(event))
				item.activate();
		}
		return true;
	}

	@Override
	public boolean ccTouchesCancelled(MotionEvent event) {
		tracking = false;
		if (selectedItem != null)
			selectedItem.unselected();
		selectedItem = null;
		return true;
	}
}
