package org.cocos2d.nodes;

import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;

/**
 * Stand-in for the cocos2d-android engine's sprite (no registry serves the engine): a node that
 * shows a sprite frame and takes its size. Nothing is drawn.
 */
public class CCSprite extends CCNode {
	private CCSpriteFrame frame;

	public CCSprite() {
		setAnchorPoint(0.5f, 0.5f);
	}

	public static CCSprite sprite(String path) {
		CCTexture2D texture = CCTextureCache.sharedTextureCache().addImage(path);
		return sprite(CCSpriteFrame.frame(texture,
				CGRect.make(0, 0, texture.getWidth(), texture.getHeight()), CGPoint.zero()));
	}

	public static CCSprite sprite(CCSpriteFrame frame) {
		CCSprite sprite = new CCSprite();
		sprite.init(frame);
		return sprite;
	}

	protected void init(CCSpriteFrame frame) {
		this.frame = frame;
		contentSize = frame.rect.size;
	}

	public void setDisplayFrame(CCSpriteFrame frame) {
		init(frame);
	}

	public CCSpriteFrame displayedFrame() {
		return frame;
	}
}
