/*
 * Exercises the menu screens by touching points given in each screen's own units and reading the
 * result it reports, where 0 means nothing selectable was hit. Each test builds screens on a new
 * idle view, and every screen reads its locks from that view's preferences when constructed. So an
 * unlock made through GameControl.unlockLevel or OpponentSeason only shows in screens built after
 * it. The same preferences also carry the chosen Rules and each season's beaten opponents.
 */
package com.selletro.chisfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.selletro.chisfree.screens.Championship;
import com.selletro.chisfree.screens.DeckChoose;
import com.selletro.chisfree.screens.DifficultyLevel;
import com.selletro.chisfree.screens.GameMode;
import com.selletro.chisfree.screens.OpponentChoose;
import com.selletro.chisfree.screens.OpponentSeason;
import com.selletro.chisfree.screens.Rules;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;

/** Each menu's result for a touch, the locks, and the unlocks kept in the preferences. */
public class ScreensTest extends GameTest {
	private ChisView view;

	@Before
	public void setUp() {
		view = Host.idleView();
	}

	/** The result of one touch at a point of the screen's units. */
	private static int result(Screen screen, float x, float y) {
		screen.touch(screen.X(x), screen.Y(y));
		// The result is read straight after the one touch, with no frame run in between.
		return screen.result();
	}

	@Test
	public void gameModeResults() {
		// Bands at heights 25, 55 and 85 give modes 1 to 3, while a point between bands (height
		// 40) or near the left edge (x 10) gives 0.
		assertEquals(1, result(new GameMode(view), 50, 25));
		assertEquals(2, result(new GameMode(view), 50, 55));
		assertEquals(3, result(new GameMode(view), 50, 85));
		assertEquals(0, result(new GameMode(view), 50, 40));
		assertEquals(0, result(new GameMode(view), 10, 55));
	}

	@Test
	public void lockedEntriesNotSelectable() {
		// On fresh preferences a touch on a locked entry gives 0. Only the first entries answer,
		// such as difficulty 1 at height 22 and opponent or deck 1 and 2 on the top row.
		assertEquals(0, result(new DifficultyLevel(view), 50, 47));
		assertEquals(1, result(new DifficultyLevel(view), 50, 22));
		assertEquals(0, result(new OpponentChoose(view), 30, 40));
		assertEquals(2, result(new OpponentChoose(view), 70, 10));
		assertEquals(0, result(new DeckChoose(view), 50, 10));
		assertEquals(1, result(new DeckChoose(view), 20, 10));
		assertEquals(0, result(new Championship(view), 50, 72));
		assertEquals(1, result(new Championship(view), 50, 22));
		assertEquals(0, result(new OpponentSeason(view, 1), 30, 40));
		assertEquals(2, result(new OpponentSeason(view, 1), 70, 10));
	}

	@Test
	public void unlocksSavedAndReadBack() {
		GameControl control = new GameControl(view);
		// Unlocking level 5 must leave every stored preference as it was, checked against this
		// snapshot of getAll.
		Map<String, ?> before = view.getPreferences().getAll();
		control.unlockLevel(5);
		assertEquals(before, view.getPreferences().getAll());

		// Level 2 opens the second difficulty, opponents 3 and 4, deck 4, the level-2 season's
		// opponent 3 and the level-2 championship flag, while third-row entries still give 0.
		control.unlockLevel(2);
		assertEquals(2, result(new DifficultyLevel(view), 50, 47));
		assertEquals(0, result(new DifficultyLevel(view), 50, 72));
		assertEquals(3, result(new OpponentChoose(view), 30, 40));
		assertEquals(4, result(new OpponentChoose(view), 70, 40));
		assertEquals(0, result(new OpponentChoose(view), 30, 70));
		assertEquals(4, result(new DeckChoose(view), 20, 40));
		assertEquals(0, result(new DeckChoose(view), 50, 40));
		assertEquals(3, result(new OpponentSeason(view, 2), 30, 40));
		// The flag is read with true as its default, so this passes only if false was actually
		// written.
		assertFalse(view.getPreferences().getBoolean("Championship_2_Locked", true));

		// Level 3 then opens the third row: difficulty 3, opponent 6 and deck 7.
		control.unlockLevel(3);
		assertEquals(3, result(new DifficultyLevel(view), 50, 72));
		assertEquals(6, result(new OpponentChoose(view), 70, 70));
		assertEquals(7, result(new DeckChoose(view), 20, 70));
	}

	@Test
	public void chosenRulesKept() {
		Rules rules = new Rules(view);
		// The defaults are one round and 20 points. The arguments of changeRules are not the
		// stored values themselves: 2 and 3 come back from a new Rules as 3 rounds and 100 points.
		assertEquals(1, rules.getMaxRounds());
		assertEquals(20, rules.getMaxPoints());
		rules.changeRules(2, 3);
		rules = new Rules(view);
		assertEquals(3, rules.getMaxRounds());
		assertEquals(100, rules.getMaxPoints());
	}

	@Test
	public void seasonCompleteWhenEveryOpenOpponentBeaten() {
		OpponentSeason season = new OpponentSeason(view, 1);
		// Season 1 has two open opponents, so beating 1 and 2 completes it. A new instance reads
		// the same state, season 2 is kept apart, and opening opponent 3 makes season 1 incomplete
		// again.
		season.beatOpponent(1);
		assertFalse(season.isSeasonComplete());
		season.beatOpponent(2);
		assertTrue(season.isSeasonComplete());
		assertTrue(new OpponentSeason(view, 1).isSeasonComplete());
		assertFalse(new OpponentSeason(view, 2).isSeasonComplete());
		season.unlockOpponent(3);
		assertFalse(new OpponentSeason(view, 1).isSeasonComplete());
	}
}
