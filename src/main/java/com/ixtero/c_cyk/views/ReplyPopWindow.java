/*
 * Shows a full-screen bottom popup where the user types a reply of up to 300 counted characters,
 * attaches up to four pictures, and sends it. The constructor inflates and wires the layout once;
 * each showPopWindow call wraps that same view in a new PopupWindow. Picture paths live in
 * arraylist, which setzhaopian both extends and draws into four thumbnail slots. Picking pictures
 * starts a separate activity for a result, so the chosen paths reach this class only when the host
 * activity passes them to setzhaopian. Sending runs save, which dismisses the popup, compresses
 * each picture to a new file and posts the request; on success it clears the state and calls
 * showpinlun on the host if it is one of two known video activities.
 */
package com.ixtero.c_cyk.views;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixtero.c_cyk.Activity.NewVideoPlayerActivity;
import com.ixtero.c_cyk.Activity.PhotoAndCameraActivity;
import com.ixtero.c_cyk.Activity.VideoPayActivity;
import com.ixtero.c_cyk.QFView.QFImageView.QFDownloadImage;
import com.ixtero.c_cyk.R;
import com.ixtero.c_cyk.Util.CustomDialog;
import com.ixtero.c_cyk.Util.StringUtil;
import com.ixtero.c_cyk.Util.Tool;
import com.ixtero.c_cyk.YTBApplication;
import com.ixtero.c_cyk.config.Config;
import com.ixtero.c_cyk.model.Base;
import com.ixtero.c_cyk.net.api.DataRequestSynchronization;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Listens for clicks on the send button, the picture button, the four thumbnails and their four
 * delete icons, and routes them through one switch.
 */
public class ReplyPopWindow implements View.OnClickListener {
    private Activity activity;
    private YTBApplication application;
    public Dialog loadingDialog;

    private View popupWindowView;                 //整个popupwindow的view
    private PopupWindow popupWindow;              //popupwindow
    private LinearLayout mainlayout;
    private coverPopWindowCallBack callBack;
    private TextView pinlunzishu;
    private EditText shurukuang;
    private TextView tupiannum;
    private ImageView tupianbutton;
    private String userNo;
    private HashMap info;
    /**
     * Estimated keyboard height in pixels: Config.SCREEN_HEIGHT minus the bottom of the activity's
     * visible frame. It is refreshed on each layout pass until the first pass that sees a
     * keyboard.
     */
    private int heightDifference = 0;
    /**
     * Stays -1 if the system status_bar_height dimension cannot be found.
     */
    private int statusBarHeight1 = -1;
    public boolean isVoice = false;//语音模式
    /**
     * True until the first layout pass with a keyboard showing. That pass sizes the input box once
     * and clears this flag.
     */
    public boolean isjinru = true;//首次进入
    public boolean isjianpan = true;//键盘
    private LinearLayout zhaopianlayout;
    private Button fasongbutton;
    /**
     * Picture paths in slot order. setzhaopian never lets it hold more than four.
     */
    private ArrayList<String> arraylist = new ArrayList<>();
    private ImageView img1;
    private ImageView img2;
    private ImageView img3;
    private ImageView img4;
    private ImageView imgDel1;
    private ImageView imgDel2;
    private ImageView imgDel3;
    private ImageView imgDel4;
    private RelativeLayout imgRl1;
    private RelativeLayout imgRl2;
    private RelativeLayout imgRl3;
    private RelativeLayout imgRl4;
    /**
     * Screen height minus the height of a full-width 16:9 area, using integer maths. For example,
     * 1920 - 1080*9/16 = 1920 - 607 = 1313.
     */
    private int zhonggaodu;
    private String id;
    private String DoctorNo;
    private String doctorname;
    private int sign = 0;


    /**
     * initView runs before the status bar lookup, but the layout listener that reads
     * statusBarHeight1 only fires later. loadingDialog must exist before save runs, because save
     * checks isShowing on it.
     */
    public ReplyPopWindow(Activity mActivity, HashMap info,ReplyPopWindow.coverPopWindowCallBack callBack) {
        this.activity = mActivity;
        this.callBack = callBack;
        this.info = info;
        initView();
        getzhuangtailan_height();
        loadingDialog = CustomDialog.LineDialog(activity);
    }

