/*
 * Ticks reach nodes differently than in the engine, which drives schedules and actions through its
 * shared scheduler and action manager. Here a running node that has timers or actions registers
 * itself with the director through activate. After that, its own tick advances both in one pass,
 * and the node stays registered until tick returns false.
 */
package org.cocos2d.nodes;

import android.view.MotionEvent;

import org.cocos2d.actions.base.CCAction;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Stand-in for the cocos2d-android engine's CCNode (no registry serves the engine), written from
 * this project's callers. It keeps the node tree, the geometry, the schedules and the running
 * actions; it draws nothing. The director's loop ticks the running nodes that have work.
 */
public class CCNode {
	protected CGPoint position = CGPoint.zero();
	protected CGPoint anchorPoint = CGPoint.zero();
	protected CGSize contentSize = CGSize.make(0, 0);
	/** Layers and scenes keep their origin at the position; other nodes put the anchor there. */
	protected boolean isRelativeAnchorPoint = true;
	private float scaleX = 1, scaleY = 1, rotation;
	private boolean visible = true;
	private int tag = -1, zOrder;
	private CCNode parent;
	private final List<CCNode> children = new ArrayList<CCNode>();
	private boolean isRunning;

	private static class Timer {
		float interval, elapsed;
	}

	private final LinkedHashMap<String, Timer> timers = new LinkedHashMap<String, Timer>();
	private final List<CCAction> actions = new ArrayList<CCAction>();

	// ---- tree ----

	public CCNode addChild(CCNode child) {
		return addChild(child, child.zOrder, child.tag);
	}

	public CCNode addChild(CCNode child, int z) {
		return addChild(child, z, child.tag);
	}

	public CCNode addChild(CCNode child, int z, int tag) {
		child.tag = tag;
		insertChild(child, z);
		child.parent = this;
		if (isRunning)
			child.onEnter();
		return this;
	}

	private void insertChild(CCNode child, int z) {
		child.zOrder = z;
		int i = 0;
		while (i < children.size() && children.get(i).zOrder <= z)
			i++;
		children.add(i, child);
	}

	public void reorderChild(CCNode child, int z) {
		children.remove(child);
		insertChild(child, z);
	}

	private void removeChild(CCNode child, boolean cleanup) {
		if (!children.remove(child))
			return;
		if (child.isRunning)
			child.onExit();
		if (cleanup)
			child.cleanup();
		child.parent = null;
	}

	public void removeFromParentAndCleanup(boolean cleanup) {
		if (parent != null)
			parent.removeChild(this, cleanup);
	}

	public void removeAllChildren(boolean cleanup) {
		for (CCNode child : new ArrayList<CCNode>(children))
			removeChild(child, cleanup);
	}

	public List<CCNode> getChildren() {
		return children;
	}

	public CCNode getParent() {
		return parent;
	}

	public int getTag() {
		return tag;
	}

	public void setTag(int tag) {
		this.tag = tag;
	}

