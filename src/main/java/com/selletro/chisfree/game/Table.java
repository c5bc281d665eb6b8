/*
 * Runs one round of a two-player card game as a state machine driven by update(pre, now): dealing
 * alternates cards from the deck to the two player stacks, contributing flies one card from each
 * player onto the left and right central stacks, playing lets the players act, and chis flies
 * every central card to one player's stack. buttonPressed moves play into chis, and
 * startContribution restarts contribution after a deal, a chis or a mutual block. Progress
 * counters hold 0 to 100 while a card is flying and -1 when idle, and are shared between phases.
 * setPlayers and setDeck must run before setScreenSize, update or paint, since those dereference
 * the players and deck unchecked.
 */
package com.selletro.chisfree.game;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;

import com.selletro.chisfree.ChisView;
import com.selletro.chisfree.R;
import com.selletro.chisfree.SoundsManager.Sound;

/**
 * A Chis table.
 */
public class Table extends Thing
{
    /**
     * won is only entered from update, and no branch leaves it, so only reset() starts a new
     * round.
     */
    public enum TableStatus {dealing, contributing, playing, chis, won};
    
    protected Context context_;
    /**
     * Only cloth values 1 to 4 set color_; any other value leaves it 0, a fully transparent tint
     * that changes nothing when drawn over the cloth.
     */
    protected int cloth_;
    protected int color_;
    protected ChisView view_;
    
    // Card stacks
    protected Deck deck_;
    protected Stack stackL_;
    protected Stack stackR_;
    protected Stack chisStack_;
    
    // Players
    protected Player player1_;
    protected Player player2_;
    
    // Scores
    protected int chisesPlayer1_;

    /**
     * Flight progress in percent for dealing and contributing. Dealing runs only one of the two at
     * a time, handing off between them, while contributing drives both cards from cardWay1_ alone.
     */
    protected float cardWay1_;
    protected float cardWay2_;
    /**
     * Flight progress of chisCard_ from the left or right central stack to chisStack_; at most one
     * is non-negative at a time.
     */
    protected float chisWayL_;
    protected float chisWayR_;
    /**
     * Absolute time, in the same clock as update's arguments, before which the contribution cards
     * stay on the player stacks.
     */
    protected long contributionDelay_;
    protected Card contribution1_;
    protected Card contribution2_;
    protected Card chisCard_;
    protected TableStatus status_;

    /**
     * Progress gained per time unit, so one flight takes 100 / speed units: 125 for dealing, 1000
     * for contributing and 200 for a chis card.
     */
    private final float DEALING_SPEED = 0.8f;
    private final float CONTRIBUTING_SPEED = 0.1f;
    private final float CHIS_SPEED = 0.5f;
    
    public Table(ChisView view, int cloth)
    {
        view_ = view;
        context_ = view_.getContext();
        
        stackL_ = new Stack();
        // Central stacks sit at 40 and 60 percent across, matching the dots painted at those
        // points in screenSizeChanged.
        stackL_.setPos(40, 50);
        stackL_.setVisibleSide(true);
        stackR_ = new Stack();
        stackR_.setPos(60, 50);
        stackR_.setVisibleSide(true);
        
        // Starting both counters at -1 tells updateDealing's first call to shuffle and begin a
        // fresh deal.
        cardWay1_ = -1;
        cardWay2_ = -1;
        chisWayL_ = -1;
        chisWayR_ = -1;
        status_ = TableStatus.dealing;
        
        cloth_ = cloth;
        
        switch (cloth_)
        {
        case 1:
            color_ = 0x4000ff00;
            break;
        case 2:
            color_ = 0x400000ff;
            break;
        case 3:
            color_ = 0x40ff0000;
            break;
        case 4:
            color_ = 0x40808080;
            break;
        }
    }
    
    /**
     * Both players share the same central stacks, and each gets a back-reference to this table.
     */
    public void setPlayers(Player player1, Player player2)
    {
        player1_ = player1;
        player2_ = player2;
        player1_.setCentralStacks(stackL_, stackR_);
        player2_.setCentralStacks(stackL_, stackR_);
        player1_.setTable(this);
        player2_.setTable(this);
    }
    
    public void setDeck(Deck deck)
    {
        deck_ = deck;
        // updateDealing hardcodes (50, 50) as the origin of each dealt card, so the deck must stay
        // at the centre.
        deck_.setPos(50, 50);
    }
    
