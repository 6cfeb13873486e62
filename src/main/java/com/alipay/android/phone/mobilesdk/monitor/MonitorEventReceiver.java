/*
 * Broadcast receiver that passes every intent it receives, unchanged, to dispatchAppLifeStatus on
 * the MonitorContextImpl given at construction.
 */
package com.alipay.android.phone.mobilesdk.monitor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class MonitorEventReceiver extends BroadcastReceiver {
	final MonitorContextImpl monitorContext;

	MonitorEventReceiver(MonitorContextImpl instance) {
		monitorContext = instance;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		monitorContext.dispatchAppLifeStatus(intent);
	}

}
