/*
 * Title screen for the user's order list. The list itself is a MyIndentFragment declared in the
 * layout and given the "xianshi_type" extra, which also becomes the bar title. The right bar
 * button toggles the fragment between two modes through delete_jianli, with its own text holding
 * the current mode. It is hidden after setup, so the toggle only runs once the button is made
 * visible.
 */
package com.ixtero.c_cyk.TrainingCenter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.ixtero.c_cyk.Adapter.CommonObjectAdapter;
import com.ixtero.c_cyk.R;
import com.ixtero.c_cyk.Util.StringUtil;
import com.ixtero.c_cyk.bese.BaseFragmentActivity;
import com.ixtero.c_cyk.costomView.ListView.XListView;
import com.ixtero.c_cyk.model.Base;

import java.util.ArrayList;
import java.util.List;

/**
 * @类说明 我的订单
 */

public class MyIndentActivity extends BaseFragmentActivity implements View.OnClickListener
{
    private CommonObjectAdapter adapterList;
    private FragmentManager fm;
    private Fragment fragement01;
    private MyIndentFragment fragement1;
    private XListView listview;
    private List<Object> list = new ArrayList<>();
    private String xianshi_type;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        addContentView(initBar(R.layout.indent_titel_layout), params);
        // The same value is used both as the bar title and as the fragment's type.
        xianshi_type = StringUtil.nonEmpty(getIntent().getStringExtra("xianshi_type"));
        // init must run after addContentView, because the fragment is looked up in the layout
        // inflated there.
        init();
        setBar();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
    }

    //设置顶部bar
    private void setBar()
    {
        infor.setText(xianshi_type);
        back.setVisibility(View.VISIBLE);
        // Hidden, but its text and listener are still set, so showing it later turns on the
        // toggle.
        right_tv.setVisibility(View.GONE);
        right_tv.setText("编辑");
        right_tv.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The label stores the mode. "完成" switches back to "编辑" and calls
                // delete_jianli(true); any other text switches to "完成" and calls
                // delete_jianli(false).
                if (right_tv.getText().equals("完成"))
                {
                    right_tv.setText("编辑");
                    fragement1.delete_jianli(true);
                }
                else
                {
                    right_tv.setText("完成");
                    fragement1.delete_jianli(false);
                }
            }
        });

        back.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                onBackKey();
            }
        });
    }

    private void init()
    {
        //初始化fragement
        fm = getSupportFragmentManager();

        // The fragment comes from the inflated layout, not from a transaction, so it exists before
        // settype is called.
        fragement01 = fm.findFragmentById(R.id.fragement01);

        // The fragment in R.id.fragement01 must be a MyIndentFragment, or this cast throws.
        fragement1 = (MyIndentFragment) fragement01;
        fragement1.settype(xianshi_type);

        fm.beginTransaction().show(fragement01).commit();
    }

    @Override
    public void onClick(View v)
    {

    }

    @Override
    public void onCompleteData(List<Object> listData, Base base, int whichAPI)
    {
        // Hands the data on to BaseFragmentActivity unchanged.
        super.onCompleteData(listData, base, whichAPI);
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
    }
}
