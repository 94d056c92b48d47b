package org.cocos2d.nodes;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;

import org.cocos2d.events.CCTouchDispatcher;
import org.cocos2d.layers.CCScene;
import org.cocos2d.transitions.CCFadeTransition;
import org.cocos2d.types.CGSize;

import java.util.ArrayList;
import java.util.LinkedHashSet;

/**
 * Stand-in for the cocos2d-android engine's director (no registry serves the engine), written
 * from this project's callers. Its loop runs on Android's main looper, one frame per animation
 * interval: each frame ends a due fade transition and ticks the schedules and actions of the
 * running nodes. It draws nothing.
 */
public class CCDirector {
	private static final String TAG = "CCDirector";
	private static final CCDirector shared = new CCDirector();

	private View view;
	private Activity activity;
	private Handler handler;
	private long intervalMillis = 16, lastFrame;
	private boolean looping;
	private CCScene runningScene;
	private CCFadeTransition transition;
	private float transitionElapsed;
	private final LinkedHashSet<CCNode> active = new LinkedHashSet<CCNode>();

	private final Runnable frame = new Runnable() {
		public void run() {
			long now = SystemClock.uptimeMillis();
			float dt = (now - lastFrame) / 1000f;
			lastFrame = now;
			mainLoop(dt);
			if (looping)
				handler.postDelayed(this, intervalMillis);
		}
	};

	public static CCDirector sharedDirector() {
		return shared;
	}

	public void attachInView(View view) {
		pause();
		this.view = view;
		activity = (Activity) view.getContext();
		handler = new Handler(Looper.getMainLooper());
	}

	public Activity getActivity() {
		return activity;
	}

	/** The GL view's size once laid out; before that the display's. */
	public CGSize winSize() {
		if (view != null && view.getWidth() > 0)
			return CGSize.make(view.getWidth(), view.getHeight());
		DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();
		return CGSize.make(dm.widthPixels, dm.heightPixels);
	}

	public void setScreenSize(float width, float height) {
		// The size always comes from the view, or from the display before it is laid out.
	}

	public void setAnimationInterval(double seconds) {
		intervalMillis = Math.max(1, Math.round(seconds * 1000));
	}

	public void setDisplayFPS(boolean show) {
		// Nothing is drawn, so there is no counter to show.
	}

	public void runWithScene(CCScene scene) {
		// A scene left from an earlier activity leaves the stage first.
		if (runningScene != null)
			exit(runningScene);
		transition = null;
		active.clear();
		CCTouchDispatcher.sharedDispatcher().setDispatchEvents(true);
		Log.i(TAG, "runWithScene: " + name(scene));
		enter(scene);
		pause();
		resume();
	}

	public void replaceScene(CCScene scene) {
		if (scene instanceof CCFadeTransition) {
			// Touches wait until the fade is over, as the old scene is still on stage.
			transition = (CCFadeTransition) scene;
			transitionElapsed = 0;
			CCTouchDispatcher.sharedDispatcher().setDispatchEvents(false);
		} else
			swap(scene);
	}

	private void swap(CCScene scene) {
		Log.i(TAG, "replaceScene: " + name(runningScene) + " -> " + name(scene));
		if (runningScene != null)
			exit(runningScene);
		enter(scene);
	}

	private void enter(CCScene scene) {
		runningScene = scene;
		scene.onEnter();
		scene.onEnterTransitionDidFinish();
	}

	private static void exit(CCScene scene) {
		scene.onExit();
		scene.cleanup();
	}

	private static String name(CCScene scene) {
		if (scene == null)
			return "none";
		return scene.getChildren().isEmpty() ? scene.getClass().getSimpleName()
				: scene.getChildren().get(0).getClass().getSimpleName();
	}

	public CCScene getRunningScene() {
		return runningScene;
	}

	public void pause() {
		looping = false;
		if (handler != null)
			handler.removeCallbacks(frame);
	}

	public void resume() {
		if (looping || handler == null)
			return;
		looping = true;
		lastFrame = SystemClock.uptimeMillis();
		handler.postDelayed(frame, intervalMillis);
	}

	public void end() {
		pause();
		if (runningScene != null)
			exit(runningScene);
		runningScene = null;
		transition = null;
		active.clear();
	}

	void activate(CCNode node) {
		active.add(node);
	}

	private void mainLoop(float dt) {
		if (transition != null) {
			transitionElapsed += dt;
			if (transitionElapsed >= transition.getDuration()) {
				CCScene next = transition.getInScene();
				transition = null;
				CCTouchDispatcher.sharedDispatcher().setDispatchEvents(true);
				swap(next);
			}
		}
		for (CCNode node : new ArrayList<CCNode>(active)) {
			if (!node.isRunning() || !node.tick(dt))
				active.remove(node);
		}
	}
}
