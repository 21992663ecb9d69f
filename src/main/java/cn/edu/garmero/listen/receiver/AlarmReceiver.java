/*
 * Broadcast receiver that, on each broadcast, logs the receive time and may post a study reminder.
 * inject builds the alarm component from the given app component to fill the fields used through
 * presenter. showStudyAlarm asks the presenter whether to remind, posts a notification that opens
 * MainActivity if so, and calls showReminder in either case.
 */
package cn.edu.garmero.listen.receiver;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;

import cn.edu.garmero.listen.di.app.AppComponent;
import cn.edu.garmero.listen.di.receiver.AlarmComponentImpl;
import cn.edu.garmero.listen.mvp.reminder.ReminderModel;
import cn.edu.garmero.listen.mvp.ui.activity.MainActivity;
import cn.edu.garmero.listen.receiver.base.BaseReceiver;
import cn.edu.garmero.listen.utils.NotificationChannels;
import cn.edu.garmero.listen.utils.TimeUtils;

import timber.log.Timber;

public class AlarmReceiver
        extends BaseReceiver<ReminderModel> {
    @Override
    public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);
        Timber.i("接收广播时间:" + TimeUtils.getNowDateTimeString());
        showStudyAlarm(context);
    }

    @Override
    protected void inject(AppComponent appComponent) {
        AlarmComponentImpl.builder()
                .appComponent(appComponent)
                .build()
                .inject(this);
    }

    private void showStudyAlarm(Context context) {
        if (presenter.shouldRemind()) {
            Intent intent = new Intent(context, MainActivity.class);
            // NEW_TASK is required to start an activity from a receiver's context, and CLEAR_TOP
            // clears any activities above an existing MainActivity in its task.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("studyAlarm", true);
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, 0);

            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context, NotificationChannels.studyChannelId);
            notificationBuilder.setContentTitle("声动英语")
                    .setContentText("还有任务没有完成哦")
                    .setAutoCancel(true)
                    .setVibrate(new long[]{2, 4})
                    .setSound(Uri.parse("android.resource://" + context.getPackageName() + "/2131623940"))
                    .setContentIntent(pendingIntent);
            NotificationChannels.applySmallIcon(notificationBuilder);
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // The fixed id 100 means a later reminder replaces the one already showing instead of
            // adding a second.
            notificationManager.notify(100, notificationBuilder.build());
        }
        // Runs whether or not shouldRemind allowed a notification.
        presenter.showReminder();
    }
}
