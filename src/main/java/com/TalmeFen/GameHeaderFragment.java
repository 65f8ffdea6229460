/*
 * Game header that shows the countdown, coins, differences left and level, and runs the round's
 * CountDownTimer. onCreate fetches the application and retains the instance before onCreateView
 * sets fonts and initial values; setLevel or setCurrentCoins then picks a start time and restarts
 * the clock through resetTimer. Every restart cancels the current timer and builds a new one whose
 * ticks store the remaining milliseconds in currentTimerInterval, which getTimeLeft, increaseTimer
 * and decreaseTimer read. When time runs out the host, cast to GameFinishedlistener in onAttach,
 * is told through discoverDifferences, while an oversized decrease calls onFinishedGame.
 */
package com.TalmeFen;

import CustomComponents.AutoResizeTextView;

import android.app.Activity;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.BraroRex.FindTheDifferenceApplication;
import com.BraroRex.R;

public class GameHeaderFragment extends Fragment {

	TextView   Timer, Differences,Level;
	AutoResizeTextView Coins;

	
	
	/**
	 * Public so the pause screen can cancel it; after a countdown ends it points to the short
	 * follow-up timer rather than becoming null.
	 */
	public CountDownTimer countDownTimer;
	/**
	 * Remaining milliseconds as of the last tick; only onTick and onFinish write it, so right
	 * after a restart it still holds the previous value until the first tick arrives.
	 */
	public long currentTimerInterval;
	
	public int startTimerInterval;
	
	private FindTheDifferenceApplication application;
	
	public GameFinishedlistener gameFinishedlistener;
	
	int numOfDifferences,numOfLevels,currLevel;
	
	/**
	 * True in level mode, where the level text is current/total; false in endless mode, where it
	 * shows coinsPerGame + 1.
	 */
	boolean talmeFenMode = false;
	boolean lastTenSeconds=false;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		

		View v = inflater.inflate(R.layout.fragment_game_header, container, false);
		
		
		Timer = (TextView) v.findViewById(R.id.gameHeaderTimerTextView);
		Coins = (AutoResizeTextView) v.findViewById(R.id.gameHeaderCoinsTextView);
		Differences = (TextView) v.findViewById(R.id.gameHeaderDifferencesTextView);
		Level = (TextView) v.findViewById(R.id.gameHeaderLevelCurrTextView);
		
		// application is set in onCreate, which runs before onCreateView.
		Timer.setTypeface(application.getFontStyle());
		Coins.setTypeface(application.getFontStyle());
		Differences.setTypeface(application.getFontStyle());
		Level.setTypeface(application.getFontStyle());
		
		numOfDifferences = application.START_NUMBER_OF_DIFFERENCES;
		startTimerInterval =FindTheDifferenceApplication.START_TIME;
		

		Coins.setText("_"+String.valueOf(application.getCoins()));
		Differences.setText(String.valueOf(numOfDifferences));
		
