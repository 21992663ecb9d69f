/*
 * Loads the classify list half a second after the view is created and again on each refresh, then
 * sorts it. It rebuilds the fragment's container so the first child stays and one `ClassifyView`
 * per item follows it. `openSearch` opens the album search screen and logs an analytics event for
 * that action.
 */
package cn.edu.garmero.listen.mvp.presenter.fragment.home.item0;

import android.os.Bundle;
import android.os.Handler;
import android.widget.LinearLayout;

import cn.edu.garmero.listen.bean.AppHolder;
import cn.edu.garmero.listen.bean.extensive.ClassifyListItem;
import cn.edu.garmero.listen.mvp.word.model.extensive.home.RecommendModel;
import cn.edu.garmero.listen.mvp.player.base.BasePresenter;
import cn.edu.garmero.listen.mvp.ui.activity.AlbumSearchActivity;
import cn.edu.garmero.listen.mvp.ui.fragment.home.item0.ExtensiveListeningItem1Fragment;
import cn.edu.garmero.listen.mvp.ui.view.extensive.ClassifyView;
import cn.edu.garmero.listen.utils.AnalyticsUtils;
import cn.edu.garmero.listen.utils.AppNavigator;
import cn.edu.garmero.listen.utils.ArticleSorter;
import cn.edu.garmero.listen.utils.rx.ErrorToastObserver;
import cn.edu.garmero.listen.utils.rx.RxTransformers;

import java.util.Collections;
import java.util.List;

public class ClassifyPresenter extends BasePresenter<RecommendModel, ExtensiveListeningItem1Fragment> {

    private AppHolder appHolder;

    public ClassifyPresenter(RecommendModel model, ExtensiveListeningItem1Fragment view, AppHolder appHolder) {
        super(model, view);
        this.appHolder = appHolder;
    }

    @Override
    public void onViewCreated(Bundle savedInstanceState) {
        super.onViewCreated(savedInstanceState);
        // The `Handler` is bound to the looper of the thread calling `onViewCreated`, so the first
        // load runs 500 ms later on that same thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                loadClassifies();
            }
        }, 500);
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        loadClassifies();
    }

    private void loadClassifies() {
        model.getRecommendList()
                .compose(RxTransformers.bindLifecycle(view))
                .compose(RxTransformers.ioMainTransformer())
                .subscribe(new ErrorToastObserver<List<ClassifyListItem>>() {
                    @Override
                    public void onSuccess(List<ClassifyListItem> list) {
                        // A null list leaves the current views untouched, while an empty list
                        // still clears every row after the first child.
                        if (list != null) {
                            // The list is sorted in place before display, so row order follows the
                            // classify comparator rather than server order.
                            Collections.sort(list, ArticleSorter.classifyComparator());
                            showClassifies(list);
                        }
                    }
                });
    }

    public void openSearch() {
        AppNavigator.startActivity(view.activity, AlbumSearchActivity.class);
        // The fixed label passed here marks the search action in the classify analytics event.
        AnalyticsUtils.trackExtensiveClassify(view.activity, "搜索");
    }

    private void showClassifies(List<ClassifyListItem> classifyListItems) {
        // 保留第一个子视图
        while (view.container.getChildCount() > 1) {
            view.container.removeViewAt(1);
        }
        for (int i = 0; i < classifyListItems.size(); i++) {
            ClassifyView classifyView = new ClassifyView(view.activity);
            // Each row spans the container's width and takes its height from its own content.
            classifyView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            classifyView.setup(classifyListItems.get(i));
            view.container.addView(classifyView);
        }
    }

}
