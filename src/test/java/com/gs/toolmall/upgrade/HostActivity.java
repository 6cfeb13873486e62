package com.gs.toolmall.upgrade;

import android.app.Activity;

/** A screen of the app for the upgrade and share tests to run on (the top activity). */
public class HostActivity extends Activity {
}
