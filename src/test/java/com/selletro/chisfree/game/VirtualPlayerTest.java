/*
 * Sets up a VirtualPlayerA as player 2 at level 1 with every delay at zero, on a table already
 * playing with 5 and 9 on the centre. It gets four cards that the setup's 1100 ms of updates move
 * into its hollows. Only the computer player is updated, through TableTest.run in 10 ms steps, so
 * every change on the centre comes from its own decisions.
 */
package com.selletro.chisfree.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.selletro.chisfree.GameTest;
import com.selletro.chisfree.players.VirtualPlayerA;

import org.junit.Before;
import org.junit.Test;

/** The computer player plays only a legal card or a real chis, and no card while barred. */
public class VirtualPlayerTest extends GameTest {
	private Deck deck;
	private Table table;
	private VirtualPlayer ai;
	private long now = 1000;

	@Before
	public void setUp() {
		deck = DeckTest.basic();
		ai = new VirtualPlayerA(2);
		ai.setLevel(1);
		// With all delays at zero, each decision fits within the short runs below.
		ai.setDelays(0, 0, 0, 0, 0, 0, 0, 0);
		table = TableTest.table(deck, new Player(1), ai);
		table.status_ = Table.TableStatus.playing;
		table.stackL_.insertCard(card(5, 1));
		table.stackR_.insertCard(card(9, 1));
		// Hollows 0 to 3 get 2, 6, 3 and 2: only the 6 follows a centre top.
		ai.getStack().insertCard(card(2, 3));
		ai.getStack().insertCard(card(3, 2));
		ai.getStack().insertCard(card(6, 2));
		ai.getStack().insertCard(card(2, 2));
		run(1100);
	}

	private Card card(int number, int suit) {
		return DeckTest.card(deck, number, suit);
	}

	private void run(long millis) {
		now = TableTest.run(ai, now, millis);
	}

	@Test
	public void playsOnlyLegalCard() {
		run(800);
		// After 800 ms the 6 is on the left 5, while 2, 3 and 2 remain in hollows 0, 2 and 3 and
		// no fault is counted.
		assertSame(card(6, 2), table.stackL_.getTop());
		assertTrue(ai.hollows_[0].hasCard() && ai.hollows_[2].hasCard() && ai.hollows_[3].hasCard());
		assertEquals(0, ai.getFault().getFaultCount());
	}

	@Test
	public void playsNoCardWhileBarred() {
		// A bar deployed for 100000 ms outlasts the 3000 ms run, so the left stack keeps its one
		// card and the 6 stays in hollow 1.
		ai.getBar().deploy(100000);
		run(3000);
		assertEquals(1, table.stackL_.getNumCards());
		assertTrue(ai.hollows_[1].hasCard());
	}

	@Test
	public void pressesChisOnlyOnEqualTops() {
		run(800);
		// For 2800 ms with unequal tops the player never presses chis and makes no fault.
		run(2000);
		assertEquals(Table.TableStatus.playing, table.getStatus());
		assertEquals(0, ai.getFault().getFaultCount());
		// A suit-4 card of the left top's number makes the tops equal. Within 100 ms the player
		// presses chis and its button is disabled.
		table.stackR_.insertCard(card(table.stackL_.getTop().getNumber(), 4));
		run(100);
		assertEquals(Table.TableStatus.chis, table.getStatus());
		assertFalse(ai.getButton().enabled_);
	}
}
