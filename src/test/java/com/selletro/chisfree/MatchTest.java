package com.selletro.chisfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.Bitmap;

import com.selletro.chisfree.SoundsManager.Sound;
import com.selletro.chisfree.game.Player;
import com.selletro.chisfree.game.Table;
import com.selletro.chisfree.screens.DeckChoose;
import com.selletro.chisfree.screens.DifficultyLevel;
import com.selletro.chisfree.screens.GameMode;
import com.selletro.chisfree.screens.Income;
import com.selletro.chisfree.screens.OpponentChoose;
import com.selletro.chisfree.screens.Rules;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

/** Matches, their cancel, and pause and resume. */
public class MatchTest extends GameTest {

	/** Title to a single match against opponent 1 at level 1, with deck 1. */
	private void toSingleMatch() {
		toRules();
		go(50, 102, DeckChoose.class);
		host.tapUnits(20, 10);
		host.waitFor(() -> host.table() != null, 10000);
	}

	/** A won round against the computer, the score, the income, then the opponents. */
	@Test
	public void singleMatchAgainstComputer() {
		toSingleMatch();
		host.playRound(150000, 1);
		host.waitScreen(Match.class);
		Match match = (Match) host.screen();
		assertTrue(match.isFinished());
		assertTrue(match.getPoints() > 0);
		press(50, 105, Income.class);
		press(50, 105, OpponentChoose.class);
	}

	/** Each player plays his half; two fingers in one's own half are a fault. */
	@Test
	public void twoPlayerMatch() {
		host = Host.title();
		go(50, 70, GameMode.class);
		go(50, 85, Rules.class);
		go(50, 102, DeckChoose.class);
		host.tapUnits(20, 10);
		host.waitFor(() -> host.table() != null, 10000);
		Table table = host.table();
		Player player1 = ReflectionHelpers.getField(table, "player1_");
		Player player2 = ReflectionHelpers.getField(table, "player2_");
		assertEquals(Player.class, player2.getClass());
		host.tap2(48, 560, 432, 560);
		assertEquals(1, player1.getFault().getFaultCount());
		assertEquals(0, player2.getFault().getFaultCount());
		host.playRound(150000, 1, 2);
		host.waitScreen(Match.class);
		assertTrue(((Match) host.screen()).isFinished());
		press(50, 105, Rules.class);
	}

	/** Three Backs ask; no plays on, yes ends the match. */
	@Test
	public void cancelMatch() {
		toSingleMatch();
		host.back();
		host.back();
		assertNull(host.dialog());
		host.back();
		AlertDialog dialog = host.dialog();
		assertEquals(host.activity.getString(R.string.cancel_the_match), shadowOf(dialog).getTitle());
		host.press(AlertDialog.BUTTON_NEGATIVE);
		host.pass(1500);
		assertNotNull(host.table());
		host.back();
		host.back();
		host.back();
		host.press(AlertDialog.BUTTON_POSITIVE);
		host.waitScreen(OpponentChoose.class);
		assertNull(host.table());
	}

	private static int[] pixels(Bitmap frame) {
		int[] pixels = new int[frame.getWidth() * frame.getHeight()];
		frame.getPixels(pixels, 0, frame.getWidth(), 0, 0, frame.getWidth(), frame.getHeight());
		return pixels;
	}

	/**
	 * Leaving stops the sounds and freezes the screen; coming back resumes, and a sound
	 * not yet played still plays.
	 */
	@Test
	public void pauseAndResume() {
		host = Host.title();
		go(50, 70, GameMode.class);
		host.controller.pause();
		assertFalse(ChisView.getSoundsManager().isOn(Sound.SOUND_TRACK));
		host.pass(200);
		Bitmap before = host.frame();
		host.pass(600);
		assertTrue(Arrays.equals(pixels(before), pixels(host.frame())));
		host.controller.resume();
		host.waitFor(() -> !Arrays.equals(pixels(before), pixels(host.frame())), 3000);
		ChisView.getSoundsManager().on(Sound.FAULT);
		assertTrue(ChisView.getSoundsManager().isOn(Sound.FAULT));
		go(50, 55, DifficultyLevel.class);
	}
}
