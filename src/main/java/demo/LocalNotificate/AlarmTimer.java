/*
 * Schedules and cancels one-shot wake-up alarms that start a service inside this app. The caller's
 * requestCode identifies each alarm, so cancelAlarmTimer can find the same PendingIntent that
 * setAlarmTimer registered by passing the same filter and code.
 */
package demo.LocalNotificate;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import java.io.Serializable;
import java.util.Map;

public class AlarmTimer {

    /**
     * @param context
     * @param requestCode 作为 PendingIntent getService  requestCode, 必须来给每个Alarm设置不同的ID
     * @param triggerTime 触发的时间,如：System.currentTimeMillis()+1000*3,则三秒后触发
     */
    public static void setAlarmTimer(Context context, int requestCode, long triggerTime, String filter, Map<String, Serializable> param) {
        Intent intent = new Intent();
        intent.setAction(filter);
        // Android 5.0+ starts no service from an implicit intent: the app's own AlarmService
        intent.setPackage(context.getPackageName());
        // Each entry becomes an intent extra, and a null map simply adds none.
        if(param != null) {
            for(String key : param.keySet()) {
                intent.putExtra(key, param.get(key));
            }
        }
        // With FLAG_UPDATE_CURRENT, reusing a requestCode updates the extras of the existing
        // PendingIntent and replaces its earlier alarm. For example, codes 1 and 2 give two
        // alarms, but scheduling code 1 twice leaves only the later one.
        PendingIntent pendingIntent = PendingIntent.getService(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        // Uses the most exact API the device offers. API 23+ fires even in Doze, 21–22 registers
        // an alarm clock entry, and 19–20 uses setExact. Older versions use set, which is already
        // exact before API 19.
        if (Build.VERSION.SDK_INT >= 23) {
            alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, triggerTime, pendingIntent);
        }  else if (Build.VERSION.SDK_INT >= 21) {
            alarmManager.setAlarmClock(new AlarmManager.AlarmClockInfo(triggerTime, pendingIntent), pendingIntent);
        } else if (Build.VERSION.SDK_INT >= 19) {
            alarmManager.setExact(AlarmManager.RTC_WAKEUP, triggerTime, pendingIntent);
        } else {
            alarmManager.set(AlarmManager.RTC_WAKEUP, triggerTime, pendingIntent);
        }
    }

    /**
     * The intent must match the scheduled one on action, package and requestCode. Extras play no
     * part in PendingIntent matching, so they are not rebuilt here.
     */
    public static void cancelAlarmTimer(Context context, String filter, int requestCode) {
        Intent intent = new Intent();
        intent.setAction(filter);
        intent.setPackage(context.getPackageName());
        // Flag 0 returns the matching PendingIntent if it still exists, and cancel then removes
        // any alarm registered with it.
        PendingIntent pendingIntent = PendingIntent.getService(context, requestCode, intent, 0);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(pendingIntent);
    }

}
