/*
 * Shows a menu of four championship rows over a cover image, lets the player pick one by touch,
 * and keeps whether rows 2 to 4 are locked in the view's shared preferences. The constructor reads
 * the lock flags, unlockChampionship clears one, and saveLocks writes all three back. runScreen
 * slides the menu in, repaints it until exiting_ or forceTerminate_ is set, then slides it out.
 * touch sets the pressed flag of the row under the finger and calls exit(), and result() turns
 * that flag into a number from 1 to 4. Picking the second row opens a dialog instead of ending the
 * screen.
 */
package com.selletro.chisfree.screens;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;

import com.selletro.chisfree.ChisView;
import com.selletro.chisfree.R;
import com.selletro.chisfree.Screen;
import com.selletro.chisfree.SoundsManager;

/**
 * The championship screen
 * You set protected members, and the result() method will tell you
 * which one has been selected. The screen itself handles the UI.
 */
public class Championship extends Screen {

	/**
	 * Set by touch for the row under the finger and read by paint for the blur and by result().
	 * Because the row bands don't overlap, at most one flag is true after a touch.
	 */
	protected boolean pressed1_;
	protected boolean pressed2_;
	protected boolean pressed3_;
	protected boolean pressed4_;
	/**
	 * One shared filter, applied only to the background rectangle of the pressed row.
	 */
	protected BlurMaskFilter blur_ = new BlurMaskFilter(20, BlurMaskFilter.Blur.NORMAL);
	/**
	 * True means the row is dimmed and cannot be pressed; row 1 has no lock flag.
	 */
	protected boolean locked2_;
	protected boolean locked3_;
	protected boolean locked4_;
	protected Bitmap cover_; // cover image

	public Championship(ChisView view) {
		super(view);

		SharedPreferences prefs = view.getPreferences();
		
		// locked state
		locked2_ = prefs.getBoolean("Championship_2_Locked", true);
		locked3_ = prefs.getBoolean("Championship_3_Locked", true);
		locked4_ = prefs.getBoolean("Championship_4_Locked", true);
	}
	
	/**
	 * Unlock a championship silently
	 */
	public void unlockChampionship(int championship) {
		// parse
		switch (championship) {
			// Only 2, 3 and 4 are handled; any other number leaves the flags unchanged, but
			// saveLocks still rewrites them.
			case 2: locked2_ = false; break;
			case 3: locked3_ = false; break;
			case 4: locked4_ = false; break;
		}
		
		// now save
		saveLocks();
	}
	
	/**
	 * Save lock status
	 */
	protected void saveLocks() {
		// The keys must match the ones the constructor reads, or the locks fall back to their
		// default of true on the next start.
		SharedPreferences.Editor editor = view_.getPreferences().edit();
		// set
		editor.putBoolean("Championship_2_Locked", locked2_);
		editor.putBoolean("Championship_3_Locked", locked3_);
		editor.putBoolean("Championship_4_Locked", locked4_);
		// commit() writes synchronously on the calling thread; its boolean result is ignored.
		editor.commit();
	}

	/**
	 * Clears the pressed flags first, so an earlier choice is neither drawn blurred nor returned
	 * again. It then animates in, loops, and animates out.
	 */
	@Override
	protected void runScreen() {
		// reset pressed state
		pressed1_ = pressed2_ = pressed3_ = pressed4_ = false;

		// load
		cover_ = ((BitmapDrawable)view_.getResources().getDrawable(R.drawable.chis_cover)).getBitmap();

		// transition
		for (float i = -200; i <= -1; i /= 2) {
			// The entry offset halves each frame: -200, -100, -50, -25, -12.5, -6.25, -3.125,
			// -1.5625. The next value, -0.78, is above -1 and ends the loop, so eight frames run
			// before the still frame at 0.
			paint(i);
			delay(5);
		}

		// frame loop
		while (!exiting_ && !forceTerminate_) {
			// Repaints with no delay until touch calls exit() or the screen is forced to end.
			paint(0);
		}

		// exit transition
		if (result_ == -1) {
			// A result_ of -1 slides the menu back out through -1, -2, ... -128. Doubling to -256
			// passes -200 and stops the loop.
			for (float i = -1; i >= -200; i *= 2) {
				paint(i);
				delay(5);
			}				
		} else {
			// the opposite
			for (float i = 1; i <= 200; i *= 2) {
				// Any other result slides out the other way, through offsets 1 to 128.
				paint(i);
				delay(5);
			}			
		}
	}

