/*
 * Shows one forum tab's article list, fetched page by page from the server and wrapped in a
 * native-ad adapter that inserts ad rows among the articles. Loading is lazy: onCreateView and
 * setUserVisibleHint both call lazyLoad, which fetches the first page and requests ads only once
 * the view exists and the tab is visible. fetchArticles marks this level's slot in the shared
 * ActivityStats.loadStates array as loading and sends the request. The nested success and error
 * listeners then update that slot, the adapter's list and the pull indicators, and finish with
 * updateEmptyState, which picks the list page or the status page. An account observer and the ad
 * listener re-run the same refresh paths when membership or ads change.
 */
package cn.edu.garmero.listen.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ViewFlipper;

import cn.edu.garmero.listen.R;
import cn.edu.garmero.listen.account.AccountManager;
import cn.edu.garmero.listen.account.VipStatus;
import cn.edu.garmero.listen.adapter.MaterialsListViewAdapter;
import cn.edu.garmero.listen.app.CallbackListener;
import cn.edu.garmero.listen.bean.ArticlesBean;
import cn.edu.garmero.listen.api.ApiUrls;
import cn.edu.garmero.listen.data.Article;
import cn.edu.garmero.listen.fragment.base.BaseFragment;
import cn.edu.garmero.listen.loader.ArticleLoader;
import cn.edu.garmero.listen.observer.ArticleObserver;
import cn.edu.garmero.listen.app.AppPreferences;
import cn.edu.garmero.listen.user.ActivityStats;
import cn.edu.garmero.listen.util.DateUtil;
import cn.edu.garmero.listen.util.HttpRequestManager;
import cn.edu.garmero.listen.util.Logger;
import cn.edu.garmero.listen.view.XListView.XListView;
import cn.edu.garmero.listen.view.XListView.XListViewLoadMoreListener;
import cn.edu.garmero.listen.view.XListView.XListViewRefreshListener;
import cn.edu.garmero.wordsnet_d.db.WordFactory;

import com.google.gson.Gson;
import com.youdao.sdk.nativeads.RequestParameters;
import com.youdao.sdk.nativeads.ViewBinder;
import com.youdao.sdk.nativeads.YouDaoAdAdapter;
import com.youdao.sdk.nativeads.YouDaoNativeAdPositioning;
import com.youdao.sdk.nativeads.YouDaoNativeAdRenderer;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;
import com.youdao.sdk.nativeads.YouDaoNativeAdLoadedListener;

public class MaterialsFragment extends BaseFragment implements XListViewRefreshListener, XListViewLoadMoreListener{
	
	//本fragment是从哪里来的：0是新课程，1是我的课程
	private int fromWhich;
	//本tab的index
	int levelIndex;
	//此tab的专题index
	int position;
	//加载的页数
	int pageNumber;
	/**
	 * Last successfully parsed reply, stored by ArticlesSuccessListener.
	 */
	ArticlesBean articlesBean;
	public static CallbackListener listenApp;
	XListView listView;
	//文章列表
	ArrayList<Article> articles = new ArrayList<Article>();
	//适配器
	MaterialsListViewAdapter listAdapter;
	/**
	 * Built before the adapter, which receives it in its constructor.
	 */
	private ArticleLoader articleLoader;
	private LayoutInflater layoutInflater;
	//广告相关
	private YouDaoAdAdapter adAdapter;
	private RequestParameters adRequestParameters;
	/**
	 * Starts true and is set true again in onDestroyView, so a recreated view fetches again;
	 * lazyLoad clears it after its one run.
	 */
	private boolean needLazyLoad = true;
	//用户信息观察者
	private ArticleObserver articleObserver;
	/**
	 * Set at the end of onCreateView and cleared in onDestroyView; lazyLoad refuses to run without
	 * it.
	 */
	private boolean viewCreated = false;
	
	private boolean visibleToUser = false;
	
	private View rootView;
	/**
	 * Created in lazyLoad; the success listener makes its own Gson if a reply is parsed while this
	 * is still null.
	 */
	Gson gson;
	private ViewFlipper viewFlipper;
	
	private TextView statusText, retryText;
	private ProgressBar progressBar;
	private LinearLayout retryLayout;
	
