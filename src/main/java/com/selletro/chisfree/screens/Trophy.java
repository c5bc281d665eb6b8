/*
 * Shows the trophy earned for a level with the soundtrack playing, and waits for the exit button.
 * runScreen picks the cup image from the level, draws a first frame, fades, and then redraws the
 * cup and a wobbling translucent button until exit, when it stops the soundtrack.
 */
package com.selletro.chisfree.screens;

import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;

import com.selletro.chisfree.ChisView;
import com.selletro.chisfree.R;
import com.selletro.chisfree.Screen;
import com.selletro.chisfree.SoundsManager;

public class Trophy extends Screen {
	
	private BlurMaskFilter blur_;
	private LinearGradient gradient_;
	private int level_;
	private Bitmap trophy_;

	public Trophy(ChisView view, int level) {
		super(view);
		this.level_ = level;
	}

	@Override
	protected void runScreen() {
		// Que copa pintar?
		switch (this.level_) {
			case 1:
				this.trophy_ = ((BitmapDrawable)view_.getResources().getDrawable(R.drawable.clubs_cup)).getBitmap();
				break;
			case 2:
				this.trophy_ = ((BitmapDrawable)view_.getResources().getDrawable(R.drawable.swords_cup)).getBitmap();
				break;
			case 3:
				this.trophy_ = ((BitmapDrawable)view_.getResources().getDrawable(R.drawable.cups_cup)).getBitmap();
				break;
			case 4:
				this.trophy_ = ((BitmapDrawable)view_.getResources().getDrawable(R.drawable.coins_cup)).getBitmap();
				break;
			// Levels outside 1 to 4 show the same cup as level 1.
			default:
				this.trophy_ = ((BitmapDrawable)view_.getResources().getDrawable(R.drawable.clubs_cup)).getBitmap();
		}
		
		// Musica
		ChisView.getSoundsManager().on(SoundsManager.Sound.SOUND_TRACK);
		
		// Lienzo
		this.buffer_.eraseColor(Color.BLACK);
		
		// Pintar
		this.paint_.setAlpha(255);
		// The first frame is in the buffer before fade is called, so the fade runs on the trophy
		// image.
		this.imageHfix(this.trophy_, 50, -20, 120);
		this.fade(0, 255);
		
		// Entrada
		while(!this.exiting_ && !this.forceTerminate_) {
			// The loop repaints the cup each pass, because the button wobble needs a fresh
			// background.
			this.buffer_.eraseColor(Color.BLACK);
			this.imageHfix(this.trophy_, 50, -20, 120);
			this.drawButton();
			this.displayScreen();
		}
		
		// Musica
		ChisView.getSoundsManager().off(SoundsManager.Sound.SOUND_TRACK);
	}
	
	/**
	 * The offset dx swings between 0 and 0.5 each second, moving the button slightly; the gradient
	 * and blur are built once and reused.
	 */
	protected void drawButton() {
		float dx = (System.currentTimeMillis() / 100 %10);
		dx = Math.abs(dx - 5) / 10;
		// Boton Salir
		if (this.gradient_ == null) {
			this.gradient_ = new LinearGradient(this.X(25.0f), 0.0f, this.X(75.0f), 0.0f, 0x6F8F8F8F, 0x6FFFFFFF, Shader.TileMode.CLAMP);
		}
		this.paint_.setShader(this.gradient_);
		if (this.blur_ == null) {
			this.blur_ = new BlurMaskFilter(10, BlurMaskFilter.Blur.SOLID);
		}
		this.paint_.setMaskFilter(this.blur_);
		canvas_.drawRect(this.X(75+dx), this.Y(90), this.X(100+dx), this.Y(100), this.paint_);
		this.paint_.setShader(null);
		this.paint_.setMaskFilter(null);
		this.drawText(25, view_.getContext().getString(R.string.exit), 90+dx, 97, 0x6F001010);
	}
	
	/**
	 * The touch area matches the painted button rectangle, X(75) to X(100) and Y(90) to Y(100).
	 */
	@Override
	public void touch(float screenX, float screenY) {
		// Boton Salir
		if (screenX > this.X(75) && screenX < this.X(100) &&
			screenY > this.Y(90) && screenY < this.Y(100)) {
			ChisView.getSoundsManager().on(SoundsManager.Sound.MENU_SELECTION);
			this.exit();
		}
	}
}
