/*
 * Builds an editable profile header for the logged-in owner. The constructor inflates the layout,
 * fills the avatar, gender, name, t2 text and invitation code from the application's login user
 * info, and prepares two bottom popups. Clicks all go through one onClick switch, which opens the
 * avatar popup (camera or photo-wall picker), the gender popup, a date dialog or the phone-linking
 * screen. The hosting activity passes a chosen image path to sethospital_photo1. It calls setdata
 * to copy the current field texts into the public nichen, xingbie, shengri and chongyihao fields
 * before it reads them.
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
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixtero.c_cyk.Activity.AddPetActivity;
import com.ixtero.c_cyk.Activity.AllListActivity;
import com.ixtero.c_cyk.Activity.AssociatedPhoneA;
import com.ixtero.c_cyk.Activity.BreedActivity;
import com.ixtero.c_cyk.Activity.PhotoWallActivity;
import com.ixtero.c_cyk.R;
import com.ixtero.c_cyk.Util.CustomDialog;
import com.ixtero.c_cyk.Util.DialogStringInfo;
import com.ixtero.c_cyk.Util.StringUtil;
import com.ixtero.c_cyk.Util.Tool;
import com.ixtero.c_cyk.YTBApplication;
import com.ixtero.c_cyk.config.Config;
import com.ixtero.c_cyk.costomView.ControlView.CommonPopWindow;
import com.ixtero.c_cyk.costomView.ControlView.CommonPopWindowBottom;
import com.ixtero.c_cyk.model.CommonModel;
import com.ixtero.c_cyk.net.MCBaseAPI;
import com.ixtero.c_cyk.net.api.DataRequestSynchronization;
import com.squareup.picasso.Picasso;

import java.io.File;

public class SpoilMainDataHeaderView extends LinearLayout implements View.OnClickListener {

    private Context context;
    private ImageView touxiang;
    private Button butt;
    private Dialog dialogVersion;
    private TextView t1, t2, t3, t4, t5;
    private EditText et, et2;
    public String nichen;
    public String xingbie;
    public String shengri;
    public String chongyihao;
    private int viewType;
    private CommonPopWindowBottom popSetAvatar;
    private CommonPopWindowBottom popSetAvatar1;
    /**
     * Request code for the camera capture started from the avatar popup. The photo-wall picker
     * uses the literal 4353, so the hosting activity's onActivityResult can tell the two results
     * apart.
     */
    private static final int RESULT_IMAGE_CARAME = 1;
    /**
     * Name of the latest camera output file, set just before the capture intent starts, so the
     * image can be found under Config.CACHE_IMG_PATH once the result arrives.
     */
    public String tempfilename;
    private TextView shoujihaotext, guanlianshouji;
    private LinearLayout guanlianshoujilayout;
    private YTBApplication app;

    /**
     * Inflates nothing and sets no fields, so the views, popups and app stay null; only the
     * (Context, YTBApplication, int) constructor yields a working header.
     */
    public SpoilMainDataHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs);
    }

    /**
     * Order matters: the layout must be inflated before initView looks up its children, and
     * context and app must be set first because initView reads app's login info and initPop casts
     * context to Activity.
     */
    public SpoilMainDataHeaderView(Context context, YTBApplication app, int viewType) {
        super(context);
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutInflater.inflate(R.layout.item_chongzhu_data, this);
        this.context = context;
        this.viewType = viewType;
        this.app = app;
        initView();
        initData();
        initPop();
    }

    private void initView() {
        touxiang = (ImageView) findViewById(R.id.touxiang);
        butt = (Button) findViewById(R.id.activity_register_btn_register);
        t1 = (TextView) findViewById(R.id.tv_subtitle3);
        t2 = (TextView) findViewById(R.id.tv_subtitle4);
        t3 = (TextView) findViewById(R.id.chongyihao);
        et = (EditText) findViewById(R.id.et_subtitle);
        guanlianshouji = (TextView) findViewById(R.id.guanlianshouji);
        shoujihaotext = (TextView) findViewById(R.id.shoujihaotext);
        guanlianshoujilayout = (LinearLayout) findViewById(R.id.guanlianshoujilayout);
        guanlianshoujilayout.setOnClickListener(this);
        touxiang.setOnClickListener(this);
        butt.setOnClickListener(this);
        t1.setOnClickListener(this);
        t2.setOnClickListener(this);
        // Requires non-null login user info with a non-null gender, since equals is called on it;
        // gender "0" shows 男 and any other value shows 女.
        t3.setText(app.getLoginUserInfo().getC_invitation_code());
        t1.setText(app.getLoginUserInfo().getC_gender().equals("0") ? "男" : "女");
        et.setText(app.getLoginUserInfo().getC_name());
        t2.setText(app.getLoginUserInfo().getC_remarks1());
        // The avatar is loaded only when the stored path is non-null and non-empty; the path gets
        // API_SERVER_ROOT prepended, and otherwise the layout's default image stays.
        if(app.getLoginUserInfo().getC_headportrait() != null && !"".equals(app.getLoginUserInfo().getC_headportrait())) {
            String oldHeadPath = MCBaseAPI.API_SERVER_ROOT + app.getLoginUserInfo().getC_headportrait();
            Log.i("SpoilMainDataHeaderView", "oldHeadPath = " + oldHeadPath);
            // The target size is 100 dp in pixels, truncated to int: with DENSITY 1.5 the image is
            // resized to 150x150 and center-cropped.
            Picasso.with(context).load(oldHeadPath).resize((int) (100 * Config.DENSITY), (int) (100 * Config.DENSITY)).centerCrop().into(touxiang);
        }
        // The phone-link row keeps its label and stays visible only when StringUtil.checkNull is
        // true for the user's c_no; otherwise the whole row is hidden.
        if(StringUtil.checkNull(app.getLoginUserInfo().getC_no())) {
            guanlianshouji.setText("关联手机号");
        } else {
            guanlianshoujilayout.setVisibility(GONE);
        }
    }

    public void initData() {

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.touxiang:
                // A tap that Tool.isFastDoubleClick flags is ignored, so a quick repeat does not
                // start a second chain of requests.
                if (!Tool.isFastDoubleClick()) {
                    // The popup opens only after two nested startJurisdiction calls, first with 0
                    // and then with 2, have both invoked their callbacks. The test compares exact
                    // classes, so any context other than AllListActivity itself is cast to
                    // AddPetActivity.
                    if(context.getClass() == AllListActivity.class) {
                        ((AllListActivity) context).startJurisdiction(0, new DataRequestSynchronization.JurisdictionBack() {
                            @Override
                            public void completeback(Object Object) {
                                ((AllListActivity) context).startJurisdiction(2, new DataRequestSynchronization.JurisdictionBack() {
                                    @Override
                                    public void completeback(Object Object) {
                                        popSetAvatar.showPopWindow();
                                    }
                                });
                            }
                        });
                    } else {
                        ((AddPetActivity) context).startJurisdiction(0, new DataRequestSynchronization.JurisdictionBack() {
                            @Override
                            public void completeback(Object Object) {
                                ((AddPetActivity) context).startJurisdiction(2, new DataRequestSynchronization.JurisdictionBack() {
                                    @Override
                                    public void completeback(Object Object) {
                                        popSetAvatar.showPopWindow();
                                    }
                                });
                            }
                        });
                    }
                }
                break;
            case R.id.tv_subtitle3:
                if (!Tool.isFastDoubleClick()) {
                    popSetAvatar1.showPopWindow();
                }

                break;
            case R.id.tv_subtitle4:
                // Has no double-click guard, so each tap builds and shows a new date dialog and
                // stores it in dialogVersion.
                this.initReturnBack();

                break;
            case R.id.guanlianshoujilayout:
                // Reachable only when initView left the phone-link row visible.
                Intent intent = new Intent(context, AssociatedPhoneA.class);
                context.startActivity(intent);
                break;
            case R.id.tv_subtitle5:
                if(context.getClass() == AllListActivity.class) {
                    ((AllListActivity) context).startJurisdiction(2, new DataRequestSynchronization.JurisdictionBack() {
                        @Override
                        public void completeback(Object Object) {
                            Intent intent = new Intent();
                            intent.setClass(context, BreedActivity.class);
                            context.startActivity(intent);
                        }
                    });
                } else {
                    ((AddPetActivity) context).startJurisdiction(2, new DataRequestSynchronization.JurisdictionBack() {
                        @Override
                        public void completeback(Object Object) {
                            Intent intent = new Intent();
                            intent.setClass(context, BreedActivity.class);
                            context.startActivity(intent);
                        }
                    });
                }
                break;
        }

    }

    private void initPop() {
        // Both popups cast the context to Activity, so this view must be created from an Activity.
        // Avatar popup indexes are 0 for camera, 1 for photo wall and 2 for close.
        popSetAvatar = new CommonPopWindowBottom((Activity) context, CommonModel.getPhotoSetBottom());
        popSetAvatar.setCommonPopWindowCallBack(new CommonPopWindow.ICommonPopWindowCallBack() {
            @Override
            public void onCommonPopWindowItemClick(int index) {
                switch (index) {
                    case 0:
                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        // The file name is the current time in milliseconds plus .jpg, so 12345
                        // gives 12345.jpg under Config.CACHE_IMG_PATH. The camera writes there
                        // through EXTRA_OUTPUT, and the activity's onActivityResult receives
                        // request code 1.
                        tempfilename = System.currentTimeMillis() + ".jpg";
                        File photo = new File(Config.CACHE_IMG_PATH
                                + File.separator + tempfilename);
                        Uri uri = Uri.fromFile(photo);
                        intent.putExtra("orientation", 0);
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                        ((Activity) context).startActivityForResult(intent,
                                RESULT_IMAGE_CARAME);
                        break;
                    case 1:
                        Intent intent1 = new Intent(context,PhotoWallActivity.class);
                        // Single selection is requested, and the result comes back under request
                        // code 4353.
                        intent1.putExtra("is_duoxuan",false);
                        ((Activity) context).startActivityForResult(intent1, 4353);
                        break;
                    case 2:
                        popSetAvatar.close();
                        break;
                }
                // Each index, including any not matched above, closes the popup after its action.
                popSetAvatar.close();
            }

            @Override
            public void onDismiss() {
            }
        });
        // In the gender popup, index 0 sets 男 and index 1 sets 女 on t1, which setdata later maps
        // to "0" or "1".
        popSetAvatar1 = new CommonPopWindowBottom((Activity) context, CommonModel.getisxingbieBottom());
        popSetAvatar1.setCommonPopWindowCallBack(new CommonPopWindow.ICommonPopWindowCallBack() {
            @Override
            public void onCommonPopWindowItemClick(int index) {
                switch (index) {
                    case 0:
                        t1.setText("男");
                        break;
                    case 1:
                        t1.setText("女");
                        break;

                    case 2:
                        popSetAvatar1.close();
                        break;
                }
                popSetAvatar1.close();
            }

            @Override
            public void onDismiss() {
            }
        });
    }

    private void initReturnBack() {
        DialogStringInfo dialogInfo = new DialogStringInfo() {

            @Override
            public void LeftBtnClick(View v) {
                dialogVersion.dismiss();
            }

            @Override
            public void RightBtnClick(View v, String string) {
                // Keeps the text before the first space, so "A B" becomes "A". A string with no
                // space is kept whole, and an empty string leaves t2 empty.
                String[] str = string.split(" ");
                t2.setText(str[0]);
                dialogVersion.dismiss();
            }
        };
        dialogVersion = CustomDialog.getdatadialog(context, dialogInfo, false, 100);
        dialogVersion.show();
    }

    public void sethospital_photo1(String bt) {
        // Loads a local file path into the avatar with the same 100 dp center crop used for the
        // server image.
        Picasso.with(context).load(new File(bt)).resize((int) (100 * Config.DENSITY), (int) (100 * Config.DENSITY)).centerCrop().into(touxiang);
    }

    public void setboy_or_girl(String sex) {
        // setdata maps only the exact text 男 to "0", so any other string passed here becomes "1".
        t1.setText(sex);
    }

    public void setdata() {
        // Snapshots the current inputs into the public fields, which stay null until this runs.
        // xingbie is "0" only for 男; anything else, including empty text, gives "1".
        nichen = et.getText().toString();
        chongyihao = t3.getText().toString();
        if (t1.getText().toString().equals("男")) {
            xingbie = "0";
        } else {
            xingbie = "1";
        }
        shengri = t2.getText().toString();

    }

    public void setpingzhong() {

    }
}