    public TableStatus getStatus()
    {
        return status_;
    }
    
    public int getChises()
    {
        return chisesPlayer1_;
    }
    
    public int getCloth()
    {
        return cloth_;
    }
    
    /**
     * Idle counters plus the dealing status make the next update reshuffle and redeal. Null checks
     * let reset run before setDeck or setPlayers.
     */
    public void reset()
    {
        status_ = TableStatus.dealing;
        cardWay1_ = -1;
        cardWay2_ = -1;
        chisWayL_ = -1;
        chisWayR_ = -1;
        
        if (deck_ != null)
            deck_.reset();
        
        if (player1_ != null)
            player1_.reset();
        
        if (player2_ != null)
            player2_.reset();
        
        stackL_.removeAll();
        stackR_.removeAll();
        chisesPlayer1_ = 0;
    }
    
    /**
     * A chis is valid only when both central tops show the same number, e.g. 7 and 7. With 7 and
     * 9, the presser gets a penalty of 30, and an empty central stack makes the press do nothing.
     */
    public void buttonPressed(Button button)
    {
        if (stackL_.getTop() == null || stackR_.getTop() == null)
            return;

        if (stackL_.getTop().getNumber() == stackR_.getTop().getNumber())
        {
            // Both buttons stay disabled until updateChis has moved the last central card, which
            // keeps a second press out during collection.
            player1_.getButton().setEnabled(false);
            player2_.getButton().setEnabled(false);
            button.setChisLight();
            
            // Only player1's successful chises are counted; getChises reports this count.
            if (button.getPlayer() == player1_)
                chisesPlayer1_++;
            
            // Start the chis taking
            chisStack_ = (button.getPlayer() == player1_) ? player2_.getStack() : player1_.getStack(); 
            status_ = TableStatus.chis;
            
            if (button.getPlayer() == player1_)
                ChisView.getSoundsManager().on(Sound.CHIS1_DONE);
            else
                ChisView.getSoundsManager().on(Sound.CHIS2_DONE);
            
            player1_.getBar().deploy(4000);
            player2_.getBar().deploy(4000);
        }
        else
        {
            // Penalize no chises
            button.getPlayer().getFault().addPenalty(30);
        }
    }
    
    /**
     * dealing returns early so players are not updated mid-deal. The other phases fall through to
     * player updates and the end-of-round checks.
     */
    public void update(long pre, long now)
    {
        switch (status_)
        {
        case dealing:
            updateDealing(pre, now);
            return;
            
        case contributing:
            updateContribution(pre, now);
            break;
            
        case chis:
            updateChis(pre, now);
            break;
        }
        
        player1_.update(pre, now);
        player2_.update(pre, now);
        
        // Win detection only happens while playing, so a stack emptied during contributing or chis
        // is not seen until play resumes.
        if (status_ == TableStatus.playing && (player1_.remainingCards() == 0 || player2_.remainingCards() == 0))
        {
            if (player1_.remainingCards() == 0)
                ChisView.getSoundsManager().on(Sound.CHIS1_DONE);
            else
                ChisView.getSoundsManager().on(Sound.CHIS2_DONE);
            
            status_ = TableStatus.won;
        }
        
        else if (player1_.isBlocked() && player2_.isBlocked() &&
                 status_ == TableStatus.playing &&
                 stackL_.getTop().getNumber() != stackR_.getTop().getNumber())
        {
                startContribution();
                player1_.getBar().deploy(3000);
                player2_.getBar().deploy(3000);
        }
    }
    
