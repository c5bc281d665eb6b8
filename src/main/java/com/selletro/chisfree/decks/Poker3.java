/*
 * Builds a 52-card deck. Its back is the back_3 drawable darkened by a translucent black rounded
 * rectangle, and its faces go through the inherited two-argument front with a translucent red
 * tint. The constructor prepares the shared back bitmap and inserts only the card numbered 1,1.
 * load inserts the other 51 and marks the deck loaded, so a caller that needs the full deck must
 * call load after construction. Every card is given the same backImage_ bitmap.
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

public class Poker3 extends Poker
{
    /**
     * Tint color handed to front for every card face. It is set in the constructor before the
     * first front call, and after that it is only read.
     */
    private int colorify_;
    
    /**
     * Runs the parent constructor first, since context_ is needed by front and by the resource
     * lookups below. Then it composes the back and inserts the first card.
     */
    public Poker3(Context context)
    {
        super(context);
        // The decoded drawable is only a source. Its pixels are copied into a new mutable bitmap
        // of the same size so the overlay can be drawn onto it.
        Bitmap back = BitmapFactory.decodeResource(context.getResources(), R.drawable.back_3);
        backImage_ = Bitmap.createBitmap(back.getWidth(), back.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas tempCanvas = new Canvas(backImage_);
        Paint paint = new Paint();
        tempCanvas.drawBitmap(back, 0, 0, paint);
        // ARGB color with alpha 0x41, so the black overlay darkens the back rather than hiding it.
        paint.setColor(0x41000000);
        // The rectangle is inset 5 pixels on every side, with corner radii of 1% of the width and
        // height. For a 200 by 300 back it spans 5,5 to 195,295 with radii 2 and 3.
        tempCanvas.drawRoundRect(new RectF(5, 5, back.getWidth() - 5, back.getHeight() - 5), back.getWidth() * .01f, back.getHeight() * .01f, paint);
        
        // ARGB with alpha 0x20 and full red, which gives a faint red wash over each face.
        colorify_ = 0x20FF0000;
        // This is the only card until load runs, and load does not insert it again, so the pair
        // 1,1 appears once.
        insertCard(new Card(this, 1, 1, front(R.drawable.card_poker_as, colorify_), backImage_));
    }

    @Override
    public String getDescription()
    {
        // The text comes from the app's string resources, so it follows the resource configuration
        // of the context.
        return context_.getString(R.string.deck_poker_3);
    }

    @Override
    public void load()
    {
        // The loaded_ guard makes repeated calls do nothing; without it each call would add
        // another 51 cards.
        if (!loaded_)
        {
            // The first argument runs 1 to 13 and the second 1 to 4. The second pairs with
            // drawables ending in s, h, d and c in that order, and every face uses the same tint
            // and back.
            insertCard(new Card(this, 1, 2, front(R.drawable.card_poker_ah, colorify_), backImage_));
            insertCard(new Card(this, 1, 3, front(R.drawable.card_poker_ad, colorify_), backImage_));
            insertCard(new Card(this, 1, 4, front(R.drawable.card_poker_ac, colorify_), backImage_));
            insertCard(new Card(this, 2, 1, front(R.drawable.card_poker_2s, colorify_), backImage_));
            insertCard(new Card(this, 2, 2, front(R.drawable.card_poker_2h, colorify_), backImage_));
            insertCard(new Card(this, 2, 3, front(R.drawable.card_poker_2d, colorify_), backImage_));
            insertCard(new Card(this, 2, 4, front(R.drawable.card_poker_2c, colorify_), backImage_));
            insertCard(new Card(this, 3, 1, front(R.drawable.card_poker_3s, colorify_), backImage_));
            insertCard(new Card(this, 3, 2, front(R.drawable.card_poker_3h, colorify_), backImage_));
            insertCard(new Card(this, 3, 3, front(R.drawable.card_poker_3d, colorify_), backImage_));
            insertCard(new Card(this, 3, 4, front(R.drawable.card_poker_3c, colorify_), backImage_));
            insertCard(new Card(this, 4, 1, front(R.drawable.card_poker_4s, colorify_), backImage_));
            insertCard(new Card(this, 4, 2, front(R.drawable.card_poker_4h, colorify_), backImage_));
            insertCard(new Card(this, 4, 3, front(R.drawable.card_poker_4d, colorify_), backImage_));
            insertCard(new Card(this, 4, 4, front(R.drawable.card_poker_4c, colorify_), backImage_));
            insertCard(new Card(this, 5, 1, front(R.drawable.card_poker_5s, colorify_), backImage_));
            insertCard(new Card(this, 5, 2, front(R.drawable.card_poker_5h, colorify_), backImage_));
            insertCard(new Card(this, 5, 3, front(R.drawable.card_poker_5d, colorify_), backImage_));
            insertCard(new Card(this, 5, 4, front(R.drawable.card_poker_5c, colorify_), backImage_));
            insertCard(new Card(this, 6, 1, front(R.drawable.card_poker_6s, colorify_), backImage_));
            insertCard(new Card(this, 6, 2, front(R.drawable.card_poker_6h, colorify_), backImage_));
            insertCard(new Card(this, 6, 3, front(R.drawable.card_poker_6d, colorify_), backImage_));
            insertCard(new Card(this, 6, 4, front(R.drawable.card_poker_6c, colorify_), backImage_));
            insertCard(new Card(this, 7, 1, front(R.drawable.card_poker_7s, colorify_), backImage_));
            insertCard(new Card(this, 7, 2, front(R.drawable.card_poker_7h, colorify_), backImage_));
            insertCard(new Card(this, 7, 3, front(R.drawable.card_poker_7d, colorify_), backImage_));
            insertCard(new Card(this, 7, 4, front(R.drawable.card_poker_7c, colorify_), backImage_));
            insertCard(new Card(this, 8, 1, front(R.drawable.card_poker_8s, colorify_), backImage_));
            insertCard(new Card(this, 8, 2, front(R.drawable.card_poker_8h, colorify_), backImage_));
            insertCard(new Card(this, 8, 3, front(R.drawable.card_poker_8d, colorify_), backImage_));
            insertCard(new Card(this, 8, 4, front(R.drawable.card_poker_8c, colorify_), backImage_));
            insertCard(new Card(this, 9, 1, front(R.drawable.card_poker_9s, colorify_), backImage_));
            insertCard(new Card(this, 9, 2, front(R.drawable.card_poker_9h, colorify_), backImage_));
            insertCard(new Card(this, 9, 3, front(R.drawable.card_poker_9d, colorify_), backImage_));
            insertCard(new Card(this, 9, 4, front(R.drawable.card_poker_9c, colorify_), backImage_));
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
            insertCard(new Card(this, 13, 1, front(R.drawable.card_poker_ks, colorify_), backImage_));
            insertCard(new Card(this, 13, 2, front(R.drawable.card_poker_kh, colorify_), backImage_));
            insertCard(new Card(this, 13, 3, front(R.drawable.card_poker_kd, colorify_), backImage_));
            insertCard(new Card(this, 13, 4, front(R.drawable.card_poker_kc, colorify_), backImage_));
            // Set only after all inserts, so true means all 52 cards are present.
            loaded_ = true;
        }
    }

}
