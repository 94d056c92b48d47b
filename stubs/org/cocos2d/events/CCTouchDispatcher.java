package org.cocos2d.events;

import android.view.MotionEvent;

import org.cocos2d.layers.CCLayer;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the cocos2d-android engine's touch dispatcher (no registry serves the engine). The
 * GL view hands it each MotionEvent. Targeted delegates see a touch's start first, lowest
 * priority number first and, at equal priority, the newest first; one that takes it keeps the
 * rest of that touch, and if it swallows, the standard delegates (touch-enabled layers) get
 * nothing of it. Each event goes to the delegates registered when it arrives.
 */
public class CCTouchDispatcher {
	private static final CCTouchDispatcher shared = new CCTouchDispatcher();

	private static class Handler {
		CCLayer delegate;
		int priority;
		boolean swallows;
	}

	private final List<Handler> targeted = new ArrayList<Handler>();
	private final List<CCLayer> standard = new ArrayList<CCLayer>();
	private final List<Handler> claimed = new ArrayList<Handler>();
	private boolean dispatchEvents = true;

	public static CCTouchDispatcher sharedDispatcher() {
		return shared;
	}

	public void addTargetedDelegate(CCLayer delegate, int priority, boolean swallows) {
		removeDelegate(delegate);
		Handler h = new Handler();
		h.delegate = delegate;
		h.priority = priority;
		h.swallows = swallows;
		int i = 0;
		while (i < targeted.size() && targeted.get(i).priority < priority)
			i++;
		targeted.add(i, h);
	}

	public void addDelegate(CCLayer delegate) {
		if (!standard.contains(delegate))
			standard.add(delegate);
	}

	public void removeDelegate(CCLayer delegate) {
		standard.remove(delegate);
		for (Handler h : new ArrayList<Handler>(targeted))
			if (h.delegate == delegate) {
				targeted.remove(h);
				claimed.remove(h);
			}
	}

	public void setDispatchEvents(boolean dispatch) {
		dispatchEvents = dispatch;
	}

	public void onTouchEvent(MotionEvent event) {
		if (!dispatchEvents)
			return;
		int action = event.getActionMasked();
		boolean swallowed = false;
		if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_POINTER_DOWN) {
			if (action == MotionEvent.ACTION_DOWN)
				claimed.clear();
			for (Handler h : new ArrayList<Handler>(targeted)) {
				if (targeted.contains(h) && h.delegate.ccTouchesBegan(event)) {
					if (!claimed.contains(h))
						claimed.add(h);
					if (h.swallows) {
						swallowed = true;
						break;
					}
				}
			}
		} else {
			for (Handler h : new ArrayList<Handler>(claimed)) {
				swallowed |= h.swallows;
				if (targeted.contains(h))
					send(h.delegate, action, event);
			}
		}
		if (!swallowed)
			for (CCLayer layer : new ArrayList<CCLayer>(standard))
				if (standard.contains(layer))
					send(layer, action, event);
		if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)
			claimed.clear();
	}

	private static void send(CCLayer layer, int action, MotionEvent event) {
		switch (action) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_POINTER_DOWN:
			layer.ccTouchesBegan(event);
			break;
		case MotionEvent.ACTION_MOVE:
			layer.ccTouchesMoved(event);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_POINTER_UP:
			layer.ccTouchesEnded(event);
			break;
		case MotionEvent.ACTION_CANCEL:
			layer.ccTouchesCancelled(event);
			break;
		}
	}
}
