package com.TalmeFen;

import android.app.Activity;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.BraroRex.FindTheDifferenceApplication;
import com.BraroRex.R;

/**
 * Arcade game screen: hosts the header and footer, runs the level's countdown and opens the pause
 * screen. The pictures with the differences are not part of this screen.
 */
public class TalmeFenActivity extends FragmentActivity implements GameFooterFragment.OnFooterSelectListener, GameHeaderFragment.GameFinishedlistener {

	public static final int NUMBER_OF_LEVELS = 48;
	// milliseconds added by a time help
	public static final int TIME_BY_HELP = 10000;

	// The pause screen acts on the running game through these.
	public static GameHeaderFragment fragmentHeader;
	public static Activity fa;
	public static long timerLeft;
	private static int startAmountOfCoins;

	protected GameFooterFragment fragmentFooter;
	protected FindTheDifferenceApplication application;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.game_activity);
		this.setVolumeControlStream(AudioManager.STREAM_MUSIC);

		application = (FindTheDifferenceApplication) getApplication();
		application.exitDuringGame = false;
		fa = this;
		startAmountOfCoins = application.getCoins();

		fragmentHeader = (GameHeaderFragment) getSupportFragmentManager().findFragmentById(R.id.gameHeaderFragment);
		fragmentFooter = (GameFooterFragment) getSupportFragmentManager().findFragmentById(R.id.gameFooterFragment);
		startGame();
	}

	protected void startGame() {
		fragmentHeader.initForArcade();
		fragmentHeader.setLevel(getIntent().getIntExtra("level", 1), NUMBER_OF_LEVELS);
		showHelps();
	}

	protected void showHelps() {
		fragmentFooter.buyHelps();
	}

	protected String getGameMode() {
		return "arcade";
	}

	public static int getStartAmountOfCoins() {
		return startAmountOfCoins;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Back from the pause screen through Resume or Close: the countdown goes on from where it
		// stopped.
		if (application.exitDuringGame) {
			application.exitDuringGame = false;
			fragmentHeader.resetTimer(timerLeft);
		}
	}

	@Override
	public void onPauseButtonClicked() {
		// The time left stays as it is while the pause screen is open.
		fragmentHeader.countDownTimer.cancel();
		Intent intent = new Intent(this, PauseActivity.class);
		intent.putExtra("activity", getGameMode());
		startActivity(intent);
	}

	@Override
	public void onTimeHelpClicked() {
		if (application.getTimeHelpsLeft() > 0) {
			application.setTimeHelpsLeft(application.getTimeHelpsLeft() - 1);
			fragmentHeader.increaseTimer(TIME_BY_HELP);
			showHelps();
		}
	}

	@Override
	public void onHintHelpClicked() {
		if (application.getHintHelpsLeft() > 0 && fragmentHeader.getNumberOfDifferencesLeft() > 0) {
			application.setHintHelpsLeft(application.getHintHelpsLeft() - 1);
			fragmentHeader.decreaseNumberOfDifferences();
			showHelps();
		}
	}

	@Override
	public void onFinishedGame() {
		application.saveInventory();
		finish();
	}

	// The time has run out.
	@Override
	public void discoverDifferences() {
		onFinishedGame();
	}
}
