/*
 * Animated bar that opens and closes, stays open for a requested time, and then closes unless
 * locked. way_ is -1 when idle and runs from 0 past 100 during an animation. deployed_ flips when
 * way_ passes 100, so deployed_ gives the direction of a running animation. paint() rebuilds the
 * buffer only when repaint_ is set, and rotates it 180 degrees for position 2.
 */
package com.selletro.chisfree.game;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Path;

public class Bar extends Thing {

	protected long time_;
	protected float way_;
	protected boolean deployed_;
	protected boolean locked_;
	
	protected Player player_;
	
	private final float DEPLOY_SPEED = 0.1f; 
	
	public Bar() {
		reset();
	}
	
	public void setPlayer(Player player) {
		player_ = player;
	}
	
	public void reset() {
		repaint_ = true;
		deployed_ = false;
		locked_ = false;
		way_ = -1;
		time_ = 0;
	}
	
	public void deploy(int milliseconds) {
		// Keeps the longer of the remaining and the requested time. On an open bar, setting way_
		// to -1 also cancels a closing animation.
		time_ = time_ > milliseconds ? time_ : milliseconds;
		if ( deployed_ ) 
			way_ = -1;
		else if ( way_ == -1 )
			way_ = 0;
	}
	
	public void undeploy() {
		if ( deployed_ )
			way_ = 0;
	}
	
	public void lockDeployed(boolean lock) {
		if ( locked_ != lock ) {
			if ( lock ) {
				// Locking a closed bar starts it opening. Locking a bar that is closing flips
				// deployed_, so the running animation finishes open.
				if ( !deployed_ ) 
					deploy(1);
				else if ( deployed_ && way_ != -1 )
					deployed_ = false;
				locked_ = true;
			} else
				locked_ = false;
		}
	}
	
	public boolean isDeployed() {
		return deployed_ || (way_ != -1);
	}
	
	public void update(long pre, long now) {
		// Count down the deployed time, or advance the deploy/undeploy animation.
		if ( deployed_ && way_ == -1 ) {
			if ( !locked_ ) {
				// Only a fully open, unlocked bar loses time, and at zero it starts closing.
				time_ -= (now - pre);
				if ( time_ <= 0 )
					undeploy();
			}
		}
		else if ( way_ != -1) {
			repaint_ = true;
			// At 0.1 per ms, a full animation takes about 1000 ms.
			way_ += (now - pre) * DEPLOY_SPEED;
			if ( way_ > 100 ) {
				deployed_ = !deployed_;
				way_ = -1;
			}
		}
	}

	public void paint(Canvas canvas) {
		if ( repaint_ ) {
			repaint_ = false;
			buffer_.eraseColor(Color.TRANSPARENT);
			
			// Draw the bar
			if ( deployed_ || way_ >= 0 ) {
				
				// Calculate how far the bar is opened
				float wayCalculated;
				// A wayCalculated of 0 means fully open and 100 means collapsed. When opening, 100
				// - way_ falls from 100 to 0; when closing, way_ rises from 0.
				if ( deployed_ )
					wayCalculated = way_;
				else
					wayCalculated = 100 - way_;
				
				// Draw the bar (base)
				Path base = new Path();
				base.moveTo(X(w_ * 0.05f), Y(h_ * 0.5f));
				base.lineTo(X(w_ * 0.95f), Y(h_ * 0.5f));
				// At wayCalculated 50, the top edge is at 0.25 h_ and runs from 0.025 w_ to 0.975
				// w_.
				base.lineTo(X(w_ - w_ * 0.05f * wayCalculated * 0.01f), Y(h_ * 0.5f * wayCalculated * 0.01f));
				base.lineTo(X(w_ * 0.05f * wayCalculated * 0.01f), Y(h_ * 0.5f * wayCalculated * 0.01f));
				paint_.setColor(Color.BLUE);
				canvas_.drawPath(base, paint_);
				
				// Draw the bar (shadow)
				Path shadow = new Path();
				shadow.moveTo(X(w_ * 0.05f), Y(h_ * 0.5f));
				shadow.lineTo(X(w_ * 0.95f), Y(h_ * 0.5f));
				shadow.lineTo(X((w_ * 0.97f) - (w_ * 0.05f * wayCalculated * 0.01f)), 
						Y(h_ - (h_ * 0.5f) * wayCalculated * 0.01f));
				shadow.lineTo(X((w_ * 0.03f) + (w_ * 0.02f * wayCalculated * 0.01f)), 
						Y(h_ - (h_ * 0.5f) * wayCalculated * 0.01f));
				paint_.setColor(0x30000000);
				canvas_.drawPath(shadow, paint_);
				paint_.setColor(Color.BLACK);
			}
		}
		
		// Draw the buffer inverting if needed.
		canvas.save();
		if ( player_.getPosition() == 2 )
			canvas.rotate(180, X(posX_), Y(posY_));
		canvas.drawBitmap(buffer_, X(posX_ - (w_ / 2)), Y(posY_ - (h_ / 2)), paint_);
		canvas.restore();
	}

	@Override
	protected void screenSizeChanged(float screenW, float screenH) {
		w_ = 80;
		h_ = w_ * 0.10f * screenW / screenH;
		buffer_ = Bitmap.createBitmap((int)X(w_), (int)Y(h_), Bitmap.Config.ARGB_8888);
		canvas_ = new Canvas(buffer_);
	}

}
