package com.ixnotix.applock;

public class CreatePaintLockActivity extends BaseActivity {}
