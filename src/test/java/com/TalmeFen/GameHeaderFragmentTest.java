/*
 * Checks the game header: the level label, the countdown with its tick and time-up sounds, the end
 * of the game, the time and differences for each level, and what taking time does.
 */
package com.TalmeFen;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.BraroRex.FindTheDifferenceApplication;
import com.BraroRex.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GameHeaderFragmentTest {

	private final FindTheDifferenceApplication application = (FindTheDifferenceApplication) RuntimeEnvironment.getApplication();

	private String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private TalmeFenActivity startLevel(int level) {
		// The level reaches the activity as the level extra of the intent.
		Intent intent = new Intent(application, TalmeFenActivity.class).putExtra("level", level);
		return Robolectric.buildActivity(TalmeFenActivity.class, intent).setup().get();
	}

	@Test
	public void launcherGameCountsDownWithTickThenTimeUpAndEnds() {
		// The launcher intent has no level extra, so the level defaults to 1 of 48.
		Intent launch = application.getPackageManager().getLaunchIntentForPackage(application.getPackageName());
		TalmeFenActivity activity = Robolectric.buildActivity(TalmeFenActivity.class, launch).setup().get();
		assertEquals("1/48", text(activity, R.id.gameHeaderLevelCurrTextView));
		long left = TalmeFenActivity.fragmentHeader.getTimeLeft();
		// A little time may pass during setup, hence the one-second margin.
		assertTrue(left > FindTheDifferenceApplication.START_TIME - 1000);

		// Stops 10.5 s before the end: the label shows the whole seconds left and no tick has
		// played yet.
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(left - 10500));
		assertEquals(String.valueOf(TalmeFenActivity.fragmentHeader.getTimeLeft() / 1000), text(activity, R.id.gameHeaderTimerTextView));
		assertFalse(shadowOf(application.soundPool).wasResourcePlayed(R.raw.tick));
		// Two more seconds leave 8.5, inside the last ten seconds, so the tick has played but not
		// the time-up sound.
		shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertTrue(shadowOf(application.soundPool).wasResourcePlayed(R.raw.tick));
		assertFalse(shadowOf(application.soundPool).wasResourcePlayed(R.raw.time_up));
		assertFalse(activity.isFinishing());

		// Nine more seconds run past zero: the label reads 00, the time-up sound plays and the
		// game closes.
		shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(9));
		assertEquals("00", text(activity, R.id.gameHeaderTimerTextView));
		assertTrue(shadowOf(application.soundPool).wasResourcePlayed(R.raw.time_up));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void everyTwelveLevelsTakeTimeAndAddADifferenceUpToTheLastLevel() {
		// Each pair holds a level and its expected hardness step: one step per twelve levels, and
		// level 48 keeps step 3. Level 12 gets 60000 − 10000 = 50000 ms and 5 + 1 = 6 differences;
		// level 48 gets 30000 ms and 8 differences.
		int[][] levelsAndSteps = { { 11, 0 }, { 12, 1 }, { 47, 3 }, { 48, 3 } };
		for (int[] levelAndStep : levelsAndSteps) {
			TalmeFenActivity activity = startLevel(levelAndStep[0]);
			assertEquals(levelAndStep[0] + "/48", text(activity, R.id.gameHeaderLevelCurrTextView));
			assertEquals(FindTheDifferenceApplication.START_TIME - levelAndStep[1] * FindTheDifferenceApplication.TIME_PER_LEVEL_HARDNESS,
					TalmeFenActivity.fragmentHeader.startTimerInterval);
			assertEquals(String.valueOf(FindTheDifferenceApplication.START_NUMBER_OF_DIFFERENCES + levelAndStep[1]),
					text(activity, R.id.gameHeaderDifferencesTextView));
		}
	}

	@Test
	public void takingTimeRestartsTheCountdownAndTakingMoreThanIsLeftEndsTheGame() {
		TalmeFenActivity activity = startLevel(1);
		long left = TalmeFenActivity.fragmentHeader.getTimeLeft();
		// Taking 15000 ms restarts the countdown from the smaller value without ending the game.
		TalmeFenActivity.fragmentHeader.decreaseTimer(15000);
		shadowOf(getMainLooper()).idle();
		assertEquals(left - 15000, TalmeFenActivity.fragmentHeader.getTimeLeft());
		assertFalse(activity.isFinishing());

		application.setCoins(12);
		// Taking one millisecond more than is left ends the game. The 12 coins set just before are
		// found in the preferences afterwards, so ending the game saves the inventory.
		TalmeFenActivity.fragmentHeader.decreaseTimer(left - 15000 + 1);
		assertTrue(activity.isFinishing());
		application.setCoins(0);
		application.loadInventory();
		assertEquals(12, application.getCoins());
	}
}
