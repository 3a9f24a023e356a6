/*
 * Turns NotifyObjects into scheduled alarms and, when those alarms fire, into posted
 * notifications. initNotificate builds one object with two daily times and passes it to
 * notifyByAlarm. notifyByAlarm sets one alarm per time, numbered 1..n, and stores n in shared
 * preferences. AlarmService later calls notifyByAlarmByReceiver, which goes through notifyMsg to
 * post a notification whose id is the object's type. clearAllNotifyMsg removes shown notifications
 * and cancels alarms 1..n using the stored n.
 */
package demo.LocalNotificate;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.happygames.evolvingland.R;

import java.io.IOException;
import java.io.Serializable;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class NotificationUtil {
    private static final String TAG = "NotificationUtil";

    /**
     * 异步方式通知消息
     *
     * @param context
     * @param noties
     */
    public static void notifyByAlarm(Context context ,Map<Integer, NotifyObject> noties){

        // Ids restart at 1 on each call, so a second call registers over the first call's alarms
        // for every id the two share.
        int alarmId = 0;
        for (Integer i : noties.keySet()) {
            if(!noties.containsKey(i)){
                break;
            }
            NotifyObject notify = noties.get(i);
            // A null value ends the whole loop, not just this entry, so later entries get no
            // alarms.
            if(notify == null){
                break;
            }
            // When times is non-empty, each positive time gets its own alarm and firstTime is
            // ignored. When times is empty, firstTime alone is used if it is positive.
            if(notify.times.size() > 0){
                for (Long time: notify.times) {
                    if(time > 0) {
                        try {
                            Map<String ,Serializable> param = new HashMap<String,Serializable>();
                            param.put("KEY_NOTIFY_ID", notify.type);
                            // The whole object travels as the KEY_NOTIFY extra, which AlarmService
                            // turns back into an object with NotifyObject.from.
                            param.put("KEY_NOTIFY",NotifyObject.to(notify));
                            // Incremented before use, so the first alarm gets id 1. For example,
                            // two times give ids 1 and 2, and 2 is stored as the max.
                            alarmId++;
                            AlarmTimer.setAlarmTimer(context, alarmId, time, "TIMER_ACTION", param);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }else{
                if(notify.firstTime > 0){
                    try {
                        Map<String ,Serializable> param = new HashMap<String,Serializable>();
                        param.put("KEY_NOTIFY_ID", notify.type);
                        param.put("KEY_NOTIFY",NotifyObject.to(notify));
                        alarmId++;
                        AlarmTimer.setAlarmTimer(context, alarmId, notify.firstTime, "TIMER_ACTION", param);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        // commit writes synchronously, so the max id is saved before the method returns.
        SharedPreferences sharedPreferences = context.getSharedPreferences("SHARE_PREFERENCE_NOTIFICATION", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt("KEY_MAX_ALARM_ID", alarmId);
        editor.commit();
    }

    /**
     * 同步方式通知消息,由系统自动调用,不需要外部调用.
     *
     * @param context
     * @param noty
     */
    public static void notifyByAlarmByReceiver(Context context, NotifyObject noty) {
        if(context == null || noty == null) {
            return;
        }
        NotificationManager manger = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The type is the notification id, so a newer notification of the same type replaces one
        // still on screen. The current time is passed only so the laterTime check succeeds.
        notifyMsg(context, noty,noty.type, System.currentTimeMillis(), manger);
    }

    private static void notifyMsg(Context context, NotifyObject noty, int nid, long laterTime, NotificationManager _mNotificationManager) {

        if(context == null || noty == null) {
            return;
        }
        if (null == _mNotificationManager)
            _mNotificationManager = (NotificationManager) context.getSystemService(android.content.Context.NOTIFICATION_SERVICE);
        // A laterTime of zero or less posts nothing.
        if (laterTime <= 0) return;

        // Tapping the notification opens the activity class recorded when the object was built.
        // param is added as the "param" extra only when it holds non-blank text.
        Intent notificationIntent = new Intent(context, noty.activityClass);
        if(noty.param != null &&noty.param.trim().length() > 0) {
            notificationIntent.putExtra("param", noty.param);
        }
        Notification notification = null;
        // nid is also the request code, so each type keeps its own PendingIntent.
        // FLAG_UPDATE_CURRENT refreshes the extras when a type repeats.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, nid, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        System.out.println(26);
        // Chooses a builder by API level: 26+ needs a channel, 23–25 use the support-library
        // builder, and 16–22 the platform builder. Below 16 the notification stays null and
        // nothing is posted.
        if(Build.VERSION.SDK_INT >= 26) {
            //android 8.0 以上
            String id = "my_channel_01";
            String name="notice";
            String description="just show notice";
            int importance= NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel mChannel = new NotificationChannel(id, name, importance);
            mChannel.setDescription(description);
            // 设置通知出现时的闪灯（如果 android 设备支持的话）
            mChannel.enableLights(true);
            mChannel.setLightColor(Color.GREEN);
            // 设置通知出现时的震动（如果 android 设备支持的话）
            mChannel.enableVibration(true);
            mChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
            // Creating a channel whose id already exists is allowed and keeps the settings the
            // user changed, so this can run on every notification.
            _mNotificationManager.createNotificationChannel(mChannel);

            Notification.Builder builder = new Notification.Builder(context, id);
            builder.setAutoCancel(true).
                    setContentIntent(pendingIntent).
                    setContentTitle(noty.title).
                    setContentText(noty.content).
                    setOngoing(false).
                    setSmallIcon(noty.icon);

            // subText is set only when it is non-blank, the same on all three paths.
            if (null!=noty.subText && noty.subText.trim().length() > 0) builder.setSubText(noty.subText);
            notification = builder.build();
        } else if(Build.VERSION.SDK_INT >= 23) {
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
            builder.setContentTitle(noty.title)
                    .setContentText(noty.content)
                    .setSmallIcon(noty.icon)
                    .setContentIntent(pendingIntent)
                    .setAutoCancel(true)
                    .setOngoing(false)
                    .setWhen(System.currentTimeMillis());
            if (null!=noty.subText && noty.subText.trim().length() > 0) builder.setSubText(noty.subText);
            notification = builder.build();
        }else if(Build.VERSION.SDK_INT >= 16 && Build.VERSION.SDK_INT <= 22) {
            Notification.Builder builder = new Notification.Builder(context);
            builder.setAutoCancel(true).
                    setContentIntent(pendingIntent).
                    setContentTitle(noty.title).
                    setContentText(noty.content).
                    setOngoing(false).
                    setSmallIcon(noty.icon).
                    setWhen(System.currentTimeMillis());
            if (null!=noty.subText && noty.subText.trim().length() > 0) builder.setSubText(noty.subText);
            notification = builder.build();
        }
        if (null!=notification) _mNotificationManager.notify(nid, notification);
    }

    public static void clearAllNotifyMsg(Context context){

        try {
            NotificationManager manger = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
            // cancelAll removes every notification this app has posted, not only those raised by
            // alarms.
            manger.cancelAll();
            SharedPreferences sharedPreferences = context.getSharedPreferences("SHARE_PREFERENCE_NOTIFICATION", Context.MODE_PRIVATE);
            int maxalarmId = sharedPreferences.getInt("KEY_MAX_ALARM_ID", 0);
            // Ids run from 1 to the max, matching the numbering in notifyByAlarm. When no value is
            // saved, the default 0 means nothing is cancelled.
            for (int i = 1; i <= maxalarmId; i++) {
                AlarmTimer.cancelAlarmTimer(context, "TIMER_ACTION", i);
            }
            sharedPreferences.edit().remove("KEY_MAX_ALARM_ID").commit();
        }catch (Exception e){
            Log.e(TAG ,"取消通知失败" , e);
        }
    }

    /**
     *
     * @param activity
     * @param type  通知类型
     * @param title  标题
     * @param subText
     * @param content 内容
     */
    public static void initNotificate(Activity activity, int type, String title, String subText, String content) {
        Map<Integer, NotifyObject> notifyMap = new HashMap();

        NotifyObject no = makeNotificateObj(activity, type,title, subText, content);
        // Two daily slots, at 10:13 and 22:13, since getNextTimeAt fixes the minute at 13. Each
        // slot becomes its own alarm.
        no.times.add(getNextTimeAt(10));
        no.times.add(getNextTimeAt(22));

        // Keyed by type, so the map holds just this one object.
        notifyMap.put(no.type, no);
        NotificationUtil.notifyByAlarm(activity, notifyMap);
    }

    private static NotifyObject makeNotificateObj(Activity activity, int _type, String _title, String _subText, String _content) {
        NotifyObject no = new NotifyObject();
        no.type = _type;
        no.title = _title;
        no.subText= _subText;
        no.content= _content;
        // The calling activity's class becomes the target opened when the notification is tapped.
        no.activityClass = activity.getClass();
        no.icon = R.mipmap.ic_launcher;
        return no;
    }

    //指定钟点(hour:13)的时间,若当前钟点已过则取明天
    private static Long getNextTimeAt(int hour){
        Calendar calendar = Calendar.getInstance();

        // Moves to tomorrow when the hour has passed, or when it is that hour and minute 13 has
        // been reached. For example, at 22:20 an hour of 10 gives tomorrow 10:13 and an hour of 22
        // gives tomorrow 22:13. At 09:00 both fall today.
        if(calendar.get(Calendar.HOUR_OF_DAY) - hour > 0 || calendar.get(Calendar.HOUR_OF_DAY) == hour && calendar.get(Calendar.MINUTE) >= 13){
            calendar.add(Calendar.DAY_OF_YEAR, 1);
        }else {
            calendar.add(Calendar.DAY_OF_YEAR, 0);
        }
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        // Seconds and milliseconds are zeroed so the trigger lands exactly on the minute.
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MINUTE, 13);
        calendar.set(Calendar.MILLISECOND, 0);

        return calendar.getTimeInMillis();
    }
}
