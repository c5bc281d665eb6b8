/*
 * Shows the game-rules screen where the player picks a round count and a point target, each as an
 * option index from 1 to 4. The indexes are read from SharedPreferences in the constructor and
 * mirrored into the pressed flags by setRules, which paint uses to highlight the chosen buttons.
 * The screen slides in, redraws until exit, and then slides out. The slide-out goes left or right
 * depending on result_, and the indexes are saved at the end. touch updates the flags and indexes
 * and only accepts 1 round and 20 points; any other choice resets those two and opens a dialog
 * whose OK button calls openStoreListing.
 */
package com.selletro.chisfree.screens;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;

import com.selletro.chisfree.ChisView;
import com.selletro.chisfree.R;
import com.selletro.chisfree.Screen;
import com.selletro.chisfree.SoundsManager;

public class Rules extends Screen {
	
	/**
	 * Shared blur mask, applied to the rectangle of whichever button is currently selected.
	 */
	protected BlurMaskFilter blur_;
	/**
	 * Odd flags 1, 3, 5 and 7 are the rounds column (1, 3, 5 and 10 rounds), even flags 2, 4, 6
	 * and 8 are the points column (20, 50, 100 and 200 points), and flag 9 is the continue button.
	 */
	protected boolean pressed1_;
	protected boolean pressed2_;
	protected boolean pressed3_;
	protected boolean pressed4_;
	protected boolean pressed5_;
	protected boolean pressed6_;
	protected boolean pressed7_;
	protected boolean pressed8_;
	protected boolean pressed9_;
	
	/**
	 * Option indexes in the range 1 to 4, not counts; getMaxRounds and getMaxPoints turn them into
	 * real values.
	 */
	protected int selectedRounds_;
	protected int selectedPoints_;
	
	/**
	 * Loaded in runScreen and then drawn by every paint call.
	 */
	protected Bitmap cover_;

	public Rules(ChisView view) {
		super(view);
		blur_ = new BlurMaskFilter(20, BlurMaskFilter.Blur.NORMAL);

		// Both indexes default to 1 when nothing is saved, and setRules is called so the
		// highlighted buttons match the loaded values.
		SharedPreferences settings = view.getPreferences();
		this.selectedRounds_ = settings.getInt("Rules_SelectedRounds", 1);
		this.selectedPoints_ = settings.getInt("Rules_SelectedPoints", 1);
		this.setRules(this.selectedRounds_, this.selectedPoints_);
		this.pressed9_ = false;
	}
	
	/**
	 * Maps the points index 1..4 to 20, 50, 100 or 200; any other index falls through to 10.
	 */
	public int getMaxPoints() {
		int maxPoints = 10;
		switch (this.selectedPoints_) {
			case 1:
				maxPoints = 20;
				break;
				
			case 2:
				maxPoints = 50;
				break;
				
			case 3:
				maxPoints = 100;
				break;
				
			case 4:
				maxPoints = 200;
				break;
		}
		return maxPoints;
	}
	
	/**
	 * Maps the rounds index 1..4 to 1, 3, 5 or 10 rounds; any other index leaves 1.
	 */
	public int getMaxRounds() {
		int maxRounds = 1;
		switch (this.selectedRounds_) {
			case 1:
				maxRounds = 1;
				break;
			
			case 2:
				maxRounds = 3;
				break;
				
			case 3:
				maxRounds = 5;
				break;
				
			case 4:
				maxRounds = 10;
				break;
		}
		return maxRounds;
	}
	
	/**
	 * The arguments are indexes, not counts: for example, changeRules(2, 3) makes getMaxRounds
	 * return 3 and getMaxPoints return 100. The choice is saved right away.
	 */
	public void changeRules(int maxRounds, int maxPoints) {
		this.selectedRounds_ = maxRounds;
		this.selectedPoints_ = maxPoints;
		this.setRules(this.selectedRounds_, this.selectedPoints_);
		this.saveRules();
	}
	
