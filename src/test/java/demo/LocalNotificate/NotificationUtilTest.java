/*
 * Tests NotificationUtil's scheduling of local notifications through AlarmManager and their
 * delivery through AlarmService, using Robolectric's alarm and notification shadows. A fired alarm
 * only records a started service, so the test resolves that Intent and builds and starts the
 * service by hand. The second test moves the default time zone so that scheduled times can be
 * checked against a known local clock.
 */
package demo.LocalNotificate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import demo.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class NotificationUtilTest {
    private static final long MINUTE = 60 * 1000L;
    private static final long DAY = 24 * 60 * MINUTE;

    private MainActivity activity;
    private ShadowAlarmManager alarms;
    private NotificationManager notifications;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        alarms = shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE));
        notifications = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @Test
    public void aFiredAlarmShowsTheNotificationAndClearingCancelsThemAll() {
        // 7 is the notification id, as getNotification(7) shows; each call schedules two alarms,
        // which the second test finds at 10:13 and 22:13 local time.
        NotificationUtil.initNotificate(activity, 7, "Evolving Land", "Daily", "Your land has grown!");
        assertEquals(2, alarms.getScheduledAlarms().size());
        alarms.fireAlarm(alarms.getScheduledAlarms().get(0));
        Intent fired = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        // Resolving the fired Intent proves that it targets AlarmService.
        assertEquals(AlarmService.class.getName(),
                activity.getPackageManager().resolveService(fired, 0).serviceInfo.name);
        // startCommand(0, 1) passes flags 0 and startId 1, running the service's start handling,
        // which posts the notification.
        Robolectric.buildService(AlarmService.class, fired).create().startCommand(0, 1);

        Notification notification = shadowOf(notifications).getNotification(7);
        assertEquals(com.happygames.evolvingland.R.mipmap.ic_launcher, notification.getSmallIcon().getResId());
        assertEquals("Evolving Land", shadowOf(notification).getContentTitle());
        assertEquals("Your land has grown!", shadowOf(notification).getContentText());
        assertEquals(MainActivity.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());

        // One call both cancels the posted notifications and removes the pending alarms.
        NotificationUtil.clearAllNotifyMsg(activity);
        assertEquals(0, notifications.getActiveNotifications().length);
        assertTrue(alarms.getScheduledAlarms().isEmpty());

        // a later schedule's alarm posts its own text, though its alarm ids start at 1 again
        NotificationUtil.initNotificate(activity, 8, "Evolving Land", "Weekly", "Your castle is ready!");
        alarms.fireAlarm(alarms.getScheduledAlarms().get(0));
        Robolectric.buildService(AlarmService.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService())
                .create().startCommand(0, 1);
        assertEquals("Your castle is ready!",
                shadowOf(notifications.getActiveNotifications()[0].getNotification()).getContentText());
    }

    @Test
    public void anHourThatHasPassedIsScheduledForTheNextDay() {
        TimeZone saved = TimeZone.getDefault();
        try {
            // a time zone where it is 10:40 now: 10:13 has passed today, 22:13 has not
            long now = Calendar.getInstance().getTimeInMillis();
            // The offset makes local time exactly 10:40 at now: at 03:00 UTC it is 7h40m, and at
            // 20:00 UTC it is 14h40m, which the next line turns into -9h20m so the offset stays
            // within half a day.
            long offset = Math.floorMod(10 * 60 * MINUTE + 40 * MINUTE - now, DAY);
            TimeZone.setDefault(new SimpleTimeZone((int) (offset > DAY / 2 ? offset - DAY : offset), "test"));
            NotificationUtil.initNotificate(activity, 7, "Evolving Land", "Daily", "Your land has grown!");
            List<Long> inMinutes = new ArrayList<>();
            for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
                // Worked: 22:13 minus 10:40 is 11h33m, or 693 minutes; 10:13 tomorrow is 23h33m,
                // or 1413. Rounding absorbs stray milliseconds.
                inMinutes.add(Math.round((alarm.getTriggerAtMs() - now) / (double) MINUTE));
            }
            // 22:13 today, 10:13 tomorrow
            assertEquals("[693, 1413]", inMinutes.toString());
        } finally {
            // Restores the zone so that later tests in the same JVM keep real local times.
            TimeZone.setDefault(saved);
        }
    }
}
