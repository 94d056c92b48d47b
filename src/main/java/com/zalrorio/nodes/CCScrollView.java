/*
 * Scrollable, zoomable viewport: every child added goes inside container_, and scrolling or
 * zooming moves and scales that container behind a viewSize window. One-finger touches drag the
 * container and keep the last step as a velocity. When the finger lifts, deaccelerateScrolling
 * runs each frame, gliding and slowing that velocity until it fades or meets an edge, and
 * relocateContainer then eases the container back inside its limits. Two-finger touches pinch-zoom
 * around their midpoint through setZoomScale. init must run before use, and setContentSize must
 * run before a glide with bounces on, since deaccelerateScrolling reads the insets it computes.
 */
package com.zalrorio.nodes;

import android.view.MotionEvent;

import org.cocos2d.actions.instant.CCCallFunc;
import org.cocos2d.actions.interval.CCMoveTo;
import org.cocos2d.actions.interval.CCScaleTo;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.events.CCTouchDispatcher;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;

public class CCScrollView extends CCLayer {

    /**
     * Seconds taken by animated scrolls, zooms and the ease back after a glide.
     */
    private static final float BOUNCE_DURATION = 0.35f;
    /**
     * Fraction of the view size the content may overshoot each edge while gliding with bounces on;
     * see setContentSize.
     */
    private static final float INSET_RATIO = 0.3f;
    /**
     * Per-frame speed, in points, at or below which on both axes the glide stops.
     */
    private static final float SCROLL_DEACCEL_DIST = 1.0f;
    /**
     * Glide speed is multiplied by this each frame; a 10-point step falls to 1 or less after 45
     * frames.
     */
    private static final float SCROLL_DEACCEL_RATE = 0.95f;


    /**
     * Told after each scroll or zoom step; may be null.
     */
    public CCScrollViewDelegate delegate;
    public boolean isDragging;
    public CCScrollViewDirection direction;
    public boolean bounces;
    public CGSize viewSize;
    protected float minScale_;
    protected float maxScale_;
    protected CCNode container_;
    /**
     * Last touch in this layer's space while dragging, or the pinch midpoint; also the zoom center
     * whenever touchLength_ is non-zero.
     */
    private CGPoint touchPoint_;
    /**
     * Finger distance when a pinch began; 0 means no pinch, so setZoomScale centers on the middle
     * of the view.
     */
    private float touchLength_;
    /**
     * Set once a drag actually moves; only then does lifting the finger start the glide.
     */
    private boolean touchMoved_;
    /**
     * True from a one-finger down until its lift; while set, a running glide or scroll
     * notification stops itself.
     */
    private boolean isDragging_;
    /**
     * Bounce limits: the hard offset limits widened by INSET_RATIO of the view, set by
     * setContentSize.
     */
    private CGPoint maxInset_;
    private CGPoint minInset_;
    /**
     * Last drag step, reused as the per-frame glide velocity.
     */
    private CGPoint scrollDistance_;

    @Override
    protected void registerWithTouchDispatcher() {
        // Priority 0 and no swallowing, so other targeted handlers still receive the same touches.
        CCTouchDispatcher.sharedDispatcher().addTargetedDelegate(this, 0, false);
    }

    /**
     * A null container is replaced by an empty layer; zoom is limited to 0.5x through 1.5x.
     */
    protected void init(CGSize size, CCLayer container) {
        container_ = container;
        if (container_ == null)
            container_ = CCLayer.node();
        viewSize = size;
        super.setIsTouchEnabled(true);
        delegate = null;
        bounces = true;
        direction = CCScrollViewDirection.CCScrollViewDirectionBoth;
        container_.setPosition(CGPoint.ccp(0.0f, 0.0f));
        touchLength_ = 0.0f;
        addChild(container_);
        minScale_ = 0.50f;
        maxScale_ = 1.50f;
    }

    @Override
    public void setIsTouchEnabled(boolean enabled) {

        super.setIsTouchEnabled(enabled);
        // Clearing drag flags on disable keeps a later touch end from gliding on a stale drag.
        if (!enabled) {
            isDragging_ = false;
            touchMoved_ = false;
        }
    }

    protected void setContentOffset(CGPoint offset) {
        setContentOffset(offset, false);
    }

