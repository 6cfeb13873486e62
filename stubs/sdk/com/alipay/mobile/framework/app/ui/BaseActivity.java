// Stand-in for the mPaaS framework's base activity (BaseActivity): the app's screens extend it;
// the host tracks them through the application's activity lifecycle callbacks.
package com.alipay.mobile.framework.app.ui;

import android.app.Activity;

public class BaseActivity extends Activity {
}
