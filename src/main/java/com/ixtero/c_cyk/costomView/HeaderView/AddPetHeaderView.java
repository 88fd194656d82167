/*
 * Builds the form for adding or editing a pet inside a host activity, which must be the Activity
 * passed as context. Taps open the gender and breed screens, a date dialog, a photo source popup
 * or a sterilization popup. Gender, breed and photo results arrive in the host's onActivityResult,
 * and setboy_or_girl, setpingzhong and sethospital_photo1 write such results back into the view.
 * is_bianji fills every field from a saved record. setdata copies the current values into the
 * public string fields and validates them, so those fields reflect the form only after setdata has
 * run.
 */
package com.ixtero.c_cyk.costomView.HeaderView;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixtero.c_cyk.Activity.AddPetActivity;
import com.ixtero.c_cyk.Activity.AllListActivity;
import com.ixtero.c_cyk.Activity.BreedActivity;
import com.ixtero.c_cyk.Activity.GenderActivity;
import com.ixtero.c_cyk.Activity.PhotoWallActivity;
import com.ixtero.c_cyk.R;
import com.ixtero.c_cyk.Util.CustomDialog;
import com.ixtero.c_cyk.Util.DialogStringInfo;
import com.ixtero.c_cyk.Util.StringUtil;
import com.ixtero.c_cyk.Util.Tool;
import com.ixtero.c_cyk.bese.BaseActivity;
import com.ixtero.c_cyk.config.Config;
import com.ixtero.c_cyk.costomView.ControlView.CommonPopWindow;
import com.ixtero.c_cyk.costomView.ControlView.CommonPopWindowBottom;
import com.ixtero.c_cyk.model.CommonModel;
import com.ixtero.c_cyk.net.MCBaseAPI;
import com.ixtero.c_cyk.net.api.DataRequestSynchronization;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.Map;

/**
 * The view listens to its own clickable children, and each view id in onClick selects one action.
 */