    /**
     * Without animation and with bounces off, each axis is clamped between minContainerOffset and
     * maxContainerOffset, and the passed point itself is changed. If the content is smaller than
     * the view, the minimum exceeds the maximum and the clamp yields the minimum.
     */
    protected void setContentOffset(CGPoint offset, boolean animated) {
        if (animated) {
            setContentOffset(offset, BOUNCE_DURATION);
        } else {
            if (!bounces) {
                CGPoint minOffset = minContainerOffset();
                CGPoint maxOffset = maxContainerOffset();

                offset.x = Math.max(minOffset.x, Math.min(maxOffset.x, offset.x));
                offset.y = Math.max(minOffset.y, Math.min(maxOffset.y, offset.y));
            }
            container_.setPosition(offset);

            if (delegate != null) {
                delegate.scrollViewDidScroll(this);
            }
        }
    }

    /**
     * CCMoveTo moves the container over dt seconds with no clamping; stoppedAnimatedScroll then
     * ends the per-frame performedAnimatedScroll reports started here.
     */
    protected void setContentOffset(CGPoint offset, float dt) {

        CCMoveTo scroll = CCMoveTo.action(dt, offset);
        CCCallFunc stopAnim = CCCallFunc.action(this, "stoppedAnimatedScroll");
        container_.runAction(CCSequence.actions(scroll, stopAnim));
        schedule("performedAnimatedScroll");
    }

    protected CGPoint contentOffset() {
        return container_.getPosition();
    }

    /**
     * Zooms while keeping the point under the zoom center still: it finds the container point
     * under the center, rescales, finds where that point went and moves the container back by the
     * difference. E.g. with the container at the origin scaling about its origin, scale 1 and
     * center (100,100), scaling to 2 puts the point at (200,200), so the container moves by
     * (-100,-100). The delegate hears of the zoom before the correcting move, which then reports a
     * scroll.
     */
    protected void setZoomScale(float s) {

        if (container_.getScale() != s) {
            CGPoint oldCenter, newCenter;
            CGPoint center;
            if (touchLength_ == 0.0f) {
                center = CGPoint.ccp(viewSize.width * 0.5f, viewSize.height * 0.5f);
                center = convertToWorldSpace(center.x, center.y);
            } else {
                center = touchPoint_;
            }

            oldCenter = container_.convertToNodeSpace(center);
            container_.setScale(Math.max(minScale_, Math.min(maxScale_, s)));
            newCenter = container_.convertToWorldSpace(oldCenter.x, oldCenter.y);

            CGPoint offset = CGPoint.ccpSub(center, newCenter);
            if (delegate != null) {
                delegate.scrollViewDidZoom(this);
            }

            setContentOffset(CGPoint.ccpAdd(container_.getPosition(), offset));
        }
    }

    protected float zoomScale() {
        return container_.getScale();
    }

    protected void setZoomScale(float s, boolean animated) {
        if (animated) {
            setZoomScale(s, BOUNCE_DURATION);
        } else {
            setZoomScale(s);
        }
    }

    /**
     * For dt above 0 it animates to the clamped scale with CCScaleTo, without the offset
     * correction that keeps a point fixed, and stoppedAnimatedZoom reports the end.
     */
    protected void setZoomScale(float s, float dt) {

        if (dt > 0) {
            if (container_.getScale() != s) {
                CCScaleTo scaleAction = CCScaleTo.action(dt, Math.max(minScale_, Math.min(maxScale_, s)));
                CCCallFunc stopZoom = CCCallFunc.action(this, "stoppedAnimatedZoom");
                container_.runAction(CCSequence.actions(scaleAction, stopZoom));
            }
        } else {
            setZoomScale(s);
        }
    }

    /**
     * Clamps only the axes the direction allows and moves only when a coordinate changed, so a
     * container already in range gets no extra delegate call.
     */
    private void relocateContainer(boolean animated) {
        CGPoint min, max;
        float newX, newY;
        CGPoint oldPoint;

        min = minContainerOffset();
        max = maxContainerOffset();
        oldPoint = container_.getPosition();

        newX = oldPoint.x;
        newY = oldPoint.y;
        if (direction == CCScrollViewDirection.CCScrollViewDirectionBoth
                || direction == CCScrollViewDirection.CCScrollViewDirectionHorizontal) {

            newX = Math.max(Math.min(newX, max.x), min.x);
        }
        if (direction == CCScrollViewDirection.CCScrollViewDirectionBoth
                || direction == CCScrollViewDirection.CCScrollViewDirectionVertical) {

            newY = Math.max(Math.min(newY, max.y), min.y);
        }

        if (newY != oldPoint.y || newX != oldPoint.x) {
            setContentOffset(CGPoint.ccp(newX, newY), animated);
        }
    }

    /**
     * Largest offset is (0,0): the container's origin may not move right of or above the view's
     * origin.
     */
    protected CGPoint maxContainerOffset() {
        return CGPoint.ccp(0.0f, 0.0f);
    }