    /**
     * On the first call the deal starts with cardWay1_ at 0 after a shuffle. With 16-unit frames,
     * progress rises by 12.8 per frame, so each card lands after 8 frames.
     */
    protected void updateDealing(long pre, long now)
    {
        if (cardWay1_ == -1 && cardWay2_ == -1)
        {
            cardWay1_ = 0;
            deck_.shuffle();
        }
        
        if (cardWay1_ >= 0)
            cardWay1_ += (now - pre)*DEALING_SPEED;
        
        if (cardWay2_ >= 0)
            cardWay2_ += (now - pre)*DEALING_SPEED;
        
        // Reaching 100 gives the card to player1 and starts player2's flight at 0. Because the
        // player2 check comes next, that new flight cannot also complete in the same frame.
        if (cardWay1_ >= 100)
        {
            cardWay1_ = -1;
            cardWay2_ = 0;
            
            player1_.getStack().insertCard(deck_.takeCard());
            ChisView.getSoundsManager().on(Sound.FLY_CARD);
            ChisView.getSoundsManager().on(Sound.DROP_CARD);
        }
        
        if (cardWay2_ >= 100)
        {
            cardWay2_ = -1;
            cardWay1_ = 0;
            
            player2_.getStack().insertCard(deck_.takeCard());
            ChisView.getSoundsManager().on(Sound.FLY_CARD);
            ChisView.getSoundsManager().on(Sound.DROP_CARD);
        }
        
        // The deck's top card is the one in flight; it stays in the deck until its progress
        // reaches 100 and takeCard removes it.
        if (deck_.getTop() != null)
        {
            // Linear path from the centre: at progress 50 towards a stack at (15, 70), the card
            // sits at (32.5, 60).
            if (cardWay1_ >= 0)
                deck_.getTop().setPos(50  +  cardWay1_ / 100.0f * (player1_.getStack().getPosX() - 50),
                                      50  +  cardWay1_ / 100.0f * (player1_.getStack().getPosY() - 50));
            
            if (cardWay2_ >= 0)
                deck_.getTop().setPos(50  +  cardWay2_ / 100.0f * (player2_.getStack().getPosX() - 50),
                                      50  +  cardWay2_ / 100.0f * (player2_.getStack().getPosY() - 50));

            deck_.getTop().setRotation(180); 
        }
        else
        {
            // The same call that finds the deck empty switches to contributing, so paint's dealing
            // branch is not reached with an empty deck after an update.
            startContribution();
            player1_.getBar().deploy(2000);
            player2_.getBar().deploy(2000);
        }
    }
    
    /**
     * The first call after startContribution takes one card from each player, parks them on the
     * player stacks and waits 2000 units before moving them.
     */
    public void updateContribution(long pre, long now)
    {
        if (contribution1_ == null || contribution2_ == null)
        {
            contributionDelay_ = 2000 + now;
            contribution1_ = player1_.takeContribute();
            contribution2_ = player2_.takeContribute();
            contribution1_.setPos(player1_.getStack().getPosX(), player1_.getStack().getPosY());
            contribution2_.setPos(player2_.getStack().getPosX(), player2_.getStack().getPosY());
            cardWay1_ = 0;
            return;
        }
        
        // Redeploying every frame keeps both bars shown for the whole contribution.
        player1_.getBar().deploy(2000);
        player2_.getBar().deploy(2000);
        
        if (now >= contributionDelay_)
        {
            // Progress is exactly 0 only on the first moving frame, so the flying sound plays
            // once.
            if (cardWay1_ == 0)
                ChisView.getSoundsManager().on(Sound.FLY_CARD);
            
            cardWay1_ += (now - pre)*CONTRIBUTING_SPEED;
            
            if (cardWay1_ >= 100)
            {
                //done
                cardWay1_ = 100;
            }
            
            contribution1_.setPos(player1_.getStack().getPosX()  +  
                    cardWay1_ / 100.0f * (stackL_.getPosX() - player1_.getStack().getPosX()),
                    player1_.getStack().getPosY()  +  
                    cardWay1_ / 100.0f * (stackL_.getPosY() - player1_.getStack().getPosY()));
            
            contribution2_.setPos(player2_.getStack().getPosX()  +  
                    cardWay1_ / 100.0f * (stackR_.getPosX() - player2_.getStack().getPosX()),
                    player2_.getStack().getPosY()  +  
                    cardWay1_ / 100.0f * (stackR_.getPosY() - player2_.getStack().getPosY()));
            
            // Both cards are inserted together, and only then does play begin.
            if (cardWay1_ >= 100)
            {
                stackL_.insertCard(contribution1_);
                stackR_.insertCard(contribution2_);
                status_ = TableStatus.playing;
                ChisView.getSoundsManager().on(Sound.DROP_CARD);
            }
        }
    }
    