public class AddPetHeaderView extends LinearLayout implements View.OnClickListener {
    private EditText nicknameEdit;
    public String nichen;
    private Dialog dialogVersion;
    /**
     * Request code for BreedActivity; the host activity receives the chosen breed under this code.
     */
    private static final int XUANZHEPINGZHONG=1111;
    private static final int RESULT_IMAGE_CARAME = 1;//打开相机选取照片标志
    private Button butt;
    private ImageView touxiang;
    private ImageView sheweimorenimg;
    public LinearLayout sheweimorenlayout;
    private EditText weightEdit;
    private TextView genderText;
    private TextView birthDateText;
    private TextView sterilizationText;
    private TextView breedText;
    private Context context;
    private CommonPopWindowBottom popSetAvatar;
    private CommonPopWindowBottom popSetAvatar1;
    private TextView spareText;
    /**
     * Name of the file the camera is asked to write; it is public so the captured photo can be
     * located in Config.CACHE_IMG_PATH after the camera returns.
     */
    public String tempfilename;
    private int viewType;
    public String xingbie;
    public String shengri;
    /**
     * Holds the birth date without its time part. It starts empty, so setdata yields an empty
     * shengri when no date was picked or loaded.
     */
    public String shijian="";
    public String pingzhong;
    public String tizhong;
    public String jueyu;
    /**
     * Layout-inflation constructor: it inflates nothing and looks up no children, so popups and
     * listeners are set up only by the other constructor.
     */
    public AddPetHeaderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs);
    }
    /**
     * doctorNo is not read, and viewType is only stored. Inflation must come before initView
     * because findViewById needs the inflated children, and the context must be an Activity
     * because initPop and the click handlers cast it.
     */
    public AddPetHeaderView(final Context context, String doctorNo, int viewType) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.item_tianjia_pet, this);
        this.context = context;
        this.viewType=viewType;
        initView();
        initData();
        initPop();
    }

    private void initView() {
        touxiang = (ImageView) findViewById(R.id.touxiang);
        sheweimorenimg = (ImageView) findViewById(R.id.sheweimorenimg);
        butt = (Button) findViewById(R.id.activity_register_btn_register);
        sterilizationText = (TextView) findViewById(R.id.tv_subtitle7);
        genderText=(TextView)findViewById(R.id.tv_subtitle3);
        birthDateText=(TextView)findViewById(R.id.tv_subtitle4);
        breedText=(TextView)findViewById(R.id.tv_subtitle5);
        weightEdit = (EditText) findViewById(R.id.et_subtitle2);
        nicknameEdit=(EditText) findViewById(R.id.et_subtitle);
        sheweimorenlayout = (LinearLayout) findViewById(R.id.sheweimorenlayout);
        sheweimorenlayout.setOnClickListener(this);
        touxiang.setOnClickListener(this);
        butt.setOnClickListener(this);
        genderText.setOnClickListener(this);
        birthDateText.setOnClickListener(this);
        breedText.setOnClickListener(this);
        sterilizationText.setOnClickListener(this);
        // The tag stores the default flag as "0" or "1"; onClick toggles it and is_bianji loads
        // it, and the layout is public so the flag can be read from outside.
        sheweimorenlayout.setTag("0");
    }

    public void initData() {

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }


    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.activity_register_btn_register:
                ((AddPetActivity)context).shanchu();
                break;
            case R.id.touxiang:
                // Tool.isFastDoubleClick drops a repeated tap, so a second permission chain is not
                // started.
                if (!Tool.isFastDoubleClick()) {
                    // This is an exact class comparison, so a subclass of AllListActivity takes
                    // the else branch. Permission 2 is requested only from the permission 0
                    // callback, so the photo popup opens only after both callbacks have run.
                    if(context.getClass()== AllListActivity.class) {
                        ((AllListActivity)context).startJurisdiction(0, new DataRequestSynchronization.JurisdictionBack() {
                            @Override
                            public void completeback(Object obj) {
                                    ((AllListActivity)context).startJurisdiction(2, new DataRequestSynchronization.JurisdictionBack() {
                                        @Override
                                        public void completeback(Object obj) {
                                            popSetAvatar.showPopWindow();
                                        }
                                    });
                            }
                        });
                    }else {
                        ((BaseActivity)context).startJurisdiction(0, new DataRequestSynchronization.JurisdictionBack() {
                            @Override
                            public void completeback(Object obj) {
                                ((AddPetActivity)context).startJurisdiction(2, new DataRequestSynchronization.JurisdictionBack() {
                                    @Override
                                    public void completeback(Object obj) {
                                        popSetAvatar.showPopWindow();
                                    }
                                });
                            }
                        });
                    }
                }
                break;
            case R.id.tv_subtitle3:
                //性别
                intent = new Intent();
                intent.setClass(context, GenderActivity.class);
                ((Activity)context).startActivityForResult(intent,4356);
                break;
            case R.id.tv_subtitle4:
                initReturnBack();
                break;
            // The breed screen opens only from the permission 2 callback of whichever activity
            // hosts the view; both branches start the same BreedActivity request.
            case R.id.tv_subtitle5:
                //品种
                if(context.getClass()==AllListActivity.class) {
                    ((AllListActivity) context).startJurisdiction(2, new DataRequestSynchronization.JurisdictionBack() {
                        @Override
                        public void completeback(Object obj) {
                            Intent intent1 = new Intent();
                            intent1.setClass(context, BreedActivity.class);
                            ((Activity) context).startActivityForResult(intent1, XUANZHEPINGZHONG);
                        }
                    });
                }else{
                    ((AddPetActivity) context).startJurisdiction(2, new DataRequestSynchronization.JurisdictionBack() {
                        @Override
                        public void completeback(Object obj) {
                            Intent intent1 = new Intent();
                            intent1.setClass(context, BreedActivity.class);
                            ((Activity) context).startActivityForResult(intent1, XUANZHEPINGZHONG);
                        }
                    });
                }
                break;

            case R.id.tv_subtitle7:
                //绝育情况
                popSetAvatar1.showPopWindow();
                break;
            case R.id.sheweimorenlayout:
                //设置默认宠物
                if(sheweimorenlayout.getTag().equals("0")){
                    sheweimorenlayout.setTag("1");
                    sheweimorenimg.setBackgroundResource(R.mipmap.healthecord_selected);
                }else{
                    sheweimorenlayout.setTag("0");
                    sheweimorenimg.setBackgroundResource(R.mipmap.healthecord_unselected);
                }
                break;

        }
    }



    /**
     * 初始化弹出框
     */
    private void initPop() {
        // The photo popup offers the camera at position 0, the photo wall at 1 and cancel at 2.
        popSetAvatar = new CommonPopWindowBottom((Activity)context, CommonModel.getPhotoSetBottom());
        popSetAvatar.setCommonPopWindowCallBack(new CommonPopWindow.ICommonPopWindowCallBack() {
            @Override
            public void onCommonPopWindowItemClick(int position) {
                switch (position) {
                    //打开相机拍照
                    case 0:
                        Intent intent1 = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);      //设置为照相功能
                        // A millisecond timestamp gives each capture a new file name.
                        tempfilename=System.currentTimeMillis()+".jpg";
                        File photo = new File(Config.CACHE_IMG_PATH + File.separator, tempfilename);
                        // With EXTRA_OUTPUT set, the camera app writes the full image to this file
                        // URI instead of returning a thumbnail.
                        Uri imageUri = Uri.fromFile(photo);
                        intent1.putExtra("orientation", 0);
                        intent1.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);    //设置照片存放路径
                        ((Activity)context).startActivityForResult(intent1, RESULT_IMAGE_CARAME);           //模式为打开相机
                        break;
                    case 1:
                        Intent intent3 = new Intent(context, PhotoWallActivity.class);
                        // Single selection from the photo wall, returned to the host under request
                        // code 4353.
                        intent3.putExtra("is_duoxuan",false);
                        ((Activity)context).startActivityForResult(intent3, 4353);
                        break;
                    case 2:
                        popSetAvatar.close();
                        break;
                    default:
                        break;
                }

                // This runs after every choice, so cancel at position 2 closes the popup twice.
                popSetAvatar.close();
            }

            @Override
            public void onDismiss() {

            }
        });


        // Positions 0 and 1 write the chosen sterilization label into the field; position 2 only
        // closes the popup.
        popSetAvatar1 = new CommonPopWindowBottom((Activity)context, CommonModel.getisjueyuSetBottom());
        popSetAvatar1.setCommonPopWindowCallBack(new CommonPopWindow.ICommonPopWindowCallBack() {
            @Override
            public void onCommonPopWindowItemClick(int position) {
                switch (position) {
                    case 0:
                        sterilizationText.setText("未绝育");
                        break;
                    case 1:
                        sterilizationText.setText("已绝育");
                        break;

                    case 2:
                        popSetAvatar1.close();
                        break;
                    default:
                        break;
                }

                popSetAvatar1.close();
            }

            @Override
            public void onDismiss() {

            }
        });
    }
    /**
     * 初始化对话框
     */
    private void initReturnBack() {
        DialogStringInfo dialogInfo = new DialogStringInfo() {
            @Override
            public void LeftBtnClick(View v) {
                dialogVersion.dismiss();
            }

            @Override
            public void RightBtnClick(View v, String timestamp) {
                    // Keeps only the text before the first space, which drops any time part; a
                    // timestamp with no space is kept whole. The displayed date and shijian always
                    // hold the same text.
                    birthDateText.setText(timestamp.split(" ")[0]);
                    shijian=timestamp.split(" ")[0];
                    dialogVersion.dismiss();
            }
        };
        // A new dialog is built on each tap and stored in dialogVersion, so both button callbacks
        // can dismiss it.
        dialogVersion = CustomDialog.getdatadialog(context, dialogInfo, false, 100);
        dialogVersion.show();
    }

    //设置头像
    public void sethospital_photo1(String stringUrl) {
        // Loads a local file scaled to 100 dp square and center-cropped (for a DENSITY of 2.0, 200
        // by 200 pixels); the default pet image shows while loading and on failure.
        Picasso.with(context).load(new File(stringUrl)).resize((int) (100 * Config.DENSITY), (int) (100 * Config.DENSITY)).centerCrop()
                .placeholder(R.mipmap.pet_moren_touxiang)//这里放一张加载中的图片的资源
                .error(R.mipmap.pet_moren_touxiang)//这里放加载出错的图片资源
                .into(touxiang);
    }
    //设置性别
    public void setboy_or_girl(String sex){
        genderText.setText(sex);
    }

    /**
     * Edit mode: shows the button and fills each field from the record map. Each value is
     * concatenated with "", so a missing key becomes the string "null" before StringUtil.nonEmpty
     * receives it.
     */
    public void is_bianji(Map map){
        butt.setVisibility(VISIBLE);
        if(map!=null){
            nicknameEdit.setText(StringUtil.nonEmpty(map.get("watch_name")+""));
            genderText.setText(StringUtil.nonEmpty(map.get("gender")+""));
            birthDateText.setText(Tool.getMilliToDate22(StringUtil.nonEmpty(map.get("date_birth")+"")));
            // shijian is taken from the converted, displayed text, so setdata reports the same
            // birth date the user sees.
            shijian=birthDateText.getText().toString();
            breedText.setText(StringUtil.nonEmpty(map.get("watch_varieties")+""));
            weightEdit.setText(StringUtil.nonEmpty(map.get("c_weight")+""));
            sterilizationText.setText(StringUtil.nonEmpty(map.get("c_sterilization")+""));
            // Only a Remarks1 value of exactly "1" sets the default flag; anything else, including
            // a missing key, becomes "0".
            sheweimorenlayout.setTag(StringUtil.nonEmpty(map.get("Remarks1")+"").equals("1")?"1":"0");
            if(sheweimorenlayout.getTag().equals("1")){
                sheweimorenlayout.setTag("1");
                sheweimorenimg.setBackgroundResource(R.mipmap.healthecord_selected);
            }else{
                sheweimorenlayout.setTag("0");
                sheweimorenimg.setBackgroundResource(R.mipmap.healthecord_unselected);
            }
            // head_portrait is appended to API_SERVER_ROOT with no separator added.
            Picasso.with(context).load(MCBaseAPI.API_SERVER_ROOT+ StringUtil.nonEmpty(map.get("head_portrait")+"")).resize((int) (100 * Config.DENSITY), (int) (100 * Config.DENSITY)).centerCrop()
                    .placeholder(R.mipmap.pet_moren_touxiang)//这里放一张加载中的图片的资源
                    .error(R.mipmap.pet_moren_touxiang)//这里放加载出错的图片资源
                    .into(touxiang);
        }
    }

    /**
     * The public fields are filled before any check, so they hold the current input even when
     * validation fails. Checks run in field order and stop at the first empty field, which shows
     * its toast and returns false. Only text equal to "" counts as empty, so text made only of
     * spaces passes.
     */
    public boolean setdata(){
        nichen=nicknameEdit.getText().toString();
        xingbie=genderText.getText().toString();
        // shengri comes from shijian, which the date dialog or is_bianji sets.
        shengri=shijian;
        pingzhong=breedText.getText().toString();
        tizhong=weightEdit.getText().toString();
        jueyu=sterilizationText.getText().toString();
          if(nicknameEdit.getText().toString().equals("")){
              ((BaseActivity)context).showToast("昵称不能为空");
              return false;
          }else if(genderText.getText().toString().equals("")){
              ((BaseActivity)context).showToast("性别不能为空");
              return false;
          }else if(birthDateText.getText().toString().equals("")){
              ((BaseActivity)context).showToast("出生日期不能为空");
              return false;
          }else if(breedText.getText().toString().equals("")){
              ((BaseActivity)context).showToast("品种不能为空");
              return false;
          }else if(weightEdit.getText().toString().equals("")){
              ((BaseActivity)context).showToast("体重不能为空");
              return false;
          }else if(sterilizationText.getText().toString().equals("")){
              ((BaseActivity)context).showToast("绝育情况不能为空");
              return false;
          }else {

              return true;
          }
    }
    //设置品种
    public void setpingzhong(String pingzhong){
        breedText.setText(pingzhong);

    }
}
