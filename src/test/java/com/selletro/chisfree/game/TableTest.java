/*
 * Builds a Table for two Players on a Basic1 deck and advances it with made-up time stamps. Each
 * update or run passes a from and to pair and moves the shared now counter, so game time depends
 * only on the test. Some tests set status_ and the centre stacks directly to start mid-round
 * instead of dealing. They cover dealing, the contribution to the centre, playing from a hollow,
 * the chis button, the round win, faults, the bar and the two-finger penalty.
 */
package com.selletro.chisfree.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import com.selletro.chisfree.GameTest;
import com.selletro.chisfree.Host;

import org.junit.Before;
import org.junit.Test;

/** Table, Player, Hollow, Button, Fault and Bar rules, driven with made-up time stamps. */
public class TableTest extends GameTest {
	private Deck deck;
	private Table table;
	private Player p1;
	private Player p2;
	/**
	 * Time stamp the next step starts from; every helper moves it on by the time it ran.
	 */
	private long now = 1000;

	@Before
	public void setUp() {
		deck = DeckTest.basic();
		p1 = new Player(1);
		p2 = new Player(2);
		table = table(deck, p1, p2);
	}

	/** A table of the game's portrait size with the deck and the two players. */
	static Table table(Deck deck, Player p1, Player p2) {
		Table table = new Table(Host.idleView(), 1);
		table.setDeck(deck);
		table.setPlayers(p1, p2);
		// The pixel points in the two-finger test are given against this 480 by 750 size.
		table.setScreenSize(480, 750);
		return table;
	}

	private void update(long millis) {
		// The table gets the previous and new time stamps, so one call is one step of millis.
		table.update(now, now + millis);
		now += millis;
	}

	private void run(Player player, long millis) {
		now = run(player, now, millis);
	}

	/** Updates a player in 10 ms steps from now for millis; the time it reaches. */
	static long run(Player player, long now, long millis) {
		// In 10 ms steps a timer ends within 10 ms of its deadline. When millis is not a multiple
		// of 10, the last step overshoots: 15 gives steps at 0 and 10, so 20 ms pass.
		for (long t = 0; t < millis; t += 10, now += 10)
			player.update(now, now + 10);
		return now;
	}

	private Card card(int number, int suit) {
		return DeckTest.card(deck, number, suit);
	}

	/** A round in play with the given centre tops and three cards in each player's pile. */
	private void playing(Card left, Card right) {
		table.reset();
		// Status is forced to playing right after reset, skipping dealing and the contribution.
		table.status_ = Table.TableStatus.playing;
		table.stackL_.insertCard(left);
		table.stackR_.insertCard(right);
		for (int n = 1; n <= 3; n++) {
			// n from 1 to 3 puts numbers 7, 8 and 9 in each pile, suit 3 for player 1 and suit 4
			// for player 2.
			p1.getStack().insertCard(card(n + 6, 3));
			p2.getStack().insertCard(card(n + 6, 4));
		}
	}

	@Test
	public void dealingAlternatesAndEmptiesDeck() {
		table.reset();
		update(0);
		// After 125 ms only p1 holds a card, and after another 125 ms p2 has its first, so dealing
		// alternates starting with player 1.
		update(125);
		assertEquals(1, p1.getStack().getNumCards());
		assertEquals(0, p2.getStack().getNumCards());
		update(125);
		assertEquals(1, p2.getStack().getNumCards());
		while (table.getStatus() == Table.TableStatus.dealing)
			update(10);
		// The 40 cards split 20 each, and then the table moves on to contributing.
		assertTrue(deck.isEmpty());
		assertEquals(20, p1.remainingCards());
		assertEquals(20, p2.remainingCards());
		assertEquals(Table.TableStatus.contributing, table.getStatus());
	}

	@Test
	public void contributionPutsOneCardOfEachOnCentre() {
		table.reset();
		while (table.getStatus() == Table.TableStatus.dealing)
			update(10);
		long start = now;
		while (table.stackL_.isEmpty())
			update(10);
		// The first centre cards come no sooner than 3000 ms after dealing ends, one from each
		// player, leaving 19 each.
		assertTrue(now - start >= 3000);
		assertEquals(1, table.stackL_.getNumCards());
		assertEquals(1, table.stackR_.getNumCards());
		assertEquals(19, p1.remainingCards());
		assertEquals(19, p2.remainingCards());
	}