    /**
     * Smallest offset lets the scaled content's far edge reach the view's far edge: content 1000
     * wide at scale 1 in a 480-wide view gives -520.
     */
    protected CGPoint minContainerOffset() {
        return CGPoint.ccp(viewSize.width - container_.getContentSize().width * container_.getScaleX(),
                viewSize.height - container_.getContentSize().height * container_.getScaleY());
    }

    // Scheduled after a drag ends; keeps the container moving while slowing it down.
    public void deaccelerateScrolling(float dt) {
        if (isDragging_) {
            unschedule("deaccelerateScrolling");
            return;
        }

        // Glide one step, then clamp into the bounce insets, or into the hard limits when bounces
        // is off.
        container_.setPosition(CGPoint.ccpAdd(container_.getPosition(), scrollDistance_));
        CGPoint maxInset, minInset;

        if (bounces) {
            maxInset = maxInset_;
            minInset = minInset_;
        } else {
            maxInset = maxContainerOffset();
            minInset = minContainerOffset();
        }

        float newX, newY;
        newX = Math.max(Math.min(container_.getPosition().x, maxInset.x), minInset.x);
        newY = Math.max(Math.min(container_.getPosition().y, maxInset.y), minInset.y);

        // The velocity is shifted by the gap between the clamped and unclamped position, then
        // decays by SCROLL_DEACCEL_RATE.
        scrollDistance_ = CGPoint.ccpSub(scrollDistance_, CGPoint.ccp((newX - container_
                .getPosition().x), (newY - container_.getPosition().y)));
        scrollDistance_ = CGPoint.ccpMult(scrollDistance_, SCROLL_DEACCEL_RATE);
        setContentOffset(CGPoint.ccp(newX, newY));

        // Stop once both speed components are at most SCROLL_DEACCEL_DIST or the position sits on
        // an inset edge, then ease back inside the hard limits.
        if (Math.abs(scrollDistance_.x) <= SCROLL_DEACCEL_DIST && Math.abs(scrollDistance_.y) <= SCROLL_DEACCEL_DIST ||
                newY > maxInset.y || newY < minInset.y ||
                newX > maxInset.x || newX < minInset.x ||
                newX == maxInset.x || newX == minInset.x ||
                newY == maxInset.y || newY == minInset.y) {

            unschedule("deaccelerateScrolling");
            relocateContainer(true);
        }
    }

    protected CGPoint getContentOffset() {
        return container_.getPosition();
    }

    /**
     * Called by name through CCCallFunc at the end of an animated scroll, so renaming it breaks
     * that callback.
     */
    public void stoppedAnimatedScroll() {
        unschedule("performedAnimatedScroll");

        if (delegate != null) {
            delegate.scrollViewDidScroll(this);
        }
    }

    public void stoppedAnimatedZoom() {
        if (delegate != null) {
            delegate.scrollViewDidZoom(this);
        }
    }

    /**
     * Runs each frame during an animated scroll to report movement; a new drag unschedules it.
     */
    public void performedAnimatedScroll(float dt) {

        if (isDragging_) {
            unschedule("performedAnimatedScroll");
            return;
        }

        if (delegate != null) {
            delegate.scrollViewDidScroll(this);
        }
    }

    /**
     * Reports the scrollable content's size, not viewSize.
     */
    @Override
    public CGSize getContentSize() {
        return container_.getContentSize();
    }

    /**
     * container_ is null until init runs, so earlier calls do nothing. Insets use the scale at
     * this moment and are not recomputed on zoom. E.g. view 480x320, content 1000x320 at scale 1:
     * maxInset (144,96), minInset (-664,-96).
     */
    @Override
    public void setContentSize(CGSize size) {
        if (container_ != null) {
            container_.setContentSize(size);

            maxInset_ = maxContainerOffset();
            maxInset_ = CGPoint.ccp(maxInset_.x + viewSize.width * INSET_RATIO, maxInset_.y + viewSize.height * INSET_RATIO);
            minInset_ = minContainerOffset();
            minInset_ = CGPoint.ccp(minInset_.x - viewSize.width * INSET_RATIO, minInset_.y - viewSize.height * INSET_RATIO);
        }
    }

    /**
     * Every child except container_ itself goes into the container, so it scrolls and zooms with
     * it.
     */
    @Override
    public CCNode addChild(CCNode child, int zOrder, int tag) {
        if (container_ != child) {
            container_.addChild(child, zOrder, tag);
        } else {
            super.addChild(child, zOrder, tag);
        }
        return child;
    }



