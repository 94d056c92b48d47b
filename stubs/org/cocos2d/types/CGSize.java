package org.cocos2d.types;

/** Stand-in for the cocos2d-android engine's size type (no registry serves the engine). */
public class CGSize {
	public float width, height;

	private CGSize(float width, float height) {
		this.width = width;
		this.height = height;
	}

	public static CGSize make(float width, float height) {
		return new CGSize(width, height);
	}
}