	/**
	 * Each group gets at most one true flag; an index outside 1..4 leaves that whole group
	 * unhighlighted.
	 */
	protected void setRules(int maxRounds, int maxPoints){
		this.pressed1_ = maxRounds == 1; // 1 ronda
		this.pressed3_ = maxRounds == 2; // 3 rondas
		this.pressed5_ = maxRounds == 3; // 5 rondas
		this.pressed7_ = maxRounds == 4; // 10 rondas
		
		this.pressed2_ = maxPoints == 1; // 20 puntos
		this.pressed4_ = maxPoints == 2; // 50 puntos
		this.pressed6_ = maxPoints == 3; // 100 puntos
		this.pressed8_ = maxPoints == 4; // 200 puntos
	}
	
	/**
	 * commit writes synchronously, so the saved indexes are on disk when this returns.
	 */
	protected void saveRules() {
		SharedPreferences settings = this.view_.getPreferences();
		SharedPreferences.Editor editor = settings.edit();
		editor.putInt("Rules_SelectedRounds", this.selectedRounds_);
		editor.putInt("Rules_SelectedPoints", this.selectedPoints_);
		editor.commit();
	}

	@Override
	protected void runScreen() {
		// Clears the continue highlight so a screen that is shown again does not start with that
		// button looking pressed.
		this.pressed9_ = false;
		this.cover_ = ((BitmapDrawable)view_.getResources().getDrawable(R.drawable.chis_cover)).getBitmap();
		// slide is halved each frame, giving -200, -100, -50 down to -1.5625; the next value,
		// -0.78, ends the loop, so the slide-in takes eight frames before the still position 0.
		float slide = -200;
		
		while(slide <= -1) {
			this.paint(slide);
			this.delay(5);
			slide /= 2;
		}
		
		// Redraws at offset 0 with no delay until exit or a forced stop sets the flags.
		while(!this.exiting_ && !this.forceTerminate_) {
			this.paint(0);
		}
		
		// A result_ of -1 slides out to the left (-1, -2 ... -128); any other result slides out to
		// the right (1 ... 128), eight frames either way.
		if (this.result_ == -1) {
			slide = -1;
			while(slide >= -200) {
				this.paint(slide);
				this.delay(5);
				slide *= 2;
			}
		} else {
			slide = 1;
			while(slide <= 200) {
				this.paint(slide);
				this.delay(5);
				slide *= 2;
			}
		}
		// Saves here as well, because touch changes the indexes without saving them.
		this.saveRules();
	}
	
