/*
 * Shows a two-action popup (praise and comment) to the left of an anchor view. The constructor
 * picks one of two layouts by type and routes clicks on both action rows to one shared listener.
 * Callers add at least two ActionItems before show, which reads item 0 for the praise text and
 * icon and item 1 for the comment text. The values stored by getdate and setView are handed back
 * to the OnItemOnClickListener with the clicked item and index 0 or 1, after the popup has been
 * dismissed.
 */
package com.ixtero.c_cyk.costomView.ControlView;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ixtero.c_cyk.R;
import com.ixtero.c_cyk.Util.Utility;

import java.util.ArrayList;
import java.util.Map;

public class TitlePopup extends PopupWindow {

	// 上下文
	private Context mContext;
	private int mScreenWidth;
	private int mScreenHeight;
	// 坐标的位置（x、y）
	private final int[] mLocation = new int[2];

	private Rect mRect = new Rect();
	// 窗口中列表的数据
	private ArrayList<ActionItem> mActionItems = new ArrayList<ActionItem>();
	/**
	 * Set to true by addAction and cleanAction.
	 */
	private boolean mIsDirty;
	// 整个弹出窗口的位置
	private int popupGravity = Gravity.NO_GRAVITY;

	private LinearLayout dianzanlayout;
	private LinearLayout popu_praiselayout;
	private LinearLayout popu_commentlayout;
	private TextView priase;
	private TextView comment;
	private ImageView dianzanimg;
	// item被点击事件监听者
	private OnItemOnClickListener mItemOnClickListener;
	/**
	 * Gap in pixels that show leaves between the popup's right edge and the anchor's left edge.
	 */
	protected final int LIST_PADDING = 10;

	/**
	 * Sizes the popup to wrap its content in both directions; type is passed through unchanged to
	 * pick the layout.
	 */
	public TitlePopup(Context context, int type) {
		this(context, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
				type);
	}

	// 构造函数
	// @param context 上下文（一般是Activity）
	// @param width 宽度
	// @param height 高度
	public TitlePopup(Context context, int width, int height, int type) {
		mContext = context;
		// 设置可以获得焦点
		setFocusable(true);
		// 设置弹窗内可点击
		setTouchable(true);
		// 设置弹窗外可点击
		setOutsideTouchable(true);
		// 设置弹窗的宽度和高度
		setWidth(width);
		setHeight(height);
		// PopupWindow needs a non-null background for outside touches and the back key to dismiss
		// it, so an empty BitmapDrawable is set.
		setBackgroundDrawable(new BitmapDrawable());
		View view;
		// Type 1 inflates comment_popu; any other value inflates dianzan_huifu.
		if (type == 1) {
			view = LayoutInflater.from(mContext).inflate(
					R.layout.comment_popu, null);
		} else {
			view = LayoutInflater.from(mContext).inflate(
					R.layout.dianzan_huifu, null);
		}

		setContentView(view);
		// Both layouts must contain all six ids; a missing row id leaves a null field, and the
		// setOnClickListener calls below would throw.
		dianzanlayout = (LinearLayout) view.findViewById(R.id.dianzanlayout);
		popu_praiselayout = (LinearLayout) view
				.findViewById(R.id.popu_praiselayout);
		popu_commentlayout = (LinearLayout) view
				.findViewById(R.id.popu_commentlayout);
		priase = (TextView) view.findViewById(R.id.popu_praise);
		comment = (TextView) view.findViewById(R.id.popu_comment);
		dianzanimg = (ImageView) view.findViewById(R.id.dianzanimg);
		popu_praiselayout.setOnClickListener(onclick);
		popu_commentlayout.setOnClickListener(onclick);
	}

	/**
	 * Stored by getdate and setView and passed unchanged to the listener on every click; they are
	 * never reset, so later clicks reuse the last values.
	 */
	private Map map;
	private View view;
	private int id;

