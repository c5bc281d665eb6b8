package com.selletro.chisfree.game;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * This is a group of cards that is placed at a given position.
 * A stack has a number of cards that must move together.
 */
public class Stack extends Thing {
    protected List<Card> shuffled_ = new ArrayList<Card>();
    protected boolean visibleSide_;
    
    /**
     * Builds a stack.
     */
    public Stack() {
        // Set so the first paint fills the buffer.
        repaint_ = true;
        visibleSide_ = false;
        w_ = 15;
        h_ = 15;
    }
    
    /**
     * Returns the number of cards that are inside the stack.
     */
    public int getNumCards() {
        return shuffled_.size();
    }
    
    /**
     * Returns true when the stack is empty.
     */
    public boolean isEmpty() {
        return shuffled_.size() == 0;
    }
    
    /**
     * Returns a card of the stack.
     * @param order
     *          It is used as index to take a card, the value is taken
     * modulo the number of cards in the stack.
     * @return
     *          Returns a card at the given position.
     */
    public Card getCard(int order) {
        // The stack must be non-empty and order non-negative. With 3 cards, an order of 7 returns
        // index 1.
        return shuffled_.get(order % shuffled_.size());
    }
    
    /**
     * Returns the card at the top of the stack. This
     * method returns null when the stack is empty.
     */
    public Card getTop() {
        if (shuffled_.size() == 0) {
            return null;
        }
        // The last list element is the top.
        return shuffled_.get(shuffled_.size() - 1);
    }        

    /**
     * Adds a card at the top of the stack.
     */
    public void insertCard(Card card) {
        repaint_ = true;
        shuffled_.add(card);
        // Coordinates are local to the stack's buffer, where cards are painted, so every card sits
        // at its center (7.5, 7.5).
        card.setPos(w_/2, h_/2);
        // Rotation 0 shows the face and 180 the back.
        card.setRotation(visibleSide_ ? 0 : 180);
    }
    
    /**
     * Takes a card from the top.
     */
    public Card takeCard() {
        if (shuffled_.size() == 0) {
            return null;
        }
        repaint_ = true;
        Card card = shuffled_.get(shuffled_.size() - 1);
        shuffled_.remove(card);
        return card;
    }
    
    /**
     * Takes the cards of the stack passed as parameter
     * and inserts all of them at the top of his stack.
     */
    public void drop(Stack stack) {
        repaint_ = true;
        // Source cards are added bottom first, so the source's top card ends on top here.
        for (Card card : stack.shuffled_) {
            insertCard(card);    
        }
        // Cleared only after the loop, because the source list cannot change while it is being
        // iterated.
        stack.shuffled_.clear();
    }        
 
    /**
     * The visible side of the stack is set to the one given as parameter. Cards
     * inserted afterwards get a rotation of 0 or 180 degrees accordingly.
     */
    public void setVisibleSide(boolean front) {
        visibleSide_ = front;
    }    
    
    /**
     * Removes all cards from the stack.
     */
    public void removeAll() {
        repaint_ = true;
        shuffled_.clear();
    }
    
    /**
     * Moves the cards from their position to shuffle the order in the 
     * stack of cards.
     */
    public void shuffle() {
        List<Card> newShuffle = new ArrayList<Card>();
        List<Integer> next = new ArrayList<Integer>(shuffled_.size());
        for (int i = 0; i < shuffled_.size(); i++) {
            next.add(i);
        }
        Random random = new Random();
        // Seeded with the current time, so each call gives a different order.
        random.setSeed(System.currentTimeMillis());
        while (!next.isEmpty()) {
            int nextCard = next.get ( random.nextInt(next.size()) );
            newShuffle.add(shuffled_.get(nextCard));
            // The cast makes this remove by value. Without it, remove(int) would drop the element
            // at that index.
            next.remove((Integer)nextCard);
        }
        shuffled_ = newShuffle;
        
        repaint_ = true;
        float angle;
        float side;
        for (Card card : shuffled_) {
            angle = random.nextFloat();
            side = random.nextBoolean() ? 0.f : 180.f;
            // Each card gets 0 or 180 plus a tilt in [-2, 2). An angle of 0.75 on side 180 gives
            // 181.
            card.setTurn(side + (angle*4.f - 2.f));
        }
    }

    /**
     * Paints the cards of the stack.
     */
    public void paint(Canvas canvas) {
        if (repaint_) {
            repaint_ = false;
            buffer_.eraseColor(Color.TRANSPARENT);
            // List order paints the bottom first, so the top card is drawn last and stays visible.
            for (Card card : shuffled_) {
                card.paint(canvas_);
            }
        }
        canvas.drawBitmap(buffer_, X(posX_ - w_/2), Y(posY_ - h_/2), paint_);
    }

    /* (non-Javadoc)
     * @see com.selletro.chisfree.game.Thing#screenSizeChanged(float, float)
     */
    @Override
    protected void screenSizeChanged(float width, float height) {
        // Cards are rescaled before the buffer is rebuilt at the new pixel size.
        for (Card card : shuffled_) {
            card.setScreenSize(width, height);
        }
        
        buffer_ = Bitmap.createBitmap((int)X(w_), (int)Y(h_), Bitmap.Config.ARGB_8888);
        canvas_ = new Canvas(buffer_);        
    }    
}
