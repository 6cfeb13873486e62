// Stand-in for the push SDK's trigger receiver: the events that wake the push connection reach it
// (the device's boot through the manifest; a network change, the screen turning on and the
// protect alarm through the registration that start makes), and it runs the trigger event each
// stands for on the SDK's PushManager: a SysTriggerEvent for boot, screen and protect, a
// NetTriggerEvent for a network change; start itself, the app opening the push service, runs a
// UserTriggerEvent.
package com.alipay.pushsdk.push;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.SystemClock;

import com.alipay.pushsdk.push.trigger.NetTriggerEvent;
import com.alipay.pushsdk.push.trigger.SysTriggerEvent;
import com.alipay.pushsdk.push.trigger.TriggerEvent;
import com.alipay.pushsdk.push.trigger.UserTriggerEvent;

public class TriggerReceiver extends BroadcastReceiver {
    static final String ACTION_PROTECT = "com.alipay.pushsdk.action.PROTECT";
    private static final long PROTECT_INTERVAL = AlarmManager.INTERVAL_FIFTEEN_MINUTES;
    /** The SDK's connection manager, and the application whose events it listens for. */
    private static PushManager sPushManager;
    private static Context sStartedFor;

    private static synchronized PushManager pushManager(Context context) {
        Context app = context.getApplicationContext();
        if (sPushManager == null || sPushManager.getContext() != app) {
            sPushManager = new PushManager(app);
        }
        return sPushManager;
    }

    /** The SDK's init: listens for the events (once), sets the protect alarm and opens the connection. */
    public static void start(Context context) {
        Context app = context.getApplicationContext();
        synchronized (TriggerReceiver.class) {
            if (sStartedFor != app) {
                sStartedFor = app;
                IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
                filter.addAction(Intent.ACTION_SCREEN_ON);
                filter.addAction(ACTION_PROTECT);
                app.registerReceiver(new TriggerReceiver(), filter);
                PendingIntent protect = PendingIntent.getBroadcast(app, 0,
                        new Intent(ACTION_PROTECT).setPackage(app.getPackageName()), 0);
                ((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).setInexactRepeating(AlarmManager.ELAPSED_REALTIME,
                        SystemClock.elapsedRealtime() + PROTECT_INTERVAL, PROTECT_INTERVAL, protect);
            }
        }
        run(new UserTriggerEvent(pushManager(app)), "0");
    }

    private static void run(TriggerEvent event, String trigger) {
        event.setTrigger(trigger);
        event.trackName = TriggerEvent.describeTrigger(trigger);
        event.runIfAllowed();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (Intent.ACTION_BOOT_COMPLETED.equals(action)) {
            run(new SysTriggerEvent(pushManager(context)), "11");
        } else if (Intent.ACTION_SCREEN_ON.equals(action)) {
            run(new SysTriggerEvent(pushManager(context)), "15");
        } else if (ACTION_PROTECT.equals(action)) {
            run(new SysTriggerEvent(pushManager(context)), "17");
        } else if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
            run(new NetTriggerEvent(pushManager(context)), "14");
        }
    }
}
