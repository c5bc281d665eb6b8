/*
 * Builds a 52-card deck with ranks 1 to 13 in suits 1 to 4. Ranks 1 to 10 use the numbered images,
 * and ranks 11 to 13 use the j, q and k images. Each face is decoded through front(res, color) and
 * given a faint blue wash held in colorify_. The back is back_1 with a yellow wash. The
 * constructor inserts only card 1 of suit 1. load() decodes the remaining 51 once, guarded by
 * loaded_. Every card references the same backImage_ bitmap.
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

public class Basic3 extends Basic {
    public Basic3(Context context) {
        super(context);
        // The back starts from back_1, not the back_4 used by the other two decks. It is drawn
        // into a new mutable bitmap so a Canvas can paint yellow over it at alpha 0x40 (about
        // 25%), inset 5 px with 1% corner radii.
        Bitmap aux = BitmapFactory.decodeResource(context.getResources(), R.drawable.back_1);
        backImage_ = Bitmap.createBitmap(aux.getWidth(), aux.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(backImage_);
        Paint p = new Paint();
        c.drawBitmap(aux, 0, 0, p);
        p.setColor(0x40FFFF00);
        c.drawRoundRect(new RectF(5, 5, aux.getWidth() - 5, aux.getHeight() - 5), aux.getWidth() * 0.01f, aux.getHeight() * 0.01f, p);
        // Set before the front call on the next line. Any later assignment would leave the first
        // face tinted with the int default 0, which is fully transparent, so that card would look
        // untinted unlike the rest.
        colorify_ = 0x200000FF;
        // After construction this is the deck's only card. It is also the only one load() skips.
        insertCard(new Card(this, 1, 1, front(R.drawable.card_basic_1s, colorify_), backImage_));
    }

    @Override
    public String getDescription() {
        return context_.getString(R.string.deck_basic_3);
    }

    @Override
    public void load() {
        // The guard runs the inserts at most once per instance. loaded_ flips only after the final
        // insert, so an exception during decoding leaves it false, and a second call would
        // re-insert the cards already added.
        if (!loaded_) {
            insertCard(new Card(this, 1, 2, front(R.drawable.card_basic_1h, colorify_), backImage_));
            insertCard(new Card(this, 1, 3, front(R.drawable.card_basic_1d, colorify_), backImage_));
            insertCard(new Card(this, 1, 4, front(R.drawable.card_basic_1c, colorify_), backImage_));

            insertCard(new Card(this, 2, 1, front(R.drawable.card_basic_2s, colorify_), backImage_));
            insertCard(new Card(this, 2, 2, front(R.drawable.card_basic_2h, colorify_), backImage_));
            insertCard(new Card(this, 2, 3, front(R.drawable.card_basic_2d, colorify_), backImage_));
            insertCard(new Card(this, 2, 4, front(R.drawable.card_basic_2c, colorify_), backImage_));

            insertCard(new Card(this, 3, 1, front(R.drawable.card_basic_3s, colorify_), backImage_));
            insertCard(new Card(this, 3, 2, front(R.drawable.card_basic_3h, colorify_), backImage_));
            insertCard(new Card(this, 3, 3, front(R.drawable.card_basic_3d, colorify_), backImage_));
            insertCard(new Card(this, 3, 4, front(R.drawable.card_basic_3c, colorify_), backImage_));

            insertCard(new Card(this, 4, 1, front(R.drawable.card_basic_4s, colorify_), backImage_));
            insertCard(new Card(this, 4, 2, front(R.drawable.card_basic_4h, colorify_), backImage_));
            insertCard(new Card(this, 4, 3, front(R.drawable.card_basic_4d, colorify_), backImage_));
            insertCard(new Card(this, 4, 4, front(R.drawable.card_basic_4c, colorify_), backImage_));

            insertCard(new Card(this, 5, 1, front(R.drawable.card_basic_5s, colorify_), backImage_));
            insertCard(new Card(this, 5, 2, front(R.drawable.card_basic_5h, colorify_), backImage_));
            insertCard(new Card(this, 5, 3, front(R.drawable.card_basic_5d, colorify_), backImage_));
            insertCard(new Card(this, 5, 4, front(R.drawable.card_basic_5c, colorify_), backImage_));

            insertCard(new Card(this, 6, 1, front(R.drawable.card_basic_6s, colorify_), backImage_));
            insertCard(new Card(this, 6, 2, front(R.drawable.card_basic_6h, colorify_), backImage_));
            insertCard(new Card(this, 6, 3, front(R.drawable.card_basic_6d, colorify_), backImage_));
            insertCard(new Card(this, 6, 4, front(R.drawable.card_basic_6c, colorify_), backImage_));

            insertCard(new Card(this, 7, 1, front(R.drawable.card_basic_7s, colorify_), backImage_));
            insertCard(new Card(this, 7, 2, front(R.drawable.card_basic_7h, colorify_), backImage_));
            insertCard(new Card(this, 7, 3, front(R.drawable.card_basic_7d, colorify_), backImage_));
            insertCard(new Card(this, 7, 4, front(R.drawable.card_basic_7c, colorify_), backImage_));

            // As in Basic2, ranks 8 to 10 use their own images, and the j, q and k images sit at
            // ranks 11 to 13. Basic1 maps those same images to ranks 8 to 10.
            insertCard(new Card(this, 8, 1, front(R.drawable.card_basic_8s, colorify_), backImage_));
            insertCard(new Card(this, 8, 2, front(R.drawable.card_basic_8h, colorify_), backImage_));
            insertCard(new Card(this, 8, 3, front(R.drawable.card_basic_8d, colorify_), backImage_));
            insertCard(new Card(this, 8, 4, front(R.drawable.card_basic_8c, colorify_), backImage_));

            insertCard(new Card(this, 9, 1, front(R.drawable.card_basic_9s, colorify_), backImage_));
            insertCard(new Card(this, 9, 2, front(R.drawable.card_basic_9h, colorify_), backImage_));
            insertCard(new Card(this, 9, 3, front(R.drawable.card_basic_9d, colorify_), backImage_));
            insertCard(new Card(this, 9, 4, front(R.drawable.card_basic_9c, colorify_), backImage_));

            insertCard(new Card(this, 10, 1, front(R.drawable.card_basic_10s, colorify_), backImage_));
            insertCard(new Card(this, 10, 2, front(R.drawable.card_basic_10h, colorify_), backImage_));
            insertCard(new Card(this, 10, 3, front(R.drawable.card_basic_10d, colorify_), backImage_));
            insertCard(new Card(this, 10, 4, front(R.drawable.card_basic_10c, colorify_), backImage_));

			// Each front call decodes a fresh bitmap and recycles it after tinting. No face bitmap
			// is shared between cards; only the back is.
			insertCard(new Card(this, 11, 1, front(R.drawable.card_basic_js, colorify_), backImage_));
            insertCard(new Card(this, 11, 2, front(R.drawable.card_basic_jh, colorify_), backImage_));
            insertCard(new Card(this, 11, 3, front(R.drawable.card_basic_jd, colorify_), backImage_));
            insertCard(new Card(this, 11, 4, front(R.drawable.card_basic_jc, colorify_), backImage_));

            insertCard(new Card(this, 12, 1, front(R.drawable.card_basic_qs, colorify_), backImage_));
            insertCard(new Card(this, 12, 2, front(R.drawable.card_basic_qh, colorify_), backImage_));
            insertCard(new Card(this, 12, 3, front(R.drawable.card_basic_qd, colorify_), backImage_));
            insertCard(new Card(this, 12, 4, front(R.drawable.card_basic_qc, colorify_), backImage_));

            insertCard(new Card(this, 13, 1, front(R.drawable.card_basic_ks, colorify_), backImage_));
            insertCard(new Card(this, 13, 2, front(R.drawable.card_basic_kh, colorify_), backImage_));
            insertCard(new Card(this, 13, 3, front(R.drawable.card_basic_kd, colorify_), backImage_));
            insertCard(new Card(this, 13, 4, front(R.drawable.card_basic_kc, colorify_), backImage_));
            // Marked done only after all 51 inserts complete.
            loaded_ = true;
        }
    }

    /**
     * This is the wash painted over every face: blue at alpha 0x20 (32 of 255, about 12.5%). It is
     * set once in the constructor and read by every front call in load().
     */
    private int colorify_;
}
