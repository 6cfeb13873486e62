/*
 * Builds and posts auto-cancelling notifications whose expanded view shows the full message, with
 * optional default sound and vibration, and hands out a rotating id so that only a few
 * notifications stay on screen at once.
 */
package com.gs.toolmall.push;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.support.v4.app.NotificationCompat;

public class NotificationUtil {


    // 设置notification通知
    public static void showNotificationByDefault(Context context, int notificationIcon, int notificationId,
                                     String notificationTitle, String notificationMessage, PendingIntent pendingIntent,
                                     boolean openSound, boolean openVibrate) {

        // Posting with an id that is already shown replaces that notification instead of adding
        // another.
        NotificationManager mNotifyManager = (NotificationManager) context
            .getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder mBuilder = getNotificationByBuilder(context, notificationIcon, notificationTitle,
            notificationMessage, pendingIntent, openSound, openVibrate);
        mNotifyManager.notify(notificationId, mBuilder.build());
    }

    // 创建notification
    private static NotificationCompat.Builder getNotificationByBuilder(Context context, int notificationIcon, String notificationTitle,
                                                        String notificationMessage, PendingIntent pendingIntent,
                                                        boolean openSound, boolean openVibrate) {

        // 利用NotificationCompat构造通知
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context);
        // setAutoCancel removes the notification when the user taps it, after the pending intent
        // fires.
        mBuilder.setContentTitle(notificationTitle).setContentText(notificationMessage).setSmallIcon(notificationIcon)
            .setWhen(System.currentTimeMillis()).setTicker(notificationMessage).setContentIntent(pendingIntent)
            .setAutoCancel(true);
        // BigTextStyle lets the expanded notification show the whole message instead of one
        // truncated line.
        NotificationCompat.BigTextStyle inboxStyle = new NotificationCompat.BigTextStyle();
        inboxStyle.bigText(notificationMessage);
        mBuilder.setStyle(inboxStyle);
        // setDefaults replaces the flags rather than adding to them, so both options must be
        // combined in one call; when neither is set, no defaults are applied.
        if (openSound && openVibrate) {
            mBuilder.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE);
        } else {
            if (openSound) {
                mBuilder.setDefaults(Notification.DEFAULT_SOUND);
            }
            if (openVibrate) {
                mBuilder.setDefaults(Notification.DEFAULT_VIBRATE);
            }
        }
        return mBuilder;
    }

    private static int notificationId = 0;

    public static int getNotificationId() {
        // Returns the counter modulo 5 before incrementing, giving 0, 1, 2, 3, 4, 0 and so on; the
        // sixth notification reuses id 0 and replaces the first.
        return notificationId++ % 5;
    }
}
