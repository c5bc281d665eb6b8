package com.selletro.chisfree.game;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import com.selletro.chisfree.ChisView;
import com.selletro.chisfree.SoundsManager;

/**
 * This class represents a card drop point where the user can drop
 * a card, this class also has a stack where new cards are obtained
 * to play in the game.
 */
public class Hollow extends Thing {
    /**
     * Represents the status of the card.
     */
    public enum CardStatus {
        no_card,
        coming,
        /**
         * stopped has no case in update, so a stopped card stays put until touch changes its
         * state.
         */
        stopped,
        move_center,
        move_left,
        move_right,
        back_center,
        back_left,
        back_right
    }
    
    protected Stack stack_;
    protected Player player_;
    protected Stack centralL_;
    protected Stack centralR_;
    
    protected Card card_;
    protected CardStatus status_;
    
    protected boolean locked_;
    /**
     * Progress of the current movement, from 0 to 100. Coming and move states raise it and back
     * states lower it. A reversed move keeps the value, so the card turns back from where it is.
     */
    protected float way_;

    /**
     * Units of way_ per unit of elapsed update time. Coming needs 1000 units to reach 100, moving
     * needs 500, and going back from 100 needs 1000.
     */
    private final float COMING_SPEED = 0.1f;
    private final float GOING_SPEED = 0.2f;
    private final float BACK_SPEED = 0.1f;
    
    /**
     * Constructor.
     */
    public Hollow() {
        reset();
    }
    
    /**
     * Resets the data structures.
     */
    public void reset() {
        status_ = CardStatus.no_card;
        card_ = null;
    }
    
    /**
     * Sets the stack of cards from where cards will be taken, the stack
     * is shared by the 4 {@link Hollow}s of the same player.
     */
    public void setStack(Stack stack) {
        stack_ = stack;
    }
    
    /**
     * Sets the player of this hollow.
     */
    public void setPlayer(Player player) {
        player_ = player;
    }
    
    /**
     * Sets the two {@link Stack}s in the middle.
     */
    public void setCentralStacks(Stack stackL, Stack stackR) {
        centralL_ = stackL;
        centralR_ = stackR;
    }
    
    /**
     * Removes the card from the hollow and takes it out, after that the 
     * hollow will set its state to no_card.
     */
    public Card takeCard() {
        Card card = card_;
        status_ = CardStatus.no_card;
        card_ = null;
        return card;
    }
    
    /**
     * Returns if the {@link Hollow} is blocked or not, this is to be called
     * to know if the player has blocked or not. It returns true if the hollow
     * is blocked.
     */
    public boolean isBlocked() {
        // - If there are no cards and there is no card in the hollow then this
        // hollow is blocked.
        if (stack_.isEmpty() && card_ == null) {
            return true;
        }
        
        // - If there is no card then this is not blocked
        if (card_ == null) {
            return false;
        }
        
        // - If the central stacks are empty then this one is not blocked
        if (centralL_.isEmpty() || centralR_.isEmpty()) {
            return false;
        }
        
        // - If the card is consecutive to at least one of the two central
        // stacks then it is not blocked
        if (card_.isConsecutive(centralL_.getTop()) || card_.isConsecutive(centralR_.getTop())) {
            return false;
        }
        
        return true;
    }
    
    /**
     * Returns if the hollow has a card.
     */
    public boolean hasCard() {
        return card_ != null;
    }
    
    /**
     * Returns true only if the {@link Hollow} has a card and it is no
     * longer coming to its position.
     */
    public boolean hasCardReady() {
        // A card still flying in cannot be grabbed.
        return card_ != null && status_ != CardStatus.coming;
    }
    
    /**
     * Returns true if the card is currently being moved or dropped at the
     * box sides.
     */
    public boolean isDropping() {
        return status_ == CardStatus.move_center 
                || status_ == CardStatus.move_left
                || status_ == CardStatus.move_right;
    }
    
    /**
     * Returns the card of the {@link Hollow}.
     */
    public Card getCard() {
        return card_;
    }
    
    /**
     * Updates the movements and state changes of the {@link Hollow}'s card. 
     */
    public void update(long previousTime, long currentTime) {
        // stopped falls through with no update, so the card waits for a touch.
        switch (status_) {
            case no_card:   updateNoCard(previousTime, currentTime); break;
            case coming:    updateComing(previousTime, currentTime); break;
            case move_center:case move_left:case move_right:
                            updateMove(previousTime, currentTime); break;
            case back_center:case back_left:case back_right:
                            updateBack(previousTime, currentTime); break;
        }
    }

    /**
     * Updates the {@link Hollow} when it has no card.
     */
    protected void updateNoCard(long previousTime, long currentTime) {
        // A card is requested every frame while in no_card. An empty shared stack leaves the
        // hollow empty.
        card_ = stack_.takeCard();
        if (card_ != null) {
            // The flight starts at the stack position with way_ back at 0.
            card_.setPos(stack_.getPosX(), stack_.getPosY());
            status_ = CardStatus.coming;
            way_ = 0;
            ChisView.getSoundsManager().on(SoundsManager.Sound.FLY_CARD);
        }
    }
    
