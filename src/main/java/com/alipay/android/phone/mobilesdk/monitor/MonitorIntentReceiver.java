/*
 * Broadcast receiver holding a MonitorContextImpl; each received intent goes straight to its
 * dispatchAppLifeStatus method, and the Context argument is not used.
 */
package com.alipay.android.phone.mobilesdk.monitor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class MonitorIntentReceiver extends BroadcastReceiver {
    final MonitorContextImpl monitorContext;

    MonitorIntentReceiver(MonitorContextImpl monitorContext) {
        this.monitorContext = monitorContext;
    }

    @Override
	public final void onReceive(Context context, Intent intent) {
        this.monitorContext.dispatchAppLifeStatus(intent);
    }
}
