/*
 * Builds a 40-card deck with suits 1 to 4 and ranks 1 to 10. Suits use the s, h, d and c images.
 * Ranks 1 to 7 use the numbered images, and ranks 8, 9 and 10 use the j, q and k images. The
 * constructor makes a red-tinted back and inserts only card 1 of suit 1, so the deck holds one
 * card before load(). load() decodes the other 39 once, guarded by the inherited loaded_ flag.
 * Faces come from front(res) without a tint, and every card shares the single backImage_ bitmap.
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

public class Basic1 extends Basic {
    public Basic1(Context context) {
        super(context);
        // The steps repeat colorify's overlay on back_4, using red at alpha 0x40 (64 of 255, about
        // 25%). aux is drawn into a new bitmap because a Canvas needs a mutable bitmap, and
        // decodeResource returns an immutable one.
        Bitmap aux = BitmapFactory.decodeResource(context.getResources(), R.drawable.back_4);
        backImage_ = Bitmap.createBitmap(aux.getWidth(), aux.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(backImage_);
        Paint p = new Paint();
        c.drawBitmap(aux, 0, 0, p);
        p.setColor(0x40FF0000);
        c.drawRoundRect(new RectF(5, 5, aux.getWidth() - 5, aux.getHeight() - 5), aux.getWidth() * 0.01f, aux.getHeight() * 0.01f, p);
        // This is the only card decoded at construction. load() starts at suit 2 of rank 1, so
        // this card is never inserted twice.
        insertCard(new Card(this, 1, 1, front(R.drawable.card_basic_1s), backImage_));
    }

    @Override
    public String getDescription() {
        return context_.getString(R.string.deck_basic_1);
    }

    @Override
    public void load() {
        // loaded_ becomes true only after every insert below. A second call therefore adds
        // nothing. If a decode throws midway, loaded_ stays false, and a later call would insert
        // the cards added so far again.
        if (!loaded_) {
            insertCard(new Card(this, 1, 2, front(R.drawable.card_basic_1h), backImage_));
            insertCard(new Card(this, 1, 3, front(R.drawable.card_basic_1d), backImage_));
            insertCard(new Card(this, 1, 4, front(R.drawable.card_basic_1c), backImage_));

            insertCard(new Card(this, 2, 1, front(R.drawable.card_basic_2s), backImage_));
            insertCard(new Card(this, 2, 2, front(R.drawable.card_basic_2h), backImage_));
            insertCard(new Card(this, 2, 3, front(R.drawable.card_basic_2d), backImage_));
            insertCard(new Card(this, 2, 4, front(R.drawable.card_basic_2c), backImage_));

            insertCard(new Card(this, 3, 1, front(R.drawable.card_basic_3s), backImage_));
            insertCard(new Card(this, 3, 2, front(R.drawable.card_basic_3h), backImage_));
            insertCard(new Card(this, 3, 3, front(R.drawable.card_basic_3d), backImage_));
            insertCard(new Card(this, 3, 4, front(R.drawable.card_basic_3c), backImage_));

            insertCard(new Card(this, 4, 1, front(R.drawable.card_basic_4s), backImage_));
            insertCard(new Card(this, 4, 2, front(R.drawable.card_basic_4h), backImage_));
            insertCard(new Card(this, 4, 3, front(R.drawable.card_basic_4d), backImage_));
            insertCard(new Card(this, 4, 4, front(R.drawable.card_basic_4c), backImage_));

            insertCard(new Card(this, 5, 1, front(R.drawable.card_basic_5s), backImage_));
            insertCard(new Card(this, 5, 2, front(R.drawable.card_basic_5h), backImage_));
            insertCard(new Card(this, 5, 3, front(R.drawable.card_basic_5d), backImage_));
            insertCard(new Card(this, 5, 4, front(R.drawable.card_basic_5c), backImage_));

            insertCard(new Card(this, 6, 1, front(R.drawable.card_basic_6s), backImage_));
            insertCard(new Card(this, 6, 2, front(R.drawable.card_basic_6h), backImage_));
            insertCard(new Card(this, 6, 3, front(R.drawable.card_basic_6d), backImage_));
            insertCard(new Card(this, 6, 4, front(R.drawable.card_basic_6c), backImage_));

            insertCard(new Card(this, 7, 1, front(R.drawable.card_basic_7s), backImage_));
            insertCard(new Card(this, 7, 2, front(R.drawable.card_basic_7h), backImage_));
            insertCard(new Card(this, 7, 3, front(R.drawable.card_basic_7d), backImage_));
            insertCard(new Card(this, 7, 4, front(R.drawable.card_basic_7c), backImage_));

            // Here the ranks jump from the 7 images straight to the j images, which become rank 8.
            // The q and k images follow as ranks 9 and 10, so no 8, 9 or 10 images are used in
            // this deck.
            insertCard(new Card(this, 8, 1, front(R.drawable.card_basic_js), backImage_));
            insertCard(new Card(this, 8, 2, front(R.drawable.card_basic_jh), backImage_));
            insertCard(new Card(this, 8, 3, front(R.drawable.card_basic_jd), backImage_));
            insertCard(new Card(this, 8, 4, front(R.drawable.card_basic_jc), backImage_));

            insertCard(new Card(this, 9, 1, front(R.drawable.card_basic_qs), backImage_));
            insertCard(new Card(this, 9, 2, front(R.drawable.card_basic_qh), backImage_));
            insertCard(new Card(this, 9, 3, front(R.drawable.card_basic_qd), backImage_));
            insertCard(new Card(this, 9, 4, front(R.drawable.card_basic_qc), backImage_));

            insertCard(new Card(this, 10, 1, front(R.drawable.card_basic_ks), backImage_));
            insertCard(new Card(this, 10, 2, front(R.drawable.card_basic_kh), backImage_));
            insertCard(new Card(this, 10, 3, front(R.drawable.card_basic_kd), backImage_));
            insertCard(new Card(this, 10, 4, front(R.drawable.card_basic_kc), backImage_));
            // The flag is set after the last insert, so a load that stops early is never marked
            // done.
            loaded_ = true;
        }
    }
}