    /**
     * Updates the {@link Hollow} when it comes with a new card.
     */
    protected void updateComing(long previousTime, long currentTime) {
        way_ += COMING_SPEED * (currentTime - previousTime);
        //- Moves the card to the edge of the screen while comming
        if (way_ < 40) {
            // Phase one, way_ 0 to 40: the card slides face down from the stack to just past the
            // player's screen edge, at y 110 for the bottom player or -10 for the top one. Between
            // 40 and 70 it stays there.
            if (player_.getPosition() == 1) {
                card_.setRotation(180).setPos(stack_.getPosX(),
                                              stack_.getPosY() + (110 - stack_.getPosY()) * (way_ / 40));
            } else {
                card_.setRotation(180).setPos(stack_.getPosX(),
                                              stack_.getPosY() + (-10 - stack_.getPosY()) * (way_ / 40));
            }
        }

        //- Starts the rotation and drop in this position.
        if (way_ > 70) {
            if (way_ >= 100) { 
                way_ = 100; 
            }
            // Phase two, way_ 70 to 100: face up, the card drops from the edge to the hollow. For
            // the bottom player with posY_ 85, way_ 85 gives 110 + 25 * (-0.5) = 97.5, and way_
            // 100 gives exactly 85.
            if (player_.getPosition() == 1) {
                card_.setRotation(0).setPos(posX_, 110 + (110 - posY_) * ( (70 - way_) / 30));
            } else {
                card_.setRotation(0).setPos(posX_, -10 - (10 + posY_) * ( (70 - way_) / 30));
            }
            // The state changes only once way_ is clamped at 100, so the landing sound plays once.
            if (way_ >= 100) {
                status_ = CardStatus.stopped;
                ChisView.getSoundsManager().on(SoundsManager.Sound.DROP_CARD);
            }
        }
    }
    
    /**
     * Updates the {@link Hollow} when a card has been toked and must
     * be moved to the center. The position to use will depend on the status 
     * in which the card is.
     */
    protected void updateMove(long previousTime, long currentTime) {
        // - While it is moving if the bar gets activated then it must go back
        if (player_.getBar().isDeployed()) {
            if (status_ == CardStatus.move_left) {
                status_ = CardStatus.back_left;
            } else if (status_ == CardStatus.move_right) {
                status_ = CardStatus.back_right;
            } else if (status_ == CardStatus.move_center) {
                status_ = CardStatus.back_center;
            }
            // Returning leaves way_ unchanged this frame, so the back state starts from the card's
            // current spot.
            return;
        }
        
        way_ += GOING_SPEED * (currentTime - previousTime);
        if (way_ >= 100) { 
            way_ = 100; 
        }
        
        // Positioned after clamping, so the card lands exactly on its target at 100.
        updateCardPosition();
        
        //- When the movement has finished then the status changes
        if (way_ >= 100) {
            Stack destinationStack = null;
            // - If the card has already moved the status is used to
            // know to which stack to insert the card
            if (status_ == CardStatus.move_left) {
                destinationStack = centralL_;
            } else if (status_ == CardStatus.move_right) {
                destinationStack = centralR_;
            } else if (status_ == CardStatus.move_center) {
                // - If the destination is the center at this point it is necessary
                // to find the position to insert the card.
                if (centralL_.getTop().isConsecutive(card_)) {
                    // Left is tried first, so when both tops accept the card it goes left.
                    destinationStack = centralL_;
                } else if (centralR_.getTop().isConsecutive(card_)) {
                    destinationStack = centralR_;
                } else {
                    //- The card is not consecutive and it is a fault
                    player_.getFault().addPenalty(30);
                    // destinationStack stays null here, so the check below adds no second penalty.
                    status_ = CardStatus.back_center;
                }
            }
            
            //- A card can be inserted to central stack
            if (destinationStack != null) {
                // - If it is consecutive then it is inserted
                if (destinationStack.getTop().isConsecutive(card_)) {
                    // The card now belongs to the central stack. The empty hollow draws a new card
                    // from its own stack on the next update.
                    destinationStack.insertCard(card_);
                    card_ = null;
                    status_ = CardStatus.no_card;
                    ChisView.getSoundsManager().on(SoundsManager.Sound.DROP_CARD);
                }  else {
                    //- The card is not consecutive and it is a fault
                    player_.getFault().addPenalty(30);
                    // A rejected card always returns along the center path, whatever side it was
                    // sent to.
                    status_ = CardStatus.back_center;
                }
            }
        }
    }
    
    /**
     * Updates the {@link Hollow} when it goes back to its position.
     */
    protected void updateBack(long previousTime, long currentTime) {
        way_ -= BACK_SPEED * (currentTime - previousTime);
        if (way_ <= 0) { 
            way_ = 0; 
        }

        updateCardPosition();
        
        // Stopped only once way_ is back at 0, with the card in its hollow.
        if (way_ <= 0) {
            status_ = CardStatus.stopped;
        }
    }
    
