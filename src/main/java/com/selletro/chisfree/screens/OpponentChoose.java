/*
 * Shows a grid of eight opponent buttons, two columns by four rows, and returns the chosen
 * opponent's number as the screen result. Opponents 3 to 8 start locked; their lock flags are read
 * from SharedPreferences in the constructor and written back by unlockOpponent through saveLocks.
 * runScreen slides the grid in, repaints it until exiting_ or forceTerminate_ is set, then slides
 * it out. The pressed flags set in touch are shared state: paint uses them to blur the chosen
 * button, and result maps them to a number.
 */
package com.selletro.chisfree.screens;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;

import com.selletro.chisfree.ChisView;
import com.selletro.chisfree.R;
import com.selletro.chisfree.Screen;
import com.selletro.chisfree.SoundsManager;

public class OpponentChoose extends Screen {

	protected Bitmap cover_;
	/**
	 * Applied only to the rectangle of a pressed button, with radius 20.
	 */
	protected BlurMaskFilter blur_ = new BlurMaskFilter(20, BlurMaskFilter.Blur.NORMAL);
	
	protected boolean pressed4_ = false;
	protected boolean pressed3_ = false;
	protected boolean pressed2_ = false;
	protected boolean pressed1_ = false;
	protected boolean pressed8_ = false;
	protected boolean pressed7_ = false;
	protected boolean pressed6_ = false;
	protected boolean pressed5_ = false;
	
	/**
	 * Opponents 1 and 2 have no lock flag, so they can always be selected.
	 */
	protected boolean locked3_;
	protected boolean locked4_;
	protected boolean locked5_;
	protected boolean locked6_;
	protected boolean locked7_;
	protected boolean locked8_;
	
	public OpponentChoose(ChisView view) {
		super(view);
		SharedPreferences prefs = view.getPreferences();
		// The default of true means that, with no stored keys, opponents 3 to 8 start locked.
		locked3_ = prefs.getBoolean("OpponentChoose_3_Locked", true);
		locked4_ = prefs.getBoolean("OpponentChoose_4_Locked", true);
		locked5_ = prefs.getBoolean("OpponentChoose_5_Locked", true);
		locked6_ = prefs.getBoolean("OpponentChoose_6_Locked", true);
		locked7_ = prefs.getBoolean("OpponentChoose_7_Locked", true);
		locked8_ = prefs.getBoolean("OpponentChoose_8_Locked", true);
	}

	/**
	 * A value outside 3 to 8 changes no flag, but all six keys are still rewritten.
	 */
	public void unlockOpponent(int opponent) {
		switch(opponent){
		case 3: locked3_ = false; break;
		case 4: locked4_ = false; break;
		case 5: locked5_ = false; break;
		case 6: locked6_ = false; break;
		case 7: locked7_ = false; break;
		case 8: locked8_ = false; break;
		}
		saveLocks();
	}
	
	/**
	 * The keys must match those read in the constructor. commit writes synchronously, so the new
	 * locks are stored before this returns.
	 */
	protected void saveLocks() {
		SharedPreferences.Editor editor = view_.getPreferences().edit();
		editor.putBoolean("OpponentChoose_3_Locked", locked3_);
		editor.putBoolean("OpponentChoose_4_Locked", locked4_);
		editor.putBoolean("OpponentChoose_5_Locked", locked5_);
		editor.putBoolean("OpponentChoose_6_Locked", locked6_);
		editor.putBoolean("OpponentChoose_7_Locked", locked7_);
		editor.putBoolean("OpponentChoose_8_Locked", locked8_);
		editor.commit();
	}
	
