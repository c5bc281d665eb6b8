/*
 * A Cats deck with the back_5 image under a translucent tint; the top byte, 0x40, gives 64 of 255
 * alpha, so the picture shows through. The rank 1, suit 1 card is inserted here and load() adds
 * the other 39.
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

public class Cats2 extends Cats
{
    public Cats2(Context context)
    {
        super(context);
        
        Bitmap back = BitmapFactory.decodeResource(context.getResources(), R.drawable.back_5);
        backImage_  = Bitmap.createBitmap(back.getWidth(), back.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(backImage_);
        Paint paint = new Paint();
        
        // Tint the back image with a translucent rounded rectangle
        canvas.drawBitmap(back, 0, 0, paint);
        paint.setColor(0x40808000);
        canvas.drawRoundRect(new RectF(5, 5, back.getWidth()-5, back.getHeight()-5), back.getWidth()*0.01f, back.getHeight()*0.01f, paint);
        
        // Inserted after backImage_ is built, so this card carries the tinted back rather than
        // null.
        insertCard(new Card(this,  1, 1, front(R.drawable.card_cats_as), backImage_));
    }
}
