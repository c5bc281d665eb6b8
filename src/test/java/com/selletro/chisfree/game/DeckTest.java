/*
 * Checks Deck, Stack and Card on a 40-card Basic1 deck, with a Poker2 deck for the wrap between
 * highest number and one. The helpers load a deck and find cards by number and suit in its sorted_
 * list. That list keeps the reference order while the deck itself is shuffled, dealt from and
 * reset. Card sets are built by identity, so each Card object counts once whatever equals would
 * say.
 */
package com.selletro.chisfree.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.selletro.chisfree.GameTest;
import com.selletro.chisfree.decks.Basic1;
import com.selletro.chisfree.decks.Poker2;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Set;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Deck, Stack and Card rules. */
public class DeckTest extends GameTest {

	static Deck loaded(Deck deck) {
		deck.load();
		return deck;
	}

	static Deck basic() {
		return loaded(new Basic1(RuntimeEnvironment.getApplication()));
	}

	/** A card of the deck with that number; suit picks among the four. */
	static Card card(Deck deck, int number, int suit) {
		// Searching sorted_ rather than the deck's own stack finds a card even after it has been
		// taken or shuffled.
		for (Card card : deck.sorted_)
			if (card.getNumber() == number && card.suit_ == suit)
				return card;
		throw new AssertionError("no card " + number + "/" + suit);
	}

	private static Set<Card> cards(Stack stack) {
		// An identity-backed set compares references, so two distinct Card objects always count as
		// two.
		Set<Card> set = Collections.newSetFromMap(new IdentityHashMap<>());
		for (int i = 0; i < stack.getNumCards(); i++)
			set.add(stack.getCard(i));
		return set;
	}

	@Test
	public void consecutiveNumbersWrapBetweenHighestAndOne() {
		Deck deck = basic();
		// In this deck 10 is the highest number, so 10 and 1 follow each other in either order.
		// Equal numbers, a gap of two and null are not consecutive.
		assertTrue(card(deck, 5, 1).isConsecutive(card(deck, 6, 2)));
		assertTrue(card(deck, 6, 1).isConsecutive(card(deck, 5, 2)));
		assertTrue(card(deck, 1, 1).isConsecutive(card(deck, 10, 2)));
		assertTrue(card(deck, 10, 1).isConsecutive(card(deck, 1, 2)));
		assertFalse(card(deck, 3, 1).isConsecutive(card(deck, 5, 1)));
		assertFalse(card(deck, 4, 1).isConsecutive(card(deck, 4, 2)));
		assertFalse(card(deck, 4, 1).isConsecutive(null));

		Deck poker = loaded(new Poker2(RuntimeEnvironment.getApplication()));
		// Poker2 wraps at 13 instead, so there 13 and 1 are consecutive but 10 and 1 are not.
		assertTrue(card(poker, 13, 1).isConsecutive(card(poker, 1, 1)));
		assertFalse(card(poker, 10, 1).isConsecutive(card(poker, 1, 1)));
	}

	@Test
	public void loadAddsEachCardOnce() {
		Deck deck = new Basic1(RuntimeEnvironment.getApplication());
		// Before load the deck reports one card. Loading twice still ends at 40 distinct objects,
		// so a repeated load adds nothing.
		assertEquals(1, deck.getNumCards());
		deck.load();
		deck.load();
		assertEquals(40, deck.getNumCards());
		assertEquals(40, cards(deck).size());
	}

	@Test
	public void shuffleKeepsEveryCardOnce() {
		Deck deck = basic();
		Set<Card> before = cards(deck);
		deck.shuffle();
		assertEquals(40, deck.getNumCards());
		assertEquals(before, cards(deck));
	}

	@Test
	public void resetRefillsFromSortedCards() {
		Deck deck = basic();
		deck.shuffle();
		// 15 takes leave 25 cards. Reset brings back all 40 in exactly the sorted_ order, object
		// for object, undoing the shuffle.
		for (int i = 0; i < 15; i++)
			deck.takeCard();
		assertEquals(25, deck.getNumCards());
		deck.reset();
		assertEquals(40, deck.getNumCards());
		for (int i = 0; i < 40; i++)
			assertSame(deck.sorted_.get(i), deck.getCard(i));
	}

	@Test
	public void stackTakesFromTop() {
		Deck deck = basic();
		Stack stack = new Stack();
		// An empty stack gives null for both take and top, and the last card inserted is the one
		// on top.
		assertNull(stack.takeCard());
		assertNull(stack.getTop());
		stack.insertCard(card(deck, 2, 1));
		stack.insertCard(card(deck, 3, 1));
		assertSame(card(deck, 3, 1), stack.getTop());
		assertSame(card(deck, 3, 1), stack.takeCard());
		assertSame(card(deck, 2, 1), stack.takeCard());
		assertTrue(stack.isEmpty());
	}
}
