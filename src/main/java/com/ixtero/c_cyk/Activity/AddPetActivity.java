/*
 * Runs one screen in several modes chosen by the "name" intent extra: a pet list, an add-pet form,
 * an edit-pet form, or a profile form. The add and edit modes add an AddPetHeaderView to the list,
 * and the profile mode adds a SpoilMainDataHeaderView. The avatar comes back through
 * onActivityResult from the camera, gallery, picker or crop screens, and a cached copy's path is
 * kept in photoPath. On save, baocunshuju reads the active header's fields plus photoPath and
 * sends them through DataRequestSynchronization. The is_dianji flag and loadingDialog together
 * stop repeated saves, and successful saves or deletes post an EventBus string and finish the
 * screen.
 */
package com.ixtero.c_cyk.Activity;

import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.SpannableString;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixtero.c_cyk.Adapter.CommonObjectAdapter;
import com.ixtero.c_cyk.R;
import com.ixtero.c_cyk.Util.CustomDialog;
import com.ixtero.c_cyk.Util.DialogStringInfo;
import com.ixtero.c_cyk.Util.StringUtil;
import com.ixtero.c_cyk.Util.Tool;
import com.ixtero.c_cyk.bese.BaseActivity;
import com.ixtero.c_cyk.config.Config;
import com.ixtero.c_cyk.costomView.ControlView.CommonPopWindowBottom;
import com.ixtero.c_cyk.costomView.HeaderView.AddPetHeaderView;
import com.ixtero.c_cyk.costomView.HeaderView.SpoilMainDataHeaderView;
import com.ixtero.c_cyk.costomView.ListView.XListView;
import com.ixtero.c_cyk.model.Base;
import com.ixtero.c_cyk.net.api.DataRequestSynchronization;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AddPetActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Holds the screen title, which init and onClick also switch on to pick the mode, so its exact
     * literal decides the behaviour.
     */
    private String name = "";
    /**
     * Pet id taken from the "id" extra and sent with the fetch, update and delete requests.
     */
    private String cid = "";
    private String funame = "";
    private boolean is_zhiding = false;
    /**
     * 防止按钮重复点击
     */
    private boolean is_dianji = true;
    private XListView listView;
    private List<Object> news = new ArrayList<>();
    private CommonObjectAdapter adapterList;
    /**
     * Kept as a field so the dialog's own button callbacks in initReturnBack can dismiss it.
     */
    private Dialog dialogVersion;
    /**
     * Non-null only after setAdvertisement runs. onActivityResult uses its nullness to choose
     * between this header and headerSpoilView.
     */
    private AddPetHeaderView headerAdvsView;
    //用于控制图片显示
    private CommonPopWindowBottom popSetAvatar, popSetAvatar1;
    /**
     * 头像支持
     */
    private static final int RESULT_IMAGE_CARAME = 1;
    private static final int RESULT_IMAGE_CROP = 2;
    /**
     * Request code whose result carries a "name" extra that is written into the pet header only.
     */
    private static final int XUANZHEPINGZHONG = 1111;
    //保存路径的集合
    private ArrayList<String> photoPath;
    private SpoilMainDataHeaderView headerSpoilView;
    /**
     * ImageSpan
     */
    protected SpannableString msp = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentView(initBar2(R.layout.title_list),params);
        // The extras must be read before initBtn and init, which use name for the title and the
        // mode switch.
        name =getIntent().getStringExtra("name");
        cid = getIntent().getStringExtra("id");
        funame = getIntent().getStringExtra("funame");
        initBtn();
        init();
    }

    /**
     * Sets up the title bar icons and title and routes all three title-bar buttons to onClick.
     */
    private void initBtn() {

        photoPath = new ArrayList<>();
        leftImg1.setBackgroundResource(R.mipmap.back);
        searchLayout.setVisibility(View.GONE);
        title_layout.setVisibility(View.VISIBLE);
        title_text.setText(name);
        sousuo.setVisibility(View.VISIBLE);
        leftImg1.setOnClickListener(this);
        rightimg2.setOnClickListener(this);
        rightimg1.setOnClickListener(this);
    }

    /**
     * 初始化控件
     */
    private void init() {
        listView = (XListView) findViewById(R.id.lv_activity_list_search_layout);
        listView.setHeaderDividersEnabled(false);
        listView.setFooterDividersEnabled(false);
        // Load-more is always off. Pull-refresh stays on unless a mode case below turns it off.
        listView.setPullLoadEnable(false);
        // "我的宠物" turns the right button into an add button. The three form modes turn off refresh,
        // label the button for saving and add their header. Any other title, including "全部医院热帖",
        // keeps the defaults.
        switch (StringUtil.nonEmpty(name)) {
            case "全部医院热帖":
                break;
            case "我的宠物":
                rightimg1.setText("添加宠物");
                right_layout_2.setVisibility(View.GONE);
                break;
            case "添加新宠物":
                listView.setPullRefreshEnable(false);
                rightimg2.setText("保存");
                setAdvertisement(false);
                break;
            case "编辑宠物":
                listView.setPullRefreshEnable(false);
                rightimg2.setText("保存");
                // Passing true makes setAdvertisement fetch the existing pet so the form is filled
                // for editing.
                setAdvertisement(true);
                //填充数据
                break;
            case "编辑资料":
                listView.setPullRefreshEnable(false);
                rightimg2.setText("保存");
                rightimg2.setOnClickListener(this);
                //填充数据
                setchongzhuziliao();
                break;
        }
        // The adapter shows the objects in news. The callback inflates my_pet rows using the usual
        // ViewHolder pattern.
        adapterList = new CommonObjectAdapter(news);
        adapterList.setCommonAdapterCallBack(new CommonObjectAdapter.CommonAdapterCallBack() {
            @Override
            public View getItemView(List<Object> data, int position, View convertView, ViewGroup parent) {
                ViewHolder holder;
                // A recycled row reuses the holder stored in its tag instead of inflating again.
                if (convertView == null) {
                    holder = new ViewHolder();
                    convertView = getLayoutInflater().inflate(R.layout.my_pet, null);
                    convertView.setTag(holder);
                } else {
                    holder = (ViewHolder) convertView.getTag();
                }


                return convertView;
            }

            class ViewHolder {
                TextView jieshaowenzhi;
            }

            @Override
            public void updateListoneView(View view, int itemIndex) {

            }

        });
        listView.setAdapter(adapterList);
        listView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                // onLoad runs straight away, so the dialog shown here is closed and the refresh
                // indicator stopped without a wait.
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

    /**
     * Stops both list indicators, stamps the refresh time in "MM-dd  HH:mm" form and closes the
     * loading dialog, whichever gesture started it.
     */
    private void onLoad() {
        listView.stopRefresh();
        listView.stopLoadMore();
        listView.setRefreshTime(Tool.getCurTime("MM-dd  HH:mm"));
        closeLoadingDialog();
    }

    @Override
    public void onClick(View v) {
        // Only the add-pet branch fills and uses this intent.
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.left_tubiao_1:
                finishAnim();
                break;
            case R.id.right_tubiao_1:
                //添加宠物
                intent.setClass(AddPetActivity.this,
                        AddPetActivity.class);
                intent.putExtra("name", "添加新宠物");
                startActivity(intent);
                break;
            case R.id.right_tubiao_2:
                //新增或编辑宠物或者编辑资料
                if (is_dianji) {
                    is_dianji = false;
                    int type = -1;
                    // Title maps to type, then type to the save mode: "编辑资料" gives 0 and mode 1,
                    // "添加新宠物" gives 1 and mode 2, "编辑宠物" gives 2 and mode 3.
                    switch (name)
                    {
                        case "编辑资料":
                            type=0;
                            break;
                        case "添加新宠物":
                            type=1;
                            break;
                        case "编辑宠物":
                            type=2;
                            break;
                    }
                    switch (type)
                    {
                        case 0:
                            //编辑资料
                            baocunshuju(1);
                            break;
                        case 1:
                            //添加新宠物
                            baocunshuju(2);
                            break;
                        case 2:
                        //编辑宠物
                            baocunshuju(3);
                            break;
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Any earlier pet header is removed before a new one is added, so the list never holds two.
     * With type true it also loads the pet's data into the new header.
     */
    private void setAdvertisement(boolean type) {
        if (headerAdvsView != null) {
            listView.removeHeaderView(headerAdvsView);
        }
        headerAdvsView = new AddPetHeaderView(AddPetActivity.this, "", 0);
        listView.addHeaderView(headerAdvsView, null, true);
        if (type) {
            //填充数据
            getpetdata();
        }
        listView.setHeaderDividersEnabled(false);

    }

    /**
     * Same replace-then-add step for the profile header, which gets the application object instead
     * of an empty string.
     */
    private void setchongzhuziliao() {
        if (headerSpoilView != null) {
            listView.removeHeaderView(headerSpoilView);
        }
        headerSpoilView = new SpoilMainDataHeaderView(AddPetActivity.this, application, 0);
        listView.addHeaderView(headerSpoilView, null, true);
        listView.setHeaderDividersEnabled(false);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results without data are dropped except for codes 4353 and 1. For example, a crop result
        // with null data returns here.
        if (data == null && requestCode != 4353&&requestCode != 1) {
            return;
        }
        switch (requestCode) {
            // 拍照或从相册获取
            case 1:
                if (resultCode == RESULT_OK) {
                    String path = null;
                    if (headerAdvsView != null && headerAdvsView.tempfilename != null) {
                        path = Config.CACHE_IMG_PATH + File.separator + headerAdvsView.tempfilename;
                    }

                    if (headerSpoilView != null && headerSpoilView.tempfilename != null) {
                        path = Config.CACHE_IMG_PATH + File.separator + headerSpoilView.tempfilename;
                    } else if (data != null && data.getData() != null) {
                        Uri originalUri = data.getData();
                        String[] projection = {MediaStore.Images.Media.DATA};
                        //根据Uri从数据库中找
                        Cursor cursor = getContentResolver().query(originalUri,
                                projection, null, null, null);
                        // The cursor is closed in finally whether or not the path column could be
                        // read.
                        if (cursor != null) {
                            try {
                                int column_index = cursor
                                        .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                                //获取图片的路径：
                                if (cursor.moveToFirst() && cursor.getString(column_index) != null) {
                                    // Re-encodes the stored path through UTF-8 bytes. The catch
                                    // only covers the exception that getBytes declares.
                                    path = new String(cursor.getString(column_index)
                                            .getBytes("UTF-8"));
                                }
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            } finally {
                                cursor.close();
                            }
                        }
                    }
                    //开启图片的裁切
                    Intent cropIntent = new Intent(AddPetActivity.this,
                            ImageCropActivity.class);
                    cropIntent.putExtra("tempfilename", path);
                    startActivityForResult(cropIntent, RESULT_IMAGE_CROP);
                }

                break;
            case 4353:

                // Needs a "paths" string list and uses only its first entry as the avatar.
                if (data != null) {
                    if (data.getStringArrayListExtra("paths") == null || !(data
                            .getStringArrayListExtra("paths") instanceof List)) {
                        return;
                    }
                    // Cache file name made from the current millisecond count, Tool.getRandom(4)
                    // and ".jpg", so repeated picks get different files.
                    String filename = System.currentTimeMillis() + Tool.getRandom(4) + ".jpg";
                    ArrayList<String> paths = data.getStringArrayListExtra("paths");
                    // Decodes at 100 times Config.DENSITY per side; at density 2.0 that is 200 by
                    // 200. The returned value is not kept.
                    Tool.decodeSampledBitmapFromResource(paths.get(0), (int) (100 * Config.DENSITY), (int) (100 * Config.DENSITY));
                    photoPath.clear();
                    // Shows the image in the pet header when one exists and otherwise in the
                    // profile header.
                    if (headerAdvsView == null) {
                        headerSpoilView.sethospital_photo1(paths.get(0));
                    } else {
                        headerAdvsView.sethospital_photo1(paths.get(0));
                    }

                    // Saves a cached copy and records its path. On IOException photoPath stays
                    // empty, so a new-pet save then stops with the empty-avatar toast.
                    try {
                        Tool.newsaveCahceBitmapToFile(Tool.loadBitmapToFile(paths.get(0)), filename);
                        photoPath.add(Config.CACHE_IMG_PATH + "/" + filename);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                break;
            case XUANZHEPINGZHONG:
                // Only the pet header takes the picked value. The profile mode ignores this
                // result.
                if (headerAdvsView != null)
                    headerAdvsView.setpingzhong(data.getStringExtra("name"));

                break;
            case 4356:
                //性别
                if (data != null) {
                    // The "code" extra goes to whichever header is active, chosen the same way as
                    // for photos.
                    if (headerAdvsView == null) {
                        headerSpoilView.setboy_or_girl(data.getStringExtra("code"));
                    } else {
                        headerAdvsView.setboy_or_girl(data.getStringExtra("code"));
                    }

                }
                break;
            // Same flow as code 4353, but the single path comes from the crop screen's "imgpath"
            // extra.
            case RESULT_IMAGE_CROP:
                String imgpath = data.getStringExtra("imgpath");
                //调用图片压缩转换
                String filename = System.currentTimeMillis() + Tool.getRandom(4) + ".jpg";
                Tool.decodeSampledBitmapFromResource(imgpath, (int) (100 * Config.DENSITY), (int) (100 * Config.DENSITY));
                photoPath.clear();
                if (headerAdvsView == null) {
                    headerSpoilView.sethospital_photo1(imgpath);
                } else {
                    headerAdvsView.sethospital_photo1(imgpath);
                }


                /**
                 * 返回的文件
                 */
                try {
                    //保存到指定文件夹
                    Tool.newsaveCahceBitmapToFile(Tool.loadBitmapToFile(imgpath), filename);
                    photoPath.add(Config.CACHE_IMG_PATH + "/" + filename);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * Mode 1 saves the profile, 2 inserts a pet and 3 updates one. A loading dialog that is
     * already showing means a request is in flight, so the call returns without sending another.
     */
    private void baocunshuju(int shuaxintype) {
        if (loadingDialog.isShowing()) {
            return;
        }
        loadingDialog.show();
        switch (shuaxintype) {
            case 1:
                //保存资料
                headerSpoilView.setdata();
                if (Tool.isNetworkAvailable(AddPetActivity.this)) {
                    DataRequestSynchronization request = new DataRequestSynchronization(new Handler(), AddPetActivity.this);
                    // The profile update mixes the edited header fields with the stored login info
                    // for region, address and coordinates, plus the avatar list.
                    request.updatecuserinfomation(application.getLoginUserInfo().getC_invitation_code(),
                            headerSpoilView.nichen, headerSpoilView.xingbie, application.getLoginUserInfo().getC_provincialcity(), application.getLoginUserInfo().getC_addr(),
                            application.getLoginUserInfo().getC_longitude(), application.getLoginUserInfo().getC_latitude(), headerSpoilView.shengri, photoPath, new DataRequestSynchronization.RequestDataCallBack() {

                                @Override
                                public void completeback(Base base, Exception ex) {
                                    if (base.getCode().equals(DataRequestSynchronization.SUCCESS)) {
                                        showToast("修改资料成功！");
                                        // Listeners subscribed to this exact string are told the
                                        // pet or profile data changed.
                                        EventBus.getDefault().post("修改宠物数量");
                                        finishAnim();
                                    } else {
                                        showToast("修改资料失败！");
                                    }
                                    is_dianji = true;
                                    closeLoadingDialog();
                                }
                            });


                } else {
                    showToast("网络连接失败！");
                    is_dianji = true;
                    closeLoadingDialog();
                }
                break;
            case 2:
                //新宠物
                if (photoPath.size() >= 0) {
                    // A false result from setdata ends the save without a request. After that, an
                    // empty photoPath blocks a new pet with the avatar toast.
                    if (headerAdvsView.setdata()) {
                        if (photoPath.size() < 1) {
                            showToast("头像不能为空！");
                            is_dianji = true;
                            closeLoadingDialog();
                            break;
                        }
                        if (Tool.isNetworkAvailable(AddPetActivity.this)) {
                            DataRequestSynchronization request = new DataRequestSynchronization(new Handler(), AddPetActivity.this);
                            int morenValue = 0;
                            // The default-pet flag is 0 only when the layout's tag equals "0"; any
                            // other tag sends 1.
                            if (!headerAdvsView.sheweimorenlayout.getTag().equals("0")) {
                                morenValue = 1;
                            }
                            request.inserwatchpet(morenValue, application.getLoginUserInfo().getC_no(), headerAdvsView.nichen, headerAdvsView.pingzhong, headerAdvsView.shengri,
                                    headerAdvsView.xingbie, application.getLoginUserInfo().getC_invitation_code(), headerAdvsView.jueyu,
                                    headerAdvsView.tizhong, photoPath, new DataRequestSynchronization.RequestDataCallBack() {

                                        @Override
                                        public void completeback(Base base, Exception ex) {
                                            if (base.getCode().equals(
                                                    DataRequestSynchronization.SUCCESS)) {
                                                showToast("添加成功！");
                                                EventBus.getDefault().post("修改宠物数量");
                                                Intent intent = new Intent();
                                                intent.addFlags(
                                                        Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                                // Result code 4 reports an added pet; the edit and
                                                // delete paths use 3.
                                                setResult(4, intent);
                                                finishAnim();
                                            } else {
                                                showToast("添加失败！");
                                            }
                                            is_dianji = true;
                                            closeLoadingDialog();
                                        }
                                    });


                        } else {
                            showToast("网络连接失败！");
                            is_dianji = true;
                            closeLoadingDialog();
                        }
                    } else {
                        is_dianji = true;
                        closeLoadingDialog();
                    }
                }
                break;
            case 3:
                //编辑宠物
                headerAdvsView.setdata();
                if (Tool.isNetworkAvailable(AddPetActivity.this)) {
                    DataRequestSynchronization request = new DataRequestSynchronization(new Handler(), AddPetActivity.this);
                    int morenValue = 0;
                    if (!headerAdvsView.sheweimorenlayout.getTag().equals("0")) {
                        morenValue = 1;
                    }
                    // The update carries cid so the server knows which pet to change; the other
                    // fields match the insert call.
                    request.resvupdatewatchpet(morenValue, cid, application.getLoginUserInfo().getC_no(), headerAdvsView.nichen, headerAdvsView.pingzhong, headerAdvsView.shengri,
                            headerAdvsView.xingbie, application.getLoginUserInfo().getC_invitation_code(), headerAdvsView.jueyu,
                            headerAdvsView.tizhong, photoPath, new DataRequestSynchronization.RequestDataCallBack() {

                                @Override
                                public void completeback(Base base, Exception ex) {
                                    if (base.getCode().equals(
                                            DataRequestSynchronization.SUCCESS)) {
                                        showToast("修改成功！");
                                        Intent intent = new Intent();
                                        intent.addFlags(
                                                Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        setResult(3, intent);
                                        finishAnim();
                                    } else {
                                        showToast("修改失败！");
                                    }
                                    is_dianji = true;
                                    closeLoadingDialog();
                                }
                            });


                } else {
                    showToast("网络连接失败！");
                    is_dianji = true;
                    closeLoadingDialog();
                }
                break;
        }

    }

    /**
     * 获取宠物数据
     */
    public void getpetdata() {
        if (Tool.isNetworkAvailable(AddPetActivity.this)) {
            DataRequestSynchronization request = new DataRequestSynchronization(new Handler(), AddPetActivity.this);
            request.getinfowatchpet(application.getLoginUserInfo().getC_invitation_code(), cid, new DataRequestSynchronization.RequestDataCallBack() {

                        @Override
                        public void completeback(Base base, Exception ex) {
                            Map map = null;
                            if (base.getCode().equals(DataRequestSynchronization.SUCCESS)) {
                                if(base.getResult() instanceof Map) {
                                    map = (Map) base.getResult();
                                }
                            }
                            headerAdvsView.is_bianji(map);
                            closeLoadingDialog();

                        }
                    });
        } else {
            showToast("网络连接失败！");
            closeLoadingDialog();
        }

    }


    /**
     * 删除
     */
    public void shanchu() {
        initReturnBack("是否确认删除！");
    }

    private void initReturnBack(String title) {
        DialogStringInfo dialogInfo = new DialogStringInfo() {

            @Override
            public void LeftBtnClick(View v) {
                dialogVersion.dismiss();
            }

            @Override
            public void RightBtnClick(View v, String string) {
                // The dialog is dismissed before the network check, so it closes on both the
                // online and offline paths.
                dialogVersion.dismiss();
                if (Tool.isNetworkAvailable(AddPetActivity.this)) {
                    DataRequestSynchronization request = new DataRequestSynchronization(new Handler(), AddPetActivity.this);
                    request.resvdelwatchpet(application.getLoginUserInfo().getC_invitation_code(), cid, application.getLoginUserInfo().getC_no(),
                            new DataRequestSynchronization.RequestDataCallBack() {

                                @Override
                                public void completeback(Base base, Exception ex) {
                                    if (base.getCode().equals(
                                            DataRequestSynchronization.SUCCESS)) {
                                        showToast("删除成功！");
                                        EventBus.getDefault().post("修改宠物数量");
                                        Intent intent = new Intent();
                                        intent.addFlags(
                                                Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        // Deletion reuses result code 3 and also posts the
                                        // EventBus string so pet counts elsewhere refresh.
                                        setResult(3, intent);
                                        finishAnim();
                                    } else {
                                        showToast("删除失败！");
                                    }
                                    is_dianji = true;
                                    closeLoadingDialog();
                                }
                            });


                } else {
                    showToast("网络连接失败！");
                    closeLoadingDialog();
                }
            }
        };
        dialogInfo.setTitle(title);
        dialogInfo.setLeftBtnText("否");
        dialogInfo.setRightBtnText("是");
        // The dialog is stored in dialogVersion before being shown so both button callbacks above
        // can dismiss it.
        dialogVersion = CustomDialog.TwoBtnStringDialog1(
                AddPetActivity.this, dialogInfo, false);
        dialogVersion.show();
    }
}