    /**
     * Empties the left central stack one card at a time, then the right, flying each card to
     * chisStack_. buttonPressed only enters chis with both stacks non-empty, so the first takeCard
     * here has a card.
     */
    protected void updateChis(long pre, long now)
    {
        if (chisWayL_ == -1 && chisWayR_ == -1)
        {
            chisWayL_ = 0;
            chisCard_ = stackL_.takeCard();
        }
        
        player1_.getBar().deploy(2000);
        player2_.getBar().deploy(2000);
        
        if (chisWayL_ >= 0)
            chisWayL_ += (now - pre)*CHIS_SPEED;
        
        if (chisWayR_ >= 0)
            chisWayR_ += (now - pre)*CHIS_SPEED;
        
        // The left branch runs before the right, so when the left stack empties the right flight
        // starts at 0 and is not advanced until the next frame.
        if (chisWayL_ >= 100)
        {
            chisStack_.insertCard(chisCard_);
            ChisView.getSoundsManager().on(Sound.DROP_CARD);
            
            if (stackL_.isEmpty())
            {
                chisWayL_ = -1;
                chisWayR_ = 0;
                chisCard_ = stackR_.takeCard();
                ChisView.getSoundsManager().on(Sound.FLY_CARD);
            }
            else
            {
                chisWayL_ = 0;
                chisCard_ = stackL_.takeCard();
                ChisView.getSoundsManager().on(Sound.FLY_CARD);
            }
        }
        
        if (chisWayR_ >= 100)
        {
            chisStack_.insertCard(chisCard_);
            ChisView.getSoundsManager().on(Sound.DROP_CARD);
            
            // Once the right stack is empty, the collecting stack is shuffled, the buttons are
            // re-enabled, and a new contribution follows.
            if (stackR_.isEmpty())
            {
                chisWayR_ = -1;
                chisCard_ = null;
                
                chisStack_.shuffle();
                player1_.getButton().setEnabled(true);
                player2_.getButton().setEnabled(true);
                startContribution();
            }
            else
            {
                chisWayR_ = 0;
                chisCard_ = stackR_.takeCard();
                ChisView.getSoundsManager().on(Sound.FLY_CARD);
            }
        }
        
        // Same linear interpolation as dealing, from the source central stack towards chisStack_.
        if (chisWayL_ >= 0)
            chisCard_.setPos(stackL_.getPosX()  +  
                    chisWayL_ / 100.0f * (chisStack_.getPosX() - stackL_.getPosX()),
                    stackL_.getPosY()  +  
                    chisWayL_ / 100.0f * (chisStack_.getPosY() - stackL_.getPosY()));
        
        if (chisWayR_ >= 0)
            chisCard_.setPos(stackR_.getPosX()  +  
                    chisWayR_ / 100.0f * (chisStack_.getPosX() - stackR_.getPosX()),
                    stackR_.getPosY()  +  
                    chisWayR_ / 100.0f * (chisStack_.getPosY() - stackR_.getPosY()));
    }
    
    /**
     * buffer_ is only created in screenSizeChanged, so setScreenSize must run before the first
     * paint.
     */
    public void paint(Canvas canvas)
    {
        paint_.setColor(0xff000000);
        canvas.drawRect(0, 0, X(100), Y(100), paint_); // Blackout fallback
        canvas.drawBitmap(buffer_, 0, 0, paint_);
        stackL_.paint(canvas);
        stackR_.paint(canvas);
        
        // Counts sit beside each central stack and are rotated ±90 degrees so they read from the
        // players' sides.
        drawNumberOfCards(canvas, stackL_.getNumCards(), 25f, 50f, -90f);
        drawNumberOfCards(canvas, stackR_.getNumCards(), 75f, 50f, 90f);
        
        player1_.paint(canvas);
        player2_.paint(canvas);
        
        // Each player's count sits near that player's edge zone drawn in screenSizeChanged.
        drawNumberOfCards(canvas, player1_.getStack().getNumCards(), 15f, 65f, 90f);
        drawNumberOfCards(canvas, player2_.getStack().getNumCards(), 85f, 35f, -90f);

        
        if (status_ == TableStatus.dealing)
        {
            deck_.paint(canvas);
            deck_.getTop().paint(canvas);
        }

        if (status_ == TableStatus.contributing)
        {
            if (contribution1_ != null)
                contribution1_.paint(canvas);
            
            if (contribution2_ != null)
                contribution2_.paint(canvas);
        }
        
        if (status_ == TableStatus.chis && chisCard_ != null)
            chisCard_.paint(canvas);
    }
    
