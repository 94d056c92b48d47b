/*
 * Android entry activity that hosts the cocos2d game. onCreate creates the sound manager and
 * attaches the director to a GL surface view, with an empty FrameLayout layered above it. It then
 * fixes the design size, loads settings, applies the sound option, runs the Logo scene and starts
 * loading an interstitial ad. The static fields expose the activity and the sizes to other code.
 * The lifecycle callbacks pause, resume and end the director, and onDestroy also releases sounds
 * and exits the process.
 */
package com.zalrorio.spades;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.zalrorio.spades.scene.Logo;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.opengl.CCGLSurfaceView;
import org.cocos2d.types.CGSize;

public class Spades extends Activity {

	public static String path = "nor/";
	public static CGSize winSize;
	public static float scale;

	public static Spades activity;
	private SharedPreferences prefs = null;
	private InterstitialAd interstitialAd = null;
	Thread adMobWallsThread;
	String adIdentification = "YOUR_AD_UNIT_ID";
	public FrameLayout mLayoutView = null;
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        Spades.activity = this;

		 CCGLSurfaceView pSurfaceView;
		 CCDirector director = CCDirector.sharedDirector();
		// Created before Setting.load, so the sound option can be applied to it right after
		// loading.
		SoundManager.createSoundMgr(this);
	
		pSurfaceView = new CCGLSurfaceView( this );
		
		director.setScreenSize(director.winSize().width, director.winSize().height);	
		setContentView(pSurfaceView);
		mLayoutView = new FrameLayout( this );
		addContentView(mLayoutView,  new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
		
		director.attachInView( pSurfaceView );
		
		director.setAnimationInterval(1.0f / 60);
		director.setDisplayFPS(false);
		
		CGSize screenSize = CCDirector.sharedDirector().winSize();
		 // scale is fixed at 1 here, so every aspect-ratio branch below picks 960x640. For
		 // example, a 1920x1080 screen (ratio about 1.78) takes the first branch and still gets
		 // 960x640.
		 scale = 1;
		 
		 if(screenSize.width / screenSize.height > 1.6)
		 {
			 if(scale == 1) {
				 winSize = CGSize.make(960, 640);
			 }
			 else if (scale == 0.5f)
				 winSize = CGSize.make(480, 320);
			 else
				 winSize = CGSize.make(1920, 1280);
		 }
		 else if(screenSize.width / screenSize.height > (1.4))
		 {
			 if(scale == 1) {
				 winSize = CGSize.make(960, 640);
			 }
			 else if (scale == 0.5f)
				 winSize = CGSize.make(480, 320);
			 else
				 winSize = CGSize.make(1920, 1280);
		 }
		 else {
			 if(scale == 1) {
				 winSize = CGSize.make(960, 640);
			 }
			 else if (scale == 0.5f)
				 winSize = CGSize.make(480, 320);
			 else
				 winSize = CGSize.make(1920, 1280);
		 }

		// Must run before the next line, which reads Setting.sound.
		Setting.load(this);
		SoundManager.sharedSoundManager().setEffectMute(Setting.sound);
		
		director.runWithScene(Logo.scene());
		startAdMobWallsAds();
    }

	/**
	 * Starts a thread that loops until the process ends. Once a second it posts a call to the UI
	 * thread that shows the interstitial if it is loaded and starts new loads; exceptions in that
	 * call are caught and ignored.
	 */
	private void adMobWallsAdsThread() {
		adMobWallsThread = new Thread() {

			public void run() {
				while (true) {
					runOnUiThread(new Runnable() {
						public void run() {
							try{
								displayInterstitial();
								startAdMobWallsAds();
							}catch(Exception e){
	
							}
						}
					});
					try {
						sleep(1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		};
		adMobWallsThread.start();
	}
	
	/**
	 * Needs startAdMobWallsAds to have run so that interstitialAd is set. Whether or not an ad was
	 * shown, a fresh ad object then begins loading.
	 */
	public void displayInterstitial() {
		if (interstitialAd.isLoaded()) {
			
			interstitialAd.show();
		}
		startAdMobWallsAds();
	}

	public void startAdMobWallsAds() {
		// Each call replaces the previous ad object, whether or not it had loaded or been shown.
		interstitialAd = new InterstitialAd(this);
		interstitialAd.setAdUnitId(adIdentification);
		final AdRequest adRequest = new AdRequest.Builder().build();
		interstitialAd.loadAd(adRequest);
	}
	
	 @Override
		 protected void onDestroy() 
		 {
			 CCDirector director = CCDirector.sharedDirector();
			 director.end();
			 SoundManager.releaseSoundMgr();
			 System.exit(1);
			 super.onDestroy();
		 }
		 @Override
		 protected void onPause() 
		 {
			 CCDirector director = CCDirector.sharedDirector();
			 director.pause();
			 super.onPause();
		 }
		 @Override
		 protected void onResume() 
		 {
			 CCDirector director = CCDirector.sharedDirector();
			 director.resume();
			 super.onResume();
		 }
		 
		 
		 
	/**
	 * One-shot form of the ad loop: a short-lived thread posts a single show-and-reload to the UI
	 * thread and ignores any exception.
	 */
	public void onFinisheadMobWallsAdsThread() {
		new Thread() {
			public void run() {
				runOnUiThread(new Runnable() {
					public void run() {
						try{
							displayInterstitial();
							startAdMobWallsAds();
						}catch(Exception e){

						}
					}
				});
			}
		}.start();
	}
}
