package com.ixnotix.applock;

public class CreatePictureLockActivity extends BaseActivity {}
