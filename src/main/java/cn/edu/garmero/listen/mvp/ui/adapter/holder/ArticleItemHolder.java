/*
 * Binds one article row of a list. bindData looks up the stored Article for the given LisArticle,
 * then in onNext picks a layout by displayMode (0 detail, 1 downloaded, 2 listened, 5 compact, 6
 * download) and last applies the checkbox state. Every layout fills the title and cover through
 * bindTitleAndCover, which falls back to the album cover when the article picture fails to load;
 * several also request the album name and hardness. Async callbacks compare the article field with
 * the item they started for, so a recycled holder drops stale results. Taps come in through
 * onDownloadBtnClick and onCheckboxSelected.
 */
package cn.edu.garmero.listen.mvp.ui.adapter.holder;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.edu.garmero.listen.R;
import cn.edu.garmero.listen.bean.AppHolder;
import cn.edu.garmero.listen.bean.LisArticle;
import cn.edu.garmero.listen.callback.ArticleListener;
import cn.edu.garmero.listen.callback.NextListener;
import cn.edu.garmero.listen.callback.ReadyListener;
import cn.edu.garmero.listen.config.dao.Album;
import cn.edu.garmero.listen.config.dao.Article;
import cn.edu.garmero.listen.config.dao.IntensiveArticlesLog;
import cn.edu.garmero.listen.config.fonts.FontLisIcons;
import cn.edu.garmero.listen.utils.glide.ImageLoader;
import cn.edu.garmero.listen.data2.ArticleDownloader;
import cn.edu.garmero.listen.mvp.ui.base.LyricViewMarker;
import cn.edu.garmero.listen.mvp.ui.view.LisAutoAlphaImageView;
import cn.edu.garmero.listen.mvp.ui.view.LisCheckbox;
import cn.edu.garmero.listen.mvp.ui.view.LisDownloadProgressBar;
import cn.edu.garmero.listen.mvp.ui.view.LisIconTV;
import cn.edu.garmero.listen.mvp.ui.view.LisTV;
import cn.edu.garmero.listen.utils.AlbumHelper;
import cn.edu.garmero.listen.utils.ContextResolver;
import cn.edu.garmero.listen.utils.DisplayUtils;
import cn.edu.garmero.listen.utils.HardnessUtils;
import cn.edu.garmero.listen.utils.NetworkMonitor;
import cn.edu.garmero.listen.utils.Optional;
import cn.edu.garmero.listen.utils.StringHelper;
import cn.edu.garmero.listen.utils.ThemeUtils;
import cn.edu.garmero.listen.utils.TimeUtils;
import cn.edu.garmero.listen.utils.ViewUtils;
import cn.edu.garmero.listen.utils.rx.ErrorToastObserver;
import cn.edu.garmero.listen.utils.rx.RxTransformers;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.joanzapata.iconify.IconDrawable;

import java.util.List;

