/*
 * A ListView with a pull-down header that triggers a refresh and a footer that loads more when
 * pulled past the end or tapped. Touch moves resize the header height or footer bottom margin.
 * Release hands off to invokeRefresh or startLoadMore, then a single Scroller animates the size
 * back, and computeScroll applies each frame to the view scrollTarget names. Callers enable each
 * feature with a listener and must call refreshComplete or stopLoadMore, since the refreshing and
 * loadingMore flags block further pulls.
 */
package cn.edu.garmero.listen.view.XListView;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Scroller;
import android.widget.TextView;

import cn.edu.garmero.listen.R;

public class XListView extends ListView implements AbsListView.OnScrollListener {

	/**
	 * -1 means no touch is tracked; onTouchEvent resets it on release and reseeds it from the next
	 * event.
	 */
	protected float lastTouchY = -1;
	
	protected XListViewHeader headerView;
	protected RelativeLayout headerContentLayout;
	protected TextView headerTimeText;
	protected XListViewFooter footerView;
	
	protected boolean pullRefreshEnabled = true;
	protected boolean pullLoadEnabled;
	protected boolean refreshing = false;
	protected boolean loadingMore;
	
	protected Scroller scroller;
	protected OnScrollListener scrollListener;
	
	protected XListViewRefreshListener loadMoreListener;
	protected XListViewLoadMoreListener refreshListener;
	
	/**
	 * Header height a release must exceed to start a refresh; 0 until HeaderLayoutListener records
	 * it after the first layout.
	 */
	protected int headerThreshold;
	
	/**
	 * Copied in onScroll so onTouchEvent can tell whether the last row is visible.
	 */
	protected int totalItemCount;
	
	protected boolean footerAdded = false;
	
	// 0: scrolling the header, 1: scrolling the footer
	protected int scrollTarget;
	
	public XListView(Context context) {
		super(context);
		this.initView(context);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.initView(context);
	}

