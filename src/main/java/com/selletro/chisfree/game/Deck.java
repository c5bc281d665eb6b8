package com.selletro.chisfree.game;

import java.util.ArrayList;
import java.util.List;

/**
 * Base class for decks of cards.
 *
 */
public abstract class Deck extends Stack {

	/**
	 * sorted_ holds every inserted card in insertion order, while shuffled_ is the pile in play.
	 */
	protected List<Card> sorted_;
	protected int maxNumber_;
	protected boolean loaded_;
	
	public Deck() {
		super();
		maxNumber_ = 0;
		sorted_ = new ArrayList<Card>();
	}

	/**
	 * Every deck should overwrite this method
	 * and create its cards.
	 * Put all Card's instances calling insertCard().
	 */
	abstract public void load();
	
	/**
	 * The name.
	 * @return The same.
	 */
	abstract public String getDescription();
	
	public void recycle() {
		for( Card card : sorted_ )
			card.recycle();
	}
	
	@Override
	protected void screenSizeChanged(float screenW, float screenH) {
		super.screenSizeChanged(screenW, screenH);
		for( Card card : sorted_ )
			card.setScreenSize(screenW, screenH);
	}
		
	/**
	 * Put a new card into the deck.
	 * @param card The new card.
	 */
	@Override
	public void insertCard(Card card) {
		super.insertCard(card);
		sorted_.add(card);
		// Tracks the highest number seen, which areConsecutive uses to treat max and 1 as
		// neighbours.
		maxNumber_ = card.getNumber() < maxNumber_ ? maxNumber_ : card.getNumber();
	}

	@Override
	public Card takeCard() {
		return super.takeCard();
	}

	/**
	 * Put the cards in the shuffled_ list in sorted order.
	 */
	public void sort() {
		// Rebuilds the pile in insertion order.
		shuffled_.clear();
		shuffled_.addAll(sorted_);
	}
	
	/**
	 * Put the cards back into the shuffled_ list.
	 */
	public void reset() {
		shuffled_.clear();
		// super.insertCard is used so that sorted_ and maxNumber_ are not touched and no
		// duplicates appear.
		for( Card card : sorted_ )
			super.insertCard(card);
	}
	
	/**
	 * Tells if two cards are consecutive.
	 * @param card1 The 1st card.
	 * @param card2 The 2nd card.
	 * @return If are consecutive.
	 */
	public boolean areConsecutive(Card card1, Card card2) {
		// A null card is never consecutive.
		if ( card1 == null || card2 == null )
			return false;
		// With maxNumber_ 12: (5,6), (1,12) and (12,1) are consecutive and (3,5) is not. With
		// maxNumber_ 1, (1,1) also counts.
		return Math.abs(card1.getNumber() - card2.getNumber()) == 1 || 
		 ((card1.getNumber() == 1) && (card2.getNumber() == maxNumber_)) ||
		 ((card2.getNumber() == 1) && (card1.getNumber() == maxNumber_));
	}

}
