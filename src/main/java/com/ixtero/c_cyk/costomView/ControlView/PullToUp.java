/*
 * Adds load-more to a ListView by registering itself as the list's scroll listener and appending a
 * footer that holds a hidden view. When scrolling stops with the last item fully in view, it shows
 * the footer, marks itself as pulling and calls loading once. cancelPull clears that state and
 * hides the footer, so the next stop at the end can trigger again.
 */
package com.ixtero.c_cyk.costomView.ControlView;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.ixtero.c_cyk.R;

public class PullToUp implements AbsListView.OnScrollListener{
	private int PULLING=1;
	private int status;
	private LinearLayout footerParent;
	private LinearLayout foot;
	private Context context;
	private OnPullListener onPullListener;
	private ListView lv;
	public PullToUp(ListView lv,Context context,OnPullListener onPullListener){
		this.lv=lv;
		this.context=context;
		this.onPullListener=onPullListener;
		init();
	}

	/**
	 * 初始化方法
	 */
	private void init() {
		// Replaces any scroll listener set on the list earlier.
		lv.setOnScrollListener(this);
		footerParent=new LinearLayout(context);
		foot = (LinearLayout) LayoutInflater.from(context).inflate(
				R.layout.view_foot,null);
		// -1 and -2 are MATCH_PARENT and WRAP_CONTENT; the wrapper keeps the footer slot in the
		// list while foot itself is hidden.
		footerParent.addView(foot,-1,-2);
		
		lv.addFooterView(footerParent);

		foot.setVisibility(View.GONE);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		View lastItem=null;
		// getCount includes the footer, so the last position is the footer; its child index is the
		// last position minus the first, and its bottom must lie within the list height.
		if(status!=PULLING&&scrollState==SCROLL_STATE_IDLE&&lv.getLastVisiblePosition() == lv.getCount() - 1&&lv.getHeight()>=(lastItem=lv.getChildAt(lv.getLastVisiblePosition()-lv.getFirstVisiblePosition())).getBottom()){
			foot.setVisibility(View.VISIBLE);
			lv.setSelection(lv.getBottom());
			status=PULLING;
			onPullListener.loading();
		}
	}
	

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		
	}
	public interface OnPullListener{
		public void loading();
	}

	public void cancelPull() {
		status=0;
		foot.setVisibility(View.GONE);
	}
}
