/*
 * Lists three hospital categories for a user and passes a card built from the chosen item back to
 * the screen that opened it. onCreate sets up the title bar and the list, then requests the user's
 * hospital. Only when the reply holds a non-empty list does it store the first entry in
 * hospitalInfo and add the three category names. Tapping a category opens AllListActivity with
 * that name and the hospital ID. When an item comes back, onActivityResult turns it into a JSON
 * object whose fields depend on the category. It then returns that object as this activity's
 * result, sends it as a broadcast and finishes.
 */
package com.ixtero.c_cyk.message;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.ixtero.c_cyk.Activity.AllListActivity;
import com.ixtero.c_cyk.Adapter.CommonObjectAdapter;
import com.ixtero.c_cyk.R;
import com.ixtero.c_cyk.bese.BActivity;
import com.ixtero.c_cyk.costomView.ListView.XListView;
import com.ixtero.c_cyk.model.Base;
import com.ixtero.c_cyk.net.MCBaseAPI;
import com.ixtero.c_cyk.net.UrlParameters;
import com.ixtero.c_cyk.net.api.DataRequestSynchronization;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HospitalItemActivity extends BActivity implements View.OnClickListener {

    private Dialog dialogVersion;

    /**
     * Category names shown in the list. The adapter is built on this list, which stays empty until
     * the hospital request succeeds.
     */
    private List<Object> list = new ArrayList<>();

    private XListView listView;
    /**
     * Request code for AllListActivity. onActivityResult does not compare against it and relies on
     * the result's action instead.
     */
    private final static int HOSPITAL_ITEM = 10005;
    private CommonObjectAdapter adapterList;
    private Map hospitalInfo;

    private void initTop() {

        title_tv.setText("医院服务");
        left_iv_1.setVisibility(View.VISIBLE);
        left_iv_1.setOnClickListener(this);

        // The right-hand button gets a label but is kept invisible, so it still takes up its
        // space.
        right_tv_2.setText("站位置");
        right_tv_2.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // initBar2 and params come from BActivity. init must run before initData because the
        // request callback fills adapterList.
        setContentView(this.initBar2(R.layout.activity_hopital_item), params);
        initTop();
        init();
        initData();
    }

    private void initData() {
        UrlParameters params = new UrlParameters();
        params.add("type", "getusercompanyback");
        // The user number comes from the launching intent's userNo extra; if that extra is
        // missing, the string concatenation sends the text null.
        params.add("userno", "" + getIntent().getStringExtra("userNo"));
        // The parameters go through singParameters, and the set it returns is the one that is
        // posted.
        params = DataRequestSynchronization.singParameters(params);
        new DataRequestSynchronization(new Handler(), this).httpPostData(MCBaseAPI.API_SERVER, params, new DataRequestSynchronization.RequestDataCallBack() {
            @Override
            public void completeback(Base base, Exception e) {
                // Anything other than a success code with a List result leaves the screen with an
                // empty list and hospitalInfo null.
                if (base.getCode().equals(DataRequestSynchronization.SUCCESS)
                        && base.getResult() != null
                        && base.getResult() instanceof List) {
                    List hospital = (List) base.getResult();
                    if (hospital != null && hospital.size() > 0) {
                        // Only the first hospital is used. The categories are added after
                        // hospitalInfo is set, so a row can only be tapped once hospitalInfo
                        // exists, which onItemClick and onActivityResult rely on.
                        hospitalInfo = (Map) hospital.get(0);

                        list.add("医院服务");
                        list.add("医院活动");
                        list.add("医院帖子");
                        adapterList.setData(list);
                        adapterList.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    private void init() {

        adapterList = new CommonObjectAdapter(list);
        adapterList.setCommonAdapterCallBack(new CommonObjectAdapter.CommonAdapterCallBack() {
            class ViewHolder {
                public ImageView icon;
                public TextView title;
            }

            @Override
            public View getItemView(List<Object> data, int position, View convertView, ViewGroup parent) {

                String s = (String) data.get(position);
                ViewHolder holder;
                // View-holder reuse: a new row is inflated only when no recycled view is given,
                // and its child views are cached in the tag.
                if (convertView == null) {
                    holder = new ViewHolder();
                    convertView = View.inflate(HospitalItemActivity.this, R.layout.hospital_item_adapter_item, null);
                    holder.icon = (ImageView) convertView.findViewById(R.id.iv_icon);
                    holder.title = (TextView) convertView.findViewById(R.id.tv_text);
                    convertView.setTag(holder);
                } else {
                    holder = (ViewHolder) convertView.getTag();
                }

                // Only the title is set; the icon keeps whatever the row layout defines.
                holder.title.setText("" + list.get(position));

                return convertView;

            }


            @Override
            public void updateListoneView(View view, int position) {

            }

        });


        listView = (XListView) findViewById(R.id.list_view);
        // Pull to refresh and load more are both turned off for this fixed three-entry list.
        listView.setPullLoadEnable(false);
        listView.setPullRefreshEnable(false);
        listView.setAdapter(adapterList);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                intent.setClass(HospitalItemActivity.this, AllListActivity.class);
                // The row's id is used as the index into list to pick the category name that is
                // passed on.
                intent.putExtra("name", "" + list.get((int) id));
                intent.putExtra("id", "" + hospitalInfo.get("ID"));
                intent.putExtra("isBack", true);
                // Started for a result, so the chosen item comes back through onActivityResult.
                startActivityForResult(intent, HOSPITAL_ITEM);
            }
        });

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.left_iv_1:
                finishAnim();
                break;
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.i("onActivityResult", "resultCode:" + resultCode);
        Log.i("onActivityResult", "data:" + data);
        // Only results carrying the hospitalitem action are handled. Others, including cancelled
        // ones, are ignored and the activity stays open.
        if (resultCode == RESULT_OK && data != null && ("" + data.getAction()).equals("com.huyi.mcy.activity.hospitalitem")) {

/*
* type服务类型  no服务编号，title服务标题，describe服务描述 smallimg图片地址  info详细数据
* */


            String name = data.getStringExtra("name");

            // The chosen item arrives as a serializable HashMap under data; name tells which
            // category it came from and selects the branch below.
            HashMap map = (HashMap) data.getSerializableExtra("data");
            JSONObject jsonObject = new JSONObject();
            Log.i("name", "name = " + name);
            // Services and activities use the hospital's name as title and the item's name as
            // description. Services take the image from the hospital's remarks3, activities from
            // the item itself.
            if (name.equals("医院服务")) {
                // Type code for a service card; activities use 34, posts 32 and health records 45.
                jsonObject.put("type", "33");
                jsonObject.put("no", "" + map.get("b_id"));
                jsonObject.put("title", "" + hospitalInfo.get("company_name"));
                jsonObject.put("describe", "" + map.get("b_name"));
                jsonObject.put("smallimg", MCBaseAPI.API_SERVER_ROOT + hospitalInfo.get("remarks3"));
                jsonObject.put("info", map);
            } else if (name.equals("医院活动")) {
                jsonObject.put("type", "34");
                jsonObject.put("no", "" + map.get("b_no"));
                jsonObject.put("title", "" + hospitalInfo.get("company_name"));
                jsonObject.put("describe", "" + map.get("b_name"));
                jsonObject.put("smallimg", MCBaseAPI.API_SERVER_ROOT + map.get("b_url_pictu"));
                jsonObject.put("info", map);
            } else if (name.equals("医院帖子")) {
                String contentStr = "" + map.get("b_content");
                // Post text longer than 50 characters is cut to its first 49, e.g. 80 characters
                // become 49; text of up to 50 characters stays as is.
                if (contentStr.length() > 50) {
                    contentStr = contentStr.substring(0, 49);
                }
                jsonObject.put("type", "32");
                jsonObject.put("no", "" + map.get("b_no"));
                jsonObject.put("title", "" + map.get("b_name"));
                jsonObject.put("describe", contentStr);
                jsonObject.put("smallimg", MCBaseAPI.API_SERVER_ROOT + map.get("b_url_pic_first"));

                // Posts send a copy of selected fields as strings, with the shortened content,
                // instead of the whole map; a missing key becomes the text null.
                HashMap<String, String> map1 = new HashMap<>();
                map1.put("b_browsing_number", "" + map.get("b_browsing_number"));
                map1.put("b_content", contentStr);
                map1.put("b_id", "" + map.get("b_id"));
                map1.put("b_name", "" + map.get("b_name"));
                map1.put("b_no", "" + map.get("b_no"));
                map1.put("b_point_praise", "" + map.get("b_point_praise"));
                map1.put("b_remarks1", "" + map.get("b_remarks1"));
                map1.put("b_remarks2", "" + map.get("b_remarks2"));
                map1.put("b_remarks3", "" + map.get("b_remarks3"));
                map1.put("b_reply_number", "" + map.get("b_reply_number"));
                map1.put("b_url_pic_first", "" + map.get("b_url_pic_first"));
                map1.put("b_url_pic_last", "" + map.get("b_url_pic_last"));
                map1.put("h_account", "" + map.get("h_account"));
                map1.put("mader", "" + map.get("mader"));
                jsonObject.put("info", map1);
                Log.i("hospital", "jsonObject:" + jsonObject.toJSONString());
                Log.i("hospital", "map1:" + map1.toString());
            } else if (name.equals("健康记录 ")) {
                jsonObject.put("type", "45");
                jsonObject.put("no", "" + map.get("b_no"));
                jsonObject.put("title", "" + map.get("b_name"));
                jsonObject.put("describe", "" + map.get("b_content"));
                jsonObject.put("smallimg", MCBaseAPI.API_SERVER_ROOT + map.get("b_url_pic_first"));
                jsonObject.put("info", map);
            }

            // When no branch matched, the object stays empty, so the payload is {} and the message
            // below becomes the text null.
            String content = String.valueOf(jsonObject);


            Intent intent = new Intent();
            intent.setAction("com.huyi.mcy.activity.hospitalitem");
            intent.putExtra("extraData", content);
            intent.putExtra("message", "" + jsonObject.get("title"));
            // The same payload goes back as the result and out as a broadcast with the same
            // action, so both a caller waiting for a result and any registered receiver get it.
            this.setResult(RESULT_OK, intent);


            Intent intent11 = new Intent();
            intent11.setAction("com.huyi.mcy.activity.hospitalitem");
            intent11.putExtra("extraData", content);
            intent11.putExtra("message", "" + jsonObject.get("title"));
            sendBroadcast(intent11);
            // Finishing here returns the user past this list to the screen that opened it.
            finishAnim();

        }
    }
}
