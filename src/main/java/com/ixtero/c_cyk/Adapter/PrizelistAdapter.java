/*
 * A minimal BaseAdapter for the prize list. Row views come from the one-method callback, and rows
 * are read from the caller's list as it stands.
 */
package com.ixtero.c_cyk.Adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 奖品列表适配器：数据就是调用方传进来的那个 List，每一行由 CommonAdapterCallBack 生成
 */
public class PrizelistAdapter extends BaseAdapter {

    private List<Object> list;
    private CommonAdapterCallBack callBack;

    /**
     * This is a separate type from CommonObjectAdapter.CommonAdapterCallBack and has no single-row
     * refresh method.
     */
    public interface CommonAdapterCallBack {
        View getItemView(List<Object> data, int position, View convertView, ViewGroup parent);
    }

    public PrizelistAdapter(List<Object> list) {
        this.list = list;
    }

    public void setCommonAdapterCallBack(CommonAdapterCallBack callBack) {
        this.callBack = callBack;
    }

    @Override
    public int getCount() {
        // A null list is shown as empty.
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
        // The callback must be set before the list is drawn, because it is called here without a
        // null check.
        return callBack.getItemView(list, position, convertView, parent);
    }
}
