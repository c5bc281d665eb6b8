/*
 * Base for decks of card_poker images: it keeps the context and back field and offers two ways to
 * make a front. One is a plain decode; the other decodes and then calls colorify, which lays a
 * translucent rounded rectangle over a new ARGB_8888 copy. It leaves getDescription() and load()
 * to its subclasses.
 */
package com.selletro.chisfree.decks;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.selletro.chisfree.game.Deck;

public abstract class Poker extends Deck
{
    public Poker(Context context)
    {
        context_ = context;
        loaded_  = false;
    }
    
    protected Bitmap front(int res)
    {
        return BitmapFactory.decodeResource(context_.getResources(), res);
    }
    
    protected Bitmap front(int res, int color)
    {
        Bitmap img = BitmapFactory.decodeResource(context_.getResources(), res);
        return colorify(img, color);
    }
    
    // Returns a copy of img tinted with a translucent rounded rectangle; img is recycled
    protected Bitmap colorify(Bitmap img, int color)
    {
        Bitmap bit = Bitmap.createBitmap(img.getWidth(), img.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bit);
        Paint paint = new Paint();
        
        canvas.drawBitmap(img, 0, 0, paint);
        paint.setColor(color);
        canvas.drawRoundRect(new RectF(5, 5, img.getWidth()-5, img.getHeight()-5), img.getWidth()*0.01f, img.getHeight()*0.01f, paint);
        // Recycling frees the source pixels, so a caller must not pass a bitmap it still uses.
        // front(res, color) passes a freshly decoded one that nothing else holds.
        img.recycle();
        
        return bit;
    }
    
    protected Context context_;
    protected Bitmap backImage_;
}