	public XListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.initView(context);
	}
	
	/**
	 * Registers itself in the base scroll-listener slot so it always sees onScroll. Both features
	 * end disabled here despite the field defaults, so each stays off until its enable method
	 * runs.
	 */
	protected void initView(Context context) {
		this.scroller = new Scroller(context, new DecelerateInterpolator());
		
		super.setOnScrollListener(this);
		
		this.headerView = new XListViewHeader(context);
		this.headerContentLayout = (RelativeLayout)this.headerView.findViewById(R.id.xlistview_header);
		this.headerTimeText = (TextView)this.headerView.findViewById(R.id.xlistview_last_update_time_text);
		
		this.addHeaderView(this.headerView, null, false);
		
		this.footerView = new XListViewFooter(context);
		
		this.headerView.getViewTreeObserver().addOnGlobalLayoutListener(new HeaderLayoutListener(this));

		this.disablePullLoad();
		this.disablePullRefresh();
	}
	
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		
		// The footer is added once, and only after a layout in which the adapter's final row is
		// not the last visible one, so a list that fits on screen gets no footer.
		if(!this.footerAdded && this.getAdapter() != null && this.getLastVisiblePosition() != this.getAdapter().getCount() - 1)
		{	
			this.footerAdded = true;
			this.addFooterView(this.footerView);
		}
	}
	
	@Override
	public void setAdapter(ListAdapter adapter) {
		super.setAdapter(adapter);
	}
	
	public void setPullRefreshEnable(XListViewLoadMoreListener listener) {
		this.pullRefreshEnabled = true;
		
		this.headerContentLayout.setVisibility(View.VISIBLE);
		
		this.headerView.setVisiableHeight(0);
		
		this.refreshListener = listener;
	}
	
	public void disablePullRefresh() {
		this.pullRefreshEnabled = false;
		
		this.headerContentLayout.setVisibility(View.INVISIBLE);
	}
	
	public void setPullLoadEnable(XListViewRefreshListener listener) {
		this.pullLoadEnabled = true;
		
		this.loadMoreListener = listener;
		
		this.loadingMore = false;
		this.footerView.show();
		this.footerView.setState(0);
		this.footerView.setOnClickListener(new FooterClickListener(this));
	}
	
	public void disablePullLoad() {
		this.pullLoadEnabled = false;
		
		this.footerView.hide();
		this.footerView.setOnClickListener(null);
	}
	
	public void stopLoadMore() {
		if(this.loadingMore == true) {
			
			this.loadingMore = false;
			this.footerView.setState(0);
		}
	}
	
	protected void notifyScrollChanged() {
		
		if(this.scrollListener instanceof OnXScrollListener) {
			((OnXScrollListener) scrollListener).onXScroll(this);
		}
	}
	
	protected void updateHeaderHeight(float delta) {
		
		headerView.setVisiableHeight((int) delta + headerView.getVisiableHeight());
		
		// While refreshing the state is left alone; otherwise it becomes 1 only above the
		// threshold, e.g. threshold 100 and height 120 give 1.
		if (this.pullRefreshEnabled && !this.refreshing) {
			if (headerView.getVisiableHeight() > this.headerThreshold) {
				headerView.setState(1);
			} else {
				headerView.setState(0);
			}
		}
		
		this.setSelection(0);
	}
	
	protected void resetHeaderHeight() {
		int height = headerView.getVisiableHeight();
		// Nothing to animate at zero height, and a refreshing header at or below the threshold
		// stays where it is.
		if (height == 0 || (this.refreshing && height <= headerThreshold)) {
			
			return;
		}
		
		int finalHeight = 0;
		// A refreshing header settles at the threshold, any other at 0; e.g. height 150, threshold
		// 100, refreshing scrolls from 150 by -50 over 400 ms.
		if (this.refreshing && height > headerThreshold) {
			finalHeight = this.headerThreshold;
		}
		Log.d("xlistview", "resetHeaderHeight-->" + (finalHeight - height));
		// Tells computeScroll to write frames to the header; the shared scroller replaces any
		// footer animation.
		this.scrollTarget = 0;
		this.scroller.startScroll(0, height, 0, finalHeight - height, 400);
	
		this.invalidate();
	}
	
	protected void updateFooterMargin(float delta) {
		
		int margin = this.footerView.getBottomMargin() + (int) delta;
		
		if (this.pullLoadEnabled && !this.loadingMore) {
			// A margin above 50 arms the footer as state 1; startLoadMore checks the same 50 on
			// release.
			if (margin > 50) {
				this.footerView.setState(1);
			} else {
				this.footerView.setState(0);
			}
		}
		
		this.footerView.setBottomMargin(margin);
	}
	
	protected void resetFooterHeight() {
		int height = this.footerView.getBottomMargin();
		if (height > 0) {
			this.scrollTarget = 1;
			this.scroller.startScroll(0, height, 0, -height, 400);
			
			invalidate();
		}
	}
	
	protected void startLoadMore() {
		if (this.pullLoadEnabled && this.footerView.getBottomMargin() > 50 && !this.loadingMore) {
			this.loadingMore = true;
			this.footerView.setState(2);
			if (this.loadMoreListener != null) {
				loadMoreListener.onLoadMore();
			}
		}
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (lastTouchY == -1) {
			lastTouchY = event.getRawY();
		}

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			this.lastTouchY = event.getRawY();
			break;

		case MotionEvent.ACTION_MOVE:

			float deltaY = event.getRawY() - lastTouchY;
			lastTouchY = event.getRawY();

			// The header takes the move when the top row shows and the header is open or the
			// finger goes down; otherwise the footer takes it at the last row. Moves are damped by
			// 1.8, so 90 px of drag changes height or margin by 50.
			if (this.getFirstVisiblePosition() == 0 && (this.headerView.getVisiableHeight() > 0 || deltaY > 0) && !this.refreshing) {
				if (pullRefreshEnabled) {
					updateHeaderHeight(deltaY / 1.8f);
					notifyScrollChanged();
				}
			} else if (this.getLastVisiblePosition() == this.totalItemCount - 1 && (this.footerView.getBottomMargin() > 0 || deltaY < 0) && !this.loadingMore && pullLoadEnabled) {
				updateFooterMargin(-deltaY / 1.8f);
			}
			break;

		default:
			
			// Any other action counts as release. invokeRefresh runs before resetHeaderHeight so
			// the refreshing flag it sets makes the header settle at the threshold instead of
			// collapsing.
			lastTouchY = -1;
			if (this.getFirstVisiblePosition() == 0) {
				this.invokeRefresh();
				resetHeaderHeight();
			}else if(this.getLastVisiblePosition() == this.totalItemCount - 1){
				this.startLoadMore();
				resetFooterHeight();	
			}

			break;

		}
		return super.onTouchEvent(event);
	}
	
	protected void invokeRefresh() {

		if (this.pullRefreshEnabled && this.headerView.getVisiableHeight() > this.headerThreshold && !this.refreshing) {
			this.refreshing = true;
			this.headerView.setState(2);
			if (this.refreshListener != null) {
				this.refreshListener.onRefresh();
			}
		}
	}
	
	public void refreshComplete() {
		
		// Clearing the flag first makes resetHeaderHeight collapse the header to 0 instead of
		// holding it at the threshold.
		if (this.refreshing) {
			this.refreshing = false;
			resetHeaderHeight();
		}
	}
	
	public void setRefreshTime(String time) {
		
		this.headerTimeText.setText(time);
	}
	
	@Override
	public void computeScroll() {
		
		// Each frame writes the scroller's current Y to the header height or footer margin per
		// scrollTarget and schedules another frame until the animation ends.
		if (scroller.computeScrollOffset()) {
			if (this.scrollTarget == 0)
				headerView.setVisiableHeight(scroller.getCurrY());
			else
				footerView.setBottomMargin(scroller.getCurrY());

			postInvalidate();

			notifyScrollChanged();
		}

		super.computeScroll();
	}
	
	@Override
	public void setOnScrollListener(OnScrollListener listener) {
		
		// Stores the caller's listener rather than passing it on, because the base slot holds this
		// view; onScroll and onScrollStateChanged forward to it.
		this.scrollListener = listener;
	}
	
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		
		if (this.scrollListener != null) {
			this.scrollListener.onScrollStateChanged(view, scrollState);
		}
		
	}
	
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		
		this.totalItemCount = totalItemCount;
		
		if(this.scrollListener != null) {
			this.scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
	}

	/**
	 * 滚动监听，头部或尾部滚动时也会回调 onXScroll
	 */
	public interface OnXScrollListener extends OnScrollListener {
		void onXScroll(View view);
	}

	/**
	 * 头部第一次布局后记下内容高度，作为松开刷新的阈值
	 */
	static class HeaderLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
		private final XListView listView;

		HeaderLayoutListener(XListView listView) {
			this.listView = listView;
		}

		@Override
		public void onGlobalLayout() {
			// Runs once because it unregisters itself, so later content size changes do not move
			// the threshold.
			listView.headerThreshold = listView.headerContentLayout.getHeight();
			listView.headerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
		}
	}

	/**
	 * 点击尾部直接加载更多
	 */
	static class FooterClickListener implements View.OnClickListener {
		private final XListView listView;

		FooterClickListener(XListView listView) {
			this.listView = listView;
		}

		@Override
		public void onClick(View v) {
			// Unlike startLoadMore, a tap needs no pulled margin, only an enabled footer with no
			// load running.
			if (listView.pullLoadEnabled && !listView.loadingMore) {
				listView.loadingMore = true;
				listView.footerView.setState(2);
				if (listView.loadMoreListener != null) {
					listView.loadMoreListener.onLoadMore();
				}
			}
		}
	}
}
