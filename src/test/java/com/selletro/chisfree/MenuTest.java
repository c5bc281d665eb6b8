package com.selletro.chisfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;

import com.selletro.chisfree.screens.DeckChoose;
import com.selletro.chisfree.screens.DifficultyLevel;
import com.selletro.chisfree.screens.GameMode;
import com.selletro.chisfree.screens.OpponentChoose;
import com.selletro.chisfree.screens.Presentation;
import com.selletro.chisfree.screens.Rules;

import org.junit.Test;

/** The menus before a single match. */
public class MenuTest extends GameTest {

	private void back(Class<? extends Screen> next) {
		host.back();
		host.waitScreen(next);
	}

	/** Asserts that a touch selected nothing: the same screen runs on. */
	private void assertStays(float x, float y) {
		Screen screen = host.screen();
		host.tapUnits(x, y);
		host.pass(500);
		assertTrue(host.screen() == screen);
	}

	/** Each mode leads to its screen and Back returns to the title. */
	@Test
	public void gameModeChoices() {
		host = Host.title();
		go(50, 70, GameMode.class);
		go(50, 25, com.selletro.chisfree.screens.Championship.class);
		back(GameMode.class);
		go(50, 55, DifficultyLevel.class);
		back(GameMode.class);
		go(50, 85, Rules.class);
		back(GameMode.class);
		back(Presentation.class);
	}

	@Test
	public void difficultyLevelsLocked() {
		host = Host.title();
		go(50, 70, GameMode.class);
		go(50, 55, DifficultyLevel.class);
		assertStays(50, 47);
		assertStays(50, 97);
		go(50, 22, OpponentChoose.class);
		back(DifficultyLevel.class);
		back(GameMode.class);
	}

	@Test
	public void opponentsLocked() {
		host = Host.title();
		go(50, 70, GameMode.class);
		go(50, 55, DifficultyLevel.class);
		go(50, 22, OpponentChoose.class);
		assertStays(30, 40);
		assertStays(70, 100);
		go(70, 10, Rules.class);
		back(OpponentChoose.class);
	}

	/** Other rules than 1 round / 20 points answer with the buy dialog. */
	@Test
	public void rulesOfferOnlyFreeLimits() {
		toRules();
		host.tapUnits(30, 40);
		AlertDialog dialog = host.dialog();
		assertEquals(host.activity.getString(R.string.free_message_title), shadowOf(dialog).getTitle());
		host.press(AlertDialog.BUTTON_POSITIVE);
		Intent intent = shadowOf(host.activity).getNextStartedActivity();
		assertEquals("market://details?id=com.selletro.chis", intent.getDataString());
		// With no app for the link, OK leaves the rules screen as it is.
		shadowOf(host.activity.getApplication()).checkActivities(true);
		host.tapUnits(70, 80);
		host.press(AlertDialog.BUTTON_POSITIVE);
		host.tapUnits(70, 80);
		host.press(AlertDialog.BUTTON_NEGATIVE);
		Rules rules = (Rules) host.screen();
		assertEquals(1, rules.getMaxRounds());
		assertEquals(20, rules.getMaxPoints());
		go(50, 102, DeckChoose.class);
		back(Rules.class);
		back(OpponentChoose.class);
	}

	/** Deck 1 starts the match, the others are locked. */
	@Test
	public void deckChoiceStartsMatch() {
		toRules();
		go(50, 102, DeckChoose.class);
		assertStays(50, 10);
		assertStays(80, 100);
		host.tapUnits(20, 10);
		host.waitFor(() -> host.table() != null, 5000);
		assertEquals(1, host.screen().result());
	}

	/** The twelfth deck opens with the level 4 unlock. */
	@Test
	public void levelFourUnlocksTwelfthDeck() {
		toRules();
		host.control().unlockLevel(4);
		go(50, 102, DeckChoose.class);
		host.tapUnits(80, 100);
		host.waitFor(() -> host.table() != null, 5000);
		assertEquals(12, host.screen().result());
	}
}
