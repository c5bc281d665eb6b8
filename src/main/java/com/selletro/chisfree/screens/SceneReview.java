/*
 * Shows a deck preview before a match: the opponent's name and portrait, the table image, and
 * cards flying one at a time between the deck and a second pile. runScreen turns the soundtrack
 * off, loads the deck and redraws the whole frame each pass until exit, then fades. drawDeck runs
 * the card animation, using way_ as progress from 0 at the deck to 100 at the pile, and
 * flyForward_, set by the arrow buttons in touch, picks the direction.
 */
package com.selletro.chisfree.screens;

import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;

import com.selletro.chisfree.ChisView;
import com.selletro.chisfree.R;
import com.selletro.chisfree.Screen;
import com.selletro.chisfree.SoundsManager;
import com.selletro.chisfree.game.Card;
import com.selletro.chisfree.game.Deck;
import com.selletro.chisfree.game.Stack;
import com.selletro.chisfree.game.VirtualPlayer;

public class SceneReview extends Screen {
	
	protected LinearGradient gradientButton_;
	protected BlurMaskFilter blurButton_;
	protected BlurMaskFilter blur_;
	protected Bitmap sceneImage_;
	protected Bitmap playerImage_;
	protected VirtualPlayer player_;
	protected Deck deck_;
	protected Stack stack_;
	/**
	 * The card currently in flight; it belongs to neither the deck nor the pile until it lands.
	 */
	protected Card flyingCard_;
	protected long startTime_;
	/**
	 * Flight progress: 0 is the deck position and 100 is the pile position.
	 */
	protected float way_;
	protected boolean flyForward_;
	protected int table_;
	
	public SceneReview(ChisView view, VirtualPlayer player, Deck deck, int table) {
		super(view);
		this.player_ = player;
		this.deck_ = deck;
		this.stack_ = new Stack();
		this.stack_.setScreenSize(view.getWidth(), view.getHeight());
		// Starting above 100 with forward flight makes the first drawDeck call take a card off the
		// deck at once.
		this.way_ = 101;
		this.flyForward_ = true;
		this.table_ = table;
	}

	@Override
	protected void runScreen() {
		
		// Musica
		ChisView.getSoundsManager().off(SoundsManager.Sound.SOUND_TRACK);
		
		// Loads the deck and gives it the screen size before the first frame draws it.
		this.deck_.load();
		this.deck_.setScreenSize(this.view_.getWidth(), this.view_.getHeight());
		
		while (!this.exiting_ && !this.forceTerminate_) {
			// Each frame starts from an opaque fill, so nothing from the previous frame is left
			// behind.
			this.buffer_.eraseColor(0xFF000080);
			this.drawScorer();
			this.drawPlayer();
			this.drawTable();
			this.drawDeck();
			this.drawButtons();
			this.displayScreen();
		}
		
		// Fades after the loop ends, on exit or a forced stop.
		this.fade(255, 0);
	}
	
	protected void drawScorer() {
		// A new gradient and blur are built on every frame, and both are removed from the paint
		// after the rectangle so the text is drawn plainly.
		LinearGradient gradient = new LinearGradient(this.X(25.0f), 0.0f, this.X(75.0f), 0.0f, 0xFF8F8F8F, 0xFF202020, Shader.TileMode.CLAMP);
		this.paint_.setShader(gradient);
		BlurMaskFilter blur = new BlurMaskFilter(10, BlurMaskFilter.Blur.SOLID);
		this.paint_.setMaskFilter(blur);
		canvas_.drawRect(this.X(25), this.Y(-25), this.X(75), this.Y(15), this.paint_);
		this.paint_.setShader(null);
		this.paint_.setMaskFilter(null);
		this.drawText(25, view_.getContext().getString(R.string.playing_vs), 50, -10, 0xFF808080);
		this.drawText(15, view_.getContext().getString(this.player_.getPlayerName()), 50, 0, Color.YELLOW);
	}
	
