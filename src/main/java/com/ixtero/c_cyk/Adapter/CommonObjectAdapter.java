/*
 * Wraps a caller-owned list in a BaseAdapter and hands all row building to a
 * CommonAdapterCallBack. The adapter keeps a reference to the list, so changes the caller makes to
 * it show up after notifyDataSetChanged. updateListView swaps the list and redraws, while setData
 * only swaps it. updateView forwards a single-row refresh to the callback, and the callback must
 * be set before the list is first drawn.
 */
package com.ixtero.c_cyk.Adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 通用列表适配器：数据就是调用方传进来的那个 List（不复制），调用方改完列表后 notifyDataSetChanged；
 * 每一行由 CommonAdapterCallBack 生成
 */
public class CommonObjectAdapter extends BaseAdapter {

    /**
     * This is the caller's own list; null is allowed and counts as empty.
     */
    private List<Object> list;
    private CommonAdapterCallBack callBack;

    /**
     * Both row building and single-row refresh are delegated, so the adapter itself knows nothing
     * about the row layout.
     */
    public interface CommonAdapterCallBack {
        /**
         * 生成第 position 行的视图
         */
        View getItemView(List<Object> data, int position, View convertView, ViewGroup parent);

        /**
         * 只刷新一行
         */
        void updateListoneView(View view, int index);
    }

    public CommonObjectAdapter(List<Object> list) {
        this.list = list;
    }

    public void setCommonAdapterCallBack(CommonAdapterCallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * 换成新的列表（可以就是原来那个）并刷新
     */
    public void updateListView(List<Object> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    /**
     * 换成新的列表，不刷新
     */
    public void setData(List<Object> list) {
        this.list = list;
    }

    /**
     * 刷新单行
     */
    public void updateView(View view, int index) {
        // Unlike getView, this call is skipped quietly when no callback is set.
        if (callBack != null) {
            callBack.updateListoneView(view, index);
        }
    }

    @Override
    public int getCount() {
        // A null list gives zero rows, so getView and getItem are never asked for a position.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // callBack is used without a null check here, so setCommonAdapterCallBack must run before
        // the list view first lays out its rows.
        return callBack.getItemView(list, position, convertView, parent);
    }
}
