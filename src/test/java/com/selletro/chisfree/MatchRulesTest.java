/*
 * Checks Match's scoring, end and cancel rules directly on a laid-out view with no game thread,
 * calling updateScore and event by hand. Each Match is built with a round count and a point limit.
 */
package com.selletro.chisfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/** Match rules: the signed score, the end of a match, exceeded points and the cancel. */
public class MatchRulesTest extends GameTest {
	private ChisView view;

	@Before
	public void setUp() {
		// Host stays null here, so GameTest's @After ends nothing.
		view = Host.idleView();
	}

	@Test
	public void scoreIsSignedAndCountsWonRoundsOnly() {
		Match match = new Match(view, 3, 10);
		// Points add with their sign: 5 − 8 = −3; chises and faults count only in the won first
		// round, and 3 rounds − 2 played leaves 1.
		match.updateScore(5, 2, 1);
		match.updateScore(-8, 3, 4);
		assertEquals(-3, match.getPoints());
		assertEquals(2, match.getChises());
		assertEquals(1, match.getFaults());
		assertEquals(1, match.getRemainingRounds());
	}

	@Test
	public void finishesOnPointsOrRoundsButNotOnTie() {
		Match match = new Match(view, 3, 10);
		// Reaching −10 against a limit of 10 ends a 3-round match early.
		match.updateScore(-10, 0, 0);
		assertTrue(match.isFinished());

		match = new Match(view, 2, 10);
		match.updateScore(3, 0, 0);
		assertFalse(match.isFinished());
		// After both rounds the total is 0, a tie, so a third round is played, which leaves −1
		// remaining rounds.
		match.updateScore(-3, 0, 0);
		assertFalse(match.isFinished());
		match.updateScore(2, 0, 0);
		assertTrue(match.isFinished());
		assertEquals(-1, match.getRemainingRounds());
	}

	@Test
	public void exceededPointsAreSigned() {
		Match match = new Match(view, 1, 10);
		// 13 against a limit of 10 exceeds it by 3, −12 by −2, and exactly 10 by 0.
		match.updateScore(13, 0, 0);
		assertEquals(3, match.getExceededPoints());
		match = new Match(view, 1, 10);
		match.updateScore(-12, 0, 0);
		assertEquals(-2, match.getExceededPoints());
		match = new Match(view, 1, 10);
		match.updateScore(10, 0, 0);
		assertEquals(0, match.getExceededPoints());
	}

	private static void press(int which) {
		// The main looper is idled so that the click's handler runs before the next assertion.
		ShadowAlertDialog.getLatestAlertDialog().getButton(which).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void thirdBackAsksToCancel() {
		Match match = new Match(view, 1, 10);
		// The first two events raise no dialog; the third does, and after a No, three more events
		// are needed to ask again.
		match.event();
		match.event();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		match.event();
		press(AlertDialog.BUTTON_NEGATIVE);
		assertFalse(match.isCanceled());
		match.event();
		match.event();
		match.event();
		press(AlertDialog.BUTTON_POSITIVE);
		assertTrue(match.isCanceled());
	}
}
