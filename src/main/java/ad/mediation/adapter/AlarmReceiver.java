/*
 * Schedules one-shot wake-up alarms per service id and, when one fires, tells that id's ad slot
 * its countdown has ended. The single lazily built instance registers itself for the custom
 * broadcast action in its constructor, so the first getInstance call must come after SdkContext
 * already holds the application. scheduleAlarm packs the service id into a broadcast
 * PendingIntent, and onReceive reads it back and runs the slot's onTimeUp on an async thread
 * instead of the receiver's thread.
 */
package ad.mediation.adapter;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import b.a.ab.BusinessThreadExecutorProxy;

public class AlarmReceiver extends BroadcastReceiver {

    /**
     * Volatile so the double-checked locking in getInstance never hands out a half-built receiver.
     */
    private static volatile AlarmReceiver instance;

    public static AlarmReceiver getInstance() {
        if (null == instance) {
            synchronized (AlarmReceiver.class) {
                if (null == instance) {
                    instance = new AlarmReceiver();
                }
            }
        }
        return instance;
    }

    private final Object LOCK = new Object();

    private Context context;

    private AlarmManager alarmManager;

    private AlarmReceiver() {
        context = SdkContext.getInstance().getApplication();
        alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("action.treasure.box");
        // Registering on the application context keeps the receiver alive for the whole process,
        // independent of any activity.
        context.registerReceiver(this, intentFilter);
    }

    public void scheduleAlarm(long ms, int serviceId) {
        synchronized (LOCK) {
            // A zero or negative delay schedules nothing and logs nothing, so an alarm already set
            // for this id stays as it was.
            if (ms > 0) {
                Intent intent = new Intent("action.treasure.box");
                intent.putExtra("serviceId", serviceId);
                // The service id is the request code, so each id gets its own PendingIntent;
                // scheduling the same id again reuses it, FLAG_UPDATE_CURRENT refreshes its extras
                // and AlarmManager.set replaces the earlier alarm.
                PendingIntent pendingIntent = PendingIntent
                        .getBroadcast(context, serviceId, intent,
                                PendingIntent.FLAG_UPDATE_CURRENT);
                //设置pending intent并开启定时器
                alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + ms, pendingIntent);
                // Integer division truncates: 90500 ms logs as "90s".
                LogUtil.verbose("alarm is start,triggerMin = " + ms / 1000 + "s,serviceId = " + serviceId);
            }
        }
    }

    @Override
    public void onReceive(Context ctx, Intent intent) {
        String action = intent.getAction();
        // A broadcast without the extra falls back to id 0.
        final int serviceId = intent.getIntExtra("serviceId", 0);
        LogUtil.verbose("alarm is time up,serviceId = " + serviceId);
        if (action != null && action.equals("action.treasure.box")) {
            //时间到通知倒计时结束
            BusinessThreadExecutorProxy.runOnAsyncThread(new Runnable() {
                @Override
                public void run() {
                    AdSlotRegistry.getInstance().getSlot(serviceId).onTimeUp();
                }
            });
        }
    }
}