	@Override
	protected void runScreen() {
		// Clears the choice from any earlier run, so result() and the blur do not start from a
		// stale selection.
		pressed4_ = pressed3_ = pressed2_ = pressed1_ = pressed8_ = pressed7_ = pressed6_ = pressed5_ = false;

		cover_ = ((BitmapDrawable) view_.getResources().getDrawable(R.drawable.chis_cover)).getBitmap();

		float sh;
		// sh halves each frame: -200, -100, -50, -25, -12.5, -6.25, -3.125, -1.5625. The next
		// value, -0.78125, is greater than -1 and ends the loop, so 8 frames slide the grid in
		// from the left.
		for(sh = -200; sh <= -1; sh /= 2) {
			paint(sh);
			delay(5);
		}
		// run until exit
		while(!exiting_ && !forceTerminate_) {
			// Repaints continuously so that the wobble offset computed in paint keeps animating.
			paint(0);
		}
		if(result_ == -1) {
			// going back: slide out to the left
			for(sh = -1; sh >= -200; sh *= 2) {
				paint(sh);
				delay(5);
			}
			return;
		}
		// Any other result slides out to the right through 1 to 128.
		for(sh = 1; sh <= 200; sh *= 2) {
			paint(sh);
			delay(5);
		}
	}
	protected void paint(float sh) {
		paint_.setColor(Color.WHITE);
		imageHfix(cover_, 70, -20, 120);
		

		// Triangle wave from 0 to 0.5 with a one-second period. For example, at 1230 ms: 1230/100
		// = 12, 12 % 10 = 2, 2 - 5 = -3, abs gives 3, and 3 / 10 = 0.3.
		float move = (float) Math.abs((System.currentTimeMillis()/100) %10 -5) /10;
		// Draw the menu background
		paint_.setColor(0x80202020);
		// The panel and the portraits add move to their offset, but the button rectangles add only
		// sh, so the portraits wobble over steady backgrounds.
		canvas_.drawRect(X(move+sh+10), Y(-15),  X(move+sh+90), Y(115), paint_);
		drawText(35, view_.getContext().getString(R.string.choose_opponent), 50+(move+sh), -5, Color.WHITE);
		
		// Draw the opponent buttons
		if(pressed1_) paint_.setMaskFilter(blur_);
		paint_.setColor(0x80B0B0B0);
		canvas_.drawRect(X( sh+20), Y(0),  X(sh+40), Y(20), paint_);
		paint_.setMaskFilter(null);
		drawText(30, "", 60+sh, 24, Color.YELLOW);
		imageHfix(((BitmapDrawable) view_.getResources().getDrawable(R.drawable.player_alejandromagno)).getBitmap(), move+sh+30, 0, 20);
		

		if(pressed2_) paint_.setMaskFilter(blur_);
		paint_.setColor(0x80B0B0B0);
		canvas_.drawRect(X(sh+60), Y(0),  X(sh+80), Y(20), paint_);
		paint_.setMaskFilter(null);
		drawText(30, "", 60+sh, 24, Color.YELLOW);
		imageHfix(((BitmapDrawable) view_.getResources().getDrawable(R.drawable.player_carlomagno)).getBitmap(), move+sh+70, 0, 20);

		if(pressed3_) paint_.setMaskFilter(blur_);
		paint_.setColor(0x80B0B0B0);
		canvas_.drawRect(X( sh+20), Y(30),  X(sh+40), Y(50), paint_);
		paint_.setMaskFilter(null);
		drawText(30, "", 60+sh, 24, Color.YELLOW);
		imageHfix(((BitmapDrawable) view_.getResources().getDrawable(R.drawable.player_david)).getBitmap(), move+sh+30, 30, 50);
		// The near-opaque overlay is drawn after the portrait so that it hides a locked opponent.
		if(locked3_) {
			paint_.setColor(0xF0101010);
			canvas_.drawRect(X( sh+20), Y(30),  X(sh+40), Y(50), paint_);
		}

		if(pressed4_) paint_.setMaskFilter(blur_);
		paint_.setColor(0x80B0A0B0);
		canvas_.drawRect(X(sh+60), Y(30),  X(sh+80), Y(50), paint_);
		paint_.setMaskFilter(null);
		drawText(30, "", 60+sh, 24, Color.YELLOW);
		imageHfix(((BitmapDrawable) view_.getResources().getDrawable(R.drawable.player_juliocesar)).getBitmap(), move+sh+70, 30, 50);
		if(locked4_) {
			paint_.setColor(0xF0101010);
			canvas_.drawRect(X( sh+60), Y(30),  X(sh+80), Y(50), paint_);
		}


		if(pressed5_) paint_.setMaskFilter(blur_);
		paint_.setColor(0x80B0B0B0);
		canvas_.drawRect(X( sh+20), Y(60),  X(sh+40), Y(80), paint_);
		paint_.setMaskFilter(null);
		drawText(30, "", 60+sh, 24, Color.YELLOW);
		imageHfix(((BitmapDrawable) view_.getResources().getDrawable(R.drawable.player_shakespeare)).getBitmap(), move+sh+30, 60, 80);
		if(locked5_) {
			paint_.setColor(0xF0101010);
			canvas_.drawRect(X( sh+20), Y(60),  X(sh+40), Y(80), paint_);
		}

		if(pressed6_) paint_.setMaskFilter(blur_);
		paint_.setColor(0x80B0B0B0);
		canvas_.drawRect(X(sh+60), Y( 60),  X(sh+80), Y(80), paint_);
		paint_.setMaskFilter(null);
		drawText(30, "", 60+sh, 24, Color.YELLOW);
		imageHfix(((BitmapDrawable) view_.getResources().getDrawable(R.drawable.player_isabel)).getBitmap(), move+sh+70, 60, 80);
		if(locked6_) {
			paint_.setColor(0xF0101010);
			canvas_.drawRect(X( sh+60), Y(60),  X(sh+80), Y(80), paint_);
		}

		if(pressed7_) paint_.setMaskFilter(blur_);
		paint_.setColor(0x80B0B0B0);
		canvas_.drawRect(X( sh+20), Y(90),  X(sh+40), Y(110), paint_);
		paint_.setMaskFilter(null);
		drawText(30, "", 60+sh, 24, Color.YELLOW);
		imageHfix(((BitmapDrawable) view_.getResources().getDrawable(R.drawable.player_carlosiii)).getBitmap(), move+sh+30, 90, 110);
		if(locked7_) {
			paint_.setColor(0xF0101010);
			canvas_.drawRect(X( sh+20), Y(90),  X(sh+40), Y(110), paint_);
		}

		if(pressed8_) paint_.setMaskFilter(blur_);
		paint_.setColor(0x80B0A0B0);
		canvas_.drawRect(X(sh+60), Y(90),  X(sh+80), Y(110), paint_);
		paint_.setMaskFilter(null);
		drawText(30, "", 60+sh, 24, Color.YELLOW);
		imageHfix(((BitmapDrawable) view_.getResources().getDrawable(R.drawable.player_napoleon)).getBitmap(), move+sh+70, 90, 110);
		if(locked8_) {
			paint_.setColor(0xF0101010);
			canvas_.drawRect(X( sh+60), Y(90),  X(sh+80), Y(110), paint_);
		}
		
		displayScreen();
	}
	
