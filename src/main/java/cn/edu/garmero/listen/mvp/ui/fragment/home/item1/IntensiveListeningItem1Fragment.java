/*
 * Records page of the intensive-listening home tab: a history block and a word-book block, each
 * wrapped in a HomeBlockView, with taps opening new screens. History goes through
 * CheckPermissionActivity, with the storage permissions and the target class passed in a Bundle,
 * while the word book opens directly.
 */
package cn.edu.garmero.listen.mvp.ui.fragment.home.item1;

import android.Manifest;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import cn.edu.garmero.listen.R;
import cn.edu.garmero.listen.di.app.AppComponent;
import cn.edu.garmero.listen.di.intensivelistening.IntensiveListeningItem1ComponentImpl;
import cn.edu.garmero.listen.intensive.di.IntensiveListeningItem1Module;
import cn.edu.garmero.listen.mvp.intensive.listening.IntensiveListeningItem1Presenter;
import cn.edu.garmero.listen.mvp.ui.activity.ArticleListActivity;
import cn.edu.garmero.listen.mvp.ui.activity.CheckPermissionActivity;
import cn.edu.garmero.listen.mvp.ui.activity.WordBookActivity;
import cn.edu.garmero.listen.mvp.ui.fragment.base.BaseFragment;
import cn.edu.garmero.listen.mvp.ui.view.HomeBlockView;
import cn.edu.garmero.listen.utils.AppNavigator;

/**
 * 精听“记录”页：精听历史文章数和听力词汇本的单词数，点进去看列表。
 */
public class IntensiveListeningItem1Fragment extends BaseFragment<IntensiveListeningItem1Presenter> {

    View historyLayout;
    View wordBookLayout;
    /**
     * 0 精听历史文章，1 听力词汇本
     */
    public HomeBlockView[] blockViews = new HomeBlockView[2];

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_intensive_listening_item1, container, false);
        ButterKnife.bind(this, view);
        blockViews[0] = new HomeBlockView(historyLayout);
        blockViews[1] = new HomeBlockView(wordBookLayout);
        return view;
    }

    @Override
    protected void setupComponent(AppComponent appComponent) {
        IntensiveListeningItem1ComponentImpl.builder()
                .setAppComponent(appComponent)
                .setModule(new IntensiveListeningItem1Module(this))
                .build()
                .inject(this);
    }

    /**
     * 精听历史（文章列表类型 2），和“我的”页一样先经过存储权限检查
     */
    void onHistoryClick() {
        // The class entry holds the name of ArticleListActivity instead of starting it, so the
        // list opens only after passing through the permission screen together with the list type
        // and the two storage permissions.
        Bundle bundle = new Bundle();
        bundle.putInt("articleListType", 2);
        bundle.putString("class", ArticleListActivity.class.getName());
        bundle.putStringArray("permission", new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE});
        AppNavigator.startActivity(activity, CheckPermissionActivity.class, bundle);
    }

    /**
     * Opens the word book directly, without a permission step.
     */
    void onWordBookClick() {
        AppNavigator.startActivity(activity, WordBookActivity.class);
    }
}
