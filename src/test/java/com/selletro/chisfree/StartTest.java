package com.selletro.chisfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.FrameLayout;

import com.google.ads.AdView;
import com.selletro.chisfree.screens.Presentation;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = Host.QUALIFIERS, shadows = Host.ShadowFramedSurfaceView.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {
	private Host host;

	@After
	public void quit() {
		host.quit();
	}

	/** Job 1: banner and portrait surface laid out, intro played, title running with its track. */
	@Test
	public void startShowsTitleWithSoundtrack() {
		host = Host.title();
		FrameLayout ad = (FrameLayout) host.activity.findViewById(R.id.frameAd);
		assertTrue(ad.getChildAt(0) instanceof AdView);
		assertEquals(50, ad.getHeight());
		assertEquals(480, host.view.getWidth());
		assertEquals(750, host.view.getHeight());
		assertTrue(host.screen() instanceof Presentation);
		assertTrue(ChisView.getSoundsManager().isOn(SoundsManager.Sound.SOUND_TRACK));
	}
}
