/*
 * Callback interface with one method, onLoadMore, taking no arguments and returning nothing.
 */
package cn.edu.garmero.listen.view.XListView;

/**
 * 上拉到底部加载更多时回调（XListView.setPullLoadEnable 注册）
 */
public interface XListViewRefreshListener {
	void onLoadMore();
}
