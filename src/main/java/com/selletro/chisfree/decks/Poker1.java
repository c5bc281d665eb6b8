/*
 * A 40-card poker deck with plain fronts and the back_2 image under a grey tint at 0x40 alpha. The
 * constructor inserts rank 1, suit 1 and load() adds the other 39 once, guarded by loaded_. Ranks
 * 1 to 7 use the a through 7 images; ranks 8, 9 and 10 take the j, q and k images, so no 8, 9 or
 * 10 images are used. Every card shares the one tinted back while each front is decoded
 * separately.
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

public class Poker1 extends Poker
{
    public Poker1(Context context)
    {
        super(context);
        
        // Decoded resource bitmaps are immutable, hence the ARGB_8888 copy that the canvas draws
        // into and that becomes backImage_.
        Bitmap back = BitmapFactory.decodeResource(context.getResources(), R.drawable.back_2);
        backImage_  = Bitmap.createBitmap(back.getWidth(), back.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(backImage_);
        Paint paint = new Paint();
        
        // Tint the back image with a translucent rounded rectangle
        canvas.drawBitmap(back, 0, 0, paint);
        paint.setColor(0x40808080);
        // Rect inset 5 pixels per side with radii of one percent of width and height, so a 250 by
        // 350 back gets radii 2.5 and 3.5.
        canvas.drawRoundRect(new RectF(5, 5, back.getWidth()-5, back.getHeight()-5), back.getWidth()*0.01f, back.getHeight()*0.01f, paint);
        
        // Must follow the back construction, or this card would carry a null back; load() never
        // inserts rank 1, suit 1, so this is its only copy.
        insertCard(new Card(this,  1, 1, front(R.drawable.card_poker_as), backImage_));
    }
    
    public String getDescription()
    {
        // Resolved through the context stored by Poker.
        return context_.getString(R.string.deck_poker_1);
    }
    
    public void load()
    {    
        // Repeat calls do nothing; without this guard each would append 39 more cards.
        if(!loaded_)
        {
            // Suit numbers match the drawable suffixes: s is 1, h is 2, d is 3, c is 4.
            insertCard(new Card(this,  1, 2, front(R.drawable.card_poker_ah), backImage_));
            insertCard(new Card(this,  1, 3, front(R.drawable.card_poker_ad), backImage_));
            insertCard(new Card(this,  1, 4, front(R.drawable.card_poker_ac), backImage_));
            
            insertCard(new Card(this,  2, 1, front(R.drawable.card_poker_2s), backImage_));
            insertCard(new Card(this,  2, 2, front(R.drawable.card_poker_2h), backImage_));
            insertCard(new Card(this,  2, 3, front(R.drawable.card_poker_2d), backImage_));
            insertCard(new Card(this,  2, 4, front(R.drawable.card_poker_2c), backImage_));
            
            insertCard(new Card(this,  3, 1, front(R.drawable.card_poker_3s), backImage_)); 
            insertCard(new Card(this,  3, 2, front(R.drawable.card_poker_3h), backImage_));
            insertCard(new Card(this,  3, 3, front(R.drawable.card_poker_3d), backImage_));
            insertCard(new Card(this,  3, 4, front(R.drawable.card_poker_3c), backImage_));
            
            insertCard(new Card(this,  4, 1, front(R.drawable.card_poker_4s), backImage_));
            insertCard(new Card(this,  4, 2, front(R.drawable.card_poker_4h), backImage_));
            insertCard(new Card(this,  4, 3, front(R.drawable.card_poker_4d), backImage_));
            insertCard(new Card(this,  4, 4, front(R.drawable.card_poker_4c), backImage_));
            
            insertCard(new Card(this,  5, 1, front(R.drawable.card_poker_5s), backImage_));
            insertCard(new Card(this,  5, 2, front(R.drawable.card_poker_5h), backImage_));
            insertCard(new Card(this,  5, 3, front(R.drawable.card_poker_5d), backImage_));
            insertCard(new Card(this,  5, 4, front(R.drawable.card_poker_5c), backImage_));
            
            insertCard(new Card(this,  6, 1, front(R.drawable.card_poker_6s), backImage_)); 
            insertCard(new Card(this,  6, 2, front(R.drawable.card_poker_6h), backImage_));
            insertCard(new Card(this,  6, 3, front(R.drawable.card_poker_6d), backImage_));
            insertCard(new Card(this,  6, 4, front(R.drawable.card_poker_6c), backImage_));
            
            insertCard(new Card(this,  7, 1, front(R.drawable.card_poker_7s), backImage_));
            insertCard(new Card(this,  7, 2, front(R.drawable.card_poker_7h), backImage_));
            insertCard(new Card(this,  7, 3, front(R.drawable.card_poker_7d), backImage_));
            insertCard(new Card(this,  7, 4, front(R.drawable.card_poker_7c), backImage_));
            
            // Rank 8 gets the j images, 9 the q images and 10 the k images, so the deck holds 10
            // ranks of 4 suits: 3 rank-1 cards plus 9 ranks of 4 makes 39 inserts, or 40 with the
            // constructor's card.
            insertCard(new Card(this,  8, 1, front(R.drawable.card_poker_js), backImage_));
            insertCard(new Card(this,  8, 2, front(R.drawable.card_poker_jh), backImage_));
            insertCard(new Card(this,  8, 3, front(R.drawable.card_poker_jd), backImage_));
            insertCard(new Card(this,  8, 4, front(R.drawable.card_poker_jc), backImage_));

            insertCard(new Card(this,  9, 1, front(R.drawable.card_poker_qs), backImage_));
            insertCard(new Card(this,  9, 2, front(R.drawable.card_poker_qh), backImage_));
            insertCard(new Card(this,  9, 3, front(R.drawable.card_poker_qd), backImage_));
            insertCard(new Card(this,  9, 4, front(R.drawable.card_poker_qc), backImage_));

            insertCard(new Card(this, 10, 1, front(R.drawable.card_poker_ks), backImage_));
            insertCard(new Card(this, 10, 2, front(R.drawable.card_poker_kh), backImage_));
            insertCard(new Card(this, 10, 3, front(R.drawable.card_poker_kd), backImage_));
            insertCard(new Card(this, 10, 4, front(R.drawable.card_poker_kc), backImage_));
            
            // Raised only after all 39 inserts have returned.
            loaded_ = true;
        }
    }
}
