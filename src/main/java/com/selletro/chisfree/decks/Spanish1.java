/*
 * Builds a 40-card deck on the back_4 drawable, tinted by a translucent green rounded rectangle,
 * with untinted faces laid over a light gray rounded card shape. The constructor composes
 * backImage_ and inserts card 1,1; load adds the other 39 once and sets loaded_. Because front is
 * overridden, every face here goes through the gray-background version rather than the plain
 * decode in Spanish, including the face made inside the constructor.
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

public class Spanish1 extends Spanish
{
    /**
     * The parent constructor sets context_ and loaded_ first. Both the back composition and the
     * overridden front depend on context_ already being set.
     */
    public Spanish1(Context context)
    {
        super(context);
        // Decoded only as a source. backImage_ is a new mutable bitmap of equal size that receives
        // the copy and the overlay.
        Bitmap back = BitmapFactory.decodeResource(context.getResources(), R.drawable.back_4);
        backImage_ = Bitmap.createBitmap(back.getWidth(), back.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas tempCanvas = new Canvas(backImage_);
        Paint paint = new Paint();
        tempCanvas.drawBitmap(back, 0, 0, paint);
        // Translucent green with alpha 0x40, drawn over the back with the same 5-pixel inset and
        // 1% corner radii that colorify uses.
        paint.setColor(0x4000FF00);
        tempCanvas.drawRoundRect(new RectF(5, 5, back.getWidth() - 5, back.getHeight() - 5), back.getWidth() * .01f, back.getHeight() * .01f, paint);
        
        // Java dispatches this call to the override below even from the constructor. This works
        // because the override reads only context_, which the parent constructor has already set.
        insertCard(new Card(this, 1, 1, front(R.drawable.card_spanish_1b), backImage_));
    }

    @Override
    public String getDescription()
    {
        return context_.getString(R.string.deck_spanish_1);
    }

    @Override
    public void load()
    {
        // Guard against repeated calls adding a second set of 39 cards.
        if (!loaded_)
        {
            insertCard(new Card(this, 1, 2, front(R.drawable.card_spanish_1e), backImage_));
            insertCard(new Card(this, 1, 3, front(R.drawable.card_spanish_1c), backImage_));
            insertCard(new Card(this, 1, 4, front(R.drawable.card_spanish_1o), backImage_));
            insertCard(new Card(this, 2, 1, front(R.drawable.card_spanish_2b), backImage_));
            insertCard(new Card(this, 2, 2, front(R.drawable.card_spanish_2e), backImage_));
            insertCard(new Card(this, 2, 3, front(R.drawable.card_spanish_2c), backImage_));
            insertCard(new Card(this, 2, 4, front(R.drawable.card_spanish_2o), backImage_));
            insertCard(new Card(this, 3, 1, front(R.drawable.card_spanish_3b), backImage_));
            insertCard(new Card(this, 3, 2, front(R.drawable.card_spanish_3e), backImage_));
            insertCard(new Card(this, 3, 3, front(R.drawable.card_spanish_3c), backImage_));
            insertCard(new Card(this, 3, 4, front(R.drawable.card_spanish_3o), backImage_));
            insertCard(new Card(this, 4, 1, front(R.drawable.card_spanish_4b), backImage_));
            insertCard(new Card(this, 4, 2, front(R.drawable.card_spanish_4e), backImage_));
            insertCard(new Card(this, 4, 3, front(R.drawable.card_spanish_4c), backImage_));
            insertCard(new Card(this, 4, 4, front(R.drawable.card_spanish_4o), backImage_));
            insertCard(new Card(this, 5, 1, front(R.drawable.card_spanish_5b), backImage_));
            insertCard(new Card(this, 5, 2, front(R.drawable.card_spanish_5e), backImage_));
            insertCard(new Card(this, 5, 3, front(R.drawable.card_spanish_5c), backImage_));
            insertCard(new Card(this, 5, 4, front(R.drawable.card_spanish_5o), backImage_));
            insertCard(new Card(this, 6, 1, front(R.drawable.card_spanish_6b), backImage_));
            insertCard(new Card(this, 6, 2, front(R.drawable.card_spanish_6e), backImage_));
            insertCard(new Card(this, 6, 3, front(R.drawable.card_spanish_6c), backImage_));
            insertCard(new Card(this, 6, 4, front(R.drawable.card_spanish_6o), backImage_));
            insertCard(new Card(this, 7, 1, front(R.drawable.card_spanish_7b), backImage_));
            insertCard(new Card(this, 7, 2, front(R.drawable.card_spanish_7e), backImage_));
            insertCard(new Card(this, 7, 3, front(R.drawable.card_spanish_7c), backImage_));
            insertCard(new Card(this, 7, 4, front(R.drawable.card_spanish_7o), backImage_));
            // The first argument runs 1 to 10 without gaps, while the drawable numbers skip from 7
            // to 10. Drawables 10, 11 and 12 are therefore stored as 8, 9 and 10.
            insertCard(new Card(this, 8, 1, front(R.drawable.card_spanish_10b), backImage_));
            insertCard(new Card(this, 8, 2, front(R.drawable.card_spanish_10e), backImage_));
            insertCard(new Card(this, 8, 3, front(R.drawable.card_spanish_10c), backImage_));
            insertCard(new Card(this, 8, 4, front(R.drawable.card_spanish_10o), backImage_));
            insertCard(new Card(this, 9, 1, front(R.drawable.card_spanish_11b), backImage_));
            insertCard(new Card(this, 9, 2, front(R.drawable.card_spanish_11e), backImage_));
            insertCard(new Card(this, 9, 3, front(R.drawable.card_spanish_11c), backImage_));
            insertCard(new Card(this, 9, 4, front(R.drawable.card_spanish_11o), backImage_));
            insertCard(new Card(this, 10, 1, front(R.drawable.card_spanish_12b), backImage_));
            insertCard(new Card(this, 10, 2, front(R.drawable.card_spanish_12e), backImage_));
            insertCard(new Card(this, 10, 3, front(R.drawable.card_spanish_12c), backImage_));
            insertCard(new Card(this, 10, 4, front(R.drawable.card_spanish_12o), backImage_));
            
            // Set after every insert, so true means all 40 cards are present.
            loaded_ = true;
        }
    }
    
    @Override
    protected Bitmap front(int resource)
    {
        // Corner radius as a fraction of each side; a 100 by 150 face gets radii 10 and 15.
        final float circleness = .1f;
        Bitmap image = BitmapFactory.decodeResource(context_.getResources(), resource);
        Bitmap tempImage = Bitmap.createBitmap(image.getWidth(), image.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas tempCanvas = new Canvas(tempImage);
        Paint paint = new Paint();
        
        // Opaque light gray fills the rounded card shape first. Transparent pixels of the face
        // then show gray, while the corners outside the shape stay transparent.
        paint.setColor(0xffE0E0E0);
        tempCanvas.drawRoundRect(new RectF(0, 0, image.getWidth(), image.getHeight()), image.getWidth() * circleness, image.getHeight() * circleness, paint);
        tempCanvas.drawBitmap(image, 0, 0, paint);

        // The decoded source is released once it has been drawn; only tempImage is returned and
        // given to the card.
        image.recycle();
        return tempImage;
    }
    
    
}
