/*
 * Callback interface with one method, onRefresh, taking no arguments and returning nothing.
 */
package cn.edu.garmero.listen.view.XListView;

/**
 * 下拉刷新时回调（XListView.setPullRefreshEnable 注册）
 */
public interface XListViewLoadMoreListener {
	void onRefresh();
}
