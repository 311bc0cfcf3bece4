/*
 * A ListView with a pull-down header that starts a refresh and a footer that loads more.
 * onTouchEvent follows a drag that starts at the top of the list and moves it through DONE,
 * PULL_TO_REFRESH, RELEASE_TO_REFRESH and REFRESHING through setState, which also sets the
 * header's padding. onScroll records the visible range, so a scroll that stops on the footer, or a
 * tap on it, calls loadMore. The owner must call onRefreshComplete and onLoadMoreComplete when its
 * work ends, or later refreshes and loads stay blocked.
 */
package com.dordazo.weiguanjia.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dordazo.weiguanjia.R;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 下拉刷新、上拉加载更多的ListView：头部(head)是第0行，底部(footer)在最后
 */
public class DragListView extends ListView implements AbsListView.OnScrollListener {

	// 下拉距离与头部移动距离之比
	private static final int RATIO = 3;
	/**
	 * Header states; only REFRESHING blocks dragging and loading more.
	 */
	private static final int DONE = 0, PULL_TO_REFRESH = 1, RELEASE_TO_REFRESH = 2, REFRESHING = 3;

	public interface OnRefreshLoadingMoreListener {
		void onRefresh();

		void onLoadMore();
	}

	private OnRefreshLoadingMoreListener listener;
	private LinearLayout headView;
	private ImageView arrowImageView;
	private ProgressBar progressBar;
	private TextView tipsTextView, lastUpdatedTextView, loadMoreText;
	private View footView, loadMoreView, loadingView;
	/**
	 * headHeight is the header's measured height; firstItem and lastItem come from onScroll, and
	 * lastItem is one past the last visible row.
	 */
	private int headHeight, state = DONE, startY, firstItem, lastItem;
	/**
	 * recording is true while a drag from the top is being followed; loadingMore is true from
	 * loadMore until onLoadMoreComplete.
	 */
	private boolean recording, loadingMore;

	public DragListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater inflater = LayoutInflater.from(context);
		headView = (LinearLayout) inflater.inflate(R.layout.head, null);
		arrowImageView = (ImageView) headView.findViewById(R.id.head_arrowImageView);
		progressBar = (ProgressBar) headView.findViewById(R.id.head_progressBar);
		tipsTextView = (TextView) headView.findViewById(R.id.head_tipsTextView);
		lastUpdatedTextView = (TextView) headView.findViewById(R.id.head_lastUpdatedTextView);
		// Measured before layout so its natural height is known; a top padding of minus that
		// height hides the header above the list.
		headView.measure(0, 0);
		headHeight = headView.getMeasuredHeight();
		headView.setPadding(0, -headHeight, 0, 0);
		// Added as not selectable, so it takes no item clicks, but it still counts as position 0.
		addHeaderView(headView, null, false);

		footView = inflater.inflate(R.layout.footer, null);
		loadMoreView = footView.findViewById(R.id.load_more_view);
		loadMoreText = (TextView) footView.findViewById(R.id.load_more_tv);
		loadingView = footView.findViewById(R.id.loading_layout);
		footView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				loadMore();
			}
		});
		// The footer is not selectable either, so its own click listener, not item click, starts
		// the load.
		addFooterView(footView, null, false);
		setOnScrollListener(this);
	}

	public void setOnRefreshListener(OnRefreshLoadingMoreListener listener) {
		this.listener = listener;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		firstItem = firstVisibleItem;
		// One past the last visible position, which equals getCount() when the footer is on
		// screen.
		lastItem = firstVisibleItem + visibleItemCount;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// 滚动到底部时自动加载更多
		if (scrollState == SCROLL_STATE_IDLE && lastItem == getCount()) {
			loadMore();
		}
	}

	private void loadMore() {
		// 列表里有微博、且没在刷新或加载时才加载
		if (listener != null && !loadingMore && state != REFRESHING
				&& getCount() > getHeaderViewsCount() + getFooterViewsCount()) {
			// The count test needs at least one row besides header and footer, so an empty list,
			// whose count is 2, never loads more.
			loadingMore = true;
			loadMoreView.setVisibility(View.GONE);
			loadingView.setVisibility(View.VISIBLE);
			listener.onLoadMore();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int y = (int) event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// A drag counts only if it starts while the header row is the first visible position.
			if (firstItem == 0) {
				recording = true;
				startY = y;
			}
			break;
		case MotionEvent.ACTION_MOVE:
			// A drag that reaches the top partway through starts recording from the current point.
			if (!recording && firstItem == 0) {
				recording = true;
				startY = y;
			}
			if (recording && state != REFRESHING) {
				// Finger travel is divided by RATIO: a 300 px move gives 100 px, and with an 80 px
				// header that passes headHeight, so the state becomes RELEASE_TO_REFRESH and the
				// top padding becomes 20 px.
				int distance = (y - startY) / RATIO;
				if (distance <= 0) {
					// Dragging back up collapses the header; break leaves the switch, but the
					// event still goes on to the list below.
					setState(DONE);
					break;
				}
				setState(distance >= headHeight ? RELEASE_TO_REFRESH : PULL_TO_REFRESH);
				headView.setPadding(0, distance - headHeight, 0, 0);
				// Keeps the list held at the header while it is pulled open.
				setSelection(0);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			recording = false;
			// Only a release past the threshold starts a refresh; a shorter pull snaps back to
			// DONE.
			if (state == RELEASE_TO_REFRESH) {
				setState(REFRESHING);
				if (listener != null) {
					listener.onRefresh();
				}
			} else if (state == PULL_TO_REFRESH) {
				setState(DONE);
			}
			break;
		}
		// The list always gets the event as well, so ordinary scrolling keeps working.
		return super.onTouchEvent(event);
	}

	// 按状态改变头部的显示
	private void setState(int newState) {
		// Every state change goes through here, so the header's look always matches the state.
		state = newState;
		switch (state) {
		case PULL_TO_REFRESH:
			arrowImageView.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.GONE);
			tipsTextView.setText(R.string.pull_to_refresh_pull_label);
			break;
		case RELEASE_TO_REFRESH:
			arrowImageView.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.GONE);
			tipsTextView.setText("松开刷新");
			break;
		case REFRESHING:
			arrowImageView.setVisibility(View.GONE);
			progressBar.setVisibility(View.VISIBLE);
			tipsTextView.setText("正在刷新...");
			// Zero padding shows the whole header while the refresh runs.
			headView.setPadding(0, 0, 0, 0);
			break;
		default:
			progressBar.setVisibility(View.GONE);
			tipsTextView.setText(R.string.pull_to_refresh_pull_label);
			// A top padding of minus the header height hides the header again.
			headView.setPadding(0, -headHeight, 0, 0);
			break;
		}
	}

	public void onRefreshComplete() {
		// The time stamp is set only when a refresh was actually running, and uses the device's
		// default locale.
		if (state == REFRESHING) {
			lastUpdatedTextView.setText("最近更新: "
					+ new SimpleDateFormat("MM-dd HH:mm").format(new Date()));
		}
		setState(DONE);
	}

	/** 加载结束；noMore为true时底部显示没有更多 */
	public void onLoadMoreComplete(boolean noMore) {
		// Clears the flag that loadMore checks, which allows the next load.
		loadingMore = false;
		loadingView.setVisibility(View.GONE);
		loadMoreView.setVisibility(View.VISIBLE);
		loadMoreText.setText(noMore ? "没有更多了" : "加载更多");
	}
}
