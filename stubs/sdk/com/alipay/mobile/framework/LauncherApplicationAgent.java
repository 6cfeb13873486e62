// Stand-in for the mPaaS framework's application agent (LauncherApplicationAgent): the one entry
// to the host's application context, micro-application context and bundle context. The host
// application (quinox LauncherApplication) creates it on start.
package com.alipay.mobile.framework;

import android.app.Application;

public class LauncherApplicationAgent {
    private static LauncherApplicationAgent sInstance;

    private final Application mApplication;
    private final MicroApplicationContext mMicroApplicationContext;
    private final BundleContext mBundleContext;

    public LauncherApplicationAgent(Application application) {
        mApplication = application;
        mMicroApplicationContext = new MicroApplicationContext(application);
        mBundleContext = new BundleContext(application);
        application.registerActivityLifecycleCallbacks(mMicroApplicationContext);
        sInstance = this;
    }

    public static LauncherApplicationAgent getInstance() {
        return sInstance;
    }

    public Application getApplicationContext() {
        return mApplication;
    }

    public MicroApplicationContext getMicroApplicationContext() {
        return mMicroApplicationContext;
    }

    public BundleContext getBundleContext() {
        return mBundleContext;
    }

    public Object getSystemService(String name) {
        return mApplication.getSystemService(name);
    }
}
