/*
 * Personal area page with four entry tiles and an album list. initData wraps the first four top
 * item layouts in HomeBlockView blocks. The history, favourites and download tiles route through
 * CheckPermissionActivity with a bundle naming the target screen and the storage permissions it
 * needs. The word book opens directly, and each tap is also recorded with AnalyticsUtils. The
 * presenter switches the list between the empty and list states, supplies the adapter and is told
 * to refresh when the page becomes visible while resumed.
 */
package cn.edu.garmero.listen.mvp.ui.fragment.home.item0;

import android.Manifest;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import cn.edu.garmero.listen.R;
import cn.edu.garmero.listen.di.app.AppComponent;
import cn.edu.garmero.listen.component.extensive.ExtensiveListeningItem2ComponentImpl;
import cn.edu.garmero.listen.extensive.di.item.ExtensiveListeningItem2Module;
import cn.edu.garmero.listen.mvp.presenter.fragment.home.item0.AlbumPresenter;
import cn.edu.garmero.listen.mvp.ui.activity.ArticleListActivity;
import cn.edu.garmero.listen.mvp.ui.activity.CheckPermissionActivity;
import cn.edu.garmero.listen.mvp.ui.activity.ExtensiveDownloadActivity;
import cn.edu.garmero.listen.mvp.ui.activity.WordBookActivity;
import cn.edu.garmero.listen.mvp.ui.adapter.AlbumAdapter;
import cn.edu.garmero.listen.mvp.ui.fragment.base.BaseFragment;
import cn.edu.garmero.listen.mvp.ui.view.HomeBlockView;
import cn.edu.garmero.listen.study.callback.Action;
import cn.edu.garmero.listen.utils.AnalyticsUtils;
import cn.edu.garmero.listen.utils.AppNavigator;
import cn.edu.garmero.listen.utils.RecyclerViewHelper;
import cn.edu.garmero.listen.utils.ViewUtils;

/**
 * <pre>
 *     desc   : 历史、收藏、下载、词汇本入口及专辑列表
 * </pre>
 */
public class ExtensiveListeningItem2Fragment
        extends BaseFragment<AlbumPresenter> {


    /**
     * Public so other classes can fill or toggle them; they are null until assigned.
     */
    public LinearLayout emptyView;
    public RecyclerView recyclerView;
    /**
     * Must hold at least as many layouts as blocks when initData runs, or indexing in the loop
     * throws.
     */
    public RelativeLayout[] topItems;
    /**
     * Fixed at four slots. Its length, not topItems' length, controls the setup loop.
     */
    public HomeBlockView[] blocks = new HomeBlockView[4];

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_extensive_listening_item2, container, false);
        ButterKnife.bind(this, view);
        return view;
    }


    @Override
    protected void setupComponent(AppComponent appComponent) {
        ExtensiveListeningItem2ComponentImpl.builder()
                .setAppComponent(appComponent)
                .setModule(new ExtensiveListeningItem2Module(this))
                .build()
                .inject(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // 初始化homeblocks
        for(int i=0;i<blocks.length;i++){
            blocks[i] = new HomeBlockView(topItems[i]);
        }
        // Applies the shared item setup to all entries of topItems, including any beyond the first
        // four.
        ViewUtils.setupItemViews(topItems);
    }

    /**
     * 显示空视图
     */
    public void showEmpty() {
        // The helper decides between the empty view and the list.
        RecyclerViewHelper.showEmptyView(recyclerView, emptyView);
    }

    /**
     * 显示数据
     */
    public void showList() {
        // The reverse of showEmpty: the list is visible and the empty view is hidden.
        emptyView.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
    }

    /**
     * 设置adapter
     */
    public void setAdapter(AlbumAdapter adapter) {
        // Uses a vertical linear layout and the default animator. A fixed size is declared, so
        // content changes do not resize the RecyclerView itself.
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
    }


    /******************************点击事件*********************************************/

    public void onAddSubscribeBtnClick(){
        // With no parent nothing happens. A parent that does not implement Action throws
        // ClassCastException. Under ExtensiveListeningFragment, the tap switches the pager to its
        // second page.
        Fragment parentFragment = getParentFragment();
        if(parentFragment != null){
            ((Action)parentFragment).perform();
        }
    }

    public void onHistoryClick() {
        Bundle historyBundle = new Bundle();
        // List type 0 selects history; collect uses 1 with the same class and permission keys.
        historyBundle.putInt("articleListType", 0);
        historyBundle.putString("class", ArticleListActivity.class.getName());
        // CheckPermissionActivity receives the target class name and the permissions to ask for
        // before opening it.
        historyBundle.putStringArray("permission", new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE});
        AppNavigator.startActivity(activity, CheckPermissionActivity.class, new Bundle[]{historyBundle});
        AnalyticsUtils.trackExtensiveMine(activity, "历史文章");
    }

    public void onCollectClick() {
        Bundle collectBundle = new Bundle();
        collectBundle.putInt("articleListType", 1);
        collectBundle.putString("class", ArticleListActivity.class.getName());
        collectBundle.putStringArray("permission", new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE});
        AppNavigator.startActivity(activity, CheckPermissionActivity.class,new Bundle[]{collectBundle});
        AnalyticsUtils.trackExtensiveMine(activity, "收藏文章");
    }

    public void onDownloadClick() {
        Bundle downloadBundle = new Bundle();
        // No articleListType is sent, because this target is a different activity.
        downloadBundle.putString("class", ExtensiveDownloadActivity.class.getName());
        downloadBundle.putStringArray("permission", new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE});
        AppNavigator.startActivity(activity, CheckPermissionActivity.class,new Bundle[]{downloadBundle});
        AnalyticsUtils.trackExtensiveMine(activity, "下载");
    }

    public void onWordBookClick() {
        // Opened directly, with no permission step.
        AppNavigator.startActivity(activity, WordBookActivity.class);
        AnalyticsUtils.trackExtensiveMine(activity, "听力词汇本");
    }



    /**
     * 对用户可见时通知presenter刷新
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The pager can toggle this hint before the fragment is resumed. The isResumed check keeps
        // those early calls from reaching the presenter, and only visible-and-resumed calls pass,
        // so true is always passed.
        if(isVisibleToUser && isResumed()){
            presenter.refreshOnVisible(isVisibleToUser);
        }
    }
}
