/*
 * Base for decks whose cards are drawn from Android drawable resources. It holds the Context used
 * to decode images and the back bitmap that every card of a deck shares. Its helpers decode a card
 * face, either plain or with a colour wash painted over it.
 */
package com.selletro.chisfree.decks;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.selletro.chisfree.game.Deck;

public abstract class Basic extends Deck {
    public Basic(Context c) { context_ = c; loaded_ = false; }

    protected Bitmap front(int res) {
        return BitmapFactory.decodeResource(context_.getResources(), res);
    }

    protected Bitmap front(int res, int color) {
        Bitmap aux = BitmapFactory.decodeResource(context_.getResources(), res);
        return colorify(aux, color);
    }

    /**
     * Draws aux into a new ARGB_8888 bitmap, then paints color over it as a rounded rectangle
     * inset 5 px, with corner radii of 1% of each side. For example, a 200x300 image gets the rect
     * 5,5 to 195,295 and radii 2 and 3. aux is recycled, so callers must not use it afterwards.
     */
    protected Bitmap colorify(Bitmap aux, int color) {
        Bitmap colored = Bitmap.createBitmap(aux.getWidth(), aux.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(colored);
        Paint p = new Paint();
        c.drawBitmap(aux, 0, 0, p);
        p.setColor(color);
        c.drawRoundRect(new RectF(5, 5, aux.getWidth() - 5, aux.getHeight() - 5), aux.getWidth() * 0.01f, aux.getHeight() * 0.01f, p);
        aux.recycle();
        return colored;
    }

    protected Bitmap backImage_;
    protected Context context_;
}