	/**
	 * 功能描述：弹出窗口
	 */
	public void show(View anchor) {

		// 把anchor的坐标位置值赋给了mLocation[]数组
		// 就是获取anchor的位置
		anchor.getLocationOnScreen(mLocation);
		// 设置anchor的大小
		mRect.set(mLocation[0], mLocation[1], mLocation[0] + anchor.getWidth()
				+ Utility.dip2px(mContext, 24.0F), mLocation[1] + anchor.getHeight());

		// Needs at least two items: index 0 gives the praise label and icon, index 1 the comment
		// label; with fewer, get throws IndexOutOfBoundsException.
		priase.setText(mActionItems.get(0).mTitle);
		comment.setText(mActionItems.get(1).mTitle);
		dianzanimg.setImageDrawable(mActionItems.get(0).mDrawable);

		if (mIsDirty) {
		}

		// 显示PopupWindow
		// 参数的含义：另外一个view，gravity，x坐标，y坐标
		View contentView = getContentView();
		// The content is measured with UNSPECIFIED specs so its natural size is known before it
		// has been laid out.
		contentView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		// The short constructor sets WRAP_CONTENT, which is negative, so the measured size is
		// used; only an explicit positive width or height overrides it.
		int popupWidth = getWidth() > 0 ? getWidth() : contentView.getMeasuredWidth();
		int popupHeight = getHeight() > 0 ? getHeight() : contentView.getMeasuredHeight();
		// Puts the popup left of the anchor and centers it vertically on it. For an anchor at
		// (500, 300), 40 px high, and a 200×60 popup: x = 500 − 200 − 10 = 290, y = 300 − (60 −
		// 40) / 2 = 290.
		showAtLocation(anchor, popupGravity, mLocation[0] - popupWidth
				- LIST_PADDING, mLocation[1]
				- (popupHeight - anchor.getHeight()) / 2);

	}

	/**
	 * 功能描述：是增加一项
	 */
	public void addAction(ActionItem action) {
		// 不能添加空元素
		if (action != null) {
			// Null actions are ignored, so they never take up index 0 or 1.
			mActionItems.add(action);
			mIsDirty = true;
		}
	}

	public void setbackground(int type) {
		// Type 1 paints the row and both labels with diandiandian; any other value uses
		// colorPrimary.
		if (type == 1) {
			dianzanlayout.setBackgroundResource(R.color.diandiandian);
			priase.setBackgroundResource(R.color.diandiandian);
			comment.setBackgroundResource(R.color.diandiandian);
		} else {
			dianzanlayout.setBackgroundResource(R.color.colorPrimary);
			priase.setBackgroundResource(R.color.colorPrimary);
			comment.setBackgroundResource(R.color.colorPrimary);
		}
	}

	/**
	 * 功能描述：清除所有项目
	 */
	public void cleanAction() {
		mActionItems.clear();
		mIsDirty = true;
	}

	/**
	 * type is 0 when the praise row was tapped and 1 for the comment row.
	 */
	public interface OnItemOnClickListener {
		public void onItemClick(ActionItem item, Map map, int type, View view,
				int id);
	}

	public void getdate(Map map) {
		this.map = map;
	}

	public void setView(View view, int id) {
		this.view = view;
		this.id = id;
	}

	/**
	 * 功能描述：得到具体的某一项
	 */
	public ActionItem getAction(int position) {
		// An out-of-range position returns null instead of throwing.
		if (position < 0 || position >= mActionItems.size())
			return null;
		return mActionItems.get(position);
	}

	/**
	 * 设置监听器
	 */
	public void setItemOnClickListener(
			OnItemOnClickListener onItemOnClickListener) {
		this.mItemOnClickListener = onItemOnClickListener;
	}

	/**
	 * 功能描述：点赞、评论的点击事件
	 */
	android.view.View.OnClickListener onclick = new android.view.View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// The window closes before the listener runs. A listener must be set first, or the
			// call below throws NullPointerException.
			dismiss();
			switch (v.getId()) {
			case R.id.popu_praiselayout:
				mItemOnClickListener.onItemClick(mActionItems.get(0), map, 0,
						view, id);
				break;
			case R.id.popu_commentlayout:
				mItemOnClickListener.onItemClick(mActionItems.get(1), map, 1,
						view, id);
				break;
			default:
				break;
			}
		}
	};
}
