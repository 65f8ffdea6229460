/*
 * Stands in for the Facebook SDK, which no registry serves: sign-in and the Graph API are not rebuilt.
 */
package com.facebook;

import android.app.Activity;
import android.content.Intent;

import java.util.List;

/**
 * A session is opened by open(), which stands in for the sign-in, and made active by
 * setActiveSession.
 */
public class Session {

	private static Session activeSession;

	private SessionState state = SessionState.CREATED;

	public static Session getActiveSession() {
		return activeSession;
	}

	public static void setActiveSession(Session session) {
		activeSession = session;
	}

	public void open() {
		state = SessionState.OPENED;
	}

	public boolean isOpened() {
		return state == SessionState.OPENED || state == SessionState.OPENED_TOKEN_UPDATED;
	}

	// No permission dialog is shown and no result comes back: sign-in is not rebuilt.
	public void requestNewPublishPermissions(NewPermissionsRequest request) {
	}

	public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
	}

	public interface StatusCallback {
		void call(Session session, SessionState state, Exception exception);
	}

	public static class NewPermissionsRequest {

		public NewPermissionsRequest(Activity activity, List<String> permissions) {
		}

		public NewPermissionsRequest setRequestCode(int requestCode) {
			return this;
		}
	}
}