	@Override
	public void touch(float x, float y) {
		// Hit tests use the rest position with no sh or move offset. The eight rectangles do not
		// overlap, so at most one flag can be true.
		pressed1_ = x > X(20) && x < X(40) && y > Y(0) && y < Y(20);
		pressed2_ = x > X(60) && x < X(80) && y > Y(0) && y < Y(20);
		// The !locked3_ test keeps a locked button from registering a press, so touching it
		// neither exits nor plays the sound.
		pressed3_ = x > X(20) && x < X(40) && y > Y(30) && y < Y(50) && !locked3_;
		pressed4_ = x > X(60) && x < X(80) && y > Y(30) && y < Y(50) && !locked4_;
		pressed5_ = x > X(20) && x < X(40) && y > Y(60) && y < Y(80) && !locked5_;
		pressed6_ = x > X(60) && x < X(80) && y > Y(60) && y < Y(80) && !locked6_;
		pressed7_ = x > X(20) && x < X(40) && y > Y(90) && y < Y(110) && !locked7_;
		pressed8_ = x > X(60) && x < X(80) && y > Y(90) && y < Y(110) && !locked8_;
		// A touch outside every button leaves all the flags false, and the screen keeps running.
		if(pressed1_ || pressed2_ || pressed3_ || pressed4_ || pressed5_ || pressed6_ || pressed7_ || pressed8_) {
			ChisView.getSoundsManager().on(SoundsManager.Sound.MENU_SELECTION);
			exit();
		}
	}
	@Override
	public int result() {
		// Maps the single true flag to its opponent number. If no flag is set, it falls back to
		// the base class result.
		return pressed1_ ? 1 :
			   pressed2_ ? 2 : 
			   pressed3_ ? 3 :
			   pressed4_ ? 4 :
			   pressed5_ ? 5 :
			   pressed6_ ? 6 :
			   pressed7_ ? 7 :
			   pressed8_ ? 8 : super.result();
	}

}