    /**
     * Updates the position of the card so that it is being moved towards
     * the center, current left or current right destination.
     */
    protected void updateCardPosition() {
        // Linear move from the hollow toward the target, way_ percent of the way. From posX_ 20
        // toward the center 50, way_ 50 gives 20 + 0.5 * 30 = 35.
        switch (status_) {
            case move_center: case back_center:
                card_.setPos(posX_ + way_*0.01f*(50 - posX_), posY_ + way_*0.01f*(50 - posY_)); break;
            case move_left: case back_left:
                card_.setPos(posX_ + way_*0.01f*(centralL_.getPosX() - posX_), posY_ + way_*0.01f*(centralL_.getPosY() - posY_)); break;                
            case move_right: case back_right:
                card_.setPos(posX_ + way_*0.01f*(centralR_.getPosX() - posX_), posY_ + way_*0.01f*(centralR_.getPosY() - posY_)); break;                
        }        
    }
    
    /**
     * Paints a line where the card can be dropped.
     */
    public void paint(Canvas canvas) {
        // The outline is drawn into the buffer once and reused each frame until repaint_ is set
        // again.
        if (repaint_) {
            repaint_ = false;
            buffer_.eraseColor(Color.TRANSPARENT);
            // ARGB yellow with alpha 0x70, so it is partly transparent.
            paint_.setColor(0x70ffff00);
            // Eight strips form an L-shaped bracket at each corner. Each arm is 0.35 to 0.4 of the
            // side long and 0.05 thick.
            canvas_.drawRect(X(0), Y(0), X(w_*0.4f), Y(h_*0.05f), paint_);
            canvas_.drawRect(X(0), Y(h_*0.05f), X(w_*0.05f), Y(h_*0.4f), paint_);
            canvas_.drawRect(X(w_*0.6f), Y(0), X(w_*0.95f), Y(h_*0.05f), paint_);
            canvas_.drawRect(X(w_*0.95f), Y(0), X(w_), Y(h_*0.4f), paint_);
            canvas_.drawRect(X(0), Y(h_*0.95f), X(w_*0.4f), Y(h_), paint_);
            canvas_.drawRect(X(0), Y(h_*0.6f), X(w_*0.05f), Y(h_*0.95f), paint_);
            canvas_.drawRect(X(w_*0.6f), Y(h_*0.95f), X(w_*0.95f), Y(h_), paint_);
            canvas_.drawRect(X(w_*0.95f), Y(h_*0.6f), X(w_), Y(h_), paint_);
        }
        // The buffer is drawn centered on the hollow, and the card is painted over it.
        canvas.drawBitmap(buffer_, X(posX_ - w_/2), Y(posY_ - h_/2), paint_);
        
        if (card_ != null) {
            card_.paint(canvas);
        }
    }

    /* (non-Javadoc)
     * @see com.selletro.chisfree.game.Thing#screenSizeChanged(float, float)
     */
    @Override
    protected void screenSizeChanged(float width, float height) {
        // Size is in the same units as positions, and h_ equals w_, so the hollow is square.
        w_ = 18;
        h_ = w_;
        
        buffer_ = Bitmap.createBitmap((int)X(w_), (int)Y(h_), Bitmap.Config.ARGB_8888);
        canvas_ = new Canvas(buffer_);
    }
    
    /**
     * Manages the touch events to know when the card has been selected to 
     * be moved. The event must happen inside the limits of the hollow.
     */
    public void touch(boolean down, float x, float y) {
        // No touch is taken while the bar is deployed, just as updateMove sends moving cards back
        // then.
        if (card_ == null || player_.getBar().isDeployed()) {
            return;
        }
        
        if (down && (status_ == CardStatus.stopped || 
                     status_ == CardStatus.back_center || 
                     status_ == CardStatus.back_left || 
                     status_ == CardStatus.back_right)) {
            // An x of -1 skips the bounds test. Bounds are strict: with posX_ 20 and w_ 18, a
            // touch must fall between X(11) and X(29).
            if (x == -1 || (x > X(posX_ - w_/2) && x < X(posX_ + w_/2) && y > Y(posY_ - h_/2) && y < Y(posY_ + h_/2))) {
                // way_ is reset only from stopped. Grabbing a card on its way back resumes from
                // where it is.
                if (status_ == CardStatus.stopped) {
                    way_ = 0;    
                }
                
                status_ = CardStatus.move_center;
                ChisView.getSoundsManager().on(SoundsManager.Sound.FLY_CARD);
            }
        } else if (!down) {
            // Releasing while moving sends the card back along the same path. Releasing in any
            // other state does nothing.
            if (status_ == CardStatus.move_center) {
                status_ = CardStatus.back_center;
            } else if (status_ == CardStatus.move_left) {
                status_ = CardStatus.back_left;
            } else if (status_ == CardStatus.move_right) {
                status_ = CardStatus.back_right;
            }
        }
    }
}
