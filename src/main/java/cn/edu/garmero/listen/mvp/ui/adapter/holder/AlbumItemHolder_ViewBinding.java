/*
 * Connects an AlbumItemHolder to the views of its row. The constructor looks up each view by id in
 * the source view, checks its type, and assigns it to the holder's field. A missing view or one of
 * the wrong type fails at once through ButterKnife's Utils. The subscribe button's taps are routed
 * to subscribeBtnClick. unbind reverses all of this and may run only once per binding.
 */
package cn.edu.garmero.listen.mvp.ui.adapter.holder;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.edu.garmero.listen.R;
import cn.edu.garmero.listen.mvp.ui.view.LisAutoAlphaImageView;
import cn.edu.garmero.listen.mvp.ui.view.LisDownloadProgressBar;
import cn.edu.garmero.listen.mvp.ui.view.LisIconTV;
import cn.edu.garmero.listen.mvp.ui.view.LisTV;

public class AlbumItemHolder_ViewBinding implements Unbinder {
  private AlbumItemHolder target;

  /**
   * Kept so unbind can remove the click listener it installed.
   */
  private View subscribeBtnView;

  public AlbumItemHolder_ViewBinding(final AlbumItemHolder target, View source) {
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
    target.downloadProgressBar = Utils.findRequiredViewAsType(source, R.id.album_item_progress_bar, "field 'downloadProgressBar'", LisDownloadProgressBar.class);
    target.studyProgressView = Utils.findRequiredViewAsType(source, R.id.album_item_study_progress, "field 'studyProgressView'", LisDownloadProgressBar.class);
    // Found as a plain View first, because the same view serves both as the subscribeBtn field and
    // as the click source.
    view = Utils.findRequiredView(source, R.id.album_item_subscribe_btn, "field 'subscribeBtn' and method 'subscribeBtnClick'");
    target.subscribeBtn = Utils.castView(view, R.id.album_item_subscribe_btn, "field 'subscribeBtn'", LisTV.class);
    subscribeBtnView = view;
    // The debouncing listener ignores taps that follow each other too closely, so
    // subscribeBtnClick is not fired twice by a double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.subscribeBtnClick();
      }
    });
    target.hasDownloadCountTv = Utils.findRequiredViewAsType(source, R.id.album_item_download_count, "field 'hasDownloadCountTv'", LisTV.class);
  }

  @Override
  public void unbind() {
    AlbumItemHolder target = this.target;
    // A second unbind throws, because target was cleared by the first.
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

    // Removing the listener drops the view's reference to the holder.
    subscribeBtnView.setOnClickListener(null);
    subscribeBtnView = null;
  }
}
