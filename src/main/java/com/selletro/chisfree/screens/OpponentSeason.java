/*
 * Shows a selection board of eight opponents in a two-column, four-row grid and stores, per
 * opponent, whether it is locked and whether it has been beaten at each of four levels. The
 * constructor loads these flags from shared preferences and saveState writes all of them back.
 * runScreen slides the board in, repaints until a touch or termination, then slides it out. touch
 * records which square was hit and exits, and result then turns that square into a 1-based
 * opponent number. The owner can call unlockOpponent and beatOpponent to change progress and
 * isSeasonComplete to check it.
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

public class OpponentSeason extends Screen {
	protected Bitmap cover_;
	/**
	 * One flag per grid square, index 0 to 7 in row-major order, left column first; set by touch
	 * and read by paint and result.
	 */
	protected boolean[] pressed_ = new boolean[8];
	protected boolean[] locked_ = new boolean[8];
	/**
	 * Beaten flags for level 1; beat2_ to beat4_ hold the same for levels 2 to 4, and level_ picks
	 * which array is used.
	 */
	protected boolean[] beat1_ = new boolean[8];
	protected boolean[] beat2_ = new boolean[8];
	protected boolean[] beat3_ = new boolean[8];
	protected boolean[] beat4_ = new boolean[8];
	protected int level_;
	/**
	 * Blur radius 20, applied only to the square that is currently pressed.
	 */
	protected BlurMaskFilter blur_ = new BlurMaskFilter(20, BlurMaskFilter.Blur.NORMAL);
	
	public OpponentSeason(ChisView game, int level) {
		super(game);
		level_ = level;
		SharedPreferences settings = game.getPreferences();
		// Keys are built from the 0-based index, e.g. "OpponentSeason_3_Locked" for the fourth
		// square; saveState must use exactly the same keys.
		for (int i = 0; i < locked_.length; ++i) {
			pressed_[i] = false;
			boolean defaultLock = true;
			// With no saved value, only the first two opponents start unlocked.
			if (i == 0 || i == 1) {
				defaultLock = false;
			}
			locked_[i] = settings.getBoolean("OpponentSeason_" + String.valueOf(i) + "_Locked", defaultLock);
			beat1_[i] = settings.getBoolean("OpponentSeason_" + String.valueOf(i) + "_Beat_Level1", false);
			beat2_[i] = settings.getBoolean("OpponentSeason_" + String.valueOf(i) + "_Beat_Level2", false);
			beat3_[i] = settings.getBoolean("OpponentSeason_" + String.valueOf(i) + "_Beat_Level3", false);
			beat4_[i] = settings.getBoolean("OpponentSeason_" + String.valueOf(i) + "_Beat_Level4", false);
		}
	}
	
	/**
	 * Takes a 1-based opponent number; values outside 1 to 8 are ignored and nothing is saved.
	 */
	public void unlockOpponent(int opponent) {
		if (opponent >= 1 && opponent <= locked_.length) {
			locked_[opponent-1] = false;
			saveState();
		}
	}
	
	/**
	 * Marks the 1-based opponent as beaten for the current level_ only. A level outside 1 to 4
	 * changes no flag, but the state is still saved.
	 */
	public void beatOpponent(int opponent) {
		if (opponent >= 1 && opponent <= beat1_.length) {
			switch (level_) {
			case 1:
				beat1_[opponent-1] = true;
				break;
			case 2:
				beat2_[opponent-1] = true;
				break;
			case 3:
				beat3_[opponent-1] = true;
				break;
			case 4:
				beat4_[opponent-1] = true;
				break;
			}
			
			saveState();
		}
	}
	
	/**
	 * Locked opponents are skipped, so the season counts as complete once every unlocked opponent
	 * is beaten at level_. A level_ outside 1 to 4 matches no case and returns true.
	 */
	public boolean isSeasonComplete() {
		for (int i = 0; i < locked_.length; ++i) {
			switch (level_) {
			case 1:
				if (!beat1_[i] && !locked_[i]) {
					return false;
				}
				break;
			case 2:
				if (!beat2_[i] && !locked_[i]) {
					return false;
				}
				break;
			case 3:
				if (!beat3_[i] && !locked_[i]) {
					return false;
				}
				break;
			case 4:
				if (!beat4_[i] && !locked_[i]) {
					return false;
				}
				break;
			}
		}
		
		return true;
	}
	
	protected void saveState() {
		SharedPreferences.Editor settings = view_.getPreferences().edit();
		for (int i = 0; i < locked_.length; ++i) {
			settings.putBoolean("OpponentSeason_" + String.valueOf(i) + "_Locked", locked_[i]);
			settings.putBoolean("OpponentSeason_" + String.valueOf(i) + "_Beat_Level1", beat1_[i]);
			settings.putBoolean("OpponentSeason_" + String.valueOf(i) + "_Beat_Level2", beat2_[i]);
			settings.putBoolean("OpponentSeason_" + String.valueOf(i) + "_Beat_Level3", beat3_[i]);
			settings.putBoolean("OpponentSeason_" + String.valueOf(i) + "_Beat_Level4", beat4_[i]);
		}
		// commit writes synchronously, so the flags are on disk before the call returns.
		settings.commit();
	}

	@Override
	protected void runScreen() {
		// Clears choices left from an earlier run so result cannot report a stale selection.
		for (int i = 0; i < pressed_.length; ++i) {
			pressed_[i] = false;
		}
		cover_ = ((BitmapDrawable)view_.getResources().getDrawable(R.drawable.chis_cover)).getBitmap();
		// The entry slide halves pos each frame: -200, -100, -50, -25, -12.5, -6.25, -3.125,
		// -1.5625 are painted, and the loop stops at -0.78125, giving eight frames that ease in
		// from the left.
		float pos = - 200;
		while (pos <= -1) {
			paint(pos);
			delay(5);
			pos /= 2;
		}
		// Redraws continuously at offset 0 until touch calls exit or the screen is forced to
		// terminate.
		while (!exiting_ && !forceTerminate_) {
			paint(0);
		}
		// A result_ of -1 slides the board back out to the left; any other result slides it right.
		// Both double pos from 1 to 128 in eight frames and stop at 256.
		if (result_ == -1) {
			pos = -1;
			while (pos >= -200) {
				paint(pos);
				delay(5);
				pos *= 2;
			}
		} else {
			pos = 1;
			while (pos <= 200) {
				paint(pos);
				delay(5);
				pos *= 2;
			}
		}

	}

	/**
	 * pos is a horizontal offset added to every element so the whole board moves as one during the
	 * slides.
	 */
	protected void paint(float pos) {
		// background
		paint_.setColor(Color.WHITE);
		imageHfix(cover_, 50, -20, 120);
		// images		
		float timer = (System.currentTimeMillis() / 100) % 10;
		float time = Math.abs(timer - 5) / 10;
		paint_.setColor(0x80202020);
		canvas_.drawRect(X(10 + time + pos), Y(-15), X(90 + time + pos), Y(115), paint_);
		drawText(35, view_.getContext().getString(R.string.next_opponent), 50 + time + pos, -5, Color.WHITE);
		
		boolean[] beat;
		switch (level_) {
		case 1:
			beat = beat1_;
			break;
		case 2:
			beat = beat2_;
			break;
		case 3:
			beat = beat3_;
			break;
		case 4:
			beat = beat4_;
			break;
		// A level_ outside 1 to 4 shows level-1 progress.
		default:
			beat = beat1_;
		}
		
		// The blur is set only for this square's fill and cleared straight after, so the portrait
		// and text are drawn sharp.
		if (pressed_[0]) {
			paint_.setMaskFilter(blur_);
		}
		// Green fill for a beaten opponent, grey otherwise, both half transparent.
		paint_.setColor(beat[0] ? 0x8000b000 : 0x80b0b0b0);
		canvas_.drawRect(X(20 + pos), Y(0), X(40 + pos), Y(20), paint_);
		paint_.setMaskFilter(null);
		drawText(30, "", 60 + pos, 24, Color.YELLOW);
		imageHfix(((BitmapDrawable)view_.getResources().getDrawable(R.drawable.player_alejandromagno)).getBitmap(), 30 + time + pos, 0, 20);
		
		if (pressed_[1]) {
			paint_.setMaskFilter(blur_);
		}
		paint_.setColor(beat[1] ? 0x8000b000 : 0x80b0b0b0);
		canvas_.drawRect(X(60 + pos), Y(0), X(80 + pos), Y(20), paint_);
		paint_.setMaskFilter(null);
		drawText(30, "", 60 + pos, 24, Color.YELLOW);
		imageHfix(((BitmapDrawable)view_.getResources().getDrawable(R.drawable.player_carlomagno)).getBitmap(), 70 + time + pos, 0, 20);
		
		if (pressed_[2]) {
			paint_.setMaskFilter(blur_);
		}
		paint_.setColor(beat[2] ? 0x8000b000 : 0x80b0b0b0);
		canvas_.drawRect(X(20 + pos), Y(30), X(40 + pos), Y(50), paint_);
		paint_.setMaskFilter(null);
		drawText(30, "", 60 + pos, 24, Color.YELLOW);
		imageHfix(((BitmapDrawable)view_.getResources().getDrawable(R.drawable.player_david)).getBitmap(), 30 + time + pos, 30, 50);
		
		// A nearly opaque dark box drawn after the portrait hides a locked opponent. Squares 0 and
		// 1 get no such box.
		if (locked_[2]) {
			paint_.setColor(0xf0101010);
			canvas_.drawRect(X(20 + pos), Y(30), X(40 + pos), Y(50), paint_);
		}
		
		if (pressed_[3]) {
			paint_.setMaskFilter(blur_);
		}
		paint_.setColor((beat[3] ? 0x8000b000 : 0x80b0b0b0));
		canvas_.drawRect(X(60 + pos), Y(30), X(80 + pos), Y(50), paint_);
		paint_.setMaskFilter(null);
		drawText(30, "", 60 + pos, 24, Color.YELLOW);
		imageHfix(((BitmapDrawable)view_.getResources().getDrawable(R.drawable.player_juliocesar)).getBitmap(), 70 + time + pos, 30, 50);
		
		if (locked_[3]) {
			paint_.setColor(0xf0101010);
			canvas_.drawRect(X(60 + pos), Y(30), X(80 + pos), Y(50), paint_);
		}
		
		if (pressed_[4]) {
			paint_.setMaskFilter(blur_);
		}
		paint_.setColor((beat[4] ? 0x8000b000 : 0x80b0b0b0));
		canvas_.drawRect(X(20 + pos), Y(60), X(40 + pos), Y(80), paint_);
		paint_.setMaskFilter(null);
		drawText(30, "", 60 + pos, 24, Color.YELLOW);
		imageHfix(((BitmapDrawable)view_.getResources().getDrawable(R.drawable.player_shakespeare)).getBitmap(), 30 + time + pos, 60, 80);
		
		if (locked_[4]) {
			paint_.setColor(0xf0101010);
			canvas_.drawRect(X(20 + pos), Y(60), X(40 + pos), Y(80), paint_);
		}
		
		if (pressed_[5]) {
			paint_.setMaskFilter(blur_);
		}
		paint_.setColor(beat[5] ? 0x8000b000 : 0x80b0b0b0);
		canvas_.drawRect(X(60 + pos), Y(60), X(80 + pos), Y(80), paint_);
		paint_.setMaskFilter(null);
		drawText(30, "", 60 + pos, 24, Color.YELLOW);
		imageHfix(((BitmapDrawable)view_.getResources().getDrawable(R.drawable.player_isabel)).getBitmap(), 70 + time + pos, 60, 80);
		
		if (locked_[5]) {
			paint_.setColor(0xf0101010);
			canvas_.drawRect(X(60 + pos), Y(60), X(80 + pos), Y(80), paint_);
		}
		
		if (pressed_[6]) {
			paint_.setMaskFilter(blur_);
		}
		paint_.setColor(beat[6] ? 0x8000b000 : 0x80b0b0b0);
		canvas_.drawRect(X(20 + pos), Y(90), X(40 + pos), Y(110), paint_);
		paint_.setMaskFilter(null);
		drawText(30, "", 60 + pos, 24, Color.YELLOW);
		imageHfix(((BitmapDrawable)view_.getResources().getDrawable(R.drawable.player_carlosiii)).getBitmap(), 30 + time + pos, 90, 110);
		
		if (locked_[6]) {
			paint_.setColor(0xf0101010);
			canvas_.drawRect(X(20 + pos), Y(90), X(40 + pos), Y(110), paint_);
		}
		
		if (pressed_[7]) {
			paint_.setMaskFilter(blur_);
		}
		paint_.setColor(beat[7] ? 0x8000b000 : 0x80b0b0b0);
		canvas_.drawRect(X(60 + pos), Y(90), X(80 + pos), Y(110), paint_);
		paint_.setMaskFilter(null);
		drawText(30, "", 60 + pos, 24, Color.YELLOW);
		imageHfix(((BitmapDrawable)view_.getResources().getDrawable(R.drawable.player_napoleon)).getBitmap(), 70 + time + pos, 90, 110);
		
		if (locked_[7]) {
			paint_.setColor(0xf0101010);
			canvas_.drawRect(X(60 + pos), Y(90), X(80 + pos), Y(110), paint_);
		}
		
		// draw
		displayScreen();
	}
	
	@Override
	public void touch(float x, float y) {
		// Each square is hit-tested against the same bounds paint uses at offset 0. Locked squares
		// 2 to 7 can never count as pressed; squares 0 and 1 do not check locked_.
		pressed_[0] = x > X(20) && x < X(40) && y > Y(0) && y < Y(20);
		pressed_[1] = x > X(60) && x < X(80) && y > Y(0) && y < Y(20);
		pressed_[2] = x > X(20) && x < X(40) && y > Y(30) && y < Y(50) && !locked_[2];
		pressed_[3] = x > X(60) && x < X(80) && y > Y(30) && y < Y(50) && !locked_[3];
		pressed_[4] = x > X(20) && x < X(40) && y > Y(60) && y < Y(80) && !locked_[4];
		pressed_[5] = x > X(60) && x < X(80) && y > Y(60) && y < Y(80) && !locked_[5];
		pressed_[6] = x > X(20) && x < X(40) && y > Y(90) && y < Y(110) && !locked_[6];
		pressed_[7] = x > X(60) && x < X(80) && y > Y(90) && y < Y(110) && !locked_[7];
		// Any hit plays the selection sound and exits once, even though only one square can match
		// a single point.
		for (int i = 0; i < pressed_.length; ++i) {
			if (pressed_[i]) {
				ChisView.getSoundsManager().on(SoundsManager.Sound.MENU_SELECTION);
				exit();
				break;
			}
		}
	}
	
	@Override
	public int result() {
		for (int i = 0; i < pressed_.length; ++i) {
			if (pressed_[i]) {
				return i + 1;
			}
		}
		return super.result();
	}
}
