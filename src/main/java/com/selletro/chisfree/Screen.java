/*
 * Base for game screens that draw off-screen into one shared bitmap and post it to the view's
 * surface. run resets the result and exit state, clears the buffer to black, then hands control to
 * the subclass's runScreen. Drawing helpers take coordinates in percent of the width on a
 * vertically centred square, and displayScreen copies the buffer through screenPaint_, whose alpha
 * fade animates. exit releases exit_ to end waitExit early, and pause_ holds displayScreen between
 * pauseScreen and resumeScreen.
 */
package com.selletro.chisfree;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.net.Uri;

import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

public abstract class Screen {

	/**
	 * Static, so all screens share one bitmap, created at the size of the first portrait view
	 * passed to setView.
	 */
	protected static Bitmap buffer_;
	
	protected int result_;
	
	protected Canvas canvas_;
	protected ChisView view_;
	protected boolean exiting_;
	protected float scrWidth_;
	protected float scrHeight_;
	protected Semaphore exit_;
	protected Semaphore pause_;
	
	protected Paint paint_;
	protected Paint erasePaint_;
	protected Paint screenPaint_;
	
	protected boolean forceTerminate_;
	
	public Screen(ChisView view) {
		
		exit_ = new Semaphore(0, true);
		pause_ = new Semaphore(1, true);
		
		setView(view);
	}
	
	public void setView(ChisView view) {
		
		view_ = view;
		scrWidth_ = view_.getWidth();
		scrHeight_ = view_.getHeight();
		
		// A view wider than tall returns here, leaving buffer_, canvas_ and paint_ as they were.
		if(scrWidth_ > scrHeight_)
			return;
		
		if(buffer_ == null)
			buffer_ = Bitmap.createBitmap(view_.getWidth(), view_.getHeight(), Bitmap.Config.ARGB_8888);
		canvas_ = new Canvas(buffer_);
		
		paint_ = new Paint();
		paint_.setAntiAlias(true);
		paint_.setFilterBitmap(true);
		paint_.setDither(true);
	}
	
	protected abstract void runScreen();
	
	public final void run() {
		
		exiting_ = false;
		result_ = 0;
		forceTerminate_ = false;
		
		screenPaint_ = new Paint();
		screenPaint_.setAntiAlias(true);
		screenPaint_.setFilterBitmap(true);
		screenPaint_.setDither(true);
		screenPaint_.setColor(0xff000000);
		
		erasePaint_ = new Paint();
		erasePaint_.setAntiAlias(true);
		erasePaint_.setFilterBitmap(true);
		erasePaint_.setDither(true);
		erasePaint_.setColor(0xff000000);
		
		buffer_.eraseColor(0xff000000);
		
		runScreen();
	}
	
	public void event() {
		
		// run resets this to 0, so -1 marks leaving through the back event.
		result_ = -1;
		ChisView.getSoundsManager().on(SoundsManager.Sound.MENU_BACK);
		exit();
	}
	
	public abstract void touch(float x, float y);
	
	public int result() {
		
		return result_;
	}
	
	public void pauseScreen() {
		
		try {
			// Takes the only permit, so displayScreen blocks until resumeScreen returns it.
			pause_.acquire();
		} catch (InterruptedException e) {

		}
	}

	public void resumeScreen() {
		
		pause_.release();
	}
	
	protected void exit() {
		
		exit_.release();
		exiting_ = true;
	}
	
	protected void terminate() {
		
		forceTerminate_ = true;
		exit();
	}
	
	protected void waitExit(int millis) {
		
		try {
			// Waits up to millis, ending early once exit has released a permit.
			exit_.tryAcquire(millis, TimeUnit.MILLISECONDS);
		} catch (InterruptedException e) {

		}
	}
	
	protected void delay(int millis) {
		
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			
		}
	}
	
	/**
	 * Opens the full version's store listing through the market: scheme. On a device with no app
	 * for that scheme nothing opens and the screen stays.
	 */
	protected void openStoreListing() {
		
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.selletro.chis"));
		try {view_.getActivity().startActivity(intent);} catch (ActivityNotFoundException e) {}
	}
	
	// Fades the screen alpha towards end, halving the remaining distance step by doubling it
	protected void fade(int start, int end, int delay) {
		
		// Alpha is end - d while d shrinks by 1, 2, 4 and so on: start 0, end 255 shows 0, 1, 3,
		// 7, 15, 31, 63, 127, then 255. Equal start and end draw only the final frame.
		int d = end - start;
		int step = 1;
		
		while ((end - start) > 0 && d > 0 || (end - start) < 0 && d < 0) {
			
			screenPaint_.setAlpha(end - d);
			displayScreen();
			delay(delay);
			if (d > 0)
				d -= step;
			else
				d += step;
			step *= 2;
		}
		screenPaint_.setAlpha(end);
		displayScreen();
	}
	
	protected void fade(int start, int end) {
		
		fade(start, end, 20);
	}
	
	protected void displayScreen() {
		
		Canvas c = null;
		boolean acquired = false;
		
		try {
			pause_.acquire();
			// acquired keeps finally from releasing a permit that was never taken.
			acquired = true;
			c = view_.getHolder().lockCanvas();
			if (c != null) {
				
				synchronized (view_.getHolder()) {

					erasePaint_.setColor(0xff000000);
					// The black fill makes a low screenPaint_ alpha darken the frame towards
					// black.
					c.drawRect(0.f, 0.f, view_.getWidth(), view_.getHeight(), erasePaint_);
					c.drawBitmap(buffer_, 0, 0, screenPaint_);
				}
			}
		} catch (InterruptedException e) {

			return;
		} finally {
			
			if (c != null) {
				view_.getHolder().unlockCanvasAndPost(c);
			}
			
			if (acquired)
				pause_.release();
		}
	}
	
	public float X(float x) {
		
		return (scrWidth_ * x) / 100.f;
	}
	
	public float Y(float y) {
		
		// On a 480x800 view, Y(0) is 160 and Y(100) is 640, a square of side scrWidth_ centred
		// vertically.
		return ((scrHeight_ - scrWidth_) / 2.f) + (scrWidth_ * y) / 100.f;
	}
	
	protected void drawText(int size, String text, float x, float y, int color) {
		
		paint_.setTextAlign(Paint.Align.CENTER);
		paint_.setColor(color);
		// Size is given for a 480-wide screen, so 24 becomes 36 at 720 wide.
		paint_.setTextSize(size * X(100.f) / 480);
		canvas_.drawText(text, X(x), Y(y), paint_);
	}
	
	// Draws an image with equalized height
	protected void imageHfix(Bitmap img, float x, float y1, float y2) {
		
		// The drawn height Y(y2)-Y(y1) equals X(y2-y1), so the width keeps the image's aspect and
		// is centred on X(x).
		float x1 = X(x) - X(y2-y1)*img.getWidth()/img.getHeight()/2.f;
		float x2 = X(x) + X(y2-y1)*img.getWidth()/img.getHeight()/2.f;
		canvas_.drawBitmap(img, null, new RectF(x1, Y(y1), x2, Y(y2)), paint_);	
	}
	
}
