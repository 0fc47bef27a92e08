package com.ixnotix.applock;

public class CreatePinActivity extends BaseActivity {}
