/*
 * Binds one album row of a list, filling a shared set of views in one of six ways chosen by the
 * viewType fixed at construction. bindData stores the item, its Album, the LyricViewMarker and a
 * Context resolved from it, then dispatches to one variant, which builds on bindTitleAndCover and
 * bindCounts. Two variants start asynchronous work (counting finished articles and counting
 * downloaded files) tied to the marker's lifecycle. Each callback checks that the holder still
 * shows the album it started with, so a recycled row ignores stale results.
 * AlbumItemHolder_ViewBinding must fill the view fields before bindData runs.
 */
package cn.edu.garmero.listen.mvp.ui.adapter.holder;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.RelativeLayout;

import cn.edu.garmero.listen.R;
import cn.edu.garmero.listen.bean.AppHolder;
import cn.edu.garmero.listen.bean.BaseApi;
import cn.edu.garmero.listen.bean.LisAlbum;
import cn.edu.garmero.listen.callback.AlbumClickListener;
import cn.edu.garmero.listen.config.dao.Album;
import cn.edu.garmero.listen.config.dao.Article;
import cn.edu.garmero.listen.config.dao.IntensiveArticlesLog;
import cn.edu.garmero.listen.config.fonts.FontLisIcons;
import cn.edu.garmero.listen.utils.glide.ImageLoader;
import cn.edu.garmero.listen.mvp.ui.base.LyricViewMarker;
import cn.edu.garmero.listen.mvp.ui.view.LisAutoAlphaImageView;
import cn.edu.garmero.listen.mvp.ui.view.LisDownloadProgressBar;
import cn.edu.garmero.listen.mvp.ui.view.LisIconTV;
import cn.edu.garmero.listen.mvp.ui.view.LisTV;
import cn.edu.garmero.listen.utils.AlbumHelper;
import cn.edu.garmero.listen.utils.ContextResolver;
import cn.edu.garmero.listen.utils.DisplayUtils;
import cn.edu.garmero.listen.utils.HardnessUtils;
import cn.edu.garmero.listen.utils.NetworkMonitor;
import cn.edu.garmero.listen.utils.StringHelper;
import cn.edu.garmero.listen.utils.TimeUtils;
import cn.edu.garmero.listen.utils.ViewUtils;
import cn.edu.garmero.listen.utils.rx.ErrorToastObserver;
import cn.edu.garmero.listen.utils.rx.RxTransformers;

import com.bumptech.glide.load.MultiTransformation;
import com.google.gson.reflect.TypeToken;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.rx_cache2.DynamicKey;
import io.rx_cache2.EvictProvider;

import java.util.List;

