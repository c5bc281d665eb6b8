/*
 * Checks Income, the reward screen for a Match built with 3 and 10 and given a score of points,
 * chises and faults. Reward lines are read from its fields right after construction. The stored
 * total is checked by running the screen on its own thread and touching its button until that
 * thread ends.
 */
package com.selletro.chisfree.screens;

import static org.junit.Assert.assertEquals;

import android.content.SharedPreferences;

import com.selletro.chisfree.ChisView;
import com.selletro.chisfree.GameTest;
import com.selletro.chisfree.Host;
import com.selletro.chisfree.Match;

import org.junit.Before;
import org.junit.Test;

/** Income: each reward line and the stored per-level total. */
public class IncomeTest extends GameTest {
	private ChisView view;

	@Before
	public void setUp() {
		view = Host.idleView();
	}

	private Match match(int points, int chises, int faults) {
		Match match = new Match(view, 3, 10);
		match.updateScore(points, chises, faults);
		return match;
	}

	@Test
	public void eachRewardLine() {
		Income income = new Income(view, match(13, 2, 3), 1);
		// With 13 points, 2 chises and 3 faults the lines are 13000, 10000, 1000, 3000 and 7000.
		// The 3000 is for 13 over 10, and 7000 is (10 − 3) × 1000; 10 or 11 faults both give 0.
		assertEquals(13000, income.points_);
		assertEquals(10000, income.chises_);
		assertEquals(1000, income.remainingRounds_);
		assertEquals(3000, income.exceededPoints_);
		assertEquals(7000, income.faults_);
		assertEquals(0, new Income(view, match(5, 0, 10), 1).faults_);
		assertEquals(0, new Income(view, match(5, 0, 11), 1).faults_);
	}

	/** Runs the screen as the game thread would, touching its button until it closes. */
	private void show(Income income) throws InterruptedException {
		Thread screen = new Thread(income::run);
		screen.start();
		while (screen.isAlive()) {
			// The touch is repeated every 100 ms for as long as the screen's run is still going.
			income.touch(income.X(50), income.Y(105));
			screen.join(100);
		}
	}

	@Test
	public void seasonTotalStoredPerLevel() throws InterruptedException {
		SharedPreferences prefs = view.getPreferences();
		// 1000 stored beforehand plus the match's lines, 34000 in all, gives 35000 for level 2,
		// and level 1 is left untouched.
		prefs.edit().putInt("IncomeAccumulated_Level2", 1000).commit();
		show(new Income(view, match(13, 2, 3), 2));
		assertEquals(35000, prefs.getInt("IncomeAccumulated_Level2", 0));
		assertEquals(0, prefs.getInt("IncomeAccumulated_Level1", 0));

		// A screen for level 0 adds nothing to the level-2 total.
		show(new Income(view, match(13, 2, 3), 0));
		assertEquals(35000, prefs.getInt("IncomeAccumulated_Level2", 0));
	}
}
