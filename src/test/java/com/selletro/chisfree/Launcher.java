/*
 * Runs the game as a scripted session instead of checking assertions. Progress saved under
 * target/launcher is copied into the app's preferences before start, and each step of the steps
 * property runs through Host. After every step the frame, a report line and the preferences are
 * written out, so a later run can continue from the same progress. The session stops after the
 * first step that leaves an exit status, and that status must be 0.
 */
package com.selletro.chisfree;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Starts the game the way a device would and feeds it the steps of -Dsteps, separated by ';':
 * tap X Y, tap X1 Y1 X2 Y2, hold X Y MS, back, wait MS, yes, no, pause, resume, quit.
 * After each step the frame on screen goes to target/screens/NN.png and a line is printed.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = Host.QUALIFIERS, shadows = Host.ShadowFramedSurfaceView.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {
	/**
	 * Kept outside Robolectric's per-test data directory so the game's progress carries over from
	 * one run to the next.
	 */
	private static final File SAVED_PREFS = new File("target/launcher/ChisGameStatus.xml");
	private static final File SCREENS = new File("target/screens");

	@Test
	public void run() throws IOException {
		// The same file name is used on both sides of each copy.
		File prefs = new File(RuntimeEnvironment.getApplication().getDataDir(),
				"shared_prefs/ChisGameStatus.xml");
		if (SAVED_PREFS.exists()) {
			prefs.getParentFile().mkdirs();
			Files.copy(SAVED_PREFS.toPath(), prefs.toPath(), StandardCopyOption.REPLACE_EXISTING);
		}
		SCREENS.mkdirs();
		Host host = Host.start();
		String steps = System.getProperty("steps", "").trim();
		// With no steps given, the game just runs for six seconds.
		if (steps.isEmpty())
			steps = "wait 6000";
		int n = 0;
		// For example, "tap 240 400; wait 500" gives two steps saved as 01.png and 02.png; an
		// empty piece left by a trailing ';' is skipped without counting.
		for (String step : steps.split(";")) {
			step = step.trim();
			if (step.isEmpty())
				continue;
			run(host, step.split("\\s+"));
			n++;
			save(host.frame(), new File(SCREENS, String.format("%02d.png", n)));
			report(host, n, step);
			// Copied after every step, so the progress so far is kept even if a later step throws.
			if (prefs.exists()) {
				SAVED_PREFS.getParentFile().mkdirs();
				Files.copy(prefs.toPath(), SAVED_PREFS.toPath(), StandardCopyOption.REPLACE_EXISTING);
			}
			// Once the game has asked to exit, its thread has ended and later steps would have
			// nothing to act on.
			if (Host.exitStatus != null)
				break;
		}
		Integer status = Host.exitStatus;
		if (status == null) {
			System.out.println("steps done, the game still running; stopped");
			host.quit();
		} else {
			System.out.println("the game ended with status " + status);
			assertEquals("the game's exit status", 0, (int) status);
		}
	}

	/**
	 * w[0] names the step and the rest are pixels or milliseconds; a missing argument throws
	 * ArrayIndexOutOfBoundsException and an unparsable one NumberFormatException.
	 */
	private static void run(Host host, String[] w) {
		switch (w[0]) {
		case "tap":
			// Five words give two coordinate pairs, which makes a two-finger tap.
			if (w.length == 5)
				host.tap2(f(w[1]), f(w[2]), f(w[3]), f(w[4]));
			else
				host.tap(f(w[1]), f(w[2]));
			host.pass(100);
			break;
		case "hold":
			host.hold(f(w[1]), f(w[2]), Long.parseLong(w[3]));
			break;
		case "back":
			host.back();
			host.pass(100);
			break;
		case "wait":
			host.pass(Long.parseLong(w[1]));
			break;
		case "yes":
			host.press(AlertDialog.BUTTON_POSITIVE);
			host.pass(100);
			break;
		case "no":
			host.press(AlertDialog.BUTTON_NEGATIVE);
			host.pass(100);
			break;
		case "pause":
			host.controller.pause();
			host.pass(100);
			break;
		case "resume":
			host.controller.resume();
			host.pass(100);
			break;
		case "quit":
			host.quit();
			break;
		default:
			throw new IllegalArgumentException("unknown step: " + String.join(" ", w));
		}
	}

	private static float f(String s) {
		return Float.parseFloat(s);
	}

	private static void report(Host host, int n, String step) {
		StringBuilder line = new StringBuilder(String.format("%02d %s", n, step));
		AlertDialog dialog = host.dialog();
		if (dialog != null) {
			ShadowAlertDialog d = shadowOf(dialog);
			line.append(" | dialog: ").append(d.getTitle()).append(" - ").append(d.getMessage());
		}
		Intent intent;
		// Draining every intent started since the last step reports each one once.
		while ((intent = shadowOf(host.activity).getNextStartedActivity()) != null)
			line.append(" | intent: ").append(intent.getAction()).append(' ').append(intent.getData());
		System.out.println(line);
	}

	private static void save(Bitmap frame, File file) throws IOException {
		// The frame stays null until the game has locked the canvas once.
		if (frame == null)
			return;
		try (OutputStream out = new FileOutputStream(file)) {
			frame.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
