package com.ixnotix.applock;

public class CreatePasswordActivity extends BaseActivity {}
