/*
 * Builds full-screen popups centered over the activity window in three modes chosen by the
 * constructor: a list of ListViewItem titles, a single cancel row, and a search panel with a
 * caller-supplied list. Constructors only inflate a layout and, for list mode, build the adapter;
 * the show method paired with that mode does the rest, namely showPopWindow for list mode,
 * showPopWindow2 for the String constructor without "search", and showPopWindowsearch for
 * "search". Every show creates a new PopupWindow with window animations turned off. Taps reach
 * callers through the CommonPopWindow callback or the search listener.
 */
package com.ixtero.c_cyk.costomView.ControlView;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ixtero.c_cyk.Adapter.CommonObjectAdapter;
import com.ixtero.c_cyk.R;
import com.ixtero.c_cyk.model.ListViewItem;

import java.util.List;

public class CommonPopWindowBottom
{
    private Activity activity;
    private PopupWindow popupWindow;
    private View popupWindowView;
    private ListView listView;
    private TextView cancel;
    private EditText editText;
    private CommonObjectAdapter commonObjectAdapter;
    private List<Object> listData;
    private CommonPopWindow.ICommonPopWindowCallBack commonPopWindowCallBack;
    /**
     * Defaults to true; only the three-argument constructor can change it, and it is consulted by
     * the background-tap listeners of the list and cancel layouts.
     */
    private boolean isxiaoshi = true;//是否让底部的pop消失
    /**
     * Read only by the show methods, so header changes take effect at the next show, not on a list
     * already showing.
     */
    private boolean isShowHeader;
    private View headerView;
    private OnClickSearchListener onClickSearchListener;
    private LinearLayout quxiao;

    /**
     * bb selects the layout: exactly "search" gives the search panel, and any other string gives
     * the cancel layout. A null bb throws NullPointerException from equals. No adapter is built
     * here.
     */
    public CommonPopWindowBottom(Activity activity, String bb) {
        this.activity = activity;
        if (bb.equals("search")) {
            initView_search();
        } else {
            initView2();
        }
    }

    public CommonPopWindowBottom(Activity activity, List<Object> listData)
    {
        this.activity = activity;
        initView();
        this.listData = listData;
        initAdapter();
    }

    /**
     * Same as the two-argument form, except that passing false for isxiaoshi keeps background taps
     * from dismissing the popup.
     */
    public CommonPopWindowBottom(Activity activity, List<Object> listData, boolean isxiaoshi)
    {
        this.activity = activity;
        initView();
        this.listData = listData;
        this.isxiaoshi = isxiaoshi;
        initAdapter();
    }


    private void initAdapter()
    {
        commonObjectAdapter = new CommonObjectAdapter(this.listData);
        commonObjectAdapter.setCommonAdapterCallBack(new CommonObjectAdapter.CommonAdapterCallBack()
        {
            ViewHolder holder;

            @Override
            public View getItemView(List<Object> listData, int pos, View convertView, ViewGroup viewGroup)
            {
                // Rows must be ListViewItem objects; the cast fails otherwise.
                ListViewItem listViewItem = (ListViewItem) listData.get(pos);
                if (convertView == null)
                {
                    convertView = activity.getLayoutInflater().inflate(R.layout.item_listview_popup_window_textview, null);
                    holder = new ViewHolder();
                    holder.textView = (TextView) convertView.findViewById(R.id.item_listview_popup_window_textview_name);
                    holder.fenge = (LinearLayout) convertView.findViewById(R.id.fenge);
                    convertView.setTag(holder);
                }
                else
                {
                    holder = (ViewHolder) convertView.getTag();
                }
                holder.textView.setText(Html.fromHtml(listViewItem.getTitle()));
                // setTextSize(float) takes scaled-pixel units, so every row is 17sp whatever the
                // layout declares.
                holder.textView.setTextSize(17);

                // Only the second-to-last row shows fenge: with four items, position 2 is VISIBLE
                // and positions 0, 1 and 3 are GONE. With a single item, size minus two is -1, so
                // no row shows it. Both states are set because rows are recycled.
                if (pos == listData.size() - 2)
                {
                    holder.fenge.setVisibility(View.VISIBLE);
                }
                else
                {
                    holder.fenge.setVisibility(View.GONE);
                }
                return convertView;
            }

            @Override
            public void updateListoneView(View view, int pos)
            {

            }

            class ViewHolder
            {
                TextView textView;
                LinearLayout fenge;
            }
        });
    }

