package org.cocos2d.sound;

import android.content.Context;
import android.media.SoundPool;

import java.util.HashMap;

/**
 * Stand-in for the cocos2d-android engine's sound engine (no registry serves the engine). It
 * hands the effects on to Android's SoundPool: raw resources are loaded once and played while
 * the engine is not muted.
 */
public class SoundEngine {
	private static final SoundEngine shared = new SoundEngine();

	private SoundPool soundPool;
	private Context poolContext;
	private final HashMap<Integer, Integer> effects = new HashMap<Integer, Integer>();
	private boolean muted;

	public static SoundEngine sharedEngine() {
		return shared;
	}

	public void preloadEffect(Context context, int resId) {
		if (poolContext != context) {
			realesAllEffects();
			soundPool = new SoundPool.Builder().setMaxStreams(4).build();
			poolContext = context;
		}
		if (!effects.containsKey(resId))
			effects.put(resId, soundPool.load(context, resId, 1));
	}

	public void playEffect(Context context, int resId) {
		if (muted)
			return;
		preloadEffect(context, resId);
		soundPool.play(effects.get(resId), 1, 1, 1, 0, 1);
	}

	public void realesAllEffects() {
		if (soundPool != null)
			soundPool.release();
		soundPool = null;
		poolContext = null;
		effects.clear();
	}

	public void realesAllSounds() {
		// No background music is ever started here, so there is nothing else to release.
	}

	public void mute() {
		muted = true;
	}

	public void unmute() {
		muted = false;
	}
}
