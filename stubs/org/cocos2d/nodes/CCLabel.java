package org.cocos2d.nodes;

import android.graphics.Typeface;

import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;

/**
 * Stand-in for the cocos2d-android engine's text label (no registry serves the engine). It keeps
 * the text, colour, font and layout, and loads the font from the assets; nothing is drawn. Its
 * size is the given dimensions, else an estimate from the text and font size.
 */
public class CCLabel extends CCNode {
	public enum TextAlignment {
		LEFT, CENTER, RIGHT
	}

	private String string;
	private final CGSize dimensions;
	private final TextAlignment alignment;
	private final Typeface typeface;
	private final float fontSize;
	private ccColor3B color = ccColor3B.ccc3(255, 255, 255);

	protected CCLabel(CharSequence string, CGSize dimensions, TextAlignment alignment,
			String fontName, float fontSize) {
		setAnchorPoint(0.5f, 0.5f);
		this.string = string.toString();
		this.dimensions = dimensions;
		this.alignment = alignment;
		this.fontSize = fontSize;
		typeface = Typeface.createFromAsset(CCDirector.sharedDirector().getActivity().getAssets(),
				fontName);
	}

	public static CCLabel makeLabel(String string, String fontName, float fontSize) {
		return new CCLabel(string, null, TextAlignment.CENTER, fontName, fontSize);
	}

	public static CCLabel makeLabel(String string, CGSize dimensions, TextAlignment alignment,
			String fontName, float fontSize) {
		return new CCLabel(string, dimensions, alignment, fontName, fontSize);
	}

	public void setString(String string) {
		this.string = string;
	}

	public String getString() {
		return string;
	}

	public void setColor(ccColor3B color) {
		this.color = color;
	}

	@Override
	public CGSize getContentSize() {
		if (dimensions != null)
			return CGSize.make(dimensions.width, dimensions.height);
		return CGSize.make(string.length() * fontSize * 0.6f, fontSize * 1.2f);
	}
}
