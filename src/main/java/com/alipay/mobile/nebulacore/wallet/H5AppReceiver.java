/*
 * Turns framework broadcasts about the app going to the background or returning to the foreground
 * into appPause or appResume events. These events go to the web content of the topmost H5 page
 * through that page's bridge.
 */
package com.alipay.mobile.nebulacore.wallet;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.h5container.service.H5Service;
import com.alipay.mobile.nebula.util.H5Log;
import com.alipay.mobile.nebula.util.H5Utils;

public class H5AppReceiver extends BroadcastReceiver {
    public static final String appPause = "appPause";
    public static final String appResume = "appResume";
    @Override
    public void onReceive(Context context, Intent intent) {
        // Broadcasts without an action have nothing to match, so they are dropped before the
        // service lookup.
        if(intent == null || intent.getAction() == null){
            return;
        }
        H5Log.d("H5AppReceiver", "onReceive:" + intent.getAction());

        // Failures in the service lookup or the bridge call are logged here rather than thrown out
        // of onReceive.
        try {
            H5Service h5Service = (H5Service)H5Utils.findServiceByInterface(H5Service.class.getName());
            if(h5Service != null){
                H5Page h5Page = h5Service.getTopH5Page();
                // Only the top page is notified; with no service or no page, the event is skipped.
                if (h5Page != null) {
                    // Actions are matched case-insensitively, and any other action sends nothing.
                    if("com.alipay.mobile.framework.USERLEAVEHINT".equalsIgnoreCase(intent.getAction())){
                        h5Page.getBridge().sendToWeb(appPause, null, null);
                    }else if("com.alipay.mobile.framework.BROUGHT_TO_FOREGROUND".equalsIgnoreCase(intent.getAction())){
                        h5Page.getBridge().sendToWeb(appResume, null, null);
                    }
                }
            }
        } catch (Throwable throwable) {
            H5Log.e("H5AppReceiver", throwable);
        }
    }
}
