package com.app.intrudersphoto;

import com.ixnotix.applock.BaseActivity;

public class FoolSnooperActivity extends BaseActivity {}
