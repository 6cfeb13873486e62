/*
 * Static entry point to the customer-service chat. init hands the app key and options to
 * UnicornManager. openServiceActivity starts the chat screen with the title and consult source.
 * The remaining calls forward to the manager instance behind an isInitialized check.
 */
package com.qiyukf.unicorn.api;

import android.content.Context;
import android.content.Intent;

import com.qiyukf.unicorn.UnicornManager;
import com.qiyukf.unicorn.ui.activity.ServiceMessageActivity;

/**
 * 七鱼客服入口
 */
public final class Unicorn {

    /** Starts the chat: call once where the app starts. */
    public static boolean init(Context context, String appKey, YSFOptions options) {
        return UnicornManager.init(context, appKey, options);
    }

    public static boolean isServiceAvailable() {
        return UnicornManager.isInitialized();
    }

    public static void openServiceActivity(Context context, String title, ConsultSource source) {
        // The title and source travel as intent extras; ConsultSource is Serializable, so it can
        // be put directly.
        Intent intent = new Intent(context, ServiceMessageActivity.class);
        intent.putExtra(ServiceMessageActivity.EXTRA_TITLE, title);
        intent.putExtra(ServiceMessageActivity.EXTRA_SOURCE, source);
        // Starting an activity from a context that is not an Activity, such as the Application,
        // requires FLAG_ACTIVITY_NEW_TASK, because there is no current task to join.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    // Before init there is no chat yet: the calls below have nothing to act on.

    public static void setUserInfo(YSFUserInfo userInfo) {
        if (UnicornManager.isInitialized()) {
            UnicornManager.getInstance().setUserInfo(userInfo);
        }
    }

    public static void clearCache() {
        if (UnicornManager.isInitialized()) {
            UnicornManager.getInstance().clearCache();
        }
    }

    public static void addUnreadCountChangeListener(UnreadCountChangeListener listener, boolean add) {
        if (UnicornManager.isInitialized()) {
            UnicornManager.getInstance().addUnreadCountChangeListener(listener, add);
        }
    }
}
