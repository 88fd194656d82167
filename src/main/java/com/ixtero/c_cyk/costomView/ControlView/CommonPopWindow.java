/*
 * Shows a full-screen popup as a dropdown below a given view, listing CommonObject titles rendered
 * from HTML, and reports item taps and dismissal to an ICommonPopWindowCallBack. The popup layout
 * is inflated once at construction; each showPopWindow call wires the list inside it to the
 * adapter and builds a new PopupWindow around that same view. The list-taking constructor builds
 * the adapter itself, while the Activity-only constructor leaves it null until
 * setCommonObjectAdapter supplies one. close and closeAllWindow both dismiss, but only close
 * clears the reference that isShowing reads.
 */
package com.ixtero.c_cyk.costomView.ControlView;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ixtero.c_cyk.Adapter.CommonObjectAdapter;
import com.ixtero.c_cyk.R;
import com.ixtero.c_cyk.Util.MyLog;
import com.ixtero.c_cyk.model.CommonObject;

import java.util.List;

public class CommonPopWindow
{
    private Activity activity;
    private PopupWindow popupWindow;

    private View popupWindowView;
    private ListView listView;

    private CommonObjectAdapter commonObjectAdapter;
    private List<Object> listData;
    private ICommonPopWindowCallBack commonPopWindowCallBack;

    public CommonPopWindow(Activity activity)
    {
        this.activity = activity;
        initView();
    }

    /**
     * Order matters here: listData is assigned before initAdapter, which hands it to the new
     * adapter.
     */
    public CommonPopWindow(Activity activity, List<Object> listData)
    {
        this.activity = activity;
        initView();
        this.listData = listData;
        initAdapter();
    }

    private void initAdapter()
    {
        commonObjectAdapter = new CommonObjectAdapter(this.listData);
        commonObjectAdapter.setCommonAdapterCallBack(new CommonObjectAdapter.CommonAdapterCallBack()
        {
            // Shared by the anonymous callback and reassigned on every getItemView call, so it
            // only holds the current row's holder while that row is being bound.
            ViewHolder holder;

            @Override
            public View getItemView(List<Object> listData, int pos, View convertView, ViewGroup viewGroup)
            {
                // Each element must be a CommonObject; any other type fails this cast with a
                // ClassCastException.
                CommonObject commonObject = (CommonObject) listData.get(pos);
                if (convertView == null)
                {
                    // New rows get a ViewHolder stored as the view's tag, and recycled rows
                    // recover it below, so findViewById runs once per inflated row.
                    convertView = activity.getLayoutInflater().inflate(R.layout.item_listview_common_popup_window, null);
                    holder = new ViewHolder();
                    holder.textView = (TextView) convertView.findViewById(R.id.item_listview_common_popup_window_text);
                    holder.lineView = convertView.findViewById(R.id.item_listview_common_popup_window_line);
                    MyLog.ee("holder.textView  : " + holder.textView);
                    convertView.setTag(holder);
                }
                else
                {
                    holder = (ViewHolder) convertView.getTag();
                }
                holder.textView.setText(Html.fromHtml(commonObject.getTitle()));
                // The divider is hidden only under the final row: with three items, position 2
                // gets GONE and positions 0 and 1 get VISIBLE. VISIBLE is set explicitly because a
                // recycled view may still carry GONE from an earlier last row.
                if (pos == listData.size() - 1)
                {
                    holder.lineView.setVisibility(View.GONE);
                }
                else
                {
                    holder.lineView.setVisibility(View.VISIBLE);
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
                View lineView;
            }
        });
    }

    private void initView()
    {
        popupWindowView = LayoutInflater.from(activity).inflate(R.layout.popup_common, null);
    }

    /**
     * 点击listView回调接口
     */
    public interface ICommonPopWindowCallBack
    {
        void onCommonPopWindowItemClick(int position);

        void onDismiss();
    }

    /**
     * Can be called repeatedly: each call re-finds the ListView, replaces its click listener and
     * adapter, and creates a new PopupWindow over the same content view, replacing the previous
     * instance in the field.
     */
    public void showPopWindow(View view)
    {
        listView = (ListView) popupWindowView.findViewById(R.id.popup_common_listivew);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3)
            {
                // Positions are the ListView's row positions; without a callback, taps are
                // ignored.
                if (commonPopWindowCallBack != null)
                {
                    commonPopWindowCallBack.onCommonPopWindowItemClick(position);
                }
            }
        });
        listView.setAdapter(commonObjectAdapter);
        // 创建PopupWindow对象，指定宽度和高度
        popupWindow = new PopupWindow(popupWindowView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置背景颜色
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // 设置可以触摸弹出框以外的区域
        popupWindow.setOutsideTouchable(true);
        // 设置可以获取焦点
        popupWindow.setFocusable(true);
        // Runs for every dismissal, whether started by close, closeAllWindow or a touch outside,
        // so onDismiss is where callers learn the popup is gone.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener()
        {
            @Override
            public void onDismiss()
            {
                if (commonPopWindowCallBack != null)
                {
                    commonPopWindowCallBack.onDismiss();
                }
            }
        });
        // 以下拉的方式显示，并且可以设置显示的位置
        popupWindow.showAsDropDown(view, 0, 10);
    }

    /**
     * Dismisses only a showing window, then drops the reference so isShowing returns false
     * afterwards.
     */
    public void close()
    {
        if (popupWindow != null && popupWindow.isShowing())
        {
            popupWindow.dismiss();
            popupWindow = null;
        }
    }

    public boolean isShowing()
    {
        return popupWindow != null && popupWindow.isShowing();
    }

    public void setCommonObjectAdapter(CommonObjectAdapter commonObjectAdapter)
    {
        this.commonObjectAdapter = commonObjectAdapter;
    }

    public void setCommonPopWindowCallBack(ICommonPopWindowCallBack commonPopWindowCallBack)
    {
        this.commonPopWindowCallBack = commonPopWindowCallBack;
    }

    /**
     * Dismisses without the isShowing check and keeps the reference, so isShowing still consults
     * the dismissed window.
     */
    public void closeAllWindow()
    {
        if (popupWindow != null)
        {
            popupWindow.dismiss();
        }
    }
}
