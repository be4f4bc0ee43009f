package com.lordevio.activity;

import android.app.Activity;

/**
 * The base of the app's full screens.
 */
public class BaseActivity extends Activity {
}
