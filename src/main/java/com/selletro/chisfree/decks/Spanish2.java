/*
 * Builds a 48-card deck on the back_1 drawable tinted with translucent light green, whose faces
 * get both a light gray rounded background and a translucent blue tint. The two-argument front is
 * overridden to do both in one pass on a single canvas instead of calling colorify. Its tint
 * geometry matches colorify, and its background matches the gray shape used for Spanish1 faces.
 * The constructor inserts card 1,1 and load adds the other 47 once, keyed on loaded_.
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

public class Spanish2 extends Spanish
{
    /**
     * Face tint passed to front for every card. It is assigned in the constructor before the first
     * front call, and after that it is only read.
     */
    protected int colorify_;
    public Spanish2(Context context)
    {
        // Runs Spanish's constructor so context_ is set before any resource is decoded.
        super(context);
        // Decoded only as a source; its pixels are copied into a new mutable bitmap of the same
        // size that then receives the overlay.
        Bitmap back = BitmapFactory.decodeResource(context.getResources(), R.drawable.back_1);
        backImage_ = Bitmap.createBitmap(back.getWidth(), back.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas tempCanvas = new Canvas(backImage_);
        Paint paint = new Paint();
        tempCanvas.drawBitmap(back, 0, 0, paint);
        // ARGB with alpha 0x40 over a light green, drawn 5 pixels in from each edge with corner
        // radii of 1% of the back's width and height.
        paint.setColor(0x4080FF80);
        tempCanvas.drawRoundRect(new RectF(5, 5, back.getWidth() - 5, back.getHeight() - 5), back.getWidth() * .01f, back.getHeight() * .01f, paint);
        
        // Translucent blue with alpha 0x20. It must be set before the next line, because that
        // front call reads it.
        colorify_ = 0x200000FF;
        // Dispatches to the override below even from the constructor, which works because that
        // override needs only context_ and the color argument.
        insertCard(new Card(this, 1, 1, front(R.drawable.card_spanish_1b, colorify_), backImage_));
    }
    
    @Override
    public String getDescription()
    {
        return context_.getString(R.string.deck_spanish_2);
    }

    @Override
    public void load()
    {
        // Guard against repeated calls adding a second set of 47 cards.
        if (!loaded_)
        {
            insertCard(new Card(this, 1, 2, front(R.drawable.card_spanish_1e, colorify_), backImage_));
            insertCard(new Card(this, 1, 3, front(R.drawable.card_spanish_1c, colorify_), backImage_));
            insertCard(new Card(this, 1, 4, front(R.drawable.card_spanish_1o, colorify_), backImage_));
            insertCard(new Card(this, 2, 1, front(R.drawable.card_spanish_2b, colorify_), backImage_));
            insertCard(new Card(this, 2, 2, front(R.drawable.card_spanish_2e, colorify_), backImage_));
            insertCard(new Card(this, 2, 3, front(R.drawable.card_spanish_2c, colorify_), backImage_));
            insertCard(new Card(this, 2, 4, front(R.drawable.card_spanish_2o, colorify_), backImage_));
            insertCard(new Card(this, 3, 1, front(R.drawable.card_spanish_3b, colorify_), backImage_));
            insertCard(new Card(this, 3, 2, front(R.drawable.card_spanish_3e, colorify_), backImage_));
            insertCard(new Card(this, 3, 3, front(R.drawable.card_spanish_3c, colorify_), backImage_));
            insertCard(new Card(this, 3, 4, front(R.drawable.card_spanish_3o, colorify_), backImage_));
            insertCard(new Card(this, 4, 1, front(R.drawable.card_spanish_4b, colorify_), backImage_));
            insertCard(new Card(this, 4, 2, front(R.drawable.card_spanish_4e, colorify_), backImage_));
            insertCard(new Card(this, 4, 3, front(R.drawable.card_spanish_4c, colorify_), backImage_));
            insertCard(new Card(this, 4, 4, front(R.drawable.card_spanish_4o, colorify_), backImage_));
            insertCard(new Card(this, 5, 1, front(R.drawable.card_spanish_5b, colorify_), backImage_));
            insertCard(new Card(this, 5, 2, front(R.drawable.card_spanish_5e, colorify_), backImage_));
            insertCard(new Card(this, 5, 3, front(R.drawable.card_spanish_5c, colorify_), backImage_));
            insertCard(new Card(this, 5, 4, front(R.drawable.card_spanish_5o, colorify_), backImage_));
            insertCard(new Card(this, 6, 1, front(R.drawable.card_spanish_6b, colorify_), backImage_));
            insertCard(new Card(this, 6, 2, front(R.drawable.card_spanish_6e, colorify_), backImage_));
            insertCard(new Card(this, 6, 3, front(R.drawable.card_spanish_6c, colorify_), backImage_));
            insertCard(new Card(this, 6, 4, front(R.drawable.card_spanish_6o, colorify_), backImage_));
            insertCard(new Card(this, 7, 1, front(R.drawable.card_spanish_7b, colorify_), backImage_));
            insertCard(new Card(this, 7, 2, front(R.drawable.card_spanish_7e, colorify_), backImage_));
            insertCard(new Card(this, 7, 3, front(R.drawable.card_spanish_7c, colorify_), backImage_));
            insertCard(new Card(this, 7, 4, front(R.drawable.card_spanish_7o, colorify_), backImage_));
            // Unlike Spanish1, numbers 8 and 9 have their own drawables here, so the first
            // argument equals the drawable number from 1 to 12.
            insertCard(new Card(this, 8, 1, front(R.drawable.card_spanish_8b, colorify_), backImage_));
            insertCard(new Card(this, 8, 2, front(R.drawable.card_spanish_8e, colorify_), backImage_));
            insertCard(new Card(this, 8, 3, front(R.drawable.card_spanish_8c, colorify_), backImage_));
            insertCard(new Card(this, 8, 4, front(R.drawable.card_spanish_8o, colorify_), backImage_));
            insertCard(new Card(this, 9, 1, front(R.drawable.card_spanish_9b, colorify_), backImage_));
            insertCard(new Card(this, 9, 2, front(R.drawable.card_spanish_9e, colorify_), backImage_));
            insertCard(new Card(this, 9, 3, front(R.drawable.card_spanish_9c, colorify_), backImage_));
            insertCard(new Card(this, 9, 4, front(R.drawable.card_spanish_9o, colorify_), backImage_));
            insertCard(new Card(this, 10, 1, front(R.drawable.card_spanish_10b, colorify_), backImage_));
            insertCard(new Card(this, 10, 2, front(R.drawable.card_spanish_10e, colorify_), backImage_));
            insertCard(new Card(this, 10, 3, front(R.drawable.card_spanish_10c, colorify_), backImage_));
            insertCard(new Card(this, 10, 4, front(R.drawable.card_spanish_10o, colorify_), backImage_));
            insertCard(new Card(this, 11, 1, front(R.drawable.card_spanish_11b, colorify_), backImage_));
            insertCard(new Card(this, 11, 2, front(R.drawable.card_spanish_11e, colorify_), backImage_));
            insertCard(new Card(this, 11, 3, front(R.drawable.card_spanish_11c, colorify_), backImage_));
            insertCard(new Card(this, 11, 4, front(R.drawable.card_spanish_11o, colorify_), backImage_));
            insertCard(new Card(this, 12, 1, front(R.drawable.card_spanish_12b, colorify_), backImage_));
            insertCard(new Card(this, 12, 2, front(R.drawable.card_spanish_12e, colorify_), backImage_));
            insertCard(new Card(this, 12, 3, front(R.drawable.card_spanish_12c, colorify_), backImage_));
            insertCard(new Card(this, 12, 4, front(R.drawable.card_spanish_12o, colorify_), backImage_));
            // Set after every insert, so true means all 48 cards are present.
            loaded_ = true;
        }
    }
    
    /**
     * Drawing order matters: gray background, then the face, then the tint. This way the tint
     * covers both the face and any gray showing through it.
     */
    @Override
    protected Bitmap front(int resource, int color)
    {
        Bitmap image = BitmapFactory.decodeResource(context_.getResources(), resource);
        Bitmap tempImage = Bitmap.createBitmap(image.getWidth(), image.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas tempCanvas = new Canvas(tempImage);
        Paint paint = new Paint();
        
        paint.setColor(0xffE0E0E0);
        // Full-size rounded shape with radii of 10% of each side. A 100 by 150 face gives radii 10
        // and 15 and leaves its corners transparent.
        tempCanvas.drawRoundRect(new RectF(0, 0, image.getWidth(), image.getHeight()), image.getWidth() * .1f, image.getHeight() * .1f, paint);
        tempCanvas.drawBitmap(image, 0, 0, paint);
        paint.setColor(color);
        // Same inset and 1% radii as colorify. For a 100 by 150 face the tint spans 5,5 to 95,145
        // with radii 1 and 1.5.
        tempCanvas.drawRoundRect(new RectF(5, 5, image.getWidth() - 5, image.getHeight() - 5), image.getWidth() * .01f, image.getHeight() * .01f, paint);
        
        // The decoded source is released after drawing; only tempImage is returned and handed to
        // the card.
        image.recycle();
        return tempImage;
    }
}
