/*
 * A ListView with a pull-to-refresh header and a click-to-load-more footer. Dragging down at the
 * top grows the header, damped by OFFSET_RADIO. Releasing past the header's natural height
 * switches it to refreshing and calls onRefresh until the caller calls stopRefresh. Clicking the
 * footer, when loading is enabled, calls onLoadMore until stopLoadMore. The footer is attached in
 * setAdapter, so load-more appears only after an adapter is set.
 */
package com.xs.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.xs.activity.R;

/**
 * 下拉刷新、点击底部加载更多的列表。头部占列表第 0 项
 */
public class XListView extends ListView {
	/**
	 * The header states choose between arrow and progress bar and pick the hint text in
	 * setHeaderState.
	 */
	private static final int STATE_NORMAL = 0;
	private static final int STATE_READY = 1;
	private static final int STATE_REFRESHING = 2;
	/**
	 * A 90-pixel drag grows the header by 90/1.8 = 50 pixels.
	 */
	private static final float OFFSET_RADIO = 1.8f; // 下拉阻尼

	private IXListViewListener mListViewListener;
	/**
	 * -1 marks that no gesture is in progress; the first move then counts as zero distance.
	 */
	private float mLastY = -1;

	// 头部
	private View mHeaderContent;
	private TextView mHeaderHint;
	private TextView mHeaderTime;
	private View mHeaderArrow;
	private View mHeaderProgress;
	/**
	 * The header's natural height, which is both the threshold for starting a refresh and the
	 * height held while refreshing.
	 */
	private int mHeaderHeight;
	private boolean mEnablePullRefresh = true;
	private boolean mPullRefreshing = false;

	// 底部
	private View mFooterView;
	private View mFooterContent;
	private View mFooterHint;
	private View mFooterLoad;
	private boolean mEnablePullLoad;
	private boolean mPullLoading;
	private boolean mFooterReady = false;

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		LayoutInflater inflater = LayoutInflater.from(context);
		View header = inflater.inflate(R.layout.xlistview_header, null);
		mHeaderContent = header.findViewById(R.id.xlistview_header_content);
		mHeaderHint = (TextView) header.findViewById(R.id.xlistview_header_hint_textview);
		mHeaderTime = (TextView) header.findViewById(R.id.xlistview_header_time);
		mHeaderArrow = header.findViewById(R.id.xlistview_header_arrow);
		mHeaderProgress = header.findViewById(R.id.xlistview_header_progressbar);
		// Must be read before setVisibleHeight(0) overwrites the same LayoutParams height, so the
		// layout has to give the content a fixed height.
		mHeaderHeight = mHeaderContent.getLayoutParams().height;
		// Collapsed to zero so that nothing shows until the list is pulled.
		setVisibleHeight(0);
		addHeaderView(header);

