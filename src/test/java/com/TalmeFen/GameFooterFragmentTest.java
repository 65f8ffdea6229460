/*
 * Checks the footer on the arcade screen. The time and hint helps change the header and the help
 * counts only while helps are left, and the music control flips both the saved setting and the
 * shared player.
 */
package com.TalmeFen;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.media.MediaPlayer;
import android.widget.TextView;

import com.BraroRex.FindTheDifferenceApplication;
import com.BraroRex.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class GameFooterFragmentTest {

	private final FindTheDifferenceApplication application = (FindTheDifferenceApplication) RuntimeEnvironment.getApplication();

	private String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void helpsAddTimeAndFindADifferenceWhileAnyAreLeft() {
		application.setTimeHelpsLeft(1);
		application.setHintHelpsLeft(2);
		// The counts set before the activity starts are the ones the footer shows.
		TalmeFenActivity activity = Robolectric.setupActivity(TalmeFenActivity.class);
		assertEquals("1", text(activity, R.id.TimeHelpLeftTextView));
		assertEquals("2", text(activity, R.id.HintHelpLeftTextView));
		// Five seconds pass, so the countdown is running when the time help is used.
		shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(5));

		long left = TalmeFenActivity.fragmentHeader.getTimeLeft();
		activity.findViewById(R.id.gameArcadeFooterTime).performClick();
		shadowOf(getMainLooper()).idle();
		// One time help adds exactly TIME_BY_HELP to the time left; with none left, the count
		// shows +.
		assertEquals(left + TalmeFenActivity.TIME_BY_HELP, TalmeFenActivity.fragmentHeader.getTimeLeft());
		assertEquals("+", text(activity, R.id.TimeHelpLeftTextView));
		activity.findViewById(R.id.gameArcadeFooterTime).performClick();
		shadowOf(getMainLooper()).idle();
		// A second click with no helps left changes neither the time nor the count.
		assertEquals(left + TalmeFenActivity.TIME_BY_HELP, TalmeFenActivity.fragmentHeader.getTimeLeft());
		assertEquals(0, application.getTimeHelpsLeft());

		int differences = TalmeFenActivity.fragmentHeader.getNumberOfDifferencesLeft();
		activity.findViewById(R.id.gameArcadeFooterHint).performClick();
		// A hint takes one difference off the header's count and one hint from the two.
		assertEquals(String.valueOf(differences - 1), text(activity, R.id.gameHeaderDifferencesTextView));
		assertEquals("1", text(activity, R.id.HintHelpLeftTextView));
	}

	@Test
	public void setMusicTogglesTheMusic() {
		// A media length is given so the player can start when music is turned on.
		ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(600000, 0));
		TalmeFenActivity activity = Robolectric.setupActivity(TalmeFenActivity.class);
		GameFooterFragment footer = (GameFooterFragment) activity.getSupportFragmentManager().findFragmentById(R.id.gameFooterFragment);

		// Music is on by default, so the first call turns it off and the second turns it on with a
		// looping player; later calls stop and restart that same player.
		footer.setMusic();
		assertFalse(application.isMusicOn());
		footer.setMusic();
		MediaPlayer player = application.mediaPlayer;
		assertTrue(application.isMusicOn());
		assertTrue(player.isPlaying());
		assertTrue(player.isLooping());
		footer.setMusic();
		assertFalse(application.isMusicOn());
		assertFalse(player.isPlaying());
		footer.setMusic();
		assertTrue(player.isPlaying());
	}
}
