/*
 * Same construction as the other Cats variants on back_5, differing only in tint colour. A round
 * rectangle inset 5 pixels is drawn at 0x40 alpha over a copy of the decoded back, and that copy
 * becomes the back of all 40 cards.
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

public class Cats3 extends Cats
{
    public Cats3(Context context)
    {
        super(context);
        
        Bitmap back = BitmapFactory.decodeResource(context.getResources(), R.drawable.back_5);
        // A mutable ARGB_8888 copy is needed because a Canvas can only draw into a mutable bitmap,
        // and a decoded resource bitmap is immutable by default.
        backImage_  = Bitmap.createBitmap(back.getWidth(), back.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(backImage_);
        Paint paint = new Paint();
        
        // Tint the back image with a translucent rounded rectangle
        canvas.drawBitmap(back, 0, 0, paint);
        paint.setColor(0x40008000);
        canvas.drawRoundRect(new RectF(5, 5, back.getWidth()-5, back.getHeight()-5), back.getWidth()*0.01f, back.getHeight()*0.01f, paint);
        
        insertCard(new Card(this,  1, 1, front(R.drawable.card_cats_as), backImage_));
    }
}
