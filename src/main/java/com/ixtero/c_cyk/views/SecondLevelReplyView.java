/*
 * Renders one comment entry with its nested replies inside a video-player screen, built from a
 * loosely typed map of server fields. The one-argument constructor inflates the layout and caches
 * child views in init. setSecondLevelReplyViewInfo then fills the text, like count, delete button,
 * up to four thumbnails and one row per nested reply, building each row with getItemView1. Author
 * names and avatars arrive asynchronously from DataRequestSynchronization.getPetOwerInfo, but only
 * when write-storage permission is already granted; otherwise the permission is requested and the
 * fetch is skipped for that bind. Deletions and full-size image viewing are handed to
 * NewVideoPlayerActivity and ImagePagerActivity.
 */
package com.ixtero.c_cyk.views;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.ixtero.c_cyk.Activity.ImagePagerActivity;
import com.ixtero.c_cyk.Activity.NewVideoPlayerActivity;
import com.ixtero.c_cyk.QFView.QFImageView.QFImageView;
import com.ixtero.c_cyk.R;
import com.ixtero.c_cyk.Util.CustomDialog;
import com.ixtero.c_cyk.Util.DialogStringInfo;
import com.ixtero.c_cyk.Util.StringUtil;
import com.ixtero.c_cyk.Util.Tool;
import com.ixtero.c_cyk.YTBApplication;
import com.ixtero.c_cyk.model.PetOwerInfo;
import com.ixtero.c_cyk.net.api.DataRequestSynchronization;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static com.ixtero.c_cyk.config.Config.DENSITY;
import static com.ixtero.c_cyk.config.Config.SCREEN_WIDTH;
import static com.ixtero.c_cyk.net.MCBaseAPI.API_SERVER_ROOT;

/**
 * @describe 二级评论回复
 */
public class SecondLevelReplyView extends LinearLayout {

    private TextView name, time, title,delete,dianzanshu;
    private TextView reply;
    public QFImageView head;
    public ImageView v;
    public ImageView button1;
    /**
     * Side length in pixels of each square thumbnail, computed once in init from the screen width.
     */
    private int imgwh;
    private LinearLayout ll,pcsll;
    /**
     * Last map passed to setSecondLevelReplyViewInfo; the click listeners read the final parameter
     * rather than this field.
     */
    private Map commoditymap;
    public QFImageView img1, img2, img3, img4;
    /**
     * Thumbnail slots in display order; slot i shows the i-th non-empty small image URL.
     */
    private ArrayList<QFImageView> imageViews = new ArrayList<>();
    /**
     * Set only by the one-argument constructor and cast to Activity in several places, so the view
     * must be created with an Activity context or the casts throw ClassCastException.
     */
    private Context context;
    private YTBApplication application;

    public SecondLevelReplyView(Context context, AttributeSet attrs,
                          int defStyle) {
        super(context, attrs);
    }

