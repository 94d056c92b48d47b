package org.cocos2d.nodes;

import android.graphics.BitmapFactory;

import org.cocos2d.opengl.CCTexture2D;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

/**
 * Stand-in for the cocos2d-android engine's texture cache (no registry serves the engine). It
 * reads each image from the activity's assets once, for its pixel size; a missing asset is an
 * error.
 */
public class CCTextureCache {
	private static final CCTextureCache shared = new CCTextureCache();
	private final HashMap<String, CCTexture2D> textures = new HashMap<String, CCTexture2D>();

	public static CCTextureCache sharedTextureCache() {
		return shared;
	}

	public CCTexture2D addImage(String path) {
		CCTexture2D texture = textures.get(path);
		if (texture != null)
			return texture;
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		try (InputStream in = CCDirector.sharedDirector().getActivity().getAssets().open(path)) {
			BitmapFactory.decodeStream(in, null, options);
		} catch (IOException e) {
			throw new IllegalArgumentException("missing image asset " + path, e);
		}
		if (options.outWidth <= 0)
			throw new IllegalArgumentException("unreadable image asset " + path);
		texture = new CCTexture2D(options.outWidth, options.outHeight);
		textures.put(path, texture);
		return texture;
	}
}
