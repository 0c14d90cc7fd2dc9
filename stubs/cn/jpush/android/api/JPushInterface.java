// Stand-in for JPush (push service, not rebuilt): nothing is pushed. A local notification is an
// alarm of Android's AlarmManager at its broadcast time, under its notification id.
package cn.jpush.android.api;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import cn.jpush.android.data.JPushLocalNotification;

public class JPushInterface {
    private static final String TAG = "JPush";
    private static final String ACTION_LOCAL_NOTIFICATION = "cn.jpush.android.LOCAL_NOTIFICATION";

    public static void setDebugMode(boolean debugMode) {
        Log.i(TAG, "setDebugMode " + debugMode);
    }

    /**
     * This init only logs the package name, whereas JPush's own init starts its push service.
     */
    public static void init(Context context) {
        Log.i(TAG, "init " + context.getPackageName());
    }

    public static void addLocalNotification(Context context, JPushLocalNotification notification) {
        Intent intent = new Intent(ACTION_LOCAL_NOTIFICATION).setPackage(context.getPackageName())
                .putExtra("title", notification.getTitle())
                .putExtra("content", notification.getContent());
        alarmManager(context).set(AlarmManager.RTC_WAKEUP, notification.getBroadcastTime(),
                pendingIntent(context, notification.getNotificationId(), intent));
    }

    public static void removeLocalNotification(Context context, long notificationId) {
        Intent intent = new Intent(ACTION_LOCAL_NOTIFICATION).setPackage(context.getPackageName());
        alarmManager(context).cancel(pendingIntent(context, notificationId, intent));
    }

    private static AlarmManager alarmManager(Context context) {
        return (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
    }

    private static PendingIntent pendingIntent(Context context, long notificationId, Intent intent) {
        return PendingIntent.getBroadcast(context, (int) notificationId, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }
}
