/*
 * Shows a four-by-three grid of card decks, lets the player touch one, and reports it as a number
 * from 1 to 12. The constructor builds the twelve Deck objects, sizes them to the view, and reads
 * lock flags from shared preferences; unlockDeck and saveLocks update and store those flags.
 * runScreen slides the grid in, repaints until exiting_ or forceTerminate_ is set, stops the sound
 * track, then slides out. paint draws each cell through paintDeck, touch marks the cell under the
 * finger and calls exit(), and result() maps the marked cell to its number.
 */
package com.selletro.chisfree.screens;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;

import com.selletro.chisfree.ChisView;
import com.selletro.chisfree.R;
import com.selletro.chisfree.Screen;
import com.selletro.chisfree.SoundsManager;
import com.selletro.chisfree.decks.Basic1;
import com.selletro.chisfree.decks.Basic2;
import com.selletro.chisfree.decks.Basic3;
import com.selletro.chisfree.decks.Cats1;
import com.selletro.chisfree.decks.Cats2;
import com.selletro.chisfree.decks.Cats3;
import com.selletro.chisfree.decks.Poker1;
import com.selletro.chisfree.decks.Poker2;
import com.selletro.chisfree.decks.Poker3;
import com.selletro.chisfree.decks.Spanish1;
import com.selletro.chisfree.decks.Spanish2;
import com.selletro.chisfree.decks.Spanish3;
import com.selletro.chisfree.game.Deck;

public class DeckChoose extends Screen {

	/**
	 * One flag per grid cell, in row-major order matching deck_. touch sets them, and paintDeck
	 * and result() read them.
	 */
	protected boolean[] pressed_ = new boolean[12];
	/**
	 * True hides a deck's cards and blocks touching it. Index 0 is never read from preferences, so
	 * it keeps the array default of false.
	 */
	protected boolean[] locked_ = new boolean[12];
	/**
	 * Indices 0-2 hold Basic, 3-5 Poker, 6-8 Spanish and 9-11 Cats, three per grid row.
	 */
	protected Deck[] deck_ = new Deck[12];
	protected BlurMaskFilter blur_ = new BlurMaskFilter(20, BlurMaskFilter.Blur.NORMAL);
	protected Bitmap cover_;

	public DeckChoose(ChisView view) {
		super(view);

		// initialize
		for (int b = 0; b < pressed_.length; b++) {
			// New boolean arrays already start false; this loop only makes the starting state
			// explicit.
			pressed_[b] = false;
		}
		
		// now let's see which ones are locked
		SharedPreferences prefs = view.getPreferences();
		for (int b = 1; b < locked_.length; b++) {
			// Missing keys read as true, so decks at indices 1 to 11 start locked on a fresh
			// install.
			locked_[b] = prefs.getBoolean("DeckChoose_" + String.valueOf(b) + "_Locked", true);
		}

		// build deck objects
		deck_[0] = new Basic1(view.getContext());
		deck_[1] = new Basic2(view.getContext());
		deck_[2] = new Basic3(view.getContext());
		deck_[3] = new Poker1(view.getContext());
		deck_[4] = new Poker2(view.getContext());
		deck_[5] = new Poker3(view.getContext());
		deck_[6] = new Spanish1(view.getContext());
		deck_[7] = new Spanish2(view.getContext());
		deck_[8] = new Spanish3(view.getContext());
		deck_[9] = new Cats1(view.getContext());
		deck_[10] = new Cats2(view.getContext());
		deck_[11] = new Cats3(view.getContext());

		// correct sizes
		for (int d = 0; d < deck_.length; d++) {
			// Every deck gets the view's width and height as they are when the screen is built.
			deck_[d].setScreenSize(view.getWidth(), view.getHeight());
		}
	}
	

	/**
	 * Unlock a particular deck silently
	 */
	public void unlockDeck(int deck) {
		// deck is 1-based, like the value result() returns, so this accepts 1 to 12 and clears
		// locked_[deck - 1]. Other values change nothing and write nothing.
		if (deck > 0 && deck <= locked_.length) {
			locked_[deck - 1] = false;
			// now save
			saveLocks();
		}
	}
	
	/**
	 * Save lock status
	 */
	protected void saveLocks() {
		SharedPreferences.Editor editor = view_.getPreferences().edit();
		// set
		for (int b = 1; b < locked_.length; b++) {
			// Writes only indices 1 to 11, the same keys the constructor reads.
			editor.putBoolean("DeckChoose_" + String.valueOf(b) + "_Locked", locked_[b]);
		}
		editor.commit();
	}
	
	@Override
	protected void runScreen() {
		// reset pressed state
		for (int b = 0; b < pressed_.length; b++) {
			pressed_[b] = false;
		}

		// load
		cover_ = ((BitmapDrawable)view_.getResources().getDrawable(R.drawable.chis_cover)).getBitmap();

		// transition
		for (float i = -200; i <= -1; i /= 2) {
			// The same entry slide as the other menus: eight frames halving from -200 to -1.5625,
			// each followed by delay(5).
			paint(i);
			delay(5);
		}

		// frame loop
		while (!exiting_ && !forceTerminate_) {
			// Repainted without delay until the screen exits.
			paint(0);
		}

		// turn off background sound
		ChisView.getSoundsManager().off(SoundsManager.Sound.SOUND_TRACK);
		
		// exit transition
		if (result_ == -1) {
			// The sound track is switched off above whether or not a deck was chosen. A result_ of
			// -1 slides back through offsets -1 to -128; any other result slides through 1 to 128.
			for (float i = -1; i >= -200; i *= 2) {
				paint(i);
				delay(5);
			}				
		} else {
			// the opposite
			for (float i = 1; i <= 200; i *= 2) {
				paint(i);
				delay(5);
			}			
		}
	}