    /**
     * Rotates the canvas about the label point, draws a faint circle of radius 4 percent of the
     * width, then the number. save/restore undoes the rotation for later drawing.
     */
    protected void drawNumberOfCards(Canvas canvas, int number, float x, float y, float rotation)
    {
        canvas.save();
        canvas.rotate(rotation, X(x), Y(y));
        
        paint_.setColor(0x10ffffff);
        canvas.drawCircle(X(x), Y(y), X(4), paint_);
        
        paint_.setColor(0x80101010);
        paint_.setTextAlign(Paint.Align.CENTER);
        // Text size scales with screen width: 30 pixels at a width of 480, 67.5 at 1080.
        paint_.setTextSize(30*X(100) / 480);
        // Moving the baseline down 1.5 percent keeps the digits roughly centred in the circle.
        canvas.drawText(Integer.toString(number), X(x), Y(y + 1.5f), paint_);
        
        canvas.restore();
    }
    
    /**
     * Reached through Thing.setScreenSize. It forwards the new size to the deck, players and
     * central stacks, then rebuilds the static background once, so paint only blits it.
     */
    protected void screenSizeChanged(float width, float height)
    {
        deck_.setScreenSize(width, height);
        player1_.setScreenSize(width, height);
        player2_.setScreenSize(width, height);
        stackL_.setScreenSize(width, height);
        stackR_.setScreenSize(width, height);
        
        // The cloth is drawn unscaled at the origin and recycled once copied into buffer_.
        Bitmap cloth = BitmapFactory.decodeResource(context_.getResources(), R.drawable.table_cloth);
        
        // Recycling the previous buffer frees its pixels before a buffer of the new size replaces
        // it.
        if (buffer_ != null)
            buffer_.recycle();
        
        buffer_ = Bitmap.createBitmap((int) width, (int) height, Bitmap.Config.ARGB_8888);
        canvas_ = new Canvas(buffer_);
        
        paint_.setColor(0xff000000);
        canvas_.drawBitmap(cloth, 0, 0, paint_);
        
        paint_.setColor(color_);
        canvas_.drawRect(0, 0, X(100), Y(100), paint_);
        
        // Translucent yellow bars at 30, 50 and 70 percent across, plus dots under both central
        // stacks, mark the centre area. A fainter band then covers the whole span.
        paint_.setColor(0x40ffff00);
        canvas_.drawRect(X(49), Y(42), X(51), Y(58), paint_);
        canvas_.drawRect(X(29), Y(42), X(31), Y(58), paint_);
        canvas_.drawRect(X(69), Y(42), X(71), Y(58), paint_);
        canvas_.drawCircle(X(40), Y(50), X(1), paint_);
        canvas_.drawCircle(X(60), Y(50), X(1), paint_);
        
        paint_.setColor(0x20ffff00);
        canvas_.drawRect(X(29), Y(42), X(71), Y(58), paint_);
        
        // Marks player1's zone on the left edge between 57 and 73 percent down.
        paint_.setColor(0x40ffff00);
        canvas_.drawRect(X(0), Y(57), X(10), Y(58), paint_);
        canvas_.drawRect(X(0), Y(72), X(10), Y(73), paint_);
        
        paint_.setColor(0x20ffff00);
        canvas_.drawRect(X(0), Y(57), X(10), Y(73), paint_);
        
        // Marks player2's zone on the right edge between 27 and 43 percent down.
        paint_.setColor(0x40ffff00);
        canvas_.drawRect(X(90), Y(43), X(100), Y(42), paint_);
        canvas_.drawRect(X(90), Y(28), X(100), Y(27), paint_);
        
        paint_.setColor(0x20ffff00);
        canvas_.drawRect(X(90), Y(43), X(100), Y(27), paint_);
        
        cloth.recycle();
    }
    
    /**
     * Every event goes to both players, and it is always reported as consumed.
     */
    public boolean onTouchEvent(MotionEvent event)
    {
        player1_.onTouchEvent(event);
        player2_.onTouchEvent(event);
        
        return true;
    }
    
    /**
     * Clearing both contribution cards makes updateContribution take fresh cards on its next call.
     */
    protected void startContribution()
    {
        contribution1_ = contribution2_ = null;
        status_ = TableStatus.contributing;
    }
}
