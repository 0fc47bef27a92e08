/*
 * Lets the user regain access by emailing a one-time code. Tapping send creates an 8-character
 * code, stores it under RESET_TOKEN and posts it with the entered email to the forgot-password
 * endpoint. A 200 reply reveals the code field and starts a two-minute countdown that disables the
 * send button. The reset button compares the typed code with the stored token. On a match it
 * clears the token and asks ForgotPasswordActivity to open the create-lock screen. Because the
 * token lives in preferences, a code sent earlier is still accepted when the fragment is reopened.
 */
package com.app.fragment;

import cz.msebera.android.httpclient.Header;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.util.AdConfig;
import com.app.util.ApiUrls;
import com.app.util.AppLogger;
import com.app.util.AppUtils;
import com.app.util.PrefKeys;
import com.app.views.ProgressWheelWithText;
import com.fashion.applock.R;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.ixnotix.applock.ForgotPasswordActivity;

import java.security.SecureRandom;

public class ForgotEmailFragment extends Fragment {

	private TextView emailView;
	private CountDownTimer countDownTimer;
	private ProgressWheelWithText progressWheel;
	private TextView resetPasswordButton;
	private TextView sendCodeButton;
	private EditText resetCodeInput;
	private LinearLayout verificationLayout;
	private AsyncHttpClient client;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_forgot_email, null);
		initViews(view);
		return view;
	}

	private void initViews(View view) {
		verificationLayout = (LinearLayout) view.findViewById(R.id.lnrverificationcode);
		// The code field is shown on open only when a token is already stored from an earlier
		// send.
		if (AppUtils.getStringPref(getActivity(), PrefKeys.RESET_TOKEN, "").length() == 0) {
			verificationLayout.setVisibility(View.GONE);
		} else {
			verificationLayout.setVisibility(View.VISIBLE);
		}
		emailView = (TextView) view.findViewById(R.id.edt_email);
		emailView.setText(AppUtils.getStringPref(getActivity(), PrefKeys.EMAIL,
				""));
		resetCodeInput = (EditText) view.findViewById(R.id.edt_resetcode);
		sendCodeButton = (TextView) view.findViewById(R.id.txtsend_code);
		sendCodeButton.setOnClickListener(sendCodeClickListener);
		resetPasswordButton = (TextView) view.findViewById(R.id.txt_reset_password);
		resetPasswordButton.setOnClickListener(resetPasswordClickListener);
		progressWheel = (ProgressWheelWithText) view.findViewById(R.id.pw_spinner);
		progressWheel.setVisibility(View.GONE);
		progressWheel.setBarColor(getResources().getColor(R.color.colorPrimary));
		progressWheel.setRimColor(getResources().getColor(R.color.txt_light_grey_));
		progressWheel.setTextColor(getResources().getColor(R.color.txt_light_black));

	}

	View.OnClickListener resetPasswordClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View view) {
			String resetCodeText = resetCodeInput.getText().toString().trim();
			// Blank input gets a toast and is never compared.
			if (resetCodeText.length() == 0) {
				AppUtils.showToast(getActivity(), R.string.insert_reset_code);
			} else {
				String resetToken = AppUtils.getStringPref(getActivity(), PrefKeys.RESET_TOKEN, "");
				// Exact, case-sensitive match against the stored token. Clearing it on success
				// makes each code usable once.
				if (resetToken.length() != 0 && resetToken.equals(resetCodeText)) {
					AppUtils.putStringPref(getActivity(), PrefKeys.RESET_TOKEN, "");
					((ForgotPasswordActivity) getActivity()).openCreateLockScreen();
				} else {
					AppUtils.showToast(getActivity(), R.string.invalid_reset_code);
				}
			}
		}
	};

	private View.OnClickListener sendCodeClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View view) {
			if (AppUtils.isNetworkAvailable(getActivity())) {
				if (client != null)
					client.cancelRequests(getActivity(), true);
				// Each tap replaces the stored code, so only the most recently sent code is
				// accepted.
				String resetToken = generateCode(8);
				AppUtils.putStringPref(getActivity(), PrefKeys.RESET_TOKEN, resetToken);
				RequestParams params = new RequestParams();
				// Reads back the value just stored, so the server receives the same code that the
				// reset button checks against.
				params.put("fptoken", AppUtils.getStringPref(getActivity(), PrefKeys.RESET_TOKEN, ""));
				params.put("task", "fp");
				params.put("id", AdConfig.APP_ID);
				params.put("email_id", emailView.getText().toString().trim());
				client = new AsyncHttpClient();
				// Any earlier request was cancelled above, so only this handler can reveal the
				// field and start the countdown.
				client.post(getActivity(), ApiUrls.forgotPasswordUrl(), params, new SendCodeResponseHandler());
			} else {
				AppUtils.showToast(getActivity(), R.string.check_internet_connection);
			}
		}
	};

	public class SendCodeResponseHandler extends AsyncHttpResponseHandler {

		@Override
		public void onStart() {
			super.onStart();
			AppUtils.showProgressDialog(getActivity());
			AppLogger.log("onStart", "onStart");
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
			try {
				AppLogger.log("statusCode", "statusCode " + statusCode);
				// Only status 200 reveals the code field; the response body is not read.
				if (statusCode == 200) {
					verificationLayout.setVisibility(View.VISIBLE);
					startCountdown();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
			// Failure is only logged, and the newly stored token remains valid locally.
			AppLogger.log("onFailure", "error " + error.getMessage());
		}

		@Override
		public void onFinish() {
			super.onFinish();
			AppLogger.log("onFinish", "onFinish");
			AppUtils.dismissProgressDialog();
		}

	}

	/**
	 * Picks length characters uniformly from a 62-character alphabet using SecureRandom. For
	 * length 8 that gives 62^8, about 2.2e14, possible codes.
	 */
	private static String generateCode(int length) {

		String DATA_FOR_RANDOM_STRING = "0123456789qwertyuiopasdfghjklzxcvbnmQWERTYUIOPASDFGHJKLZXCVBNM";
		SecureRandom random = new SecureRandom();
		StringBuilder sb = new StringBuilder(length);
		for (int i = 0; i < length; i++) {
			int rndCharAt = random.nextInt(DATA_FOR_RANDOM_STRING.length());
			char rndChar = DATA_FOR_RANDOM_STRING.charAt(rndCharAt);
			sb.append(rndChar);
		}
		return sb.toString();
	}

	private void startCountdown() {
		progressWheel.setVisibility(View.VISIBLE);
		sendCodeButton.setEnabled(false);
		sendCodeButton.setTextColor(AppUtils.getColorCompat(getActivity(), R.color.txt_light_grey));
		// Cancels an older timer so two countdowns never update the wheel at once.
		if (countDownTimer != null)
			countDownTimer.cancel();
		// Runs for 120000 ms with one tick per second.
		countDownTimer = new CountDownTimer(2 * 60 * 1000, 1000) {
			@Override
			public void onTick(long millisUntilFinished) {
				long second = (millisUntilFinished / 1000);
				int progress = (int) (millisUntilFinished / 1000);
				AppLogger.log("onTick", "seconds " + second + " progress " + progress);
				// Progress is the seconds left times 3, falling from 360 at 120 s down toward 0.
				// The text is minutes and seconds, so 95 s shows "01:35".
				progressWheel.setProgress(progress * 3);
				progressWheel.setText(String.format("%02d", second / 60) + ":" + String.format("%02d", second % 60));
			}

			@Override
			public void onFinish() {
				// When the countdown ends, the wheel is hidden and send is re-enabled, allowing a
				// new code to be requested.
				progressWheel.setVisibility(View.GONE);
				sendCodeButton.setEnabled(true);
				sendCodeButton.setTextColor(AppUtils.getColorCompat(getActivity(), R.color.setting_txt_color));
			}
		};
		countDownTimer.start();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Stops the timer and any request, so their callbacks do not touch this fragment after it
		// is destroyed.
		if (countDownTimer != null) {
			countDownTimer.cancel();
		}
		if (client != null)
			client.cancelRequests(getActivity(), true);
	}

}