	/**
	 * Paint screen
	 */
	protected void paint(float sh) {
		// the contents
		final float spread = 90;
		// Row k spans min + separation*k to min + separation*(k+1), from x 10 to spread. With min
		// 10 the rows cover y 10-35, 35-60, 60-85 and 85-110, the same bands touch tests.
		final float separation = 25;
		final float min = 10;
		
		// the background
		imageHfix(cover_, 50, -20, 120);

		// contents
		final float w = Math.abs((System.currentTimeMillis() / 100) %10 - 5f)/10f;

		// caption
		paint_.setColor(0x80FF8020);
		// w wobbles the caption and row images sideways. (millis/100)%10 runs from 0 to 9, and
		// |n-5|/10 turns that into 0 to 0.5 in steps of 0.1 every 100 ms. For example, n=2 gives
		// 0.3. sh shifts everything by the transition offset.
		canvas_.drawRect(X(sh+5+w), Y(-10), X(sh+95+w), Y(115), paint_);
		drawText(35, view_.getContext().getString(R.string.select_championship), sh+50+w, 3, Color.WHITE);

		// body
		// clubs
		if (pressed1_) {
			paint_.setMaskFilter(blur_);
		}
		paint_.setColor(0x8000A000);
		canvas_.drawRect(X(sh+10), Y(min), X(sh+spread), Y(min+separation), paint_);
		// The filter must be cleared right after the rectangle, or this row's text and image and
		// every later row would also be drawn blurred.
		paint_.setMaskFilter(null);
		drawText(30, view_.getContext().getString(R.string.clubs), sh + 25, min+14, Color.YELLOW);
		drawText(30, view_.getContext().getString(R.string.season), sh + 75, min+14, Color.YELLOW);
		imageHfix(((BitmapDrawable)view_.getResources().getDrawable(R.drawable.difficulty_level_1)).getBitmap(), sh+50+w, min, min+separation);
		
		// swords
		if (pressed2_) {
			paint_.setMaskFilter(blur_);
		}
		paint_.setColor(0x800000A0);
		canvas_.drawRect(X(sh+10), Y(min+separation), X(sh+spread), Y(min+separation*2), paint_);
		paint_.setMaskFilter(null);
		drawText(30, view_.getContext().getString(R.string.swords), sh + 25, min+14+separation, Color.YELLOW);
		drawText(30, view_.getContext().getString(R.string.season), sh + 75, min+14+separation, Color.YELLOW);
		imageHfix(((BitmapDrawable)view_.getResources().getDrawable(R.drawable.difficulty_level_2)).getBitmap(), sh+50+w, min+separation, min+separation*2);
		
		// locked
		if (locked2_) {
			// Drawn after the row, so the darker translucent box covers its text and image. touch
			// also ignores this row while locked2_ is true.
			paint_.setColor(0xA0202020);
			canvas_.drawRect(X(sh+10), Y(min+separation), X(sh+spread), Y(min+separation*2), paint_);
		}
		
		// cups
		if (pressed3_) {
			paint_.setMaskFilter(blur_);
		}
		paint_.setColor(0x80A00000);
		canvas_.drawRect(X(sh+10), Y(min+separation*2), X(sh+spread), Y(min+separation*3), paint_);
		paint_.setMaskFilter(null);
		drawText(30, view_.getContext().getString(R.string.cups), sh + 25, min+14+separation*2, Color.YELLOW);
		drawText(30, view_.getContext().getString(R.string.season), sh + 75, min+14+separation*2, Color.YELLOW);
		imageHfix(((BitmapDrawable)view_.getResources().getDrawable(R.drawable.difficulty_level_3)).getBitmap(), sh+50+w, min+separation*2, min+separation*3);

		// locked
		if (locked3_) {
			paint_.setColor(0xA0202020);
			canvas_.drawRect(X(sh+10), Y(min+separation*2), X(sh+spread), Y(min+separation*3), paint_);
		}

		// coins
		if (pressed4_) {
			paint_.setMaskFilter(blur_);
		}
		paint_.setColor(0x80A0A000);
		canvas_.drawRect(X(sh+10), Y(min+separation*3), X(sh+spread), Y(min+separation*4), paint_);
		paint_.setMaskFilter(null);
		drawText(30, view_.getContext().getString(R.string.coins), sh + 25, min+14+separation*3, Color.YELLOW);
		drawText(30, view_.getContext().getString(R.string.season), sh + 75, min+14+separation*3, Color.YELLOW);
		imageHfix(((BitmapDrawable)view_.getResources().getDrawable(R.drawable.difficulty_level_4)).getBitmap(), sh+50+w, min+separation*3, min+separation*4);

		// locked
		if (locked4_) {
			paint_.setColor(0xA0202020);
			canvas_.drawRect(X(sh+10), Y(min+separation*3), X(sh+spread), Y(min+separation*4), paint_);
		}

		// display
		displayScreen();
	}

