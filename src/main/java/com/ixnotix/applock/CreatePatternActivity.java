package com.ixnotix.applock;

public class CreatePatternActivity extends BaseActivity {}