	/**
	 * Arguments travel in a Bundle so onCreateView reads them back, also when the system recreates
	 * the fragment; position selects a forum inside Article.FORUM_ID for the level.
	 */
	public static MaterialsFragment newInstance(int fromWhich, int levelIndex, int position) {
		MaterialsFragment materialsFragment = new MaterialsFragment();
		Bundle args = new Bundle();
		args.putInt("fromWhich", fromWhich);
		args.putInt("levelIndex", levelIndex);
		args.putInt("position", position);
		materialsFragment.setArguments(args);
		return materialsFragment;
	}
	
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		layoutInflater = inflater;
		// These three must be read before initComponents, because the adapter, its ad flag and
		// every later fetch depend on fromWhich, levelIndex and position.
		fromWhich = getArguments().getInt("fromWhich");
		levelIndex = getArguments().getInt("levelIndex");
		position = getArguments().getInt("position");
		//fragment布局
		rootView = inflater.inflate(R.layout.fragment_materials, null);
		//初始化UI组件
		initViews();
		//初始化组件
		initComponents();
		// viewCreated has to be true before this lazyLoad call; if the tab is already visible,
		// this is the call that makes the first fetch.
		viewCreated = true;
		lazyLoad();
		Logger.log("onCreateView,position="+position);
		return rootView;
	}
	
	private void initViews() {
		viewFlipper = (ViewFlipper)rootView.findViewById(R.id.viewFlipper);
		listView = (XListView)rootView.findViewById(R.id.list_view);
		statusText = (TextView)rootView.findViewById(R.id.status);
		retryText = (TextView)rootView.findViewById(R.id.retry_text);
		retryLayout = (LinearLayout)rootView.findViewById(R.id.retry_view);
		progressBar = (ProgressBar)rootView.findViewById(R.id.progressbar);
	}

	/**
	 * 初始化各种组件
	 */
	private void initComponents() {
		//处理广告逻辑
		initAdRequest();
		//初始化文章加载器
		initArticleLoader();
		//初始化适配器，文章和广告
		initAdapter();
		setRetryListener();
		registerObserver();
		//设置可以下拉刷新和加载更多
		listView.setPullLoadEnable(this);
		listView.setPullRefreshEnable(this);
	}
	
	/**
	 * 注册用户观察者
	 */
	private void registerObserver() {
		// Unregistering the previous observer keeps a single registration when the view is created
		// again for the same fragment.
		if(articleObserver != null) {
			AccountManager.unregisterObserver(articleObserver);
		}
		articleObserver = new MaterialsObserver(this);
		//用户信息观察者注册
		AccountManager.registerObserver(articleObserver);
	}

	public void setLevelIndex(int levelIndex) {
		this.levelIndex = levelIndex;
	}
	
	private void initArticleLoader() {
		articleLoader = new ArticleLoader(this);
	}

	/**
	 * 获取articles
	 * @param levelId
	 * @param forumId
	 * @param limitNum
	 * @return 文章列表
	 */
	final ArrayList<Article> queryArticles(int levelId, int forumId, int limitNum) {
		// fromWhich 0 reads the new-article list and 1 the other article list; any other value
		// returns the empty list made here.
		ArrayList<Article> result = new ArrayList<Article>();
		if(fromWhich == 0) {
			result = WordFactory.getInstance(context).getNewArticleList(levelId, forumId, limitNum);
		}else if(fromWhich == 1){
			result = WordFactory.getInstance(context).getArticleList(levelId, forumId, limitNum);
		}
		return result;
	}
	
	/**
	 * 初始化adapter，文章和广告
	 */
	private void initAdapter() {
		//数据适配器
		listAdapter = new MaterialsListViewAdapter(context, articles, fromWhich, articleLoader, position == 0);
		//初始化广告适配器
		initAdAdapter();
		// The list view gets the ad adapter, which wraps listAdapter, so article rows and ad rows
		// share one list.
		listView.setAdapter(adAdapter);
		if(shouldSkipAds()) {//不显示广告
			Logger.log("不显示广告，清除");
			adAdapter.clearAds();
		}
	}

	/**
	 * 初始化广告适配器
	 */
	private void initAdAdapter() {
		// A first ad goes at position 2 and further ads repeat at an interval of 8 in the combined
		// list, for example 2, 10, 18.
		YouDaoNativeAdPositioning.YouDaoClientPositioning adPositioning = YouDaoNativeAdPositioning.newBuilder()
				.addFixedPosition(2)
				.enableRepeatingPositions(8)
				.build();
        
		adAdapter = new YouDaoAdAdapter(context, listAdapter, adPositioning);
        // Create a basic ad renderer to use to render ads.
        ViewBinder viewBinder = new ViewBinder.Builder(R.layout.native_ad_list_item)
        .titleId(R.id.ad_headline)
        .textId(R.id.ad_body)
        .mainImageId(R.id.ad_img)
        .build();
        YouDaoNativeAdRenderer adRenderer = new YouDaoNativeAdRenderer(viewBinder);
		adAdapter.registerAdRenderer(adRenderer);
		// Each ad load or removal re-runs updateEmptyState.
		adAdapter.setAdLoadedListener(new MaterialsAdLoadedListener(this));
	}
	
	/**
	 * 设置广告请求参数
	 */
	private void initAdRequest() {
		// Requests only title, text and main image, the three asset ids mapped by the ViewBinder
		// in initAdAdapter.
		EnumSet<RequestParameters.NativeAdAsset> desiredAssets = EnumSet.of(RequestParameters.NativeAdAsset.TITLE, RequestParameters.NativeAdAsset.TEXT, RequestParameters.NativeAdAsset.MAIN_IMAGE);
		adRequestParameters = new RequestParameters.Builder()
		         .location(null)
		         .keywords("")
		         .desiredAssets(desiredAssets)
		         .build();

	}
	
	/**
	 * Decides from listAdapter's own article list, not the ad-wrapped list, so ad rows alone never
	 * switch to the list page. With no articles, child 1 shows a message chosen by this level's
	 * load state: 0 network error with tap-to-retry, 1 refreshing with the spinner, -1 no
	 * articles; any other value, such as 2 after a success, leaves the status views as they were.
	 */
	final void updateEmptyState() {
			if(listAdapter.getmList().size() > 0) { //当显示的有数据的时候
				viewFlipper.setDisplayedChild(0);
			}else {//显示的记录为0的时候
				
				//没有数据的时候
				viewFlipper.setDisplayedChild(1);
				//根据情况选择提示信息：0出错，1正在加载，-1没有文章
				if(ActivityStats.loadStates[levelIndex] == 0) {
					statusText.setText("网络不给力");
					retryText.setVisibility(View.VISIBLE);
					retryText.setText("点击屏幕，重新加载");
					progressBar.setVisibility(View.GONE);
				}else if(ActivityStats.loadStates[levelIndex] == 1) {
					statusText.setText("正在刷新...");
					retryText.setVisibility(View.GONE);
					progressBar.setVisibility(View.VISIBLE);
				}else if(ActivityStats.loadStates[levelIndex] == -1) {
					statusText.setText("该专题下没有相关文章");
					retryText.setVisibility(View.GONE);
					progressBar.setVisibility(View.GONE);
				}
			}
	}
	
	/**
	 * 设置重试事件
	 */
	private void setRetryListener() {
		// The whole retry area is tappable and a tap calls refresh, so retrying always starts
		// again at page 1.
		retryLayout.setOnClickListener(new RetryClickListener(this));
	}

	/**
	 * 刷新
	 */
	public void refresh() {
		//设置页数为1
		pageNumber = 1;
		//刷新文章
		fetchArticles();
	}
	/**
	 * 通知数据变化
	 */
	public void notifyDataChanged() {
		// adAdapter is null before initAdapter has run; ads are cleared after each notify when
		// skipping applies, so a refresh leaves no ad rows behind.
		if(adAdapter != null) {
			adAdapter.notifyDataSetChanged();
			//如果不显示广告，则清除adapter中的广告item
			if(shouldSkipAds()) {//不显示广告
				adAdapter.clearAds();
			}
		}
		listAdapter.notifyDataSetChanged();
	}
	
	
	@Override
	public void onDestroyView() {
		// The ad adapter is destroyed with the view, and needLazyLoad goes back to true so the
		// next created view fetches its first page again.
		if (null != adAdapter) {
            adAdapter.destroy();
        }
		viewCreated = false;
		needLazyLoad = true;
		super.onDestroyView();
	}



	@Override
	public void onResume() {
		super.onResume();
	}



	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Only becoming visible can start a load, and lazyLoad still waits until the view has been
		// created.
		this.visibleToUser = isVisibleToUser;
		//加载数据
		if(isVisibleToUser) {
			lazyLoad();
		}
	}
	
	/**
	 * All three flags must be true. needLazyLoad turns false after a run and is set again when
	 * the view is destroyed, so visibility changes on the same view do not fetch again. Refreshes
	 * then come only from pull or retry.
	 */
	private void lazyLoad() {
		if(needLazyLoad && visibleToUser && viewCreated){
			Logger.log("调用lazyLoad");
			//刷新文章
			pageNumber = 1;
			// gson is created before fetchArticles sends the request whose success listener parses
			// with it.
			gson = new Gson();
			fetchArticles();
			//加载广告
			loadAds();
			needLazyLoad = false;
		}
	}

	
	/**
	 * 加载广告
	 */
	private void loadAds() {
		// With skipping on, existing ad rows are cleared instead of new ads being requested.
		if(adAdapter != null) {
			if(shouldSkipAds()) {
				adAdapter.clearAds();
			}else {
				adAdapter.loadAds("YOUR_YOUDAO_AD_PLACEMENT_ID", adRequestParameters);
			}
		}
	}
	
	/**
	 * 判断是否需要跳过广告
	 * @return 是否跳过广告
	 */
	private boolean shouldSkipAds() {
		// Skips when DateUtil.daysFromNow on the stored install date gives 7 or fewer, or when the
		// ads mode is not 1. Otherwise a VIP_OPEN account shows ads only when both isShowAds and
		// isAdsAccepted hold, and every other account shows them. Example: 30 days, mode 1, VIP
		// with ads accepted but isShowAds false gives true, so ads are skipped.
		if(DateUtil.daysFromNow(AppPreferences.getInstallDate(context) + "") <= 7
				|| AppPreferences.getAdsMode(context) != 1) {//七天内等情况下不显示
			Logger.log("七天内");
			return true;
		}
		if(AccountManager.getInstance(context).getVipStatus() == VipStatus.VIP_OPEN) {
			if(AppPreferences.isShowAds(context) && AppPreferences.isAdsAccepted(context)) {
				return false;
			}else {
				return true;
			}
		}
		return false;
	}

	/**
	 * pageNumber moves ahead before the fetch; if it fails, the error listener steps it back, so
	 * the next load-more asks for the same page again.
	 */
	@Override
	public void onLoadMore() {
		//增加页数
		pageNumber ++;
		//刷新文章
		fetchArticles();
	}


	@Override
	public void onRefresh() {
		//设置页数为1
		pageNumber = 1;
		//刷新文章
		fetchArticles();
	}
	
	/**
	 * The request carries the tag getActicles, which onStop uses to cancel it.
	 */
	final void fetchArticles() {
		//改为正在更新
		ActivityStats.loadStates[levelIndex] = 1;
		//设置参数
		Map<String, String> params = new HashMap<String, String>();
		// Level and forum ids come from the Article tables for this tab; p is the 1-based page and
		// each page holds up to 15 articles.
		params.put("levelId", Article.LEVEL_ID[levelIndex]+"");
		params.put("forumId", Article.FORUM_ID[levelIndex][position]+"");
		params.put("p", pageNumber+"");
		params.put("pSize", "15");
        // Called after the load state is set to 1, so an empty list shows the refreshing text and
        // spinner while the request is pending.
        updateEmptyState();
		//发出请求
        HttpRequestManager.getInstance(context).addRequest(
        		ApiUrls.ARTICLES, 
        		new ArticlesSuccessListener(this), 
        		new ArticlesErrorListener(this), 
        		params, 
        		"getActicles");
	}
	
	@Override
	public void onStop() {
		// Cancels pending article requests by the same tag fetchArticles gives them.
		super.onStop();
		//取消文章请求
		HttpRequestManager.getInstance(context).cancelRequests("getActicles");
	}
	@Override
	public void onDestroy() {
		// Removes the observer that registerObserver added.
		super.onDestroy();
		//从观察者列表中移除
		AccountManager.unregisterObserver(articleObserver);
	}

	/** 账号（会员）变化后刷新列表（广告随之显示或清除） */
	static class MaterialsObserver implements ArticleObserver {
		private final MaterialsFragment fragment;

		MaterialsObserver(MaterialsFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onAccountChanged() {
			// listAdapter is null until onCreateView has built it; notifyDataChanged re-checks
			// shouldSkipAds, so a membership change can add or clear ad rows.
			if (fragment.listAdapter != null) {
				fragment.notifyDataChanged();
			}
		}
	}

	/** 广告位变化时刷新空页面状态 */
	static class MaterialsAdLoadedListener implements YouDaoNativeAdLoadedListener {
		private final MaterialsFragment fragment;

		MaterialsAdLoadedListener(MaterialsFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onAdLoaded(int position) {
			fragment.updateEmptyState();
		}

		@Override
		public void onAdRemoved(int position) {
			fragment.updateEmptyState();
		}
	}

	/** 点空页面重新加载 */
	static class RetryClickListener implements View.OnClickListener {
		private final MaterialsFragment fragment;

		RetryClickListener(MaterialsFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onClick(View v) {
			fragment.refresh();
		}
	}

	/**
	 * 文章列表应答 {"success":true,"data":[...]}：存进本地文章表，第一页替换列表，之后的页追加
	 */
	static class ArticlesSuccessListener implements HttpRequestManager.ResponseListener {
		private final MaterialsFragment fragment;

		ArticlesSuccessListener(MaterialsFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onResponse(String response) {
			ArticlesBean bean = null;
			try {
				// A parse exception leaves bean null and takes the same error path as a reply
				// whose success flag is false.
				bean = (fragment.gson != null ? fragment.gson : new Gson()).fromJson(response, ArticlesBean.class);
			} catch (RuntimeException e) {
				Logger.log("文章列表解析失败: " + e);
			}
			if (bean == null || !bean.success) {
				new ArticlesErrorListener(fragment).onErrorResponse("bad reply");
				return;
			}
			fragment.articlesBean = bean;
			ArrayList<Article> list = new ArrayList<Article>();
			// Page 1 replaces the list; later pages copy the current rows and append the new ones,
			// e.g. page 3 after 30 rows gives 30 plus the 15 or fewer just received.
			if (fragment.pageNumber > 1) {
				list.addAll(fragment.listAdapter.getmList());
			}
			if (bean.data != null) {
				list.addAll(bean.data);
				if (fragment.context != null) {
					// New rows are also stored in the local article table while a context is still
					// attached.
					WordFactory.getInstance(fragment.context).insertToTableArticlesList(bean.data);
				}
			}
			// -1 means nothing to show and 2 means loaded; an empty later page still gives 2
			// because the earlier rows remain.
			ActivityStats.loadStates[fragment.levelIndex] = list.isEmpty() ? -1 : 2;
			fragment.listAdapter.setmList(list);
			fragment.notifyDataChanged();
			// Both pull indicators are stopped whichever gesture started the request.
			fragment.listView.refreshComplete();
			fragment.listView.stopLoadMore();
			fragment.updateEmptyState();
		}
	}

	/** 请求失败：显示“网络不给力” */
	static class ArticlesErrorListener implements HttpRequestManager.ErrorListener {
		private final MaterialsFragment fragment;

		ArticlesErrorListener(MaterialsFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onErrorResponse(String reason) {
			// State 0 makes updateEmptyState show the error with retry text; pageNumber steps back
			// to undo onLoadMore's increment, while page 1 stays 1.
			ActivityStats.loadStates[fragment.levelIndex] = 0;
			if (fragment.pageNumber > 1) {
				fragment.pageNumber--;
			}
			fragment.listView.refreshComplete();
			fragment.listView.stopLoadMore();
			fragment.updateEmptyState();
		}
	}
}