	public boolean getVisible() {
		return visible;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public boolean isRunning() {
		return isRunning;
	}

	// ---- life cycle ----

	public void onEnter() {
		for (CCNode child : new ArrayList<CCNode>(children))
			child.onEnter();
		isRunning = true;
		if (!timers.isEmpty() || !actions.isEmpty())
			CCDirector.sharedDirector().activate(this);
	}

	public void onEnterTransitionDidFinish() {
		for (CCNode child : new ArrayList<CCNode>(children))
			child.onEnterTransitionDidFinish();
	}

	public void onExit() {
		isRunning = false;
		for (CCNode child : new ArrayList<CCNode>(children))
			child.onExit();
	}

	/** Stops the actions and schedules of this node and its children. */
	public void cleanup() {
		actions.clear();
		timers.clear();
		for (CCNode child : new ArrayList<CCNode>(children))
			child.cleanup();
	}

	// ---- schedules and actions ----

	public void schedule(String selector) {
		schedule(selector, 0);
	}

	/** Calls the public method selector(float dt) every interval seconds while running. */
	public void schedule(String selector, float interval) {
		Timer t = new Timer();
		t.interval = interval;
		timers.put(selector, t);
		if (isRunning)
			CCDirector.sharedDirector().activate(this);
	}

	public void unschedule(String selector) {
		timers.remove(selector);
	}

	public CCAction runAction(CCAction action) {
		action.start(this);
		actions.add(action);
		if (isRunning)
			CCDirector.sharedDirector().activate(this);
		return action;
	}

	/** One frame of schedules and actions; false once nothing is left to do. */
	boolean tick(float dt) {
		for (String name : new ArrayList<String>(timers.keySet())) {
			Timer t = timers.get(name);
			if (t == null || !isRunning)
				continue;
			t.elapsed += dt;
			if (t.elapsed >= t.interval) {
				float elapsed = t.elapsed;
				t.elapsed = 0;
				callSelector(this, name, float.class, elapsed);
			}
		}
		for (CCAction action : new ArrayList<CCAction>(actions)) {
			if (!isRunning || !actions.contains(action))
				continue;
			action.step(dt);
			if (action.isDone())
				actions.remove(action);
		}
		return !timers.isEmpty() || !actions.isEmpty();
	}

	/** Calls target's public method by name: name() when type is null, else name(arg). */
	public static void callSelector(Object target, String name, Class<?> type, Object arg) {
		try {
			Method m = type == null ? target.getClass().getMethod(name)
					: target.getClass().getMethod(name, type);
			m.setAccessible(true);
			if (type == null)
				m.invoke(target);
			else
				m.invoke(target, arg);
		} catch (InvocationTargetException e) {
			if (e.getCause() instanceof RuntimeException)
				throw (RuntimeException) e.getCause();
			throw new RuntimeException(e.getCause());
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException(e);
		}
	}

	// ---- geometry ----

	public void setPosition(float x, float y) {
		position = CGPoint.ccp(x, y);
	}

	public void setPosition(CGPoint p) {
		setPosition(p.x, p.y);
	}

	public CGPoint getPosition() {
		return CGPoint.ccp(position.x, position.y);
	}

	public void setAnchorPoint(float x, float y) {
		anchorPoint = CGPoint.ccp(x, y);
	}

	public void setContentSize(CGSize size) {
		contentSize = CGSize.make(size.width, size.height);
	}

	public CGSize getContentSize() {
		return CGSize.make(contentSize.width, contentSize.height);
	}

	public void setScale(float s) {
		scaleX = scaleY = s;
	}

	public float getScale() {
		return scaleX;
	}

	public void setScaleX(float s) {
		scaleX = s;
	}

	public float getScaleX() {
		return scaleX;
	}

	public void setScaleY(float s) {
		scaleY = s;
	}

	public float getScaleY() {
		return scaleY;
	}

	public void setRotation(float degrees) {
		rotation = degrees;
	}

	public float getRotation() {
		return rotation;
	}

	/** Affine map {a, b, c, d, tx, ty} from this node's space to its parent's. */
	private float[] nodeToParent() {
		CGSize size = getContentSize();
		float ax = anchorPoint.x * size.width, ay = anchorPoint.y * size.height;
		double rad = Math.toRadians(-rotation);
		float cos = (float) Math.cos(rad), sin = (float) Math.sin(rad);
		float a = cos * scaleX, b = sin * scaleX, c = -sin * scaleY, d = cos * scaleY;
		float ox = isRelativeAnchorPoint ? 0 : ax, oy = isRelativeAnchorPoint ? 0 : ay;
		return new float[] { a, b, c, d, position.x + ox - (a * ax + c * ay),
				position.y + oy - (b * ax + d * ay) };
	}

	private float[] nodeToWorld() {
		float[] m = nodeToParent();
		for (CCNode p = parent; p != null; p = p.parent) {
			float[] q = p.nodeToParent();
			m = new float[] { q[0] * m[0] + q[2] * m[1], q[1] * m[0] + q[3] * m[1],
					q[0] * m[2] + q[2] * m[3], q[1] * m[2] + q[3] * m[3],
					q[0] * m[4] + q[2] * m[5] + q[4], q[1] * m[4] + q[3] * m[5] + q[5] };
		}
		return m;
	}

	private static CGPoint apply(float[] m, float x, float y) {
		return CGPoint.ccp(m[0] * x + m[2] * y + m[4], m[1] * x + m[3] * y + m[5]);
	}

	public CGPoint convertToWorldSpace(float x, float y) {
		return apply(nodeToWorld(), x, y);
	}

	public CGPoint convertToNodeSpace(float x, float y) {
		float[] m = nodeToWorld();
		float det = m[0] * m[3] - m[1] * m[2];
		float px = x - m[4], py = y - m[5];
		return CGPoint.ccp((m[3] * px - m[2] * py) / det, (m[0] * py - m[1] * px) / det);
	}

	public CGPoint convertToNodeSpace(CGPoint p) {
		return convertToNodeSpace(p.x, p.y);
	}

	/** Touch y runs down from the top of the window, node y up from the bottom. */
	public CGPoint convertTouchToNodeSpace(MotionEvent event) {
		float height = CCDirector.sharedDirector().winSize().height;
		return convertToNodeSpace(event.getX(), height - event.getY());
	}

	/** The content rectangle in the parent's space. */
	public CGRect getBoundingBox() {
		float[] m = nodeToParent();
		CGSize size = getContentSize();
		CGPoint[] corners = { apply(m, 0, 0), apply(m, size.width, 0), apply(m, 0, size.height),
				apply(m, size.width, size.height) };
		float minX = corners[0].x, maxX = minX, minY = corners[0].y, maxY = minY;
		for (CGPoint p : corners) {
			minX = Math.min(minX, p.x);
			maxX = Math.max(maxX, p.x);
			minY = Math.min(minY, p.y);
			maxY = Math.max(maxY, p.y);
		}
		return CGRect.make(minX, minY, maxX - minX, maxY - minY);
	}
}
