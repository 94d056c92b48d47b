package com.zalrorio.spades;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItem;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;
import org.robolectric.Robolectric;

/** Test helper: runs the Spades activity as a user would, with touches and the engine's loop. */
public final class Ui {
	private Ui() {
	}

	/** Starts the activity and lets the Logo scene hand over to the title scene. */
	public static Spades launchToTitle() {
		Spades activity = Robolectric.buildActivity(Spades.class).setup().get();
		idle(3.5);
		return activity;
	}

	/** Runs the main looper, and so the engine's loop, for this much time. */
	public static void idle(double seconds) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.round(seconds * 1000)));
	}

	/** The running scene's layer, e.g. a LogoScene. */
	public static CCNode layer() {
		return CCDirector.sharedDirector().getRunningScene().getChildren().get(0);
	}

	/** The nodes of a type in the running scene, in tree order. */
	public static <T> List<T> all(Class<T> type) {
		List<T> found = new ArrayList<T>();
		collect(CCDirector.sharedDirector().getRunningScene(), type, found);
		return found;
	}

	private static <T> void collect(CCNode node, Class<T> type, List<T> found) {
		if (type.isInstance(node))
			found.add(type.cast(node));
		for (CCNode child : new ArrayList<CCNode>(node.getChildren()))
			collect(child, type, found);
	}

	public static <T> T first(Class<T> type) {
		return all(type).get(0);
	}

	/** Item index of the menu-th menu in the running scene. */
	public static CCMenuItem item(int menu, int index) {
		return (CCMenuItem) all(CCMenu.class).get(menu).getChildren().get(index);
	}

	public static CCLabel label(String text) {
		return label(CCDirector.sharedDirector().getRunningScene(), text);
	}

	/** A label showing text, spaces aside, under root. */
	public static CCLabel label(CCNode root, String text) {
		List<CCLabel> labels = new ArrayList<CCLabel>();
		collect(root, CCLabel.class, labels);
		for (CCLabel label : labels)
			if (label.getString().trim().equals(text))
				return label;
		throw new AssertionError("no label " + text);
	}

	/** A touch down and up at a point of the window, y up from the bottom as the engine counts. */
	public static void tap(float x, float y) {
		View root = Spades.activity.getWindow().getDecorView();
		float height = CCDirector.sharedDirector().winSize().height;
		long t = SystemClock.uptimeMillis();
		root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, height - y, 0));
		root.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, x, height - y, 0));
	}

	/** Taps the middle of a node, then lets a scene change finish. */
	public static void tap(CCNode node) {
		CGSize size = node.getContentSize();
		CGPoint p = node.convertToWorldSpace(size.width / 2, size.height / 2);
		tap(p.x, p.y);
		idle(0.6);
	}
}
