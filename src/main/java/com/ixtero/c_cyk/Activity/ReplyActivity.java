/*
 * Builds a compose screen where the user types text, attaches pictures and sends the result to one
 * of several server calls picked by the "type" intent extra. onCreate runs setBar, which reads the
 * intent extras, then init, which binds the views, then initPop, which builds the
 * camera-or-gallery popup. Tapping a picture slot records its slot number and opens that popup.
 * Camera, crop, gallery and topic results come back through onActivityResult, which edits the
 * shared path list and redraws the slots with setImg. The send button hands the text and that same
 * list to a save method, which reports the outcome to the caller and finishes.
 */
package com.ixtero.c_cyk.Activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixtero.c_cyk.R;
import com.ixtero.c_cyk.Util.CustomDialog;
import com.ixtero.c_cyk.Util.DialogStringInfo;
import com.ixtero.c_cyk.Util.StringUtil;
import com.ixtero.c_cyk.Util.Tool;
import com.ixtero.c_cyk.Util.Utility;
import com.ixtero.c_cyk.bese.BaseFragmentActivity;
import com.ixtero.c_cyk.config.Config;
import com.ixtero.c_cyk.costomView.ControlView.CommonPopWindow;
import com.ixtero.c_cyk.costomView.ControlView.CommonPopWindowBottom;
import com.ixtero.c_cyk.model.Base;
import com.ixtero.c_cyk.model.CommonModel;
import com.ixtero.c_cyk.net.api.DataRequestSynchronization;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 写帖子
 */
public class ReplyActivity extends BaseFragmentActivity implements View.OnClickListener, CommonPopWindow.ICommonPopWindowCallBack
{

    /**
     * Request code for ImageCropActivity. Only this request needs RESULT_OK and non-null data in
     * onActivityResult, because it is the one code missing from that method's list of
     * always-handled requests.
     */
    private static final int RESULT_IMAGE_CROP = 2;
    /**
     * Request code for the topic chooser. Every save method also passes this number as the result
     * code in setResult, so the calling screen receives 1111 on both success and failure.
     */
    private static final int go_xuanzhehuodongActivity = 1111;
    /**
     * Request code for the system camera. The result is handled even when the camera returns no
     * data, because the picture goes to a file named by tempfilename.
     */
    private final int RESULT_IMAGE_CARAME = 4117;
    private EditText titleET;
    private EditText textET;
    private TextView sendTV;
    private LinearLayout layout2;
    private ImageView img1, img2, img3, img4, img5, img6, img7, img8, imgDel1, imgDel2, imgDel3, imgDel4, imgDel5, imgDel6, imgDel7, imgDel8;
    private RelativeLayout imgRl1, imgRl2, imgRl3, imgRl4, imgRl5, imgRl6, imgRl7, imgRl8;
    private CommonPopWindow selectTypePopwin;
    private TextView doctorTV, riTV;
    /**
     * Topic number sent with each save call. The topic chooser result can replace it with that
     * screen's "c_title" extra.
     */
    private String topno = "";
    private int selcetType;
    private String askno = "";
    /**
     * is_xianshi and name both come from intent extras in setBar. name becomes the title text.
     */
    private String is_xianshi = "0", name;

    private CommonPopWindowBottom popSetAvatar;
    /**
     * 1-based slot number (1 to 8) of the picture the user last tapped. The crop result uses it to
     * decide whether the new picture is appended to path or replaces an existing entry.
     */
    private int index;

    /**
     * Name of the file the camera was told to write to, set just before the camera starts. It
     * stays set afterwards, so later camera results rebuild their path from it instead of querying
     * the returned URI.
     */
    private String tempfilename;
    private Dialog dialogVersion;
    private String stycomtype;
    private String id;
    private String code;
    private LinearLayout xuanzehuodong;
    private TextView huodongtyple;
    private String c_title = "";
    private String c_id = "";
    private String c_con_type = "";

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {

        super.onCreate(savedInstanceState);
        addContentView(initBar(R.layout.activity_reply_add), params);
        // setBar has to run before init, because init reads stycomtype to decide whether to show
        // the topic row, and only setBar assigns it.
        setBar();
        init();
        initPop();
    }