import jp.wasabeef.glide.transformations.CropTransformation;
import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class AlbumItemHolder extends ListItemHolder<LisAlbum> {

    /**
     * The view fields are package-private so AlbumItemHolder_ViewBinding can assign them; they
     * stay null until it does and return to null after unbind.
     */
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
    /**
     * Relative size passed to the icon tag helpers in bindCounts.
     */
    private String iconSize = "110%";
    /**
     * Null when the three-argument constructor is used, in which case subscribe clicks do nothing.
     */
    private AlbumClickListener listener;
    /**
     * Values 0 to 5 select a variant in bindData; any other value binds nothing.
     */
    private int viewType;
    /**
     * Used to bind the asynchronous requests to its lifecycle.
     */
    private LyricViewMarker adapter;
    private LisAlbum listAlbum;
    private Context context;
    /**
     * Album currently shown; the asynchronous callbacks compare it by reference against the album
     * captured at request time.
     */
    private Album album;
    private AppHolder appHolder;

    public AlbumItemHolder(View itemView, int viewType, AlbumClickListener listener, AppHolder appHolder) {
        super(itemView);
        this.viewType = viewType;
        this.listener = listener;
        this.appHolder = appHolder;
    }

    public AlbumItemHolder(View itemView, int viewType, AppHolder appHolder) {
        this(itemView, viewType, null, appHolder);
    }

    /**
     * The context must be resolved before dispatching, because loadCover and setSubscribeState
     * read it.
     */
    @Override
    public void bindData(LisAlbum item, LyricViewMarker baseView) {
        this.adapter = baseView;
        context = ContextResolver.resolveContext(baseView);
        listAlbum = item;
        downloadProgressBar.setBaseView(baseView);
        album = listAlbum.getAlbum();
        // viewType selects which row variant gets filled
        switch (viewType) {
            case 0:
                bindDefault();
                break;
            case 1:
                bindStudying();
                break;
            case 2:
                bindNotify();
                break;
            case 3:
                bindDownloaded();
                break;
            case 4:
                bindBasicInfo();
                break;
            case 5:
                bindLargeLayout();
                break;
        }
    }

    /**
     * Crops the image to picImg's current layout width and height (centred), then rounds its
     * corners by 5 dp; the same default drawable serves as placeholder and error image.
     */
    private void loadCover(String url) {
        ImageLoader.with(context)
                .load(url)
                .placeholder(R.drawable.album_default_img)
                .error(R.drawable.album_default_img)
                .transform(new MultiTransformation(new CropTransformation(picImg.getLayoutParams().width, picImg.getLayoutParams().height, CropTransformation.CropType.CENTER),
                        new RoundedCornersTransformation(DisplayUtils.dpToPx(context, 5.0F), 0)))
                .into(picImg);
    }

    private void bindTitleAndCover() {
        titleTv.setText(album.getName());
        // The image address is the album's small-picture name appended to a fixed base path.
        loadCover("http://media-host.example/img/" + album.getSmallPic());
    }

    private void bindDefault() {
        bindTitleAndCover();
        bindCounts();
        line2Tv1.setText(HardnessUtils.getHardnessText(album.getHardness()));
        line2Tv2.setText(TimeUtils.formatDate(album.getLastPublish()));
        ViewUtils.showViews(line1Tv1, line1Tv2, line2Tv1, line2Tv2, subscribeBtn);
        // The button's look depends on whether AlbumHelper reports the album as saved.
        setSubscribeState(AlbumHelper.isAlbumSaved(listAlbum, appHolder));
    }

    private void bindStudying() {
        bindTitleAndCover();
        // The mark is shown for the studying album and hidden otherwise, since the holder is reused.
        if (appHolder.appPreference.getStudyingAlbumId() == album.getId()) {
            hasStudyMarkTv.setText("正在学习");
            hasStudyMarkTv.setVisibility(View.VISIBLE);
        } else {
            hasStudyMarkTv.setVisibility(View.GONE);
        }
        line1Tv1.setVisibility(View.VISIBLE);
        studyProgressView.setVisibility(View.VISIBLE);
        studyProgressView.showProgressTextState();
        // A null or zero count is shown directly with nothing finished, and no request is made.
        Integer articleCount = album.getArticleCount();
        if (articleCount == null || articleCount == 0) {
            line1Tv1.setText("共" + articleCount + "篇 已完成0篇");
            studyProgressView.setProgress(0);
        } else {
            // The placeholder text and zero progress clear whatever the reused row showed until
            // the count arrives.
            line1Tv1.setText("计算中...");
            studyProgressView.setProgress(0);
            loadArticleProgress();
        }
    }

    private void loadArticleProgress() {
        // Captured so the callback can tell whether the holder was rebound to another album
        // meanwhile.
        final Album boundAlbum = album;
        // The connection state goes into EvictProvider: when online, the cached article list is
        // evicted and fetched again; offline, the cached copy keyed by the album id is used.
        boolean isConnected = NetworkMonitor.getInstance().isConnected(appHolder.appContext);
        appHolder.lisCommonCache.getAlbumArticles(appHolder.commonService.getAlbumArticles(album.getId(), 4), new EvictProvider(isConnected), new DynamicKey(album.getId()))
                .compose(RxTransformers.bindLifecycle(adapter))
                .compose(RxTransformers.<BaseApi<List<Article>>>jsonTransformer(new TypeToken<BaseApi<List<Article>>>() {
                }.getType()))
                .flatMap(new Function<BaseApi<List<Article>>, ObservableSource<Article>>() {
                    @Override
                    public ObservableSource<Article> apply(BaseApi<List<Article>> listBaseApi) throws Exception {
                        // Null or empty data yields no articles, so toList produces an empty list
                        // and the row reports zero finished.
                        if (listBaseApi.getData() != null && listBaseApi.getData().size() > 0) {
                            return Observable.fromIterable(listBaseApi.getData());
                        }
                        return Observable.empty();
                    }
                })
                .filter(new Predicate<Article>() {
                    @Override
                    public boolean test(Article article) throws Exception {
                        // keeps only the articles the user has finished
                        if (listAlbum.isIntensive()) {
                            IntensiveArticlesLog log = appHolder.studyLogRepository.loadIntensiveLog(article.getId());
                            return log != null && log.getStudy_progress() >= 4;
                        } else {
                            return appHolder.studyLogRepository.loadHistoryLog(article.getId()) != null;
                        }

                    }
                })
                .toList()
                .toObservable()
                .compose(RxTransformers.ioMainTransformer())
                .subscribe(new ErrorToastObserver<List<Article>>() {
                    @Override
                    public void onResult(List<Article> articles) {
                        // Drops the result if the holder now shows a different album.
                        if (album != boundAlbum) return;
                        int count = album.getArticleCount();
                        int finished = articles.size();
                        line1Tv1.setText("共" + count + "篇 已完成" + finished + "篇");
                        // The float factor avoids integer division; for example, 5 finished of 12
                        // gives 0.4167 × 100 = 41.67, stored as 41.
                        studyProgressView.setProgress((int) (1.0f * finished / count * 100));
                    }
                });
    }

    private void bindNotify() {
        // Builds on bindBasicInfo and then toggles the dot.
        bindBasicInfo();
        // The dot shows when the album was published to after the user last viewed it; like the
        // study mark it is hidden otherwise.
        if (appHolder.studyLogRepository.lastClickTimeOf(album.getId(), listAlbum.isIntensive()) < album.getLastPublish()) {
            notifyPoint.setVisibility(View.VISIBLE);
        } else {
            notifyPoint.setVisibility(View.GONE);
        }
    }

    private void bindDownloaded() {
        bindTitleAndCover();
        bindCounts();
        // Unlike the other variants, this line shows the publish date in the first slot rather
        // than the hardness.
        line2Tv1.setText(TimeUtils.formatDate(album.getLastPublish()));
        ViewUtils.showViews(line1Tv1, line1Tv2, line2Tv1, hasDownloadCountTv);
        final Album boundAlbum = album;
        // Counts this album's downloaded files off the main thread; the result arrives on the main
        // thread.
        appHolder.articleFileManager.countMatchingFiles(album.getId())
                .compose(RxTransformers.bindLifecycle(adapter))
                .compose(RxTransformers.ioMainTransformer())
                .subscribe(new ErrorToastObserver<Integer>() {
                              @Override
                              public void onResult(Integer integer) {
                                  // Ignores the count if the holder was rebound to another album.
                                  if (album != boundAlbum) return;
                                  // A count equal to the article count shows the full-download
                                  // label with its first two characters doubled in size. Any other
                                  // count shows the number enlarged three times; for 27 the span
                                  // covers characters 0 to 2, the two digits.
                                  if (album.getArticleCount() != null && album.getArticleCount().equals(integer)) {
                                      SpannableString spannableString = new SpannableString("全部\n已下载");
                                      spannableString.setSpan(new RelativeSizeSpan(2f), 0, 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                                      hasDownloadCountTv.setText(spannableString);
                                  } else {
                                      SpannableString spannableString = new SpannableString(integer + "篇\n已下载");
                                      spannableString.setSpan(new RelativeSizeSpan(3f), 0, (integer + "").length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                                      hasDownloadCountTv.setText(spannableString);
                                  }
                              }
                          }
                );

    }

    private void bindBasicInfo() {
        bindTitleAndCover();
        bindCounts();
        line2Tv1.setText(HardnessUtils.getHardnessText(album.getHardness()));
        line2Tv2.setText(TimeUtils.formatDate(album.getLastPublish()));
        ViewUtils.showViews(line1Tv1, line1Tv2, line2Tv1, line2Tv2);
    }

    private void bindLargeLayout() {
        //图片
        int size = (int) ((DisplayUtils.getScreenWidth(context) - DisplayUtils.dpToPx(context, 40.0F)) / 3.0);
        // Must come before bindTitleAndCover, because loadCover crops to the layout width and
        // height set here.
        picImg.setLayoutParams(new RelativeLayout.LayoutParams(size, (int) (size * 0.75f)));
        //header
        bindTitleAndCover();
        //line 2
        line2Tv1.setText(HardnessUtils.getHardnessText(album.getHardness()));
        ViewUtils.showViews(line2Tv1);
    }

    private void bindCounts() {
        // Each line combines an icon tag and a value: the article count, then the view count
        // formatted by StringHelper.
        line1Tv1.setText(FontLisIcons.lis_num_of_article.toTagAlbumColor(iconSize) + " " + album.getArticleCount());
        line1Tv2.setText(FontLisIcons.lis_num_article_user_readed.toTagAlbumColor(iconSize) + " " + StringHelper.formatCount(album.getViewCount()));
    }

    /**
     * Called by the binding's click listener; passes this holder and the bound item to the
     * listener.
     */
    public void subscribeBtnClick() {
        if (listener != null)
            listener.onAlbumItemClick(this, listAlbum);
    }

    private void setSubscribeState(boolean isSubscribe) {
        // Saved albums get a white button with grey text; the rest get a green button with white
        // text.
        if (isSubscribe) {
            subscribeBtn.setBackgroundResource(R.drawable.button_white);
            subscribeBtn.setTextColor(context.getResources().getColor(R.color.c_666));
            subscribeBtn.setText("已订");
        } else {
            subscribeBtn.setBackgroundResource(R.drawable.button_green);
            subscribeBtn.setTextColor(context.getResources().getColor(R.color.white));
            subscribeBtn.setText("订阅");
        }
    }
}
