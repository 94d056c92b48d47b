package org.cocos2d.opengl;

/** Stand-in for the cocos2d-android engine's texture (no registry serves it): an image's size. */
public class CCTexture2D {
	private final float width, height;

	public CCTexture2D(float width, float height) {
		this.width = width;
		this.height = height;
	}

	public float getWidth() {
		return width;
	}

	public float getHeight() {
		return height;
	}
}
