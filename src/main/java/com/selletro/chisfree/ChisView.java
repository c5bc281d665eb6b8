/*
 * A SurfaceView that owns the game controller and hands it touch, key and size events. The
 * controller and a static sounds manager are built lazily in powerOn, which acts only after the
 * surface callback has seen a portrait-shaped size. Until then, input goes to the default
 * SurfaceView handling, and pause, resume and powerOff do nothing. Game status is stored in a
 * private shared-preferences file.
 */
package com.selletro.chisfree;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

public class ChisView extends SurfaceView {
	/**
	 * Static so other code can reach it through getSoundsManager without a view reference; it is
	 * replaced whenever a new controller is created.
	 */
	private static SoundsManager soundsManager_;
	private GameControl control_;
	private SurfaceHolder holder;
	private Activity activity_;
	/**
	 * Gates powerOn; it is set only by a surfaceChanged call whose width is not greater than its
	 * height.
	 */
	private boolean surfaceCreated_ = false;
	private final String GAME_STATUS_PREFS = "ChisGameStatus";
	
	public ChisView(Context context, AttributeSet attrs, Activity activity) {
		super(context, attrs);
		this.activity_ = activity;
		this.holder = getHolder();		
		this.holder.addCallback(new SurfaceHolder.Callback() {
			public void surfaceDestroyed(SurfaceHolder holder) {}
			public void surfaceCreated(SurfaceHolder holder) {}
			public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
				// Start the game only once the surface is in portrait shape
		        if (width <= height) {
		        	surfaceCreated_ = true;
		        	// For example, 480x800 starts the game, while 800x480 leaves it waiting for a
		        	// later callback.
		        	powerOn();
		        }
			}
		});
	}
	public void powerOn() {
		if (this.surfaceCreated_) {
	        this.setFocusableInTouchMode(true);
	        this.setKeepScreenOn(true);
	        // Activity start-up and every portrait surfaceChanged call powerOn, and this check
	        // keeps it to a single controller.
	        if (this.control_ == null) {
	        	ChisView.soundsManager_ = new SoundsManager(this.getContext());
		        this.control_ = new GameControl(this);
		        this.control_.start();
	        }
		}
	}
	public void powerOff() {
		if(this.control_ != null) {
			ChisView.soundsManager_.offAll();
	        this.setKeepScreenOn(false);
			// control_ is not cleared, so a later powerOn will not build a new controller.
			this.control_.terminate();
		}
	}
	public void pause() {
		if(this.control_ != null) {
			ChisView.soundsManager_.offAll();
			this.control_.pauseGame();
		}
	}
	
	public void resume() {
		if(this.control_ != null) {
			this.control_.resumeGame();
		}
	}
	
    @Override
    public boolean onTouchEvent(MotionEvent event) {
    	if (this.control_ == null) {
    		return super.onTouchEvent(event);
    	}
        return this.control_.onTouchEvent(event);
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
    	if (this.control_ == null) {
    		return super.onKeyDown(keyCode, event);
    	}
        return this.control_.onKeyDown(keyCode, event);
    }
	
	@Override
	public void onSizeChanged(int w, int h, int oldw,int oldh) { 
		if (this.control_ != null) {
			this.control_.onViewChanged(this);
		}
	}

	public static SoundsManager getSoundsManager() { return soundsManager_; }
	public Activity getActivity() { return this.activity_; } 
	/**
	 * Calls with the same name share one file, so the status is readable across runs.
	 */
	public SharedPreferences getPreferences() {
		return getContext().getSharedPreferences(GAME_STATUS_PREFS, Context.MODE_PRIVATE);
	}
}
