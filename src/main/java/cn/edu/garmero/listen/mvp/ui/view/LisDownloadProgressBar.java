/*
 * Download indicator that switches between an icon (download or complete) and a circular
 * LisProgressBar with a percentage text. As a DownloadTaskListener it receives download events,
 * and once setBaseView has supplied a LyricViewMarker it runs each event through an Rx chain bound
 * to that view's lifecycle before changing views; without a base view the callbacks do nothing.
 * setProgress clamps to 0..100 and keeps the field, bar and text in step, and completion also
 * notifies the optional ReadyListener.
 */
package cn.edu.garmero.listen.mvp.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.edu.garmero.listen.R;
import cn.edu.garmero.listen.callback.DownloadTaskListener;
import cn.edu.garmero.listen.callback.ReadyListener;
import cn.edu.garmero.listen.config.fonts.FontLisIcons;
import cn.edu.garmero.listen.mvp.ui.base.LyricViewMarker;
import cn.edu.garmero.listen.utils.rx.ErrorToastObserver;
import cn.edu.garmero.listen.utils.rx.RxTransformers;

import com.joanzapata.iconify.IconDrawable;
import com.liulishuo.filedownloader.BaseDownloadTask;

import io.reactivex.Observable;

public class LisDownloadProgressBar extends RelativeLayout implements DownloadTaskListener {

    /**
     * Upper bound of the percentage: onProgress scales byte counts to it and setProgress clamps to
     * it.
     */
    private static final int MAX_PROGRESS = 100;
    private LisProgressBar progressBar;
    private LisTV progressTv;
    private LinearLayout progressTvLayout;
    private ImageView iconView;
    private LyricViewMarker baseView;
    private ReadyListener completeListener;
    /**
     * Last percentage applied; showProgressState replays it when the bar becomes visible.
     */
    private int progress;

    public LisDownloadProgressBar(Context context) {
        this(context, null);
    }

    public LisDownloadProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        // Inflates into this RelativeLayout itself, so the findViewById calls below search the
        // inflated children.
        inflate(getContext(), R.layout.view_lis_download_progress_bar, this);
        progressBar = (LisProgressBar) findViewById(R.id.lis_download_progress_bar);
        progressTv = (LisTV) findViewById(R.id.lis_download_progress_tv);
        progressTvLayout = (LinearLayout) findViewById(R.id.lis_download_progress_tv_layout);
        iconView = (ImageView) findViewById(R.id.lis_download_icon_tv);
    }

    public void setBaseView(LyricViewMarker baseView) {
        this.baseView = baseView;
    }

    public synchronized int getProgress() {
        return progress;
    }

    public synchronized void setProgress(int progress) {
        this.progress = progress;
        // Example: -5 is stored as 0; 130 is stored as 100, switches to the complete icon, and
        // then the bar and text are still set to 100.
        if (this.progress < 0) {
            this.progress = 0;
        }
        if (this.progress > MAX_PROGRESS) {
            this.progress = MAX_PROGRESS;
            showCompleteState();
        }
        if (this.progress <= MAX_PROGRESS) {
            progressBar.setProgress(this.progress);
            progressTv.setText(this.progress + "");
        }
    }

    public void showCompleteState() {
        // Turns clicks off in this state, while showDownloadState and showIdleState turn them back
        // on.
        progressBar.setVisibility(GONE);
        iconView.setVisibility(VISIBLE);
        iconView.setImageDrawable(new IconDrawable(getContext(), FontLisIcons.lis_download_complete).colorRes(R.color.normal_sub_text_color));
        setClickable(false);
    }

    /**
     * Used after a failed download; same icon and clickable setting as showIdleState.
     */
    public void showDownloadState() {
        progressBar.setVisibility(GONE);
        iconView.setVisibility(VISIBLE);
        iconView.setImageDrawable(new IconDrawable(getContext(), FontLisIcons.lis_download).colorRes(R.color.normal_sub_text_color));
        setClickable(true);
    }

    public void showIdleState() {
        progressBar.setVisibility(GONE);
        iconView.setVisibility(VISIBLE);
        iconView.setImageDrawable(new IconDrawable(getContext(), FontLisIcons.lis_download).colorRes(R.color.normal_sub_text_color));
        setClickable(true);
    }

    public void showProgressState() {
        progressBar.setVisibility(VISIBLE);
        iconView.setVisibility(GONE);
        // Re-applies the stored progress so the bar and text show the last value as soon as they
        // appear.
        setProgress(progress);
        setClickable(false);
    }

    /**
     * Only toggles the icon and the text layout; the bar's visibility is left unchanged.
     */
    public void showProgressTextState() {
        iconView.setVisibility(GONE);
        progressTvLayout.setVisibility(VISIBLE);
    }

    public void showIconState() {
        iconView.setVisibility(VISIBLE);
        progressTvLayout.setVisibility(GONE);
    }

    public void setOnDownloadCompleteListener(ReadyListener listener) {
        completeListener = listener;
    }

    @Override
    public void onDownloading(BaseDownloadTask task, final int soFarBytes, final int totalBytes) {
        if (baseView != null) {
            // Each callback wraps the task in a one-item Observable, applies the base view's
            // lifecycle binding and RxTransformers' io-main transformer, and touches views only in
            // onValue; errors go to ErrorToastObserver.
            Observable.just(task).compose(RxTransformers.bindLifecycle(baseView)).compose(RxTransformers.ioMainTransformer())
                    .subscribe(new ErrorToastObserver<Object>() {
                        @Override
                        public void onValue(Object o) {
                            showProgressState();
                        }
                    });
        }
    }

    @Override
    public void onProgress(BaseDownloadTask task, final int soFarBytes, final int totalBytes) {
        if (baseView != null) {
            Observable.just(task).compose(RxTransformers.bindLifecycle(baseView)).compose(RxTransformers.ioMainTransformer())
                    .subscribe(new ErrorToastObserver<Object>() {
                        @Override
                        public void onValue(Object o) {
                            // The multiplication is done in float, so large byte counts do not
                            // overflow int: 512 of 2048 bytes gives 25. If totalBytes is 0 the
                            // result is infinity, cast to Integer.MAX_VALUE and clamped to 100, or
                            // NaN, cast to 0, when both are 0.
                            progress = (int) ((float) soFarBytes * MAX_PROGRESS / totalBytes);
                            setProgress(progress);
                        }
                    });
        }
    }


    @Override
    public void onCompleted(BaseDownloadTask task) {
        if (baseView != null) {
            Observable.just(task).compose(RxTransformers.bindLifecycle(baseView)).compose(RxTransformers.ioMainTransformer())
                    .subscribe(new ErrorToastObserver<Object>() {
                        @Override
                        public void onValue(Object o) {
                            // Shows the complete icon first, then calls the listener set through
                            // setOnDownloadCompleteListener, if any.
                            showCompleteState();
                            if (completeListener != null) {
                                completeListener.onReady();
                            }
                        }
                    });
        }
    }

    @Override
    public void onFailed(BaseDownloadTask task, Throwable e) {
        if (baseView != null) {
            Observable.just(task).compose(RxTransformers.bindLifecycle(baseView)).compose(RxTransformers.ioMainTransformer())
                    .subscribe(new ErrorToastObserver<Object>() {
                        @Override
                        public void onValue(Object o) {
                            // A failure returns to the download icon and makes the view clickable
                            // again.
                            showDownloadState();
                        }
                    });
        }
    }

}
