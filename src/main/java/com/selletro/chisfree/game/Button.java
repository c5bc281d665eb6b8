/*
 * Round push button with three looks: large and yellow when idle, smaller and orange while
 * pressed, and yellow with a blurred glow when pressed with the chis light set. touch() starts a
 * press and reports it to the table through buttonPressed. update() ends the press just over 1000
 * ms after the first update that follows it. Gradients built from pixel positions are cached until
 * the screen size changes.
 */
package com.selletro.chisfree.game;

import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RadialGradient;
import android.graphics.Shader;

public class Button extends Thing {

	protected Table table_;
	protected Player player_;
	
	protected boolean pressed_;
	protected long pressedTime_;
	protected boolean enabled_;
	protected boolean chis_;
	
	protected BlurMaskFilter chisBlur_;
	protected RadialGradient coverGradientOn_;
	protected RadialGradient coverGradientOff_;
	
	private final long PRESSED_TIME = 1000;
	
	public Button() {
		reset();
	}
	
	public void reset() {
		pressed_ = false;
		enabled_ = true;
		repaint_ = true;
		chis_ = false;
	}
	
	public void setEnabled(boolean enabled) {
		enabled_ = enabled;
	}
	
	public void setTable(Table table) {
		table_ = table;
	}
	
	public void setPlayer(Player player) {
		player_ = player;
	}
	
	public Player getPlayer() {
		return player_;
	}
	
	public void setChisLight() {
		chis_ = true;
	}
	
	public void update(long pre, long now) {
		if ( pressed_ ) {
			// touch() zeroes pressedTime_, so the press is timed from the first update after it.
			// The release also clears the chis light.
			if ( pressedTime_ == 0 )
				pressedTime_ = now;
			else if ( now - pressedTime_ > PRESSED_TIME) {
				pressed_ = false;
				chis_ = false;
				repaint_ = true;
			}
		}
	}

	public void paint(Canvas canvas) {
		if ( repaint_ ) {
			repaint_ = false;
			buffer_.eraseColor(Color.TRANSPARENT);
			
			// The pressed looks use radius 0.27 and a shadow at 0.55 h_, against 0.3 and 0.6 when
			// idle, so the button appears pushed in.
			if ( pressed_ && !chis_ ) {
				// Shadow
				paint_.setColor(0x40000000);
				canvas_.drawCircle(X(w_ * 0.5f), Y(h_ * 0.55f), X(w_ * 0.27f), paint_);
				
				// Body
				paint_.setColor(0xFFFF8000);
				canvas_.drawCircle(X(w_ * 0.5f), Y(h_ * 0.5f), X(w_ * 0.27f), paint_);
				
				// Body gradients
				if ( coverGradientOn_ == null )
					coverGradientOn_ = new RadialGradient(X(w_ * 0.5f), Y(h_ * 0.5f), 
							X(w_ * 0.27f), 0x80004000, 0x40FFFFFF, Shader.TileMode.CLAMP);	
				paint_.setShader(coverGradientOn_);
				canvas_.drawCircle(X(w_ * 0.5f), Y(h_ * 0.5f), X(w_ * 0.25f), paint_);
				paint_.setShader(null);
				
			} else if ( pressed_ && chis_ ) {
				// Shadow
				paint_.setColor(0x40000000);
				canvas_.drawCircle(X(w_ * 0.5f), Y(h_ * 0.55f), X(w_ * 0.27f), paint_);
				
				// Body
				paint_.setColor(0xFFFFFF00);
				canvas_.drawCircle(X(w_ * 0.5f), Y(h_ * 0.5f), X(w_ * 0.27f), paint_);
				
				// Body gradients
				if ( coverGradientOn_ == null )
					coverGradientOn_ = new RadialGradient(X(w_ * 0.5f), Y(h_ * 0.5f), 
							X(w_ * 0.27f), 0x80004000, 0x40FFFFFF, Shader.TileMode.CLAMP);	
				paint_.setShader(coverGradientOn_);
				canvas_.drawCircle(X(w_ * 0.5f), Y(h_ * 0.5f), X(w_ * 0.25f), paint_);
				
				// Glow
				if ( chisBlur_ == null )
					chisBlur_ = new BlurMaskFilter(10.0f, BlurMaskFilter.Blur.NORMAL);
				// The mask filter is cleared afterwards because paint_ is also used to draw the
				// buffer onto the screen.
				paint_.setMaskFilter(chisBlur_);
				paint_.setShader(null);
				paint_.setColor(0xFFFFFFA0);
				canvas_.drawCircle(X(w_ * 0.5f), Y(h_ * 0.5f), X(w_ * 0.25f), paint_);
				paint_.setMaskFilter(null);
				
			} else {
				// Shadow
				paint_.setColor(0x40000000);
				canvas_.drawCircle(X(w_ * 0.5f), Y(h_ * 0.6f), X(w_ * 0.3f), paint_);
				
				// Body
				paint_.setColor(0xFFFFFF00);
				canvas_.drawCircle(X(w_ * 0.5f), Y(h_ * 0.5f), X(w_ * 0.3f), paint_);
				
				// Body gradients
				if ( coverGradientOff_ == null )
					coverGradientOff_ = new RadialGradient(X(w_ * 0.5f), Y(h_ * 0.5f), 
							X(w_ * 0.3f), 0x40FFFFFF, 0x80004000, Shader.TileMode.CLAMP);	
				// This gradient swaps the centre and edge colours of the pressed one.
				paint_.setShader(coverGradientOff_);
				canvas_.drawCircle(X(w_ * 0.5f), Y(h_ * 0.5f), X(w_ * 0.25f), paint_);
				paint_.setShader(null);
			}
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
		w_ = 15;
		h_ = w_ * screenW / screenH;
		// Cached gradients hold pixel coordinates, so they are rebuilt at the next paint. The blur
		// does not depend on size and is kept.
		coverGradientOn_ = coverGradientOff_ = null;
		buffer_ = Bitmap.createBitmap((int)X(w_), (int)Y(h_), Bitmap.Config.ARGB_8888);
		canvas_ = new Canvas(buffer_);
	}

	public void touch(boolean press, float x, float y) {
		if ( !pressed_ && press ) {
			// An x of -1 skips the hit test; any other press must land strictly inside the box
			// centred on posX_, posY_. A press is ignored while the button is already pressed or
			// disabled.
			if ( x == -1 ||
					(x > X(posX_ - w_ / 2) && x < X(posX_ + w_ / 2) &&
					y > Y(posY_ - h_ / 2) && y < Y(posY_ + h_ / 2)) ) {
				if ( enabled_ ) {
					pressed_ = true;
					pressedTime_ = 0;
					repaint_ = true;
					table_.buttonPressed(this);
				}
			}
		}
	}

}