    @Override
    public boolean ccTouchesBegan(MotionEvent event) {
        if (!getVisible()) {
            return false;
        }

        CGRect frame = CGRect.make(0.0f, 0.0f, viewSize.width, viewSize.height);
        int touchPointerCount = event.getPointerCount();

        // Touches with more than two pointers, or outside the view's frame placed at the world
        // origin, are refused.
        if (event.getPointerCount() > 2
                || !CGRect.containsPoint(frame, container_.convertToWorldSpace(container_.convertTouchToNodeSpace(event).x, container_.
                convertTouchToNodeSpace(event).y))) {
            return false;
        }

        // One pointer starts a drag and clears the glide velocity and any pinch.
        if (touchPointerCount == 1) {
            touchPoint_ = convertTouchToNodeSpace(event);
            touchMoved_ = false;
            isDragging_ = true;
            scrollDistance_ = CGPoint.ccp(0.0f, 0.0f);
            touchLength_ = 0.0f;

        } else if (touchPointerCount == 2) {
            // Touch y runs down from the top; node space runs up from the bottom.
            float height = CCDirector.sharedDirector().winSize().height;
            touchPoint_ = CGPoint.ccpMidpoint(
                    convertToNodeSpace(event.getX(0), height - event.getY(0)),
                    convertToNodeSpace(event.getX(1), height - event.getY(1)));

            // Starting finger distance for the pinch; clearing isDragging_ makes later moves zoom
            // instead of drag.
            touchLength_ = CGPoint.ccpDistance(container_.convertToNodeSpace(event.getX(0), event.getY(0)),
                    container_.convertToNodeSpace(event.getX(1), event.getY(1)));
            isDragging_ = false;
        }
        return true;
    }

    @Override
    public boolean ccTouchesMoved(MotionEvent event) {
        if (!getVisible()) {
            return false;
        }

        int touchPointerCount = event.getPointerCount();

        // A drag move applies only while the moved point stays inside the frame at this layer's
        // position, but the touch point advances either way.
        if (touchPointerCount == 1 && isDragging_) {
            touchMoved_ = true;

            CGRect frame = CGRect.make(getPosition().x, getPosition().y, viewSize.width, viewSize.height);
            CGPoint movedPoint = convertTouchToNodeSpace(event);
            CGPoint moveDistance = CGPoint.ccpSub(movedPoint, touchPoint_);
            touchPoint_ = movedPoint;

            if (CGRect.containsPoint(frame, convertToWorldSpace(movedPoint.x, movedPoint.y))) {
                // A locked axis gets zero movement, so neither the drag nor the later glide moves
                // along it.
                switch (direction) {
                    case CCScrollViewDirectionVertical:
                        moveDistance.x = 0.f;
                        break;
                    case CCScrollViewDirectionHorizontal:
                        moveDistance.y = 0.f;
                        break;
                    default:
                        break;
                }

                // The last step is the speed that deaccelerateScrolling glides on with.
                scrollDistance_ = moveDistance;
                setContentOffset(CGPoint.ccp(container_.getPosition().x + moveDistance.x,
                        container_.getPosition().y + moveDistance.y));
            }
        } else if (touchPointerCount == 2 && !isDragging_) {
            // New scale is the current scale times the ratio to the starting distance, e.g. scale
            // 1, start 100, now 150 gives 1.5.
            float len = CGPoint.ccpDistance(container_.convertToNodeSpace(event.getX(0), event.getY(0)),
                    container_.convertToNodeSpace(event.getX(1), event.getY(1)));

            setZoomScale(zoomScale() * len / touchLength_);
        }
        return true;
    }

    @Override
    public boolean ccTouchesEnded(MotionEvent event) {
        if (!getVisible()) {
            return false;
        }
        // Only a one-finger drag that moved starts the glide.
        if (event.getPointerCount() == 1 && touchMoved_) {
            schedule("deaccelerateScrolling");
        }
        isDragging_ = false;
        touchMoved_ = false;
        return false;
    }

    @Override
    public boolean ccTouchesCancelled(MotionEvent event) {
        // A cancelled touch clears drag state without starting a glide.
        if (!getVisible()) {
            return false;
        }
        isDragging_ = false;
        touchMoved_ = false;
        return true;
    }

    public void setDirection(CCScrollViewDirection direction) {
        this.direction = direction;
    }

    protected void setDelegate(CCScrollViewDelegate delegate) {
        this.delegate = delegate;
    }

    /**
     * Which axes dragging may move; relocateContainer also clamps only these axes.
     */
    public enum CCScrollViewDirection {
        CCScrollViewDirectionHorizontal,
        CCScrollViewDirectionVertical,
        CCScrollViewDirectionBoth
    }
}
