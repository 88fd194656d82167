/*
 * Lists hospitals from the server, each followed by its doctors that already have a chat history,
 * in one mixed list. getdata fetches raw hospital maps into datas. handleData flattens them into
 * news, adding Map rows for hospitals and TeamManagement rows for each doctor whose chat has a
 * last message. The adapter then draws each row by its type. In edit mode every hospital row
 * except the first shows a pin button. Pinning asks the server to move that hospital to the top,
 * reloads, and marks the screen so going back returns result 1111.
 */
package com.ixtero.c_cyk.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.ixtero.c_cyk.Adapter.CommonObjectAdapter;
import com.ixtero.c_cyk.R;
import com.ixtero.c_cyk.Util.Tool;
import com.ixtero.c_cyk.bese.BActivity;
import com.ixtero.c_cyk.costomView.ControlView.TSlidLayout;
import com.ixtero.c_cyk.costomView.ListView.XListView;
import com.ixtero.c_cyk.message.MsgView;
import com.ixtero.c_cyk.model.Base;
import com.ixtero.c_cyk.model.TeamManagement;
import com.ixtero.c_cyk.net.api.DataRequestSynchronization;
import com.ixtero.c_cyk.views.HospitaAdapterView;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 *@描述: 收藏医院
 */

public class HosptialListActivity extends BActivity implements View.OnClickListener{
    private XListView listView;
    private CommonObjectAdapter adapterList;
    /**
     * Set once a pin succeeds; onBackKey then returns result 1111 so the caller can refresh.
     */
    private boolean isshuaxin=false;
    private String name="";
    /**
     * Edit mode flag toggled by the right title button; the adapter reads it to show or hide pin
     * buttons.
     */
    private boolean is_zhiding=false;
    /**
     * Raw server result kept so handleData can rebuild news later without a new request.
     */
    private List datas =new ArrayList();
    /**
     * Flattened adapter rows, mixing Map (hospital) and TeamManagement (doctor chat) objects in
     * display order.
     */
    private List<Object> news =new ArrayList<Object>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.addContentView(initBar2(R.layout.cehualist_layout), params);
        name=getIntent().getStringExtra("name");
        initBtn();
        init();
        getdata();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rebuilds rows each time the screen shows, so chats that gained or lost messages
        // elsewhere appear or drop out; before getdata returns, datas is empty, so the list is
        // simply cleared.
        handleData(datas);
    }
    @Override
    protected void onPause() {
        super.onPause();
    }

    private void initBtn() {
        title_tv.setText(this.name);
        left_iv_1.setVisibility(View.VISIBLE);
        left_iv_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackKey();
            }
        });
        right_tv_2.setVisibility(View.VISIBLE);
        right_tv_2.setText("编辑");
        right_tv_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button text doubles as the mode state: "编辑" means edit mode is off and
                // pressing it turns it on.
                if (right_tv_2.getText().equals("编辑")){
                    is_zhiding=true;
                    right_tv_2.setText("完成");
                }else {
                    is_zhiding=false;
                    right_tv_2.setText("编辑");
                }
                adapterList.notifyDataSetChanged();
            }
        });
    }


    private void init() {
        adapterList = new CommonObjectAdapter(news);
        adapterList.setCommonAdapterCallBack(new CommonObjectAdapter.CommonAdapterCallBack() {
            @Override
            public View getItemView(final List<Object> data, final int position, View convertView, ViewGroup parent) {


                // Rows are told apart by type: a Map is a hospital row and anything else is
                // handled as a TeamManagement chat row.
                Object object =news.get(position);
                if(object instanceof Map){
                    final Map map= (Map)news.get(position);
                    ViewHolder holder = null;
                    // Each row type stores its holder under its own tag key. A recycled view built
                    // for the other type has no holder under this key, so it is re-inflated
                    // instead of reused wrongly.
                    if(convertView == null || !(convertView.getTag(R.id.adapter_key_pet_hospital) instanceof  ViewHolder)){
                        holder = new ViewHolder();
                        convertView = getLayoutInflater().inflate(R.layout.view_clean, null);
                        holder.content= (LinearLayout) convertView.findViewById(R.id.content_ll);
                        holder.hospitaAdapterView =new HospitaAdapterView(HosptialListActivity.this);
                        holder.content.addView(holder.hospitaAdapterView);
                        convertView.setTag(R.id.adapter_key_pet_hospital,holder);
                    }else {
                        holder = (ViewHolder)convertView.getTag(R.id.adapter_key_pet_hospital);
                    }
                    // Row 0 never gets a pin button, even in edit mode.
                    if (is_zhiding && position!=0){
                        holder.hospitaAdapterView.zhidinganniu.setVisibility(View.VISIBLE);
                        //置顶
                        holder.hospitaAdapterView.zhidinganniu.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Pinning also leaves edit mode and resets the button label, so
                                // the list redraws without pin buttons.
                                zhidingyiyuan(""+map.get("ID"));
                                is_zhiding =false;
                                adapterList.notifyDataSetChanged();
                                right_tv_2.setText("编辑");
                            }
                        });
                    }else {//adapter 重复显示问题
                        holder.hospitaAdapterView.zhidinganniu.setVisibility(View.GONE);
                    }
                    // The first row hides its line1 view and all later rows show it.
                    if (position==0){
                        holder.hospitaAdapterView.line1.setVisibility(View.GONE);
                    }else {
                        holder.hospitaAdapterView.line1.setVisibility(View.VISIBLE);
                    }
                    holder.hospitaAdapterView.setHospitalInfo(map);
                }else {
                    final TeamManagement teamManagement = (TeamManagement) news.get(position);
                    ViewMsgHolder holder = null;
                    if (convertView == null || !(convertView.getTag(R.id.adapter_key_pet_msg) instanceof ViewMsgHolder)) {
                        holder = new ViewMsgHolder();
                        convertView = View.inflate(HosptialListActivity.this, R.layout.slidmenuitem, null);
                        holder.content = new MsgView(HosptialListActivity.this);
                        holder.menu = View.inflate(HosptialListActivity.this, R.layout.slidmenuright, null);
                        holder.tsl = (TSlidLayout) convertView.findViewById(R.id.tsl);
                        holder.tsl.addItemAndMenu(holder.content, holder.menu);
                        convertView.setTag(R.id.adapter_key_pet_msg, holder);
                    } else {
                        holder = (ViewMsgHolder) convertView.getTag(R.id.adapter_key_pet_msg);
                    }
                    // The slide layout gets its current position and its menu is closed, so a
                    // recycled row does not stay swiped open.
                    holder.tsl.pos = position;
                    holder.tsl.hideMenuWithAnimation();
                    holder.menu.findViewById(R.id.menu_delete).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Log.i("onClick", "你点击了删除");
                            //删除会话
                            EMClient.getInstance().chatManager().deleteConversation("app"+teamManagement.getB_doctor_information(), true);
                            handleData(datas);
                        }
                    });
                    holder.menu.findViewById(R.id.menu_hello).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Log.i("onClick", "你点击了标记为已读");
                            //标记为已读
                            EMConversation conversation = EMClient.getInstance().chatManager().getConversation("app"+teamManagement.getB_doctor_information(), EMConversation.EMConversationType.Chat, true);
                            conversation.markAllMessagesAsRead();
                            handleData(datas);

                        }
                    });
                    holder.content.setTeamManagement(teamManagement);
                }
                return convertView;
            }
            @Override
            public void updateListoneView(View view, int itemIndex) {

            }
            class ViewMsgHolder {
                public MsgView content;
                public View menu;
                public TSlidLayout tsl;//整体容器组合控件
            }
            class ViewHolder {
                LinearLayout content;
                HospitaAdapterView hospitaAdapterView;
            }
        });
        listView = (XListView) this.findViewById(R.id.lv);
        // 刷新，加载更多显示
        listView.setPullLoadEnable(true);
        // The second call wins, so pull-to-load-more stays off and only pull-to-refresh works.
        listView.setPullLoadEnable(false);
        listView.setAdapter(adapterList);
        // 刷新加载
        listView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {//刷新
                // Clearing datas first means a failed fetch leaves nothing stale to rebuild from.
                loadingDialog.show();
                datas.clear();
                getdata();
            }

            @Override
            public void onLoadMore() {
            }
        });
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_tubiao_1:
                onBackKey();
                break;
        }
    }


    public  void  getdata(){
        DataRequestSynchronization request=new DataRequestSynchronization(new Handler(),this);
        request.getfirstcompanyinfo(application.getLoginUserInfo() == null ? "" : application.getLoginUserInfo().getC_invitation_code(),0,999, new DataRequestSynchronization.RequestDataCallBack() {
            @Override
            public void completeback(Base base, Exception exception) {
                // A null result skips the rebuild and only stops the refresh indicator and dialog
                // through onLoad.
                if(base.getResult()!=null){
                    Log.i("hos","getResult:"+base.getResult());
                    datas = (List) base.getResult();
                    handleData(datas);
                }else {
                    onLoad();
                }
            }
        });
    }

    /**
     * A null list leaves the rows and refresh state untouched. Otherwise each hospital map is
     * added and followed by its doctors from "tb_hospital_team_management" that have at least one
     * chat message. For hospital A with doctors d1 and d2 where only d1 has chatted, the rows are
     * A then d1.
     */
    private void handleData(List datas) {
        if (datas != null) {
            news.clear();
            for (Object object : datas) {
                news.add(object);
                Map map = (Map) object;
                // Hospitals without a doctor list, or with a non-list value there, add only their
                // own row.
                if (map.get("tb_hospital_team_management") != null && map.get("tb_hospital_team_management") instanceof List) {
                    List list1 = (List) map.get("tb_hospital_team_management");
                    for (Object object1 : list1) {
                        Map map1 = (Map) object1;
                        // Each doctor map is turned into a TeamManagement by parsing the map's
                        // toString() text as JSON.
                        TeamManagement teamManagement = JSON.parseObject(map1.toString(), TeamManagement.class);
                        //获取聊天历史记录--如果有历史记录则显示
                        //参数说明，第一次参数是会话id，群聊时为群组id，单聊时为对方的account
                        //第二个参数指明Conversation的类型
                        //第三个参数表示如果会话不存在是否创建
                        String conversationId = "app" + teamManagement.getB_doctor_information();
                        // Passing true creates an empty local conversation when none exists, so
                        // getLastMessage below is called on a non-null object.
                        EMConversation conversation = EMClient.getInstance().chatManager().getConversation(conversationId, EMConversation.EMConversationType.Chat, true);
                        //获取当前会话的最后一条聊天记录
                        EMMessage gotyeMessage = conversation.getLastMessage();
                        if (gotyeMessage != null) {
                            news.add(teamManagement);
                        }
                    }
                }
            }
            // 更新适配数据
            adapterList.setData(news);
            // onLoad after the refresh ends the pull-to-refresh state and closes the loading
            // dialog.
            adapterList.notifyDataSetChanged();
            onLoad();
        }
    }
    /**
     * Sends the user's invitation code and the hospital ID as team_id. Unlike getdata, it reads
     * the invitation code straight from the logged-in user with no null fallback. A non-null
     * result counts as success, so the rows are cleared and then reloaded from the server.
     */
    public void zhidingyiyuan(String team_id){
        DataRequestSynchronization request=new DataRequestSynchronization(new Handler(),this);
        request.updateuserfollwhopsittop(application.getLoginUserInfo().getC_invitation_code(),team_id, new DataRequestSynchronization.RequestDataCallBack() {
            @Override
            public void completeback(Base base, Exception exception) {
                if(base.getResult()!=null){
                    isshuaxin=true;
                    news.clear();
                    adapterList.notifyDataSetChanged();
                    getdata();
                }
            }
        });
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result code falls to the empty default, so returned results are ignored.
        switch (resultCode) {
            default:
                break;
        }
    }
    /**
     * Called at the end of each load, whether it succeeded or not, to stop both list indicators,
     * stamp the refresh time as month-day hour:minute and close the loading dialog.
     */
    private void onLoad() {
        listView.stopRefresh();
        listView.stopLoadMore();
        listView.setRefreshTime(Tool.getCurTime("MM-dd  HH:mm"));
        closeLoadingDialog();
    }

    @Override
    protected void onBackKey() {
        if(isshuaxin) {
            Intent intent = new Intent();
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            this.setResult(1111, intent);
        }
        finishAnim();
    }
}
