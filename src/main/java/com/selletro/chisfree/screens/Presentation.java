package com.selletro.chisfree.screens;

import android.app.AlertDialog;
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

public class Presentation extends Screen {
	protected LinearGradient gradientButton_;
	protected BlurMaskFilter blurButton_;
	protected BlurMaskFilter blur_ = new BlurMaskFilter(20, BlurMaskFilter.Blur.NORMAL);

	/**
	 * Built on the first rules tap and reused for later ones.
	 */
	private AlertDialog.Builder rulesDialog_ = null;
	
	/**
	 * Cleared after the intro plays, so a later runScreen on the same instance skips straight to
	 * the menu.
	 */
	private boolean showLogo_ = true;
	
	private Bitmap esounds_;
	private Bitmap cover_;
	private Bitmap soundonoff_;
	private Bitmap rules_;
	private Bitmap market_;	

	public Presentation(ChisView game) {
		super(game);
	}

	@Override
	protected void runScreen() {
		esounds_ = ((BitmapDrawable)view_.getResources().getDrawable(R.drawable.electric_sounds)).getBitmap();
		cover_ = ((BitmapDrawable)view_.getResources().getDrawable(R.drawable.chis_cover)).getBitmap();
		// The icon follows the mute state as it stands at start-up, since it may have been changed
		// elsewhere.
		boolean isMuted = ChisView.getSoundsManager().isMute(); 
		if (isMuted) {
			soundonoff_ = ((BitmapDrawable)view_.getResources().getDrawable(R.drawable.sound_off)).getBitmap();
		} else {
			soundonoff_ = ((BitmapDrawable)view_.getResources().getDrawable(R.drawable.sound_on)).getBitmap();
		}
		rules_ = ((BitmapDrawable)view_.getResources().getDrawable(R.drawable.rules)).getBitmap();
		market_ = ((BitmapDrawable)view_.getResources().getDrawable(R.drawable.android_market)).getBitmap();
		// logo
		if (showLogo_) {
			buffer_.eraseColor(Color.BLACK);
			paint_.setMaskFilter(blur_);
			paint_.setARGB(255, 0x77, 0x87, 0x58);
			canvas_.drawCircle(X(50), Y(45), X(30), paint_);
			paint_.setMaskFilter(null);
			imageHfix(esounds_, 50, 20, 70);
			drawText(25, view_.getResources().getString(R.string.presents), 50, 80, Color.WHITE);
			// Fades the logo in, holds it for four seconds, fades out, then fades in the cover on
			// a cleared black buffer.
			fade(0, 255);
			delay(4000);
			fade(255, 0);
			buffer_.eraseColor(Color.BLACK);
			paint_.setAlpha(255);
			imageHfix(cover_, 40, -20, 120);
			fade(0, 255);
			showLogo_ = false;
		}
		// sound
		ChisView.getSoundsManager().on(SoundsManager.Sound.SOUND_TRACK);
	
		// continue
		while (!exiting_ && !forceTerminate_) {
			imageHfix(cover_, 40, -20, 120);
			drawButtons();
			drawText(25, view_.getResources().getString(R.string.copyright), 50, 100, 0xff778758);
			displayScreen();
		}
	}
	
	protected void drawButtons() {
		float timer, time;
		// Same wobble as the opponent board: time moves between 0 and 0.5 every 100 ms so the
		// buttons drift slightly.
		timer = (System.currentTimeMillis() / 100) % 10;
		time = Math.abs(timer - 5) / 10;
		// start
		if (gradientButton_ == null) {
			gradientButton_ = new LinearGradient(X(25), 0, X(75), 0, 0xaf8f8f8f, 0xafffffff, Shader.TileMode.CLAMP);
		}
		paint_.setShader(gradientButton_);
		if (blurButton_ == null) {
			blurButton_ = new BlurMaskFilter(10, BlurMaskFilter.Blur.SOLID);
		}
		paint_.setMaskFilter(blurButton_);
		canvas_.drawRect(X(35 + time), Y(65), X(65 + time), Y(75), paint_);
		paint_.setShader(null);
		paint_.setMaskFilter(null);
		drawText(25, view_.getResources().getString(R.string.start), 50 + time, 72, 0xff001010);
		// sound
		imageHfix(soundonoff_, 80 + time, 65, 75);
		// rules
		imageHfix(rules_, 20 + time, 65, 75);
		// market
		imageHfix(market_, 50 + time, 80, 90);
	}
	
	@Override
	public void touch(float x, float y) {
		// The checks run in order and the rules area, x 15 to 85 and y 25 to 75, contains the
		// start and sound buttons; testing those first keeps them from opening the dialog.
		if ( x > X(35) && x < X(65) && y > Y(65) && y < Y(75)) {
			ChisView.getSoundsManager().on(SoundsManager.Sound.MENU_SELECTION);
			exit();
		} else if (x > X(75) && x < X(85) && y > Y(65) && y < Y(75)) { 
			// Works out the new state first so the icon and the mute call agree; unmuting also
			// restarts the soundtrack.
			boolean isMuted = ChisView.getSoundsManager().isMute(); 
			isMuted = ! isMuted;
			if (isMuted) {
				soundonoff_ = ((BitmapDrawable)view_.getResources().getDrawable(R.drawable.sound_off)).getBitmap();
			} else {
				soundonoff_ = ((BitmapDrawable)view_.getResources().getDrawable(R.drawable.sound_on)).getBitmap();
			}
			ChisView.getSoundsManager().mute(isMuted);
			if (!isMuted) 
				ChisView.getSoundsManager().on(SoundsManager.Sound.SOUND_TRACK);
		} else if (x > X(15) && x < X(85) && y > Y(25) && y < Y(75)) {
			if (rulesDialog_ == null) {
				String title = view_.getResources().getString(R.string.game_rules);
				String msg = view_.getResources().getString(R.string.rules_description);
				String close = view_.getResources().getString(R.string.close);
				rulesDialog_ = new AlertDialog.Builder(view_.getActivity());
				rulesDialog_.setTitle(title);
				rulesDialog_.setMessage(msg);
				rulesDialog_.setPositiveButton(close, null);
				rulesDialog_.setCancelable(true);
			}
			rulesDialog_.show();
		} else if (x > X(40) && x < X(60) && y > Y(80) && y < Y(90)) {
			openStoreListing();
		}
	}
}
