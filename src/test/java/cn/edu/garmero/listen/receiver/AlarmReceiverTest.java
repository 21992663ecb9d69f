/*
 * Checks the whole reminder round trip by scheduling the alarm, firing it through the shadow
 * AlarmManager, and reading the notification the receiver posts under id 100. setUp moves the
 * default time zone so the local time is noon, and tearDown puts the old zone back. Both tests
 * then expect a next alarm to be scheduled, whether or not reminders are on.
 */
package cn.edu.garmero.listen.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import java.util.Calendar;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import cn.edu.garmero.listen.app.App;
import cn.edu.garmero.listen.bean.AppHolder;
import cn.edu.garmero.listen.mvp.ui.activity.MainActivity;
import cn.edu.garmero.listen.utils.ReminderHelper;

/**
 * The study reminder: ReminderHelper schedules the alarm, the manifest's receiver.AlarmReceiver gets
 * it when it fires and posts the notification.
 */
@RunWith(RobolectricTestRunner.class)
public class AlarmReceiverTest {
    private TimeZone savedZone;
    private App app;
    private AppHolder holder;

    @Before
    public void setUp() {
        // a zone where it is noon now: inside the reminder hours
        savedZone = TimeZone.getDefault();
        // Example: at 09:xx UTC the zone becomes GMT+3, so local time is 12:xx. At 20:xx UTC it
        // becomes GMT-8. The offset always lies between -11 and +12.
        int utcHour = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+d", 12 - utcHour)));
        app = (App) RuntimeEnvironment.getApplication();
        holder = app.getAppComponent().getAppHolder();
    }

    @After
    public void tearDown() {
        // The default zone is JVM-wide, so later tests in the same run would see noon-shifted
        // times without this.
        TimeZone.setDefault(savedZone);
    }

    private ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
    }

    private Notification fireScheduledReminder() {
        ReminderHelper.scheduleReminder(holder);
        ShadowAlarmManager.ScheduledAlarm alarm = alarms().peekNextScheduledAlarm(); // fireAlarm wants it still scheduled
        assertNotNull(alarm);
        alarms().fireAlarm(alarm);
        // Runs the receiver work queued on the main looper, so the notification is posted before
        // it is read.
        shadowOf(Looper.getMainLooper()).idle();
        // Returns null when no notification with id 100 was posted.
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(100);
    }

    @Test
    public void firedReminderPostsANotificationThatOpensMainWithStudyAlarm() {
        Notification notification = fireScheduledReminder();
        assertNotNull(notification);
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());
        assertTrue(open.getBooleanExtra("studyAlarm", false));
        // and the next reminder is scheduled
        assertNotNull(alarms().peekNextScheduledAlarm());
    }

    @Test
    public void reminderTurnedOffPostsNothingButStaysScheduled() {
        // The alarm still fires. Only the notification is expected to be skipped.
        holder.appPreference.setRemindEnabled(false);
        assertNull(fireScheduledReminder());
        assertNotNull(alarms().peekNextScheduledAlarm());
    }
}