    /**
     * Binds the eight picture slots, their delete buttons and their containers, and sends every
     * click to this activity's onClick. It ends by drawing the slots for the current path list.
     */
    private void init()
    {
        sendTV = (TextView) findViewById(R.id.add_post_cards_send);
        textET = (EditText) findViewById(R.id.add_post_cards_text);
        layout2 = (LinearLayout) findViewById(R.id.course_disease_ll2);
        img1 = (ImageView) findViewById(R.id.add_post_cards_img1);
        img2 = (ImageView) findViewById(R.id.add_post_cards_img2);
        img3 = (ImageView) findViewById(R.id.add_post_cards_img3);
        img4 = (ImageView) findViewById(R.id.add_post_cards_img4);
        img5 = (ImageView) findViewById(R.id.add_post_cards_img5);
        img6 = (ImageView) findViewById(R.id.add_post_cards_img6);
        img7 = (ImageView) findViewById(R.id.add_post_cards_img7);
        img8 = (ImageView) findViewById(R.id.add_post_cards_img8);
        imgDel1 = (ImageView) findViewById(R.id.add_post_cards_img1_delete);
        imgDel2 = (ImageView) findViewById(R.id.add_post_cards_img2_delete);
        imgDel3 = (ImageView) findViewById(R.id.add_post_cards_img3_delete);
        imgDel4 = (ImageView) findViewById(R.id.add_post_cards_img4_delete);
        imgDel5 = (ImageView) findViewById(R.id.add_post_cards_img5_delete);
        imgDel6 = (ImageView) findViewById(R.id.add_post_cards_img6_delete);
        imgDel7 = (ImageView) findViewById(R.id.add_post_cards_img7_delete);
        imgDel8 = (ImageView) findViewById(R.id.add_post_cards_img8_delete);
        imgRl1 = (RelativeLayout) findViewById(R.id.add_post_cards_rl1);
        imgRl2 = (RelativeLayout) findViewById(R.id.add_post_cards_rl2);
        imgRl3 = (RelativeLayout) findViewById(R.id.add_post_cards_rl3);
        imgRl4 = (RelativeLayout) findViewById(R.id.add_post_cards_rl4);
        imgRl5 = (RelativeLayout) findViewById(R.id.add_post_cards_rl5);
        imgRl6 = (RelativeLayout) findViewById(R.id.add_post_cards_rl6);
        imgRl7 = (RelativeLayout) findViewById(R.id.add_post_cards_rl7);
        imgRl8 = (RelativeLayout) findViewById(R.id.add_post_cards_rl8);
        xuanzehuodong = (LinearLayout) findViewById(R.id.xuanzehuodong_layout);
        huodongtyple = (TextView) findViewById(R.id.huodongtyple);//需要设置话题

        sendTV.setOnClickListener(this);
        img1.setOnClickListener(this);
        img2.setOnClickListener(this);
        img3.setOnClickListener(this);
        img4.setOnClickListener(this);
        img5.setOnClickListener(this);
        img6.setOnClickListener(this);
        img7.setOnClickListener(this);
        img8.setOnClickListener(this);
        imgDel1.setOnClickListener(this);
        imgDel2.setOnClickListener(this);
        imgDel3.setOnClickListener(this);
        imgDel4.setOnClickListener(this);
        imgDel5.setOnClickListener(this);
        imgDel6.setOnClickListener(this);
        imgDel7.setOnClickListener(this);
        imgDel8.setOnClickListener(this);
        xuanzehuodong.setOnClickListener(this);
        if (stycomtype.equals("37"))//类型为37时显示选择话题
            xuanzehuodong.setVisibility(View.VISIBLE);
        else
            xuanzehuodong.setVisibility(View.GONE);
        // The path list is still empty here, so this leaves slot 1 showing the add placeholder and
        // hides the other slots.
        setImg();
    }

