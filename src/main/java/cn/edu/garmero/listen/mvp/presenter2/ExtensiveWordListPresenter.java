/*
 * Shows an article's words in a list fragment and opens word detail or listening practice from it.
 * The adapter is created in onViewCreated over the words list. loadWords asks the model for an
 * article's words, shows a loading state when they arrive, then shows either an empty state or the
 * list, whose previous contents it replaces. openListenPractice passes the model's joined word ids
 * to the listening screen.
 */
package cn.edu.garmero.listen.mvp.presenter2;

import android.os.Bundle;
import android.view.View;

import cn.edu.garmero.listen.bean.AppHolder;
import cn.edu.garmero.listen.bean.LisArticle;
import cn.edu.garmero.listen.bean.WordWithDate;
import cn.edu.garmero.listen.mvp.word.model.intensive.IntensiveWordModel;
import cn.edu.garmero.listen.mvp.player.base.BasePresenter;
import cn.edu.garmero.listen.mvp.ui.activity.ListenWordActivity;
import cn.edu.garmero.listen.mvp.ui.activity.WordDetailActivity;
import cn.edu.garmero.listen.mvp.ui.adapter.WordListAdapter;
import cn.edu.garmero.listen.mvp.ui.adapter.base.BaseRecyclerAdapter;
import cn.edu.garmero.listen.mvp.ui.fragment.extensive.ExtensiveWordListFragment;
import cn.edu.garmero.listen.utils.AppNavigator;
import cn.edu.garmero.listen.utils.rx.ErrorToastObserver;
import cn.edu.garmero.listen.utils.rx.RxTransformers;

import java.util.ArrayList;
import java.util.List;

public class ExtensiveWordListPresenter extends BasePresenter<IntensiveWordModel,  ExtensiveWordListFragment> {

    /**
     * Shared with the adapter; loadWords clears and refills it in place, and the adapter picks up
     * the change after notifyDataSetChanged.
     */
    private List<WordWithDate> words = new ArrayList<>();
    private WordListAdapter adapter;
    private AppHolder appHolder;

    public ExtensiveWordListPresenter(IntensiveWordModel model, ExtensiveWordListFragment view, AppHolder holder) {
        super(model, view);
        appHolder = holder;
    }

    @Override
    public void onViewCreated(Bundle savedInstanceState) {
        super.onViewCreated(savedInstanceState);
        // The adapter only exists after onViewCreated, and loadWords relies on it being set before
        // a non-empty result arrives.
        adapter = new WordListAdapter(words, 1, appHolder, view);
        view.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, Object item, int position) {
                openWordDetail(view, (WordWithDate) item, position);
            }

            public void openWordDetail(View view, WordWithDate item, int position){
                Bundle bundle = new Bundle();
                bundle.putLong("wordId", item.word.getId());
                // The presenter's fragment context is used, since the click parameter named view
                // shadows the fragment.
                AppNavigator.startActivity(ExtensiveWordListPresenter.this.view.context, WordDetailActivity.class,
                        new Bundle[]{bundle});
            }
        });
    }

    public void loadWords(LisArticle article) {
        // showLoading runs after the first switch to the main thread when a list is emitted, not
        // at subscription. The loading state therefore appears after the data has loaded, just
        // before onNext shows the result.
        model.loadWords(article).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).doOnNext(new io.reactivex.functions.Consumer<List<WordWithDate>>() {
            @Override
            public void accept(List<WordWithDate> words) throws Exception {
                view.showLoading();
            }
        }).observeOn(io.reactivex.schedulers.Schedulers.io()).compose(view.<List<WordWithDate>>bindToLifecycle())
                .compose(RxTransformers.<List<WordWithDate>>ioMainTransformer())
                .subscribe(new ErrorToastObserver<List<WordWithDate>>() {
            @Override
            public void onNext(List<WordWithDate> wordWithDates){
                // A null or empty result shows the empty state and leaves the previously loaded
                // words in the list.
                if (wordWithDates == null || wordWithDates.size() == 0)
                    view.showEmpty();
                else {
                    view.showContent();
                    words.clear();
                    words.addAll(wordWithDates);
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(Throwable t) {
                super.onError(t);
                // After the base error handling, errors also end in the empty state.
                view.showEmpty();
            }
        });
    }

    public void openListenPractice() {
        Bundle bundle = new Bundle();
        // The ids come from the model as one joined string; learnType 4 is passed as given.
        bundle.putString("wordIds", model.joinWordIds());
        bundle.putInt("learnType", 4);
        AppNavigator.startActivity(view.context, ListenWordActivity.class, new Bundle[]{bundle});
    }
}
