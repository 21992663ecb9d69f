/*
 * Keeps a lyric list in step with audio playback, highlighting the sentence being played and
 * scrolling to it. loadLyric gets the lyric file path from the model and parses it with
 * LyricHelper on an IO thread. It builds one row per sentence, puts an article-title row at
 * position 0, and then hands the list to showLyrics on the main thread. After that, onProgress is
 * fed the playback position: it tests the current, next and previous sentence first and falls back
 * to a binary search, and every change goes through switchItem. Taps, playNext, playPrevious and
 * loop restarts all go through the same item click listener, so view.onLyricItemSelected is told
 * about each one. That listener only exists once a load has succeeded.
 */
package cn.edu.garmero.listen.mvp.presenter3;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.edu.garmero.listen.bean.AppHolder;
import cn.edu.garmero.listen.bean.LisArticle;
import cn.edu.garmero.listen.bean.LyricItemBean;
import cn.edu.garmero.listen.bean.LyricItemBean.DISPLAY_TYPE;
import cn.edu.garmero.listen.bean.Sentence;
import cn.edu.garmero.listen.callback.ViewListener;
import cn.edu.garmero.listen.config.dao.Article;
import cn.edu.garmero.listen.mvp.presenter.ArticlePresenter;
import cn.edu.garmero.listen.mvp.player.base.BasePresenter;
import cn.edu.garmero.listen.mvp.player.base.MediaControllerPresenter;
import cn.edu.garmero.listen.mvp.ui.adapter.LyricListAdapter;
import cn.edu.garmero.listen.mvp.ui.adapter.base.BaseRecyclerAdapter;
import cn.edu.garmero.listen.mvp.ui.dialog.WordDialog;
import cn.edu.garmero.listen.mvp.ui.fragment.LyricFragment;
import cn.edu.garmero.listen.utils.LyricHelper;
import cn.edu.garmero.listen.utils.Optional;
import cn.edu.garmero.listen.utils.SlowSmoothScroller;
import cn.edu.garmero.listen.utils.rx.RxTransformers;
import cn.edu.garmero.listen.utils.span.LongPressMovement;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class LyricPresenter extends BasePresenter<ArticlePresenter, LyricFragment> {

    /**
     * Applied to every sentence row when rows are built and again in setDisplayType2; the title
     * row always keeps TITLE.
     */
    private DISPLAY_TYPE displayType = DISPLAY_TYPE.ENG_CN;

    /** 歌词条目列表, 第一个元素为LyricItemBean类型的Title, 其余元素为LyricItemBean类型的Lyric */
    private List<LyricItemBean> lyricItems;
    /**
     * The highlighted row. It is null until a load finds the progress inside a sentence. Its
     * getIndex() equals its list position, which is also its adapter position.
     */
    private LyricItemBean currentItem;

    /**
     * Both are created in showLyrics, and scrollToCurrent relies on them. They are only used while
     * currentItem is non-null, which implies a load has finished.
     */
    private RecyclerView.LayoutManager layoutManager;
    private SlowSmoothScroller smoothScroller;
    /**
     * Single-sentence loop flag. Each newly selected row gets this value.
     */
    private boolean repeating = false;

    /**
     * The time after a click during which progress ticks are ignored. Twice this value is the end
     * margin used when looping the last sentence.
     */
    private long windowMillis;
    /**
     * Zero means no click yet, so the first ticks are not suppressed.
     */
    private long lastClickTime;
    /**
     * True only when currentItem is the final row. updateLastFlag recomputes it after every switch
     * and load.
     */
    private boolean lastItemReached;
    private BaseRecyclerAdapter.OnItemClickListener itemClickListener;

    /**
     * The load that is still running. A new load disposes it, and it is set back to null when the
     * load finishes either way.
     */
    private Disposable loadSubscription;
    private AppHolder appHolder;


    public LyricPresenter(ArticlePresenter model, LyricFragment view, AppHolder appHolder) {
        super(model, view);
        // 1.5 times the progress period, truncated by the cast. For example, a 200 ms period gives
        // 300 ms.
        windowMillis = (long) (MediaControllerPresenter.progressPeriodMs * 1.5);
        this.appHolder = appHolder;
    }


    @Override
    public void onViewCreated(Bundle savedInstanceState) {
        super.onViewCreated(savedInstanceState);
    }


    /**
     * 设置单句循环
     * @param repeating true为循环, false为不循环
     */
    public void setRepeating(boolean repeating) {
        // With no current row the call is dropped and the flag keeps its old value.
        if (currentItem == null) {
            return;
        }
        this.repeating = repeating;
        currentItem.setRepeating(repeating);
        refreshItem(currentItem);
    }

    /**
     * The type is stored even before any load, so the next load builds its rows with it.
     */
    public void setDisplayType2(DISPLAY_TYPE displayType) {
        this.displayType = displayType;
        if (lyricItems == null) {
            return;
        }
        // Starts at 1 so the title row at position 0 is left as TITLE.
        for (int i = 1; i < lyricItems.size(); i++) {
            lyricItems.get(i).setDisplayType(displayType);
        }
        // Every sentence row changes, so the whole list is refreshed and then re-scrolled to the
        // current row.
        view.lyricRecyclerView.getAdapter().notifyDataSetChanged();
        scrollToCurrent();
    }

    /**
     * getNextItem returns null on the last row or when no row is current, and notifyItemClick
     * ignores null.
     */
    public void playNext() {
        notifyItemClick(getNextItem());
    }

    public void playPrevious() {
        notifyItemClick(getPreviousItem());
    }

    /**
     * 播放进度回调
     * @param progressInMillis 当前进度
     */
    public void onProgress(long progressInMillis) {
        // Because && binds tighter than ||, this returns when there was a click less than
        // windowMillis ago or when no list is loaded. During that window the clicked row stays
        // highlighted whatever the reported progress is.
        if (lastClickTime > 0 && System.currentTimeMillis() - lastClickTime < windowMillis
                || lyricItems == null) {
            return;
        }

        // The neighbour checks handle normal playback cheaply. The binary search is only used when
        // the position jumps further.
        if (isInCurrent(progressInMillis)) {
            // 循环播放最后一句时, 到句尾重新跳回句首
            if (repeating && lastItemReached
                    && progressInMillis > currentItem.getSentence().getToTime() - windowMillis * 2l) {
                // Clicking the same row again runs switchItem and view.onLyricItemSelected for it
                // once more.
                notifyItemClick(currentItem);
            }

        } else if (isInNext(progressInMillis)) {
            // 如果是在循环播放, 不切下一句
            if (repeating) {
                notifyItemClick(currentItem);

            } else {
                // isInNext returned true, so index + 1 is inside the list.
                LyricItemBean nextItem = lyricItems.get(currentItem.getIndex() + 1);
                switchItem(currentItem, nextItem);
            }

        } else if (isInPrevious(progressInMillis)) {
            LyricItemBean previousItem = lyricItems.get(currentItem.getIndex() - 1);
            switchItem(currentItem, previousItem);

        } else {
            // The search covers the title row too. Its 0–0 span never matches. If nothing matches,
            // the highlight stays where it is.
            LyricItemBean item = binarySearch(0, lyricItems.size() - 1, progressInMillis);
            if (item != null) {
                switchItem(currentItem, item);
            }
        }

    }

    private void scrollToCurrent() {
        if (currentItem != null) {
            // The same SlowSmoothScroller instance is reused and retargeted for every scroll.
            smoothScroller.setTargetPosition(currentItem.getIndex());
            layoutManager.startSmoothScroll(smoothScroller);
        }
    }


    private boolean isInCurrent(long progressInMillis) {
        if (currentItem == null) {
            return false;
        }
        return inSentence(currentItem.getSentence(), progressInMillis);
    }

    private boolean isInNext(long progressInMillis) {
        LyricItemBean nextItem = getNextItem();
        if (nextItem == null) {
            return false;
        }
        return inSentence(nextItem.getSentence(), progressInMillis);
    }

    private LyricItemBean getNextItem() {
        if (currentItem == null) {
            return null;
        }
        int nextIndex = currentItem.getIndex() + 1;
        // Reads lyricItems without a null check. It is only reached with a non-null currentItem,
        // which is set only after lyricItems has been assigned.
        if (nextIndex >= lyricItems.size()) {
            return null;
        }
        return lyricItems.get(nextIndex);
    }

    private boolean isInPrevious(long progressInMillis) {
        LyricItemBean previousItem = getPreviousItem();
        if (previousItem == null) {
            return false;
        }
        return inSentence(previousItem.getSentence(), progressInMillis);
    }

    /**
     * From the first sentence row this returns the title row at position 0. isInPrevious can never
     * match that row, but playPrevious will select it.
     */
    private LyricItemBean getPreviousItem() {
        if (currentItem == null) {
            return null;
        }
        int previousIndex = currentItem.getIndex() - 1;
        if (lyricItems == null || previousIndex < 0 || previousIndex >= lyricItems.size()) {
            return null;
        }
        return lyricItems.get(previousIndex);
    }



    /**
     * 开始加载歌词
     * @param lisArticle 文章
     * @param progressInMillis 初始化的 播放进度
     */
    public void loadLyric(final LisArticle lisArticle, final long progressInMillis) {

        // Disposing the earlier load stops an older result from replacing the list after a newer
        // request has started.
        if (loadSubscription != null) {
            loadSubscription.dispose();
        }

        // A one-element array, because the lambda below cannot assign a local variable.
        final LyricItemBean[] initialItem = new LyricItemBean[1];
        // The filter drops the path if the view is already gone, and subscribeOn moves the
        // upstream work onto the IO scheduler.
        loadSubscription = model.uploadArticle(lisArticle.getArticleId(), lisArticle.getAlbumId())
                .filter(path -> view != null)
                .compose(RxTransformers.bindLifecycle(view))
                .subscribeOn(Schedulers.io())
                /* 将数据流转换为Lyric */
                .map(path -> new LyricHelper(new File(path)))
                // 根据是否有歌词更新界面
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(lyricHelper -> {
                    // The controls follow hasLyrics, but the chain continues either way. Without
                    // lyrics the list ends up holding only the title row.
                    if (view != null) {
                        view.setLyricsAvailable(lyricHelper.hasLyrics());
                        view.setLyricControlsEnabled(lyricHelper.hasLyrics());
                    }
                })

                .observeOn(Schedulers.io())
                /* 将Lyric转换为LyricItemBean */
                .map(lyricHelper -> {
                    List<LyricItemBean> lyricItemBeans = new ArrayList<>();
                    for (Sentence sentence : lyricHelper.sentences) {
                        // A negative start progress is treated as 0.
                        boolean isInSentence = inSentence(sentence, progressInMillis >= 0 ? progressInMillis : 0);
                        // The index is size + 1, so the first sentence gets 1, which will be its
                        // position once the title is inserted at 0.
                        LyricItemBean lyricItemBean = new LyricItemBean(sentence, displayType, false, isInSentence, lyricItemBeans.size() + 1);

                        if (isInSentence) {
                            // This runs on a background thread, so the pick is kept aside and
                            // applied to currentItem on the main thread. If several sentences
                            // contain the progress, the last one wins.
                            initialItem[0] = lyricItemBean;
                        }
                        lyricItemBeans.add(lyricItemBean);
                    }
                    return lyricItemBeans;
                })

                /* 添加文章标题到LyricItemBean中 */
                .zipWith(lisArticle.getArticle(appHolder), (List<LyricItemBean> itemList, Optional<Article> optionalArticle) -> {
                    // A 0–0 span never satisfies inSentence, so the title row is never picked by
                    // progress.
                    Sentence title = new Sentence(null, optionalArticle.get().getName(), 0, 0);
                    itemList.add(0, new LyricItemBean(title, DISPLAY_TYPE.TITLE, false, false, 0));
                    return itemList;
                })

                /* 成功加载并合并文章信息与歌词后, 通知fragment显示歌词 */
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(lyricItemBeans -> {
                    if (view == null) {
                        return;
                    }
                    // showLyrics must run first: it sets lyricItems and the adapter that
                    // currentItem and updateLastFlag depend on.
                    view.showLoadResult(true);
                    showLyrics(lyricItemBeans);
                    currentItem = initialItem[0];
                    updateLastFlag();
                    loadSubscription = null;

                }, throwable -> {
                    if (view == null) {
                        return;
                    }
                    // Clears rows from an earlier load so they are not shown next to the failure
                    // state.
                    if (lyricItems != null) {
                        lyricItems.clear();
                        view.lyricRecyclerView.getAdapter().notifyDataSetChanged();
                    }

                    view.showLoadResult(false);
                    // Tapping the flipper retries once with the same arguments and then removes
                    // its own listener.
                    view.flipper.setOnClickListener(v -> {
                        loadLyric(lisArticle, progressInMillis);
                        view.flipper.setOnClickListener(null);
                    });
                    loadSubscription = null;
                });

    }

    /**
     * A new adapter, layout manager and listener are built on each successful load. Long-pressing
     * text in a row opens a WordDialog with the string the row reports.
     */
    private void showLyrics(List<LyricItemBean> lyricItems) {
        this.lyricItems = lyricItems;
        LyricListAdapter adapter = new LyricListAdapter(lyricItems, new ViewListener() {
            @Override
            public void onViewAction(View view, String onContent) {
                new WordDialog(LyricPresenter.this.view.context, LyricPresenter.this.view,
                        LyricPresenter.this.model.getHolder(), onContent, LongPressMovement.getInstance());
            }
        }, view);
        view.lyricRecyclerView.setLayoutManager(new LinearLayoutManager(view.context));
        view.lyricRecyclerView.setHasFixedSize(true);
        view.lyricRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // Shared by real taps and notifyItemClick. A null data value is ignored.
        itemClickListener = new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, Object data, int position) {
                if (data == null) {
                    return;
                }
                // Recorded for both kinds of click, so onProgress pauses for windowMillis after
                // programmatic jumps as well.
                lastClickTime = System.currentTimeMillis();

                LyricItemBean itemBean = (LyricItemBean) data;
                switchItem(currentItem, itemBean);
                LyricPresenter.this.view.onLyricItemSelected(itemBean);
            }
        };
        adapter.setOnItemClickListener(itemClickListener);

        view.lyricRecyclerView.setAdapter(adapter);
        // Read back from the RecyclerView so scrollToCurrent drives the manager actually in use.
        layoutManager = view.lyricRecyclerView.getLayoutManager();
        smoothScroller = new SlowSmoothScroller(view.context);
    }

    /**
     * The old row is cleared before the new one is set. currentItem is updated before the scroll
     * and updateLastFlag because both read it. When lastItem and newItem are the same row, that
     * row ends up playing.
     */
    private void switchItem(LyricItemBean lastItem, LyricItemBean newItem) {
        updatePlaying(lastItem, newItem);
        currentItem = newItem;

        scrollToCurrent();
        updateLastFlag();
    }

    private void updatePlaying(LyricItemBean lastItemBean, LyricItemBean currentItemBean) {
        if (lastItemBean != null) {
            lastItemBean.setPlaying(false);
            lastItemBean.setRepeating(false);
            refreshItem(lastItemBean);
        }

        if (currentItemBean != null) {
            // The new row inherits the loop flag, so the loop marker follows the selection.
            currentItemBean.setRepeating(repeating);
            currentItemBean.setPlaying(true);
            refreshItem(currentItemBean);
        }
    }

    private void refreshItem(LyricItemBean itemBean) {
        if (itemBean != null) {
            view.lyricRecyclerView.getAdapter().notifyItemChanged(itemBean.getIndex());
        }
    }


    /**
     * The span is half-open [from, to). With sentences 1000–2000 and 2000–3000, a progress of 2000
     * belongs to the second.
     */
    private boolean inSentence(Sentence sentence, long progressInMillis) {
        return progressInMillis >= sentence.getFromTime() && progressInMillis < sentence.getToTime();
    }


    /**
     * Recursive binary search that assumes the rows are ordered by time and do not overlap. The
     * guard returns null for an empty or crossed range and for progress outside the whole list.
     * Example with 5 rows and progress in row 3: middle = (0+4)/2 = 2; progress is at or after row
     * 2's end, so it searches 3..4, where the middle is 3 and it matches.
     */
    private LyricItemBean binarySearch(int startIndex, int endIndex, long progressInMillis) {
        if (startIndex < 0 || endIndex < 0
                || startIndex >= lyricItems.size() || endIndex >= lyricItems.size()
                || endIndex < startIndex
                || progressInMillis < lyricItems.get(0).getSentence().getFromTime()
                || progressInMillis >= lyricItems.get(lyricItems.size() - 1).getSentence().getToTime()) {
            return null;
        }
        // Float division followed by the cast truncates, which gives the same result as integer
        // division for these non-negative indices.
        int middleIndex = (int) ((startIndex + endIndex) / 2f);
        LyricItemBean middleItem = lyricItems.get(middleIndex);
        if (inSentence(middleItem.getSentence(), progressInMillis)) {
            return middleItem;
        }

        if (progressInMillis >= middleItem.getSentence().getToTime()) {
            return binarySearch(middleIndex + 1, endIndex, progressInMillis);
        }

        return binarySearch(startIndex, middleIndex - 1, progressInMillis);
    }

    private void notifyItemClick(LyricItemBean lyricItemBean) {
        if (lyricItemBean != null) {
            // Passes a null view. The listener only exists after showLyrics has run.
            itemClickListener.onItemClick(null, lyricItemBean, lyricItemBean.getIndex());
        }
    }


    private void updateLastFlag() {
        // indexOf finds the row by equals, and the flag is true only when that row is the last
        // one.
        if (currentItem == null || lyricItems == null || lyricItems.indexOf(currentItem) != lyricItems.size() - 1) {
            lastItemReached = false;
        } else {
            lastItemReached = true;
        }
    }

}
