package com.selletro.chisfree.game;

import android.graphics.Canvas;
import android.view.MotionEvent;

/**
 * This class represents a player.
 */
public class Player extends Thing {
    /**
     * 1 is the bottom player; any other value is treated as the top one.
     */
    protected int position_;
    
    protected Stack stack_;
    protected Hollow[] hollows_;
    protected Button button_;
    protected Fault fault_;
    protected Bar bar_;
    
    /**
     * Creates a player.
     * 
     * @param position
     *            1 for the bottom one, 2 for the top one
     */
    public Player(int position) {
        position_ = position;
        
        // One stack is shared by all four hollows, so they draw from the same pile.
        stack_ = new Stack();
        button_ = new Button();
        fault_ = new Fault();
        bar_ = new Bar();
        hollows_ = new Hollow[4];
        button_.setPlayer(this);
        fault_.setPlayer(this);
        bar_.setPlayer(this);
        for (int i = 0; i < 4; i++) {
            hollows_[i] = new Hollow();
            hollows_[i].setStack(stack_);
            hollows_[i].setPlayer(this);
        }
        // The two layouts mirror each other around the screen center. The bottom player's elements
        // span y 65 to 85 and the top player's y 35 to 15.
        if (position_ == 1) {
            stack_.setPos(0, 65);
            button_.setPos(50, 65);
            fault_.setPos(95, 70);
            bar_.setPos(50, 73);
            // Hollows 18 wide at x 20, 40, 60 and 80 leave a gap of 2 between neighbours.
            hollows_[0].setPos(20, 85);
            hollows_[1].setPos(40, 85);
            hollows_[2].setPos(60, 85);
            hollows_[3].setPos(80, 85);
        } else {
            stack_.setPos(100, 35);
            button_.setPos(50, 35);
            fault_.setPos(5, 30);
            bar_.setPos(50, 27);
            hollows_[0].setPos(20, 15);
            hollows_[1].setPos(40, 15);
            hollows_[2].setPos(60, 15);
            hollows_[3].setPos(80, 15);
        }
    }
    
    /**
     * Resets the state of the player and its elements.
     */
    public void reset() {
        stack_.removeAll();
        fault_.reset();
        bar_.reset();
        button_.reset();
        for (int i = 0; i < 4; i++) {
            hollows_[i].reset();
        }
    }
    
    /**
     * Sets the central stacks so that the {@link Hollow}s can play in
     * the game.
     * 
     * @param stackL
     *            Central left
     * @param stackR
     *            Central right
     */
    public void setCentralStacks(Stack stackL, Stack stackR) {
        for (Hollow hollow : hollows_) {
            hollow.setCentralStacks(stackL, stackR);
        }
    }
           
    /**
     * Sets the table so that the player button can start a new game when
     * it is pressed.
     */
    public void setTable(Table table) {
        button_.setTable(table);
    }
    
    /**
     * Returns if the player has some movement blocked.
     */
    public boolean isBlocked() {
        // The player counts as blocked only when all four hollows are.
        for (Hollow hollow : hollows_) {
            if (!hollow.isBlocked()) {
                return false;
            }
        }
        return true;
    }
    
    /**
     * Updates the player to process the movement of the cards.
     */
    public void update(long previousTime, long currentTime) {
        button_.update(previousTime, currentTime);
        
        fault_.update(previousTime, currentTime);
        
        // The bar updates last, so the hollows read the bar state left by the previous frame.
        for (Hollow hollow : hollows_) {
            hollow.update(previousTime, currentTime);
        }

        // - The bar is locked while the fault is locked.
        bar_.lockDeployed(fault_.isLocked());
        bar_.update(previousTime, currentTime);
    }

    /**
     * Paints all the elements of the player.
     */
    public void paint(Canvas canvas) {
        stack_.paint(canvas);
        button_.paint(canvas);
        fault_.paint(canvas);
        bar_.paint(canvas);
        for (Hollow hollow : hollows_) {
            hollow.paint(canvas);
        }
    }

    /**
     * Updates the positions and paint of the elements when the screen size
     * changes.
     */
    @Override
    protected void screenSizeChanged(float width, float height) {
        stack_.setScreenSize(width, height);
        button_.setScreenSize(width, height);
        fault_.setScreenSize(width, height);
        bar_.setScreenSize(width, height);
        for (int i = 0; i < 4; i++) {
            hollows_[i].setScreenSize(width, height);
        }
    }

