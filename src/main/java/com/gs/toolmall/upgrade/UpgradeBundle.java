/*
 * Entry points for the app-upgrade check, backed by one lazily created UpgradeServiceApi and
 * executor kept in LazyLoader. checkNewVersion passes the launcher icon to the service on the
 * calling thread. checkHasNewVersion runs the blocking check on a background thread and posts the
 * result back to the UI thread as a toast.
 */
package com.gs.toolmall.upgrade;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Build;
import android.view.View;

import com.gs.toolmall.R;
import com.gs.toolmall.util.ToastFactory;

import java.lang.ref.WeakReference;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * the facade of apk auto-upgrade
 */
public class UpgradeBundle {

    /**
     * Check for news versions
     * @param activity host activity
     */
    public static void checkNewVersion(Activity activity) {
        UpgradeServiceApi api = LazyLoader.API;

        Resources resources = activity.getResources();
        // The getDrawable overload taking a Theme exists only from API 21, so older releases use
        // the one-argument form to load the same launcher icon.
        if (Build.VERSION.SDK_INT >= 21){
            api.checkNewVersion(activity, resources.getDrawable(R.mipmap.ic_launcher, null));
        } else {
            api.checkNewVersion(activity, resources.getDrawable(R.mipmap.ic_launcher));
        }
    }



    /**
     * checks in the background whether there is a new version and shows the result as a toast
     *
     * @param activity host activity
     * @param disPlay view whose context shows the toast
     */
    public static void checkHasNewVersion(Activity activity, View disPlay) {
        // Weak references let the activity and view be collected while the check runs. Both are
        // tested before and after the blocking call, so a closed screen gets no toast.
        final WeakReference<Activity> wActivity = new WeakReference<Activity>(activity);
        final WeakReference<View> wView = new WeakReference<View>(disPlay);
        LazyLoader.CHECK_HAS_NEW_VERSION_EXECUTOR.execute(new Runnable() {
            @Override public void run() {
                if (wActivity.get() == null || wView.get() == null) {
                    return;
                }

                UpgradeServiceApi api = LazyLoader.API;
                final int upgradeConstant = api.checkHasNewVersion();
                if (wActivity.get() == null || wView.get() == null) {
                    return;
                }
                wActivity.get().runOnUiThread(new Runnable() {
                    @Override public void run() {
                        showVersionConstantSnackBar(wView.get(), upgradeConstant);
                    }
                });
            }
        });
    }

    private static void showVersionConstantSnackBar(View disPlay, int upgradeConstant) {
        String msg = "unknow";
        // Codes 1 to 3 map to fixed texts, and any other value keeps the fallback message. The
        // result is shown as a toast.
        switch (upgradeConstant) {
            case UpgradeServiceApi.UpgradeConstants.HAS_NEW_VERSION: {
                msg = "There is a newer version Apk in the back-end";
                break;
            }
            case UpgradeServiceApi.UpgradeConstants.HAS_NO_NEW_VERSION: {
                msg = "There is no newer version Apk in the back-end";
                break;
            }
            case UpgradeServiceApi.UpgradeConstants.HAS_SOME_ERROR: {
                msg = "there are errors in the upgrade-request(rpc exception、dirty data、etc)";
                break;
            }
        }
        ToastFactory.showToast(disPlay.getContext(),msg);
    }

    /**
     * Holder class: the JVM creates these fields only on the first access to it, without explicit
     * locking.
     */
    private static class LazyLoader {
        static final UpgradeServiceApi API = UpgradeServiceApi.create();
        /**
         * This pool has one worker and a zero-capacity queue. A check submitted while another runs
         * cannot be handed off and is silently dropped by DiscardPolicy, so at most one check runs
         * at a time. The core-thread timeout set below lets the idle worker exit after 5 seconds.
         */
        static final ExecutorService CHECK_HAS_NEW_VERSION_EXECUTOR =
            new ThreadPoolExecutor(1, 1, 5L, TimeUnit.SECONDS, new SynchronousQueue<Runnable>(true),
                new ThreadPoolExecutor.DiscardPolicy());

        static {
            ((ThreadPoolExecutor) CHECK_HAS_NEW_VERSION_EXECUTOR).allowCoreThreadTimeOut(true);
        }

        private LazyLoader() {
        }
    }
}