	/** Player 1's first hollow with the given card, ready, and the given centre tops. */
	private Hollow hollowWith(Card card, Card left, Card right) {
		table.stackL_.insertCard(left);
		table.stackR_.insertCard(right);
		p1.getStack().insertCard(card);
		// 1100 ms of player updates moves the pile's top card into the first hollow, which is then
		// read directly from hollows_.
		run(p1, 1100);
		Hollow hollow = p1.hollows_[0];
		assertSame(card, hollow.getCard());
		return hollow;
	}

	@Test
	public void heldCardLandsOnConsecutiveTop() {
		Card six = card(6, 1);
		Hollow hollow = hollowWith(six, card(5, 1), card(9, 1));
		// A 6 on a centre 5 is legal. After 600 ms it tops the left stack, the hollow is empty and
		// no fault is counted.
		hollow.touch(true, -1, -1);
		run(p1, 600);
		assertSame(six, table.stackL_.getTop());
		assertFalse(hollow.hasCard());
		assertEquals(0, p1.getFault().getFaultCount());
	}

	@Test
	public void wrongCardIsPenalisedAndReturns() {
		Card six = card(6, 1);
		Hollow hollow = hollowWith(six, card(3, 1), card(9, 1));
		hollow.touch(true, -1, -1);
		// The 6 fits neither 3 nor 9, so a fault is counted. Within another 1100 ms the card is
		// back in its hollow, stopped, and the left stack still holds one card.
		run(p1, 600);
		assertEquals(1, p1.getFault().getFaultCount());
		run(p1, 1100);
		assertSame(six, hollow.getCard());
		assertEquals(Hollow.CardStatus.stopped, hollow.status_);
		assertEquals(1, table.stackL_.getNumCards());
	}

	@Test
	public void releasedOrBarredCardStaysOff() {
		Card six = card(6, 1);
		Hollow hollow = hollowWith(six, card(5, 1), card(9, 1));
		hollow.touch(true, -1, -1);
		run(p1, 200);
		// Releasing after 200 ms sends the card back: 1000 ms later it is in the hollow and the
		// centre is unchanged.
		hollow.touch(false, -1, -1);
		run(p1, 1000);
		assertSame(six, hollow.getCard());
		assertEquals(1, table.stackL_.getNumCards());

		// While the bar is deployed for 5000 ms, a press does not even start a drop.
		p1.getBar().deploy(5000);
		hollow.touch(true, -1, -1);
		assertFalse(hollow.isDropping());
	}

	private void finishChis() {
		while (table.getStatus() == Table.TableStatus.chis)
			update(10);
	}

	@Test
	public void chisGivesCentreToPresserRival() {
		playing(card(5, 1), card(5, 2));
		table.stackL_.insertCard(card(2, 1));
		table.stackL_.insertCard(card(5, 3));
		int before = p2.remainingCards();
		p1.getButton().touch(true, -1, -1);
		assertEquals(Table.TableStatus.chis, table.getStatus());
		assertEquals(1, table.getChises());
		// Tops 5 and 5 make the chis valid. The presser's rival p2 takes both centre stacks, 3
		// cards left plus 1 right, so it gains 4.
		finishChis();
		assertEquals(before + 4, p2.remainingCards());
		assertTrue(table.stackL_.isEmpty() && table.stackR_.isEmpty());

		playing(card(8, 1), card(8, 2));
		before = p1.remainingCards();
		// Here p2 presses on equal 8s, so p1 gains the 2 centre cards.
		p2.getButton().touch(true, -1, -1);
		finishChis();
		assertEquals(before + 2, p1.remainingCards());
		assertEquals(0, table.getChises());
	}

	@Test
	public void chisOnUnequalTopsIsPenalised() {
		playing(card(5, 1), card(6, 2));
		// With unequal tops 5 and 6, only the presser gets a fault and play goes on.
		p2.getButton().touch(true, -1, -1);
		assertEquals(Table.TableStatus.playing, table.getStatus());
		assertEquals(1, p2.getFault().getFaultCount());
		assertEquals(0, p1.getFault().getFaultCount());
	}

