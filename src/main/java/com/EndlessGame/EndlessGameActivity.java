package com.EndlessGame;

import com.BraroRex.FindTheDifferenceApplication;
import com.TalmeFen.TalmeFenActivity;

/**
 * Endless game screen: rounds follow each other from the start time, counting the coins won in
 * this game. It shares the arcade screen's static members, as only one game runs at a time.
 */
public class EndlessGameActivity extends TalmeFenActivity {

	@Override
	protected void startGame() {
		FindTheDifferenceApplication.coinsPerGame = 0;
		fragmentHeader.initForEndless();
		fragmentHeader.resetTimer(fragmentHeader.startTimerInterval);
		showHelps();
	}

	@Override
	protected void showHelps() {
		fragmentFooter.setEndlessHelps();
	}

	@Override
	protected String getGameMode() {
		return "endless";
	}
}
