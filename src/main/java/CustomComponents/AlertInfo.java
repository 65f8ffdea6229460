package CustomComponents;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.BraroRex.FindTheDifferenceApplication;
import com.BraroRex.R;

/**
 * Alert with a message and a button that closes it. Kind 1 is the information alert, the only
 * kind there is.
 */
public class AlertInfo extends Dialog {

	public AlertInfo(Context context, String message, int kind) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.alert_info);

		TextView messageTextView = (TextView) findViewById(R.id.alertInfoMessageTextView);
		messageTextView.setTypeface(((FindTheDifferenceApplication) context.getApplicationContext()).getFontStyle());
		messageTextView.setText(message);

		findViewById(R.id.alertInfoOkButton).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}
}