	protected void drawPlayer() {
		// The portrait is loaded once and kept. An id outside 1..8 returns without drawing, so the
		// lookup is tried again on the next frame.
		if (this.playerImage_ == null) {
			switch (this.player_.getPlayerId()) {
				case 1: 
					this.playerImage_ = ((BitmapDrawable)view_.getResources().getDrawable(R.drawable.player_alejandromagno)).getBitmap();
					break;
				case 2: 
					this.playerImage_ = ((BitmapDrawable)view_.getResources().getDrawable(R.drawable.player_carlomagno)).getBitmap();
					break;
				case 3: 
					this.playerImage_ = ((BitmapDrawable)view_.getResources().getDrawable(R.drawable.player_david)).getBitmap();
					break;
				case 4: 
					this.playerImage_ = ((BitmapDrawable)view_.getResources().getDrawable(R.drawable.player_juliocesar)).getBitmap();
					break;
				case 5: 
					this.playerImage_ = ((BitmapDrawable)view_.getResources().getDrawable(R.drawable.player_shakespeare)).getBitmap();
					break;
				case 6: 
					this.playerImage_ = ((BitmapDrawable)view_.getResources().getDrawable(R.drawable.player_isabel)).getBitmap();
					break;
				case 7: 
					this.playerImage_ = ((BitmapDrawable)view_.getResources().getDrawable(R.drawable.player_carlosiii)).getBitmap();
					break;
				case 8: 
					this.playerImage_ = ((BitmapDrawable)view_.getResources().getDrawable(R.drawable.player_napoleon)).getBitmap();
					break;
				default:
					return;
			}
		}
		imageHfix(this.playerImage_, 50, 12, 48);
	}
	
	protected void drawTable() {
		// Tables 1 to 4 pick a colour; any other value falls back to the green scene. The image is
		// looked up again on every frame.
		switch (this.table_) {
			case 1:
				this.sceneImage_ = ((BitmapDrawable)view_.getResources().getDrawable(R.drawable.scene_green)).getBitmap();
				break;
			case 2:
				this.sceneImage_ = ((BitmapDrawable)view_.getResources().getDrawable(R.drawable.scene_blue)).getBitmap();
				break;
			case 3:
				this.sceneImage_ = ((BitmapDrawable)view_.getResources().getDrawable(R.drawable.scene_red)).getBitmap();
				break;
			case 4:
				this.sceneImage_ = ((BitmapDrawable)view_.getResources().getDrawable(R.drawable.scene_grey)).getBitmap();
				break;
			default:
				this.sceneImage_ = ((BitmapDrawable)view_.getResources().getDrawable(R.drawable.scene_green)).getBitmap();
				break;
		}
		imageHfix(this.sceneImage_, 50, -40, 140);
	}
	
