/*
 * Collects an email address and a feedback text, refuses a blank field with a prompt, then hands
 * both to a mail app the user picks and closes. The checks stop at the first blank field, and only
 * when both are filled is the send intent built. The EngineIO opened in onCreate serves only for
 * its prompts and is closed in onDestroy.
 */
package android.engine;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;

import mig.HoliSpecialStripper_lite.R;

// Hands the player's feedback to a mail app
public class FeedBackForm extends Activity {

	EditText email, feedback;
	EngineIO engineIO;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.engine_feedback_dialog);
		engineIO = new EngineIO(this);
		email = (EditText) findViewById(R.id.EditText_feedback_email);
		feedback = (EditText) findViewById(R.id.EditText_feedback_text);

		((Button) findViewById(R.id.Button_submit_feedback)).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Lengths are taken after trimming, so spaces alone count as empty, and the email
				// is checked before the feedback.
				if (email.getText().toString().trim().length() == 0)
					engineIO.showPrompt(FeedBackForm.this, "Please enter your email.");
				else if (feedback.getText().toString().trim().length() == 0)
					engineIO.showPrompt(FeedBackForm.this, "Please enter your feedback.");
				else {
					Intent intent = new Intent(Intent.ACTION_SEND);
					intent.setType("message/rfc822");
					intent.putExtra(Intent.EXTRA_EMAIL, new String[] { AppConstants.feedbackMailId });
					// The typed address goes into the subject line; the message itself goes to
					// feedbackMailId.
					intent.putExtra(Intent.EXTRA_SUBJECT, "Feedback from " + email.getText());
					intent.putExtra(Intent.EXTRA_TEXT, feedback.getText().toString());
					startActivity(Intent.createChooser(intent, "Send feedback"));
					finish();
				}
			}
		});
		((Button) findViewById(R.id.Button_cancel_feedback)).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		engineIO.close();
	}
}
