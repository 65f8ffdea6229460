/*
 * Stands in for the Facebook SDK, which no registry serves: sign-in and the Graph API are not rebuilt.
 */
package com.facebook.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.TextView;

import com.facebook.FacebookException;
import com.facebook.FacebookOperationCanceledException;
import com.facebook.Session;

/**
 * Facebook's friend picker is not rebuilt: the dialog shows the request's message, and a run
 * picks the friends through sendRequest. Cancelling the dialog reports a
 * FacebookOperationCanceledException.
 */
public class WebDialog extends Dialog {

	private final OnCompleteListener listener;

	WebDialog(Context context, String message, final OnCompleteListener listener) {
		super(context);
		this.listener = listener;
		TextView messageTextView = new TextView(context);
		messageTextView.setText(message);
		setContentView(messageTextView);
		setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				listener.onComplete(null, new FacebookOperationCanceledException("User canceled request"));
			}
		});
	}

	/**
	 * Sends the request to the given friends' ids, as the picker does, and closes the dialog.
	 */
	public void sendRequest(String requestId, String... friendsIds) {
		Bundle values = new Bundle();
		values.putString("request", requestId);
		for (int i = 0; i < friendsIds.length; i++) {
			values.putString("to[" + i + "]", friendsIds[i]);
		}
		dismiss();
		listener.onComplete(values, null);
	}

	public interface OnCompleteListener {
		void onComplete(Bundle values, FacebookException error);
	}

	public static class RequestsDialogBuilder {

		private final Context context;
		private final Bundle parameters;
		private OnCompleteListener listener;

		public RequestsDialogBuilder(Context context, Session session, Bundle parameters) {
			if (session == null || !session.isOpened()) {
				throw new FacebookException("Attempted to use a Session that was not open.");
			}
			this.context = context;
			this.parameters = parameters;
		}

		public RequestsDialogBuilder setOnCompleteListener(OnCompleteListener listener) {
			this.listener = listener;
			return this;
		}

		public WebDialog build() {
			return new WebDialog(context, parameters.getString("message"), listener);
		}
	}
}
