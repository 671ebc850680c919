package com.cyx.help;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 下拉刷新列表: a ListView whose header row (position 0, not tappable) shows the refresh state.
 * Pulling the list down at its top past PULL_DISTANCE and releasing calls the OnRefreshListener.
 */
public class PullToRefreshListView extends ListView {
	private static final int PULL_DISTANCE = 60;// dp

	private TextView header;
	private OnRefreshListener refreshListener;
	private CharSequence stateText;
	private float startY = -1;

	public interface OnRefreshListener {
		void onRefresh();
	}

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		header = new TextView(context);
		header.setGravity(Gravity.CENTER);
		header.setPadding(0, 20, 0, 20);
		header.setText("下拉刷新");
		addHeaderView(header, null, false);
	}

	public void setonRefreshListener(OnRefreshListener listener) {
		refreshListener = listener;
	}

	public void refreshing() {
		header.setText("正在刷新...");
	}

	public void onRefreshComplete() {
		header.setText("下拉刷新");
	}

	private boolean pulled(MotionEvent event) {
		return event.getY() - startY > PULL_DISTANCE * getResources().getDisplayMetrics().density;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// a pull starts only with the list at its top
			startY = getFirstVisiblePosition() == 0 ? event.getY() : -1;
			stateText = header.getText();
			break;
		case MotionEvent.ACTION_MOVE:
			if (startY >= 0) {
				header.setText(pulled(event) ? "松开刷新" : stateText);
			}
			break;
		case MotionEvent.ACTION_UP:
			if (startY >= 0 && pulled(event)) {
				refreshing();
				if (refreshListener != null) {
					refreshListener.onRefresh();
				}
			} else if (startY >= 0) {
				header.setText(stateText);
			}
			startY = -1;
			break;
		}
		return super.onTouchEvent(event);
	}
}
