/*
 * Screen where a user files a consultation about a pet: picks a category, writes a description,
 * chooses a pet, attaches up to four photos, optionally flags the health record, and submits.
 * onCreate reads the launch extras, wires the views and requests a server value (jifenshunum) that
 * must arrive before submission. It then fills the pet header either from a passed order
 * (re-consultation mode) or from a server request for the user's pet. Photos come from the camera,
 * crop or photo-wall screens through onActivityResult into the shared path list, which setImg
 * redraws into four slots. save() encrypts the order fields, uploads them with path and, on
 * success, joins the chat group the server returns.
 */
package com.ixtero.c_cyk.Activity;

import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ixtero.c_cyk.Adapter.CommonObjectAdapter;
import com.ixtero.c_cyk.R;
import com.ixtero.c_cyk.Util.AESUtil;
import com.ixtero.c_cyk.Util.CustomDialog;
import com.ixtero.c_cyk.Util.DialogStringInfo;
import com.ixtero.c_cyk.Util.MyLog;
import com.ixtero.c_cyk.Util.StringUtil;
import com.ixtero.c_cyk.Util.Tool;
import com.ixtero.c_cyk.Util.Utility;
import com.ixtero.c_cyk.bese.BaseActivity;
import com.ixtero.c_cyk.config.Config;
import com.ixtero.c_cyk.costomView.ControlView.CommonPopWindow;
import com.ixtero.c_cyk.costomView.ControlView.CommonPopWindowBottom;
import com.ixtero.c_cyk.costomView.ControlView.RoundedImageView;
import com.ixtero.c_cyk.costomView.HeaderView.RenGongDuiHuaHeaderView;
import com.ixtero.c_cyk.model.Base;
import com.ixtero.c_cyk.model.CommonModel;
import com.ixtero.c_cyk.model.GlobalObject;
import com.ixtero.c_cyk.model.MyMap;
import com.ixtero.c_cyk.net.MCBaseAPI;
import com.ixtero.c_cyk.net.api.DataRequestSynchronization;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.exceptions.HyphenateException;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Handles its own clicks and listens to layout changes of the main layout, which it uses to detect
 * the soft keyboard closing.
 */
public class SubmitIssueActivity extends BaseActivity implements View.OnClickListener,  View.OnLayoutChangeListener {

    private LinearLayout chongwulayout;
    private ListView listView;
    /**
     * Every question returned for the chosen category; list holds the subset shown in the
     * suggestion list and is the same instance the adapter renders.
     */
    private List<Object> fenleiwenti = new ArrayList<>();
    private LinearLayout mainlayout;
    private EditText fb_edittext;
    private LinearLayout jiankangjilulayout;
    private ImageView jilu;
    /**
     * Name of the camera photo inside Config.CACHE_IMG_PATH, set just before the camera is
     * launched and read back when its result arrives.
     */
    private String tempfilename = "";
    /**
     * Filled from the "num" field by getdaninquemodel and sent as Ifracnum; while it is still
     * empty, submission returns silently.
     */
    private String jifenshunum = "";
    private CommonPopWindowBottom popSetAvatar;
    /**
     * Category number and name, set by the header view callback or by setdata; an empty fenleiNo
     * blocks submission.
     */
    private String fenleiNo = "";
    private String fenleiName = "";
    /**
     * Stays empty for a new consultation; setdata copies it from the previous order so save sends
     * it in the doctno field.
     */
    private String doctno = "";
    private Dialog dialogVersion;
    /**
     * Replaced in onCreate by the "name" extra; the value "再次咨询" together with an order in
     * jSONObject switches the screen to re-consultation mode.
     */
    private String titleemane = "人工咨询";
    /**
     * Pet b_no sent as petno; while it is empty, submission is blocked with a toast.
     */
    private String petNo = "";
    /**
     * Fields of the pet currently shown in the header, from the server result or from the pet
     * picker's extras.
     */
    private Map mainmap;
    private TextView petname;
    private TextView petpingzhong;
    private TextView petage;
    private TextView isjieza;
    private CommonObjectAdapter adapterList;
    private RenGongDuiHuaHeaderView rengongduihua;
    /**
     * Local files of the attached images in slot order: slot k shows path.get(k - 1), and the slot
     * layout plus the photo-wall handler keep it at four entries or fewer.
     */
    private ArrayList<String> path = new ArrayList<>();
    /**
     * One-based slot the user tapped, used by the crop result to decide between appending and
     * replacing.
     */
    private int index;
    /**
     * Previous order passed as "orderinfo"; non-null only when that extra holds a MyMap.
     */
    private Map jSONObject;
    private ImageView img1, img2, img3, img4;
    private ImageView imgDel1, imgDel2, imgDel3, imgDel4;
    private LinearLayout anniulayout;
    private TextView tijiao;
    private LinearLayout tupianlayout;
    private LinearLayout shezhibiaoqian;
    private LinearLayout shurulayout;
    private RoundedImageView touxiang;
    /**
     * Request codes that onActivityResult uses to tell the camera, crop and pet-picker results
     * apart; the photo wall uses the literal 4353.
     */
    private final int RESULT_IMAGE_CARAME = 0x1015;
    private static final int RESULT_IMAGE_CROP = 2;
    private List<Object> list = new ArrayList<>();
    private static final int XUANZEPET = 0x457;
    /**
     * A third of the screen height; a layout height change larger than this is treated as the
     * keyboard opening or closing.
     */
    private int keyHeight = 0;
    private RelativeLayout imgRl1, imgRl2, imgRl3, imgRl4;

    /**
     * The call order matters: init must create listView and adapterList before the network
     * callbacks of getpetdata notify the adapter, and initPop must build popSetAvatar before any
     * image slot can be tapped. setdata runs only in re-consultation mode; otherwise the user's
     * pet is fetched from the server.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentView(initBar2(R.layout.submit_issue), params);
        titleemane = getIntent().getStringExtra("name");
        Bundle bundle = getIntent().getExtras();
        // The extra is read only if present, so a plain launch leaves jSONObject null and keeps
        // new-consultation mode.
        if (bundle != null && bundle.get("orderinfo") != null) {
            MyMap mymap = (MyMap) bundle.get("orderinfo");
            if (mymap != null) {
                jSONObject = mymap.getObject();
            }
        }
        initBtn();
        init();
        getdaninquemodel();
        initPop();
        if (titleemane.equals("再次咨询") && jSONObject != null) {
            setdata();
        } else {
            getpetdata();
        }
    }

    /**
     * Sets up the title bar fields inherited from BaseActivity: back icon, title text from
     * titleemane, and this activity as click listener for the bar icons; ids with no case in
     * onClick are ignored.
     */
    private void initBtn() {
        leftImg1.setBackgroundResource(R.mipmap.back);
        searchLayout.setVisibility(View.GONE);
        title_layout.setVisibility(View.VISIBLE);
        title_text.setText(titleemane);
        sousuo.setVisibility(View.VISIBLE);
        leftImg1.setOnClickListener(this);
        rightimg2.setOnClickListener(this);
        rightimg1.setOnClickListener(this);

    }