	@Test
	public void roundWonOnlyWhilePlayingWhenPlayerHasNoCards() {
		playing(card(5, 1), card(9, 2));
		p1.getStack().removeAll();
		// An empty pile during chis, with p2's stack set as chisStack_, does not win. The same
		// empty pile while playing ends the round as won after one update.
		table.status_ = Table.TableStatus.chis;
		table.chisStack_ = p2.getStack();
		update(10);
		assertFalse(table.getStatus() == Table.TableStatus.won);
		playing(card(5, 1), card(9, 2));
		p1.getStack().removeAll();
		update(10);
		assertEquals(Table.TableStatus.won, table.getStatus());
	}

	@Test
	public void faultLocksAbove40AndDrains() {
		Fault fault = p1.getFault();
		// Penalties 30 and 10 total 40, which does not lock; 30 more makes 70, above 40, so the
		// fault locks with three faults counted.
		fault.addPenalty(30);
		fault.addPenalty(10);
		assertFalse(fault.isLocked());
		fault.addPenalty(30);
		assertTrue(fault.isLocked());
		assertEquals(3, fault.getFaultCount());
		// After a 5200 ms step it is still locked at 100%. A 1000 ms step unlocks it and starts
		// draining below 100, and 8000 ms more brings it to 0.
		fault.update(0, 5200);
		assertTrue(fault.isLocked());
		assertEquals(100, fault.getUnlockedPerc());
		fault.update(0, 1000);
		assertFalse(fault.isLocked());
		assertTrue(fault.getUnlockedPerc() < 100);
		fault.update(0, 8000);
		assertEquals(0, fault.getUnlockedPerc());
	}

	@Test
	public void barDeploysCountsDownAndStaysWhileLocked() {
		Bar bar = p1.getBar();
		assertFalse(bar.isDeployed());
		// Deployed for 1000 ms, it stays up after steps of 1010 and 990, and steps of 20 then 1010
		// bring it down.
		bar.deploy(1000);
		assertTrue(bar.isDeployed());
		bar.update(0, 1010);
		bar.update(0, 990);
		assertTrue(bar.isDeployed());
		bar.update(0, 20);
		bar.update(0, 1010);
		assertFalse(bar.isDeployed());

		// While lockDeployed(true) holds, even a 100000 ms step keeps it up; after
		// lockDeployed(false), two more steps lower it.
		bar.lockDeployed(true);
		bar.update(0, 1010);
		bar.update(0, 100000);
		assertTrue(bar.isDeployed());
		bar.lockDeployed(false);
		bar.update(0, 10);
		bar.update(0, 1010);
		assertFalse(bar.isDeployed());
	}

	@Test
	public void lockedFaultKeepsBarDown() {
		// A penalty of 100 locks the fault, and within 1100 ms the bar is deployed. It stays
		// through 5000 ms more and lifts only once another 8000 ms have drained the fault.
		p1.getFault().addPenalty(100);
		run(p1, 1100);
		assertTrue(p1.getBar().isDeployed());
		run(p1, 5000);
		assertTrue(p1.getBar().isDeployed());
		run(p1, 8000);
		assertFalse(p1.getBar().isDeployed());
	}

	@Test
	public void twoFingersInOwnHalfArePenalised() {
		// ACTION_POINTER_DOWN with pointer index 1 in the index bits is a second finger going
		// down.
		int down2 = MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT);
		// Both fingers at height 560 lie in player 1's half of the 750-pixel surface. The event is
		// taken and counts one fault, without a lock.
		assertTrue(p1.onTouchEvent(Host.twoFingers(down2, 48, 560, 432, 560)));
		assertEquals(1, p1.getFault().getFaultCount());
		assertFalse(p1.getFault().isLocked());

		// With one finger at height 100 no fault is added. Player 2 does not take an event whose
		// fingers are both at height 560.
		p1.onTouchEvent(Host.twoFingers(down2, 48, 100, 432, 560));
		assertEquals(1, p1.getFault().getFaultCount());
		assertFalse(p2.onTouchEvent(Host.twoFingers(down2, 48, 560, 432, 560)));
		assertEquals(0, p2.getFault().getFaultCount());
	}
}
