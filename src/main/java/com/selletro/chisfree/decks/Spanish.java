/*
 * Base for Spanish decks that keeps the context and a shared back bitmap. It turns drawable
 * resources into card face bitmaps, either plain or with a translucent colored rounded rectangle
 * drawn over them.
 */
package com.selletro.chisfree.decks;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.selletro.chisfree.game.Deck;

public abstract class Spanish extends Deck
{
    protected Context context_;
    protected Bitmap backImage_;
    public Spanish(Context context)
    {
        context_ = context;
        loaded_ = false;
    }
    
    protected Bitmap front(int resource)
    {
        return BitmapFactory.decodeResource(context_.getResources(), resource);
    }
    
    protected Bitmap front(int resource, int color)
    {
        Bitmap image = BitmapFactory.decodeResource(context_.getResources(), resource);
        return colorify(image, color);
    }
    
    /**
     * Draws the image and then the color over it onto a new ARGB_8888 bitmap, inset 5 pixels with
     * corner radii of 1% of each side. The input is recycled, so callers must use only the
     * returned bitmap.
     */
    protected Bitmap colorify(Bitmap image, int color)
    {
        final int border = 5;
        final float circleness = .01f;
        
        Bitmap tempImage = Bitmap.createBitmap(image.getWidth(), image.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas tempCanvas = new Canvas(tempImage);
        Paint paint = new Paint();
        tempCanvas.drawBitmap(image, 0, 0, paint);
        paint.setColor(color);
        tempCanvas.drawRoundRect(new RectF(border, border, image.getWidth() - border, image.getHeight() - border), image.getWidth() * circleness, image.getHeight() * circleness, paint);
        image.recycle();
        return tempImage;
    }
}
