/*
 * Drives a scroll view and a scene base through the running engine under Robolectric, with touches
 * sent to the activity's window, and checks offsets, zoom, delegate calls, build order and
 * landscape scaling. touch() builds one MotionEvent per call, flips each y into window
 * coordinates, dispatches it and advances the looper one frame; drag() chains a down and a run of
 * moves onto it. Every gesture must start with ACTION_DOWN, because only that action resets the
 * shared downTime that later events reuse. Each test launches to the title first, so the director
 * has a running scene to attach views to.
 */
package com.zalrorio.nodes;

import static com.zalrorio.spades.Ui.idle;
import static com.zalrorio.spades.Ui.layer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.zalrorio.spades.Spades;
import com.zalrorio.spades.Ui;

import java.util.ArrayList;
import java.util.List;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Jobs 13 and 14: the scroll view and the scene bases, on the running engine. */
@RunWith(RobolectricTestRunner.class)
public class NodesTest {

	/** A caller's scroll view: a 480x320 window on 800x600 content, at the bottom left. */
	static class Scroller extends CCScrollView implements CCScrollViewDelegate {
		/**
		 * Counted by the delegate callbacks below; tests snapshot them to count only the calls
		 * after a given point.
		 */
		int scrolls, zooms;

		Scroller() {
			init(CGSize.make(480, 320), CCLayer.node());
			// With 800x600 content in a 480x320 view, the glide bounds checked below are 480 - 800
			// = -320 and 320 - 600 = -280.
			setContentSize(CGSize.make(800, 600));
			setDelegate(this);
			// Needs a running scene, so it must be built after launchToTitle; attaching it is what
			// lets it receive touches and frame updates.
			CCDirector.sharedDirector().getRunningScene().addChild(this);
		}

		public void scrollViewDidScroll(CCScrollView view) {
			scrolls++;
		}

		public void scrollViewDidZoom(CCScrollView view) {
			zooms++;
		}
	}

	/**
	 * Shared by every event of one gesture; set only on ACTION_DOWN.
	 */
	private static long downTime;