    /**
     * Inflates item_post_cards_ask into this layout before init runs, because init looks up its
     * children by id; the application cast requires YTBApplication as the app class.
     */
    public SecondLevelReplyView(Context context) {
        super(context);
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.item_post_cards_ask, this);
        application = (YTBApplication) ((Activity)context).getApplication();
        init();
    }


    private void init() {

        // Example: on a 1080-pixel-wide screen (1080 - 250) / 4 = 830 / 4 = 207 after integer
        // division.
        imgwh = (SCREEN_WIDTH - 250) / 4;
        name = (TextView) findViewById(R.id.item_pcs_name);
        time = (TextView) findViewById(R.id.item_pcs_time);
        title = (TextView) findViewById(R.id.item_pcs_title);
        reply = (TextView) findViewById(R.id.item_pcs_reply);
        head = (QFImageView) findViewById(R.id.item_pcs_img);
        v = (ImageView) findViewById(R.id.item_pcs_v);
        ll = (LinearLayout) findViewById(R.id.item_pcs_ll);
        pcsll= (LinearLayout) findViewById(R.id.item_fragement02_ll);
        delete = (TextView) findViewById(R.id.item_pcs_delete);
        button1= (ImageView) findViewById(R.id.button1);
        dianzanshu= (TextView) findViewById(R.id.dianzanshu);



        // The image row, reply label and nested reply container start hidden and are shown only
        // when the bound map has content for them, while the like icon and count always show.
        pcsll.setVisibility(GONE);
        reply.setVisibility(GONE);
        ll.setVisibility(GONE);
        button1.setVisibility(VISIBLE);
        dianzanshu.setVisibility(VISIBLE);

        img1 = (QFImageView) findViewById(R.id.item_fragement02_img1);
        img2 = (QFImageView) findViewById(R.id.item_fragement02_img2);
        img3 = (QFImageView) findViewById(R.id.item_fragement02_img3);
        img4 = (QFImageView) findViewById(R.id.item_fragement02_img4);

        LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(
                imgwh, imgwh);
        // One params object is shared by all four slots: imgwh by imgwh with 5-pixel right and
        // bottom gaps.
        layoutParams1.setMargins(0, 0, 5, 5);
        img1.setLayoutParams(layoutParams1);
        img2.setLayoutParams(layoutParams1);
        img3.setLayoutParams(layoutParams1);
        img4.setLayoutParams(layoutParams1);

        // Order matters: list index i maps to small-image index i when binding.
        imageViews.add(img1);
        imageViews.add(img2);
        imageViews.add(img3);
        imageViews.add(img4);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    /**
     * 设置二级评论回复
     * @param commoditymap
     */
    public void setSecondLevelReplyViewInfo(final Map commoditymap) {
        // Rebinds the children for a new entry, so it can be called again on the same view; most
        // sections set visibility in both branches so no state from the previous entry survives.
        this.commoditymap = commoditymap;
        // Concatenating with an empty string turns a missing DoctorNo into the text "null" instead
        // of throwing; the same pattern recurs for most fields below.
        final String doctorno = commoditymap.get("DoctorNo")+"";

        //点赞数
        if (!StringUtil.checkNull(commoditymap.get("Remarks16") + "")){
            dianzanshu.setText("点赞数 "+StringUtil.nonEmpty(commoditymap.get("Remarks16") + ""));
        }else {
            dianzanshu.setText("点赞数 0");
        }

        // Delete appears only when the entry's author code equals the logged-in user's invitation
        // code, and the listener is attached only in that branch.
        if (doctorno.equals(application.getLoginUserInfo().getC_invitation_code())) {
            delete.setVisibility(VISIBLE);
            //点击删除评论
            delete.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Deletion is delegated to the hosting activity by ID; in any other host the
                    // click does nothing.
                    if (context instanceof NewVideoPlayerActivity){
                        ((NewVideoPlayerActivity)context).deleteReply(commoditymap.get("ID")+"");
                    }
                }
            });
        }else {
            delete.setVisibility(GONE);
        }


        // Clearing first keeps rows from a previous bind from piling up when the view is reused.
        ll.removeAllViews();
        // The cast is unchecked; the null test below reads the map again before size is called, so
        // a missing class_list just hides the container.
        List<Object> class_list = (List<Object>) commoditymap.get("class_list");
        if (commoditymap.get("class_list") == null || class_list.size() == 0) {
            ll.setVisibility(GONE);
        } else {
            ll.setVisibility(VISIBLE);
            for (int k = 0; k < class_list.size(); k++) {
                // Each element is handed to getItemView1, which reparses it as JSON from its
                // string form.
                ll.addView(getItemView1(class_list.get(k)));
            }
        }


        /**
         * 小图
         */
        final ArrayList<String> smallImgUrlList = new ArrayList<>();
        // Empty slots are skipped, so the list is compacted: with Remarks1 and Remarks3 set but
        // Remarks2 empty it becomes [Remarks1, Remarks3], shown in img1 and img2.
        if (commoditymap.get("Remarks1") != null && !commoditymap.get("Remarks1").equals("")){
            smallImgUrlList.add(API_SERVER_ROOT+commoditymap.get("Remarks1"));
        }
        if (commoditymap.get("Remarks2") != null && !commoditymap.get("Remarks2").equals("")){
            smallImgUrlList.add(API_SERVER_ROOT+commoditymap.get("Remarks2"));
        }
        if (commoditymap.get("Remarks3") != null && !commoditymap.get("Remarks3").equals("")){
            smallImgUrlList.add(API_SERVER_ROOT+commoditymap.get("Remarks3"));
        }
        if (commoditymap.get("Remarks4") != null && !commoditymap.get("Remarks4").equals("")){
            smallImgUrlList.add(API_SERVER_ROOT+commoditymap.get("Remarks4"));
        }


        /**
         * 大图
         */
        final ArrayList<String> bigImgUrlList = new ArrayList<>();
        // Full-size URLs for the pager are compacted the same way from Remarks9 to Remarks12,
        // independently of the thumbnails.
        if (commoditymap.get("Remarks9") != null && !commoditymap.get("Remarks9").equals("")){
            bigImgUrlList.add(API_SERVER_ROOT+commoditymap.get("Remarks9"));
        }
        if (commoditymap.get("Remarks10") != null && !commoditymap.get("Remarks10").equals("")){
            bigImgUrlList.add(API_SERVER_ROOT+commoditymap.get("Remarks10"));
        }
        if (commoditymap.get("Remarks11") != null && !commoditymap.get("Remarks11").equals("")){
            bigImgUrlList.add(API_SERVER_ROOT+commoditymap.get("Remarks11"));
        }
        if (commoditymap.get("Remarks12") != null && !commoditymap.get("Remarks12").equals("")){
            bigImgUrlList.add(API_SERVER_ROOT+commoditymap.get("Remarks12"));
        }


        // Example: two small URLs make img1 and img2 visible and hide img3 and img4; no URLs hide
        // the whole row.
        if (smallImgUrlList.size() > 0) {
            pcsll.setVisibility(VISIBLE);
            for (int i = 0; i < imageViews.size(); i++) {
                QFImageView imageView = imageViews.get(i);
                if (smallImgUrlList.size() > i) {
                    imageView.setVisibility(View.VISIBLE);
                    // Thumbnails here are requested at 80 dp square, not at imgwh.
                    imageView.setImageUrl(smallImgUrlList.get(i),
                            R.mipmap.defaultimage, (int) (80 * DENSITY), (int) (80 * DENSITY),
                            1001);
                    // Copy of the loop index for the listener; tapping thumbnail i opens the pager
                    // at position i of bigImgUrlList.
                    final int finalI = i;
                    imageView.setOnClickListener(new OnClickListener() {
                        public void onClick(View view) {
                            Intent intent = new Intent(SecondLevelReplyView.this.context, ImagePagerActivity.class);
                            intent.putExtra("image_urls", bigImgUrlList);
                            intent.putExtra("image_index", finalI);
                            SecondLevelReplyView.this.context.startActivity(intent);
                        }
                    });
                } else {
                    imageView.setVisibility(GONE);
                }
            }
        } else {
            pcsll.setVisibility(GONE);
        }
        //获取回答者信息
        name.setTag(doctorno);
        // The tag set just above records which author this bind is for, so a late reply from an
        // earlier bind can be recognised. Without write-storage permission, the permission dialog
        // is requested with request code 0x03 and the author lookup is skipped, leaving name and
        // avatar unchanged.
        if (ContextCompat.checkSelfPermission(this.context, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions((Activity)context
                    , new String[]{Manifest.permission.MOUNT_UNMOUNT_FILESYSTEMS, Manifest.permission.WRITE_EXTERNAL_STORAGE}
                    , 0x03);
        } else {
            DataRequestSynchronization dataRequest = new DataRequestSynchronization(new Handler(), SecondLevelReplyView.this.context);
            dataRequest.getPetOwerInfo(doctorno,  new DataRequestSynchronization.GetDataCallBack() {
                @Override
                public void completeback(Object object) {
                    // The tag check drops a result whose bind was superseded by a later call with
                    // a different DoctorNo; a null result leaves the view unchanged.
                    if (object != null && doctorno.equals(name.getTag())) {
                        Log.i("doctor", "object:" + object);
                        PetOwerInfo petOwerInfo = (PetOwerInfo) object;
                        // The avatar path is relative to API_SERVER_ROOT and is loaded at 50 dp
                        // square, with a default placeholder.
                        head.setImageUrl(API_SERVER_ROOT+petOwerInfo.getC_headportrait(), R.mipmap.chongzhu_moren_touxiang, (int) (DENSITY * 50), (int) (DENSITY * 50));
                        name.setText(petOwerInfo.getC_name() + "");
                    }
                }
            });
        }

        // marder_time is passed as text to Tool.getMilliToDate2; when checkNull accepts it as
        // empty, the time is cleared so an earlier value does not remain.
        if (!StringUtil.checkNull(commoditymap.get("marder_time") + "")) {
            time.setText(Tool.getMilliToDate2(commoditymap.get("marder_time") + ""));
        } else {
            time.setText("");
        }

        // A missing Acount shows as the text "null" because of the concatenation.
        title.setText(commoditymap.get("Acount") + "");

    }

    /**
     * itemView (回复：ll的 new View)
     *
     * @param postCardsAsk postCardsAsk
     * @return View View
     */
    private View getItemView1(Object postCardsAsk) {
        Log.i("WebDetail1Activity", "" + postCardsAsk.toString());
        // The element is turned back into text and parsed with fastjson, so its toString must be
        // JSON object text for parseObject to succeed.
        final Map askMap = JSON.parseObject("" + postCardsAsk);
        View pcslist = LayoutInflater.from(context)
                .inflate(R.layout.item_psd, null);
        TextView psd_name = (TextView) pcslist.findViewById(R.id.item_psd_tv_name);
        TextView psd_time = (TextView) pcslist.findViewById(R.id.item_psd_tv_time);
        TextView psd_TextView = (TextView) pcslist.findViewById(R.id.item_psd_tv_text);
        TextView psd_delete = (TextView) pcslist.findViewById(R.id.item_psd_tv_delete);
        QFImageView imgfragement021 = (QFImageView) pcslist.findViewById(R.id.item_fragement02_img1);
        QFImageView imgfragement022 = (QFImageView) pcslist.findViewById(R.id.item_fragement02_img2);
        QFImageView imgfragement023 = (QFImageView) pcslist.findViewById(R.id.item_fragement02_img3);
        QFImageView imgfragement024 = (QFImageView) pcslist.findViewById(R.id.item_fragement02_img4);
        LinearLayout imglist = (LinearLayout) pcslist.findViewById(R.id.item_fragement02_ll);

        // Shows the name from the reply map at once; the async lookup below may overwrite it with
        // the owner's name.
        psd_name.setText(StringUtil.nonEmpty(askMap.get("name") + ""));//昵称
        pcslist.setPadding(0,5,0,5);


        final ArrayList<QFImageView> iamgefragement02 = new ArrayList<>();
        iamgefragement02.add(imgfragement021);
        iamgefragement02.add(imgfragement022);
        iamgefragement02.add(imgfragement023);
        iamgefragement02.add(imgfragement024);

        // Each row is freshly inflated and never rebound, so unlike the parent entry no tag guard
        // is checked before writing the name.
        final TextView finalName = psd_name;
        // Same permission gate as the parent entry: without write-storage permission only the name
        // from the map remains.
        if (ContextCompat.checkSelfPermission(this.context, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions((Activity)context
                    , new String[]{Manifest.permission.MOUNT_UNMOUNT_FILESYSTEMS, Manifest.permission.WRITE_EXTERNAL_STORAGE}
                    , 0x03);
        } else {
            DataRequestSynchronization dataRequest = new DataRequestSynchronization(new Handler(), SecondLevelReplyView.this.context);
            dataRequest.getPetOwerInfo(StringUtil.nonEmpty(askMap.get("DoctorNo") + ""),  new DataRequestSynchronization.GetDataCallBack() {
                @Override
                public void completeback(Object object) {
                    if (object != null) {
                        Log.i("doctor", "object:" + object);
                        PetOwerInfo petOwerInfo = (PetOwerInfo) object;
                        finalName.setText(petOwerInfo.getC_name()+"");//昵称
                    }
                }
            });
        }

        // Unlike the parent time, no empty check is done here; the text only goes through
        // StringUtil.nonEmpty before conversion.
        psd_time.setText(Tool.getMilliToDate2(StringUtil.nonEmpty(askMap.get("marder_time") + "")));

        psd_TextView.setText(askMap.get("Acount") + "");//回复内容

        // Uses the same author test as the parent entry; the listener below is attached in both
        // cases, but a GONE view receives no clicks.
        if (StringUtil.nonEmpty(askMap.get("DoctorNo") + "").equals(application.getLoginUserInfo().getC_invitation_code())) {
            psd_delete.setVisibility(VISIBLE);
        } else {
            psd_delete.setVisibility(GONE);
        }
        //点击删除问题
        psd_delete.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (context instanceof NewVideoPlayerActivity) {
                    ((NewVideoPlayerActivity) context).deleteReply(askMap.get("ID") + "");
                }
            }
        });

        /**
         * 小图
         */
        final ArrayList<String> smallImgUrlList = new ArrayList<>();
        // Same compaction of Remarks1 to Remarks4 and Remarks9 to Remarks12 as the parent entry,
        // read from the reply map.
        if (askMap.get("Remarks1") != null && !askMap.get("Remarks1").equals("")) {
            smallImgUrlList.add(API_SERVER_ROOT + askMap.get("Remarks1"));
        }
        if (askMap.get("Remarks2") != null && !askMap.get("Remarks2").equals("")) {
            smallImgUrlList.add(API_SERVER_ROOT + askMap.get("Remarks2"));
        }
        if (askMap.get("Remarks3") != null && !askMap.get("Remarks3").equals("")) {
            smallImgUrlList.add(API_SERVER_ROOT + askMap.get("Remarks3"));
        }
        if (askMap.get("Remarks4") != null && !askMap.get("Remarks4").equals("")) {
            smallImgUrlList.add(API_SERVER_ROOT + askMap.get("Remarks4"));
        }


        /**
         * 大图
         */
        final ArrayList<String> bigImgUrlList = new ArrayList<>();
        if (askMap.get("Remarks9") != null && !askMap.get("Remarks9").equals("")) {
            bigImgUrlList.add(API_SERVER_ROOT + askMap.get("Remarks9"));
        }
        if (askMap.get("Remarks10") != null && !askMap.get("Remarks10").equals("")) {
            bigImgUrlList.add(API_SERVER_ROOT + askMap.get("Remarks10"));
        }
        if (askMap.get("Remarks11") != null && !askMap.get("Remarks11").equals("")) {
            bigImgUrlList.add(API_SERVER_ROOT + askMap.get("Remarks11"));
        }
        if (askMap.get("Remarks12") != null && !askMap.get("Remarks12").equals("")) {
            bigImgUrlList.add(API_SERVER_ROOT + askMap.get("Remarks12"));
        }

        if (smallImgUrlList.size() > 0) {//有图片
            imglist.setVisibility(VISIBLE);
            for (int i = 0; i < iamgefragement02.size(); i++) {
                QFImageView imageView = iamgefragement02.get(i);
                if (smallImgUrlList.size() > i) {
                    imageView.setVisibility(VISIBLE);
                    // Reply thumbnails are requested at imgwh pixels square rather than the 80 dp
                    // used for the parent entry.
                    imageView.setImageUrl(smallImgUrlList.get(i),
                            R.mipmap.defaultimage, imgwh, imgwh,
                            1001);
                    final int finalI = i;
                    imageView.setOnClickListener(new OnClickListener() {
                        public void onClick(View view) {
                            Intent intent = new Intent(SecondLevelReplyView.this.context, ImagePagerActivity.class);
                            intent.putExtra("image_urls", bigImgUrlList);
                            intent.putExtra("image_index", finalI);
                            SecondLevelReplyView.this.context.startActivity(intent);
                        }
                    });
                } else {
                    imageView.setVisibility(GONE);
                }
            }
        } else {
            imglist.setVisibility(GONE);
        }

        //点击个人信息
        psd_name.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                goPersonalInfo(StringUtil.nonEmpty(askMap.get("DoctorNo") + ""));
            }
        });
        return pcslist;
    }

    private void goPersonalInfo(String Insurance) {
    }

    /**
     * Prefix for the URI that opens this app's details page in system settings, followed by the
     * package name.
     */
    private static final String PACKAGE_URL_SCHEME = "package:"; // 方案
    /**
     * Held in a field so the left button's listener, created before the dialog exists, can dismiss
     * it later.
     */
    private Dialog dialogVersion;

    /**
     * 打开并设置权限
     * @param title
     */
    private void initReturnBack(String title) {

        // Builds a two-button dialog: the left button closes it, and the right one opens the app
        // details settings screen but leaves the dialog open.
        DialogStringInfo dialogInfo = new DialogStringInfo() {

            @Override
            public void LeftBtnClick(View v) {
                dialogVersion.dismiss();
            }

            @Override
            public void RightBtnClick(View v, String str) {

                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.setData(Uri.parse(PACKAGE_URL_SCHEME + context.getPackageName()));
                context.startActivity(intent);

            }
        };
        dialogInfo.setTitle(title);
        dialogInfo.setLeftBtnText("暂不");
        dialogInfo.setRightBtnText("去设置");

        // dialogVersion must be assigned before show so LeftBtnClick finds the dialog when it
        // runs.
        dialogVersion = CustomDialog.TwoBtnStringDialog1(context,
                dialogInfo, false);
        dialogVersion.show();
    }
}
