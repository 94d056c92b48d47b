/*
 * Wraps the cocos2d SoundEngine in one shared instance. createSoundMgr builds it, and the
 * constructor preloads one effect for each EffectSoundType constant before COUNT. playEffect plays
 * the resource at the type's ordinal. releaseSoundMgr frees all effects and sounds and drops the
 * instance.
 */
package com.zalrorio.spades;

import android.app.Activity;

import org.cocos2d.sound.SoundEngine;

public class SoundManager {

	public enum EffectSoundType {
		BID,
		SPADE,
		DEAL,
		LOSE,
		PLAY,
		SEL,
		WIN,
		
		/**
		 * Sentinel that bounds the preload loop; idEffect must list its resources in the same
		 * order as the constants above.
		 */
		COUNT,
	}
	
	private static SoundManager _sharedSoundManager;
	private Activity _activity = null;
	private boolean mbEffectMute;
	private SoundEngine soundEngine = null;
	
	private int idEffect[] = {R.raw.bid,R.raw.spade, R.raw.deal, R.raw.lose,R.raw.play,
			 R.raw.sel, R.raw.win};
	
	private SoundManager(Activity activity) {
		_activity = activity;
		
		soundEngine = SoundEngine.sharedEngine();
		soundEngine.unmute();
		
		for( int i = EffectSoundType.BID.ordinal(); i < EffectSoundType.COUNT.ordinal(); i++ )
		{
			soundEngine.preloadEffect(_activity, idEffect[i]);
		}
	}
	
	public static void createSoundMgr(Activity activity)
	{
		_sharedSoundManager = new SoundManager( activity );
	}
	
	public static void releaseSoundMgr()
	{
		// Requires createSoundMgr to have run, because the instance is null until then.
		_sharedSoundManager.releaseAll();
		
		_sharedSoundManager = null;
	}
	
	public static SoundManager sharedSoundManager()
	{
		return _sharedSoundManager;
	}
	
	public void setEffectMute( boolean val ) 
	{
		mbEffectMute = val;
	}
	
	public void playEffect( EffectSoundType type )
	{
		// Plays only when the flag is true. Spades sets it from Setting.sound, so true here means
		// effects are enabled.
		if( !mbEffectMute ) return;
		SoundEngine.sharedEngine().playEffect(_activity, idEffect[type.ordinal()]);
	}
	
	private void releaseAll()
	{
		soundEngine.realesAllEffects();
		soundEngine.realesAllSounds();
	}
}