	/** A touch with one pointer per point {x, y}, y up from the bottom as the engine counts. */
	private static void touch(int action, float[]... points) {
		// Pointer ids are the array indices, so the first point is pointer 0 in every event of a
		// gesture.
		MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[points.length];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[points.length];
		for (int i = 0; i < points.length; i++) {
			props[i] = new MotionEvent.PointerProperties();
			props[i].id = i;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = points[i][0];
			// The engine counts y up from the bottom and MotionEvent counts down from the top, so
			// a point at y 100 in a window H tall goes out as H - 100.
			coords[i].y = CCDirector.sharedDirector().winSize().height - points[i][1];
		}
		if (action == MotionEvent.ACTION_DOWN)
			downTime = SystemClock.uptimeMillis();
		Spades.activity.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(downTime,
				SystemClock.uptimeMillis(), action, points.length, props, coords, 0, 0, 1, 1, 0, 0, 0, 0));
		// One frame at 60 per second, so the engine handles this event before the next one
		// arrives.
		idle(1 / 60.0);
	}

	/** A one-finger drag from (x, y) in steps of (dx, dy), not yet released. */
	private static float[] drag(float x, float y, float dx, float dy, int steps) {
		// Example: drag(100, 100, -10, -6, 10) touches down at (100, 100), moves ten times and
		// returns (0, 40) for the release.
		touch(MotionEvent.ACTION_DOWN, new float[] { x, y });
		for (int i = 1; i <= steps; i++)
			touch(MotionEvent.ACTION_MOVE, new float[] { x + i * dx, y + i * dy });
		return new float[] { x + steps * dx, y + steps * dy };
	}

	@Test
	public void aDragMovesTheContentAndItsReleaseGlidesAndComesBackInBounds() {
		Ui.launchToTitle();
		Scroller view = new Scroller();
		float[] end = drag(100, 100, -10, -6, 10);
		assertEquals(-100, view.getContentOffset().x, 0.01);
		assertEquals(-60, view.getContentOffset().y, 0.01);
		// Snapshot so the check below counts only the calls made during the glide.
		int scrolls = view.scrolls;
		touch(MotionEvent.ACTION_UP, end);
		idle(2);
		CGPoint glided = view.getContentOffset();
		// The glide carries the offset beyond the -100, -60 left by the drag, but no further than
		// the content bounds.
		assertTrue(glided.x < -150 && glided.x >= -320);
		assertTrue(glided.y < -90 && glided.y >= -280);
		assertTrue(view.scrolls > scrolls + 20);

		// Dragging 400 right and 300 up pushes past the zero edge; after release the offset comes
		// back to exactly 0, 0.
		touch(MotionEvent.ACTION_UP, drag(100, 100, 40, 30, 10));
		idle(2);
		assertEquals(0, view.getContentOffset().x, 0.01);
		assertEquals(0, view.getContentOffset().y, 0.01);
	}

	@Test
	public void aLockedDirectionOrNoBouncingKeepsTheOffsetInLine() {
		Ui.launchToTitle();
		Scroller view = new Scroller();
		view.setDirection(CCScrollView.CCScrollViewDirection.CCScrollViewDirectionHorizontal);
		touch(MotionEvent.ACTION_UP, drag(100, 100, -10, -6, 5));
		assertEquals(0, view.getContentOffset().y, 0.01);
		idle(2);
		// The release glides further than the 5 x -10 = -50 the drag itself moved.
		assertTrue(view.getContentOffset().x < -50);
		assertEquals(0, view.getContentOffset().y, 0.01);

		// With bouncing off, a drag toward positive offsets, beyond the zero edge, leaves the
		// offset pinned at 0, 0 even mid-drag.
		view.bounces = false;
		view.setDirection(CCScrollView.CCScrollViewDirection.CCScrollViewDirectionBoth);
		float[] end = drag(100, 100, 60, 20, 6);
		assertEquals(0, view.getContentOffset().x, 0.01);
		assertEquals(0, view.getContentOffset().y, 0.01);
		touch(MotionEvent.ACTION_UP, end);
	}

	@Test
	public void twoFingersZoomAroundTheirMidpointWithinLimits() {
		Ui.launchToTitle();
		Scroller view = new Scroller();
		// Fingers 80 apart with their midpoint at (240, 150).
		float[] a = { 200, 150 }, b = { 280, 150 };
		// Content point under the midpoint before the zoom, used to check the zoom is anchored
		// there.
		CGPoint under = view.container_.convertToNodeSpace(240, 150);
		touch(MotionEvent.ACTION_DOWN, a);
		// Second finger down: the pointer index 1 is shifted into the action's index bits.
		touch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), a, b);
		// Spreading to 140 apart is a ratio of 140 / 80 = 1.75, yet 1.5 is expected, so the scale
		// is held at that limit.
		touch(MotionEvent.ACTION_MOVE, new float[] { 170, 150 }, new float[] { 310, 150 });
		assertEquals(1.5f, view.zoomScale(), 0.001);
		// Mapping the same content point back still lands within half a pixel of the midpoint.
		CGPoint now = view.container_.convertToWorldSpace(under.x, under.y);
		assertEquals(240, now.x, 0.5);
		assertEquals(150, now.y, 0.5);
		assertTrue(view.zooms > 0);
	}

	@Test
	public void anAnimatedZoomScalesTheContentWithinLimitsAndTellsTheDelegate() {
		Ui.launchToTitle();
		Scroller view = new Scroller();
		// Asking for 3 is held at 1.5 as well, after the half-second animation.
		view.setZoomScale(3f, true);
		idle(0.5);
		assertEquals(1.5f, view.zoomScale(), 0.001);
		// Only the container is scaled; the view's own scale stays 1.
		assertEquals(1f, view.getScale(), 0.001);
		assertEquals(1, view.zooms);
	}

	/**
	 * Logs each build hook and the first touch, in call order, so the order can be compared.
	 */
	static class Recorder extends MyScene {
		final List<String> calls = new ArrayList<String>();

		Recorder(Activity activity) {
			super(activity);
		}

		protected void initBG() {
			calls.add("BG");
		}

		protected void initSP() {
			calls.add("SP");
		}

		protected void initMenu() {
			calls.add("Menu");
		}

		protected void initLabel() {
			calls.add("Label");
		}

		/**
		 * Logged so the tap below can be seen to arrive; it lands fifth, after the four build
		 * steps.
		 */
		@Override
		public boolean ccTouchesBegan(MotionEvent event) {
			calls.add("touch");
			return false;
		}
	}

	@Test
	public void aSceneBuildsItsPartsInOrderAndTakesTouches() {
		Activity activity = Ui.launchToTitle();
		Recorder scene = new Recorder(activity);
		scene.init();
		// Label is built before Menu, whatever order the hooks are declared in.
		assertEquals(List.of("BG", "SP", "Label", "Menu"), scene.calls);
		CCDirector.sharedDirector().getRunningScene().addChild(scene);
		Ui.tap(20, 20);
		assertEquals("touch", scene.calls.get(4));
	}

	/**
	 * A 1280x720 landscape window against a 960x640 design gives scales of 1.333 across and 1.125
	 * down, each axis on its own.
	 */
	@Test
	@Config(qualifiers = "w1280dp-h720dp-land")
	public void landscapeScenesScaleTheDesignToTheWindow() {
		Robolectric.buildActivity(Spades.class).setup();
		assertEquals(1280 / 960f, layer().getScaleX(), 0.001);
		assertEquals(720 / 640f, layer().getScaleY(), 0.001);
	}
}
