// Stand-in for the mPaaS framework's micro application (ActivityApplication): started by app id
// through MicroApplicationContext.startApp, which drives these lifecycle calls.
package com.alipay.mobile.framework.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;

import java.lang.ref.WeakReference;

public abstract class ActivityApplication {
    private String mAppId;
    private String mSourceId;

    protected abstract void onCreate(Bundle params);

    protected abstract void onStart();

    protected abstract void onStop();

    protected abstract void onDestroy(Bundle params);

    protected abstract void onRestart(Bundle params);

    /** The activity the app opens on start, or null for an app without a screen of its own. */
    public abstract String getEntryClassName();

    public MicroApplicationContext getMicroApplicationContext() {
        return LauncherApplicationAgent.getInstance().getMicroApplicationContext();
    }

    /** The activity on top, or null when there is none. */
    public Activity getTopActivity() {
        WeakReference<Activity> top = getMicroApplicationContext().getTopActivity();
        return top != null ? top.get() : null;
    }

    public void destroy(Bundle params) {
        getMicroApplicationContext().finishApp(mSourceId, mAppId, params);
    }

    /** Called by the context when the app starts. */
    public final void create(String sourceId, String appId, Bundle params) {
        mSourceId = sourceId;
        mAppId = appId;
        onCreate(params);
        String entry = getEntryClassName();
        if (entry != null) {
            getMicroApplicationContext().startActivity(this,
                    new Intent().setClassName(getMicroApplicationContext().getApplicationContext(), entry));
        }
        onStart();
    }

    /** Called by the context when the running app is started again. */
    public final void restart(Bundle params) {
        onRestart(params);
    }

    /** Called by the context when the app is finished. */
    public final void finish(Bundle params) {
        onStop();
        onDestroy(params);
    }
}
