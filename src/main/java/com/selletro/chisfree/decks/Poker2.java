/*
 * A full 52-card poker deck: the back is back_2 under a red tint at 0x40 alpha, and every front
 * passes through colorify with the green colorify_ overlay. The constructor inserts rank 1, suit 1
 * and load() adds the remaining 51 once, guarded by loaded_. Ranks run 1 to 13, each in four suits
 * numbered from the drawable suffixes s, h, d and c. Building a front costs two allocations, the
 * decoded image and its tinted copy, and colorify recycles the first.
 */
package com.selletro.chisfree.decks;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.selletro.chisfree.R;
import com.selletro.chisfree.game.Card;

public class Poker2 extends Poker
{
    /**
     * ARGB tint applied to every front; the top byte 0x20 gives 32 of 255 alpha, about an eighth,
     * which is lighter than the 0x40 on the back.
     */
    private int colorify_;
    
    public Poker2(Context context)
    {
        super(context);
        
        // Decoded resources are immutable, so the tint is drawn into a mutable ARGB_8888 copy that
        // becomes the shared back.
        Bitmap back = BitmapFactory.decodeResource(context.getResources(), R.drawable.back_2);
        backImage_  = Bitmap.createBitmap(back.getWidth(), back.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(backImage_);
        Paint paint = new Paint();
        
        // Tint the back image with a translucent rounded rectangle
        canvas.drawBitmap(back, 0, 0, paint);
        paint.setColor(0x40FF0000);
        // The round rectangle is inset 5 pixels per side with radii of one percent of each
        // dimension, for example 4 and 6 for a 400 by 600 back.
        canvas.drawRoundRect(new RectF(5, 5, back.getWidth()-5, back.getHeight()-5), back.getWidth()*0.01f, back.getHeight()*0.01f, paint);
        
        // Must be set before the first front call below. The int field starts at 0, and a zero
        // colour has zero alpha, so that card would be drawn with no visible tint while the later
        // cards had one.
        colorify_ = 0x2000FF00;
        
        // Comes after backImage_ is built so this card carries the tinted back; load() never adds
        // rank 1, suit 1.
        insertCard(new Card(this,  1, 1, front(R.drawable.card_poker_as, colorify_), backImage_));
    }
    
    public String getDescription()
    {
        // Looked up on each call through the context kept by Poker.
        return context_.getString(R.string.deck_poker_2);
    }
    
    public void load()
    {    
        // Makes repeat calls do nothing; without it each call would append 51 more cards, decoding
        // and tinting 102 more bitmaps.
        if(!loaded_)
        {
            // Each front here is a new tinted bitmap, while every card shares backImage_; suit
            // numbers follow the suffixes s 1, h 2, d 3, c 4.
            insertCard(new Card(this,  1, 2, front(R.drawable.card_poker_ah, colorify_), backImage_));
            insertCard(new Card(this,  1, 3, front(R.drawable.card_poker_ad, colorify_), backImage_));
            insertCard(new Card(this,  1, 4, front(R.drawable.card_poker_ac, colorify_), backImage_));
            
            insertCard(new Card(this,  2, 1, front(R.drawable.card_poker_2s, colorify_), backImage_));
            insertCard(new Card(this,  2, 2, front(R.drawable.card_poker_2h, colorify_), backImage_));
            insertCard(new Card(this,  2, 3, front(R.drawable.card_poker_2d, colorify_), backImage_));
            insertCard(new Card(this,  2, 4, front(R.drawable.card_poker_2c, colorify_), backImage_));
            
            insertCard(new Card(this,  3, 1, front(R.drawable.card_poker_3s, colorify_), backImage_)); 
            insertCard(new Card(this,  3, 2, front(R.drawable.card_poker_3h, colorify_), backImage_));
            insertCard(new Card(this,  3, 3, front(R.drawable.card_poker_3d, colorify_), backImage_));
            insertCard(new Card(this,  3, 4, front(R.drawable.card_poker_3c, colorify_), backImage_));
            
            insertCard(new Card(this,  4, 1, front(R.drawable.card_poker_4s, colorify_), backImage_));
            insertCard(new Card(this,  4, 2, front(R.drawable.card_poker_4h, colorify_), backImage_));
            insertCard(new Card(this,  4, 3, front(R.drawable.card_poker_4d, colorify_), backImage_));
            insertCard(new Card(this,  4, 4, front(R.drawable.card_poker_4c, colorify_), backImage_));
            
            insertCard(new Card(this,  5, 1, front(R.drawable.card_poker_5s, colorify_), backImage_));
            insertCard(new Card(this,  5, 2, front(R.drawable.card_poker_5h, colorify_), backImage_));
            insertCard(new Card(this,  5, 3, front(R.drawable.card_poker_5d, colorify_), backImage_));
            insertCard(new Card(this,  5, 4, front(R.drawable.card_poker_5c, colorify_), backImage_));
            
            insertCard(new Card(this,  6, 1, front(R.drawable.card_poker_6s, colorify_), backImage_)); 
            insertCard(new Card(this,  6, 2, front(R.drawable.card_poker_6h, colorify_), backImage_));
            insertCard(new Card(this,  6, 3, front(R.drawable.card_poker_6d, colorify_), backImage_));
            insertCard(new Card(this,  6, 4, front(R.drawable.card_poker_6c, colorify_), backImage_));
            
            insertCard(new Card(this,  7, 1, front(R.drawable.card_poker_7s, colorify_), backImage_));
            insertCard(new Card(this,  7, 2, front(R.drawable.card_poker_7h, colorify_), backImage_));
            insertCard(new Card(this,  7, 3, front(R.drawable.card_poker_7d, colorify_), backImage_));
            insertCard(new Card(this,  7, 4, front(R.drawable.card_poker_7c, colorify_), backImage_));
            
            insertCard(new Card(this,  8, 1, front(R.drawable.card_poker_8s, colorify_), backImage_)); 
            insertCard(new Card(this,  8, 2, front(R.drawable.card_poker_8h, colorify_), backImage_));
            insertCard(new Card(this,  8, 3, front(R.drawable.card_poker_8d, colorify_), backImage_));
            insertCard(new Card(this,  8, 4, front(R.drawable.card_poker_8c, colorify_), backImage_));
            
            insertCard(new Card(this,  9, 1, front(R.drawable.card_poker_9s, colorify_), backImage_)); 
            insertCard(new Card(this,  9, 2, front(R.drawable.card_poker_9h, colorify_), backImage_));
            insertCard(new Card(this,  9, 3, front(R.drawable.card_poker_9d, colorify_), backImage_));
            insertCard(new Card(this,  9, 4, front(R.drawable.card_poker_9c, colorify_), backImage_));
            
            // Unlike Poker1, this deck keeps the 8, 9 and 10 images, so the j, q and k images move
            // up to ranks 11, 12 and 13.
            insertCard(new Card(this, 10, 1, front(R.drawable.card_poker_10s, colorify_), backImage_));
            insertCard(new Card(this, 10, 2, front(R.drawable.card_poker_10h, colorify_), backImage_));
            insertCard(new Card(this, 10, 3, front(R.drawable.card_poker_10d, colorify_), backImage_));
            insertCard(new Card(this, 10, 4, front(R.drawable.card_poker_10c, colorify_), backImage_));            
                                                          
            insertCard(new Card(this, 11, 1, front(R.drawable.card_poker_js, colorify_), backImage_));
            insertCard(new Card(this, 11, 2, front(R.drawable.card_poker_jh, colorify_), backImage_));
            insertCard(new Card(this, 11, 3, front(R.drawable.card_poker_jd, colorify_), backImage_));
            insertCard(new Card(this, 11, 4, front(R.drawable.card_poker_jc, colorify_), backImage_));
            
            insertCard(new Card(this, 12, 1, front(R.drawable.card_poker_qs, colorify_), backImage_));
            insertCard(new Card(this, 12, 2, front(R.drawable.card_poker_qh, colorify_), backImage_));
            insertCard(new Card(this, 12, 3, front(R.drawable.card_poker_qd, colorify_), backImage_));
            insertCard(new Card(this, 12, 4, front(R.drawable.card_poker_qc, colorify_), backImage_));
                                                          
            // Last rank: 3 rank-1 cards plus 12 ranks of 4 gives 51 inserts, or 52 cards with the
            // constructor's card.
            insertCard(new Card(this, 13, 1, front(R.drawable.card_poker_ks, colorify_), backImage_));
            insertCard(new Card(this, 13, 2, front(R.drawable.card_poker_kh, colorify_), backImage_));
            insertCard(new Card(this, 13, 3, front(R.drawable.card_poker_kd, colorify_), backImage_));
            insertCard(new Card(this, 13, 4, front(R.drawable.card_poker_kc, colorify_), backImage_));
            
            // Set only once every insert has returned.
            loaded_ = true;
        }
    }
}