	@Override
	public void touch(float x, float y) {
		// which button is pressed
		pressed1_ = x > X(10) && x < X(90) && y > Y(10) && y < Y(35);
		// Locked rows are excluded here, so touching them neither highlights the row nor exits.
		pressed2_ = x > X(10) && x < X(90) && y > Y(35) && y < Y(60) && !locked2_;
		pressed3_ = x > X(10) && x < X(90) && y > Y(60) && y < Y(85) && !locked3_;
		pressed4_ = x > X(10) && x < X(90) && y > Y(85) && y < Y(110) && !locked4_;

		// end
		if (pressed1_ || pressed2_ || pressed3_ || pressed4_) {
			// An unlocked second row does not end the screen. All flags are cleared, so result()
			// never reports 2 from this path, and a dialog is shown whose positive button calls
			// openStoreListing.
			if(pressed2_){// For free version
				
				// Reset all the "pressed" flags.
				pressed1_ = pressed2_ =  pressed3_ =  pressed4_ = false;
				
				// Display alert message with link to market
				String title = view_.getContext().getString(R.string.free_message_title);
				String message = view_.getContext().getString(R.string.free_message_text);
				String button1String = view_.getContext().getString(R.string.free_ok);
				String button2String = view_.getContext().getString(R.string.free_cancel);
				
				AlertDialog.Builder freeDialog = new AlertDialog.Builder(view_.getActivity()) ;
				freeDialog.setTitle(title);
				freeDialog.setMessage(message);
				freeDialog.setPositiveButton(button1String, new DialogInterface.OnClickListener() {			
					@Override
					public void onClick(DialogInterface dialog, int which) {
						openStoreListing();
					}
				});
				// A null listener means the negative button only dismisses the dialog.
				// setCancelable(false) stops the back key or an outside touch from dismissing it.
				freeDialog.setNegativeButton(button2String,  null);
				freeDialog.setCancelable(false);
				freeDialog.show();
				
				
			}
			else
			{
				// Rows 1, 3 and 4 play the selection sound and call exit() right away, with the
				// pressed flag left set for result().
				ChisView.getSoundsManager().on(SoundsManager.Sound.MENU_SELECTION);
				exit();
			}
		}
	}
	
	/**
	 * The flags are checked in row order and the first one set wins. With none set, the base class
	 * result is returned.
	 */
	@Override
	public int result() {
		// common translation
		if (pressed1_) {
			return 1;
		} else
		if (pressed2_) {
			return 2;
		} else
		if (pressed3_) {
			return 3;
		}else
		if(pressed4_) {
			return 4;
		}
		
		return super.result();
	}

}