import jp.wasabeef.glide.transformations.CropTransformation;
import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class ArticleItemHolder extends ListItemHolder<LisArticle> {

    /**
     * Size string passed to toTagAlbumColor with each icon prefix in the detail line.
     */
    private final static String zoomText = "110%";

    LisAutoAlphaImageView picImg;
    LisTV hasStudyMarkTv;
    LisTV notifyPoint;
    LisTV titleTv;
    LisIconTV line1Tv1;
    LisIconTV line1Tv2;
    LisIconTV line1Tv3;
    LisTV line2Tv1;
    LisTV line2Tv2;
    LisDownloadProgressBar downloadProgressBar;
    LisDownloadProgressBar studyProgressView;
    LisTV subscribeBtn;
    LisTV hasDownloadCountTv;
    LisTV dateTv;
    LisCheckbox checkbox;

    /**
     * Chooses the layout in bindData; only 0, 1, 2, 5 and 6 have layouts, and any other value
     * leaves the text lines unbound and applies only the checkbox state.
     */
    private int displayMode;
    private int adapterPosition;
    private ArticleListener checkListener;
    private ArticleDownloader downloadListener;
    /**
     * The item currently bound; callbacks compare against it to ignore results meant for an
     * earlier binding. albumArticle holds the stored Article resolved for it.
     */
    private LisArticle article;
    private Article albumArticle;

    private AppHolder appHolder;
    private Context context;
    private LyricViewMarker parentView;
    /**
     * Decides which studying id and which kind of log updateStudyMark consults.
     */
    private boolean intensiveMode;

    public ArticleItemHolder(View itemView, int displayMode, boolean intensiveMode, ArticleListener checkListener, AppHolder appHolder, ArticleDownloader downloadListener) {
        super(itemView);
        this.displayMode = displayMode;
        adapterPosition = getAdapterPosition();
        this.checkListener = checkListener;
        this.appHolder = appHolder;
        this.intensiveMode = intensiveMode;
        this.downloadListener = downloadListener;
        // Both checkbox states use the same icon and differ only in colour: green when checked,
        // sub-text colour when not. The checkbox field must already be bound when the constructor
        // reaches this point.
        IconDrawable selectedDrawable = new IconDrawable(appHolder.appContext, FontLisIcons.lis_progress_ok)
                .colorRes(R.color.app_green)
                .sizeDp(20);
        IconDrawable unSelectedDrawable = new IconDrawable(appHolder.appContext, FontLisIcons.lis_progress_ok)
                .colorRes(R.color.normal_sub_text_color)
                .sizeDp(20);
        checkbox.setCheckStateDrawables(selectedDrawable, unSelectedDrawable);
    }

    public ArticleItemHolder(View view, int displayMode, boolean intensiveMode, AppHolder appHolder) {
        // Without a checkListener or downloadListener, download taps do nothing, and
        // onCheckboxSelected only updates the article.
        this(view, displayMode, intensiveMode, null, appHolder, null);
    }

    @Override
    public void bindData(final LisArticle lisArticle, LyricViewMarker parentView) {
        // parentView is stored first because the lifecycle binding, the context lookup, the
        // progress bar and the later album requests all depend on it.
        this.parentView = parentView;
        this.context = ContextResolver.resolveContext(parentView);
        downloadProgressBar.setBaseView(parentView);
        // Recording the item before the request starts is what lets onNext tell that the holder
        // was rebound in the meantime.
        article = lisArticle;
        article.getArticle(appHolder)
                .compose(RxTransformers.bindLifecycle(parentView))
                .compose(RxTransformers.ioMainTransformer())
                .subscribe(new ErrorToastObserver<Optional<Article>>(){
                    @Override
                    public void onNext(Optional<Article> articleOptional) {
                        // Example: the holder is bound to A, then rebound to B before A's lookup
                        // returns; article is now B, so A's result is dropped and B's own callback
                        // does the binding.
                        if(article != lisArticle){
                            return;
                        }
                        albumArticle = articleOptional.get();
                        switch (displayMode){
                            case 0:
                                bindDetailLine();
                                break;
                            case 1:
                                bindDownloadedMode();
                                break;
                            case 2:
                                bindListenedMode();
                                break;
                            case 5:
                                bindCompactLayout();
                                break;
                            case 6:
                                bindDownloadMode();
                                break;
                        }
                        // Runs after the layout, so that when checkboxes are shown it hides the
                        // download bar and the other widgets that the layout may just have made
                        // visible.
                        setCheckboxMode(article.isShowCheckbox(), article.isCheckboxSelected());

                    }
                });
    }


    @Override
    public void bindPayloads(LisArticle article, LyricViewMarker parentView, List<Object> payloads) {
        // Payloads are ignored; a partial update repeats the full bind.
        bindData(article, parentView);
    }


    public LisArticle getArticle() {
        return article;
    }

    /**
     * 加载图片
     */
    private void loadCover(String cover, RequestListener<Drawable> requestListener){
        // The crop size is the view's layout size. In compact mode, bindCompactLayout sets those
        // params before this runs, so the crop matches the scaled cell.
        int width = picImg.getLayoutParams().width;
        int height = picImg.getLayoutParams().height;
        // The picture is center-cropped to the view size and then given 3 dp rounded corners; the
        // default album image is shown while it loads.
        ImageLoader.with(context)
                .load(cover)
                .placeholder(R.drawable.album_default_img)
                .error(R.drawable.album_default_img)
                .transform(new MultiTransformation<>(new CropTransformation(width, height, CropTransformation.CropType.CENTER), new RoundedCornersTransformation(DisplayUtils.dp2px(context, 3.0f), 0)))
                .listener(requestListener)
                .into(picImg);
    }

    /**
     * Fallback cover: fetches the article's album and loads its small picture with no listener, so
     * a second failure goes no further.
     */
    private void loadAlbum(){
        AlbumHelper.loadAlbum(article.getAlbumId(), appHolder)
                .compose(RxTransformers.bindLifecycle(parentView))
                .compose(RxTransformers.ioMainTransformer())
                .subscribe(new ErrorToastObserver<Album>(){
                    @Override
                    public void onNext(Album album) {
                        // Uses the same host prefix as the article picture, followed by the
                        // album's small picture name.
                        String cover = "http://img-cdn.example/img/" + album.getSmallPic();
                        loadCover(cover, null);
                    }

                    @Override
                    public void onSubscribe(io.reactivex.disposables.Disposable disposable) {
                        super.onSubscribe(disposable);
                    }
                });

    }

    /**
     * 标题、封面图
     */
    private void bindTitleAndCover(){

        titleTv.setText(albumArticle.getName());

        // The article's own picture name is looked up from the file manager by article id.
        String cover = "http://img-cdn.example/img/" + appHolder.articleFileManager.picName(article.getArticleId());
        loadCover(cover, new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                // When the article picture fails, the album cover is tried instead; returning true
                // tells Glide the failure is handled, so the target's own failure handling is
                // skipped.
                loadAlbum();
                return true;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                // Returning false lets Glide put the loaded drawable on the view as usual.
                return false;
            }
        });

    }

    /**
     * 更新学习标记
     */
    private void updateStudyMark(){
        // The mark is hidden first so that a recycled row does not keep the previous article's
        // mark; it is shown again only when one of the checks below matches.
        hasStudyMarkTv.setVisibility(View.GONE);
        if(intensiveMode){
            // In intensive mode, the article currently being studied gets one label; any other
            // article gets the second label only when it has an intensive log.
            if(appHolder.appPreference.getStudyingIntensiveArticleId() == article.getArticleId()){
                hasStudyMarkTv.setVisibility(View.VISIBLE);
                hasStudyMarkTv.setText("\u8fdb\u884c\u4e2d");
            } else {
                IntensiveArticlesLog log = appHolder.studyLogRepository.loadIntensiveLog(article.getArticleId());
                // A missing log, or a progress below 4 (for example 3), leaves the mark hidden.
                if(log != null && log.getStudy_progress() >= 4){
                    hasStudyMarkTv.setVisibility(View.VISIBLE);
                    hasStudyMarkTv.setText("\u5df2\u5b8c\u6210");
                }
            }
        } else {
            // Extensive mode follows the same pattern, except that any history log for the article
            // counts, whatever its progress.
            if(appHolder.appPreference.getStudyingExtensiveArticleId() == article.getArticleId()){
                hasStudyMarkTv.setVisibility(View.VISIBLE);
                hasStudyMarkTv.setText("\u8fdb\u884c\u4e2d");
            } else {
                if(appHolder.studyLogRepository.loadHistoryLog(article.getArticleId()) != null){
                    hasStudyMarkTv.setVisibility(View.VISIBLE);
                    hasStudyMarkTv.setText("\u5df2\u5b8c\u6210");
                }
            }
        }
    }

    /**
     * 详细内容
     */
    private void bindDetailLine(){
        // All three detail texts are shown first; the date text is hidden again below only when
        // the article has neither date. The duration is getVolumnTime times 1000 before it is
        // formatted, so a value of 95 is passed as 95000.
        ViewUtils.showViews(line1Tv1, line1Tv2, line1Tv3);

        bindTitleAndCover();


        // 时长
        line1Tv1.setText(FontLisIcons.lis_duration_of_article.toTagAlbumColor(zoomText) + " " + TimeUtils.formatMinuteSecond(albumArticle.getVolumnTime() * 1000));
        // 人气
        line1Tv2.setText(FontLisIcons.lis_num_article_user_readed.toTagAlbumColor(zoomText) + " " + StringHelper.formatCount(albumArticle.getViewCount()));
        // 更新日期
        if(albumArticle.getGmtModified() != null){
            // The modified date takes precedence over the created date; when both are missing, the
            // text is hidden rather than left with a recycled row's old content.
            line1Tv3.setText(FontLisIcons.lis_time_update.toTagAlbumColor(zoomText) + " " + TimeUtils.formatDate(albumArticle.getGmtModified()));
        } else if(albumArticle.getGmtCreate() != null) {
            line1Tv3.setText(FontLisIcons.lis_time_update.toTagAlbumColor(zoomText) + " " + TimeUtils.formatDate(albumArticle.getGmtCreate()));
        } else {
            line1Tv3.setVisibility(View.GONE);
        }

        // 下载
        downloadProgressBar.setVisibility(View.VISIBLE);
        // showDownloadState sets the bar to its download state before verifyArticleFiles checks
        // this article's files; without a downloader, the bar stays in that state.
        downloadProgressBar.showDownloadState();
        if(downloadListener != null){
            downloadListener.verifyArticleFiles(article.getArticleId(), downloadProgressBar, parentView);
        }

        updateStudyMark();
    }

    /**
     * The download layout plus the study mark.
     */
    private void bindDownloadedMode(){
        bindDownloadMode();
        updateStudyMark();
    }

    /**
     * 下载
     */
    public void bindDownloadMode(){
        // Puts the album name into line1Tv1 and the hardness into line2Tv1 once the album arrives.
        ViewUtils.showViews(line1Tv1, line2Tv1);

        bindTitleAndCover();

        bindAlbumInfo(line1Tv1, line2Tv1);

        downloadProgressBar.setVisibility(View.VISIBLE);
        downloadProgressBar.showDownloadState();
        if(downloadListener != null){
            downloadListener.verifyArticleFiles(article.getArticleId(), downloadProgressBar, parentView);
        }
        // The date is shown only for items flagged with isShowDate.
        if(article.isShowDate()){
            dateTv.setVisibility(View.VISIBLE);
            dateTv.setText(article.getDate());
        }
    }

    /**
     * 已学习
     */
    private void bindListenedMode(){
        ViewUtils.showViews(line1Tv1, line2Tv1, line2Tv2);

        bindTitleAndCover();

        bindAlbumInfo(line1Tv1, line2Tv1);

        // 更新日期
        if(albumArticle.getGmtModified() != null){
            // The modified date again takes precedence over the created date, and line2Tv2 is
            // hidden when both are missing.
            line2Tv2.setText(TimeUtils.formatDate(albumArticle.getGmtModified()));
        } else if(albumArticle.getGmtCreate() != null) {
            line2Tv2.setText(TimeUtils.formatDate(albumArticle.getGmtCreate()));
        } else {
            line2Tv2.setVisibility(View.GONE);
        }
    }

    /**
     * 紧凑布局，封面按屏幕宽度缩放
     */
    private void bindCompactLayout(){
        // The cell width is a third of the screen width minus 50 dp, and the height is three
        // quarters of that width; for example, a 1080 px screen at density 3 gives (1080 - 150) /
        // 3 = 310 wide and 232 high.
        double width = DisplayUtils.getScreenWidth(context) - DisplayUtils.dp2px(context, 50.0f);
        int itemWidth = (int) (width / 3);
        int itemHeight = (int) (itemWidth * 0.75f);

        // The new params are RelativeLayout ones, so they apply only when picImg's parent is a
        // RelativeLayout.
        picImg.setLayoutParams(new RelativeLayout.LayoutParams(itemWidth, itemHeight));

        ViewUtils.showViews(line1Tv1, line2Tv1);
        bindTitleAndCover();
        bindAlbumInfo(line1Tv1, line2Tv1);
        // The hardness is still fetched into line2Tv1, but the view is hidden, so the compact cell
        // shows only the album name.
        line2Tv1.setVisibility(View.GONE);
        // Colours are set only in night mode; in day mode the views keep the colours from the
        // layout.
        if(ThemeUtils.isNightMode()){
            titleTv.setTextColor(ContextCompat.getColor(context, R.color.normal_text_color));
            line1Tv1.setTextColor(ContextCompat.getColor(context, R.color.normal_sub_text_color));
            line2Tv1.setTextColor(ContextCompat.getColor(context, R.color.normal_sub_text_color));
        }
    }

    /**
     * 专辑信息
     */
    private void bindAlbumInfo(final TextView titleView,final TextView hardnessView){
        // The callback writes into the passed views when the album arrives, unless the holder
        // has since been rebound to another article.
        final LisArticle boundArticle = article;
        AlbumHelper.loadAlbum(article.getAlbumId(), appHolder)
                .compose(RxTransformers.bindLifecycle(parentView))
                .compose(RxTransformers.ioMainTransformer())
                .subscribe(new ErrorToastObserver<Album>(){
                    @Override
                    public void onNext(Album album) {
                        // Same stale-result check as in bindData.
                        if(article != boundArticle){
                            return;
                        }
                        titleView.setText(album.getName());
                        hardnessView.setText(HardnessUtils.getHardnessText(album.getHardness()));
                    }
                });
    }

    /**
     * With no downloader the tap does nothing. Otherwise the download starts in continueNext, and
     * the completion listener is set before it starts so that a finished download calls
     * checkListener.onRefresh when a listener exists.
     */
    public void onDownloadBtnClick(){
        if(downloadListener != null){
            NetworkMonitor.getInstance().checkNetworkAndContinue(context, appHolder, new NextListener() {
                @Override
                public void continueNext() {
                    downloadProgressBar.setOnDownloadCompleteListener(new ReadyListener() {
                        @Override
                        public void onReady() {
                            if(checkListener != null){
                                checkListener.onRefresh();
                            }
                        }
                    });
                    downloadListener.downloadWithProgress(article, downloadProgressBar);
                }
            });
        }
    }

    public void onCheckboxSelected(){
        // The state is stored on the item so that the next bind restores it through
        // setCheckboxMode.
        article.setCheckboxSelected(checkbox.isChecked());
        if(checkListener != null){
            checkListener.onArticleSelected(article, checkbox.isChecked());
        }
    }

    public LisDownloadProgressBar getDownloadProgressBar() {
        return downloadProgressBar;
    }

    /**
     * Checkbox mode hides the download bar, study progress, subscribe button and download count.
     * Leaving it hides only the checkbox; those views come back only where a layout bind shows
     * them again.
     */
    private void setCheckboxMode(boolean visible, boolean isChecked){
        if(visible){
            checkbox.setVisibility(View.VISIBLE);
            checkbox.setChecked(isChecked);
            downloadProgressBar.setVisibility(View.GONE);
            studyProgressView.setVisibility(View.GONE);
            subscribeBtn.setVisibility(View.GONE);
            hasDownloadCountTv.setVisibility(View.GONE);
        } else {
            checkbox.setVisibility(View.GONE);
        }
    }
}
