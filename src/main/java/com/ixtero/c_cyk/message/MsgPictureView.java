/*
 * Renders one image bubble in a chat list, for either an EMMessage or a chat-record Map, and opens
 * the full-screen gallery when it is tapped. setMessage stores the item and the whole list and
 * sets imageUrl. The tap handler uses imageUrl to find this picture among all image items in the
 * list, then launches MsgBigImageActivity at that index. A long press opens MsgOperationMenuView,
 * but only for EMMessage items. setMessage must run before any tap, because the handler reads
 * messages and imageUrl.
 */
package com.ixtero.c_cyk.message;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ixtero.c_cyk.QFView.QFImageView.QFDownloadImage;
import com.ixtero.c_cyk.QFView.QFImageView.QFImageView;
import com.ixtero.c_cyk.R;
import com.ixtero.c_cyk.Util.MyLog;
import com.ixtero.c_cyk.Util.StringUtil;
import com.ixtero.c_cyk.YTBApplication;
import com.ixtero.c_cyk.config.Config;
import com.ixtero.c_cyk.net.MCBaseAPI;
import com.hyphenate.chat.EMImageMessageBody;
import com.hyphenate.chat.EMMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MsgPictureView extends LinearLayout {
    private LinearLayout pictureBgLL;//图片背景
    private QFImageView pictureIV;//聊天图片
    private ImageView startIV;
    private Context context;
    private YTBApplication application;
    /**
     * message is the bound item, messages the whole list used to build the gallery, and imageUrl
     * the key that finds this item in it.
     */
    private Object message;
    private List messages;
    private String imageUrl;

    public MsgPictureView(Context c, AttributeSet attrs) {
        super(c, attrs);
        this.context = c;
        // The context must be an Activity whose application is YTBApplication; any other context
        // fails this cast.
        application = (YTBApplication) ((Activity) c).getApplication();
        LayoutInflater inflater = (LayoutInflater) c
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_msg_picture, this);
        startIV = (ImageView) findViewById(R.id.start_iv);
        pictureBgLL = (LinearLayout) findViewById(R.id.img_bg_ll);
        pictureIV = (QFImageView) findViewById(R.id.pic_iv);
        pictureIV.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                showMenu();
                return true;
            }
        });
        pictureIV.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                int num = 0;
                ArrayList<Object> urls = new ArrayList<>();
                // For example, messages [text, image A, text, image B] with B tapped gives urls
                // [A, B] and num 1; if nothing matches, num stays 0 and the gallery opens at the
                // first image.
                for (int i = 0; i < messages.size(); i++) {
                    if (messages.get(i) instanceof EMMessage) {
                        EMMessage message = (EMMessage) messages.get(i);
                        if (message.getType() == EMMessage.Type.IMAGE) {// 过滤掉非图片的消息
                            EMImageMessageBody chatTextBody = (EMImageMessageBody) message.getBody();
                            urls.add(message);
                            // The match uses the thumbnail path, which is the value
                            // setGotyeMessage stored in imageUrl, while the whole message goes
                            // into the list.
                            if (imageUrl.equals(chatTextBody.thumbnailLocalPath())) {
                                num = urls.size() - 1;
                            }
                        }
                    } else if (messages.get(i) instanceof Map) {
                        Map<Object, Object> message = (Map<Object, Object>) messages.get(i);
                        int message_type = 0;
                        // A missing or empty type counts as 0, so only records with type 1 count
                        // as images.
                        if (!StringUtil.checkNull("" + message.get("message_type"))) {
                            message_type = Integer.parseInt("" + message.get("message_type"));
                        }
                        if (message_type == 1) {//图片消息
                            String message_content = "" + message.get("message_content");
                            // Uses the same prefixing as setChatRecordMessage, so the equals check
                            // below can match imageUrl.
                            if (!message_content.toLowerCase().startsWith("http")) {
                                message_content = MCBaseAPI.API_SERVER_ROOT + message_content;
                            }
                            urls.add(message_content);
                            if (imageUrl.equals(message_content)) {
                                num = urls.size() - 1;
                            }
                        }

                    }
                }
                Intent serviceIntent = new Intent(context, MsgBigImageActivity.class);
                serviceIntent.putExtra(MsgBigImageActivity.EXTRA_IMAGE_URLS, urls);
                serviceIntent.putExtra(MsgBigImageActivity.EXTRA_IMAGE_INDEX, num);
                context.startActivity(serviceIntent);
            }
        });
    }

    /**
     * 设置消息内容（首页条目）
     */
    public void setMessage(Object message, List messages) {
        if (message instanceof EMMessage) {
            setGotyeMessage((EMMessage) message, messages);
        } else {
            // Any item that is not an EMMessage is cast and handled as a chat-record Map.
            setChatRecordMessage((Map) message, messages);
        }
    }

    /**
     * 设置消息内容（首页条目）
     */
    public void setGotyeMessage(EMMessage message, List<EMMessage> messages) {
        this.message = message;
        this.messages = messages;
        // Own messages are found by a case-insensitive comparison of the sender with the logged-in
        // user's IM id; they get the other bubble background and a status indicator.
        if (message.getFrom().toLowerCase().equals(application.getLoginUserInfo().getC_imid().toLowerCase())) {//自己信息
            pictureBgLL.setBackgroundResource(R.mipmap.msg_bg_2);
            startIV.setVisibility(View.VISIBLE);
            // CREATE and INPROGRESS animate the loading drawable, FAIL shows the error icon, and
            // any other status hides the indicator.
            switch (message.status()) {
                case CREATE:
                case INPROGRESS:
                    startIV.setVisibility(View.VISIBLE);
                    AnimationDrawable ad = (AnimationDrawable) context.getResources().getDrawable(R.drawable.loading);
                    startIV.setImageDrawable(ad);
                    assert ad != null;
                    ad.start();
                    break;
                case FAIL:
                    startIV.setVisibility(View.VISIBLE);
                    startIV.setImageResource(R.mipmap.icon_error);
                    break;
                default:
                    startIV.setVisibility(View.GONE);
                    break;
            }
        } else {
            pictureBgLL.setBackgroundResource(R.mipmap.msg_bg_1);
            startIV.setVisibility(View.GONE);
        }
        EMImageMessageBody chatTextBody = (EMImageMessageBody) message.getBody();
        // imageUrl keeps the local thumbnail path, which the tap handler matches against.
        imageUrl = chatTextBody.thumbnailLocalPath();
        Bitmap bm = BitmapFactory.decodeFile(imageUrl);
        MyLog.i("imageUrl", "BitmapFactory.decodeFile(imageUrl) = " + imageUrl);
        // Scales the thumbnail toward 50dp by 50dp using the screen density.
        bm = QFDownloadImage.editImageSize(bm, (int) (50 * Config.DENSITY), (int) (50 * Config.DENSITY), 1000);
        pictureIV.setImageBitmap(bm);
    }

    /**
     * 设置消息内容（群聊记录）
     */
    public void setChatRecordMessage(Map message, List<Object> messages) {
        this.message = message;
        this.messages = messages;
        String serder = "" + message.get("serder");
        if (serder.toLowerCase().equals(application.getLoginUserInfo().getC_imid().toLowerCase())) {//自己信息
            pictureBgLL.setBackgroundResource(R.mipmap.msg_bg_2);
        } else {
            pictureBgLL.setBackgroundResource(R.mipmap.msg_bg_1);
        }
        // remarks1 equal to "0" hides the indicator; any other value shows the error icon.
        if (message.get("remarks1").equals("0")) {
            startIV.setVisibility(View.GONE);
        } else {
            startIV.setVisibility(View.VISIBLE);
            startIV.setImageResource(R.mipmap.icon_error);
        }
        imageUrl = "" + message.get("message_content");
        // A relative content path such as "img/a.jpg" becomes API_SERVER_ROOT + "img/a.jpg", and
        // full http or https links stay as they are.
        if (!imageUrl.toLowerCase().startsWith("http")) {
            imageUrl = MCBaseAPI.API_SERVER_ROOT + imageUrl;
        }
        pictureIV.setImageUrl(imageUrl, R.mipmap.defaultimage, (int) (60 * Config.DENSITY), (int) (60 * Config.DENSITY));
        MyLog.i("imageUrl", "imageUrl = " + imageUrl);
    }

    private void showMenu() {
        // Chat records get no menu; only EMMessage items can be copied or deleted.
        if (message != null && message instanceof EMMessage) {
            MsgOperationMenuView option = new MsgOperationMenuView(context, (EMMessage) message);
            // Centres a 30dp-high menu on this view: with height 100 and density 2, the offset is
            // -100 + (100 - 60) / 2 = -80, so the menu's top falls 20px below the view's top.
            int offsetY = -this.getHeight() + (int) (this.getHeight() - ((30f * Config.DENSITY))) / 2;
            option.showAsDropDown(this, 0, offsetY);
        }
    }
}
