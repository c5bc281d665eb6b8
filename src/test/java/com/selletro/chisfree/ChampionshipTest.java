/*
 * Drives the whole game under Robolectric from its title screen, tapping points in the screens'
 * own units through GameTest's go and press helpers and Host. It then checks what the game wrote
 * to its shared preferences, the buy dialog and store intent it raises, and how it ends. Tests
 * that need later levels either call GameControl.unlockLevel or seed a beaten opponent before
 * navigating. GameTest's @After stops the game thread after each test.
 */
package com.selletro.chisfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;

import com.selletro.chisfree.SoundsManager.Sound;
import com.selletro.chisfree.screens.Championship;
import com.selletro.chisfree.screens.DeckChoose;
import com.selletro.chisfree.screens.DifficultyLevel;
import com.selletro.chisfree.screens.GameMode;
import com.selletro.chisfree.screens.Income;
import com.selletro.chisfree.screens.OpponentChoose;
import com.selletro.chisfree.screens.OpponentSeason;
import com.selletro.chisfree.screens.Rules;
import com.selletro.chisfree.screens.SceneReview;
import com.selletro.chisfree.screens.Trophy;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

/** The championship, progress kept between runs, and the end. */
public class ChampionshipTest extends GameTest {

	/**
	 * With opponent 1 beaten, winning against opponent 2 completes season 1: the win and
	 * its income are stored, the trophy shows and level 2 opens.
	 */
	@Test
	public void winningLastOpponentCompletesSeason() {
		host = Host.title();
		// Opponent 1 of season 1 is marked beaten before the championship opens, so the win over
		// opponent 2 is the one that completes the season.
		new OpponentSeason(host.view, 1).beatOpponent(1);
		go(50, 70, GameMode.class);
		go(50, 25, Championship.class);
		go(50, 22, OpponentSeason.class);
		go(70, 10, SceneReview.class);
		SceneReview review = (SceneReview) host.screen();
		// The review's direction has no getter, so it is read by reflection: the left tap leaves
		// flyForward_ false and the right one sets it.
		host.tapUnits(15, 105);
		assertFalse(ReflectionHelpers.<Boolean>getField(review, "flyForward_"));
		host.tapUnits(85, 105);
		assertTrue(ReflectionHelpers.<Boolean>getField(review, "flyForward_"));
		go(50, 105, Match.class);
		// The match may not take the first tap, so it is repeated every half second until the
		// round's table exists, for up to 20 seconds.
		host.waitFor(() -> {
			host.tapUnits(50, 105);
			host.pass(500);
			return host.table() != null;
		}, 20000);
		// Only seat 1 is played by the test; the computer plays seat 2, and the round must be won
		// within 150 seconds.
		host.playRound(150000, 1);
		host.waitScreen(Match.class);
		press(50, 105, Income.class);
		press(50, 105, Trophy.class);
		press(87, 95, Championship.class);

		// Each default is the opposite of the expected value, so an absent key fails its assertion
		// just as a wrong value does.
		SharedPreferences prefs = host.view.getPreferences();
		assertTrue(prefs.getBoolean("OpponentSeason_1_Beat_Level1", false));
		assertTrue(prefs.getInt("IncomeAccumulated_Level1", 0) > 0);
		assertFalse(prefs.getBoolean("Championship_2_Locked", true));
		assertFalse(prefs.getBoolean("DifficultyLevel_2_Locked", true));
		assertFalse(prefs.getBoolean("OpponentChoose_3_Locked", true));
		assertFalse(prefs.getBoolean("DeckChoose_1_Locked", true));
		assertFalse(prefs.getBoolean("OpponentSeason_2_Locked", true));
	}

	/** Season 2 answers with the buy dialog, whose OK opens the full version's listing. */
	@Test
	public void secondSeasonOffersFullVersion() {
		host = Host.title();
		host.control().unlockLevel(2);
		go(50, 70, GameMode.class);
		go(50, 25, Championship.class);
		host.tapUnits(50, 72);
		host.pass(500);
		assertTrue(host.screen() instanceof Championship);
		host.tapUnits(50, 47);
		AlertDialog dialog = host.dialog();
		assertEquals(host.activity.getString(R.string.free_message_title), shadowOf(dialog).getTitle());
		host.press(AlertDialog.BUTTON_POSITIVE);
		// The buy dialog's OK starts a VIEW intent for the store link.
		Intent intent = shadowOf(host.activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("market://details?id=com.selletro.chis", intent.getDataString());
		assertTrue(host.screen() instanceof Championship);
		// From here Robolectric requires an activity to resolve each started intent, and none
		// resolves the store link, so the second OK runs the failing start and must leave the
		// championship running.
		shadowOf(host.activity.getApplication()).checkActivities(true);
		host.tapUnits(50, 47);
		host.press(AlertDialog.BUTTON_POSITIVE);
		assertTrue(host.screen() instanceof Championship);
	}

	/** What one run unlocks, the next one offers. */
	@Test
	public void unlocksKeptBetweenRuns() {
		host = Host.title();
		host.control().unlockLevel(2);
		// Ending the game leaves its preferences in place, and the second Host.title builds a new
		// activity that reads them again.
		host.end();
		host = Host.title();
		go(50, 70, GameMode.class);
		go(50, 55, DifficultyLevel.class);
		go(50, 47, OpponentChoose.class);
		go(30, 40, Rules.class);
		go(50, 102, DeckChoose.class);
		host.tapUnits(50, 10);
		host.waitFor(() -> host.table() != null, 10000);
		// The screen's result is the deck picked, so 2 shows that the previous run's unlock still
		// holds.
		assertEquals(2, host.screen().result());
	}

	/** Destroying the activity stops the sounds and the game and ends the process. */
	@Test
	public void quitEndsGame() {
		host = Host.title();
		GameControl control = host.control();
		// quit swallows the ThreadDeath thrown when Host's security manager catches the game's
		// System.exit.
		host.quit();
		assertEquals(0, (int) Host.exitStatus);
		assertFalse(ChisView.getSoundsManager().isOn(Sound.SOUND_TRACK));
		// The game thread must end on its own within five seconds.
		host.waitFor(() -> !control.isAlive(), 5000);
	}
}