		mFooterView = inflater.inflate(R.layout.xlistview_footer, null);
		mFooterContent = mFooterView.findViewById(R.id.xlistview_footer_content);
		mFooterHint = mFooterView.findViewById(R.id.xlistview_footer_hint_textview);
		mFooterLoad = mFooterView.findViewById(R.id.xlistview_footer_load);
		mFooterView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		// Load-more starts disabled, with the footer content gone and not clickable until
		// setPullLoadEnable(true).
		setPullLoadEnable(false);
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// 底部只加一次，且在设置适配器之前
		if (!mFooterReady) {
			// The flag keeps later setAdapter calls from adding a second footer.
			mFooterReady = true;
			addFooterView(mFooterView);
		}
		super.setAdapter(adapter);
	}

	public void setXListViewListener(IXListViewListener listener) {
		mListViewListener = listener;
	}

	public void setPullRefreshEnable(boolean enable) {
		mEnablePullRefresh = enable;
		// INVISIBLE keeps the content's layout space while hiding it; the flag is what stops drags
		// from opening the header.
		mHeaderContent.setVisibility(enable ? View.VISIBLE : View.INVISIBLE);
	}

	public void setPullLoadEnable(boolean enable) {
		mEnablePullLoad = enable;
		mFooterContent.setVisibility(enable ? View.VISIBLE : View.GONE);
		mFooterView.setClickable(enable);
		// Enabling resets any load in progress, so the footer shows its hint again.
		if (enable) {
			mPullLoading = false;
			setFooterLoading(false);
		}
	}

	/**
	 * 显示或隐藏正在刷新的头部
	 */
	public void isShowHeadRefresh(boolean show) {
		// The flag is set first so the touch handler ignores drags while refreshing. Showing snaps
		// the header to its natural height, and hiding collapses it to zero.
		mPullRefreshing = show;
		setHeaderState(show ? STATE_REFRESHING : STATE_NORMAL);
		setVisibleHeight(show ? mHeaderHeight : 0);
	}

	public void stopRefresh() {
		// Does nothing unless a refresh is showing, so extra calls are harmless.
		if (mPullRefreshing) {
			isShowHeadRefresh(false);
		}
	}

	public void stopLoadMore() {
		if (mPullLoading) {
			mPullLoading = false;
			setFooterLoading(false);
		}
	}

	public void setRefreshTime(String time) {
		mHeaderTime.setText(time);
	}

	private void startLoadMore() {
		// The guard keeps a second click from calling onLoadMore while one is running;
		// stopLoadMore or setPullLoadEnable(true) allows the next.
		if (mEnablePullLoad && !mPullLoading) {
			mPullLoading = true;
			setFooterLoading(true);
			if (mListViewListener != null) {
				mListViewListener.onLoadMore();
			}
		}
	}

	private void setFooterLoading(boolean loading) {
		mFooterHint.setVisibility(loading ? View.INVISIBLE : View.VISIBLE);
		mFooterLoad.setVisibility(loading ? View.VISIBLE : View.INVISIBLE);
	}

	private int getVisibleHeight() {
		return mHeaderContent.getLayoutParams().height;
	}

	private void setVisibleHeight(int height) {
		ViewGroup.LayoutParams lp = mHeaderContent.getLayoutParams();
		// Upward drags can compute a negative height, so it is clamped to 0.
		lp.height = Math.max(height, 0);
		mHeaderContent.setLayoutParams(lp);
	}

	private void setHeaderState(int state) {
		mHeaderArrow.setVisibility(state == STATE_REFRESHING ? View.INVISIBLE : View.VISIBLE);
		mHeaderProgress.setVisibility(state == STATE_REFRESHING ? View.VISIBLE : View.INVISIBLE);
		mHeaderHint.setText(state == STATE_READY ? R.string.xlistview_header_hint_ready
				: state == STATE_REFRESHING ? R.string.xlistview_header_hint_loading
						: R.string.xlistview_header_hint_normal);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			// Raw screen coordinates keep the distance steady while the header changes size and
			// moves the list's own coordinates.
			float deltaY = mLastY == -1 ? 0 : ev.getRawY() - mLastY;
			mLastY = ev.getRawY();
			// 在列表顶部下拉时拉出头部
			if (mEnablePullRefresh && !mPullRefreshing && getFirstVisiblePosition() == 0
					&& (getVisibleHeight() > 0 || deltaY > 0)) {
				// With a 60-pixel header showing 40, a 36-pixel move adds 36/1.8 = 20, reaching
				// 60: still NORMAL, and one more pixel makes it READY.
				setVisibleHeight((int) (getVisibleHeight() + deltaY / OFFSET_RADIO));
				setHeaderState(getVisibleHeight() > mHeaderHeight ? STATE_READY : STATE_NORMAL);
			}
			break;
		default:
			// Covers ACTION_UP, ACTION_CANCEL and any other action, so each of them ends the
			// gesture and may start a refresh.
			mLastY = -1;
			if (mEnablePullRefresh && !mPullRefreshing) {
				// 拉过头部高度后松开即刷新
				if (getVisibleHeight() > mHeaderHeight) {
					// The header snaps to exactly its natural height before the listener is told.
					isShowHeadRefresh(true);
					if (mListViewListener != null) {
						mListViewListener.onRefresh();
					}
				} else {
					setVisibleHeight(0);
				}
			}
			break;
		}
		// The list still handles the event, so it scrolls normally alongside the header.
		return super.onTouchEvent(ev);
	}

	/**
	 * 下拉刷新与加载更多的回调
	 */
	public interface IXListViewListener {
		/**
		 * Called on the UI thread when a drag is released past the header height.
		 */
		void onRefresh();

		/**
		 * Called when the enabled footer is clicked and no load is running.
		 */
		void onLoadMore();
	}
}
