/*
 * Drives ScoreboardActivity under Robolectric with the session and graph responses each test sets.
 * It covers loading and sorting the scores, the loading view without a session, the background
 * music, and the invite flow with its coin reward, connectivity check and dialog.
 */
package com.BraroRex;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;

import CustomComponents.AlertInfo;

import com.facebook.Request;
import com.facebook.Session;
import com.facebook.model.GraphUser;
import com.facebook.widget.WebDialog;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.InlineExecutorService;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class ScoreboardActivityTest {

	private FindTheDifferenceApplication application;

	@Before
	public void setUp() throws Exception {
		// Gives every media source a 600000 ms length so the background music can be prepared and
		// played.
		ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(600000, 0));
		// Runs AsyncTask work inline on the calling thread, so the connectivity check ends within
		// the click; the ping test swaps in a paused executor.
		ShadowPausedAsyncTask.overrideExecutor(new InlineExecutorService());
		application = (FindTheDifferenceApplication) RuntimeEnvironment.getApplication();
		// The graph responses are static and would otherwise carry over from an earlier test.
		Request.graph.clear();
		Session session = new Session();
		session.open();
		Session.setActiveSession(session);
		// Id 2 matches Ana's score record below, which makes her row the highlighted one.
		application.setCurrentFBUser(new GraphUser(new JSONObject("{id:'2',name:'Ana'}")));
	}

	@Test
	public void listsScoresHighToLowWithoutNegativeOrMalformedEntries() throws Exception {
		// Six records: Bo 5, Cy -3, Ana 9, one with no user, Ed with a text score, and Di 7. Only
		// the three valid, non-negative ones remain, highest first.
		Request.graph.put(application.getString(R.string.applicationId) + "/scores", new JSONObject("{data:["
				+ "{score:5,user:{id:'1',name:'Bo'}},{score:-3,user:{id:'3',name:'Cy'}},{score:9,user:{id:'2',name:'Ana'}},"
				+ "{score:8},{score:'many',user:{id:'5',name:'Ed'}},{score:7,user:{id:'4',name:'Di'}}]}"));
		ScoreboardActivity activity = Robolectric.setupActivity(ScoreboardActivity.class);
		shadowOf(getMainLooper()).idle();

		ArrayList<String> names = new ArrayList<String>();
		for (ScoreboardEntry entry : application.getScoreboardEntriesList()) {
			names.add(entry.getName());
		}
		assertEquals(Arrays.asList("Ana", "Di", "Bo"), names);
		assertEquals(View.GONE, activity.findViewById(R.id.loadingHolderLinearLayout).getVisibility());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.mainRelLayout).getVisibility());

		ListView list = activity.findViewById(R.id.leaderboardListView);
		// A null convertView makes the adapter inflate a new row; position 0 is Ana, so her rank
		// is 1 and her row has the highlight colour.
		View own = list.getAdapter().getView(0, null, list);
		assertEquals("1", ((TextView) own.findViewById(R.id.scoreboardRowRankTextView)).getText().toString());
		assertEquals("9", ((TextView) own.findViewById(R.id.scoreboardRowScoreTextView)).getText().toString());
		assertEquals(application.getResources().getColor(R.color.currentPlayerRow), ((ColorDrawable) own.getBackground()).getColor());
		// Di's row at position 1 is not the player's, so its background is cleared.
		assertNull(list.getAdapter().getView(1, null, list).getBackground());
	}

	@Test
	public void staysLoadingWithoutSession() {
		// With no active session the loading view stays up and the list is not shown.
		Session.setActiveSession(null);
		ScoreboardActivity activity = Robolectric.setupActivity(ScoreboardActivity.class);
		shadowOf(getMainLooper()).idle();

		assertEquals(View.VISIBLE, activity.findViewById(R.id.loadingHolderLinearLayout).getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.mainRelLayout).getVisibility());
	}

	@Test
	public void musicPausesInBackgroundAndGoesOnWhenClosed() {
		ActivityController<ScoreboardActivity> controller = Robolectric.buildActivity(ScoreboardActivity.class).setup();
		MediaPlayer player = application.mediaPlayer;
		assertTrue(player.isPlaying());
		assertTrue(player.isLooping());
		controller.pause();
		assertFalse(player.isPlaying());
		controller.resume();
		assertTrue(player.isPlaying());

		// Leaving by the close button or by back must keep the music playing for the next screen,
		// and each exit plays the click sound.
		controller.get().findViewById(R.id.leaderboardCloseImageView).performClick();
		assertTrue(controller.get().isFinishing());
		controller.pause().stop().destroy();
		assertTrue(player.isPlaying());
		assertTrue(shadowOf(application.soundPool).wasResourcePlayed(R.raw.click));

		// Forgets the first click so the next check counts only the back press.
		shadowOf(application.soundPool).clearPlayed();
		controller = Robolectric.buildActivity(ScoreboardActivity.class).setup();
		controller.get().onBackPressed();
		assertTrue(controller.get().isFinishing());
		controller.pause();
		assertTrue(player.isPlaying());
		assertTrue(shadowOf(application.soundPool).wasResourcePlayed(R.raw.click));
	}

	@Test
	public void invitingGivesCoinsOnceForEachNewFriend() {
		// Five coins and friend a are saved first, because the reward is read back from the
		// preferences below.
		application.setCoins(5);
		application.setInvitedFriendsIds(new ArrayList<String>(Arrays.asList("a")));
		application.saveInventory();
		ScoreboardActivity activity = Robolectric.setupActivity(ScoreboardActivity.class);

		activity.findViewById(R.id.leaderboardInviteFriendsImageView).performClick();
		shadowOf(getMainLooper()).idle();
		Dialog cancelled = ShadowDialog.getLatestDialog();
		assertTrue(cancelled.isShowing());
		// Cancelling the first invite dialog gives no coins.
		cancelled.cancel();
		shadowOf(getMainLooper()).idle();
		assertEquals(5, application.getCoins());

		activity.findViewById(R.id.leaderboardInviteFriendsImageView).performClick();
		shadowOf(getMainLooper()).idle();
		WebDialog dialog = (WebDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		int flags = dialog.getWindow().getAttributes().flags;
		assertEquals(WindowManager.LayoutParams.FLAG_FULLSCREEN, flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// Of the ids after r1, a was invited before, and the blank one and the second b are
		// skipped. Only b and c are new, so 5 + 2 × 10 = 25 coins.
		dialog.sendRequest("r1", "a", "b", "", "b", "c");

		// Zeroing memory and reloading shows that the coins and ids were saved, not only set.
		application.setCoins(0);
		application.loadInventory();
		assertEquals(5 + 2 * FindTheDifferenceApplication.COINS_BY_INVITE_FRIENDS, application.getCoins());
		assertEquals(Arrays.asList("a", "b", "c"), application.getInvitedFriendsIds());
	}

	@Test
	public void showsConnectionErrorWhenNotConnected() {
		ScoreboardActivity activity = Robolectric.setupActivity(ScoreboardActivity.class);
		// The network goes away after the screen is up, so only the invite's check sees it.
		shadowOf((ConnectivityManager) application.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);

		activity.findViewById(R.id.leaderboardInviteFriendsImageView).performClick();
		shadowOf(getMainLooper()).idle();
		Dialog alert = ShadowDialog.getLatestDialog();
		assertTrue(alert instanceof AlertInfo);
		assertTrue(alert.isShowing());
		assertEquals(application.getString(R.string.error_connection),
				((TextView) alert.findViewById(R.id.alertInfoMessageTextView)).getText().toString());
	}

	@Test(timeout = 60000)
	public void pingRunsOffTheMainThreadBeforeTheInviteDialog() {
		// The paused executor holds the connectivity check until runAll, which shows that no
		// dialog opens before the check finishes off the main thread. The timeout stops the test
		// if the click blocks on it.
		PausedExecutorService ping = new PausedExecutorService();
		ShadowPausedAsyncTask.overrideExecutor(ping);
		ScoreboardActivity activity = Robolectric.setupActivity(ScoreboardActivity.class);

		activity.findViewById(R.id.leaderboardInviteFriendsImageView).performClick();
		assertNull(ShadowDialog.getLatestDialog());
		ping.runAll();
		shadowOf(getMainLooper()).idle();
		assertTrue(ShadowDialog.getLatestDialog() instanceof WebDialog);
	}

	@Test
	public void invitingWithoutOpenSessionShowsNoDialog() {
		// A session that exists but was never opened shows no invite dialog.
		Session.setActiveSession(new Session());
		ScoreboardActivity activity = Robolectric.setupActivity(ScoreboardActivity.class);

		activity.findViewById(R.id.leaderboardInviteFriendsImageView).performClick();
		shadowOf(getMainLooper()).idle();
		assertNull(ShadowDialog.getLatestDialog());
	}
}
