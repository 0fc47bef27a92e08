package com.app.intrudersphoto;

import com.ixnotix.applock.BaseActivity;

public class PhotoCaputreShowActivity extends BaseActivity {}
