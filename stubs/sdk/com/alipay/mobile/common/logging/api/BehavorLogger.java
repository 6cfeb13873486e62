// Stand-in for the mPaaS logging SDK's behaviour logger: writes each user behaviour to logcat.
package com.alipay.mobile.common.logging.api;

import android.util.Log;

import com.alipay.mobile.common.logging.api.behavor.Behavor;

public class BehavorLogger {
    private static final String TAG = "Behavor";

    public void click(Behavor behavor) {
        Log.i(TAG, "click " + behavor);
    }

    public void openPage(Behavor behavor) {
        Log.i(TAG, "openPage " + behavor);
    }

    public void event(String eventId, Behavor behavor) {
        Log.i(TAG, "event " + eventId + " " + behavor);
    }
}