		return v;
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		gameFinishedlistener = (GameFinishedlistener) activity;
	}
	
	public void initForEndless() {
		this.talmeFenMode = false;
		Level.setText(String.valueOf(FindTheDifferenceApplication.coinsPerGame+1));
		
		Log.v("INIT FOR ENDLESS", String.valueOf(FindTheDifferenceApplication.coinsPerGame));
	}
	
	public void initForArcade() {
		talmeFenMode = true;
		
		Level.setText(String.valueOf(currLevel)+"/"+String.valueOf(numOfLevels));
	}
	
	
	
	public interface GameFinishedlistener {
		 
		public void onFinishedGame();
		  
		public void discoverDifferences();
		
	}
	
	public void setLevel(int current, int allLvl){
		currLevel=current;
		numOfLevels=allLvl;
		
		Level.setText(String.valueOf(currLevel)+"/"+String.valueOf(numOfLevels));
		// Twelve levels per difficulty step. Level 25 gives 25/12 = 2, so START_TIME -
		// 2*TIME_PER_LEVEL_HARDNESS and two extra differences. Level 48 and above takes the
		// last step's values.
		switch (Math.min(currLevel/12, 3)) {
		case 0:
			startTimerInterval = FindTheDifferenceApplication.START_TIME;
			numOfDifferences = application.START_NUMBER_OF_DIFFERENCES;
			
			break;
		case 1:
			
			startTimerInterval = FindTheDifferenceApplication.START_TIME-FindTheDifferenceApplication.TIME_PER_LEVEL_HARDNESS;
			numOfDifferences = application.START_NUMBER_OF_DIFFERENCES+1;
			
			break;
		case 2:
			
			startTimerInterval = FindTheDifferenceApplication.START_TIME-FindTheDifferenceApplication.TIME_PER_LEVEL_HARDNESS*2  ;
			numOfDifferences = application.START_NUMBER_OF_DIFFERENCES+2;
		
			break;
		case 3:
			
			startTimerInterval = FindTheDifferenceApplication.START_TIME-FindTheDifferenceApplication.TIME_PER_LEVEL_HARDNESS*3;
			numOfDifferences = application.START_NUMBER_OF_DIFFERENCES+3;
			
			break;


		default:
			break;
		}
		
		// Setting a level always restarts the countdown from the chosen step's start time.
		resetTimer(startTimerInterval);


	}
	
	public void onFinishedGame(){
		
		gameFinishedlistener.onFinishedGame();
	}
	
	public void discoverDifferences(){
		
		gameFinishedlistener.discoverDifferences();
	}
	
	
	public void resetTimer(long millis){
    	if(countDownTimer != null){
    		countDownTimer.cancel();
        	countDownTimer = null; 
    	}

    		// Negative durations are clamped to zero; ticks arrive about once a second.
    		countDownTimer = new CountDownTimer(millis < 0? 0:millis, 1000) { 
     	   @Override
     	    public void onTick(long millisUntilFinished) {
     		   
     		  currentTimerInterval=millisUntilFinished;
     		  
     		  
     		// Sound during the last ten seconds
     		  if(application.isSoundOn() && currentTimerInterval < 10000){
     				application.soundPool.play(application.soundIds[9], 1, 1, 1, 0, 1);
     		  }
     		 
     		  // Whole seconds by integer division, e.g. 9500 ms shows 9.
     		  Timer.setText(String.valueOf(currentTimerInterval/1000));

     	   }
     	   @Override
     	    public void onFinish() { 
     		   
		       // No time is left once the countdown ends, so getTimeLeft reports 0.
		       currentTimerInterval = 0;
		       countDownTimer.cancel();  
		       Timer.setText("00");
		       if(application.isSoundOn()){
 				application.soundPool.play(application.soundIds[8], 1, 1, 1, 0, 1); 
 			}
		     
		       // The host is notified first, then the two-second timer replaces countDownTimer.
		       discoverDifferences();
		       
		       timerForDiscoverAllDifferences(2000);
		      
     	   }
     	};
     	countDownTimer.start();

    }
	
	
	/**
	 * Starts a timer of the given length whose callbacks do nothing; it keeps countDownTimer
	 * pointing at a live timer after the round's clock has ended.
	 */
	public void timerForDiscoverAllDifferences(long millis){
 	 countDownTimer = new CountDownTimer(millis, 1000) { 
     	   @Override
     	    public void onTick(long millisUntilFinished) {
     	   }
     	   @Override
     	    public void onFinish() { 
	    
     	   }
     	};
     	countDownTimer.start();
    }
	
	
	public void increaseTimer(long millis) {
		// Adds to the last ticked value, e.g. 15000 ms left plus 5000 gives a fresh 20000 ms
		// countdown.
		resetTimer(currentTimerInterval+millis);

	}
	
	public void decreaseTimer(long millis) {
		// A penalty no larger than the time left restarts the clock with the difference, e.g. 8000
		// - 5000 = 3000 ms; a larger one, e.g. 5000 against 3000, ends the game through the host
		// instead.
		if(currentTimerInterval>=millis){
			resetTimer(currentTimerInterval-millis);
		}else{
			onFinishedGame();
			countDownTimer.cancel();
		}
		
	}
	


	public void decreaseNumberOfDifferences() {
		
		// No lower bound: repeated calls can go below zero.
		numOfDifferences--;
		Differences.setText(String.valueOf(numOfDifferences));
	}


	public int getNumberOfDifferencesLeft() {
		return numOfDifferences;
		
	}
	
	public long getTimeLeft(){
		return currentTimerInterval;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    setRetainInstance(true);
	    
	    application = ((FindTheDifferenceApplication)getActivity().getApplication());
	   
	}

	/**
	 * Refreshes the displayed coins, differences and level.
	 */
	public void updateFragment(){
		Coins.setText(String.valueOf(application.getCoins()));
		Differences.setText(String.valueOf(numOfDifferences));
		
		if(talmeFenMode)
			Level.setText(String.valueOf(currLevel)+"/"+String.valueOf(numOfLevels));
		else
			Level.setText(String.valueOf(FindTheDifferenceApplication.coinsPerGame+1));
		
		Log.v("UPDATE FRAGMENT", "UPDATED");
		
	}
	
	/**
	 * Updating data in this fragment
	 */
	@Override
	public void onResume() {
	  super.onResume();
	  updateFragment();
	}

	/**
	 * Shows the coins earned as "+N" in the level slot and restarts the countdown from the current
	 * startTimerInterval.
	 */
	public void setCurrentCoins(int coinsPerGame) {

		Level.setText("+"+String.valueOf(coinsPerGame));
		resetTimer(startTimerInterval);
		
	}
	
}
