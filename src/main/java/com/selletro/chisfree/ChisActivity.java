/*
 * Hosts the game in a portrait, title-less window, putting a ChisView in one frame of the main
 * layout and a banner ad in another. Lifecycle events are passed on to the view: resume and pause
 * follow the activity, and destroy tears down the ad, powers the view off and ends the process.
 */
package com.selletro.chisfree;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Window;
import android.widget.FrameLayout;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

public class ChisActivity extends Activity {
	private AdView adView_;
	private ChisView gameView_;
	
	/** Called when the activity is first created. */
    @Override
    public void onCreate (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, or the call throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.main);
        if (gameView_ == null)
        	gameView_ = new ChisView(getBaseContext(), null, this);
        adView_ = new AdView(this, AdSize.BANNER, "YOUR_AD_UNIT_ID");
		FrameLayout frameGame = findViewById(R.id.frameGame);
		FrameLayout frameAd = findViewById(R.id.frameAd);
		frameGame.addView(gameView_);
		frameAd.addView(adView_);
		AdRequest request = new AdRequest();
		adView_.loadAd(request);
        // The game starts here only if the surface has already reported a portrait size; otherwise
        // the surface callback starts it later.
        gameView_.powerOn();
    }
    
    @Override
    protected void onStart() {
    	super.onStart();
    }
    
    @Override
    protected void onResume() {
    	super.onResume();
        gameView_.resume();
    }
    
    @Override
    protected void onPause() {
    	super.onPause();
        gameView_.pause();
    }
    
    @Override
    protected void onStop() {
    	super.onStop();
    }
    
    @Override
    protected void onDestroy() {
    	adView_.destroy();
        gameView_.powerOff();
    	// The process ends after the ad and game are shut down, so static state such as the shared
    	// sounds manager does not carry over to the next launch.
    	System.exit(0);
    }
    
    @Override
    protected void onSaveInstanceState(Bundle outState) {
    	super.onSaveInstanceState(outState);
    }
    
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    	super.onConfigurationChanged(newConfig);
    }
}
