// Stand-in for the mPaaS framework's micro-application context (MicroApplicationContext): the
// host's registry of services and micro applications, and its view of the activities (the top
// one is tracked through the application's activity lifecycle callbacks).
package com.alipay.mobile.framework;

import android.app.Activity;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.alipay.mobile.framework.app.ActivityApplication;
import com.alipay.mobile.framework.app.AppLoadException;
import com.alipay.mobile.framework.service.common.DiskCacheService;
import com.alipay.mobile.framework.service.common.GenericMemCacheService;
import com.alipay.mobile.framework.service.common.ImageLoaderService;
import com.alipay.mobile.framework.service.common.RpcService;
import com.alipay.mobile.framework.service.common.TaskScheduleService;
import com.alipay.mobile.framework.service.ext.ExternalService;
import com.alipay.mobile.rome.longlinkservice.LongLinkSyncService;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MicroApplicationContext implements Application.ActivityLifecycleCallbacks {
    private final Application mApplication;
    /** The host's own services, by interface name. */
    private final Map<String, Object> mServices = new HashMap<String, Object>();
    /** Registered external services (interface name to class name), created on first lookup. */
    private final Map<String, String> mExtServiceClasses = new HashMap<String, String>();
    private final Map<String, ExternalService> mExtServices = new HashMap<String, ExternalService>();
    /** Registered micro applications (app id to class name) and the running ones. */
    private final Map<String, String> mAppClasses = new HashMap<String, String>();
    private final LinkedHashMap<String, ActivityApplication> mRunningApps = new LinkedHashMap<String, ActivityApplication>();
    private final List<WeakReference<Activity>> mActivities = new ArrayList<WeakReference<Activity>>();
    private WeakReference<Activity> mTopActivity;
    private int mStartedActivities;
    private ProgressDialog mProgressDialog;

    MicroApplicationContext(Application application) {
        mApplication = application;
        mServices.put(TaskScheduleService.class.getName(), new TaskScheduleService());
        mServices.put(DiskCacheService.class.getName(), new DiskCacheService());
        mServices.put(GenericMemCacheService.class.getName(), new GenericMemCacheService());
        mServices.put(RpcService.class.getName(), new RpcService(application));
        mServices.put(ImageLoaderService.class.getName(), new ImageLoaderService());
        mExtServiceClasses.put(LongLinkSyncService.class.getName(), LongLinkSyncService.class.getName());
    }

    /** Registers a bundle's external services and micro applications. */
    public synchronized void register(BaseMetaInfo metaInfo) {
        mExtServiceClasses.putAll(metaInfo.services);
        mAppClasses.putAll(metaInfo.applications);
    }

    /** Registers a service object that a bundle made itself, under its interface name. */
    public synchronized <T> boolean registerService(String name, T service) {
        mServices.put(name, service);
        return true;
    }

    public Application getApplicationContext() {
        return mApplication;
    }

    /** A host service or, failing that, an external service registered under the name. */
    @SuppressWarnings("unchecked")
    public <T> T findServiceByInterface(String name) {
        Object service = mServices.get(name);
        if (service == null) {
            service = getExtServiceByInterface(name);
        }
        return (T) service;
    }

    /** The external service registered under the interface name, created on first use; or null. */
    public synchronized ExternalService getExtServiceByInterface(String name) {
        ExternalService service = mExtServices.get(name);
        if (service == null && mExtServiceClasses.containsKey(name)) {
            try {
                service = (ExternalService) Class.forName(mExtServiceClasses.get(name)).newInstance();
            } catch (Exception e) {
                return null;
            }
            mExtServices.put(name, service);
            service.create(null);
        }
        return service;
    }

    /** Starts the micro application of that id, or restarts it when it is running. */
    public void startApp(String sourceAppId, String appId, Bundle params) throws AppLoadException {
        ActivityApplication app = mRunningApps.get(appId);
        if (app != null) {
            app.restart(params);
            return;
        }
        String className = mAppClasses.get(appId);
        if (className == null) {
            throw new AppLoadException("app " + appId + " is not registered");
        }
        try {
            app = (ActivityApplication) Class.forName(className).newInstance();
        } catch (Exception e) {
            throw new AppLoadException("app " + appId + " can't be created: " + e);
        }
        mRunningApps.put(appId, app);
        app.create(sourceAppId, appId, params);
    }

    /** Stops and destroys the running micro application of that id. */
    public void finishApp(String sourceAppId, String appId, Bundle params) {
        ActivityApplication app = mRunningApps.remove(appId);
        if (app != null) {
            app.finish(params);
        }
    }

    /** The micro application started last that is still running, or null. */
    public ActivityApplication findTopRunningApp() {
        ActivityApplication top = null;
        for (ActivityApplication app : mRunningApps.values()) {
            top = app;
        }
        return top;
    }

    public void startActivity(ActivityApplication app, Intent intent) {
        Activity top = mTopActivity != null ? mTopActivity.get() : null;
        if (top != null) {
            top.startActivity(intent);
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mApplication.startActivity(intent);
        }
    }

    public void startActivity(ActivityApplication app, String className) {
        startActivity(app, new Intent().setClassName(mApplication, className));
    }

    /** Starts an activity outside the framework's apps (another package's). */
    public void startExtActivity(ActivityApplication app, Intent intent) {
        startActivity(app, intent);
    }

    public WeakReference<Activity> getTopActivity() {
        return mTopActivity;
    }

    public void Toast(String text, int duration) {
        Toast.makeText(mApplication, text, duration).show();
    }

    public void showProgressDialog(String message) {
        showProgressDialog(message, true, null);
    }

    public void showProgressDialog(String message, boolean cancelable, DialogInterface.OnCancelListener listener) {
        Activity top = mTopActivity != null ? mTopActivity.get() : null;
        if (top == null) {
            return;
        }
        dismissProgressDialog();
        mProgressDialog = ProgressDialog.show(top, null, message, true, cancelable, listener);
    }

    public void dismissProgressDialog() {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
    }

    /** Leaves the app: every micro application is finished and every activity closed. */
    public void exit() {
        for (String appId : new ArrayList<String>(mRunningApps.keySet())) {
            finishApp(null, appId, null);
        }
        for (WeakReference<Activity> ref : new ArrayList<WeakReference<Activity>>(mActivities)) {
            Activity activity = ref.get();
            if (activity != null && !activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        mActivities.add(new WeakReference<Activity>(activity));
        mTopActivity = new WeakReference<Activity>(activity);
    }

    /** Whether no activity of the app is started (shown). */
    public boolean isInBackground() {
        return mStartedActivities == 0;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        mStartedActivities++;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        mTopActivity = new WeakReference<Activity>(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        mStartedActivities--;
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        for (int i = mActivities.size() - 1; i >= 0; i--) {
            Activity a = mActivities.get(i).get();
            if (a == null || a == activity) {
                mActivities.remove(i);
            }
        }
        if (mTopActivity != null && mTopActivity.get() == activity) {
            mTopActivity = null;
            for (WeakReference<Activity> ref : mActivities) {
                if (ref.get() != null) {
                    mTopActivity = ref;
                }
            }
        }
    }
}
