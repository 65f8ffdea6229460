/*
 * Game footer panel that shows the remaining time and hint helps and forwards taps on its three
 * icons to the hosting activity. onAttach casts the activity to OnFooterSelectListener, and
 * onCreateView inflates the layout, applies the application font and wires each icon to a wrapper
 * that calls that listener. The buy and help methods rewrite the two counters, showing a number,
 * or a plus sign when none are left. setMusic flips the application's shared music flag and
 * pauses, resumes or creates the shared looping MediaPlayer to match.
 */
package com.TalmeFen;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.BraroRex.FindTheDifferenceApplication;
import com.BraroRex.R;

public class GameFooterFragment extends Fragment{
	
	private TextView  TimerHelpTextView, HintHelpTextView;


	private ImageView  TimerHelpImageView,HintHelpImageView,SoundImageView;
		 
	/**
	 * Host activity, set in onAttach; the click wrappers call it without a null check.
	 */
	private OnFooterSelectListener listener;
	
	
	FindTheDifferenceApplication application;

	
	public void onPauseButtonClicked(){
		listener.onPauseButtonClicked();
	}
	
	public void onHintHelpClicked(){
		listener.onHintHelpClicked();
	}
	 
	public void onTimeHelpClicked(){
		listener.onTimeHelpClicked();
	}
	 
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_game_footer, container, false);
	
		application = ((FindTheDifferenceApplication)getActivity().getApplication());
	
		TimerHelpImageView = (ImageView) v.findViewById(R.id.gameArcadeFooterTime);
		HintHelpImageView = (ImageView) v.findViewById(R.id.gameArcadeFooterHint);
		SoundImageView = (ImageView) v.findViewById(R.id.gameArcadeFooterSound);
	
		TimerHelpTextView = (TextView) v.findViewById(R.id.TimeHelpLeftTextView);
		HintHelpTextView = (TextView) v.findViewById(R.id.HintHelpLeftTextView);

		TimerHelpTextView.setTypeface(application.getFontStyle());
		HintHelpTextView.setTypeface(application.getFontStyle());
		
		// The sound icon reports a pause request to the host rather than toggling music itself;
		// setMusic is a separate entry point.
		SoundImageView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onPauseButtonClicked();
				
			}
		});
		
		HintHelpImageView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onHintHelpClicked();
				
			}
		});
		
		TimerHelpImageView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onTimeHelpClicked();
				
			}
		});
		
		
		return v;
	}
	
	/**
	 * Toggles music. When it is on, the flag is cleared and any player is paused. When it is off,
	 * the flag is set and a stopped player is resumed, or, if none exists yet, one is created on
	 * the game track, set to loop and started.
	 */
	protected   void setMusic(){
		if(application.isMusicOn()){
			application.setMusicOn(false);
			if (application.mediaPlayer != null) {
				application.mediaPlayer.pause();
			    }
		}else{
			application.setMusicOn(true);
			if(application.mediaPlayer != null){
				if(!application.mediaPlayer.isPlaying()){
					application.mediaPlayer.start();
				}
				
			}else{
				application.mediaPlayer = MediaPlayer.create(getActivity(), R.raw.game_music_bg);
				application.mediaPlayer.setLooping(true);
				application.mediaPlayer.start();
			}
		}
		
	    
	}
	
	 
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Throws ClassCastException if the host activity does not implement
		// OnFooterSelectListener.
		listener = (OnFooterSelectListener) activity;
	}
	
	/**
	 * This interface must be implemented by activities that contain this fragment to allow  interaction in this fragment to be 
	 * communicated to the activity and potentially other fragments contained in that activity.
	 * 
	 */
	public interface OnFooterSelectListener {
		
		public void onTimeHelpClicked();
		public void onHintHelpClicked();
		public void onPauseButtonClicked();
	}



	/**
	 * Zero shows "+" to offer buying more; any other value, including a negative one, is shown as
	 * its number, e.g. 3 shows "3".
	 */
	public void buyTimer(int helpsLeft) {
		if(helpsLeft != 0)
			TimerHelpTextView.setText(String.valueOf(helpsLeft));
		else
			TimerHelpTextView.setText("+");
	}
	
	public void buyHint(int hintLeft) {
		if(hintLeft != 0)
		HintHelpTextView.setText(String.valueOf(hintLeft));
		else
			HintHelpTextView.setText("+");
	}



	/**
	 * Same display rule as buyTimer and buyHint, but both counts are read from the application
	 * instead of being passed in.
	 */
	public void buyHelps() {
		if(application.getTimeHelpsLeft() != 0)
			TimerHelpTextView.setText(String.valueOf(application.getTimeHelpsLeft()));
		else
			TimerHelpTextView.setText("+");
		if(application.getHintHelpsLeft() != 0)
		HintHelpTextView.setText(String.valueOf(application.getHintHelpsLeft()));
		else
			HintHelpTextView.setText("+");
	}
	
	/**
	 * Same display as buyHelps, reading both counts from the application.
	 */
	public void setEndlessHelps() {
		if(application.getTimeHelpsLeft() != 0)
			TimerHelpTextView.setText(String.valueOf(application.getTimeHelpsLeft()));
		else
			TimerHelpTextView.setText("+");
		if(application.getHintHelpsLeft() != 0)
		HintHelpTextView.setText(String.valueOf(application.getHintHelpsLeft()));
		else
			HintHelpTextView.setText("+");
	}
	
}
