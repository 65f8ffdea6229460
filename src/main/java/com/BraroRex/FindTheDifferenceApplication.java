/*
 * Holds the game-wide state that every screen reaches through getApplicationContext: the sound
 * pool loaded at start, the font, the settings and the inventory. The inventory is read from the
 * private preferences file in onCreate and then lives in the fields. Setters change only memory
 * until saveInventory writes the coins, helps and invited ids back. The music setting, by
 * contrast, is written as soon as it is set.
 */
package com.BraroRex;

import android.app.Application;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.text.TextUtils;

import com.facebook.model.GraphUser;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Shared state of the game: the music player and sounds that all screens use, the settings and
 * the player's saved inventory.
 */
public class FindTheDifferenceApplication extends Application {

	/**
	 * Coins given for each newly invited friend, so two new ids give 20.
	 */
	public static final int COINS_BY_INVITE_FRIENDS = 10;
	// milliseconds
	public static final int START_TIME = 60000;
	/**
	 * Milliseconds each difficulty step takes off START_TIME; one step leaves 50000.
	 */
	public static final int TIME_PER_LEVEL_HARDNESS = 10000;
	public static final int START_NUMBER_OF_DIFFERENCES = 5;

	// coins won in the current endless game
	public static int coinsPerGame = 0;

	public MediaPlayer mediaPlayer;
	public SoundPool soundPool;
	// 0 click, 8 time up, 9 tick of the last ten seconds
	public int[] soundIds = new int[10];
	/**
	 * TalmeFenActivity clears this on create. When it is true on resume, it clears it again and
	 * restarts the countdown from timerLeft.
	 */
	public boolean exitDuringGame = false;

	private Typeface fontStyle;
	private SharedPreferences preferences;

	private int coins, timeHelpsLeft, hintHelpsLeft;
	private ArrayList<String> invitedFriendsIds = new ArrayList<String>();
	private ArrayList<ScoreboardEntry> scoreboardEntriesList = new ArrayList<ScoreboardEntry>();
	private GraphUser currentFBUser;

	@Override
	public void onCreate() {
		super.onCreate();

		preferences = getSharedPreferences("FindTheDifference", MODE_PRIVATE);

		// Up to four sounds play at once on the music stream, which is the stream the game screens
		// bind the volume keys to.
		soundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 0);
		soundIds[0] = soundPool.load(this, R.raw.click, 1);
		soundIds[8] = soundPool.load(this, R.raw.time_up, 1);
		soundIds[9] = soundPool.load(this, R.raw.tick, 1);

		loadInventory();
	}

	public Typeface getFontStyle() {
		// The font is read from the assets on first use, and the same Typeface is returned
		// afterwards.
		if (fontStyle == null) {
			fontStyle = Typeface.createFromAsset(getAssets(), "fonts/game_font.ttf");
		}
		return fontStyle;
	}

	public boolean isSoundOn() {
		// Sound and music are both on when nothing has been saved yet.
		return preferences.getBoolean("soundOn", true);
	}

	public boolean isMusicOn() {
		return preferences.getBoolean("musicOn", true);
	}

	public void setMusicOn(boolean musicOn) {
		preferences.edit().putBoolean("musicOn", musicOn).commit();
	}

	public void saveInventory() {
		preferences.edit()
			.putInt("coins", coins)
			.putInt("timeHelpsLeft", timeHelpsLeft)
			.putInt("hintHelpsLeft", hintHelpsLeft)
			.putString("invitedFriendsIds", TextUtils.join(",", invitedFriendsIds))
			.commit();
	}

	public void loadInventory() {
		coins = preferences.getInt("coins", 0);
		// A first run starts with 0 coins and one help of each kind.
		timeHelpsLeft = preferences.getInt("timeHelpsLeft", 1);
		hintHelpsLeft = preferences.getInt("hintHelpsLeft", 1);
		String ids = preferences.getString("invitedFriendsIds", "");
		// Splitting an empty string with split(",") yields one empty string, so an empty stored
		// value becomes an empty list instead of a list holding one blank id; "7,9" comes back as
		// 7 and 9.
		invitedFriendsIds = ids.isEmpty() ? new ArrayList<String>() : new ArrayList<String>(Arrays.asList(ids.split(",")));
	}

	public int getCoins() {
		return coins;
	}

	public void setCoins(int coins) {
		this.coins = coins;
	}

	public int getTimeHelpsLeft() {
		return timeHelpsLeft;
	}

	public void setTimeHelpsLeft(int timeHelpsLeft) {
		this.timeHelpsLeft = timeHelpsLeft;
	}

	public int getHintHelpsLeft() {
		return hintHelpsLeft;
	}

	public void setHintHelpsLeft(int hintHelpsLeft) {
		this.hintHelpsLeft = hintHelpsLeft;
	}

	/**
	 * Returns the list itself, so changes callers make to it are stored by the next saveInventory.
	 */
	public ArrayList<String> getInvitedFriendsIds() {
		return invitedFriendsIds;
	}

	public void setInvitedFriendsIds(ArrayList<String> invitedFriendsIds) {
		this.invitedFriendsIds = invitedFriendsIds;
	}

	public ArrayList<ScoreboardEntry> getScoreboardEntriesList() {
		return scoreboardEntriesList;
	}

	public void setScoreboardEntriesList(ArrayList<ScoreboardEntry> scoreboardEntriesList) {
		this.scoreboardEntriesList = scoreboardEntriesList;
	}

	public GraphUser getCurrentFBUser() {
		return currentFBUser;
	}

	public void setCurrentFBUser(GraphUser currentFBUser) {
		this.currentFBUser = currentFBUser;
	}
}
