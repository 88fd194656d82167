/*
 * Lists chat conversations, one reusable MsgView row per EMConversation. setData swaps the whole
 * list, and the rows only redraw after notifyDataSetChanged. Each row's contents come from
 * MsgView.setMessage.
 */
package com.ixtero.c_cyk.Adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.hyphenate.chat.EMConversation;
import com.ixtero.c_cyk.message.MsgView;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的消息：会话列表适配器，每一行是一个 MsgView
 */
public class SessionAdapter extends BaseAdapter {

    private Activity activity;
    /**
     * Starts as an empty list, so the adapter can be attached before any data arrives.
     */
    private List<EMConversation> list = new ArrayList<>();

    public SessionAdapter(Activity activity) {
        this.activity = activity;
    }

    /**
     * Only the reference changes here, and no redraw is triggered.
     */
    public void setData(List<EMConversation> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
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
        MsgView msgView;
        // A recycled view is reused only when it is already a MsgView; anything else is replaced
        // by a new one.
        if (convertView instanceof MsgView) {
            msgView = (MsgView) convertView;
        } else {
            msgView = new MsgView(activity);
        }
        // The same MsgView is rebound to whichever conversation now sits at this position.
        msgView.setMessage(list.get(position));
        return msgView;
    }
}
