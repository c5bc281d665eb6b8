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

	/** Title, game mode, difficulty 1, opponent 1: the rules screen of a single match. */
	protected void toRules() {
		host = Host.title();
		go(50, 70, com.selletro.chisfree.screens.GameMode.class);
		go(50, 55, com.selletro.chisfree.screens.DifficultyLevel.class);
		go(50, 22, com.selletro.chisfree.screens.OpponentChoose.class);
		go(30, 10, com.selletro.chisfree.screens.Rules.class);
	}

	/** Taps a button every half second until the screen it leads to shows. */
	protected void press(float x, float y, Class<? extends Screen> next) {
		host.waitFor(() -> {
			host.tapUnits(x, y);
			host.pass(500);
			return next.isInstance(host.screen());
		}, 30000);
		host.pass(300);
	}

	/** Taps a point of the screens' units and waits for the screen it leads to. */
	protected void go(float x, float y, Class<? extends Screen> next) {
		host.tapUnits(x, y);
		host.waitScreen(next);
	}
}
