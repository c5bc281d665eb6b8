package com.selletro.chisfree;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** Base of the tests that run the whole game: each starts it and stops its thread at the end. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = Host.QUALIFIERS, shadows = Host.ShadowFramedSurfaceView.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class GameTest {
	protected Host host;

	@After
	public void endGame() {
		if (host != null)
			host.end();
	}

	/** Taps a point of the screens' units and waits for the screen it leads to. */
	protected void go(float x, float y, Class<? extends Screen> next) {
		host.tapUnits(x, y);
		org.junit.Assert.assertTrue(next.getSimpleName(), host.waitScreen(next));
	}
}