	/**
	 * Paint the screen
	 */
	protected void paint(float sh) {
		// The cover goes down first, so the caption box and the deck cells paint over it.
		paint_.setColor(Color.WHITE);
		imageHfix(cover_, 85, -20, 120);
		
		// caption
		final float w = Math.abs((System.currentTimeMillis() / 100) %10 - 5f)/10f;
		// Same wobble as the other menus: (millis/100)%10 of 7 gives |7-5|/10 = 0.2.
		paint_.setColor(0x80202020);
		canvas_.drawRect(X(sh+5+w), Y(-15), X(sh+95+w), Y(115), paint_);
		drawText(35, view_.getContext().getString(R.string.choose_deck), sh+45+5+w, -5, Color.WHITE);

		// decks
		// row 1
		paintDeck(0, sh, w, 10, 0);
		paintDeck(1, sh, w, 40, 0);
		paintDeck(2, sh, w, 70, 0);
		// row 2
		paintDeck(3, sh, w, 10, 30);
		paintDeck(4, sh, w, 40, 30);
		paintDeck(5, sh, w, 70, 30);
		// row 3
		paintDeck(6, sh, w, 10, 60);
		paintDeck(7, sh, w, 40, 60);
		paintDeck(8, sh, w, 70, 60);
		// row 4
		paintDeck(9, sh, w, 10, 90);
		paintDeck(10, sh, w, 40, 90);
		paintDeck(11, sh, w, 70, 90);

		// display
		displayScreen();
	}
	
	/**
	 * Paint one deck
	 */
	protected void paintDeck(int deckNum, float sh, float w, float x, float y) {
		// Only the background square of a pressed cell is blurred; the filter is cleared right
		// after, so the card images stay sharp.
		if (pressed_[deckNum]) {
			paint_.setMaskFilter(blur_);
		}
		paint_.setColor(0x80B0B0B0);
		canvas_.drawRect(X(sh+x), Y(y), X(sh+x+20), Y(y+20), paint_);
		paint_.setMaskFilter(null);
		drawText(30, "", sh + 60, 24, Color.YELLOW);
		// now draw cards (only if not locked)
		if (!locked_[deckNum]) {
			// Only unlocked decks show cards; locked ones show just the grey square. Card 0's back
			// sits 5 units in, while its front moves with w and wobbles over the back.
			canvas_.drawBitmap(deck_[deckNum].getCard(0).getBackImage(), null, new RectF(X(sh + x + 5), Y(y), X(sh + x + 20), Y(y+20)), paint_);
			canvas_.drawBitmap(deck_[deckNum].getCard(0).getFrontImage(), null, new RectF(X(sh + x + w), Y(y), X(sh + x + w + 15), Y(y+20)), paint_);
		}
	}

	@Override
	public void touch(float x, float y) {
		// position of 'pressed' boxes
		pressed_[0] = x > X(10) && x < X(30) && y > Y(0) && y < Y(20);
		pressed_[1] = x > X(40) && x < X(60) && y > Y(0) && y < Y(20) && !locked_[1];
		pressed_[2] = x > X(70) && x < X(90) && y > Y(0) && y < Y(20) && !locked_[2];
		pressed_[3] = x > X(10) && x < X(30) && y > Y(30) && y < Y(50) && !locked_[3];
		pressed_[4] = x > X(40) && x < X(60) && y > Y(30) && y < Y(50) && !locked_[4];
		pressed_[5] = x > X(70) && x < X(90) && y > Y(30) && y < Y(50) && !locked_[5];
		pressed_[6] = x > X(10) && x < X(30) && y > Y(60) && y < Y(80) && !locked_[6];
		pressed_[7] = x > X(40) && x < X(60) && y > Y(60) && y < Y(80) && !locked_[7];
		pressed_[8] = x > X(70) && x < X(90) && y > Y(60) && y < Y(80) && !locked_[8];
		pressed_[9] = x > X(10) && x < X(30) && y > Y(90) && y < Y(110) && !locked_[9];
		pressed_[10] = x > X(40) && x < X(60) && y > Y(90) && y < Y(110) && !locked_[10];
		pressed_[11] = x > X(70) && x < X(90) && y > Y(90) && y < Y(110) && !locked_[11];
		// which one?
		for (int b = 0; b < pressed_.length; b++) {
			// The cells don't overlap, so at most one flag is set. The first one found plays the
			// sound, exits and returns.
			if (pressed_[b]) {
				ChisView.getSoundsManager().on(SoundsManager.Sound.MENU_SELECTION);
				exit();
				return;
			}
		}
	}
	
	/**
	 * Index b maps to b + 1, so pressed_[5], the right cell of row 2, returns 6. With nothing
	 * pressed, the base class result is returned.
	 */
	@Override
	public int result() {
		// which one is pressed?
		for (int b = 0; b < pressed_.length; b++) {
			if (pressed_[b]) {
				return b + 1;
			}
		}
		
		// not found?
		return super.result();
	}
	
}
