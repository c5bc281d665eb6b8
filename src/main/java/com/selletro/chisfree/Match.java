/*
 * Keeps the running score of a match made of several rounds and shows the scoreboard screen
 * between rounds. Each call to updateScore adds one round's signed result: positive favours player
 * 1, negative player 2. It also keeps the previous total. runScreen first animates the shown count
 * step by step from that previous total to the new one. It then redraws the scoreboard, plus a
 * winner banner once isFinished holds, until the continue button is touched or a cancel is
 * confirmed. Three calls to event open a yes/no dialog whose "yes" sets the flag that isCanceled
 * reports.
 */
package com.selletro.chisfree;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.BlurMaskFilter;
import android.graphics.BlurMaskFilter.Blur;
import android.graphics.LinearGradient;
import android.graphics.Shader.TileMode;

import com.selletro.chisfree.SoundsManager.Sound;

public class Match extends Screen {
	protected int maxRounds_;
	protected int maxPoints_;
	/**
	 * Signed total: above zero player 1 leads, below zero player 2 leads.
	 */
	protected int points_;
	/**
	 * Total before the latest updateScore; runScreen walks it toward points_ to animate the
	 * counter.
	 */
	protected int pointsBefore_;
	protected int playedRounds_;
	protected int chisesPlayer1_;
	protected int faultsPlayer1_;

	/**
	 * Written by dialog callbacks and read by the screen loop, hence volatile.
	 */
	protected volatile boolean cancel_;
	protected volatile boolean cancelConfirmed_;
	protected AlertDialog.Builder cancelDialog_;

	protected int cancelCount_;
	protected LinearGradient winnerGradient_;
	protected BlurMaskFilter winnerBlur_;
	protected LinearGradient buttonGradient_;
	protected BlurMaskFilter buttonBlur_;
	/**
	 * Kept false while the counter animates so touch ignores the continue button until the final
	 * score is shown.
	 */
	protected boolean buttonEnabled_;
	
