/*
 * Builds a 48-card Spanish-suited deck, numbers 1 to 12 in four suits, with each face on a green
 * rounded backing and one shared back tinted blue. The constructor makes the back image and
 * inserts only card 1 of suit 1. load() inserts the other 47 cards once, so the full set and a
 * maxNumber_ of 12 exist only after load() runs. Every face goes through front(), which turns a
 * drawable resource into a new ARGB bitmap, and every card receives the same backImage_ object.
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

public class Spanish3 extends Spanish {

	public Spanish3(Context context) {
		super(context);
		
		Bitmap back;
		// Decode back_3 and copy it into a new ARGB_8888 bitmap of the same size, because the
		// Canvas below needs a mutable bitmap to draw the tint onto.
		back = BitmapFactory.decodeResource(context.getResources(), R.drawable.back_3);
		backImage_ = Bitmap.createBitmap(back.getWidth(), back.getHeight(), Bitmap.Config.ARGB_8888);
		
		Canvas cvs = new Canvas(backImage_);
		Paint pnt = new Paint();
		cvs.drawBitmap(back,0 , 0, pnt);
		// Translucent blue over the copied back. The rounded rectangle is inset 5 px on every
		// side, and its corner radii are 1% of the size, so a 200x300 back is tinted from (5,5) to
		// (195,295) with radii 2 and 3.
		pnt.setColor(0x400000FF);
		cvs.drawRoundRect(new RectF(5, 5, back.getWidth() - 5, back.getHeight() - 5),
				back.getWidth() * 0.01f, back.getHeight() * 0.01f, pnt);
		
		// Until load() is called this is the only card. Deck.insertCard also records it in sorted_
		// and sets maxNumber_ to 1.
		insertCard(new Card(this, 1, 1, front(R.drawable.card_spanish_1b), backImage_));
	}

	@Override
	public String getDescription() {
		return context_.getString(R.string.deck_spanish_3);
	}

	@Override
	public void load() {
		// loaded_ stops a second call from inserting the same 47 cards again, which would add
		// every one of them to sorted_ a second time.
		if ( !loaded_ ) {
			// The second argument is the suit, 1 to 4, in the same order as the b, e, c and o
			// endings of the resource names. The 12s inserted last raise maxNumber_ to 12, which
			// lets Deck.areConsecutive treat 1 and 12 as consecutive.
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
			
			insertCard(new Card(this, 8, 1, front(R.drawable.card_spanish_8b), backImage_));
			insertCard(new Card(this, 8, 2, front(R.drawable.card_spanish_8e), backImage_));
			insertCard(new Card(this, 8, 3, front(R.drawable.card_spanish_8c), backImage_));
			insertCard(new Card(this, 8, 4, front(R.drawable.card_spanish_8o), backImage_));
			
			insertCard(new Card(this, 9, 1, front(R.drawable.card_spanish_9b), backImage_));
			insertCard(new Card(this, 9, 2, front(R.drawable.card_spanish_9e), backImage_));
			insertCard(new Card(this, 9, 3, front(R.drawable.card_spanish_9c), backImage_));
			insertCard(new Card(this, 9, 4, front(R.drawable.card_spanish_9o), backImage_));
			
			insertCard(new Card(this, 10, 1, front(R.drawable.card_spanish_10b), backImage_));
			insertCard(new Card(this, 10, 2, front(R.drawable.card_spanish_10e), backImage_));
			insertCard(new Card(this, 10, 3, front(R.drawable.card_spanish_10c), backImage_));
			insertCard(new Card(this, 10, 4, front(R.drawable.card_spanish_10o), backImage_));
			
			insertCard(new Card(this, 11, 1, front(R.drawable.card_spanish_11b), backImage_));
			insertCard(new Card(this, 11, 2, front(R.drawable.card_spanish_11e), backImage_));
			insertCard(new Card(this, 11, 3, front(R.drawable.card_spanish_11c), backImage_));
			insertCard(new Card(this, 11, 4, front(R.drawable.card_spanish_11o), backImage_));
			
			insertCard(new Card(this, 12, 1, front(R.drawable.card_spanish_12b), backImage_));
			insertCard(new Card(this, 12, 2, front(R.drawable.card_spanish_12e), backImage_));
			insertCard(new Card(this, 12, 3, front(R.drawable.card_spanish_12c), backImage_));
			insertCard(new Card(this, 12, 4, front(R.drawable.card_spanish_12o), backImage_));

			// Set only after every insert, so the guard passes again only if the deck does not yet
			// hold all 48 cards.
			loaded_ = true;
		}
	}

	@Override
	protected Bitmap front(int resource) {
		// The decoded face keeps its own size, and the returned bitmap is created to match it.
		Bitmap image = BitmapFactory.decodeResource(context_.getResources(), resource);
		Bitmap ret = Bitmap.createBitmap(image.getWidth(), image.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas cvs = new Canvas(ret);
		Paint pnt = new Paint();
		// Fill the whole bitmap with an opaque light green rounded rectangle whose corner radii
		// are 10% of the width and height, then draw the face over it. Transparent face pixels
		// therefore show green, and the area outside the corners stays transparent. A 100x140 face
		// gets radii 10 and 14.
		pnt.setColor(0xFF80FF80);
		cvs.drawRoundRect(new RectF(0, 0, image.getWidth(), image.getHeight()),
				image.getWidth() * 0.1f, image.getHeight() * 0.1f, pnt);
		cvs.drawBitmap(image, 0, 0, pnt);
		return ret;
	}
}
