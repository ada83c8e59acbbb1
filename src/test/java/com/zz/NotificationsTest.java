/*
 * registerLocalNotification takes a JSON object with key, title, message, time and an optional
 * repeat; each test reads the resulting alarms from the shadow AlarmManager and recovers the
 * Intent behind each alarm's PendingIntent. AlarmReceiver is then driven directly with such an
 * Intent to check the notification it posts, and the cancel commands are checked against both
 * alarms and notifications.
 */
package com.zz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import java.util.List;

import org.cocos2dx.javascript.AppActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowNotificationManager;

/** Local notifications, from doCall to the alarm and from the alarm to the notification. */
@RunWith(RobolectricTestRunner.class)
public class NotificationsTest {
    private AppActivity activity;

    @Before
    public void launch() {
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
    }

    private List<ScheduledAlarm> alarms() {
        return shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms();
    }

    private static Intent intentOf(ScheduledAlarm alarm) {
        // The Intent saved in the alarm's PendingIntent, which carries the notification's extras.
        return shadowOf(alarm.operation).getSavedIntent();
    }

    private ShadowNotificationManager notifications() {
        return shadowOf((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE));
    }

    @Test
    public void registerSetsTheAlarmAtTheGivenTime() {
        JavaBridge.doCall("registerLocalNotification",
                "{\"key\":7,\"title\":\"T\",\"message\":\"M\",\"time\":123456}", "");
        assertEquals(1, alarms().size());
        ScheduledAlarm alarm = alarms().get(0);
        // time is used unchanged as the absolute trigger time, and an interval of 0 marks a
        // one-off alarm.
        assertEquals(123456, alarm.triggerAtTime);
        assertEquals(0, alarm.interval);
        assertEquals("T", intentOf(alarm).getStringExtra("title"));
        assertEquals("M", intentOf(alarm).getStringExtra("message"));
        assertEquals(7, intentOf(alarm).getIntExtra("key", 0));
    }

    @Test
    public void repeatKeepsTheGivenTimeAndRepeatsEveryInterval() {
        JavaBridge.doCall("registerLocalNotification", "{\"key\":7,\"time\":123456,\"repeat\":\"day\"}", "");
        assertEquals(1, alarms().size());
        assertEquals(123456, alarms().get(0).triggerAtTime);
        // A repeat of day maps to AlarmManager.INTERVAL_DAY, while the first trigger stays at the
        // given time.
        assertEquals(AlarmManager.INTERVAL_DAY, alarms().get(0).interval);
    }

    @Test
    public void cancelRemovesOnlyThatKeysAlarm() {
        JavaBridge.doCall("registerLocalNotification", "{\"key\":7,\"time\":1000}", "");
        JavaBridge.doCall("registerLocalNotification", "{\"key\":8,\"time\":2000}", "");
        JavaBridge.doCall("cancelLocalNotification", "{\"key\":7}", "");
        // Only key 7's alarm goes, so alarms for different keys must be kept apart and the one for
        // the same key matched.
        assertEquals(1, alarms().size());
        assertEquals(8, intentOf(alarms().get(0)).getIntExtra("key", 0));
    }

    @Test
    public void invalidJsonSchedulesNothing() {
        // Invalid JSON answers an empty string and sets no alarm.
        assertEquals("", JavaBridge.doCall("registerLocalNotification", "not json", ""));
        assertTrue(alarms().isEmpty());
    }

    @Test
    public void alarmPostsTheNotificationThatOpensTheGame() {
        Intent alarm = new Intent(activity, AlarmReceiver.class)
                .putExtra("title", "T").putExtra("message", "M").putExtra("key", 7);
        new AlarmReceiver().onReceive(activity, alarm);
        // An Intent without any extras must be handled as well.
        new AlarmReceiver().onReceive(activity, new Intent(activity, AlarmReceiver.class));

        // The key extra becomes the notification id.
        Notification notification = notifications().getNotification(7);
        assertEquals("T", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("M", notification.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(AppActivity.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
        // A missing key falls back to id 1, and the missing title stays null.
        assertNull(notifications().getNotification(1).extras.getString(Notification.EXTRA_TITLE));

        JavaBridge.doCall("cancelAllLocalNotifications", "", "");
        // cancelAllLocalNotifications clears every posted notification.
        assertEquals(0, notifications().size());
    }
}
