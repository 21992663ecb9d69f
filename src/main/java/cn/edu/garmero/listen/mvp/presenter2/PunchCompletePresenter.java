/*
 * Fills the punch-complete screen: it shows the user's total punch count and a beat percentage
 * taken from PercentileUtils, then sets up inline share buttons for a web-page share. The count is
 * read once from the model in onCreate and passed to showShareDialog, which looks up the avatar
 * URL on an io thread. Back on the main thread it builds the share text and thumbnail and attaches
 * the buttons to view.shareView.
 */
package cn.edu.garmero.listen.mvp.presenter2;

import android.app.Activity;
import android.os.Bundle;

import cn.edu.garmero.listen.R;
import cn.edu.garmero.listen.bean.AppHolder;
import cn.edu.garmero.listen.callback.ShareCallbackAdapter;
import cn.edu.garmero.listen.mvp.presenter.UserPresenter;
import cn.edu.garmero.listen.mvp.player.base.BasePresenter;
import cn.edu.garmero.listen.mvp.ui.activity.PunchCompleteActivity;
import cn.edu.garmero.listen.mvp.ui.dialog.ShareDialog;
import cn.edu.garmero.listen.utils.AnalyticsUtils;
import cn.edu.garmero.listen.utils.ResourceUtils;
import cn.edu.garmero.listen.utils.UserAvatarHelper;
import cn.edu.garmero.listen.utils.rx.ErrorToastObserver;
import cn.edu.garmero.listen.utils.share.PercentileUtils;
import cn.edu.garmero.listen.utils.share.ShareWebContent;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

public class PunchCompletePresenter extends BasePresenter<UserPresenter, PunchCompleteActivity> {

    private AppHolder appHolder;

    public PunchCompletePresenter(UserPresenter model, PunchCompleteActivity view, AppHolder appHolder) {
        super(model, view);
        this.appHolder = appHolder;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The count is read once and used both for the labels and for the share text, so the two
        // always agree.
        long currentAllPunchCount = model.getAllPunchCount();
        view.allPunchCountTv.setText("" + currentAllPunchCount);
        view.beatTv.setText("击败了" + PercentileUtils.getBeatPercent(currentAllPunchCount) + "%的用户");
        showShareDialog(currentAllPunchCount);
    }

    public void showShareDialog(final long punchCount) {
        // The share area gets the foreground color before the buttons are added.
        view.shareView.setBackgroundColor(ResourceUtils.getColor(view, R.color.base_foreground_color));
        // The avatar URL lookup runs on an io thread and the result is delivered on the main
        // thread, where the views are changed.
        Observable.just(true)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .map(new Function<Boolean, String>() {
                    @Override
                    public String apply(Boolean b) throws Exception {
                        return UserAvatarHelper.getAvatarUrl(appHolder);
                    }
                })
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ErrorToastObserver<String>() {
                    @Override
                    public void onSuccess(String avatarUrl) {
                        // For example, a count of 30 gives text starting with the day number 30,
                        // followed by the beat percent for 30 and then a slogan; the same text is
                        // reused in setText below.
                        String shareDescription = "第" + punchCount + "天打卡 ，击败了" + PercentileUtils.getBeatPercent(punchCount) + "%的同学。"
                                + PercentileUtils.getShareSlogan();

                        ShareWebContent shareWebContent = new ShareWebContent()
                                .setTitle("青禾打卡单")
                                .setDescription(shareDescription)
                                .setThumb(new UMImage(view, avatarUrl))
                                .setUrl(PercentileUtils.buildShareUrl(
                                        "http://m.share.example/app/tingliPunchShare.html",
                                        appHolder))
                                .setText("我在#青禾听力#练听力，" + shareDescription);
                        // The buttons are set up inside view.shareView instead of in a dialog, and
                        // each share result is sent to analytics.
                        ShareDialog.setupShareButtons((Activity) view, shareWebContent,
                                new ShareCallbackAdapter() {
                                    @Override
                                    public void onResult(SHARE_MEDIA platform) {
                                        super.onResult(platform);
                                        AnalyticsUtils.trackCheckInShare(view, platform);
                                    }
                                }, view.shareView, null);
                    }
                });
    }
}
