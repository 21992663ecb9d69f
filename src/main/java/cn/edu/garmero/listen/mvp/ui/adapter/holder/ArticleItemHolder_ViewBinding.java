/*
 * Connects an ArticleItemHolder to its row views. The constructor looks up each view by id and
 * assigns it to the matching holder field; if a view is missing or has the wrong type, ButterKnife
 * fails with the field name in the message. The progress bar and the checkbox are also kept here
 * and given debounced click listeners that call onDownloadBtnClick and onCheckboxSelected. unbind
 * clears the holder fields and both listeners, and it can run only once.
 */
package cn.edu.garmero.listen.mvp.ui.adapter.holder;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.edu.garmero.listen.R;
import cn.edu.garmero.listen.mvp.ui.view.LisAutoAlphaImageView;
import cn.edu.garmero.listen.mvp.ui.view.LisCheckbox;
import cn.edu.garmero.listen.mvp.ui.view.LisDownloadProgressBar;
import cn.edu.garmero.listen.mvp.ui.view.LisIconTV;
import cn.edu.garmero.listen.mvp.ui.view.LisTV;

public class ArticleItemHolder_ViewBinding implements Unbinder {
    private ArticleItemHolder target;

    /**
     * These are kept so that unbind can remove their click listeners.
     */
    private View progressBarView;
    private View checkboxView;

    public ArticleItemHolder_ViewBinding(final ArticleItemHolder target, View source) {
        this.target = target;

        View view;
        target.picImg = Utils.findRequiredViewAsType(source, R.id.album_item_img, "field 'picImg'", LisAutoAlphaImageView.class);
        target.hasStudyMarkTv = Utils.findRequiredViewAsType(source, R.id.album_item_has_study_mark, "field 'hasStudyMarkTv'", LisTV.class);
        target.notifyPoint = Utils.findRequiredViewAsType(source, R.id.album_item_notify_point, "field 'notifyPoint'", LisTV.class);
        target.titleTv = Utils.findRequiredViewAsType(source, R.id.album_item_title, "field 'titleTv'", LisTV.class);
        target.line1Tv1 = Utils.findRequiredViewAsType(source, R.id.album_item_line1_text1, "field 'line1Tv1'", LisIconTV.class);
        target.line1Tv2 = Utils.findRequiredViewAsType(source, R.id.album_item_line1_text2, "field 'line1Tv2'", LisIconTV.class);
        target.line1Tv3 = Utils.findRequiredViewAsType(source, R.id.album_item_line1_text3, "field 'line1Tv3'", LisIconTV.class);
        target.line2Tv1 = Utils.findRequiredViewAsType(source, R.id.album_item_line2_text1, "field 'line2Tv1'", LisTV.class);
        target.line2Tv2 = Utils.findRequiredViewAsType(source, R.id.album_item_line2_text2, "field 'line2Tv2'", LisTV.class);
        // The lookup is split into findRequiredView and castView because the untyped view is also
        // needed here for the click listener and for unbind.
        view = Utils.findRequiredView(source, R.id.album_item_progress_bar, "field 'downloadProgressBar' and method 'onDownloadBtnClick'");
        target.downloadProgressBar = Utils.castView(view, R.id.album_item_progress_bar, "field 'downloadProgressBar'", LisDownloadProgressBar.class);
        progressBarView = view;
        // DebouncingOnClickListener ignores further clicks until the main thread has handled the
        // previous one, so a quick double tap does not start two downloads.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onDownloadBtnClick();
            }
        });
        target.studyProgressView = Utils.findRequiredViewAsType(source, R.id.album_item_study_progress, "field 'studyProgressView'", LisDownloadProgressBar.class);
        target.subscribeBtn = Utils.findRequiredViewAsType(source, R.id.album_item_subscribe_btn, "field 'subscribeBtn'", LisTV.class);
        target.hasDownloadCountTv = Utils.findRequiredViewAsType(source, R.id.album_item_download_count, "field 'hasDownloadCountTv'", LisTV.class);
        target.dateTv = Utils.findRequiredViewAsType(source, R.id.album_item_date, "field 'dateTv'", LisTV.class);
        view = Utils.findRequiredView(source, R.id.album_item_checkbox, "field 'checkbox' and method 'onCheckboxSelected'");
        target.checkbox = Utils.castView(view, R.id.album_item_checkbox, "field 'checkbox'", LisCheckbox.class);
        checkboxView = view;
        // Same debouncing for the checkbox; the click handler reads the checked state through
        // checkbox.isChecked.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onCheckboxSelected();
            }
        });
    }

    @Override
    public void unbind() {
        ArticleItemHolder target = this.target;
        // A second call throws instead of silently passing, because target is set to null the
        // first time.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.picImg = null;
        target.hasStudyMarkTv = null;
        target.notifyPoint = null;
        target.titleTv = null;
        target.line1Tv1 = null;
        target.line1Tv2 = null;
        target.line1Tv3 = null;
        target.line2Tv1 = null;
        target.line2Tv2 = null;
        target.downloadProgressBar = null;
        target.studyProgressView = null;
        target.subscribeBtn = null;
        target.hasDownloadCountTv = null;
        target.dateTv = null;
        target.checkbox = null;

        // The listeners are removed before the references are dropped, because their anonymous
        // classes hold the holder.
        progressBarView.setOnClickListener(null);
        progressBarView = null;
        checkboxView.setOnClickListener(null);
        checkboxView = null;
    }
}
