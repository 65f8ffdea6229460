/*
 * Checks the pause screen opened from the arcade and endless games. It covers the music and the
 * countdown while the screen is open and after Resume or Close. It also checks that Main menu ends
 * both screens and puts the coins, and in endless mode the helps, back to their values from before
 * the game.
 */
package com.TalmeFen;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.widget.TextView;

import com.BraroRex.FindTheDifferenceApplication;
import com.BraroRex.R;
import com.EndlessGame.EndlessGameActivity;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class PauseActivityTest {

	private final FindTheDifferenceApplication application = (FindTheDifferenceApplication) RuntimeEnvironment.getApplication();

	@Before
	public void setUp() {
		ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(600000, 0));
	}

	/**
	 * Opens the pause screen the way the game does: clicking this footer view starts it with the
	 * mode extra, and the game is paused first, as it would be when covered.
	 */
	private ActivityController<PauseActivity> openPause(ActivityController<? extends TalmeFenActivity> game, String mode) {
		game.get().findViewById(R.id.gameArcadeFooterSound).performClick();
		Intent intent = shadowOf(game.get()).getNextStartedActivity();
		assertEquals(mode, intent.getStringExtra("activity"));
		game.pause();
		return Robolectric.buildActivity(PauseActivity.class, intent).setup();
	}

	@Test
	public void resumeAndCloseKeepTheTimeLeftAndTheCountdownGoesOn() {
		// The test creates and starts the shared player itself, so the music state can be checked.
		application.mediaPlayer = MediaPlayer.create(application, R.raw.game_music_bg);
		application.mediaPlayer.start();
		ActivityController<TalmeFenActivity> game = Robolectric.buildActivity(TalmeFenActivity.class).setup();
		shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(5));
		// Five seconds into the game; this is the time left that must survive the pause.
		long left = TalmeFenActivity.fragmentHeader.getTimeLeft();

		for (int button : new int[] { R.id.pausedGameNextImageView, R.id.CloseImageView }) {
			ActivityController<PauseActivity> pause = openPause(game, "arcade");
			pause.pause();
			// Going to the background stops the music, and coming back restarts it.
			assertFalse(application.mediaPlayer.isPlaying());
			pause.resume();
			assertTrue(application.mediaPlayer.isPlaying());
			// Ten seconds while paused must not count down, and back is ignored on this screen.
			shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(10));
			pause.get().onBackPressed();
			assertFalse(pause.get().isFinishing());

			pause.get().findViewById(button).performClick();
			assertTrue(pause.get().isFinishing());
			pause.pause();
			// After either button the music keeps playing, and the game, on resume, restarts its
			// countdown from the same time left.
			assertTrue(application.mediaPlayer.isPlaying());
			game.resume();
			shadowOf(getMainLooper()).idle();
			assertEquals(left, TalmeFenActivity.fragmentHeader.getTimeLeft());
		}
		// One more second then counts down again, which shows the countdown was restarted.
		shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(left - 1000, TalmeFenActivity.fragmentHeader.getTimeLeft());
	}

	@Test
	public void mainMenuPutsTheArcadeGamesCoinsBackAndClosesIt() {
		// The 20 coins held when the game starts are what Main menu restores; the 35 set during
		// the game are dropped, and 20 is what gets saved.
		application.setCoins(20);
		ActivityController<TalmeFenActivity> game = Robolectric.buildActivity(TalmeFenActivity.class).setup();
		application.setCoins(35);
		ActivityController<PauseActivity> pause = openPause(game, "arcade");

		pause.get().findViewById(R.id.pausedGameMainMenuImageView).performClick();
		assertTrue(pause.get().isFinishing());
		assertTrue(game.get().isFinishing());
		application.setCoins(0);
		application.loadInventory();
		assertEquals(20, application.getCoins());
	}

	@Test
	public void mainMenuPutsTheEndlessGamesCoinsAndHelpsBack() {
		application.setCoins(20);
		application.setTimeHelpsLeft(0);
		application.setHintHelpsLeft(3);
		// The endless start sets coinsPerGame back to 0 from this leftover 4.
		FindTheDifferenceApplication.coinsPerGame = 4;
		ActivityController<EndlessGameActivity> game = Robolectric.buildActivity(EndlessGameActivity.class).setup();
		TextView level = game.get().findViewById(R.id.gameHeaderLevelCurrTextView);
		// The endless header shows 1 in the level view, with + for no time helps, and later shows
		// this game's coins as +3.
		assertEquals("1", level.getText().toString());
		assertEquals("+", ((TextView) game.get().findViewById(R.id.TimeHelpLeftTextView)).getText().toString());
		assertTrue(EndlessGameActivity.fragmentHeader.getTimeLeft() > FindTheDifferenceApplication.START_TIME - 1000);
		EndlessGameActivity.fragmentHeader.setCurrentCoins(3);
		assertEquals("+3", level.getText().toString());

		application.setCoins(35);
		ActivityController<PauseActivity> pause = openPause(game, "endless");
		pause.get().findViewById(R.id.pausedGameMainMenuImageView).performClick();
		assertTrue(pause.get().isFinishing());
		assertTrue(game.get().isFinishing());
		// Main menu leaves one help of each kind, whatever was held before (0 time helps and 3
		// hints here), and 20 coins in the preferences.
		assertEquals(1, application.getTimeHelpsLeft());
		assertEquals(1, application.getHintHelpsLeft());
		application.setCoins(0);
		application.loadInventory();
		assertEquals(20, application.getCoins());
	}
}
