/*
 * Shows a Facebook leaderboard screen and lets the player invite friends in exchange for coins. On
 * creation it binds the views, wires the close and invite buttons, and starts an asynchronous
 * Graph request for the app's scores. The request callback filters and sorts the scores, stores
 * them on the shared application object, then replaces the loading spinner with the list. An
 * invite tap first pings for connectivity, then opens a requests dialog whose result merges newly
 * invited ids into the application's saved list and credits coins once per new id. The isPaused
 * flag works with onPause and onResume so that leaving through close or back does not pause the
 * shared music.
 */
package com.BraroRex;

import CustomComponents.AlertInfo;
import CustomComponents.AutoResizeTextView;
import CustomComponents.CustomScoreboardAdapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.Helper.InternetHelper;
import com.facebook.FacebookException;
import com.facebook.FacebookOperationCanceledException;
import com.facebook.HttpMethod;
import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.UiLifecycleHelper;
import com.facebook.widget.WebDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ScoreboardActivity extends Activity  implements Session.StatusCallback {

	/**
	 * Sent with publish-permission requests and matched in onActivityResult, so that result is
	 * forwarded to the active session.
	 */
	private static final int REAUTH_ACTIVITY_CODE = 100;   // used to identify an Intent call output
	   private static final List<String> PERMISSIONS =  // permissions - string constants
	        Arrays.asList("publish_actions");  	   // permissions - questions asked at login
	   
	   /**
	    * Bundle key that onSaveInstanceState uses to store pendingAnnounce.
	    */
	   private static final String PENDING_ANNOUNCE_KEY = "pendingAnnounce";
	   private boolean pendingAnnounce = false;
	
	 // reference to the application class to access shared data
	 FindTheDifferenceApplication application;
	
	private AutoResizeTextView leaderboardTitleTextView, leaderboardInviteFriendsTextView;
	private ListView leaderboardListView;
	private ImageView loading;
	private RelativeLayout mainRelativeLayout;
	private LinearLayout loadingHolderLinearLayout;
	private ImageView leaderboardCloseImageView;
	private LinearLayout inviteFriendsImageView;
	private TextView inviteFbTextView;
	
	/**
	 * While true, onPause pauses the shared music and onResume restarts it. Close and back set it
	 * to false so that leaving this screen keeps the music playing.
	 */
	boolean isPaused = true;
	private UiLifecycleHelper uiHelper;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.leaderboards_activity);
		
		// Makes the hardware volume keys control the music stream while this screen is in front.
		this.setVolumeControlStream(AudioManager.STREAM_MUSIC);
		
		application = (FindTheDifferenceApplication)getApplication();

		leaderboardTitleTextView = (AutoResizeTextView) findViewById(R.id.leaderboardTitleTextView);
		leaderboardInviteFriendsTextView = (AutoResizeTextView) findViewById(R.id.leaderboardInviteFriendsTextView);
		leaderboardTitleTextView.setTypeface(application.getFontStyle());
		leaderboardTitleTextView.setText(" " + getString(R.string.leaderboardsText) + " ");
		leaderboardInviteFriendsTextView.setText(" " + getString(R.string.inviteFriends) + " ");
		loading = (ImageView) findViewById(R.id.loading);
		// This animation drawable is what onWindowFocusChanged casts and starts, so both lines
		// must keep the same resource type.
		loading.setBackgroundResource(R.drawable.loading);
		mainRelativeLayout = (RelativeLayout) findViewById(R.id.mainRelLayout);
		leaderboardCloseImageView = (ImageView) findViewById(R.id.leaderboardCloseImageView);
		inviteFriendsImageView = (LinearLayout) findViewById(R.id.leaderboardInviteFriendsImageView);
		inviteFbTextView = (TextView) findViewById(R.id.leaderboardInviteFriendsTextView);
		inviteFbTextView.setTypeface(application.getFontStyle());
		loadingHolderLinearLayout = (LinearLayout) findViewById(R.id.loadingHolderLinearLayout);
		
		leaderboardCloseImageView.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v){
				// Cleared before finish so that onPause leaves the shared music running.
				isPaused = false;
				
				// zvuk
				if(application.isSoundOn()){	application.soundPool.play(application.soundIds[0], 1, 1, 1, 0, 1f);	}
				// zatvaramo activity
				finish();
			}
		});
		
		inviteFriendsImageView.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v){
				// The ping runs off the main thread, and the dialog only opens once connectivity
				// is known.
				new InternetHelper.PingGoogleTask(){
					@Override
					protected void onPostExecute(Boolean isConnected){
						if (isConnected){
							sendRequestDialog();
						}else{
							AlertInfo alertInfo = new AlertInfo(ScoreboardActivity.this, getResources().getString(R.string.error_connection), 1);
							alertInfo.show();
						}
					}
				}.execute(ScoreboardActivity.this);

			}
		});

		// Runs only if a Facebook session is already open. Otherwise nothing in this class hides
		// the loading holder.
		fetchScoreboardEntries();
		
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus){
		super.onWindowFocusChanged(hasFocus);
		
		// Runs on every focus change, both gaining and losing focus.
		AnimationDrawable frameAnimation = (AnimationDrawable) loading.getBackground();        
		//start animation
		frameAnimation.start();
	}
	
	   /**
	    * Sends an asynchronous DELETE to the current user's scores path when a session is open.
	    * The callback only logs.
	    */
	   private void resetLeaderboard()
	    {
	        Session session = Session.getActiveSession();
	        
	        if (session != null && session.isOpened()) 
	        {                       
	        	Request req = new Request(session, application.getCurrentFBUser().getId()+"/scores", null, HttpMethod.DELETE, new Request.Callback() {
	                @Override
	                public void onCompleted(Response response) {
	                	Log.v("ScoreboardActivity", "OBRISANOOOO");
	                }
	            });
	        	
	        	req.executeAsync();
	            
	        }
	        
	    }
	
	private void fetchScoreboardEntries() {
		Session session = Session.getActiveSession();
		
		// download the application's scores
		
		if (session != null && session.isOpened()) {
			
			final ArrayList<ScoreboardEntry> scoreboardEntriesList = new ArrayList<ScoreboardEntry>();
			
			Request req = Request.newGraphPathRequest(session, getString(R.string.applicationId)+"/scores",
					new Request.Callback() {
						@Override
						public void onCompleted(Response response) {
							
							Log.v("ScoreboardActivity", "Fetching score successfull!" + response.toString());
							// If the graph object or its data property is missing, the list stays
							// empty, and that empty list is still stored and shown.
							JSONArray dataArray = response.getGraphObject() != null?(JSONArray) response.getGraphObject().getProperty("data"):null;
									
							if(dataArray != null){
								
								for (int i=0;i<dataArray.length();i++){
									// A row that lacks a score, a user, or the user's name or id
									// throws here and is logged and skipped, so the other rows are
									// still read.
									try {
										JSONObject curr = dataArray.getJSONObject(i);
										
										int scoreCurr = curr.getInt("score");
										String userCurr = curr.getJSONObject("user").getString("name");
										String userIdCurr = curr.getJSONObject("user").getString("id");
										
										if (userIdCurr != null && userCurr != null){
											// Negative scores are dropped and zero is kept.
											if(scoreCurr >= 0){
												ScoreboardEntry currentUserScoreboardEntry = new ScoreboardEntry(userIdCurr, userCurr, scoreCurr);
												scoreboardEntriesList.add(currentUserScoreboardEntry);
											}
										}
									
									} catch (JSONException e) {
										e.printStackTrace();
									}
	
								}
								
							}
														
							// Relies on ScoreboardEntry being Comparable. The list ends up in the
							// reverse of that natural order.
							Comparator<ScoreboardEntry> comparator = Collections.reverseOrder();
							Collections.sort(scoreboardEntriesList, comparator);
						
							// Stored before AddUsersToLeaderboard runs, because that method reads
							// the list back from the application rather than from this local
							// variable.
							application.setScoreboardEntriesList(scoreboardEntriesList);
							AddUsersToLeaderboard();
							
							Log.v("ScoreboardActivity", "gotovooo");
						}
					});
			
			req.executeAsync();
		}
		
	}
	
	/**
	 * Swaps the spinner for the main layout on every call. The list gets an adapter only when a
	 * current Facebook user exists, because the adapter takes that user's id. Otherwise the layout
	 * is shown with an empty list.
	 */
	private void AddUsersToLeaderboard()
	{
		mainRelativeLayout.setVisibility(View.VISIBLE);
		loadingHolderLinearLayout.setVisibility(View.GONE);

		// add users to leaderboard
		int listSize = application.getScoreboardEntriesList().size();
		
		leaderboardListView = (ListView) findViewById(R.id.leaderboardListView);
		leaderboardListView.removeAllViewsInLayout();
		
		
		if(application.getCurrentFBUser() != null){
			CustomScoreboardAdapter adapter = new CustomScoreboardAdapter(ScoreboardActivity.this, application.getScoreboardEntriesList(), application.getCurrentFBUser().getId());
			leaderboardListView.setAdapter(adapter);
		}

	}
	
	// session life cycle manager
    protected void onSessionStateChange(Session session, SessionState state, Exception exception) {
    	
        if (session != null && session.isOpened()) {
            if(state.equals(SessionState.OPENED_TOKEN_UPDATED)){
            }
        }
    }
	 
	/**
	 * Asks the active session for publish_actions, tagged with REAUTH_ACTIVITY_CODE so the outcome
	 * returns through onActivityResult.
	 */
	private void requestPublishPermissions() {
		Session session = Session.getActiveSession();
		if (session != null) {
			Session.NewPermissionsRequest newPermissionsRequest= new Session.NewPermissionsRequest(this, PERMISSIONS).setRequestCode(REAUTH_ACTIVITY_CODE);
			session.requestNewPublishPermissions(newPermissionsRequest);
		}
	}

	
	// on resume
	@Override
	public void onResume(){
		super.onResume();
		
		// A false flag is used up here and reset to true, so it skips only one resume.
		if(isPaused){
			if (application.mediaPlayer != null){
				
				// pustamo ponovo neprekidnu muziku samo ako je settingsom dozvoljeno
				if(application.isMusicOn() && !application.mediaPlayer.isPlaying()){
					application.mediaPlayer.start();
				}
			}else{
				if(application.isMusicOn()){
					// The player is kept on the application object, so it outlives this activity
					// and other screens use the same player.
					application.mediaPlayer = MediaPlayer.create(this, R.raw.game_music_bg);
					application.mediaPlayer.setLooping(true);
					application.mediaPlayer.start();
				}
			}
		}else{
			isPaused = true;
		}
	}
	
	// on destroy
	@Override
	public void onDestroy(){
		super.onDestroy();
	}

	
	@Override
	public void onBackPressed(){
		super.onBackPressed();
		
		// Set after super.onBackPressed has finished the activity. This still takes effect because
		// the onPause triggered by finishing runs after this method returns.
		isPaused = false;
		
		// zvuk
		if(application.isSoundOn()){	application.soundPool.play(application.soundIds[0], 1, 1, 1, 0, 1f);	}
	}
	
	// on pause
	@Override
	public void onPause(){
		super.onPause();
		// Skipped when the screen is left through close or back, so the music continues.
		if(isPaused){
			if (application.mediaPlayer != null){
				application.mediaPlayer.pause();
			}
		}
	}
	
	// onSave
	@Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        
        bundle.putBoolean(PENDING_ANNOUNCE_KEY, pendingAnnounce);
    }
	
	// call
	@Override
	public void call(Session session, SessionState state, Exception exception) {
		// Passes every session status change on to onSessionStateChange.
		onSessionStateChange(session, state, exception);
	}
	
		@Override
		public void onActivityResult(int requestCode, int resultCode, Intent data) {
			super.onActivityResult(requestCode, resultCode, data);
			
			
			// Only reauthorization results are handed to the session so it can complete the
			// permission request. Other request codes get only the super call.
			switch(requestCode){
			case REAUTH_ACTIVITY_CODE:
				Session session = Session.getActiveSession();
				if(session != null){
					session.onActivityResult(this, requestCode, resultCode, data);
				}
				
				break;
			}
			
		}
		
		public void sendRequestDialog() {
		    // The requests dialog needs an open session, so without one nothing is shown.
		    Session session = Session.getActiveSession();
		    if (session == null || !session.isOpened()) {
		    	return;
		    }
		    Bundle params = new Bundle();
		    params.putString("message", getString(R.string.invitationFBText));

		    // The invite message comes from a string resource. The listener logs a cancelled
		    // dialog separately from other errors, and on success records the invited ids.
		    WebDialog requestsDialog = (new WebDialog.RequestsDialogBuilder(this,
		            session,
		            params))
		            .setOnCompleteListener(new WebDialog.OnCompleteListener() {

		                @Override
		                public void onComplete(Bundle values,
		                    FacebookException error) {
		                    if (error != null) {
		                        if (error instanceof FacebookOperationCanceledException) {
		                            Log.v("Request cancelled", "Request cancelled");
		                        } else {
		                        	Log.v("Network Error", "Network Error");
		                        }
		                    } else {
		                        // remember the invited friends and save them
		                    	ArrayList<String> friendsIds = getSelectedFriendsInvitation(values);
		                    	// The merged id list is stored and saved before the request id is
		                    	// checked, so coins granted in getSelectedFriendsInvitation are
		                    	// kept either way.
		                    	application.setInvitedFriendsIds(friendsIds);
		                    	application.saveInventory();
		                        final String requestId = values.getString("request");
		                        if (requestId != null) {
		                        	Log.v("Request sent", "Request sent");
		                        } else {
		                        	Log.v("Request canceled", "Request canceled");
		                        }
		                    }   
		                }
		 
		            })
		            .build();
		    
		    
	        // Flags are set before show so the dialog opens fullscreen.
	        Window dialog_window = requestsDialog.getWindow();
	        dialog_window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
	                WindowManager.LayoutParams.FLAG_FULLSCREEN);
	        
		    requestsDialog.show();
		}
		
		/**
		 * Reloads the saved inventory, then reads the to[0], to[1] and following keys of the
		 * dialog result. It adds each id not yet listed and credits COINS_BY_INVITE_FRIENDS for
		 * each id added. A null values bundle returns the loaded list unchanged.
		 */
		public ArrayList<String> getSelectedFriendsInvitation(final Bundle values){
			String request = "";
			
			// Loaded first so the duplicate check compares against the saved ids and the coin
			// total builds on the saved count.
			application.loadInventory();
			
			ArrayList<String> friendsIds = application.getInvitedFriendsIds();
			
			if (values != null) {
			    request = values.getString("request");
			    String to = "";
			    int i = 0;
			     
			    // Ends at the first missing key, where getString returns null. An empty id is
			    // skipped but does not end the loop. For example, to[0]="a" and to[1]="b" are
			    // read, then to[2] is null and the loop stops, giving two new ids and twice the
			    // invite coins.
			    do{
				    to = values.getString("to[" + i + "]");
				    i = i + 1;
				    
				    if(TextUtils.isEmpty(to)){
				    	
				    }else{
						// An id that was invited earlier, or that repeats in this result, earns no
						// coins.
						if(!friendsIds.contains(to)){
							friendsIds.add(to);
							
							// increase number of coins by invite friends
							application.setCoins(application.getCoins() + FindTheDifferenceApplication.COINS_BY_INVITE_FRIENDS);
						}
						
				    }
			    }while(to != null);
			   
			}
		    return friendsIds;
		}
		
}
