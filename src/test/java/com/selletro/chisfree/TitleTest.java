/*
 * Drives the app from launch through Host.title and checks the title screen. It covers the banner
 * and game surface sizes, the soundtrack state in the sound manager, and where each touch area
 * leads. Touches are given in screen units through tapUnits, and host.pass lets frames run before
 * a check. Each result is read from the current screen, the last drawn frame, the open dialog or
 * the next started activity.
 */
package com.selletro.chisfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.widget.FrameLayout;

import com.google.ads.AdView;
import com.selletro.chisfree.SoundsManager.Sound;
import com.selletro.chisfree.screens.GameMode;
import com.selletro.chisfree.screens.Presentation;

import org.junit.Test;

/** The start and the title screen. */
public class TitleTest extends GameTest {

	private static boolean trackOn() {
		// The sound manager is reached through a static getter on ChisView, not through host.
		return ChisView.getSoundsManager().isOn(Sound.SOUND_TRACK);
	}

	/** Banner and portrait surface laid out, intro played, title running with its track. */
	@Test
	public void startShowsTitleWithSoundtrack() {
		host = Host.title();
		FrameLayout ad = (FrameLayout) host.activity.findViewById(R.id.frameAd);
		assertTrue(ad.getChildAt(0) instanceof AdView);
		// A 50-pixel banner above a 480 by 750 surface; the pixel read in the sound test is taken
		// against this size.
		assertEquals(50, ad.getHeight());
		assertEquals(480, host.view.getWidth());
		assertEquals(750, host.view.getHeight());
		assertTrue(host.screen() instanceof Presentation);
		assertTrue(trackOn());
	}

	@Test
	public void startButtonOpensGameMode() {
		host = Host.title();
		go(50, 70, GameMode.class);
	}

	/** The icon turns from the "on" colour to the "off" one and back with the track. */
	@Test
	public void soundButtonMutesAndUnmutes() {
		host = Host.title();
		// The same point toggles sound each time, and pass(300) lets the screen act and redraw
		// before the frame is read.
		host.tapUnits(80, 70);
		host.pass(300);
		assertTrue(ChisView.getSoundsManager().isMute());
		assertFalse(trackOn());
		// Pixel (384, 453) sits on the sound icon, 384 being 80% of the 480-pixel width where the
		// tap went. Red above green is the off colour.
		int off = host.frame().getPixel(384, 453);
		assertTrue(Color.red(off) > Color.green(off));

		host.tapUnits(80, 70);
		host.pass(300);
		assertFalse(ChisView.getSoundsManager().isMute());
		assertTrue(trackOn());
		int on = host.frame().getPixel(384, 453);
		assertTrue(Color.green(on) > Color.red(on));
	}

	@Test
	public void rulesAreaShowsRulesDialog() {
		host = Host.title();
		host.tapUnits(50, 40);
		AlertDialog dialog = host.dialog();
		// Title and message are compared with the string resources, not with fixed text.
		assertEquals(host.activity.getString(R.string.game_rules), shadowOf(dialog).getTitle());
		assertEquals(host.activity.getString(R.string.rules_description), shadowOf(dialog).getMessage());
		host.press(AlertDialog.BUTTON_POSITIVE);
		// After the positive button no dialog is open and the title screen is still current.
		assertNull(host.dialog());
		assertTrue(host.screen() instanceof Presentation);
	}

	/** On a device with no app for the link the title stays. */
	@Test
	public void storeButtonOpensStoreListing() {
		host = Host.title();
		host.tapUnits(50, 85);
		Intent intent = shadowOf(host.activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("market://details?id=com.selletro.chis", intent.getDataString());
		// With checkActivities(true), a start that no activity can handle fails, so the second tap
		// checks that the title screen survives that failure.
		shadowOf(host.activity.getApplication()).checkActivities(true);
		host.tapUnits(50, 85);
		assertTrue(host.screen() instanceof Presentation);
	}

	@Test
	public void backOnTitleEndsProgram() {
		host = Host.title();
		host.back();
		// The exit is not immediate, so the status is polled for up to 5000 ms; 0 is a normal end.
		host.waitFor(() -> Host.exitStatus != null, 5000);
		assertEquals(0, (int) Host.exitStatus);
	}
}