	/**
	 * Draws one frame, shifted horizontally by slide, then shows it; the cover image is drawn
	 * without the slide offset.
	 */
	protected void paint(float slide) {
		// -- texto
		this.paint_.setColor(Color.WHITE);
		
		// -- Imagen
		this.imageHfix(this.cover_, 80, -20, 120);
		
		// -- Capa
		float d = (System.currentTimeMillis() / 100 %10);
		// The tenth-of-second digit is folded around 5: for example, a digit of 2 gives |2-5|/10 =
		// 0.3. This makes d swing between 0 and 0.5 each second, so the title and numbers wobble.
		d = Math.abs(d - 5) / 10;
		this.paint_.setColor(0x80202020);
		canvas_.drawRect(this.X(d + slide + 10), this.Y(-15), this.X(d + slide + 90), this.Y(115), this.paint_);
		
		// -- Titulo
		drawText(35, view_.getContext().getString(R.string.game_rules_caps), (50 + d + slide), -5, Color.WHITE);
		
		drawText(25, view_.getContext().getString(R.string.max_rounds), (30 + slide), 5, Color.WHITE);
		drawText(25, view_.getContext().getString(R.string.max_points), (70 + slide), 5, Color.WHITE);
		
		// The blur is set only for the selected button and removed right after its rectangle is
		// drawn, so it never reaches the text or the next button.
		if (this.pressed1_) {
			this.paint_.setMaskFilter(this.blur_);
		}
		this.paint_.setColor(0x80B0B0B0);
		canvas_.drawRect(this.X(20 + slide), this.Y(10), this.X(40 + slide), this.Y(25), this.paint_);
		this.paint_.setMaskFilter(null);
		drawText(30, "1", (30 + slide + d), (20), (this.pressed1_ ? Color.GREEN : Color.YELLOW));
		
		if (this.pressed2_) {
			this.paint_.setMaskFilter(this.blur_);
		}
		this.paint_.setColor(0x80B0B0B0);
		canvas_.drawRect(this.X(60 + slide), this.Y(10), this.X(80 + slide), this.Y(25), this.paint_);
		this.paint_.setMaskFilter(null);
		drawText(30, "20", (70 + slide + d), (20), (this.pressed2_ ? Color.GREEN : Color.YELLOW));
		
		if (this.pressed3_) {
			this.paint_.setMaskFilter(this.blur_);
		}
		this.paint_.setColor(0x80B0B0B0);
		canvas_.drawRect(this.X(20 + slide), this.Y(30), this.X(40 + slide), this.Y(45), this.paint_);
		this.paint_.setMaskFilter(null);
		drawText(30, "3", (30 + slide + d), (40), (this.pressed3_ ? Color.GREEN : Color.BLACK));
		
		if (this.pressed4_) {
			this.paint_.setMaskFilter(this.blur_);
		}
		this.paint_.setColor(0x80B0A0B0);
		canvas_.drawRect(this.X(60 + slide), this.Y(30), this.X(80 + slide), this.Y(45), this.paint_);
		this.paint_.setMaskFilter(null);
		drawText(30, "50", (70 + slide + d), (40), (this.pressed4_ ? Color.GREEN : Color.BLACK));
		
		if (this.pressed5_) {
			this.paint_.setMaskFilter(this.blur_);
		}
		this.paint_.setColor(0x80B0B0B0);
		canvas_.drawRect(this.X(20 + slide), this.Y(50), this.X(40 + slide), this.Y(65), this.paint_);
		this.paint_.setMaskFilter(null);
		drawText(30, "5", (30 + slide + d), (60), (this.pressed5_ ? Color.GREEN : Color.BLACK));
		
		if (this.pressed6_) {
			this.paint_.setMaskFilter(this.blur_);
		}
		this.paint_.setColor(0x80B0B0B0);
		canvas_.drawRect(this.X(60 + slide), this.Y(50), this.X(80 + slide), this.Y(65), this.paint_);
		this.paint_.setMaskFilter(null);
		drawText(30, "100", (70 + slide + d), (60), (this.pressed6_ ? Color.GREEN : Color.BLACK));
		
		if (this.pressed7_) {
			this.paint_.setMaskFilter(this.blur_);
		}
		this.paint_.setColor(0x80B0B0B0);
		canvas_.drawRect(this.X(20 + slide), this.Y(70), this.X(40 + slide), this.Y(85), this.paint_);
		this.paint_.setMaskFilter(null);
		drawText(30, "10", (30 + slide + d), (80), (this.pressed7_ ? Color.GREEN : Color.BLACK));
		
		if (this.pressed8_) {
			this.paint_.setMaskFilter(this.blur_);
		}
		this.paint_.setColor(0x80B0A0B0);
		canvas_.drawRect(this.X(60 + slide), this.Y(70), this.X(80 + slide), this.Y(85), this.paint_);
		this.paint_.setMaskFilter(null);
		drawText(30, "200", (70 + slide + d), (80), (this.pressed8_ ? Color.GREEN : Color.BLACK));
		
		// The continue button is highlighted only during the touch that triggers exit.
		if (this.pressed9_) {
			this.paint_.setMaskFilter(this.blur_);
		}
		this.paint_.setColor(0x80B0A0B0);
		canvas_.drawRect(this.X(30 + slide), this.Y(95), this.X(70 + slide), this.Y(110), this.paint_);
		this.paint_.setMaskFilter(null);
		drawText(30, view_.getContext().getString(R.string.continue_lower), (50 + slide), (105), Color.YELLOW);
		
		// Copies the finished frame to the display.
		this.displayScreen();
	}
	