	public Match(ChisView view, int rounds, int maxPoints) {
		super(view);
		maxRounds_ = rounds;
		maxPoints_ = maxPoints;
		playedRounds_ = 0;
		points_ = 0;
		pointsBefore_ = 0;
        String title = view_.getContext().getString(R.string.cancel_the_match);
        String message = view_.getContext().getString(R.string.really_quit_match);
        String button1String = view_.getContext().getString(R.string.yes);
        String button2String = view_.getContext().getString(R.string.no);
        
        cancelDialog_ = new AlertDialog.Builder(view_.getActivity());
		cancelDialog_.setTitle(title);
		cancelDialog_.setMessage(message);
		cancelDialog_.setPositiveButton(button1String,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						cancelConfirmed_ = true;
					}
				});
		cancelDialog_.setNegativeButton(button2String,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						cancel_ = false;
					}
				});
		// The dialog can only be closed through its two buttons, so one of the two flags is always
		// set by the answer.
		cancelDialog_.setCancelable(false);
	}

	/**
	 * points is signed, and its sign picks the player the round favours; chises and faults are
	 * added only for rounds with points above zero. Example: total 3, updateScore(-2, …) leaves
	 * pointsBefore_ 3 and points_ 1.
	 */
	public void updateScore(int points, int chises, int faults) {
		pointsBefore_ = points_;
		points_ += points;
		playedRounds_++;
		if (points > 0) {
			chisesPlayer1_ += chises;
			faultsPlayer1_ += faults;
		}
	}

	/**
	 * Ends on reaching maxPoints_ in either direction, e.g. -5 with a limit of 5. After maxRounds_
	 * it ends only if someone leads, so a total of 0 keeps the match going past the round limit.
	 */
	public boolean isFinished() {
		return (Math.abs(points_) >= maxPoints_)
				|| (playedRounds_ >= maxRounds_ && points_ != 0);
	}
	
	public boolean isCanceled() {
		return cancelConfirmed_;
	}

	public int getPoints() {
		return points_;
	}
	
	/**
	 * Returns how far the total went past the limit, keeping its sign. With a limit of 5, a total
	 * of 7 gives 2, a total of -7 gives -2, and anything within ±5 gives 0.
	 */
	public int getExceededPoints() {
		return 
			(Math.abs(points_) <= maxPoints_ ?
				0 
				: 
				points_ > maxPoints_ ?
					(points_ - maxPoints_)
					:
					(points_ - (-maxPoints_)));
	}

	/**
	 * Goes negative once extra rounds are played after a tie at the round limit.
	 */
	public int getRemainingRounds() {
		return maxRounds_ - playedRounds_;
	}

	public int getChises() {
		return chisesPlayer1_;
	}

	public int getFaults() {
		return faultsPlayer1_;
	}

	/**
	 * The backdrop gradient and blur are built once per run and reused by both loops.
	 */
	protected void runScreen() {
		LinearGradient grey = new LinearGradient(0, 0, X(100), 0,
				0xffafafaf, 0xff202020, TileMode.CLAMP);
		BlurMaskFilter soft = new BlurMaskFilter(10, Blur.SOLID);
		ChisView.getSoundsManager().on(Sound.SOUND_TRACK_SHORT);
		// Flags are reset on every run so an answer from an earlier screen does not end this one.
		cancel_ = false;
		cancelConfirmed_ = false;
		buttonEnabled_ = false;
		// Animate the points counter up to the new score
		while (pointsBefore_ != points_ && !exiting_ && !forceTerminate_) {

			// Paint
			buffer_.eraseColor(0xff101050); // Background
			paint_.setShader(grey);
			paint_.setMaskFilter(soft);
			canvas_.drawRect(X(0), Y(-20), X(100), Y(100 - 10), paint_);
			paint_.setShader(null);
			paint_.setMaskFilter(null);
			// Draw elements
			paintRounds();
			paintPoints(pointsBefore_);

			// Update counters
			if (pointsBefore_ < points_) {
				// Moves one point per frame; from 3 to 1 the frames show 3 and 2, then the second
				// loop shows 1.
				pointsBefore_++;
			} else {
				pointsBefore_--;
			}

			// Display on thread canvas
			displayScreen();

			// Sync
			delay(10);
		}
		
		// The counter has reached points_ or the screen is ending, so touches on the continue
		// button now count.
		buttonEnabled_ = true;
		
		// Wait for user input
		while (!exiting_ && !forceTerminate_ && !cancelConfirmed_) {

			// Paint
			buffer_.eraseColor(0xff101050); // Background
			paint_.setShader(grey);
			paint_.setMaskFilter(soft);
			canvas_.drawRect(X(0), Y(-20), X(100), Y(100 - 10), paint_);
			paint_.setShader(null);
			paint_.setMaskFilter(null);

			// Paint elements
			paintRounds();
			paintPoints(points_);
			paintButton();
			// The winner is picked by the sign of the total; isFinished never holds at 0, so a tie
			// gets no banner.
			if (isFinished()) {
				paintWinner((points_ > 0 ?
						view_.getContext().getString(R.string.player_1_wins) 
						:
						view_.getContext().getString(R.string.player_2_wins)));
			}

			displayScreen();
		}
		
		ChisView.getSoundsManager().off(Sound.SOUND_TRACK_SHORT);

		// Fade screen
		fade(0xff, 0);
	}

	/**
	 * Splits the strip from 10 to 90 into maxRounds_ equal cells and lights the first
	 * playedRounds_ of them. With 4 rounds each cell is 20 wide, less a 0.4 margin on each side.
	 * The strip's height is a tenth of its width (10 to 18).
	 */
	protected void paintRounds() {
		float top = 10f;
		float left = 10f;
		float edge = 100 - 10f;
		float bottom = top + 0.1f * (edge - left);
		float margin = 0.4f;

		float width = (edge - left) / maxRounds_;

		float cursor = left;

		for (int p = 1; p <= maxRounds_; p++) {
			if (p <= playedRounds_) {
				paint_.setColor(0xff00ff00);
			} else {
				paint_.setColor(0xff002000);
			}
			canvas_.drawRect(X(cursor + margin), Y(top + margin), X(cursor
					+ width - margin), Y(bottom - margin), paint_);
			canvas_.drawRect(X(cursor + margin), Y(top + margin), X(cursor
					+ width - margin), Y(bottom - margin), paint_);
			cursor += width;
		}
		
		drawText(35, view_.getContext().getString(R.string.rounds), 100 - 30f,
				top - 15f, 0xffa0a0a0);
		drawText(30, view_.getContext().getString(R.string.completed), 100 - 71f,
				top - 5f, 0xff000000);
		drawText(25, view_.getContext().getString(R.string.of), 100 - 30f,
				top - 5f, 0xffa0a0a0);
		paint_.setColor(0xff404040);
		canvas_.drawRect(X(100 - 50f), Y(top - 13f), X(100 - 50f + 15f), Y(top
				- 13f + 11f), paint_);
		canvas_.drawRect(X(100 - 25f), Y(top - 13f), X(100 - 25f + 15f), Y(top
				- 13f + 11f), paint_);
		drawText(40, String.valueOf(playedRounds_), 100 - 42f,
				top - 5f, 0xffffffff);
		drawText(40, String.valueOf(maxRounds_), 100 - 17f,
				top - 5f, 0xffffffff);
	}

	/**
	 * Draws the count passed in rather than points_, so runScreen can show the intermediate
	 * values. The sign chooses which player's box is green "+" and which is red "-"; both are grey
	 * "=" at zero.
	 */
	protected void paintPoints(int points) {
		float top = 40f;

		// Labels
		drawText(30, view_.getContext().getString(R.string.player_1), 25, top, 0xffffffff);
		drawText(30, view_.getContext().getString(R.string.player_2), 25 + 50f, top,
				0xffffffff);
		drawText(25, view_.getContext().getString(R.string.points), 25 + 25f, top
				+ 5.5f, 0xffffffff);

		// Indicators
		if (points == 0) {
			paint_.setColor(0xffafafaf);
			canvas_.drawRect(X(25 - 5f), Y(top + 5), X(25 - 5f + 20f),
					Y(top + 5 + 20), paint_);
			drawText(65, "=", 25 + 5f,
					top + 19f, 0xff000000);

			paint_.setColor(0xffafafaf);
			canvas_.drawRect(X(25 + 50f - 15f), Y(top + 5), X(25 + 50f - 15f + 20),
					Y(top + 5 + 20), paint_);
			drawText(65, "=", 25 + 50f - 5f,
					top + 19f, 0xff000000);
		} else if (points > 0) {
			paint_.setColor(0xff00ff00);
			canvas_.drawRect(X(25 - 5f), Y(top + 5), X(25 - 5f + 20), Y(top + 5
					+ 20), paint_);
			drawText(65, "+", 25 + 5f,
					top + 19f, 0xff000000);

			paint_.setColor(0xffff0000);
			canvas_.drawRect(X(25 + 50f - 15f), Y(top + 5), X(25 + 50f - 15f + 20),
					Y(top + 5 + 20), paint_);
			drawText(65, "-", 25 + 50f - 5f,
					top + 19f, 0xff000000);
		} else {
			paint_.setColor(0xffff0000);
			canvas_.drawRect(X(25 - 5f), Y(top + 5), X(25 - 5f + 20), Y(top + 5
					+ 20), paint_);
			drawText(65, "-", 25 + 5f,
					top + 19f, 0xff000000);

			paint_.setColor(0xff00ff00);
			canvas_.drawRect(X(25 + 50f - 15f), Y(top + 5), X(25 + 50f - 15f + 20),
					Y(top + 5 + 20), paint_);
			drawText(65, "+", 25 + 50f - 5f,
					top + 19f, 0xff000000);
		}

		// Point count
		LinearGradient glass = new LinearGradient(X(40), Y(top + 8), X(40),
				Y(top + 22), 0xffffffff, 0xffa0a0a0, TileMode.CLAMP);
		paint_.setShader(glass);
		BlurMaskFilter soft = new BlurMaskFilter(10, Blur.SOLID);
		paint_.setMaskFilter(soft);
		canvas_.drawRect(X(40), Y(top + 8), X(60), Y(top + 22), paint_);
		paint_.setShader(null);
		paint_.setMaskFilter(null);
		// Only the size is printed; the indicators above carry the sign.
		drawText(55, String.valueOf(Math.abs(points)), 50f,
				top + 19f, 0xff000000);
		drawText(25, view_.getContext().getString(R.string.of), 50f, top + 28f, 0xffffffff);
		paint_.setColor(0xff000020);
		canvas_.drawRect(X(10f), Y(top + 30f), X(100 - 10f), Y(top + 40f),
				paint_);
		LinearGradient green = new LinearGradient(0, Y(top + 32f), 0,
				Y(top + 38f), 0xff00ff00, 0xff008000, TileMode.CLAMP);
		paint_.setShader(green);
		soft = new BlurMaskFilter(10, Blur.SOLID);
		paint_.setMaskFilter(soft);
		paint_.setColor(0xff00ff00);
		// The bar runs from the centre 50 to 50 - 40 * points / maxPoints_. Example: 3 of 5 gives
		// 0.6, so it spans 26 to 50. Negative points put that edge right of the centre. Totals
		// beyond maxPoints_ reach past the track, which spans 10 to 90.
		float lineWidth = points / (float) maxPoints_;
		canvas_.drawRect(X(50f - 40 * lineWidth), Y(top + 32f), X(50f), Y(top
				+ 38f), paint_);
		paint_.setShader(null);
		paint_.setMaskFilter(null);
		drawText(25, String.valueOf(maxPoints_), 50f, top + 37f,
				0xffffffff);

	}

	protected void paintWinner(String name) {
		// (time/100) % 10 steps through 0..9 every 100 ms, so the offset swings between 0 and 0.5
		// and makes the banner wobble slightly.
		float offset = Math.abs(((System.currentTimeMillis() / 100)
				% 10 - 5f) / 10f);
		// The gradient and blur are created on the first frame and kept in fields because this
		// runs on every frame of the wait loop.
		if (winnerGradient_ == null) {
			winnerGradient_ = new LinearGradient(X(25), 0, X(75), 0,
					0xaf8f8f00, 0xafffff00, TileMode.CLAMP);
		}
		paint_.setShader(winnerGradient_);
		if (winnerBlur_ == null) {
			winnerBlur_ = new BlurMaskFilter(10, Blur.NORMAL);
		}
		paint_.setMaskFilter(winnerBlur_);
		canvas_.drawRect(X(15f + offset), Y(20f), X(85f + offset), Y(40f), paint_);
		paint_.setShader(null);
		paint_.setMaskFilter(null);
		drawText(35, name, 50f + offset, 32f, 0xffffff00);
	}

	/**
	 * Uses the same wobble as paintWinner. touch tests the rectangle without the offset, so the
	 * touch area stays fixed while the drawing moves.
	 */
	protected void paintButton() {
		float offset = Math.abs(((System.currentTimeMillis() / 100)
				% 10 - 5f) / 10f);
		if (buttonGradient_ == null) {
			buttonGradient_ = new LinearGradient(X(25), 0, X(75), 0,
					0xaf8f8f8f, 0xafffffff, TileMode.CLAMP);
		}
		paint_.setShader(buttonGradient_);
		if (buttonBlur_ == null) {
			buttonBlur_ = new BlurMaskFilter(10, Blur.SOLID);
		}
		paint_.setMaskFilter(buttonBlur_);
		canvas_.drawRect(X(25f + offset), Y(100f), X(75f + offset), Y(110f), paint_);
		paint_.setShader(null);
		paint_.setMaskFilter(null);
		drawText(25, view_.getContext().getString(R.string.continue_upper), 50f + offset, 107f, 0xff001010);
	}
	
	@Override
	public void touch(float x, float y) {
		if (buttonEnabled_ && x > X(25f) && x < X(75f) && y > Y(100f) && y < Y(110f)) {
			exit();
		}
	}
	
	@Override
	public void event() {
		cancelCount_++;
		// Every third call opens the dialog and restarts the count; the wait loop ends only after
		// "yes".
		if (cancelCount_ >= 3) {
			cancelCount_ = 0;
			cancel_ = true;
			cancelConfirmed_ = false;
			cancelDialog_.show();
		}
	}
}
