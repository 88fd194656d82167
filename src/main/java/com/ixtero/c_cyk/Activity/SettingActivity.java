/*
 * Shows the settings screen: a title bar labelled "设置" above an XListView with pull-to-refresh and
 * load-more switched off, whose only content is a SettingHeaderView. The list's adapter wraps the
 * empty news list, and its item callback returns the recycled view unchanged, so the rows come
 * from the header alone. The back icon closes the screen through finishAnim; other clicks routed
 * to onClick do nothing.
 */
package com.ixtero.c_cyk.Activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixtero.c_cyk.Adapter.CommonObjectAdapter;
import com.ixtero.c_cyk.R;
import com.ixtero.c_cyk.bese.BaseActivity;
import com.ixtero.c_cyk.costomView.HeaderView.SettingHeaderView;
import com.ixtero.c_cyk.costomView.ListView.XListView;

import java.util.ArrayList;
import java.util.List;

public class SettingActivity extends BaseActivity implements View.OnClickListener {
    private XListView listView;
    private CommonObjectAdapter adapterList;
    private SettingHeaderView settingHeaderView;
    private List<Object> news=new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentView(initBar2(R.layout.title_list), params);
        setBar();
        init();
    }

    private void setBar() {
        leftImg1.setBackgroundResource(R.mipmap.back);
        searchLayout.setVisibility(View.GONE);
        title_layout.setVisibility(View.VISIBLE);
        title_text.setText("设置");
        sousuo.setVisibility(View.VISIBLE);
        // All three icons share onClick, which handles only the back icon's id.
        leftImg1.setOnClickListener(this);
        rightimg2.setOnClickListener(this);
        rightimg1.setOnClickListener(this);
    }
    private void init() {
        listView = (XListView) findViewById(R.id.lv_activity_list_search_layout);
        listView.setPullLoadEnable(false);
        listView.setPullRefreshEnable(false);
        setAdvertisement();
        adapterList = new CommonObjectAdapter(news);
        adapterList.setCommonAdapterCallBack(new CommonObjectAdapter.CommonAdapterCallBack() {

            @Override
            public void updateListoneView(View view, int itemIndex) {

            }

            @Override
            public View getItemView(List<Object> datalist, int itemIndex, View convertView, ViewGroup parent) {
                return convertView;
            }

            class ViewHolder {

                public TextView jieshaowenzhi;
            }
        });
        listView.setAdapter(adapterList);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.left_tubiao_1:
                finishAnim();
                break;
            default:
                break;
        }

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * 添加设置头部视图
     */
    private void setAdvertisement() {
        // Removing any existing header first keeps a single header if this method runs again.
        if (settingHeaderView != null) {
            listView.removeHeaderView(settingHeaderView);
        }
        settingHeaderView = new SettingHeaderView(this, application);
        listView.addHeaderView(settingHeaderView, null, true);
        listView.setHeaderDividersEnabled(false);
    }
}