    /**
     * Taps on the root background dismiss the window while isxiaoshi is true; taps that child
     * views consume, such as list row clicks, never reach this listener.
     */
    private void initView()
    {
        popupWindowView = LayoutInflater.from(activity).inflate(R.layout.popup_common_bottom, null);
        popupWindowView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                //当内容消失后的时候 不执行
                if (popupWindow != null && isxiaoshi)
                {
                    popupWindow.dismiss();
                }
            }
        });
    }

    /**
     * Cancel-mode layout, with the same background-tap dismissal rule as initView.
     */
    private void initView2() {
        popupWindowView = LayoutInflater.from(activity).inflate(R.layout.popup_quxiao_bottom, null);
        popupWindowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //当内容消失后的时候 不执行
                if (popupWindow != null && isxiaoshi) {
                    popupWindow.dismiss();
                }
            }
        });
    }

    /**
     * A no-op listener makes the root clickable, so background taps in search mode are consumed
     * and never dismiss the panel.
     */
    private void initView_search() {
        popupWindowView = LayoutInflater.from(activity).inflate(R.layout.popup_searchlist_bottom, null);
        popupWindowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    //修改背景色
    public void gaibianbeijingse(boolean b) {
        // listView is only assigned inside showPopWindow and showPopWindowsearch, so this must
        // follow one of them. false picks the white background.
        if (!b) {
            listView.setBackgroundResource(R.color.white);
        } else {
            listView.setBackgroundResource(R.color.ban_to_ming);
        }
    }

    /**
     * Search mode uses the adapter passed in, not one built from listData, and registers no item
     * click listener of its own.
     */
    public void showPopWindowsearch(CommonObjectAdapter listAdapterNeedPay) {
        listView = (ListView) popupWindowView.findViewById(R.id.list_view);
        editText = (EditText) popupWindowView.findViewById(R.id.edit_text);
        cancel = (TextView) popupWindowView.findViewById(R.id.cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is handled, and only when a listener is set
                // and the text is non-empty. Returning false leaves the keyboard's default
                // handling of the action in place.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {//软键盘的回车键为搜索键
                    if (onClickSearchListener != null) {
                        if (editText.getText().toString().equals("")) {
                        } else {
                            onClickSearchListener.onSearchTextChanged(editText.getText().toString());

                        }
                    }
                }
                return false;
            }
        });
        // Removing before re-adding keeps repeated shows from stacking the same header. All of
        // this happens before setAdapter, which older ListView versions require for header
        // changes.
        if (headerView != null)
        {
            if (listView.getHeaderViewsCount() > 0)
            {//已经加过了
                listView.removeHeaderView(headerView);
            }
            if (isShowHeader)
            {
                listView.addHeaderView(headerView);
            }
        }
        listView.setAdapter(listAdapterNeedPay);
        //创建PopupWindow对象，指定宽度和高度
        popupWindow = new PopupWindow(popupWindowView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        //设置背景颜色
        Drawable drawable = activity.getResources().getDrawable(R.mipmap.toumin);
        // A new window is built on every show, and animation style 0 turns off its enter and exit
        // animations.
        popupWindow.setBackgroundDrawable(drawable);
        popupWindow.setAnimationStyle(0);
        //设置可以获取焦点
        popupWindow.setFocusable(true);
        popupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);//调整框的位置
    }

    /**
     * Cancel mode: tapping the quxiao row reports position 0 through commonPopWindowCallBack, so
     * setCommonPopWindowCallBack must be called before the row can be tapped.
     */
    public void showPopWindow2() {
        quxiao = (LinearLayout) popupWindowView.findViewById(R.id.quxiao);
        quxiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commonPopWindowCallBack.onCommonPopWindowItemClick(0);
            }
        });
        //创建PopupWindow对象，指定宽度和高度
        popupWindow = new PopupWindow(popupWindowView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        //设置背景颜色
        Drawable drawable = activity.getResources().getDrawable(R.mipmap.toumin);
        popupWindow.setBackgroundDrawable(drawable);
        popupWindow.setAnimationStyle(0);
        //设置可以获取焦点
        popupWindow.setFocusable(true);
        popupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);//调整框的位置
    }

    /**
     * List mode: rows come from commonObjectAdapter, built from listData by the list constructors
     * or replaced through setCommonObjectAdapter.
     */
    public void showPopWindow()
    {
        listView = (ListView) popupWindowView.findViewById(R.id.popup_common_bottom_listivew);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3)
            {
                // When a header is shown, ListView positions count it, so the first ListViewItem
                // arrives as position 1 rather than 0.
                if (commonPopWindowCallBack != null)
                {
                    commonPopWindowCallBack.onCommonPopWindowItemClick(position);
                }
            }
        });
        if (headerView != null)
        {
            if (listView.getHeaderViewsCount() > 0) {//已经加过了
                listView.removeHeaderView(headerView);
            }
            if (isShowHeader) {
                listView.addHeaderView(headerView);
            }
        }
        listView.setAdapter(commonObjectAdapter);
        //创建PopupWindow对象，指定宽度和高度
        popupWindow = new PopupWindow(popupWindowView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        //设置背景颜色
        Drawable drawable = activity.getResources().getDrawable(R.mipmap.toumin);
        popupWindow.setBackgroundDrawable(drawable);
        popupWindow.setAnimationStyle(0);
        //设置可以获取焦点
        popupWindow.setFocusable(true);
        popupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);//调整框的位置
    }

    /**
     * Unlike CommonPopWindow.close, this dismisses without checking isShowing, then clears the
     * reference.
     */
    public void close()
    {
        if (popupWindow != null)
        {
            popupWindow.dismiss();
            popupWindow = null;
        }
    }

    public boolean isShowHeader()
    {
        return isShowHeader;
    }

    public void setShowHeader(boolean showHeader)
    {
        isShowHeader = showHeader;
    }

    public View getHeaderView()
    {
        return headerView;
    }

    public void setHeaderView(View headerView)
    {
        this.headerView = headerView;
    }

    public void setCommonObjectAdapter(CommonObjectAdapter commonObjectAdapter)
    {
        this.commonObjectAdapter = commonObjectAdapter;
    }

    public void setCommonPopWindowCallBack(CommonPopWindow.ICommonPopWindowCallBack commonPopWindowCallBack)
    {
        this.commonPopWindowCallBack = commonPopWindowCallBack;
    }

    public void setOnClickSearchListenerCallBack(OnClickSearchListener onClickSearchListener) {
        this.onClickSearchListener = onClickSearchListener;
    }

    /**
     * 搜索监听
     */
    public interface OnClickSearchListener {
        /**
         * Of these three methods, only onSearchTextChanged is called from this class, on the
         * keyboard's search action.
         */
        void onClickSearchListener(String str);

        void onSearchTextChanged(String str);

        void cancelSearchListener(View v);
    }
}