    /**
     * Copies the launch extras into fields and wires the title bar. The right-hand "发送" button
     * picks the save method from the "type" extra.
     */
    private void setBar()
    {

        right_tv.setText("发送");
        name = getIntent().getStringExtra("name");
        is_xianshi = getIntent().getStringExtra("is_xianshi");
        topno = getIntent().getStringExtra("topno");
        stycomtype = getIntent().getStringExtra("type");
        id = getIntent().getStringExtra("id");
        code = getIntent().getStringExtra("code");
        c_con_type = getIntent().getStringExtra("c_con_type");
        infor.setText(name);
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                onBackKey();
            }
        });
        right_tv.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View arg0)
            {

                // Type 32 uses save2, types 37 and 38 share save1, 36 uses save, 13 uses save3 and
                // 3 uses save4. Any other type matches no case, so pressing send does nothing.
                switch (StringUtil.nonEmpty(stycomtype))
                {
                    case "32":
                        save2();
                        break;
                    case "38":
                        save1();
                        break;
                    case "37":
                        save1();
                        break;
                    case "36":
                        save();
                        break;
                    case "13":
                        save3();
                        break;
                    case "3":
                        save4();
                        break;
                }
            }
        });
    }

    /**
     * Sets up the bottom menu that opens when a picture slot is tapped. Its item list comes from
     * CommonModel.getPhotoSetBottom, and the positions are used as 0 for camera, 1 for the photo
     * wall and 2 for cancel.
     */
    private void initPop()
    {
        popSetAvatar = new CommonPopWindowBottom(this, CommonModel.getPhotoSetBottom());
        popSetAvatar.setCommonPopWindowCallBack(new CommonPopWindow.ICommonPopWindowCallBack()
        {
            @Override
            public void onCommonPopWindowItemClick(int index)
            {
                // This index parameter is the menu position and hides the slot-number field of the
                // same name. The field keeps the value onClick gave it, and the crop result reads
                // that value later.
                switch (index)
                {
                    case 0:
                        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
                        // The timestamp makes each capture file name unique. The camera writes the
                        // full picture to this file through EXTRA_OUTPUT, and onActivityResult
                        // rebuilds the same path from tempfilename.
                        tempfilename = System.currentTimeMillis() + ".jpg";
                        File photo = new File(Config.CACHE_IMG_PATH + File.separator + tempfilename);
                        Uri uri = Uri.fromFile(photo);
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                        intent.putExtra("orientation", 0);
                        startActivityForResult(intent, RESULT_IMAGE_CARAME);
                        break;
                    case 1:
                        Intent intent1 = new Intent(ReplyActivity.this, PhotoWallActivity.class);
                        // 4353 is the photo wall request code. Its result has to carry an int
                        // "code" of 100 and a "paths" string list to be used.
                        startActivityForResult(intent1, 4353);
                        break;
                    case 2:
                        popSetAvatar.close();
                        break;
                }
                // The menu is closed after any choice, so the cancel item ends up closing it
                // twice.
                popSetAvatar.close();
            }

            @Override
            public void onDismiss()
            {

            }
        });
    }

    /**
     * Handles results for the camera, crop, photo wall and topic chooser requests. Each branch
     * that changes path also calls setImg, so the thumbnails match the list.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // && binds tighter than ||, so camera, photo wall and topic results enter even when
        // cancelled or without data, and each of those branches checks for itself. The crop result
        // enters only with RESULT_OK and non-null data.
        if (resultCode == Activity.RESULT_OK && data != null || requestCode == RESULT_IMAGE_CARAME || requestCode == 4353 || requestCode == go_xuanzhehuodongActivity)
        {
            switch (requestCode)
            {
                case RESULT_IMAGE_CARAME:
                    ii("data " + data + ",  tempfilename : " + tempfilename);
                    if (resultCode == Activity.RESULT_OK)
                    {
                        // The file named by tempfilename is preferred. The content URI returned by
                        // the camera is used only when no capture file name was recorded.
                        String path = null;
                        if (tempfilename != null)
                            path = Config.CACHE_IMG_PATH + File.separator + tempfilename;
                        else if (data != null && data.getData() != null)
                        {
                            Uri originalUri = data.getData();
                            // Looks up the file path behind the returned URI through the
                            // MediaStore DATA column, reading the first row.
                            String[] proj = {MediaStore.Images.Media.DATA};
                            Cursor cursor = getContentResolver().query(originalUri, proj, null, null, null);
                            if (cursor != null) {
                            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                            cursor.moveToFirst();
                            try
                            {
                                path = new String(cursor.getString(column_index).getBytes("UTF-8"));
                            } catch (UnsupportedEncodingException e)
                            {
                                e.printStackTrace();
                            }
                            cursor.close();
                            }
                        }
                        ii("path " + path);
                        // The chosen path, which is null if neither source gave one, goes to the
                        // crop screen. The cropped file arrives later under RESULT_IMAGE_CROP.
                        Intent intent = new Intent(this, ImageCropActivity.class);
                        intent.putExtra("tempfilename", path);
                        startActivityForResult(intent, RESULT_IMAGE_CROP);
                    }
                    break;
                case 4353:
                    // Only a photo wall result carrying code 100 is used. Anything else leaves
                    // path unchanged.
                    if (data != null && data.getIntExtra("code", -1) == 100)
                    {
                        ArrayList<String> paths = data.getStringArrayListExtra("paths");
                        boolean hasUpdate = false, isShow = false;
                        // Pictures already attached are skipped with one toast per batch. Each
                        // accepted picture is stored as a cached copy, and that copy's path is
                        // what goes into path.
                        for (String pathstr : paths)
                        {
                            if (isPicked(pathstr))
                            {
                                if (!isShow)
                                {
                                    showToast("请勿上传相同的图片");
                                    isShow = true;
                                }
                                continue;
                            }
                            // The batch stops adding as soon as the list holds four pictures. For
                            // example, with three already attached and two picked, only the first
                            // new one is added.
                            if (path.size() == 4)
                            {
                                Utility.showToast(this, "最多可添加4张图片。" + path.size());
                                break;
                            }
                            // Checked before the add, so img5 is hidden when the list already
                            // holds three or more pictures and visible otherwise.
                            if (path.size() >= 3)
                                img5.setVisibility(View.GONE);
                            else
                                img5.setVisibility(View.VISIBLE);
                            try
                            {
                                // The cached copy gets a name made of the current time plus four
                                // characters from Tool.getRandom, so copies made in the same
                                // millisecond still get distinct names.
                                String imgpath = System.currentTimeMillis() + Tool.getRandom(4) + ".jpg";
                                Bitmap bitmap = Tool.loadBitmapToFile(pathstr);
                                Tool.saveCahceBitmapToFile(bitmap, imgpath);
                                path.add(Config.CACHE_IMG_PATH + "/" + imgpath);
                                galleryOrigins.put(Config.CACHE_IMG_PATH + "/" + imgpath, pathstr);
                            } catch (IOException e)
                            {
                                e.printStackTrace();
                            }
                            // Set after the try block, so a picture whose copy failed with
                            // IOException still counts as an update, although nothing was added to
                            // path for it.
                            hasUpdate = true;
                        }
                        if (hasUpdate)
                            setImg();
                    }
                    break;
                case RESULT_IMAGE_CROP:
                    // data can be read without a null check here, because the entry condition
                    // admits the crop request only when data is non-null.
                    String imgpath = data.getStringExtra("imgpath");
                    if (imgpath != null && !imgpath.equals(""))
                    {
                        // A slot past the end of the list appends, and a filled slot is replaced.
                        // For example, with 2 pictures, tapping slot 3 gives 2 < 3, so the picture
                        // is appended; tapping slot 1 gives set(0, imgpath), which swaps out the
                        // first picture.
                        if (path.size() < index)
                            path.add(imgpath);
                        else
                            path.set(index - 1, imgpath);
                        setImg();
                    }
                    break;
                // Accepts the chooser's reply whatever the result code, as long as data is
                // present. The label it sets is what save1 checks to see whether a topic was
                // chosen.
                case go_xuanzhehuodongActivity:
                    if (data != null)
                    {
                        // The chosen topic replaces both values the save calls send: "c_title"
                        // becomes topno and "c_id" becomes id.
                        topno = data.getStringExtra("c_title");
                        id = data.getStringExtra("c_id");
                        huodongtyple.setText(data.getStringExtra("name"));
                    }
                    break;
            }
        }
    }

    /**
     * Ordered list of attached picture file paths. Entry i is drawn in slot i + 1, the delete
     * buttons remove by that position, and every save method uploads the whole list.
     */
    private ArrayList<String> path = new ArrayList<String>();

    /**
     * Original gallery path of each cached copy added from the gallery, keyed by the copy's path.
     */
    private Map<String, String> galleryOrigins = new HashMap<String, String>();

    /**
     * Returns true when source is already attached directly, or is the gallery original behind a
     * cached copy. For example, if /a.jpg was cached as CACHE/123.jpg, picking /a.jpg again
     * matches through galleryOrigins.
     */
    private boolean isPicked(String source)
    {
        // The loop only walks the current path list, so a map entry left behind by a deleted
        // picture no longer blocks that picture from being picked again.
        for (String p : path)
            if (p.equals(source) || source.equals(galleryOrigins.get(p)))
                return true;
        return false;
    }

    /**
     * Slot taps store the slot number and open the photo menu. Delete taps remove the picture at
     * their slot position and redraw. Other targets open the topic chooser or close the screen.
     */
    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.add_post_cards_img1:
                // Slot 1 waits for two nested startJurisdiction callbacks, first with 0 and then
                // with 2, before it sets index and shows the menu. The other slots open the menu
                // straight away.
                startJurisdiction(0, new DataRequestSynchronization.JurisdictionBack()
                {

                    @Override
                    public void completeback(Object obj)
                    {
                        startJurisdiction(2, new DataRequestSynchronization.JurisdictionBack()
                        {

                            @Override
                            public void completeback(Object obj)
                            {
                                index = 1;
                                popSetAvatar.showPopWindow();
                            }
                        });
                    }
                });
                break;
            case R.id.add_post_cards_img2:
                index = 2;
                popSetAvatar.showPopWindow();
                break;
            case R.id.add_post_cards_img3:
                index = 3;
                popSetAvatar.showPopWindow();
                break;
            case R.id.add_post_cards_img4:
                index = 4;
                popSetAvatar.showPopWindow();
                break;
            case R.id.add_post_cards_img5:
                index = 5;
                popSetAvatar.showPopWindow();
                break;
            case R.id.add_post_cards_img6:
                index = 6;
                popSetAvatar.showPopWindow();
                break;
            case R.id.add_post_cards_img7:
                index = 7;
                popSetAvatar.showPopWindow();
                break;
            case R.id.add_post_cards_img8:
                index = 8;
                popSetAvatar.showPopWindow();
                break;
            // setImg shows a delete button only when its slot holds a picture, so the position
            // removed exists in path. Later entries shift down one place, and the redraw moves
            // them into the earlier slots.
            case R.id.add_post_cards_img1_delete:
                path.remove(0);
                setImg();
                break;
            case R.id.add_post_cards_img2_delete:
                path.remove(1);
                setImg();
                break;
            case R.id.add_post_cards_img3_delete:
                path.remove(2);
                setImg();
                break;
            case R.id.add_post_cards_img4_delete:
                path.remove(3);
                setImg();
                break;
            case R.id.add_post_cards_img5_delete:
                path.remove(4);
                setImg();
                break;
            case R.id.add_post_cards_img6_delete:
                path.remove(5);
                setImg();
                break;
            case R.id.add_post_cards_img7_delete:
                path.remove(6);
                setImg();
                break;
            case R.id.add_post_cards_img8_delete:
                path.remove(7);
                setImg();
                break;
            // Opens the topic chooser. Its reply comes back in onActivityResult under
            // go_xuanzhehuodongActivity.
            case R.id.xuanzehuodong_layout:
                Intent intent = new Intent();
                intent.setClass(this, XuanZheHuoDongActivity.class);
                startActivityForResult(intent, go_xuanzhehuodongActivity);


                break;
            case R.id.left_tubiao_1:
                finishAnim();
                break;
        }
    }

    /**
     * Redraws every slot from path. It first resets all of them to the add placeholder and hides
     * the extra slots, then for each filled position shows that picture, its delete button and the
     * next slot as the place to add another.
     */
    private void setImg()
    {
        img1.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.add_image));
        img2.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.add_image));
        img3.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.add_image));
        img4.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.add_image));
        img5.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.add_image));
        img6.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.add_image));
        img7.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.add_image));
        img8.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.add_image));

        // INVISIBLE hides these slots but keeps their place in the row. imgRl1 and imgRl5 are not
        // touched here, so their visibility comes from the layout.
        imgRl2.setVisibility(View.INVISIBLE);
        imgRl3.setVisibility(View.INVISIBLE);
        imgRl4.setVisibility(View.INVISIBLE);
        layout2.setVisibility(View.GONE);
        imgRl6.setVisibility(View.INVISIBLE);
        imgRl7.setVisibility(View.INVISIBLE);
        imgRl8.setVisibility(View.INVISIBLE);

        imgDel1.setVisibility(View.GONE);
        imgDel2.setVisibility(View.GONE);
        imgDel3.setVisibility(View.GONE);
        imgDel4.setVisibility(View.GONE);
        imgDel5.setVisibility(View.GONE);
        imgDel6.setVisibility(View.GONE);
        imgDel7.setVisibility(View.GONE);
        imgDel8.setVisibility(View.GONE);
        // For example, with 2 pictures, slots 1 and 2 show thumbnails with delete buttons, slot 3
        // shows the placeholder, and slot 4 stays invisible.
        if (path.size() >= 1)
        {
            imgDel1.setVisibility(View.VISIBLE);
            imgRl2.setVisibility(View.VISIBLE);
            // Thumbnails are decoded through Tool.decodeSampledBitmapFromResource with a 100 by
            // 100 size, not by loading the full file.
            img1.setImageBitmap(Tool.decodeSampledBitmapFromResource(path.get(0), 100, 100));
        }
        if (path.size() >= 2)
        {
            imgDel2.setVisibility(View.VISIBLE);
            imgRl3.setVisibility(View.VISIBLE);
            img2.setImageBitmap(Tool.decodeSampledBitmapFromResource(path.get(1), 100, 100));
        }
        if (path.size() >= 3)
        {
            imgDel3.setVisibility(View.VISIBLE);
            imgRl4.setVisibility(View.VISIBLE);
            img3.setImageBitmap(Tool.decodeSampledBitmapFromResource(path.get(2), 100, 100));
        }
        // layout2, the row holding slots 5 to 8, is set to GONE again here. So this method shows
        // nothing beyond slot 4, even when the list has four or more pictures.
        if (path.size() >= 4)
        {
            imgDel4.setVisibility(View.VISIBLE);
            layout2.setVisibility(View.GONE);
            img4.setImageBitmap(Tool.decodeSampledBitmapFromResource(path.get(3), 100, 100));
        }
        if (path.size() >= 5)
        {
            imgDel5.setVisibility(View.VISIBLE);
            imgRl6.setVisibility(View.VISIBLE);
            img5.setImageBitmap(Tool.decodeSampledBitmapFromResource(path.get(4), 100, 100));
        }
        if (path.size() >= 6)
        {
            imgDel6.setVisibility(View.VISIBLE);
            imgRl7.setVisibility(View.VISIBLE);
            img6.setImageBitmap(Tool.decodeSampledBitmapFromResource(path.get(5), 100, 100));
        }
        if (path.size() >= 7)
        {
            imgDel7.setVisibility(View.VISIBLE);
            imgRl8.setVisibility(View.VISIBLE);
            img7.setImageBitmap(Tool.decodeSampledBitmapFromResource(path.get(6), 100, 100));
        }
        if (path.size() >= 8)
        {
            imgDel8.setVisibility(View.VISIBLE);
            img8.setImageBitmap(Tool.decodeSampledBitmapFromResource(path.get(7), 100, 100));
        }
    }

    /**
     * Send path for type 36. It needs non-empty trimmed text, then posts topno, the text, the
     * user's invitation code, code, id and the pictures through inserhealthreply.
     */
    private void save()
    {

        String ri = textET.getText().toString().trim();
        if (ri == null || ri.equals(""))
        {
            showToast("请输入内容");
        }
        else
        {
            loadingDialog.show();
            // When no user is logged in, an empty string is sent in place of the invitation code.
            // The other save methods do the same.
            new DataRequestSynchronization(new Handler(), this).inserhealthreply(topno, ri,
                    application.getLoginUserInfo() != null ? application.getLoginUserInfo().getC_invitation_code() : "", code, id, path, new DataRequestSynchronization.RequestDataCallBack()
                    {

                        // The exception argument is not read. The outcome depends only on base's
                        // code compared with DataRequestSynchronization.SUCCESS, and the screen
                        // closes in both cases.
                        @Override
                        public void completeback(Base base, Exception e)
                        {
                            loadingDialog.dismiss();
                            Intent intent = new Intent();
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            if (base.getCode().equals(DataRequestSynchronization.SUCCESS))
                            {
                                intent.putExtra("code", "yes");
                            }
                            else
                            {
                                intent.putExtra("code", "no");
                            }
                            // The caller tells success from failure by the "code" extra, "yes" or
                            // "no", not by the result code, which is 1111 either way.
                            setResult(go_xuanzhehuodongActivity, intent);
                            showToast(base.getMessage());
                            finishAnim();
                        }
                    });
        }
    }

    /**
     * Send path for types 37 and 38. On top of the text check, it asks for a topic when the topic
     * row is shown and none is chosen, and for at least one picture when c_con_type is "1". Checks
     * run in that order, and only the first failure is reported.
     */
    private void save1()
    {
        String ri = textET.getText().toString().trim();
        if (ri == null || ri.equals(""))
        {
            showToast("请输入内容");
        }
        else
        {
            if (xuanzehuodong.getVisibility() == View.VISIBLE && huodongtyple.getText().toString().equals(""))
            {
                showToast("请选择话题");
            }
            else if (c_con_type.equals("1") && path.size() < 1)
            {
                showToast("请添加图片");
            }
            else
            {
                loadingDialog.show();
                // Unlike save, this call also sends c_con_type and passes code through
                // StringUtil.nonEmpty.
                new DataRequestSynchronization(new Handler(), this).inserconsationask(topno, ri,
                        application.getLoginUserInfo() != null ? application.getLoginUserInfo().getC_invitation_code() : "", c_con_type, id, StringUtil.nonEmpty(code), path, new DataRequestSynchronization.RequestDataCallBack()
                        {

                            @Override
                            public void completeback(Base base, Exception e)
                            {
                                loadingDialog.dismiss();
                                Intent intent = new Intent();
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                if (base.getCode().equals(DataRequestSynchronization.SUCCESS))
                                {
                                    intent.putExtra("code", "yes");
                                }
                                else
                                {
                                    intent.putExtra("code", "no");
                                }
                                setResult(go_xuanzhehuodongActivity, intent);
                                showToast(base.getMessage());
                                finishAnim();
                            }
                        });
            }
        }
    }

    /**
     * 发表 帖子
     */
    private void save2()
    {

        String ri = textET.getText().toString().trim();
        // The app number is the invitation code, or an empty string, followed by the current time
        // as yyyyMMddHHmmss, so "AB12" becomes AB12 plus fourteen digits. It is built before the
        // text check, even when the send is then refused.
        String appno = (application.getLoginUserInfo() != null ? application.getLoginUserInfo().getC_invitation_code() : "") + Tool.getMilliToDate5(System.currentTimeMillis() + "", "yyyyMMddHHmmss");
        if (ri == null || ri.equals(""))
        {
            showToast("请输入内容");
        }
        else
        {
            loadingDialog.show();
            // Sends the fixed values "0" and "" for two arguments, along with topno, the text,
            // code, id, the app number and the pictures.
            new DataRequestSynchronization(new Handler(), this).inserconversationreply
                    (topno, "0", ri,
                            application.getLoginUserInfo() != null ? application.getLoginUserInfo().getC_invitation_code() : "", StringUtil.nonEmpty(code), "", StringUtil.nonEmpty(id), appno, path, new DataRequestSynchronization.RequestDataCallBack()
                            {

                                @Override
                                public void completeback(Base base, Exception e)
                                {
                                    loadingDialog.dismiss();
                                    Intent intent = new Intent();
                                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    if (base.getCode().equals(DataRequestSynchronization.SUCCESS))
                                    {
                                        intent.putExtra("code", "yes");
                                    }
                                    else
                                    {
                                        intent.putExtra("code", "no");
                                    }
                                    setResult(go_xuanzhehuodongActivity, intent);
                                    showToast(base.getMessage());
                                    finishAnim();
                                }
                            });
        }
    }

    /**
     * Send path for type 13. It passes stycomtype itself as the first argument and sends id in two
     * argument positions around topno.
     */
    private void save3()
    {

        String ri = textET.getText().toString().trim();
        if (ri == null || ri.equals(""))
        {
            showToast("请输入内容");
        }
        else
        {
            loadingDialog.show();
            new DataRequestSynchronization(new Handler(), this).inserreply(stycomtype, id, topno, id, application.getLoginUserInfo() != null ? application.getLoginUserInfo().getC_invitation_code() : "", ri, path, new DataRequestSynchronization.RequestDataCallBack()
            {

                @Override
                public void completeback(Base base, Exception e)
                {
                    loadingDialog.dismiss();
                    Intent intent = new Intent();
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    if (base.getCode().equals(DataRequestSynchronization.SUCCESS))
                    {
                        intent.putExtra("code", "yes");
                    }
                    else
                    {
                        intent.putExtra("code", "no");
                    }
                    setResult(go_xuanzhehuodongActivity, intent);
                    showToast(base.getMessage());
                    finishAnim();
                }
            });
        }
    }

    /**
     * 咨询
     */
    private void save4()
    {

        String ri = textET.getText().toString().trim();
        if (ri == null || ri.equals(""))
        {
            showToast("请输入内容");
        }
        else
        {
            loadingDialog.show();
            // Send path for type 3 (consultation). It uses the same arguments as save, in the same
            // order, but calls inserneask.
            new DataRequestSynchronization(new Handler(), this).inserneask(topno, ri,
                    application.getLoginUserInfo() != null ? application.getLoginUserInfo().getC_invitation_code() : "", code, id, path, new DataRequestSynchronization.RequestDataCallBack()
                    {

                        @Override
                        public void completeback(Base base, Exception e)
                        {
                            loadingDialog.dismiss();
                            Intent intent = new Intent();
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            if (base.getCode().equals(DataRequestSynchronization.SUCCESS))
                            {
                                intent.putExtra("code", "yes");
                            }
                            else
                            {
                                intent.putExtra("code", "no");
                            }
                            setResult(go_xuanzhehuodongActivity, intent);
                            showToast(base.getMessage());
                            finishAnim();
                        }
                    });
        }
    }

    private void getData()
    {

    }

    /**
     * Callback for selectTypePopwin, the list popup built in handler. It closes the popup, and the
     * switch on selcetType has no action for any value.
     */
    @Override
    public void onCommonPopWindowItemClick(int location)
    {
        selectTypePopwin.close();
        switch (selcetType)
        {
            case 1:
                break;

        }
    }

    /**
     * Closes selectTypePopwin when it is dismissed. This popup object exists only once handler has
     * built it.
     */
    @Override
    public void onDismiss()
    {
        selectTypePopwin.close();
    }

    /**
     * Result hook for requests that report through the base class. Only API id 100012 is handled:
     * it closes the loading dialog, and on a "success" code it shows a toast and finishes,
     * otherwise it shows the server message and stays open.
     */
    @Override
    public void onCompleteData(List<Object> listData, Base base, int whichAPI)
    {
        super.onCompleteData(listData, base, whichAPI);
        switch (whichAPI)
        {
            case 100012:
                closeLoadingDialog();
                if (base.getCode().equals("success"))
                {
                    showToast("发帖成功");
                    finishAnim();
                }
                else
                {
                    showToast(base.getMessage());
                }
                break;
        }
    }

    private List<Object> list = new ArrayList<Object>();
    /**
     * Message 13158 turns list into a selection popup anchored to doctorTV and sets selcetType to
     * 2. An empty list shows the "no experts" toast and builds no popup.
     */
    private Handler handler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            switch (msg.what)
            {
                case 13158:

                    if (list.size() > 0)
                    {
                        selcetType = 2;
                        selectTypePopwin = new CommonPopWindow(ReplyActivity.this, list);
                        selectTypePopwin.setCommonPopWindowCallBack(ReplyActivity.this);
                        selectTypePopwin.showPopWindow(doctorTV);
                    }
                    else
                        showToast("此科室暂无专家");
                    break;
            }
        }
    };

    /**
     * Back closes the screen at once without asking about unsaved text or pictures.
     */
    @Override
    protected void onBackKey()
    {
        finishAnim();
    }

    /**
     * Builds and shows a two-button "save?" dialog. The left button discards and finishes, and the
     * right button calls save, the type 36 send path, whatever the current type is.
     */
    private void initReturnBack()
    {
        DialogStringInfo dialogInfo = new DialogStringInfo()
        {

            @Override
            public void LeftBtnClick(View v)
            {
                dialogVersion.dismiss();
                finishAnim();
            }

            @Override
            public void RightBtnClick(View v, String string)
            {
                dialogVersion.dismiss();
                save();
            }
        };
        dialogInfo.setTitle("是否保存");
        dialogInfo.setContent("请确认是否保存");
        dialogVersion = CustomDialog.TwoBtnStringDialog1(this, dialogInfo, false);
        dialogVersion.show();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
    }
}
