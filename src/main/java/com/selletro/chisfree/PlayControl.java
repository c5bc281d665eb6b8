/*
 * Runs the game loop for one Table on the calling thread. Each pass takes the single permit of a
 * fair semaphore, updates and paints the table, then gives the permit back. While another thread
 * holds the permit through pausePlay, the loop stops at its next acquire until resumePlay.
 * playLoop returns true when the match was canceled through the dialog that every third event call
 * opens. Touch events are passed to the table given to the latest playLoop.
 */
package com.selletro.chisfree;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Canvas;
import android.view.MotionEvent;

import com.selletro.chisfree.game.Table;

import java.util.concurrent.Semaphore;

public class PlayControl {

	protected ChisView view_;
	protected Semaphore pause_;
	protected Table table_;

	protected volatile boolean cancel_;
	protected volatile boolean cancelConfirmed_;
	protected AlertDialog.Builder cancelDialog_;

	protected int cancelCount_;

	public PlayControl(ChisView view) {
		view_ = view;
		// One permit shared by the loop and pausePlay, so only one of them can hold it; fairness
		// serves waiters in arrival order.
		pause_ = new Semaphore(1, true);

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
						cancelCount_ = 0;
						cancelConfirmed_ = true;
					}
				});
		cancelDialog_.setNegativeButton(button2String,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						cancel_ = false;
					}
				});
		cancelDialog_.setCancelable(false);
	}

	/**
	 * cancel_ is cleared so a loop waiting on the cancel dialog leaves that wait and releases the
	 * permit this call needs. It is restored afterwards so that wait resumes after resumePlay.
	 */
	public void pausePlay() {
		boolean c = cancel_;
		cancel_ = false;
		try {
			pause_.acquire();
		} catch (InterruptedException e) {
		}
		cancel_ = c;
	}

	public void resumePlay() {
		pause_.release();
	}

	public boolean playLoop(Table table) {
		boolean loop = true;
		table_ = table;
		long old = 0;
		long now = 0;
		cancel_ = false;
		cancelConfirmed_ = false;

		while (loop) {
			// Wait while play is paused
			try {
				pause_.acquire();
			} catch (InterruptedException e) {
			}

			// Update age of elements
			old = now;
			now = System.currentTimeMillis(); // Timestamp
			// The first frame and any gap longer than a second, such as after a pause, pass old ==
			// now. Example: 5000 then 7500 gives update(7500, 7500), so the table does not jump.
			if (old == 0) {
				old = now;
			}
			if (now - old > 1000) {
				old = now;
			}
			table.update(old, now);

			// Paint
			Canvas c = null;
			try {
				c = view_.getHolder().lockCanvas();
				// lockCanvas can return null; in that case nothing is painted and nothing is
				// unlocked.
				if (c != null) {
					synchronized (view_.getHolder()) {
						table.paint(c);
					}
				}
			} finally {
				if (c != null) {
					view_.getHolder().unlockCanvasAndPost(c);
				}
			}

			// Give a chance of cancel
			while (cancel_ && !cancelConfirmed_) {
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}

			// End when the table is won or the match is canceled
			loop = !(table.getStatus() == Table.TableStatus.won || cancelConfirmed_);

			// Release pause
			pause_.release();
		}

		// After a win, the last painted table stays on screen for two seconds before returning.
		if (!cancelConfirmed_) {
			try {
				Thread.sleep(2000);
			} catch (Exception e) {
			}
		}
		
		return cancelConfirmed_;
	}

	public boolean onTouchEvent(MotionEvent event) {
		if (table_ == null) {
			return false;
		} else {
			return table_.onTouchEvent(event);
		}
	}

	public void event() {
		cancelCount_++;
		if (cancelCount_ == 3) {
			cancelCount_ = 0;
			cancel_ = true;
			cancelConfirmed_ = false;
			cancelDialog_.show();
		}
	}
}