    /**
     * Processes the touch events detecting if the event is for this
     * player or not.
     */
    public boolean onTouchEvent(MotionEvent event) {
        // - Only 2 touches maximum are processed so any other type of event
        // is not required.
        if (event.getAction() != MotionEvent.ACTION_DOWN &&
            event.getAction() != MotionEvent.ACTION_POINTER_DOWN &&
            event.getAction() != MotionEvent.ACTION_POINTER_2_DOWN &&
            event.getAction() != MotionEvent.ACTION_UP &&
            event.getAction() != MotionEvent.ACTION_POINTER_UP &&
            event.getAction() != MotionEvent.ACTION_POINTER_2_UP) {
            return false;
        }
        
        // The second pointer going down counts as a press, like the first.
        boolean down = event.getAction() == MotionEvent.ACTION_DOWN ||
                       event.getAction() == MotionEvent.ACTION_POINTER_DOWN ||
                       event.getAction() == MotionEvent.ACTION_POINTER_2_DOWN;

        // - Only two touches can be in use for the game so only the first
        // two will be processed for each player.
        float x, y;
        if (event.getAction() == MotionEvent.ACTION_DOWN ||
            event.getAction() == MotionEvent.ACTION_UP ||
            event.getAction() == MotionEvent.ACTION_POINTER_DOWN ||
            event.getAction() == MotionEvent.ACTION_POINTER_UP) {
            x = event.getX();
            y = event.getY();
        } else if (event.getAction() == MotionEvent.ACTION_POINTER_2_DOWN || event.getAction() == MotionEvent.ACTION_POINTER_2_UP) {
            // For the second pointer going down or up, the coordinates come from pointer index 1.
            x = event.getX(1);
            y = event.getY(1);
        } else {
            return false;
        }

        // - Touches in the other player's half of the screen are ignored.
        if (y > Y(50) && getPosition() == 2) {
            return false;
        }
        // A touch exactly at Y(50) passes both checks and reaches both players.
        if (y < Y(50) && getPosition() == 1) {
            return false;
        }

        // - If there are two touches and both are in the player's own half
        // then this is a point penalty.
        if (event.getAction() == MotionEvent.ACTION_POINTER_2_DOWN) {
            // y2 comes from pointer 0 and y from pointer 1. y is already known to lie in this
            // player's half, so the penalty depends on pointer 0 lying there too.
            float y2 = event.getY();
            if ((y2 > Y(50) && y > Y(50) && getPosition() == 1) || 
                (y2 < Y(50) && y < Y(50) && getPosition() == 2)) {
                    fault_.addPenalty(40);
                    // The penalised event is consumed without reaching the button or hollows.
                    return true;
            }
        } 
        
        // Every hollow gets the touch and tests it against its own bounds.
        button_.touch(down, x, y);
        for (Hollow hollow : hollows_) {
            hollow.touch(down, x, y);
        }
        
        return true;
    }

    /**
     * Returns the stack.
     */
    public Stack getStack() {
        return stack_;
    }
    
    /**
     * Return the bar.
     */
    public Bar getBar() {
        return bar_;
    }
    
    /**
     * Return the button.
     */
    public Button getButton() {
        return button_;
    }
    
    /**
     * Returns the fault.
     */
    public Fault getFault() {
        return fault_;
    }
    
    /**
     * Return the position of the player.
     */
    public int getPosition() {
        return position_;
    }

    /**
     * Takes a card from the stack or, when the stack is empty, from the
     * first hollow that has one. Returns null if there are no cards left.
     */
    public Card takeContribute() {
        // The stack is used first, and the hollows only when it is empty, in index order. Taking
        // from a hollow leaves it empty.
        Card card = stack_.takeCard();
        if (card == null) {
            for (Hollow hollow : hollows_) {
                card = hollow.takeCard();
                if (card != null) {
                    return card;
                }
            }
            return null;
        }
        return card;
    }

    /**
     * Returns the number of remaining cards that the player has when
     * the game finishes.
     */
    public int remainingCards() {
        // Cards still flying in or moving to the center count too, since their hollow holds them.
        int count = stack_.getNumCards();
        for (Hollow hollow : hollows_) {
            if (hollow.hasCard()) {
                count++;
            }
        }
        return count;
    }
}
