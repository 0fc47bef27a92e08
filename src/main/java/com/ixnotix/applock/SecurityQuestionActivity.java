/*
 * Form for setting the security question and answer. The question is picked from a list dialog and
 * the answer is typed. On verify both are saved to preferences before returning RESULT_OK. The
 * fields open pre-filled with stored values, and the question placeholder text doubles as the
 * marker for nothing chosen.
 */
package com.ixnotix.applock;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.app.util.AppUtils;
import com.app.util.PrefKeys;
import com.fashion.applock.R;

public class SecurityQuestionActivity extends BaseActivity {

	private EditText answerInput;

	private TextView questionView;

	private ImageView backButton;

	private TextView verifyButton;

	/**
	 * Shows the security_items list and writes the chosen text straight into the question view,
	 * where verify reads it.
	 */
	View.OnClickListener questionClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View arg0) {
			new MaterialDialog.Builder(getActivity())
					.title(R.string.select_security_question)
					.items(R.array.security_items)
					.itemsCallback(new MaterialDialog.ListCallback() {

						@Override
						public void onSelection(MaterialDialog dialog, View itemView,
								int which, CharSequence text) {
							questionView.setText(text.toString());
						}
					}).show();
		}
	};

	View.OnClickListener verifyClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View arg0) {
			// Checks run in order and the first failure shows its toast: a stored email must
			// exist, a question must be chosen, and the answer must be non-empty.
			if (AppUtils.getStringPref(getApplicationContext(),
					PrefKeys.EMAIL, "")
					.length() == 0) {
				AppUtils.showToast(getApplicationContext(),
						R.string.set_email_first);
			} else if (questionView
					.getText()
					.toString()
					.equals(getString(R.string.select_security_question))) {
				AppUtils.showToast(getApplicationContext(),
						R.string.sec_que_error);
			} else if (answerInput.getText().toString().length() == 0) {
				AppUtils.showToast(getActivity(),
						R.string.sec_ans_error);
			} else {
				String q = questionView.getText().toString();
				String a = answerInput.getText().toString();
				// Both values are saved exactly as shown, without trimming.
				AppUtils.putStringPref(getApplicationContext(),
						PrefKeys.SECURITY_QUESTION, q);
				AppUtils.putStringPref(getApplicationContext(),
						PrefKeys.SECURITY_ANSWER, a);
				// RESULT_OK tells the caller the pair is saved, while the back button finishes
				// without setting any result.
				setResult(Activity.RESULT_OK);
				finish();
			}
		}
	};

	View.OnClickListener backClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View arg0) {
			finish();
		}
	};

	private void initViews() {
		refreshBannerAd();
		verifyButton = (TextView) findViewById(R.id.txtverify);
		verifyButton.setOnClickListener(verifyClickListener);
		answerInput = (EditText) findViewById(R.id.edt_answer);
		answerInput.clearFocus();
		questionView = (TextView) findViewById(R.id.edt_question);
		questionView.setOnClickListener(questionClickListener);
		backButton = (ImageView) findViewById(R.id.imgback);
		backButton.setOnClickListener(backClickListener);
		// With nothing stored the placeholder is shown, which verify treats as no question chosen.
		questionView.setText(AppUtils.getStringPref(
				getApplicationContext(), PrefKeys.SECURITY_QUESTION,
				getString(R.string.select_security_question)));
		answerInput.setText(AppUtils.getStringPref(
				getApplicationContext(), PrefKeys.SECURITY_ANSWER, ""));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.securityquestion);
		initViews();
	}
}