	/**
	 * The touch areas are bands 20 units high from Y(10) to Y(90), which is taller than the
	 * painted rectangles; a touch exactly on a band edge clears every flag in that column.
	 */
	@Override
	public void touch(float screenX, float screenY) {
		// Primera columna (rondas)
		if (screenX > this.X(20) && screenX < this.X(40) && 
			screenY > this.Y(10) && screenY < this.Y(90)) {
			// The whole column is cleared first, so at most one rounds flag is true afterwards.
			this.pressed1_ = this.pressed3_ = this.pressed5_ = this.pressed7_ = false;
			this.pressed1_ = screenX > this.X(20) && screenX < this.X(40) && screenY > this.Y(10) && screenY < this.Y(30);
			this.pressed3_ = screenX > this.X(20) && screenX < this.X(40) && screenY > this.Y(30) && screenY < this.Y(50);
			this.pressed5_ = screenX > this.X(20) && screenX < this.X(40) && screenY > this.Y(50) && screenY < this.Y(70);
			this.pressed7_ = screenX > this.X(20) && screenX < this.X(40) && screenY > this.Y(70) && screenY < this.Y(90);
		}
		
		// Segunda columna (puntos)
		else if (screenX > this.X(60) && screenX < this.X(80) && 
				 screenY > this.Y(10) && screenY < this.Y(90)) {
			this.pressed2_ = this.pressed4_ = this.pressed6_ = this.pressed8_ = false;
			this.pressed2_ = screenX > this.X(60) && screenX < this.X(80) && screenY > this.Y(10) && screenY < this.Y(30);
			this.pressed4_ = screenX > this.X(60) && screenX < this.X(80) && screenY > this.Y(30) && screenY < this.Y(50);
			this.pressed6_ = screenX > this.X(60) && screenX < this.X(80) && screenY > this.Y(50) && screenY < this.Y(70);
			this.pressed8_ = screenX > this.X(60) && screenX < this.X(80) && screenY > this.Y(70) && screenY < this.Y(90);
		}
		
		// Goes on only when no option other than 1 round and 20 points is highlighted.
		if (!this.pressed3_ && !this.pressed4_ && !this.pressed5_ &&
			!this.pressed6_ && !this.pressed7_ && !this.pressed8_) {
			
			// Rondas
			if (this.pressed1_) { this.selectedRounds_ = 1; }
			if (this.pressed3_) { this.selectedRounds_ = 2; }
			if (this.pressed5_) { this.selectedRounds_ = 3; }
			if (this.pressed7_) { this.selectedRounds_ = 4; }
			
			// Puntos
			if (this.pressed2_) { this.selectedPoints_ = 1; }
			if (this.pressed4_) { this.selectedPoints_ = 2; }
			if (this.pressed6_) { this.selectedPoints_ = 3; }
			if (this.pressed8_) { this.selectedPoints_ = 4; }
			
			// Boton
			this.pressed9_ = screenX > this.X(30) && screenX < this.X(70) && screenY > this.Y(95) && screenY < this.Y(110);
			// Continue plays the menu sound and calls exit, which ends the loop in runScreen and
			// starts the slide-out.
			if (this.pressed9_) {
				ChisView.getSoundsManager().on(SoundsManager.Sound.MENU_SELECTION);
				this.exit();
			}
		} else {
			// Puts the highlight back on 1 round and 20 points. The stored indexes are left
			// unchanged here, and runScreen saves them later.
			this.pressed2_ = this.pressed1_ = true;
			this.pressed8_ = this.pressed7_ = this.pressed6_ = this.pressed5_ = this.pressed4_ = this.pressed3_ = false;
			
			String messageTitle = this.view_.getContext().getString(R.string.free_message_title);
			String messageText = this.view_.getContext().getString(R.string.free_message_text);
			String okButton = this.view_.getContext().getString(R.string.free_ok);
			String cancelButton = this.view_.getContext().getString(R.string.free_cancel);
			AlertDialog.Builder alert = new AlertDialog.Builder(this.view_.getActivity());
			alert.setTitle(messageTitle);
			alert.setMessage(messageText);
			alert.setPositiveButton(okButton, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					openStoreListing();
				}
			});
			alert.setNegativeButton(cancelButton, null);
			// The dialog cannot be dismissed by tapping outside it; Cancel has no listener and
			// only closes it.
			alert.setCancelable(false);
			alert.show();
		}
	}
}
