package com.selletro.chisfree;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import com.selletro.chisfree.game.Card;
import com.selletro.chisfree.game.Hollow;
import com.selletro.chisfree.game.Player;
import com.selletro.chisfree.game.Stack;
import com.selletro.chisfree.game.Table;

import java.security.Permission;
import java.time.Duration;
import java.util.Arrays;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.util.ReflectionHelpers;

/**
 * Plays the device's part for ChisActivity under Robolectric: starts it as Android would, sizes
 * its surface, hands the game a canvas, delivers touches and keys on the main thread and catches
 * the game's System.exit calls.
 */
public class Host {

	/** Screen's own units: X(x) = width*x/100, Y(y) = (height-width)/2 + width*y/100. */
	public static final String QUALIFIERS = "w480dp-h800dp-port-mdpi";

	/** The first status the program asked System.exit for, or null while it runs. */
	public static volatile Integer exitStatus;

	static {
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkExit(int status) {
				// Only the game's own calls are caught; the test runner's pass.
				boolean game = false;
				for (StackTraceElement frame : new Throwable().getStackTrace())
					game |= frame.getClassName().startsWith("com.selletro.chisfree.")
							&& !frame.getClassName().startsWith(Host.class.getName());
				if (!game)
					return;
				if (exitStatus == null)
					exitStatus = status;
				// Ends the calling thread quietly, as the process's end would.
				throw new ThreadDeath();
			}
		});
	}

	/** The window system's surface: lockCanvas draws into one bitmap of the view's size. */
	@Implements(SurfaceView.class)
	public static class ShadowFramedSurfaceView extends ShadowSurfaceView {
		private final FramedHolder holder_ = new FramedHolder();

		@Implementation
		protected SurfaceHolder getHolder() {
			holder_.view_ = realView;
			return holder_;
		}

		@Override
		public FakeSurfaceHolder getFakeSurfaceHolder() {
			return holder_;
		}
	}

	public static class FramedHolder extends ShadowSurfaceView.FakeSurfaceHolder {
		android.view.View view_;
		private Bitmap screen_;

		@Override
		public Canvas lockCanvas() {
			if (screen_ == null)
				screen_ = Bitmap.createBitmap(view_.getWidth(), view_.getHeight(), Bitmap.Config.ARGB_8888);
			return new Canvas(screen_);
		}

		/** A copy of the frame on screen; the game draws while holding this holder. */
		public synchronized Bitmap frame() {
			return screen_ == null ? null : screen_.copy(Bitmap.Config.ARGB_8888, false);
		}
	}

	public final ActivityController<ChisActivity> controller;
	public final ChisActivity activity;
	public final ChisView view;

	private Host() {
		exitStatus = null;
		controller = setUp();
		activity = controller.get();
		view = gameView(activity);
		SurfaceHolder holder = view.getHolder();
		for (SurfaceHolder.Callback callback : shadowOf(view).getFakeSurfaceHolder().getCallbacks()) {
			callback.surfaceCreated(holder);
			callback.surfaceChanged(holder, PixelFormat.RGBA_8888, view.getWidth(), view.getHeight());
		}
		// As on a device, a call in a state that a player refuses puts it in its error state.
		for (MediaPlayer player : ReflectionHelpers.<Map<?, MediaPlayer>>getField(ChisView.getSoundsManager(), "audio_").values())
			shadowOf(player).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
	}

	/**
	 * ChisActivity set up and laid out as Android would, with no dialog left from before, and
	 * Robolectric's media player taking the raw sounds, as a device's audio part would.
	 */
	private static ActivityController<ChisActivity> setUp() {
		ShadowAlertDialog.reset();
		// Every raw sound plays for an hour: Robolectric's player floods the main looper with
		// events once a looping sound passes its end.
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(3600000, 0));
		ActivityController<ChisActivity> controller = Robolectric.buildActivity(ChisActivity.class).setup();
		shadowOf(Looper.getMainLooper()).idle();
		return controller;
	}

	private static ChisView gameView(ChisActivity activity) {
		return (ChisView) ((FrameLayout) activity.findViewById(R.id.frameGame)).getChildAt(0);
	}

	/**
	 * ChisActivity laid out, with the sounds the game parts call, but no game thread: for the
	 * tests of single parts.
	 */
	public static ChisView idleView() {
		ChisView view = gameView(setUp().get());
		ReflectionHelpers.setStaticField(ChisView.class, "soundsManager_", new SoundsManager(view.getContext()));
		return view;
	}

	/** A two-finger event: action with pointer 0 at x1, y1 and pointer 1 at x2, y2. */
	public static MotionEvent twoFingers(int action, float x1, float y1, float x2, float y2) {
		MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[2];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[2];
		for (int i = 0; i < 2; i++) {
			props[i] = new MotionEvent.PointerProperties();
			props[i].id = i;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = i == 0 ? x1 : x2;
			coords[i].y = i == 0 ? y1 : y2;
		}
		long t = SystemClock.uptimeMillis();
		return MotionEvent.obtain(t, t, action, 2, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
	}

	/** Starts the activity and its game, as the launcher and the window system would. */
	public static Host start() {
		return new Host();
	}

	/** Starts the game and waits for the title screen behind the intro. */
	public static Host title() {
		Host host = new Host();
		host.waitFor(() -> ChisView.getSoundsManager().isOn(SoundsManager.Sound.SOUND_TRACK), 15000);
		return host;
	}

	public void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Lets the game run for millis of real time, idling the main thread meanwhile; the main
	 * thread's clock follows the real one.
	 */
	public void pass(long millis) {
		long end = System.currentTimeMillis() + millis;
		do {
			idle();
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
		} while (System.currentTimeMillis() < end);
		idle();
	}

	/** Waits up to millis for a condition; fails with what the game is doing if it never held. */
	public void waitFor(BooleanSupplier condition, long millis) {
		long end = System.currentTimeMillis() + millis;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end)
				throw new AssertionError(describe());
			pass(20);
		}
	}

	/** The game's exit status, its thread, the screen and the table, for a failed wait. */
	public String describe() {
		GameControl control = control();
		StringBuilder s = new StringBuilder("exit " + exitStatus);
		if (control != null) {
			s.append(", thread ").append(control.getState()).append(", screen ").append(screen());
			// The game's own frames of its thread, innermost first.
			Arrays.stream(control.getStackTrace()).filter(f -> f.getClassName().startsWith("com.selletro"))
					.limit(3).forEach(f -> s.append(" < ").append(f));
			Table table = table();
			if (table != null)
				s.append(", table ").append(table.getStatus()).append(", cards ")
						.append(((Player) ReflectionHelpers.getField(table, "player1_")).remainingCards()).append('/')
						.append(((Player) ReflectionHelpers.getField(table, "player2_")).remainingCards());
		}
		return s.toString();
	}

	private void touch(int action, float x, float y) {
		long t = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(t, t, action, x, y, 0);
		view.dispatchTouchEvent(event);
		event.recycle();
		idle();
	}

	/** A finger down and up at pixel x, y. */
	public void tap(float x, float y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
	}

	/** A finger held at pixel x, y for millis while the game runs. */
	public void hold(float x, float y, long millis) {
		hold(x, y, () -> true, millis);
	}

	/** A finger held at pixel x, y while the game runs, as long as held says and millis at most. */
	public void hold(float x, float y, BooleanSupplier held, long millis) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		long end = System.currentTimeMillis() + millis;
		while (held.getAsBoolean() && System.currentTimeMillis() < end)
			pass(20);
		touch(MotionEvent.ACTION_UP, x, y);
	}

	/** Two fingers down together at two pixels, then up. */
	public void tap2(float x1, float y1, float x2, float y2) {
		touch(MotionEvent.ACTION_DOWN, x1, y1);
		int second = MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT);
		int secondUp = MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT);
		for (int action : new int[] {second, secondUp}) {
			MotionEvent event = twoFingers(action, x1, y1, x2, y2);
			view.dispatchTouchEvent(event);
			event.recycle();
			idle();
		}
		touch(MotionEvent.ACTION_UP, x1, y1);
	}

	/** A tap in the screens' own units. */
	public void tapUnits(float x, float y) {
		float w = view.getWidth();
		tap(w * x / 100, (view.getHeight() - w) / 2 + w * y / 100);
	}

	public void back() {
		view.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		idle();
	}

	public AlertDialog dialog() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		return dialog != null && dialog.isShowing() ? dialog : null;
	}

	/** Presses a button of the open dialog. */
	public void press(int which) {
		dialog().getButton(which).performClick();
		idle();
	}

	public GameControl control() {
		return ReflectionHelpers.getField(view, "control_");
	}

	/** The screen the game thread runs, or ran last. */
	public Screen screen() {
		return ReflectionHelpers.getField(control(), "screen_");
	}

	/** Waits for the game to run a screen of that type and lets it settle for input. */
	public void waitScreen(Class<? extends Screen> type) {
		waitFor(() -> type.isInstance(screen()), 15000);
		pass(300);
	}

	public Bitmap frame() {
		return ((FramedHolder) view.getHolder()).frame();
	}

	/** Stops the game thread at once, for a test that is done with it. */
	@SuppressWarnings("deprecation")
	public void end() {
		GameControl control = control();
		if (control == null)
			return;
		control.stop();
		try {
			control.join(5000);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		// Its sounds stop too, so that none of its players' events outlive it.
		ChisView.getSoundsManager().offAll();
		idle();
	}

	/** The table of the round in play, or null between rounds. */
	public Table table() {
		Object play = ReflectionHelpers.getField(control(), "play_");
		return play == null ? null : ReflectionHelpers.getField(play, "table_");
	}

	/**
	 * Plays the given seat as a quick player until the round is won: presses its button on equal
	 * centre tops, otherwise holds a ready card that follows a centre top until it has flown.
	 */
	public void playRound(long millis, int... seats) {
		long end = System.currentTimeMillis() + millis;
		Table table;
		while ((table = table()) == null || table.getStatus() != Table.TableStatus.won) {
			if (System.currentTimeMillis() > end)
				throw new AssertionError(describe());
			if (table == null || table.getStatus() != Table.TableStatus.playing) {
				pass(50);
				continue;
			}
			Card left = ((Stack) ReflectionHelpers.getField(table, "stackL_")).getTop();
			Card right = ((Stack) ReflectionHelpers.getField(table, "stackR_")).getTop();
			boolean moved = false;
			for (int seat : seats) {
				Player player = ReflectionHelpers.getField(table, seat == 1 ? "player1_" : "player2_");
				if (moved || player.getBar().isDeployed())
					continue;
				if (left != null && right != null && left.getNumber() == right.getNumber()) {
					tapTable(player.getButton().getPosX(), player.getButton().getPosY());
					moved = true;
					continue;
				}
				Hollow[] hollows = ReflectionHelpers.getField(player, "hollows_");
				for (Hollow hollow : hollows) {
					Card card = hollow.getCard();
					if (hollow.hasCardReady() && !hollow.isDropping()
							&& (card.isConsecutive(left) || card.isConsecutive(right))) {
						hold(view.getWidth() * hollow.getPosX() / 100, view.getHeight() * hollow.getPosY() / 100,
								hollow::isDropping, 5000);
						moved = true;
						break;
					}
				}
			}
			if (!moved)
				pass(50);
		}
	}

	/** A tap at a point of the table's units, where X and Y are plain percents. */
	public void tapTable(float x, float y) {
		tap(view.getWidth() * x / 100, view.getHeight() * y / 100);
	}

	/** Destroys the activity, which ends the game and asks for the process's end. */
	public void quit() {
		try {
			controller.pause().stop().destroy();
		} catch (ThreadDeath e) {
			// The activity's System.exit, caught above.
		}
	}
}
