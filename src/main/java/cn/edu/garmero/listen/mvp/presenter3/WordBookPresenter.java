/*
 * Shows saved words in a paged list driven by the Paginate library. The loading and allLoaded
 * fields are what its callbacks report. Each load fetches words from WordPagingModel on an IO
 * thread, wraps them as WordWithDate and appends them to the list the adapter also holds. It then
 * recomputes which rows show a date, so a date appears only where the day changes. An empty batch
 * or an error ends paging.
 */
package cn.edu.garmero.listen.mvp.presenter3;

import android.os.Bundle;
import android.view.View;

import cn.edu.garmero.listen.bean.AppHolder;
import cn.edu.garmero.listen.bean.WordWithDate;
import cn.edu.garmero.listen.config.dao.Word;
import cn.edu.garmero.listen.mvp.presenter.WordPagingModel;
import cn.edu.garmero.listen.mvp.player.base.BasePresenter;
import cn.edu.garmero.listen.mvp.ui.adapter.WordListAdapter;
import cn.edu.garmero.listen.mvp.ui.adapter.base.BaseRecyclerAdapter;
import cn.edu.garmero.listen.mvp.ui.fragment.WordBookFragment;
import cn.edu.garmero.listen.utils.RecyclerViewHelper;
import cn.edu.garmero.listen.utils.TimeUtils;
import cn.edu.garmero.listen.utils.rx.ErrorToastObserver;
import cn.edu.garmero.listen.utils.rx.RxTransformers;

import com.paginate.Paginate;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class WordBookPresenter extends BasePresenter<WordPagingModel, WordBookFragment> {

    /**
     * The same list object is given to the adapter, so changes here show after
     * notifyDataSetChanged.
     */
    private List<WordWithDate> words = new ArrayList<>();
    private WordListAdapter adapter;
    private boolean loading;
    private boolean allLoaded;
    private Paginate paginate;
    /**
     * Read once from the arguments and passed to fetchWordsByMode on every load.
     */
    private int pageIndex;

    private AppHolder appHolder;

    public WordBookPresenter(WordPagingModel model, WordBookFragment view, AppHolder appHolder) {
        super(model, view);
        this.appHolder = appHolder;
    }

    @Override
    public void onViewCreated(Bundle savedInstanceState) {
        super.onViewCreated(savedInstanceState);

        // Bundle.getInt returns 0 when the key is missing.
        pageIndex = view.getArguments().getInt("pageIndex");

        adapter = new WordListAdapter(words, 0, appHolder, view);
        view.showAdapter(adapter);
        paginate = RecyclerViewHelper.attachPaginate(view.recyclerView, createPaginateCallbacks());

        setupAdapter();
        // The first page is asked for by Paginate itself when it is attached above (empty list,
        // not loading); loading it here as well raced that request and could show the empty view.
    }

    private void setupAdapter() {
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, Object data, int position) {
                onWordClick(view, (WordWithDate) data, position);
            }

            public void onWordClick(View view, WordWithDate data, int position) {
                // The word's Long id is unboxed and passed to the fragment to open the detail
                // screen.
                WordBookPresenter.this.view.openWordDetail(data.word.getId().longValue());
            }
        });

    }

    private void loadPage(int index) {
        // Emits the fetched list once and completes, so the fetch runs on the IO scheduler set
        // below.
        Observable.create((ObservableOnSubscribe<List<Word>>) emitter -> {
            emitter.onNext(model.fetchWordsByMode(index));
            emitter.onComplete();
        })

                .compose(RxTransformers.bindLifecycle(view))

                .doOnSubscribe(disposable -> loading = true)
                .doOnTerminate(() -> loading = false)
                .subscribeOn(Schedulers.io())

                .flatMap((List<Word> list) -> Observable.fromIterable(list))
                .map(word -> new WordWithDate(word))
                .toList().toObservable()

                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorToastObserver<List<WordWithDate>>() {
                    @Override
                    public void onNext(List<WordWithDate> data) {
                        words.addAll(data);
                        // Three cases: nothing has been loaded at all (show the empty view and
                        // stop), this batch had words (refresh dates and allow more), or this
                        // batch was empty after earlier pages (stop).
                        if (words.size() == 0) {
                            view.showEmptyView();
                            markAllLoaded();
                        } else if (data.size() > 0) {
                            updateDates();
                            allLoaded = false;
                        } else {
                            markAllLoaded();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // Any error also ends paging.
                        markAllLoaded();
                    }
                });
    }

    /**
     * unbind detaches Paginate from the RecyclerView, so onLoadMore is not called again.
     */
    private void markAllLoaded() {
        allLoaded = true;
        paginate.setHasMoreDataToLoad(false);
        paginate.unbind();
    }

    private void updateDates() {
        // Runs over the whole list, not just the new batch, so the row at a page boundary is
        // compared with the previous page's last word.
        Observable.fromIterable(words)

                .compose(RxTransformers.bindLifecycle(view))

                .doOnSubscribe(disposable -> loading = true)
                .doOnTerminate(() -> loading = false)
                .subscribeOn(Schedulers.io())

                .scan((WordWithDate lastSQLWord, WordWithDate currentSQLWord) -> {
                    // time_set is in seconds and is compared as a formatted date string, so two
                    // times on the same day are equal.
                    String date1String = TimeUtils.secondsToDateString(lastSQLWord.word.getWordsLog().getTime_set());
                    String date2String = TimeUtils.secondsToDateString(currentSQLWord.word.getWordsLog().getTime_set());
                    if (date1String.equals(date2String)) {
                        currentSQLWord.setShowDate(false);
                    }
                    else {
                        currentSQLWord.setShowDate(true);
                    }
                    return currentSQLWord;
                })
                .toList().toObservable()

                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorToastObserver<List<WordWithDate>>() {
                    @Override
                    public void onNext(List<WordWithDate> data) {
                        adapter.notifyDataSetChanged();
                    }
                });
    }

    /**
     * Listener for RecyclerView
     */
    private Paginate.Callbacks createPaginateCallbacks() {
        // Paginate asks for more only when isLoading is false and hasLoadedAllItems is false.
        return new Paginate.Callbacks() {
            @Override
            public void onLoadMore() {
                loadPage(pageIndex);
            }

            @Override
            public boolean isLoading() {
                return loading;
            }

            @Override
            public boolean hasLoadedAllItems() {
                return allLoaded;
            }
        };
    }

    /**
     * Counts only the words loaded so far.
     */
    public int getWordCount() {
        return words.size();
    }

}