    @SuppressLint("NewApi")
    private void initView() {
        // When nobody is logged in, userNo is the empty string, and that value is sent as-is.
        application = (YTBApplication) activity.getApplication();
        if (application.getLoginUserInfo() == null) {
            userNo = "";
        } else {
            userNo = application.getLoginUserInfo().getC_invitation_code();

        }
        zhonggaodu = Config.SCREEN_HEIGHT-Config.SCREEN_WIDTH*9/16;
        popupWindowView = LayoutInflater.from(activity).inflate(R.layout.popup_reply_bottom, null);
        shurukuang = (EditText) popupWindowView.findViewById(R.id.shurukuang);
        tupianbutton = (ImageView) popupWindowView.findViewById(R.id.tupianbutton);
        tupiannum = (TextView) popupWindowView.findViewById(R.id.tupiannum);
        pinlunzishu = (TextView) popupWindowView.findViewById(R.id.pinlunzishu);
        fasongbutton = (Button) popupWindowView.findViewById(R.id.fasongbutton);

        mainlayout = (LinearLayout) popupWindowView.findViewById(R.id.mainlayout);
        zhaopianlayout = (LinearLayout) popupWindowView.findViewById(R.id.zhaopianlayout);
        img1 = (ImageView) popupWindowView.findViewById(R.id.add_post_cards_img1);
        img2 = (ImageView) popupWindowView.findViewById(R.id.add_post_cards_img2);
        img3 = (ImageView) popupWindowView.findViewById(R.id.add_post_cards_img3);
        img4 = (ImageView) popupWindowView.findViewById(R.id.add_post_cards_img4);
        imgDel1 = (ImageView) popupWindowView.findViewById(R.id.add_post_cards_img1_delete);
        imgDel2 = (ImageView) popupWindowView.findViewById(R.id.add_post_cards_img2_delete);
        imgDel3 = (ImageView) popupWindowView.findViewById(R.id.add_post_cards_img3_delete);
        imgDel4 = (ImageView) popupWindowView.findViewById(R.id.add_post_cards_img4_delete);
        imgRl1 = (RelativeLayout) popupWindowView.findViewById(R.id.add_post_cards_rl1);
        imgRl2 = (RelativeLayout) popupWindowView.findViewById(R.id.add_post_cards_rl2);
        imgRl3 = (RelativeLayout) popupWindowView.findViewById(R.id.add_post_cards_rl3);
        imgRl4 = (RelativeLayout) popupWindowView.findViewById(R.id.add_post_cards_rl4);
        fasongbutton.setOnClickListener(this);
        tupianbutton.setOnClickListener(this);
        img1.setOnClickListener(this);
        img2.setOnClickListener(this);
        img3.setOnClickListener(this);
        img4.setOnClickListener(this);
        imgDel1.setOnClickListener(this);
        imgDel2.setOnClickListener(this);
        imgDel3.setOnClickListener(this);
        imgDel4.setOnClickListener(this);

        // A tap on the root view, outside mainlayout, closes the popup.
        popupWindowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow != null) {
                    close();
                }
            }
        });

        // This empty listener makes mainlayout clickable, so taps inside it are consumed and do
        // not reach the root's closing handler.
        mainlayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });


        shurukuang.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows how many characters remain. For example, 12 typed characters display 288.
                // Nothing here stops the count from going below zero.
                pinlunzishu.setText(300 - String.valueOf(s).length() + "");
                if (String.valueOf(s) == null || String.valueOf(s).equals("")) {
                    // A grey background marks an empty box and a blue one a non-empty box. The
                    // send click checks the text again on its own.
                    fasongbutton.setBackgroundResource(R.drawable.fillet_qian_huiquan);
                } else {
                    fasongbutton.setBackgroundResource(R.drawable.fillet_lanquan_yuan);
                }

            }
        });

        shurukuang.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    InputMethodManager imm = (InputMethodManager) activity.getSystemService(
                            Context.INPUT_METHOD_SERVICE);
                    // toggleSoftInput flips the keyboard's current state, so gaining focus
                    // normally opens it.
                    imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                    Log.d("Keyboard Size", "获得焦点 ==  " + heightDifference);
                } else {
                    Log.d("Keyboard Size", "失去焦点 ==  " + heightDifference);
                }
            }
        });


        shurukuang.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            public void onGlobalLayout() {
                Rect r = new Rect();
                activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(r);

                // heightDifference is greater than zero only while something, normally the
                // keyboard, covers the bottom of the screen.
                heightDifference = Config.SCREEN_HEIGHT - r.bottom;
                if (isjinru && heightDifference > 0) {
                    isjinru = false;
                    // Caps the box so the whole panel fits between the keyboard and the status
                    // bar. For example, 1313 - 800 (keyboard) - 300 (panel) + 100 (box) - 72
                    // (status bar) gives a cap of 241 px. The listener then removes itself, so the
                    // cap is set once per instance.
                    shurukuang.setMaxHeight(zhonggaodu - heightDifference - mainlayout.getHeight() + shurukuang.getHeight() - statusBarHeight1);
                    shurukuang.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
            }

        });


    }

    /**
     * DoctorNo and doctorname must not be null, because equals is called on them. The text and
     * pictures are reset only when DoctorNo is non-empty; an empty DoctorNo keeps any draft.
     */
    public void showPopWindow(String id, String DoctorNo, String doctorname) {
        this.id = id;
        this.DoctorNo = DoctorNo;
        this.doctorname = doctorname;
        if (!DoctorNo.equals("")) {
            shurukuang.setText("");
            arraylist.clear();
            setzhaopian(null);
        }
        if (!doctorname.equals("")) {
            // The hint names the person being replied to when a name is given; otherwise a generic
            // prompt is shown.
            shurukuang.setHint("回复 ：" + doctorname);
        } else {
            shurukuang.setHint("有什么感想快来说说吧..");
        }

        // A new PopupWindow is built on every call, around the single view inflated in initView.
        popupWindow = new PopupWindow(popupWindowView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        Drawable drawable = activity.getResources().getDrawable(R.mipmap.toumin);
        popupWindow.setBackgroundDrawable(drawable);
        popupWindow.setAnimationStyle(0);
        popupWindow.setFocusable(true);
        //防止键盘遮挡
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
        // Each setSoftInputMode call replaces the previous mode, so ADJUST_RESIZE is the one in
        // effect, letting the window resize for the keyboard.
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    /**
     * Hides the picture strip and records that the keyboard is not the active panel.
     */
    public void setshowtupian() {
        zhaopianlayout.setVisibility(View.GONE);
        isjianpan = false;
    }


    /**
     * Clears the reply target so a later send does not reuse it. The null check makes repeated
     * calls harmless.
     */
    public void close() {
        if (popupWindow != null) {
            DoctorNo = "";
            id = "";
            popupWindow.dismiss();
            popupWindow = null;
        }
    }

    /*
   * 更新详情
   * */
    public void UpDataInFo(HashMap info) {
        // Replaces the map whose "No" entry save sends with the reply.
        this.info = info;
    }

    @Override
    public void onClick(View v) {
        System.out.println("--------------onClick:");
        // A thumbnail tap opens the picker only when its slot is still empty, for example img2
        // only while fewer than two pictures are held. It always asks for up to 4, and setzhaopian
        // drops any overflow.
        switch (v.getId()) {

            case R.id.add_post_cards_img1://图片 1

                if (arraylist.size() > 0) {

                } else {
                    XuanZheDanZhang(4);
                }

                break;
            case R.id.add_post_cards_img1_delete://图片 1 删除

                // Delete icons are visible only on filled slots, so this index exists. Removing it
                // shifts later paths down one slot, and setzhaopian(null) redraws every slot.
                arraylist.remove(0);
                setzhaopian(null);

                break;
            case R.id.add_post_cards_img2://图片 2

                if (arraylist.size() > 1) {

                } else {
                    XuanZheDanZhang(4);
                }
                break;
            case R.id.add_post_cards_img2_delete://图片 2 删除

                arraylist.remove(1);
                setzhaopian(null);

                break;
            case R.id.add_post_cards_img3://图片 3

                if (arraylist.size() > 2) {

                } else {
                    XuanZheDanZhang(4);
                }

                break;
            case R.id.add_post_cards_img3_delete://图片 3 删除

                arraylist.remove(2);
                setzhaopian(null);

                break;
            case R.id.add_post_cards_img4://图片 4

                if (arraylist.size() > 3) {

                } else {
                    XuanZheDanZhang(4);
                }

                break;
            case R.id.add_post_cards_img4_delete://图片 4 删除

                arraylist.remove(3);
                setzhaopian(null);


                break;

            case R.id.tupianbutton://添加图片

                // A hidden counter means no pictures are held, so the picker opens directly.
                // Otherwise the button toggles the picture strip and hides the keyboard when the
                // strip is shown.
                if (tupiannum.getVisibility() == View.GONE) {
                    XuanZheDanZhang(4);
                } else {
                    if (zhaopianlayout.getVisibility() == View.GONE) {//关闭键盘
                        InputMethodManager imm = (InputMethodManager) activity.getSystemService(
                                Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(shurukuang.getWindowToken(), 0);
                        isjianpan = false;
                        zhaopianlayout.setVisibility(View.VISIBLE);
                    } else {
                        zhaopianlayout.setVisibility(View.GONE);
                    }

                }

                break;
            case R.id.fasongbutton:

                // Text that is blank after trimming is ignored, even if pictures are attached.
                String ri = shurukuang.getText().toString().trim();
                if (ri == null || ri.equals("")) {
                } else {
                    save();
                }
                break;

        }
    }

    //获取状态栏高度
    @SuppressLint("NewApi")
    private void getzhuangtailan_height() {
        // Looks up the platform's own dimension resource by name. An id of 0 means it is not
        // defined.
        int resourceId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusBarHeight1 = activity.getResources().getDimensionPixelSize(resourceId);
        }
    }

    /**
     * Merges newly picked paths into arraylist up to four and then redraws; passing null only
     * redraws. For example, with 3 held and 2 picked, only the first new path is added. With none
     * held and 6 picked, the first 4 are taken.
     */
    public void setzhaopian(ArrayList<String> path) {

        if (path != null) {

            // When the list already holds paths, new ones are appended one by one until four are
            // held.
            if (arraylist != null && arraylist.size() > 0) {
                for (int i = 0; i < path.size(); i++) {
                    if (arraylist.size() < 4) {
                        arraylist.add(path.get(i));
                    }

                }
            } else {

                if (path.size() > 4) {
                    arraylist.add(path.get(0));
                    arraylist.add(path.get(1));
                    arraylist.add(path.get(2));
                    arraylist.add(path.get(3));
                } else {
                    arraylist.addAll(path);
                }

            }
        }


        // With no pictures, the strip and counter are hidden and the plain add icon returns.
        if (arraylist.size() < 1) {
            tupianbutton.setImageResource(R.mipmap.additional_btn_3);
            zhaopianlayout.setVisibility(View.GONE);
            tupiannum.setVisibility(View.GONE);
        } else {
            tupiannum.setVisibility(View.VISIBLE);
            tupiannum.setText(arraylist.size() + "");
            zhaopianlayout.setVisibility(View.VISIBLE);
            tupianbutton.setImageResource(R.mipmap.jutu);
            // Every slot is first reset to the placeholder with its delete icon hidden, so slots
            // freed by a deletion do not keep old thumbnails.
            img1.setImageBitmap(BitmapFactory.decodeResource(activity.getResources(), R.mipmap.add_image));
            img2.setImageBitmap(BitmapFactory.decodeResource(activity.getResources(), R.mipmap.add_image));
            img3.setImageBitmap(BitmapFactory.decodeResource(activity.getResources(), R.mipmap.add_image));
            img4.setImageBitmap(BitmapFactory.decodeResource(activity.getResources(), R.mipmap.add_image));
            imgRl2.setVisibility(View.INVISIBLE);
            imgRl3.setVisibility(View.INVISIBLE);
            imgRl4.setVisibility(View.INVISIBLE);

            imgDel1.setVisibility(View.GONE);
            imgDel2.setVisibility(View.GONE);
            imgDel3.setVisibility(View.GONE);
            imgDel4.setVisibility(View.GONE);

            // Filling slot n reveals slot n+1, so one empty add slot follows the last picture
            // until all four are used. Thumbnails are decoded at a 100x100 target size.
            if (arraylist.size() >= 1) {
                imgDel1.setVisibility(View.VISIBLE);
                imgRl2.setVisibility(View.VISIBLE);
                img1.setImageBitmap(Tool.decodeSampledBitmapFromResource(arraylist.get(0), 100, 100));
            }

            if (arraylist.size() >= 2) {
                imgDel2.setVisibility(View.VISIBLE);
                imgRl3.setVisibility(View.VISIBLE);
                img2.setImageBitmap(Tool.decodeSampledBitmapFromResource(arraylist.get(1), 100, 100));
            }

            if (arraylist.size() >= 3) {
                imgDel3.setVisibility(View.VISIBLE);
                imgRl4.setVisibility(View.VISIBLE);
                img3.setImageBitmap(Tool.decodeSampledBitmapFromResource(arraylist.get(2), 100, 100));
            }

            if (arraylist.size() >= 4) {
                imgDel4.setVisibility(View.VISIBLE);
                img4.setImageBitmap(Tool.decodeSampledBitmapFromResource(arraylist.get(3), 100, 100));
            }


        }

    }

    /**
     * Request code 4353 is what the host activity receives with the picker's result.
     */
    private void XuanZheDanZhang(int num) {
        Intent intent1 = new Intent(activity, PhotoAndCameraActivity.class);
        intent1.putExtra("maxSelectImageCount", num);
        activity.startActivityForResult(intent1, 4353);
    }


    private void save() {

        // While the loading dialog is up, a second send is ignored.
        if (loadingDialog.isShowing()) {

        } else {
            loadingDialog.show();
            ArrayList<String> path = new ArrayList<String>();
            // The popup closes before the upload. The text and paths are kept until the server
            // reports success.
            if (null != popupWindow) {
                popupWindow.dismiss();
                popupWindow = null;
            }
            if (null != arraylist) {
                for (String path1 : arraylist) {
                    // Each picture is compressed to a new file under PHOTOGRAPH_PATH, named from
                    // the current time in milliseconds. The new path is sent, not the original.
                    String newPath = QFDownloadImage.PHOTOGRAPH_PATH + System.currentTimeMillis() + ".jpg";
                    QFDownloadImage.editAndCompress(path1, 2000, 2000, 300, newPath);
                    path.add(newPath);
                }
            }


            // The request carries the info "No" value run through StringUtil.nonEmpty, the trimmed
            // text, userNo, DoctorNo, id and the compressed paths. The Handler is created on the
            // calling thread.
            new DataRequestSynchronization(new Handler(), activity).inserdeandask(StringUtil.nonEmpty(info.get("No") + ""), shurukuang.getText().toString().trim(), userNo, DoctorNo, id, path, new DataRequestSynchronization.RequestDataCallBack() {
                @Override
                public void completeback(Base base, Exception error) {
                    loadingDialog.dismiss();
                    // On any other code only the dialog is dismissed; the text, pictures, DoctorNo
                    // and id stay in place.
                    if (base.getCode().equals(DataRequestSynchronization.SUCCESS)) {
                        DoctorNo = "";
                        id = "";
                        shurukuang.setText("");

                        if (null != arraylist) {
                            arraylist.clear();
                            ReplyPopWindow.this.setzhaopian(null);

                        }

                        // Only these two activity types are notified; other hosts get no refresh
                        // after a successful send.
                        if (ReplyPopWindow.this.activity instanceof NewVideoPlayerActivity) {
                            ((NewVideoPlayerActivity) activity).showpinlun();
                        } else if (ReplyPopWindow.this.activity instanceof VideoPayActivity) {
                            ((VideoPayActivity) activity).showpinlun();
                        }




                    }

                }
            });

        }

    }

    /**
     * An instance is passed to the constructor and kept in callBack. It declares a position-based
     * click notification and a dismiss notification.
     */
    public interface coverPopWindowCallBack {
        void onCoverPopWindowClick(int position);

        void onDismiss();
    }


}
