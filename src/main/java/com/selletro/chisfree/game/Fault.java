/*
 * Penalty meter for one player. Each fault plays a sound, is counted, and adds to a penalty that
 * is capped at 100 and drains over time. Above 40 the player counts as locked. paint() rebuilds
 * the buffer only after a change and draws it rotated 180 degrees for position 2.
 */
package com.selletro.chisfree.game;

import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;

import com.selletro.chisfree.ChisView;
import com.selletro.chisfree.SoundsManager;

public class Fault extends Thing {

	protected int faultCount_;
	protected float penalty_;
	protected Player player_;
	
	protected BlurMaskFilter blur_;
	protected LinearGradient gradientCover_;
	protected LinearGradient gradientValue_;
	
	protected final float LOCK_LEVEL = 40;
	protected final float DECREASE_SPEED = 0.005f;
	
	public Fault() {
		reset();
	}
	
	public void setPlayer(Player player) {
		player_ = player;
	}
	
	public void reset() {
		repaint_ = true;
		penalty_ = 0;
		faultCount_ = 0;
	}
	
	/**
	 * Call when a fault is produced.
	 * This increases the counter of faults, and 
	 * add a penalty. 
	 * @param penalty
	 * 	The amount of penalty to add.
	 */
	public void addPenalty(int penalty) {
		ChisView.getSoundsManager().on(SoundsManager.Sound.FAULT);
		// With the cap, a full meter drains in 20 seconds at 0.005 per ms, however many faults
		// came in a burst.
		penalty_ += penalty;
		if ( penalty_ > 100 )
			penalty_ = 100;
		faultCount_++;
		repaint_ = true;
	}
	
	/**
	 * @return The amount of faults.
	 */
	public int getFaultCount() {
		return faultCount_;
	}
	
	public boolean isLocked() {
		return penalty_ > LOCK_LEVEL;
	}
	
	/**
	 * Get how close the penalty is to the lock level, as a percentage.
	 * @return
	 * 	A number from 0 to 100.
	 */
	public int getUnlockedPerc() {
		// Scales the penalty against the lock level: a penalty of 20 gives 50, and anything above
		// 40 gives 100.
		return penalty_ > LOCK_LEVEL ? 100 : (int)((100 * penalty_) / LOCK_LEVEL);
	}
	
	public void update(long pre, long now) {
		// Returning at zero skips setting repaint_, so an empty meter is not redrawn every frame.
		// The drain is 5 per second, so falling from 100 to the lock level takes 12 seconds.
		if ( penalty_ <= 0 )
			return;
		
		penalty_ -= (now - pre) * DECREASE_SPEED;
		if ( penalty_ < 0 )
			penalty_ = 0;
		repaint_ = true;
	}

	public void paint(Canvas canvas) {
		if ( repaint_ ) {
			repaint_ = false;
			paint_.setColor(Color.BLUE);
			canvas_.drawRect(X(0), Y(h_), X(w_), Y(h_ * 0.66f), paint_);
			paint_.setColor(Color.BLACK);
			canvas_.drawRect(X(0), Y(0), X(w_), Y(h_ * 0.66f), paint_);
			
			if ( gradientValue_ == null )
				gradientValue_ = new LinearGradient(0, 0, X(w_ / 2), 0, 0xFFFF0000, 0xFF800000, Shader.TileMode.CLAMP);
			paint_.setShader(gradientValue_);
			if ( blur_ == null )
				blur_ = new BlurMaskFilter(20, BlurMaskFilter.Blur.SOLID);
			paint_.setMaskFilter(blur_);
			// A red column rises from the bottom to penalty_ percent of h_; at a penalty of 40 its
			// top is at 0.6 h_.
			canvas_.drawRect(X(w_ * 0.25f), Y(h_ - penalty_ * 0.01f * h_), X(w_ * 0.75f), Y(h_), paint_);
			paint_.setMaskFilter(null);
			
			if ( gradientCover_ == null )
				gradientCover_ = new LinearGradient(0, 0, X(w_), 0, 0x80FFFF00, 0x00000000, Shader.TileMode.CLAMP);
			paint_.setShader(gradientCover_);
			canvas_.drawRect(X(0), Y(0), X(w_), Y(h_), paint_);
			paint_.setShader(null);
		}
		
		// Draw the buffer inverting if needed
		canvas.save();
		if ( player_.getPosition() == 2 )
			canvas.rotate(180, X(posX_), Y(posY_));
		canvas.drawBitmap(buffer_, X(posX_ - (w_ / 2)), Y(posY_ - (h_ / 2)), paint_);
		canvas.restore();
	}

	@Override
	protected void screenSizeChanged(float screenW, float screenH) {
		w_ = 5;
		h_ = w_ * 2 * 5 * screenW / screenH;
		// Both gradients use pixel coordinates, so they are rebuilt after a resize.
		gradientValue_ = gradientCover_ = null;
		buffer_ = Bitmap.createBitmap((int)X(w_), (int)Y(h_), Bitmap.Config.ARGB_8888);
		canvas_ = new Canvas(buffer_);
	}

}
