/*
 * Shows a sleep-timer picker with a first "off" row and fixed minute choices; while a timer is
 * running, its row shows a live countdown. A single-thread scheduler fires once per second and
 * posts countDownRunnable to a Handler, which recomputes the remaining time from the stored
 * DelayStopBean and rewrites the selected row. Picking a row replaces the bean, dismisses the
 * dialog and passes the new bean to the listener. Every dismissal cancels the scheduled task,
 * shuts the scheduler down and removes pending posts.
 */
package cn.edu.garmero.listen.mvp.ui.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.edu.garmero.listen.R;
import cn.edu.garmero.listen.bean.DelayStopBean;
import cn.edu.garmero.listen.mvp.ui.adapter.ChoiceListAdapter;
import cn.edu.garmero.listen.mvp.ui.view.LisTV;

import java.text.SimpleDateFormat;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * 设置延时关闭的dialog
 */

public class DelayStopDialog {

    private ScreenWidthDialog dialog;
    private ChoiceListAdapter adapter;
    private DelayStopBean delayStop;
    private ScheduledFuture<?> future;
    /**
     * Runs on the Handler's thread, so the adapter is only touched there. A negative remainder
     * (timer already passed) is clamped to 0 before formatting, so the text never shows a negative
     * time.
     */
    private final Runnable countDownRunnable = new Runnable() {
        @Override
        public void run() {
            long l = getLeftTime(delayStop);
            if (l < 0) {
                l = 0;
            }
            adapter.setSelectedIndexAndText(getChoicePosition(), "倒计时 " + timeFormat.format(l) + "  ");
        }
    };
    SimpleDateFormat timeFormat = new SimpleDateFormat("mm:ss");
    /**
     * Minutes for each row, indexed the same way as the list. Index 0 holds 0 and means no timer.
     * getChoicePosition and saveDelay convert between these indices and the bean.
     */
    private int[] listDelayTime = new int[]{0, 10, 20, 30, 45, 60};
    /**
     * The one worker thread for the ticker. It is shut down on dismissal and never recreated by
     * this class.
     */
    private final ScheduledExecutorService pool = Executors.newSingleThreadScheduledExecutor();
    /**
     * Bound to the looper of the thread that constructs this object; tick posts from the scheduler
     * thread are delivered there.
     */
    private final Handler handler = new Handler();

    public interface OnDelayChosenListener {
        void onDelayChosen(DelayStopBean delayStop);
    }

    @SuppressLint("InflateParams")
    public void show(Context context, DelayStopBean delayStop, final OnDelayChosenListener listener) {

        View view = LayoutInflater.from(context).inflate(R.layout.dialog_radio_button, null);
        LisTV tv_title = view.findViewById(R.id.dialog_title);
        ListView listView = view.findViewById(R.id.dialog_lv);
        tv_title.setText("定时关闭");
        String[] choices = new String[listDelayTime.length];
        choices[0] = "不开启";
        for (int i = 1; i < listDelayTime.length; i++) {
            choices[i] = listDelayTime[i] + "分钟";
        }
        // The field must be set before getChoicePosition runs below, because that method reads it.
        this.delayStop = delayStop;
        adapter = new ChoiceListAdapter(context, choices);
        // With a running timer, this starts the ticker, whose first run at delay 0 marks and
        // labels the matching row. With no timer, row 0 is marked directly.
        onOptionSelected(getChoicePosition());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                saveDelay(i);
                dismissDialog();
                // Sends the field, which saveDelay has just replaced, rather than the bean that
                // was passed to show.
                listener.onDelayChosen(DelayStopDialog.this.delayStop);
            }
        });

        dialog = new ScreenWidthDialog(context, view);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                // Cleanup lives in the dismiss listener so it also runs when the dialog is closed
                // by an outside touch or back press, not only by a row click.
                cancelCounting();
                pool.shutdown();
                handler.removeCallbacks(countDownRunnable);
            }
        });
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    private void dismissDialog() {
        // Stops the ticker. Closing by touching outside or back is handled by the dismiss
        // listener.
        pool.shutdown();
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    private void onOptionSelected(int position) {
        if (position == 0) {
            adapter.setSelectedIndex(position);
        } else {
            startCounting();
        }
    }

    private void startCounting() {
        // Any earlier task is cancelled first so two tickers never run together. The isShutdown
        // check avoids scheduling on a stopped executor, which would throw
        // RejectedExecutionException.
        cancelCounting();
        if (!pool.isShutdown()) {
            future = pool.scheduleAtFixedRate(new Runnable() {
                @Override
                public void run() {
                    handler.post(countDownRunnable);
                }
            }, 0, 1, TimeUnit.SECONDS);
        }
    }

    private void cancelCounting() {
        if (future != null) {
            // cancel(false) lets a tick that is already running finish. A post it may already have
            // made is removed by the dismiss listener.
            future.cancel(false);
        }
    }

    /**
     * Maps the stored bean to a row index. It returns 0 when there is no bean or no start time,
     * and when the timer has expired (resetting the bean to off first). Otherwise it returns the
     * row whose minutes equal the bean's delay, or 0 if no row matches.
     */
    private int getChoicePosition() {
        if (delayStop != null && delayStop.getStartTime() > 0) {
            long l = getLeftTime(delayStop);
            if (l < 0) {
                saveDelay(0);
                return 0;
            }
            for (int i = 0; i < listDelayTime.length; i++) {
                if (delayStop.getDelayTimeInMinutes() == listDelayTime[i]) {
                    return i;
                }
            }
        }
        return 0;
    }

    private void saveDelay(int selection) {
        if (selection == 0) {
            delayStop = new DelayStopBean(0, 0);
        } else if (selection >= 0 && selection < listDelayTime.length) {
            delayStop = new DelayStopBean(listDelayTime[selection], System.currentTimeMillis());
        }
    }

    private long getLeftTime(DelayStopBean delayStop) {
        // Remaining milliseconds = start + minutes × 60,000 − now. For a 10-minute timer started 4
        // minutes ago: 600,000 − 240,000 = 360,000 ms.
        return delayStop.getStartTime() + delayStop.getDelayTimeInMinutes() * 60 * 1000 - System.currentTimeMillis();
    }
}