	protected void drawDeck() {
		// Titulo del mazo
		this.drawText(20, this.deck_.getDescription(), 50, 80, 0x80FFFFFF);
		// Baraja
		this.deck_.setPos(40, 50);
		this.deck_.paint(canvas_);
		// Mazo
		this.stack_.setPos(60, 50);
		this.stack_.paint(canvas_);
		// Movimiento
		if (this.flyForward_) {
			// When a forward flight arrives, the card is put on the pile and the next one is taken
			// from the deck.
			if (this.way_ >= 100) {
				// que cartas se mueven?
				if (this.flyingCard_ != null) {
					this.stack_.insertCard(this.flyingCard_);
					ChisView.getSoundsManager().on(SoundsManager.Sound.DROP_CARD);
				}
				this.flyingCard_ = this.deck_.takeCard();
				// With the deck empty there is nothing to fly: way_ stays at 100, so each later
				// frame tries the deck again.
				if (this.flyingCard_ == null) { return; }
				this.flyingCard_.setRotation(0);
				this.way_ = 0;
				this.startTime_ = System.currentTimeMillis();
				ChisView.getSoundsManager().on(SoundsManager.Sound.FLY_CARD);
			}
		} else {
			// This is the reverse of the forward case: a card that reaches 0 goes back into the
			// deck, and the next card comes off the pile starting at 100.
			if (this.way_ <= 0) {
				// que cartas se mueven?
				if (this.flyingCard_ != null) {
					this.deck_.insertCard(this.flyingCard_);
					ChisView.getSoundsManager().on(SoundsManager.Sound.DROP_CARD);
				}
				this.flyingCard_ = this.stack_.takeCard();
				if (this.flyingCard_ == null) { return; }
				this.flyingCard_.setRotation(0);
				this.way_ = 100;
				this.startTime_ = System.currentTimeMillis();
				ChisView.getSoundsManager().on(SoundsManager.Sound.FLY_CARD);
			}
		}
		// Mover
		if (this.flyForward_) {
			// Progress is elapsed milliseconds divided by 10, so one flight lasts one second. For
			// example, 450 ms gives way_ 45 forward, or 55 in reverse.
			this.way_ = (System.currentTimeMillis()-this.startTime_)/10;
		} else {
			this.way_ = 100-(System.currentTimeMillis()-this.startTime_)/10;
		}
		// Clamps progress to 0..100 so the card stops exactly on the pile or the deck and the
		// arrival checks above are met.
		if (this.way_ > 100) {
			this.way_ = 100;
		} else if (this.way_ < 0) {
			this.way_ = 0;
		}
		if (this.flyingCard_ != null) {
			// Only x is interpolated; the card keeps the deck's y, which matches because both are
			// placed at y 50.
			this.flyingCard_.setPos(
					this.deck_.getPosX() + (this.stack_.getPosX() - this.deck_.getPosX()) * this.way_/100,
					this.deck_.getPosY());
			this.flyingCard_.paint(canvas_);
		}
	}
	
	protected void drawButtons() {
		// dx pulses between 0.5 and 0 once per second to make the buttons wobble.
		float dx = (System.currentTimeMillis() / 100 %10);
		dx = Math.abs(dx - 5) / 10;
		// Boton Jugar
		if (this.gradientButton_ == null) {
			this.gradientButton_ = new LinearGradient(this.X(25.0f), 0.0f, this.X(75.0f), 0.0f, 0xAF8F8F8F, 0xAFFFFFFF, Shader.TileMode.CLAMP);
		}
		this.paint_.setShader(this.gradientButton_);
		if (this.blurButton_ == null) {
			this.blurButton_ = new BlurMaskFilter(10, BlurMaskFilter.Blur.SOLID);
		}
		this.paint_.setMaskFilter(this.blurButton_);
		canvas_.drawRect(this.X(35+dx), this.Y(100), this.X(65+dx), this.Y(110), this.paint_);
		// The radius also goes through X, so the circles scale with screen width.
		canvas_.drawCircle(this.X(15+dx), this.Y(105), this.X(5+dx), this.paint_);
		canvas_.drawCircle(this.X(85+dx), this.Y(105), this.X(5+dx), this.paint_);
		this.paint_.setShader(null);
		this.paint_.setMaskFilter(null);
		this.drawText(25, view_.getContext().getString(R.string.play), 50+dx, 107, 0xFF001010);
		this.drawText(25, "<", 15+dx, 107, 0xFF001010);
		this.drawText(25, ">", 85+dx, 107, 0xFF001010);
	}
	
	@Override
	public void touch(float screenX, float screenY) {
		// The play button ends the screen. The left band from X(10) to X(20) sends cards back to
		// the deck, and the right band from X(80) to X(90) sends them to the pile.
		if (screenX > this.X(35) && screenX < this.X(65) &&
			screenY > this.Y(100) && screenY < this.Y(110)) {
			
			this.exit();
			
		} else if (screenX > this.X(10) && screenX < this.X(20) &&
				   screenY > this.Y(100) && screenY < this.Y(110)) {
				
				this.flyForward_ = false;
				
			} else if (screenX > this.X(80) && screenX < this.X(90) &&
					   screenY > this.Y(100) && screenY < this.Y(110)) {
					
					this.flyForward_ = true;
			
			}
	}
}
