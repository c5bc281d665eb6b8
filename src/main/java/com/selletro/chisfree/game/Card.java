/*
 * A card with a number and a suit that draws its face or its back directly onto the canvas, turned
 * turn_ degrees about its centre.
 */
package com.selletro.chisfree.game;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;

public class Card extends Thing {

	protected int number_;
	protected int suit_;
	protected Bitmap front_;
	protected Bitmap back_;
	protected Deck deck_;
	protected float rotation_;
	protected float turn_;
	
	public Card(Deck deck, int number, int suit, Bitmap front, Bitmap back) {
		super();
		deck_ = deck;
		number_ = number;
		suit_ = suit;
		front_ = front;
		back_ = back;
		rotation_ = 0;
		turn_ = 0;
	}
	
	public void recycle() {
		// Only the face is recycled. The back is only dropped, because Spanish3 gives the same
		// back bitmap to every card.
		front_.recycle();
		front_ = null;
		back_ = null;
	}
	
	/**
	 * The setters return this, so calls can be chained.
	 */
	public Card setRotation(float rotation) {
		rotation_ = rotation;
		return this;
	}
	
	public Card setTurn(float turn) {
		turn_ = turn;
		return this;
	}
	
	public boolean isConsecutive(Card card) {
		return deck_.areConsecutive(this, card);
	}
	
	public int getNumber() {
		return number_;
	}

	public void paint(Canvas canvas) {
		canvas.save();
		canvas.rotate(turn_, X(posX_), Y(posY_));
		// Any nonzero rotation_ shows the back. The vertical half-size is passed through X, as the
		// width is, rather than through Y.
		if ( rotation_ == 0 )
			canvas.drawBitmap(front_, null, 
					new RectF(X(posX_ - w_ / 2), Y(posY_) - X(h_ / 2),
							X(posX_ + w_ / 2), Y(posY_) + X(h_ / 2)), paint_);
		else
			canvas.drawBitmap(back_, null, 
					new RectF(X(posX_ - w_ / 2), Y(posY_) - X(h_ / 2),
							X(posX_ + w_ / 2), Y(posY_) + X(h_ / 2)), paint_);
		canvas.restore();
	}
	
	public Bitmap getFrontImage() {
		return front_;
	}
	
	public Bitmap getBackImage() {
		return back_;
	}

	@Override
	protected void screenSizeChanged(float screenW, float screenH) {
		w_ = 15;
		h_ = w_ * 1.4f;
		buffer_ = Bitmap.createBitmap((int)X(w_), (int)Y(h_), Bitmap.Config.ARGB_8888);
		canvas_ = new Canvas(buffer_);
	}

}
