package com.ixnotix.applock;

public class SleepModeActivity extends BaseActivity {}
