/*
 * Edits a pet's notes for the doctor in three fixed rows (anesthesia history, disease history and
 * allergy history) and saves them with one request. onCreate reads the record id and any earlier
 * answers from the Intent. It keeps the five allergy texts in yuanlaishuju and leaves the other
 * fields in bianjishujuMap, then builds the rows and the title bar. Binding a row inflates its
 * items and records the user's choices in mapmazui, binglishinew and guoming, while typed text
 * reaches binglishi and guoming through focus listeners. The 保存 button joins everything into
 * comma-ended strings, sends them and closes the screen on success.
 */
package com.ixtero.c_cyk.Activity;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixtero.c_cyk.Adapter.CommonObjectAdapter;
import com.ixtero.c_cyk.R;
import com.ixtero.c_cyk.Util.CustomDialog;
import com.ixtero.c_cyk.Util.DialogStringInfo;
import com.ixtero.c_cyk.Util.StringUtil;
import com.ixtero.c_cyk.Util.Tool;
import com.ixtero.c_cyk.bese.BActivity;
import com.ixtero.c_cyk.costomView.ControlView.MyEditTextName;
import com.ixtero.c_cyk.costomView.ControlView.RoundedImageView;
import com.ixtero.c_cyk.costomView.HeaderView.GuanChaView;
import com.ixtero.c_cyk.costomView.HeaderView.YingShiJiHuaView;
import com.ixtero.c_cyk.costomView.HeaderView.YuFangView;
import com.ixtero.c_cyk.costomView.HeaderView.ZhuYiShiXiangView;
import com.ixtero.c_cyk.costomView.ListView.XListView;
import com.ixtero.c_cyk.model.Base;
import com.ixtero.c_cyk.model.WebConfigure;
import com.ixtero.c_cyk.net.api.DataRequestSynchronization;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class YiShengZhuYiActivity extends BActivity implements View.OnClickListener
{
    /**
     * Selected disease names joined with a comma after each one; it is rebuilt on every save.
     */
    private  String    binglishi2   ="";
    /**
     * When empty, save builds a new id from the pet number and the time.
     */
    private  String shixiangid ="";
    private  GuanChaView guancha;
    private  ZhuYiShiXiangView zhuyi;
    private  YuFangView yufang;
    private  YingShiJiHuaView yingshi;
    private XListView list;
    private CommonObjectAdapter adapterList;
    /**
     * mapmazui and binglishinew key each option by its label with the same string as value, and an
     * entry's presence means the option is selected; guoming maps each allergen type to its typed
     * text.
     */
    private  Map<String,String>mapmazui=new HashMap<>();//麻醉药
    private   Map<String,String>binglishinew=new HashMap<>();//疾病史
    private   Map<String,String>guoming=new HashMap<>();//过敏史
    /**
     * Free-text part of the disease history, appended after the selected names on save.
     */
    private   String binglishi;
    /**
     * These labels are also the values stored and sent, and they are matched exactly against the
     * saved comma lists.
     */
    private   String[]anesthesiaTypes={"气体麻醉","液体麻醉"};
    private   String[]allergenTypes={"药物","食物","接触","环境","其他"};
    private   String[]bingli={"糖尿病","肾脏病","心脏病"};
    /**
     * Earlier allergy texts, one per allergenTypes entry in the same order, filled from
     * c_allergic_history_1 to _5.
     */
    private  String[]yuanlaishuju={"","","","",""};
    private  List<Object> news = new ArrayList<>();
    private Dialog dialogVersion;
    private WebConfigure webConfigure;
    /**
     * Stays an empty map when the Intent has no webConfigure or no info, so every lookup below
     * yields null.
     */
    private HashMap bianjishujuMap=new HashMap();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view=initBar2(R.layout.activity_system_message_chat);
        setContentView(view, params);
        shixiangid= StringUtil.nonEmpty(getIntent().getStringExtra("shixiangid"));//病例id
        webConfigure= (WebConfigure) getIntent().getSerializableExtra("webConfigure");//之前的数据
        // Only the allergy fields are copied out here; the anesthesia and disease strings are read
        // from bianjishujuMap each time their row binds.
        if(webConfigure!=null&&webConfigure.getInfo()!=null){
            bianjishujuMap=webConfigure.getInfo();//之前填写的数据
            yuanlaishuju[0]=StringUtil.nonEmpty(""+bianjishujuMap.get("c_allergic_history_1"));
            yuanlaishuju[1]=StringUtil.nonEmpty(""+bianjishujuMap.get("c_allergic_history_2"));
            yuanlaishuju[2]=StringUtil.nonEmpty(""+bianjishujuMap.get("c_allergic_history_3"));
            yuanlaishuju[3]=StringUtil.nonEmpty(""+bianjishujuMap.get("c_allergic_history_4"));
            yuanlaishuju[4]=StringUtil.nonEmpty(""+bianjishujuMap.get("c_allergic_history_5"));
        }
        init();
        initBtn();
    }
    private void init(){
        list=(XListView)findViewById(R.id.message_list_listview);
        // Both pull gestures are off, because the three rows are fixed and not fetched.
        list.setPullLoadEnable(false);
        list.setPullRefreshEnable(false);
        list.setDividerHeight(20);
        // These labels drive the switch in getItemView, so they must match its case strings
        // exactly.
        news.add("麻醉史");
        news.add("疾病史");
        news.add("过敏史");
        adapterList=new CommonObjectAdapter(news);
        adapterList.setCommonAdapterCallBack(new CommonObjectAdapter.CommonAdapterCallBack() {
            @Override
            public View getItemView(List<Object> data, int p, View view, ViewGroup parent) {
                ViewHolder holder;
                // 判断是否缓存
                if (view == null) {
                    holder = new ViewHolder();
                    view = getLayoutInflater().inflate( R.layout.yishengzhuyi, null);
                    holder.title = (TextView) view.findViewById(R.id.textView5);
                    holder.img = (RoundedImageView) view.findViewById(R.id.linearLayout4_img);
                    holder.shujulie= (LinearLayout) view.findViewById(R.id.shujulie);
                    holder.myedit2=(MyEditTextName)view.findViewById(R.id.myedit2);
                    view.setTag(holder);
                } else {
                    holder = (ViewHolder) view.getTag();
                }
                //获得当前条目对象
                final String  name=(String) news.get(p);
                holder.title.setText(name);
                // Items are added anew on every bind, so the old ones are removed first; otherwise
                // a recycled row view would show them twice.
                holder. shujulie.removeAllViews();
                switch (name)
                {
                    case "麻醉史":
                        holder.myedit2.setVisibility(View.GONE);
                        // Saved anesthesia names come as a comma list. For example, "液体麻醉" marks
                        // the second option selected and puts it in mapmazui. Items are re-marked
                        // from this saved string on every bind.
                        final String[] jibingshi=StringUtil.nonEmpty(""+bianjishujuMap.get("c_anesthesia_history")).split(",");
                        for(int i=0;i<2;i++)
                        {

                            // Each option is its own inflated shixiangitem, and clicking it
                            // toggles that option.
                            View view1= LayoutInflater.from(YiShengZhuYiActivity.this).inflate(R.layout.shixiangitem,null);
                            final TextView textView5=(TextView)view1.findViewById(R.id.textView5);
                            final ImageView img=(ImageView)view1.findViewById(R.id.imageView);
                            textView5.setText(anesthesiaTypes[i]);
                            for(int j=0;j<jibingshi.length;j++)
                            {
                                if( anesthesiaTypes[i].equals(jibingshi[j]))
                                {
                                    textView5.setTextColor(getResources().getColor(R.color.colorPrimary));
                                    img.setImageResource(R.mipmap.healthecord_selected);
                                    mapmazui.put(anesthesiaTypes[i],anesthesiaTypes[i]);
                                    // The tag "bai" marks an item as selected. The click handler
                                    // reads it to decide which way to toggle, and any other tag,
                                    // including none, counts as unselected.
                                    textView5.setTag("bai");
                                }
                            }
                            view1.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if(  StringUtil.nonEmpty(""+textView5.getTag()).equals("bai"))
                                    {
                                        textView5.setTag("hui");
                                        textView5.setTextColor(getResources().getColor(R.color.page_back1));
                                        img.setImageResource(R.mipmap.healthecord_unselected);
                                        // The label text is the map key, the same string put in on
                                        // selection, so the removal finds it.
                                        mapmazui.remove(textView5.getText().toString().trim());
                                    }else   //记录选中项
                                    {
                                        textView5.setTag("bai");
                                        textView5.setTextColor(getResources().getColor(R.color.colorPrimary));
                                        img.setImageResource(R.mipmap.healthecord_selected);
                                        mapmazui.put(textView5.getText().toString().trim(),textView5.getText().toString().trim());
                                    }
                                }
                            });
                            holder.shujulie.addView(view1);
                        }
                        break;
                    case "疾病史":
                        holder.myedit2.setVisibility(View.VISIBLE);
                        final ViewHolder  holderRef = holder;
                        // binglishi follows the free-text field when the field loses focus, which
                        // 保存 brings about first. Until then it holds the value set at bind time.
                        holder.myedit2.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                            @Override
                            public void onFocusChange(View v, boolean hasFocus) {
                                if(!hasFocus)
                                {
                                    binglishi = holderRef.myedit2.getText().toString();//其他的填写数据
                                }
                            }
                        });
                        // Entries matching one of the three option names are selected and then
                        // blanked in this array; the entries left over become the free text.
                        String[]jibingshi2=StringUtil.nonEmpty(""+bianjishujuMap.get("c_disease_history")).split(",");
                        //疾病史
                        for(int i=0;i<3;i++)
                        {
                            View view1=LayoutInflater.from(YiShengZhuYiActivity.this).inflate(R.layout.shixiangitem,null);
                            TextView textView5=(TextView) view1.findViewById(R.id.textView5);
                            final ImageView img=(ImageView)view1.findViewById(R.id.imageView);
                            textView5.setText(bingli[i]);
                            for(int j=0;j<jibingshi2.length;j++){
                                if( bingli[i].equals(jibingshi2[j])){
                                    textView5.setTextColor(getResources().getColor(R.color.colorPrimary));
                                    binglishinew.put(bingli[i],bingli[i]);
                                    textView5.setTag("bai");
                                    img.setImageResource(R.mipmap.healthecord_selected);
                                    // Blanking the matched entry keeps it out of the free text
                                    // built below. For example, saved "糖尿病,骨折" leaves ["", "骨折"].
                                    jibingshi2[j]="";
                                }
                            }

                            final TextView finalTextView = textView5;
                            view1.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    finalTextView.setTextColor(getResources().getColor(R.color.colorPrimary));
                                    if(  StringUtil.nonEmpty(""+finalTextView.getTag()).equals("bai"))
                                    {
                                        finalTextView.setTag("hui");
                                        finalTextView.setTextColor(getResources().getColor(R.color.page_back1));
                                        img.setImageResource(R.mipmap.healthecord_unselected);
                                        binglishinew.remove(finalTextView.getText().toString().trim());
                                    }else   //记录选中项
                                    {
                                        finalTextView.setTag("bai");
                                        finalTextView.setTextColor(getResources().getColor(R.color.colorPrimary));
                                        img.setImageResource(R.mipmap.healthecord_selected);
                                        binglishinew.put(finalTextView.getText().toString().trim(),finalTextView.getText().toString().trim());
                                    }
                                }
                            });
                            holder.shujulie.addView(view1);
                        }
                        // Entries that StringUtil.checkNull accepts are skipped; each remaining
                        // entry is added followed by a comma.
                        String qitashuju="";
                        for(String ss:jibingshi2)
                        {
                            if(!StringUtil.checkNull( ss))
                            {
                                qitashuju=qitashuju+ss+",";
                            }
                        }
                        holder.myedit2.setText(qitashuju);
                        // Set from the saved text at bind time, so a save without any typing still
                        // sends the earlier free text.
                        binglishi=qitashuju;
                        break;
                    case "过敏史":
                        holder.myedit2.setVisibility(View.GONE);
                        // Each allergen type gets a text field in place of a check mark, prefilled
                        // from yuanlaishuju at the same index.
                        for(int i=0;i<5;i++)
                        {
                            View view1=LayoutInflater.from(YiShengZhuYiActivity.this).inflate(R.layout.shixiangitem,null);
                            TextView textView5=(TextView) view1.findViewById(R.id.textView5);
                            TextView myedit=(EditText)view1.findViewById(R.id.myedit);
                            ImageView img=(ImageView)view1.findViewById(R.id.imageView);
                            myedit.setVisibility(View.VISIBLE);
                            img.setVisibility(View.GONE);
                            textView5.setText(allergenTypes[i]);
                            myedit.setText(yuanlaishuju[i]);
                            // Seeding guoming at bind time gives every type an entry at save, even
                            // if its field was never focused.
                            guoming.put(textView5.getText().toString(),myedit.getText().toString());
                            EditText finalMyedit = (EditText) myedit;
                            TextView finalTextView = textView5;
                            // Edits reach guoming when the field loses focus (保存 clears the focus).
                            finalMyedit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                                @Override
                                public void onFocusChange(View v, boolean hasFocus) {
                                    if(!hasFocus)
                                    {
                                        guoming.put(finalTextView.getText().toString(),finalMyedit.getText().toString());//过敏史本地数据
                                    }
                                }
                            });
                            holder.shujulie.addView(view1);
                        }
                        break;
                }

                return view;
            }
            @Override
            public void updateListoneView(View view, int itemIndex) {
            }
            // Holds the views found once when a row is inflated; they are reused through the view
            // tag on later binds.
            class ViewHolder {
                TextView title;
                TextView text1;
                LinearLayout shujulie;
                RoundedImageView img;
                MyEditTextName  myedit2;
            }
        });
        list.setAdapter(adapterList);
        list.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                loadingDialog.show();
                onLoad();
            }
            @Override
            public void onLoadMore() {
                loadingDialog.show();
                onLoad();
            }
        });
    }
    private  void initBtn(){
        title_tv.setText("医生注意事项");
        right_tv_2.setVisibility(View.VISIBLE);
        right_tv_2.setText("保存");
        left_iv_1.setVisibility(View.VISIBLE);
        left_iv_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackKey();
            }
        });
        right_tv_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Must run before the strings below are built; the focus listeners only copy typed
                // text when a field loses focus, so moving this later would send the text as it
                // stood before the last edit.
                View focused = getWindow().getDecorView().findFocus();
                if (focused != null) focused.clearFocus();
                String mazuiyao="";
                // HashMap values come in no fixed order, so the order of names in the string may
                // differ from the screen. Each name is followed by a comma; for example, one
                // selection gives "气体麻醉,".
                for(String s:mapmazui.values())//麻醉药
                {
                    mazuiyao=mazuiyao+s+",";
                }
                // Reset here so repeated saves do not pile up names from earlier saves.
                binglishi2="";
                for(String s:binglishinew.values())//疾病史
                {
                    binglishi2=binglishi2+s+",";
                }
                String  sx="";
                // An existing id is passed through. Otherwise one is made from the pet's B_no
                // followed by the current time in yyMMddHHmmss form.
                if((shixiangid!=null)&(!shixiangid.equals(""))){
                    sx=shixiangid;
                }else{
                    sx=application.getPetInfo().getB_no()+ Tool.getMilliToDate5(""+System.currentTimeMillis(),"yyMMddHHmmss");
                }
                // The disease history sent is the selected names followed directly by the free
                // text; for example, "心脏病," plus "骨折," gives "心脏病,骨折,". The five allergy values
                // are sent in allergenTypes order.
                new DataRequestSynchronization(new Handler(),YiShengZhuYiActivity.this).insermattersneeding(sx,application.getPetInfo().getB_no(),application.getLoginUserInfo().getC_invitation_code(), mazuiyao, binglishi2+binglishi, guoming.get(allergenTypes[0]), guoming.get(allergenTypes[1]), guoming.get(allergenTypes[2]), guoming.get(allergenTypes[3]), guoming.get(allergenTypes[4]),  new DataRequestSynchronization.RequestDataCallBack() {
                    @Override
                    public void completeback(Base base, Exception e) {
                        // When the code is not SUCCESS, the screen stays open with its entries
                        // kept.
                        if (base.getCode().equals(DataRequestSynchronization.SUCCESS)) {
                                finishAnim();
                        }
                    }
                });
            }
        });
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            default:
                break;
        }
    }
    /**
     * 退出路途
     **/
    private void initReturnBack(String content) {
        // Both dialog buttons only dismiss the dialog; content is shown as the message under the
        // title 提示.
        DialogStringInfo dialogInfo = new DialogStringInfo() {
            @Override
            public void LeftBtnClick(View v) {
                dialogVersion.dismiss();
            }

            @Override
            public void RightBtnClick(View v, String content) {
                dialogVersion.dismiss();
            }
        };

        dialogInfo.setTitle("提示");
        dialogInfo.setContent(content);
        // Kept in dialogVersion so the button handlers above can dismiss it.
        dialogVersion = CustomDialog.TwoBtnStringDialog1(YiShengZhuYiActivity.this, dialogInfo, false);
        dialogVersion.show();
    }
    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    /**
     * Ends the list's refresh and load-more states, stamps the update time and closes the loading
     * dialog that onRefresh and onLoadMore open.
     */
    private void onLoad(){
        // 停止刷新
        list.stopRefresh();
        // 停止加载更多
        list.stopLoadMore();
        // 刷新
        list.setRefreshTime(Tool.getCurTime("MM-dd  HH:mm"));
        closeLoadingDialog();
    }
}
