/*
 * Shows the stored security question and checks the typed answer against the stored one. A match
 * asks ForgotPasswordActivity to open the create-lock screen; otherwise a toast reports the wrong
 * answer. When no question is saved, the answer field and the verify button are hidden.
 */
package com.app.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.app.util.AppUtils;
import com.app.util.PrefKeys;
import com.fashion.applock.R;
import com.ixnotix.applock.ForgotPasswordActivity;

/** The security-question page of ForgotPasswordActivity: the right answer lets the user set a new lock. */
public class SecurityQuestionFragment extends Fragment {

    private EditText answerInput;

    View.OnClickListener verifyClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            // The comparison is exact, so case and spaces must match the saved answer.
            if (answerInput.getText().toString().equals(
                    AppUtils.getStringPref(getActivity(), PrefKeys.SECURITY_ANSWER, ""))) {
                ((ForgotPasswordActivity) getActivity()).openCreateLockScreen();
            } else {
                AppUtils.showToast(getActivity(), R.string.wrong_security_answer);
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_security_question, container, false);
        TextView questionView = (TextView) view.findViewById(R.id.txtquestion);
        answerInput = (EditText) view.findViewById(R.id.edt_answer);
        View verifyButton = view.findViewById(R.id.txtverify);
        verifyButton.setOnClickListener(verifyClickListener);
        String question = AppUtils.getStringPref(getActivity(), PrefKeys.SECURITY_QUESTION, "");
        // An empty question means none was set, so the check is hidden instead of offered.
        if (question.length() == 0) {
            questionView.setText(R.string.no_security_question);
            answerInput.setVisibility(View.GONE);
            verifyButton.setVisibility(View.GONE);
        } else {
            questionView.setText(question);
        }
        return view;
    }
}
