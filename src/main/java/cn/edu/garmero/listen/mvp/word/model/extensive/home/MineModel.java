/*
 * Fills the "mine" home blocks with counts and supplies album streams. History, collect and
 * word-book counts are read synchronously from the repositories and written straight into the
 * given view. The download count arrives asynchronously from the downloader and is tied to a
 * lifecycle marker. Remote albums are requested only for a logged-in user, and local albums come
 * from the study log repository.
 */
package cn.edu.garmero.listen.mvp.word.model.extensive.home;

import cn.edu.garmero.listen.R;
import cn.edu.garmero.listen.bean.AppHolder;
import cn.edu.garmero.listen.bean.BaseApi;
import cn.edu.garmero.listen.config.dao.Album;
import cn.edu.garmero.listen.data2.ArticleDownloader;
import cn.edu.garmero.listen.mvp.article.model.BaseModel;
import cn.edu.garmero.listen.mvp.ui.base.LyricViewMarker;
import cn.edu.garmero.listen.mvp.ui.view.HomeBlockView;
import cn.edu.garmero.listen.utils.rx.ErrorToastObserver;
import cn.edu.garmero.listen.utils.rx.RxTransformers;

import io.reactivex.Observable;

import java.util.List;

public class MineModel implements BaseModel {
    /**
     * Parallel to TITLES: entry i of each array forms one block. The show methods use the fixed
     * indexes 0 history, 1 collect, 2 download and 3 word book.
     */
    private static final int[] ICON_IDS = {
            R.mipmap.extensive_mine_history_article,
            R.mipmap.extensive_mine_collect_article,
            R.mipmap.extensive_mine_download,
            R.mipmap.extensive_mine_word_book,
    };
    private static final String[] TITLES = {
            "泛听历史文章",
            "收藏文章",
            "下载",
            "听力词汇本",
    };
    private AppHolder appHolder;
    private ArticleDownloader repository;

    public MineModel(AppHolder appHolder, ArticleDownloader repository) {
        this.appHolder = appHolder;
        this.repository = repository;
    }

    public void showHistoryCount(HomeBlockView homeBlockView) {
        long historyCount = appHolder.studyLogRepository.countHistoryLogs();
        // The count becomes text through string concatenation, so a count of 12 is shown as "12".
        homeBlockView.setContent(ICON_IDS[0], TITLES[0], "" + historyCount);
    }

    public void showCollectCount(HomeBlockView homeBlockView) {
        long collectCount = appHolder.studyLogRepository.countCollectLogs();
        homeBlockView.setContent(ICON_IDS[1], TITLES[1], "" + collectCount);
    }

    public void showDownloadCount(HomeBlockView homeBlockView, LyricViewMarker lyricViewMarker) {
        // Asynchronous, unlike the other counts. The result passes through the lifecycle binding
        // for the marker and then the io/main transformer before it reaches the view.
        repository.countDownloadedArticles()
                .compose(RxTransformers.bindLifecycle(lyricViewMarker))
                .compose(RxTransformers.ioMainTransformer())
                .subscribe(new ErrorToastObserver<Integer>() {
                    @Override
                    public void onNext(Integer integer) {
                        homeBlockView.setContent(ICON_IDS[2], TITLES[2], "" + integer);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The base observer's error handling runs first. The block then shows "0"
                        // so it is never left without a count.
                        super.onError(e);
                        homeBlockView.setContent(ICON_IDS[2], TITLES[2], "0");
                    }
                });
    }

    public void showWordBookCount(HomeBlockView homeBlockView) {
        long wordBookCount = appHolder.wordRepository.countVoicedLogs();
        homeBlockView.setContent(ICON_IDS[3], TITLES[3], "" + wordBookCount);
    }

    public Observable<BaseApi<List<Album>>> getAlbums() {
        // When not logged in, the stream completes with no items, so subscribers receive no album
        // list at all. Logged-in users get a request built from the stored album key and a false
        // flag.
        if (appHolder.appPreference.isLoggedIn()) {
            String albumKey =  appHolder.appPreference.getAlbumKey();
            return appHolder.commonService.getAlbums(albumKey,false);
        } else {
            return Observable.empty();
        }
    }

    public Observable<List<Album>> getLocalAlbums() {
        // Observable.just reads from the repository immediately when this method is called, not
        // when the stream is subscribed to.
        return Observable.just(appHolder.studyLogRepository.loadExtensiveAlbums());
    }
}
