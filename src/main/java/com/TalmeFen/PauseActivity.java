/*
 * Pause dialog for a running game that either returns to the game or quits to the main menu. The
 * "activity" extra chooses which game is affected: "arcade" uses TalmeFenActivity's static header,
 * timer and activity references, and any other value uses EndlessGameActivity's. Every exit path
 * cancels that header's countdown and stores the time left, and the main-menu path also restores
 * the coins held at game start before finishing the game. isPaused decides whether leaving and
 * returning to this screen pauses and restarts the shared background music.
 */
package com.TalmeFen;

import android.app.Activity;
import android.app.Dialog;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.EndlessGame.EndlessGameActivity;
import com.BraroRex.FindTheDifferenceApplication;
import com.BraroRex.R;

public class PauseActivity extends Activity implements View.OnClickListener {
	
	
	public TextView title_text;
	public ImageView resume, mainMenu,CloseImageView;
    public Activity c;
    public Dialog d;
    String message;

    
    boolean isPaused;
    String activity;
 
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.pause_dialog_layout);
        this.setVolumeControlStream(AudioManager.STREAM_MUSIC);
        // Must be present, since each click compares it with equals.
        activity = getIntent().getStringExtra("activity");
        
        
        title_text = (TextView) findViewById(R.id.pausedGameTitleTextView);
        title_text.setTypeface(((FindTheDifferenceApplication)getApplication()).getFontStyle());
        title_text.setText(getString(R.string.pauseText));

        mainMenu =(ImageView) findViewById(R.id.pausedGameMainMenuImageView);
        mainMenu.setOnClickListener(this);
        
        CloseImageView = (ImageView)findViewById(R.id.CloseImageView);
        CloseImageView.setOnClickListener(this);

        resume = (ImageView) findViewById(R.id.pausedGameNextImageView);
        resume.setOnClickListener(this);
     
    }
    
   
    
    public void setText(String s){
    	
    	title_text.setText(s);
    }
 
    @Override
    public void onClick(View v) {
    	// Cleared before any exit so the onPause that follows finish() leaves the music playing.
    	isPaused = false;
    	
    	// Play the click sound if sound is on
		if(((FindTheDifferenceApplication)getApplication()).isSoundOn()){
			((FindTheDifferenceApplication)getApplication()).soundPool.play(((FindTheDifferenceApplication)getApplication()).soundIds[0], 1, 1, 1, 0, 1);
		}
        switch (v.getId()) {
            case R.id.pausedGameNextImageView:
            	if(activity.equals("arcade")) {
            		onResumeSelectedArcade();
            	} else {
            		onResumeSelectedEndless();
            	}
            	
                break;
            case R.id.pausedGameMainMenuImageView:
            	if(activity.equals("arcade")) {
            		onMainMenuSelectedArcade();
            	} else {
            		onMainMenuSelectedEndless();
            	}
            	// The resume handler still runs after the main-menu one, recording time left and
            	// setting exitDuringGame.
            	if(activity.equals("arcade")) {
            		onResumeSelectedArcade();
            	} else {
            		onResumeSelectedEndless();
            	}
                break;
            case R.id.CloseImageView:
                
                // Close finishes this screen, then the resume handler saves the time left and
                // cancels the timer just as Resume does.
                finish();
                
                if(activity.equals("arcade")) {
            		onResumeSelectedArcade();
            	} else {
            		onResumeSelectedEndless();
            	}
                break;
            default:
                break;
        }
      
       
    }
    
    /**
     * Copies the header's last ticked milliseconds into the game activity's static timerLeft,
     * cancels the countdown and sets exitDuringGame on the shared application.
     */
    private void onResumeSelectedArcade() {
    	
    	TalmeFenActivity.timerLeft = TalmeFenActivity.fragmentHeader.getTimeLeft();
    	TalmeFenActivity.fragmentHeader.countDownTimer.cancel();
		((FindTheDifferenceApplication)getApplication()).exitDuringGame = true;
		finish();
	}
    
    private void onResumeSelectedEndless() {
    	
    	EndlessGameActivity.timerLeft = EndlessGameActivity.fragmentHeader.getTimeLeft();
    	EndlessGameActivity.fragmentHeader.countDownTimer.cancel();
		((FindTheDifferenceApplication)getApplication()).exitDuringGame = true;
		finish();
	}

	/**
	 * Quits an arcade game: stops the clock, rolls coins back to the amount at game start and
	 * saves them, then closes both the game activity and this screen.
	 */
	private void onMainMenuSelectedArcade() {
		
		TalmeFenActivity.fragmentHeader.countDownTimer.cancel();
		
		// Reset coins to the amount at game start
		((FindTheDifferenceApplication)getApplication()).setCoins(TalmeFenActivity.getStartAmountOfCoins());
		((FindTheDifferenceApplication)getApplication()).saveInventory();
		TalmeFenActivity.fa.finish();
		finish();
		
	}
	
	/**
	 * Like the arcade version, but also resets both help counts to one after the inventory has
	 * been saved.
	 */
	private void onMainMenuSelectedEndless() {
		
		EndlessGameActivity.fragmentHeader.countDownTimer.cancel();
		
		// Reset coins to the amount at game start
		((FindTheDifferenceApplication)getApplication()).setCoins(EndlessGameActivity.getStartAmountOfCoins());
		((FindTheDifferenceApplication)getApplication()).saveInventory();
		((FindTheDifferenceApplication)getApplication()).setHintHelpsLeft(1);
		((FindTheDifferenceApplication)getApplication()).setTimeHelpsLeft(1);
		EndlessGameActivity.fa.finish();
		finish();
		
	}
    
    
    @Override
    public void onBackPressed() {
    	// Not calling super keeps the Back key from closing the dialog; it only clears isPaused.
    	isPaused = false;
	}
    /**
     * When activity is paused pause music
     */
    @Override
 	protected void onPause() {
 		super.onPause();

 		// Music is paused only when the screen is left while still showing, e.g. another app comes
 		// to the front, not when a button has finished it.
 		if(isPaused){
		    if(((FindTheDifferenceApplication)getApplication()).mediaPlayer != null){
		    	((FindTheDifferenceApplication)getApplication()).mediaPlayer.pause();
		    	Log.v("onPause MapActivity","pauziram muziku");
		    }
 		}
 		
 	}
 
    /**
     * When activity is resumed start music
     */
 	@Override
 	protected void onResume() {

 		super.onResume();
 		if(isPaused){
 			if(((FindTheDifferenceApplication)getApplication()).mediaPlayer != null){
 				if(((FindTheDifferenceApplication)getApplication()).isMusicOn()){
 					if(!((FindTheDifferenceApplication)getApplication()).mediaPlayer.isPlaying()){
 						((FindTheDifferenceApplication)getApplication()).mediaPlayer.start();
 				    }
 				}
 			}else if(((FindTheDifferenceApplication)getApplication()).isMusicOn()){
 				((FindTheDifferenceApplication)getApplication()).mediaPlayer = MediaPlayer.create(this, R.raw.game_music_bg);
 				((FindTheDifferenceApplication)getApplication()).mediaPlayer.setLooping(true);
				((FindTheDifferenceApplication)getApplication()).mediaPlayer.start();
			} 
 		} else {
 			// The first onResume after creation only arms isPaused; from the next one on,
 			// returning to this screen restarts or recreates the music when it is switched on.
 			isPaused = true;
 		}
 		
 	}
}
