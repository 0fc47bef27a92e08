package com.app.fragment;

import android.support.v4.app.Fragment;

public class SecurityQuestionFragment extends Fragment {}
