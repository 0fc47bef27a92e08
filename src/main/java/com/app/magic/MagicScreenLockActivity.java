package com.app.magic;

import com.ixnotix.applock.BaseActivity;

public class MagicScreenLockActivity extends BaseActivity {}
