/*
 * Binds a list of chat SDK messages to list rows. Each row shows the message's local time twice,
 * then either its plain text or a card built from a Base64-encoded JSON payload stored under the
 * "extraStr" ext key. Callers pass the list through setData or updateListView, and getView picks
 * the layout for each message. Inflated rows are reused through ViewHolder tags. getView inflates
 * through the stored context, which only the Activity constructor sets.
 */
package com.ixtero.c_cyk.message;

import android.app.Activity;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.ixtero.c_cyk.R;
import com.ixtero.c_cyk.Util.StringUtil;
import com.ixtero.c_cyk.net.MCBaseAPI;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class MessageAdapter extends BaseAdapter {

    /**
     * Supplies the layout inflater used in getView; only the Activity constructor assigns it.
     */
    private Activity context;
    /**
     * Rows to show; getCount treats null as zero rows.
     */
    private List<EMMessage> data;

    public MessageAdapter(Activity context) {
        this.context = context;
    }

    public MessageAdapter(List<EMMessage> data) {
        this.data = data;
    }

    /**
     * Empties the previously held list before replacing it, so any caller still holding that old
     * list sees it cleared; no redraw is requested here.
     */
    public void setData(List<EMMessage> data) {
        if (this.data != null) {
            this.data.clear();
        }
        this.data = data;
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public int getCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids change whenever the data changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;
        // A fresh row is inflated with a null parent and its child views are cached in a
        // ViewHolder tag; a recycled row reads the holder back, so findViewById runs once per row
        // view.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = context.getLayoutInflater().inflate(R.layout.item_message_adapter, null);
            holder.timeTV1 = (TextView) convertView.findViewById(R.id.time1_text);
            holder.textMsgll = (LinearLayout) convertView.findViewById(R.id.text_msg_ll);
            holder.textMsg = (TextView) convertView.findViewById(R.id.tex_msg);

            holder.timeTV2 = (TextView) convertView.findViewById(R.id.time2_text);
            holder.additionalMsgll = (LinearLayout) convertView.findViewById(R.id.additional_msg_ll);
            holder.additionalMsg = (MsgAdditionalView) convertView.findViewById(R.id.additional_msg);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }


        EMMessage message = data.get(position);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date curDate = new Date(message.localTime());
        holder.timeTV1.setText(sdf.format(curDate) + "");
        holder.timeTV2.setText(sdf.format(curDate) + "");

        // A missing key still yields the string "null" through concatenation, so extStr is never
        // null; StringUtil.checkNull decides whether it counts as empty.
        String extStr = message.ext().get("extraStr") + "";
        // Only text bodies are cast; other message types leave textBody null.
        EMTextMessageBody textBody = message.getBody() instanceof EMTextMessageBody
                ? (EMTextMessageBody) message.getBody() : null;
        // The card layout needs both a non-empty payload and a text-type message; every other case
        // falls through to the plain-text layout.
        if (!StringUtil.checkNull(extStr) && message.getType() == EMMessage.Type.TXT) {
            holder.textMsgll.setVisibility(View.GONE);
            holder.additionalMsgll.setVisibility(View.VISIBLE);
            // Clears text a recycled row may still carry in its now hidden plain-text view.
            holder.textMsg.setText("");
            try {
                // the extra payload is Base64-encoded JSON
                byte[] b = Base64.decode(extStr, Base64.DEFAULT);
                String jsonString = new String(b);
                Map map = JSON.parseObject(jsonString);
                Log.i("i", "jsonString = " + jsonString);
                Log.i("i", "map = " + map);
                if (map != null) {
                    AdditionalEntity additionalEntity = new AdditionalEntity();
                    // Absent JSON keys become the string "null" through concatenation, and the
                    // card title comes from the message text rather than from the payload.
                    additionalEntity.setType(map.get("type") + "");
                    additionalEntity.setNo(map.get("no") + "");
                    additionalEntity.setTitle(textBody.getMessage() + "");
                    additionalEntity.setDescribe(map.get("subtitle") + "");
                    // The "smallimg" value is treated as a path joined directly onto the API
                    // server root.
                    additionalEntity.setImageUrl(MCBaseAPI.API_SERVER_ROOT + map.get("smallimg"));
                    additionalEntity.setInfo((Map<String, String>) map.get("info"));
                    holder.additionalMsg.setAdditionalEntity(additionalEntity);
                }
            } catch (Exception e) {
                // A failure in decoding, parsing or casting leaves the card empty instead of
                // failing the whole row.
                holder.additionalMsg.setAdditionalEntity(null);
            }
        } else {
            holder.textMsgll.setVisibility(View.VISIBLE);
            holder.additionalMsgll.setVisibility(View.GONE);
            holder.textMsg.setText(textBody == null ? "" : textBody.getMessage() + "");
        }

        return convertView;
    }

    /**
     * Unlike setData, keeps the old list intact and asks the list to redraw.
     */
    public void updateListView(List<EMMessage> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    /**
     * Cached child views for one row: the first three belong to the plain-text layout, the last
     * three to the card layout.
     */
    class ViewHolder {
        TextView timeTV1;
        LinearLayout textMsgll;
        TextView textMsg;

        TextView timeTV2;
        LinearLayout additionalMsgll;
        MsgAdditionalView additionalMsg;
    }

}
