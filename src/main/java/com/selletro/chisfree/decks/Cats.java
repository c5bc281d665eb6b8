/*
 * Supplies the card set whose fronts come from the card_cats drawables, built in two stages. A
 * subclass constructor must assign backImage_ and insert the rank 1, suit 1 card, since this class
 * never does either. load() then adds the other 39 cards, which all share that one back bitmap
 * while front() decodes each face separately. The loaded_ flag, inherited from Deck, makes load()
 * run its inserts once per instance, so a full deck holds 40 cards: ranks 1 to 10 in four suits.
 */
package com.selletro.chisfree.decks;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.selletro.chisfree.R;
import com.selletro.chisfree.game.Card;
import com.selletro.chisfree.game.Deck;

public class Cats extends Deck
{
    /**
     * Only records the context and clears loaded_. backImage_ stays null until a subclass
     * constructor assigns it, so load() must not run before that.
     */
    public Cats(Context context)
    {
        context_ = context;
        loaded_  = false;
    }
    
    public String getDescription()
    {
        // Looked up through the stored context on every call rather than cached.
        return context_.getString(R.string.deck_cats);
    }
    
    public void load()
    {    
        // A second call to load() does nothing; without this guard each call would append another
        // 39 cards and decode every bitmap again.
        if(!loaded_)
        {
            // The second Card argument follows the drawable suffix: s is 1, h is 2, d is 3, c is
            // 4. The first argument is the rank, with the a images as 1. Rank 1, suit 1 is absent
            // here because subclass constructors insert it.
            insertCard(new Card(this,  1, 2, front(R.drawable.card_cats_ah), backImage_));
            insertCard(new Card(this,  1, 3, front(R.drawable.card_cats_ad), backImage_));
            insertCard(new Card(this,  1, 4, front(R.drawable.card_cats_ac), backImage_));
            
            insertCard(new Card(this,  2, 1, front(R.drawable.card_cats_2s), backImage_));
            insertCard(new Card(this,  2, 2, front(R.drawable.card_cats_2h), backImage_));
            insertCard(new Card(this,  2, 3, front(R.drawable.card_cats_2d), backImage_));
            insertCard(new Card(this,  2, 4, front(R.drawable.card_cats_2c), backImage_));
            
            insertCard(new Card(this,  3, 1, front(R.drawable.card_cats_3s), backImage_)); 
            insertCard(new Card(this,  3, 2, front(R.drawable.card_cats_3h), backImage_));
            insertCard(new Card(this,  3, 3, front(R.drawable.card_cats_3d), backImage_));
            insertCard(new Card(this,  3, 4, front(R.drawable.card_cats_3c), backImage_));
            
            insertCard(new Card(this,  4, 1, front(R.drawable.card_cats_4s), backImage_));
            insertCard(new Card(this,  4, 2, front(R.drawable.card_cats_4h), backImage_));
            insertCard(new Card(this,  4, 3, front(R.drawable.card_cats_4d), backImage_));
            insertCard(new Card(this,  4, 4, front(R.drawable.card_cats_4c), backImage_));
            
            insertCard(new Card(this,  5, 1, front(R.drawable.card_cats_5s), backImage_));
            insertCard(new Card(this,  5, 2, front(R.drawable.card_cats_5h), backImage_));
            insertCard(new Card(this,  5, 3, front(R.drawable.card_cats_5d), backImage_));
            insertCard(new Card(this,  5, 4, front(R.drawable.card_cats_5c), backImage_));
            
            insertCard(new Card(this,  6, 1, front(R.drawable.card_cats_6s), backImage_)); 
            insertCard(new Card(this,  6, 2, front(R.drawable.card_cats_6h), backImage_));
            insertCard(new Card(this,  6, 3, front(R.drawable.card_cats_6d), backImage_));
            insertCard(new Card(this,  6, 4, front(R.drawable.card_cats_6c), backImage_));
            
            insertCard(new Card(this,  7, 1, front(R.drawable.card_cats_7s), backImage_));
            insertCard(new Card(this,  7, 2, front(R.drawable.card_cats_7h), backImage_));
            insertCard(new Card(this,  7, 3, front(R.drawable.card_cats_7d), backImage_));
            insertCard(new Card(this,  7, 4, front(R.drawable.card_cats_7c), backImage_));
            
            insertCard(new Card(this,  8, 1, front(R.drawable.card_cats_8s), backImage_)); 
            insertCard(new Card(this,  8, 2, front(R.drawable.card_cats_8h), backImage_));
            insertCard(new Card(this,  8, 3, front(R.drawable.card_cats_8d), backImage_));
            insertCard(new Card(this,  8, 4, front(R.drawable.card_cats_8c), backImage_));
            
            insertCard(new Card(this,  9, 1, front(R.drawable.card_cats_9s), backImage_)); 
            insertCard(new Card(this,  9, 2, front(R.drawable.card_cats_9h), backImage_));
            insertCard(new Card(this,  9, 3, front(R.drawable.card_cats_9d), backImage_));
            insertCard(new Card(this,  9, 4, front(R.drawable.card_cats_9c), backImage_));
            
            // Rank 10 closes the set: 3 rank-1 cards plus 9 ranks of 4 suits makes 39 inserts, or
            // 40 cards with the constructor's one.
            insertCard(new Card(this, 10, 1, front(R.drawable.card_cats_10s), backImage_));
            insertCard(new Card(this, 10, 2, front(R.drawable.card_cats_10h), backImage_));
            insertCard(new Card(this, 10, 3, front(R.drawable.card_cats_10d), backImage_));
            insertCard(new Card(this, 10, 4, front(R.drawable.card_cats_10c), backImage_));
            
            
            // Set only after every insert returns, so an exception part way through leaves the
            // flag false.
            loaded_ = true;
        }
    }
    
    /**
     * Decodes a new Bitmap on each call without caching, so no two cards share a front image.
     */
    protected Bitmap front(int res)
    {
        return BitmapFactory.decodeResource(context_.getResources(), res);
    }

    /**
     * Held for resource and string lookups; it is private, so subclasses use the Context passed to
     * their own constructors.
     */
    private Context context_;
    /**
     * One bitmap shared as the back of every card in the deck; subclass constructors assign it,
     * and they must finish before load() runs.
     */
    protected Bitmap backImage_;
}