    /**
     * Binds every view and routes taps to onClick. It sets up three parts that work together: the
     * category header, whose callback loads that category's questions; the description field,
     * whose focus, click and text listeners swap between the form and the suggestion list; and the
     * list adapter that shows list.
     */
    private void init() {
        // screenHeight comes from BaseActivity; onLayoutChange compares height changes against
        // this threshold.
        keyHeight = screenHeight / 3;
        shezhibiaoqian = (LinearLayout) findViewById(R.id.shezhibiaoqian);
        tupianlayout = (LinearLayout) findViewById(R.id.tupianlayout);
        chongwulayout = (LinearLayout) findViewById(R.id.layout_doctor_infor_item_fragment02);
        anniulayout = (LinearLayout) findViewById(R.id.anniulayout);
        mainlayout = (LinearLayout) findViewById(R.id.yiyuuantiezi_layout);
        shurulayout = (LinearLayout) findViewById(R.id.layout_introduce_infor);
        jiankangjilulayout = (LinearLayout) findViewById(R.id.jiankangjilulayout);
        touxiang = (RoundedImageView) findViewById(R.id.iv_sex);
        petname = (TextView) findViewById(R.id.tv_user_name);
        petpingzhong = (TextView) findViewById(R.id.tv_user_hospital);
        petage = (TextView) findViewById(R.id.tv_user_name_new);
        isjieza = (TextView) findViewById(R.id.tv_user_hospital_new);
        tijiao = (TextView) findViewById(R.id.login_btn);
        jilu = (ImageView) findViewById(R.id.item_fragement02_img);
        img1 = (ImageView) findViewById(R.id.add_post_cards_img1);
        img2 = (ImageView) findViewById(R.id.add_post_cards_img2);
        img3 = (ImageView) findViewById(R.id.add_post_cards_img3);
        img4 = (ImageView) findViewById(R.id.add_post_cards_img4);
        imgDel1 = (ImageView) findViewById(R.id.add_post_cards_img1_delete);
        imgDel2 = (ImageView) findViewById(R.id.add_post_cards_img2_delete);
        imgDel3 = (ImageView) findViewById(R.id.add_post_cards_img3_delete);
        imgDel4 = (ImageView) findViewById(R.id.add_post_cards_img4_delete);
        imgRl1 = (RelativeLayout) findViewById(R.id.add_post_cards_rl1);
        imgRl2 = (RelativeLayout) findViewById(R.id.add_post_cards_rl2);
        imgRl3 = (RelativeLayout) findViewById(R.id.add_post_cards_rl3);
        imgRl4 = (RelativeLayout) findViewById(R.id.add_post_cards_rl4);
        img1.setOnClickListener(this);
        img2.setOnClickListener(this);
        img3.setOnClickListener(this);
        img4.setOnClickListener(this);
        imgDel1.setOnClickListener(this);
        imgDel2.setOnClickListener(this);
        imgDel3.setOnClickListener(this);
        imgDel4.setOnClickListener(this);
        chongwulayout.setOnClickListener(this);
        jiankangjilulayout.setOnClickListener(this);
        tijiao.setOnClickListener(this);
        // The tag holds the health-record toggle state, "xuanzhong" or "weixuanzhong"; onClick
        // flips it and save sends 1 or 0 from it.
        jiankangjilulayout.setTag("weixuanzhong");
        // Draws the empty slots: while path is empty, only the first add button is on screen.
        setImg();
        // Height changes of the main layout reveal the soft keyboard; onLayoutChange acts on them.
        mainlayout.addOnLayoutChangeListener(this);
        rengongduihua = new RenGongDuiHuaHeaderView(this, application, 1, 1);
        rengongduihua.settitle("分类", R.color.white);
        shezhibiaoqian.addView(rengongduihua);
        // Fires when the user picks a category in the header. The chosen number and name are
        // stored for submission, and the first page of that category's questions (offset 0, size
        // 100) is requested.
        rengongduihua.DianJiFenLei(new RenGongDuiHuaHeaderView.IsDianJiFenLei() {
            @Override
            public void DianJiFenLeiBack(String fenleino, String fenleiname) {
                fenleiName = fenleiname;
                fenleiNo = fenleino;
                Log.i("DianJiFenLeiBack", "fenleiName = " + fenleiName + "..........fenleiNo = " + fenleiNo);
                new DataRequestSynchronization(new Handler(), SubmitIssueActivity.this).getpetorlistrcont(0, 100, fenleino, application.getLoginUserInfo() != null ? application.getLoginUserInfo().getC_invitation_code() : "", new DataRequestSynchronization.RequestDataCallBack() {
                    @Override
                    public void completeback(Base base, Exception e) {
                        // On success both lists are replaced by the result, so the suggestion list
                        // holds every question until the user types. On failure the previous
                        // category's questions stay.
                        if (base.getCode().equals(DataRequestSynchronization.SUCCESS)) {
                            fenleiwenti.clear();
                            list.clear();
                            List<Object> result = (List<Object>) base.getResult();
                            fenleiwenti.addAll(result);
                            list.addAll(result);
                            adapterList.notifyDataSetChanged();
                        }
                    }
                });
            }
        });
        fb_edittext = (EditText) findViewById(R.id.fb_edittext);
        // Gaining focus while the form is shown hides the form and shows the suggestions; losing
        // focus while the header is hidden restores the form.
        fb_edittext.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (shezhibiaoqian.getVisibility() == View.VISIBLE) {
                        Animation animation = AnimationUtils.loadAnimation(SubmitIssueActivity.this, R.anim.anim_exit_rengong);
                        // The header becomes GONE only when its exit animation ends, so it stays
                        // visible while sliding out. The visibility check keeps a second focus
                        // gain from replaying the animation.
                        animation.setAnimationListener(new AnimationImp() {
                            @Override
                            public void onAnimationEnd(Animation animation) {
                                super.onAnimationEnd(animation);
                                shezhibiaoqian.setVisibility(View.GONE);
                            }
                        });
                        shezhibiaoqian.startAnimation(animation);
                        Animation animation1 = AnimationUtils.loadAnimation(SubmitIssueActivity.this, R.anim.anim_exit_rengong);
                        shurulayout.startAnimation(animation1);
                        tupianlayout.setVisibility(View.GONE);
                        chongwulayout.setVisibility(View.GONE);
                        anniulayout.setVisibility(View.GONE);
                        listView.setVisibility(View.VISIBLE);
                    }
                } else {
                    // Shows the header again and clears any running animation on both panels
                    // before playing the enter animations, then swaps the suggestion list back for
                    // the form.
                    if (shezhibiaoqian.getVisibility() == View.GONE) {
                        shezhibiaoqian.setVisibility(View.VISIBLE);
                        shezhibiaoqian.clearAnimation();
                        shurulayout.clearAnimation();
                        Animation animation1 = AnimationUtils.loadAnimation(SubmitIssueActivity.this, R.anim.anim_enter_rengong);
                        shurulayout.startAnimation(animation1);
                        Animation animation = AnimationUtils.loadAnimation(SubmitIssueActivity.this, R.anim.anim_enter_rengong);
                        shezhibiaoqian.startAnimation(animation);
                        tupianlayout.setVisibility(View.VISIBLE);
                        chongwulayout.setVisibility(View.VISIBLE);
                        anniulayout.setVisibility(View.VISIBLE);
                        listView.setVisibility(View.GONE);
                    }
                }
            }
        });
        // A tap on a field that already has focus brings no focus change, so the click repeats the
        // hide-the-form branch of the focus listener.
        fb_edittext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (shezhibiaoqian.getVisibility() == View.VISIBLE) {
                    Animation animation = AnimationUtils.loadAnimation(SubmitIssueActivity.this, R.anim.anim_exit_rengong);
                    animation.setAnimationListener(new AnimationImp() {
                        @Override
                        public void onAnimationEnd(Animation animation) {
                            super.onAnimationEnd(animation);
                            shezhibiaoqian.setVisibility(View.GONE);
                        }
                    });
                    shezhibiaoqian.startAnimation(animation);
                    Animation animation1 = AnimationUtils.loadAnimation(SubmitIssueActivity.this, R.anim.anim_exit_rengong);
                    shurulayout.startAnimation(animation1);
                    tupianlayout.setVisibility(View.GONE);
                    chongwulayout.setVisibility(View.GONE);
                    anniulayout.setVisibility(View.GONE);
                    listView.setVisibility(View.VISIBLE);
                }
            }
        });
        fb_edittext.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            // Rebuilds list from fenleiwenti, keeping each entry whose "context" text contains the
            // typed text; an empty field leaves the list empty. For example, with questions "a
            // cough" and "no appetite", typing "co" keeps only "a cough".
            @Override
            public void afterTextChanged(Editable s) {
                Log.i("AfterTextChanged", "afterTextChanged = " + s);
                list.clear();
                for (Object object : fenleiwenti) {
                    Map map = (Map) object;
                    if (!StringUtil.checkNull(String.valueOf(s)) && StringUtil.nonEmpty("" + map.get("context")).contains(String.valueOf(s)))
                        list.add(map);
                }
                adapterList.notifyDataSetChanged();
            }
        });

        // listView and adapterList share the list instance, so the category loader and the text
        // filter only need notifyDataSetChanged after changing it.
        listView = (ListView) findViewById(R.id.lv_activity_list_search_layout);
        adapterList = new CommonObjectAdapter(list);
        adapterList.setCommonAdapterCallBack(new CommonObjectAdapter.CommonAdapterCallBack() {

            // The holder is cached in the row's tag, so reused rows skip findViewById.
            class ViewHolder {
                TextView riqi;
            }

            @Override
            public View getItemView(List<Object> data, int position, View convertView, ViewGroup parent) {
                final Map map = (Map) data.get(position);
                final ViewHolder holder;
                if (convertView == null) {
                    holder = new ViewHolder();
                    convertView = getLayoutInflater().inflate(R.layout.bijitou, null);
                    holder.riqi = (TextView) convertView.findViewById(R.id.riqi);
                    convertView.setTag(holder);
                } else {
                    holder = (ViewHolder) convertView.getTag();
                }

                holder.riqi.setText(StringUtil.nonEmpty("" + map.get("context")));
                // A new listener is set on every bind, so a recycled row always copies the text it
                // currently shows.
                holder.riqi.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Picking a suggestion restores the form and copies the question into the
                        // description. setText then runs afterTextChanged, which narrows list to
                        // the entries containing that text.
                        shezhibiaoqian.setVisibility(View.VISIBLE);
                        shezhibiaoqian.clearAnimation();
                        shurulayout.clearAnimation();
                        Animation animation1 = AnimationUtils.loadAnimation(SubmitIssueActivity.this, R.anim.anim_enter_rengong);
                        shurulayout.startAnimation(animation1);
                        Animation animation = AnimationUtils.loadAnimation(SubmitIssueActivity.this, R.anim.anim_enter_rengong);
                        shezhibiaoqian.startAnimation(animation);
                        tupianlayout.setVisibility(View.VISIBLE);
                        chongwulayout.setVisibility(View.VISIBLE);
                        anniulayout.setVisibility(View.VISIBLE);
                        listView.setVisibility(View.GONE);

                        fb_edittext.setText(holder.riqi.getText().toString().trim());
                    }
                });
                return convertView;
            }

            @Override
            public void updateListoneView(View item, int indexItem) {

            }

        });
        listView.setAdapter(adapterList);
    }

    /**
     * Central click handler for the submit button, the four image slots and their delete buttons,
     * the pet row, the back icon and the health-record toggle.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Checks run in this order and stop at the first failure with a toast: category,
            // non-blank description, chosen pet. An empty jifenshunum, whose request has not yet
            // succeeded, returns without a message.
            case R.id.login_btn:
                if (fenleiNo == null || fenleiNo.equals("")) {
                    showToast("请选择分类！");
                    return;
                }
                if (fb_edittext.getText().toString().trim().equals("")) {
                    showToast("病情描述不可为空！");
                    return;
                }
                if (petNo.equals("")) {
                    showToast("请选择宠物！");
                    return;
                }
                if (jifenshunum.equals("")) {
                    return;
                }
                // Re-consultation first shows a confirm dialog whose left button calls save;
                // otherwise the order is saved at once.
                if (titleemane.equals("再次咨询") && jSONObject != null) {
                    initReturnBackagen("我们会优先将问题推给该医生，五分钟后未接单，将推给其他医生。");
                } else {
                    save();
                }
                break;
            case R.id.add_post_cards_img1:
                // The chooser opens only after startJurisdiction has called back for 0 and then
                // for 2. index records which slot (1 to 4) the crop result should fill.
                startJurisdiction(0, new DataRequestSynchronization.JurisdictionBack() {
                    @Override
                    public void completeback(Object Object) {
                        startJurisdiction(2, new DataRequestSynchronization.JurisdictionBack() {
                            @Override
                            public void completeback(Object Object) {
                                index = 1;
                                popSetAvatar.showPopWindow();
                            }
                        });
                    }
                });
                break;
            case R.id.add_post_cards_img1_delete:
                // Removing from path shifts later images down one slot, and setImg redraws. For
                // example, deleting slot 1 of three images moves images 2 and 3 into slots 1 and
                // 2, turns slot 3 into the add button and hides slot 4.
                path.remove(0);
                setImg();
                break;
            case R.id.add_post_cards_img2:
                startJurisdiction(0, new DataRequestSynchronization.JurisdictionBack() {
                    @Override
                    public void completeback(Object Object) {
                        startJurisdiction(2, new DataRequestSynchronization.JurisdictionBack() {
                            @Override
                            public void completeback(Object Object) {
                                index = 2;
                                popSetAvatar.showPopWindow();
                            }
                        });
                    }
                });
                break;
            case R.id.add_post_cards_img2_delete:
                path.remove(1);
                setImg();
                break;
            case R.id.add_post_cards_img3:
                startJurisdiction(0, new DataRequestSynchronization.JurisdictionBack() {
                    @Override
                    public void completeback(Object Object) {
                        startJurisdiction(2, new DataRequestSynchronization.JurisdictionBack() {
                            @Override
                            public void completeback(Object Object) {
                                index = 3;
                                popSetAvatar.showPopWindow();
                            }
                        });
                    }
                });
                break;
            case R.id.add_post_cards_img3_delete:
                path.remove(2);
                setImg();
                break;
            case R.id.add_post_cards_img4:
                startJurisdiction(0, new DataRequestSynchronization.JurisdictionBack() {
                    @Override
                    public void completeback(Object Object) {
                        startJurisdiction(2, new DataRequestSynchronization.JurisdictionBack() {
                            @Override
                            public void completeback(Object Object) {
                                index = 4;
                                popSetAvatar.showPopWindow();
                            }
                        });
                    }
                });
                break;
            case R.id.add_post_cards_img4_delete:
                path.remove(3);
                setImg();
                break;
            case R.id.layout_doctor_infor_item_fragment02:
                // Opens the pet picker; its result returns under XUANZEPET with the pet's fields
                // as extras.
                Intent intent = new Intent();
                intent.setClass(this, AllListActivity.class);
                intent.putExtra("name", "选择我的宠物");
                startActivityForResult(intent, XUANZEPET);
                break;
            case R.id.left_tubiao_1:
                onBackKey();
                break;
            case R.id.jiankangjilulayout:
                // Toggles the tag and the icon together; only the tag decides the isheath value in
                // save.
                if (jiankangjilulayout.getTag().equals("xuanzhong")) {
                    jiankangjilulayout.setTag("weixuanzhong");
                    jilu.setImageResource(R.mipmap.tijiao_weixuan);
                } else {
                    jiankangjilulayout.setTag("xuanzhong");
                    jilu.setImageResource(R.mipmap.tijiao_xuanzhong);
                }
                break;
        }
    }

    /**
     * Detects the keyboard closing from the main layout's bottom edge; a zero bottom on either
     * side, as on the first layout pass, is skipped. Example: screenHeight 1920 gives keyHeight
     * 640, so a bottom moving from 1100 to 1900 grows by 800 > 640 and the form is restored if the
     * header was hidden.
     */
    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        if (oldBottom == 0 || bottom == 0) return;
        // A shrink larger than keyHeight means the keyboard opened; nothing is done then because
        // the focus and click listeners already hide the form.
        if (oldBottom - bottom > keyHeight) {
            return;
        }
        if (oldBottom == 0 || bottom == 0) return;
        // layout grew by more than a third of the screen: the soft keyboard was closed
        if (bottom - oldBottom > keyHeight) {
            // Acts only when the header was hidden, meaning the suggestion view is showing; a
            // keyboard closing over the plain form changes nothing.
            if (shezhibiaoqian.getVisibility() == View.GONE) {
                shezhibiaoqian.setVisibility(View.VISIBLE);
                shezhibiaoqian.clearAnimation();
                shurulayout.clearAnimation();
                Animation animation1 = AnimationUtils.loadAnimation(this, R.anim.anim_enter_rengong);
                shurulayout.startAnimation(animation1);
                Animation animation = AnimationUtils.loadAnimation(this, R.anim.anim_enter_rengong);
                shezhibiaoqian.startAnimation(animation);
                tupianlayout.setVisibility(View.VISIBLE);
                chongwulayout.setVisibility(View.VISIBLE);
                anniulayout.setVisibility(View.VISIBLE);
                listView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Requests a value whose "num" field becomes jifenshunum. Only a SUCCESS code sets it, and
     * until then submission is blocked.
     */
    private void getdaninquemodel() {
        serviceApi.getdaninquemodel(new DataRequestSynchronization.RequestDataCallBack() {
            @Override
            public void completeback(Base base, Exception e) {
                if (base.getCode().equals(DataRequestSynchronization.SUCCESS)) {
                    Map map = (Map) base.getResult();
                    jifenshunum = StringUtil.nonEmpty("" + map.get("num"));
                }
            }
        });
    }

    /**
     * Handles four request codes: the camera capture leads to the crop screen, the crop result
     * fills the slot in index, the pet picker fills the header, and the photo wall (4353) appends
     * several images.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case RESULT_IMAGE_CARAME:
                ii("data " + data + ",  tempfilename : " + tempfilename);
                // Only a confirmed capture continues; a cancelled camera leaves path untouched.
                if (resultCode == RESULT_OK) {
                    String path = null;
                    // The camera wrote to the file named tempfilename in Config.CACHE_IMG_PATH, so
                    // the path is rebuilt from that name.
                    if (tempfilename != null) {
                        /** 直接拍摄图片产生截图 */

                        path = Config.CACHE_IMG_PATH + File.separator + tempfilename;
                    } else if (data != null && data.getData() != null) {
                        /** 从相册返回的数据 */
                        //返回相册图片
                        Uri originalUri = data.getData();        //获得图片的uri
                        // Reads the file-system path of the picked image from the MediaStore DATA
                        // column of the first row.
                        String[] proj = {MediaStore.Images.Media.DATA};
                        ContentResolver resolver = getContentResolver();
                        Cursor cursor = resolver.query(originalUri, proj, null, null, null);
                        //获得图片路径所在列的索引值
                        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                        //将光标移至开头 ，这个很重要，不小心很容易引起越界
                        cursor.moveToFirst();
                        //最后根据索引值获取图片路径
                        try {
                            path = new String(cursor.getString(column_index).getBytes("UTF-8"));
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                        cursor.close();

                    }
                    ii("path " + path);
                    // The path goes to ImageCropActivity, whose result returns under
                    // RESULT_IMAGE_CROP with an "imgpath" extra.
                    Intent intent2 = new Intent(this, ImageCropActivity.class);
                    intent2.putExtra("tempfilename", path);
                    startActivityForResult(intent2, RESULT_IMAGE_CROP);

                }
                break;
            // An empty or absent imgpath leaves the slots as they are.
            case RESULT_IMAGE_CROP:
                String imgpath = data.getStringExtra("imgpath");
                if (imgpath != null && !imgpath.equals("")) {

                    // Appends when the tapped slot is past the end and replaces otherwise. With
                    // two images, tapping slot 3 (index 3) appends, while tapping slot 1 replaces
                    // path.get(0). setImg hides slots beyond size + 1, so an append always lands
                    // in the tapped slot.
                    if (path.size() < index) {
                        path.add(imgpath);
                    } else {
                        path.set(index - 1, imgpath);
                    }
                    setImg();
                }
                break;
            case XUANZEPET:
                if (data != null) {
                    // Copies the picker's extras into a map keyed like the server's pet result, so
                    // the header code below reads it the same way getpetdata reads mainmap.
                    Map huancu = new HashMap();
                    huancu.put("b_no", StringUtil.nonEmpty(data.getStringExtra("b_no")));
                    huancu.put("c_invitation_code", StringUtil.nonEmpty(data.getStringExtra("c_invitation_code")));
                    huancu.put("c_sterilization", StringUtil.nonEmpty(data.getStringExtra("c_sterilization")));
                    huancu.put("c_weight", StringUtil.nonEmpty(data.getStringExtra("c_weight")));
                    huancu.put("date_birth", StringUtil.nonEmpty(data.getStringExtra("date_birth")));
                    huancu.put("gender", StringUtil.nonEmpty(data.getStringExtra("gender")));
                    huancu.put("head_portrait", StringUtil.nonEmpty(data.getStringExtra("head_portrait")));
                    huancu.put("ID", StringUtil.nonEmpty(data.getStringExtra("ID")));
                    huancu.put("watch_name", StringUtil.nonEmpty(data.getStringExtra("watch_name")));
                    huancu.put("watch_type", StringUtil.nonEmpty(data.getStringExtra("watch_type")));
                    huancu.put("watch_varieties", StringUtil.nonEmpty(data.getStringExtra("watch_varieties")));
                    mainmap = huancu;
                    petNo = StringUtil.nonEmpty(data.getStringExtra("b_no"));
                    // The size is 100 density-independent units in pixels, for example 300 px at
                    // density 3.0; the placeholder image also stands in when loading fails.
                    Picasso.with(this)
                            .load(MCBaseAPI.API_SERVER_ROOT + StringUtil.nonEmpty("" + mainmap.get("head_portrait")))
                            .resize((int) (100.0F * Config.DENSITY), (int) (100.0F * Config.DENSITY))
                            .centerCrop()
                            .placeholder(R.mipmap.pet_moren_touxiang)
                            .error(R.mipmap.pet_moren_touxiang)
                            .into(touxiang);
                    long nowtime = System.currentTimeMillis();//现在的时间
                    int yesr = 0;
                    int yue = 0;
                    // date_birth carries epoch milliseconds between index 6 and the first ")/".
                    // Age uses 30-day months and 12-month years: a difference of 400 days gives
                    // 400/30 = 13 months, 13/12 = 1 year and 13 % 12 = 1 month, shown as "1岁1个月".
                    // An empty date shows "0岁0个月".
                    if (!StringUtil.nonEmpty("" + mainmap.get("date_birth")).equals("")) {
                        long oldtime = Long.parseLong(StringUtil.nonEmpty("" + mainmap.get("date_birth")).substring(6, StringUtil.nonEmpty("" + mainmap.get("date_birth")).indexOf(")/")));//过去的时间
                        yesr = (int) ((nowtime - oldtime) / 1000 / 60 / 60 / 24 / 30 / 12);
                        yue = (int) ((nowtime - oldtime) / 1000 / 60 / 60 / 24 / 30 % 12);

                    }
                    petname.setText(StringUtil.nonEmpty("" + mainmap.get("watch_name")));
                    petpingzhong.setText(StringUtil.nonEmpty("" + mainmap.get("watch_varieties")));
                    petage.setText(yesr + "岁" + yue + "个月");
                    // Gender "汉子" shows "公", any other value shows "母", joined to c_sterilization
                    // with "·".
                    isjieza.setText((StringUtil.nonEmpty("" + mainmap.get("gender")).equals("汉子") ? "公" : "母") + "·" + StringUtil.nonEmpty("" + mainmap.get("c_sterilization")));
                }
                break;
            case 4353:
                // Only a result carrying code 100 is processed; paths holds the images chosen on
                // the photo wall.
                if (data != null && data.getIntExtra("code", -1) == 100) {
                    ArrayList<String> paths = data.getStringArrayListExtra("paths");
                    boolean hasUpdate = false;
                    boolean isShow = false;
                    for (String pathstr : paths) {
                        // Images already in path are skipped, with one toast for the whole batch
                        // however many repeats there are.
                        if (path.contains(pathstr)) {
                            if (!isShow) {
                                showToast("请勿上传相同的图片");
                                isShow = true;
                            }

                        } else {
                            // Once four images are held, the loop stops and the rest of the batch
                            // is dropped; the toast shows the current count.
                            if (path.size() == 4) {
                                Utility.showToast(this, "最多可添加4张图片。" + path.size());
                                break;
                            }
                            try {
                                // Each new pick is re-encoded into the cache under a name made of
                                // the current time plus Tool.getRandom(4), so path holds the
                                // copies this activity wrote. hasUpdate is set whether or not the
                                // save succeeded.
                                String imgpath1 = System.currentTimeMillis() + Tool.getRandom(4) + ".jpg";
                                Bitmap bitmap = Tool.loadBitmapToFile(pathstr);
                                Tool.saveCahceBitmapToFile(bitmap, imgpath1);
                                path.add(Config.CACHE_IMG_PATH + "/" + imgpath1);
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            hasUpdate = true;
                        }
                    }

                    // Redraws only when at least one image in the batch was new.
                    if (hasUpdate) {
                        setImg();
                    }
                }
                break;
        }
    }

    /**
     * Builds the photo pop-up: item 0 opens the camera, item 1 the photo wall and item 2 cancels.
     * The pop-up closes after any item.
     */
    private void initPop() {
        popSetAvatar = new CommonPopWindowBottom(this, CommonModel.getPhotoSetBottom());
        popSetAvatar.setCommonPopWindowCallBack(new CommonPopWindow.ICommonPopWindowCallBack() {
            @Override
            public void onCommonPopWindowItemClick(int index) {
                switch (index) {
                    case 0:
                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        // The capture intent writes to the EXTRA_OUTPUT file, and onActivityResult
                        // rebuilds that path from the stored tempfilename.
                        tempfilename = System.currentTimeMillis() + ".jpg";
                        File photo = new File(Config.CACHE_IMG_PATH + File.separator + tempfilename);
                        Uri uri = Uri.fromFile(photo);
                        intent.putExtra("orientation", 0);
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                        startActivityForResult(intent, RESULT_IMAGE_CARAME);
                        break;
                    case 1:
                        Intent intent1 = new Intent(SubmitIssueActivity.this, PhotoWallActivity.class);
                        startActivityForResult(intent1, 4353);
                        break;
                    case 2:
                        popSetAvatar.close();
                        break;
                }
                popSetAvatar.close();
            }

            @Override
            public void onDismiss() {

            }
        });
    }

    /**
     * Redraws the four slots from path. Each filled slot shows a 100 by 100 sampled thumbnail and
     * its delete button, and the slot after the last filled one shows the add button. For example,
     * with two images, slots 1 and 2 show thumbnails, slot 3 the add button and slot 4 is
     * invisible. imgRl1 is never hidden here.
     */
    private void setImg() {
        img1.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.add_image));
        img2.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.add_image));
        img3.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.add_image));
        img4.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.add_image));

        // INVISIBLE rather than GONE keeps the hidden slots' space, so the visible ones do not
        // shift.
        imgRl2.setVisibility(View.INVISIBLE);
        imgRl3.setVisibility(View.INVISIBLE);
        imgRl4.setVisibility(View.INVISIBLE);

        imgDel1.setVisibility(View.GONE);
        imgDel2.setVisibility(View.GONE);
        imgDel3.setVisibility(View.GONE);
        imgDel4.setVisibility(View.GONE);

        if (path.size() >= 1) {
            imgDel1.setVisibility(View.VISIBLE);
            imgRl2.setVisibility(View.VISIBLE);
            img1.setImageBitmap(Tool.decodeSampledBitmapFromResource(path.get(0), 100, 100));
        }
        if (path.size() >= 2) {
            imgDel2.setVisibility(View.VISIBLE);
            imgRl3.setVisibility(View.VISIBLE);
            img2.setImageBitmap(Tool.decodeSampledBitmapFromResource(path.get(1), 100, 100));
        }
        if (path.size() >= 3) {
            imgDel3.setVisibility(View.VISIBLE);
            imgRl4.setVisibility(View.VISIBLE);
            img3.setImageBitmap(Tool.decodeSampledBitmapFromResource(path.get(2), 100, 100));
        }
        if (path.size() >= 4) {
            imgDel4.setVisibility(View.VISIBLE);
            img4.setImageBitmap(Tool.decodeSampledBitmapFromResource(path.get(3), 100, 100));
        }
    }

    /**
     * Builds the order, encrypts it and posts it with path. The loading dialog covers the request
     * and is dismissed in the callback before the result code is checked.
     */
    private void save() {
        loadingDialog.show();
        JSONObject orderJson = new JSONObject();
        // Order number: the current time formatted by Tool.getMyTime with "yyMMddhhmmss", followed
        // by the user's invitation code, or by nothing when no user is logged in.
        String string = Tool.getMyTime("yyMMddhhmmss", System.currentTimeMillis() + "") + (application.getLoginUserInfo() != null ? application.getLoginUserInfo().getC_invitation_code() : "");
        ii("path 编号_APP生成" + string);
        orderJson.put("no", string);
        orderJson.put("classno", fenleiNo);
        orderJson.put("classname", fenleiName);
        orderJson.put("cityname", application.getCityname());
        orderJson.put("context", fb_edittext.getText().toString().trim());
        orderJson.put("c_invitation_code", application.getLoginUserInfo() != null ? application.getLoginUserInfo().getC_invitation_code() : "");
        orderJson.put("petno", petNo);
        // isheath is 1 when the health-record toggle is on and 0 otherwise.
        orderJson.put("isheath", jiankangjilulayout.getTag().equals("xuanzhong") ? 1 : 0);
        orderJson.put("otype", "0");
        orderJson.put("Ifracnum", jifenshunum);
        orderJson.put("incount", "1");
        orderJson.put("doctno", doctno);
        ii("path 生成工单 = " + orderJson.toString());
        String aesString = "";
        try {
            // The JSON text is encrypted with AESUtil; if encryption throws, the exception is
            // printed and an empty string is sent instead.
            aesString = AESUtil.encryptAES("" + orderJson.toJSONString(), "AES_KEY_PLACEHOLDER", "0102030405065784");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The encrypted order is sent in one request together with the user code and the local
        // image paths.
        new DataRequestSynchronization(new Handler(), this).inserworkorderinquiry(application.getLoginUserInfo() != null ? application.getLoginUserInfo().getC_invitation_code() : "", aesString, path, new DataRequestSynchronization.RequestDataCallBack() {
            @Override
            public void completeback(Base base, Exception e) {
                loadingDialog.dismiss();
                if (base.getCode().equals(DataRequestSynchronization.SUCCESS)) {
                    Map map = (Map) base.getResult();
                    if (map != null) {
                        // groupId is parsed as a long and kept both in GlobalObject and in shared
                        // preferences. mader_time is stored with it, converted by
                        // Tool.getTimeIntervalSince1970 and truncated to long.
                        long groupId = Long.parseLong("" + map.get("groupId"));
                        double evaluateTime = Tool.getTimeIntervalSince1970("" + map.get("mader_time"));
                        GlobalObject.getInstance().setWorkNo("" + map.get("No"));
                        GlobalObject.getInstance().evaluateGroupId = groupId;
                        application.setLongToSharePreferences(application.getEvaluateShareName(), "groupId", groupId);
                        application.setLongToSharePreferences(application.getEvaluateShareName(), "evalauteTime", (long) evaluateTime);

                        try {
                            //参数groupId为群组唯一标识
                            EMClient.getInstance().groupManager().joinGroup("" + groupId);
                        } catch (HyphenateException e1) {
                            e1.printStackTrace();
                        }
                        // Gets the group conversation, creating it if absent (third argument
                        // true), and clears its old messages so the new consultation starts empty.
                        // A joinGroup failure is only printed, so this step still runs.
                        EMConversation conversation = EMClient.getInstance().chatManager().getConversation("" + groupId, EMConversation.EMConversationType.GroupChat, true);
                        conversation.clearAllMessages();
                    }
                    // Success shows the dialog with type true, whose right button moves on to
                    // SpoilConsultActivity. ERROR shows the server's message and any other code a
                    // generic retry message, both with type false.
                    initReturnBack("一大波医生扑向您的咨询，请注意接收消息。", true);
                } else if (base.getCode().equals(DataRequestSynchronization.ERROR)) {
                    initReturnBack(base.getMessage(), false);
                } else {
                    initReturnBack("抱歉提交失败，请重新提交。", false);
                }
            }
        });
    }

    /**
     * Stops both panel animations before the default key handling, such as back, runs.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        shezhibiaoqian.clearAnimation();
        shurulayout.clearAnimation();
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Result dialog. The left button only closes it. The right button also, when type is true,
     * opens SpoilConsultActivity with type "1", calls application.Exit() and closes this screen
     * with finishAnim.
     */
    private void initReturnBack(String title, final boolean type) {
        DialogStringInfo dialogInfo = new DialogStringInfo() {
            @Override
            public void LeftBtnClick(View v) {
                dialogVersion.dismiss();
            }

            @Override
            public void RightBtnClick(View v, String string) {
                dialogVersion.dismiss();
                if (type) {
                    Intent intent = new Intent();
                    intent.setClass(SubmitIssueActivity.this, SpoilConsultActivity.class);
                    intent.putExtra("type", "1");
                    startActivity(intent);
                    application.Exit();
                    finishAnim();
                }

            }
        };
        dialogInfo.setTitle(title);
        dialogVersion = CustomDialog.TwoBtnStringDialog_prize(this, dialogInfo, false);
        dialogVersion.show();
    }

    /**
     * Re-consultation confirm dialog: the message goes in the content, the left button closes it
     * and runs save, and the right button only closes it.
     */
    private void initReturnBackagen(String title) {
        DialogStringInfo dialogInfo = new DialogStringInfo() {
            @Override
            public void LeftBtnClick(View v) {
                dialogVersion.dismiss();
                save();
            }

            @Override
            public void RightBtnClick(View v, String string) {
                dialogVersion.dismiss();
            }
        };
        dialogInfo.setContent(title);
        dialogVersion = CustomDialog.TwoBtnStringDialogagan(this, dialogInfo, false);
        dialogVersion.show();
    }

    /**
     * Fills the form from the previous order in jSONObject: category, description, the doctno
     * value, up to four images through the Picasso targets, and the pet header from the nested
     * tc_watch_pet JSON.
     */
    private void setdata() {
        // doctno is kept for save, and the same value drives the health-record toggle: "0" leaves
        // it off and anything else turns it on.
        doctno = StringUtil.nonEmpty("" + jSONObject.get("doctno"));
        if (StringUtil.nonEmpty("" + jSONObject.get("doctno")).equals("0")) {
            jiankangjilulayout.setTag("weixuanzhong");
            jilu.setImageResource(R.mipmap.tijiao_weixuan);
        } else {
            jiankangjilulayout.setTag("xuanzhong");
            jilu.setImageResource(R.mipmap.tijiao_xuanzhong);
        }
        fb_edittext.setText(StringUtil.nonEmpty("" + jSONObject.get("context")));
        fenleiName = StringUtil.nonEmpty("" + jSONObject.get("classname"));
        fenleiNo = StringUtil.nonEmpty("" + jSONObject.get("classno"));
        Log.i("DianJiFenLeiBack", "fenleiName = " + fenleiName + "..........fenleiNo = " + fenleiNo);
        // The header view exists here because init runs before setdata in onCreate; the null check
        // covers any other call order.
        if (rengongduihua != null) rengongduihua.setfenleiname(fenleiName);

        // Each of Imgurl9 to Imgurl12 is downloaded into its own Target, which caches the bitmap
        // and appends it to path. path order therefore follows the order in which the downloads
        // finish.
        Picasso.with(this).load(MCBaseAPI.API_SERVER_ROOT + StringUtil.nonEmpty("" + jSONObject.get("Imgurl9"))).resize(100, 100).centerCrop().into(mTarget1);
        Picasso.with(this).load(MCBaseAPI.API_SERVER_ROOT + StringUtil.nonEmpty("" + jSONObject.get("Imgurl10"))).resize(100, 100).centerCrop().into(mTarget2);
        Picasso.with(this).load(MCBaseAPI.API_SERVER_ROOT + StringUtil.nonEmpty("" + jSONObject.get("Imgurl11"))).resize(100, 100).centerCrop().into(mTarget3);
        Picasso.with(this).load(MCBaseAPI.API_SERVER_ROOT + StringUtil.nonEmpty("" + jSONObject.get("Imgurl12"))).resize(100, 100).centerCrop().into(mTarget4);
        // tc_watch_pet is a JSON string parsed with fastjson; petNo comes from its b_no, and the
        // header is rendered from its fields.
        Map map = JSON.parseObject("" + jSONObject.get("tc_watch_pet"));
        petNo = StringUtil.nonEmpty("" + map.get("b_no"));
        Picasso.with(this)
                .load(MCBaseAPI.API_SERVER_ROOT + StringUtil.nonEmpty("" + map.get("head_portrait")))
                .resize((int) (100.0F * Config.DENSITY), (int) (100.0F * Config.DENSITY))
                .centerCrop()
                .placeholder(R.mipmap.pet_moren_touxiang)
                .error(R.mipmap.pet_moren_touxiang)
                .into(touxiang);
        long nowtime = System.currentTimeMillis();//现在的时间
        int yesr = 0;
        int yue = 0;
        if (!StringUtil.nonEmpty("" + map.get("date_birth")).equals("")) {
            // Same parsing as for the pet picker: milliseconds between index 6 and ")/", 30-day
            // months and 360-day years.
            long oldtime = Long.parseLong(StringUtil.nonEmpty("" + map.get("date_birth")).substring(6, StringUtil.nonEmpty("" + map.get("date_birth")).indexOf(")/")));//过去的时间
            yesr = (int) ((nowtime - oldtime) / 1000 / 60 / 60 / 24 / 30 / 12);
            yue = (int) ((nowtime - oldtime) / 1000 / 60 / 60 / 24 / 30 % 12);

        }
        petname.setText(StringUtil.nonEmpty("" + map.get("watch_name")));
        petpingzhong.setText(StringUtil.nonEmpty("" + map.get("watch_varieties")));
        petage.setText(yesr + "岁" + yue + "个月");
        isjieza.setText((StringUtil.nonEmpty("" + map.get("gender")).equals("汉子") ? "公" : "母") + "·" + StringUtil.nonEmpty("" + map.get("c_sterilization")));
    }

    /**
     * Picasso holds a Target only by weak reference, so each one is kept in a field until its
     * download ends. On load the bitmap is written to a cache file, appended to path, and setImg
     * redraws every slot from path; a failed load adds nothing.
     */
    private Target mTarget1 = new Target() {
        @Override
        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
            img1.setImageBitmap(bitmap);
            String imgpath = System.currentTimeMillis() + Tool.getRandom(4) + ".jpg";
            MyLog.ee("statusCode : onBitmapLoaded" + imgpath);
            try {
                Tool.saveCahceBitmapToFile(bitmap, imgpath);
                path.add(Config.CACHE_IMG_PATH + "/" + imgpath);
                index = 1;
                setImg();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onBitmapFailed(Drawable errorDrawable) {

        }

        @Override
        public void onPrepareLoad(Drawable placeHolderDrawable) {

        }
    };
    /**
     * Same as mTarget1, for the second order image.
     */
    private Target mTarget2 = new Target() {
        @Override
        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
            img2.setImageBitmap(bitmap);
            String imgpath = System.currentTimeMillis() + Tool.getRandom(4) + ".jpg";
            MyLog.ee("statusCode : onBitmapLoaded" + imgpath);
            try {
                Tool.saveCahceBitmapToFile(bitmap, imgpath);
                path.add(Config.CACHE_IMG_PATH + "/" + imgpath);
                index = 2;
                setImg();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onBitmapFailed(Drawable errorDrawable) {

        }

        @Override
        public void onPrepareLoad(Drawable placeHolderDrawable) {

        }
    };
    /**
     * Same as mTarget1, for the third order image.
     */
    private Target mTarget3 = new Target() {
        @Override
        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
            img3.setImageBitmap(bitmap);
            String imgpath = System.currentTimeMillis() + Tool.getRandom(4) + ".jpg";
            MyLog.ee("statusCode : onBitmapLoaded" + imgpath);
            try {
                Tool.saveCahceBitmapToFile(bitmap, imgpath);
                path.add(Config.CACHE_IMG_PATH + "/" + imgpath);
                index = 3;
                setImg();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onBitmapFailed(Drawable errorDrawable) {

        }

        @Override
        public void onPrepareLoad(Drawable placeHolderDrawable) {

        }
    };
    /**
     * Same as mTarget1, for the fourth order image.
     */
    private Target mTarget4 = new Target() {
        @Override
        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
            img4.setImageBitmap(bitmap);
            String imgpath = System.currentTimeMillis() + Tool.getRandom(4) + ".jpg";
            MyLog.ee("statusCode : onBitmapLoaded" + imgpath);
            try {
                Tool.saveCahceBitmapToFile(bitmap, imgpath);
                path.add(Config.CACHE_IMG_PATH + "/" + imgpath);
                index = 4;
                setImg();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onBitmapFailed(Drawable errorDrawable) {

        }

        @Override
        public void onPrepareLoad(Drawable placeHolderDrawable) {

        }
    };


    /**
     * Loads the user's pet for a new consultation and renders it the same way as the pet-picker
     * result. A non-success code shows the server message; in either case the list is refreshed
     * and the loading dialog closed.
     */
    private void getpetdata() {
        new DataRequestSynchronization(new Handler(), this).getpetinfotonone(application.getLoginUserInfo().getC_invitation_code(), new DataRequestSynchronization.RequestDataCallBack() {
            @Override
            public void completeback(Base base, Exception e) {
                if (base.getCode().equals(DataRequestSynchronization.SUCCESS)) {
                    Log.i("setXListViewListener", "base.getCode() == " + base.getResult());
                    mainmap = (Map) base.getResult();
                    // The submit check and save both read petNo, so a failed request leaves it
                    // empty and blocks submission until a pet is picked.
                    petNo = StringUtil.nonEmpty("" + mainmap.get("b_no"));
                    Picasso.with(SubmitIssueActivity.this)
                            .load(MCBaseAPI.API_SERVER_ROOT + StringUtil.nonEmpty("" + mainmap.get("head_portrait")))
                            .resize((int) (100.0F * Config.DENSITY), (int) (100.0F * Config.DENSITY))
                            .centerCrop()
                            .placeholder(R.mipmap.pet_moren_touxiang)
                            .error(R.mipmap.pet_moren_touxiang)
                            .into(touxiang);
                    long nowtime = System.currentTimeMillis();//现在的时间
                    int yesr = 0;
                    int yue = 0;
                    if (!StringUtil.nonEmpty("" + mainmap.get("date_birth")).equals("")) {
                        long oldtime = Long.parseLong(StringUtil.nonEmpty("" + mainmap.get("date_birth")).substring(6, StringUtil.nonEmpty("" + mainmap.get("date_birth")).indexOf(")/")));//过去的时间
                        yesr = (int) ((nowtime - oldtime) / 1000 / 60 / 60 / 24 / 30 / 12);
                        yue = (int) ((nowtime - oldtime) / 1000 / 60 / 60 / 24 / 30 % 12);
                    }
                    petname.setText(StringUtil.nonEmpty("" + mainmap.get("watch_name")));
                    petpingzhong.setText(StringUtil.nonEmpty("" + mainmap.get("watch_varieties")));
                    petage.setText(yesr + "岁" + yue + "个月");
                    isjieza.setText((StringUtil.nonEmpty("" + mainmap.get("gender")).equals("汉子") ? "公" : "母") + "·" + StringUtil.nonEmpty("" + mainmap.get("c_sterilization")));
                } else {
                    showToast(base.getMessage());
                }
                adapterList.notifyDataSetChanged();
                closeLoadingDialog();
            }

        });
    }

    /**
     * Listener with empty methods, so the anonymous listeners above only override onAnimationEnd.
     */
    private class AnimationImp implements Animation.AnimationListener {
        @Override
        public void onAnimationStart(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {

        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    }
}
