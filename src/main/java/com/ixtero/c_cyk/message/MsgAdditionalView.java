/*
 * Renders a chat message that carries an attached card (title, description and thumbnail) and
 * opens a destination screen when the card is tapped. setMessage sends either a live chat SDK
 * message or a stored chat-record map to a parser. Each parser Base64-decodes a JSON payload,
 * builds an AdditionalEntity and passes it to setAdditionalEntity. That method styles the bubble
 * by comparing the sender with the logged-in user and fills the views. It also copies the user's
 * invitation code into fields that the click handler later puts into request URLs. Taps do nothing
 * until a message has produced a non-null entity, and long press opens an operation menu only for
 * live messages.
 */
package com.ixtero.c_cyk.message;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.ixtero.c_cyk.Activity.HospitalParticularsActivity;
import com.ixtero.c_cyk.Activity.WebDetailActivity;
import com.ixtero.c_cyk.Activity.WebListActivity;
import com.ixtero.c_cyk.QFView.QFImageView.QFImageView;
import com.ixtero.c_cyk.R;
import com.ixtero.c_cyk.Util.AESUtil;
import com.ixtero.c_cyk.Util.StringUtil;
import com.ixtero.c_cyk.YTBApplication;
import com.ixtero.c_cyk.config.Config;
import com.ixtero.c_cyk.model.WebConfigure;
import com.ixtero.c_cyk.net.MCBaseAPI;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;

import java.util.HashMap;
import java.util.Map;

/**
 * 带附加内容的消息视图
 */
public class MsgAdditionalView extends LinearLayout {

    /**
     * Child views found by id in the two-argument constructor after the layout is inflated into
     * this view.
     */
    private LinearLayout itemMsgLL;
    private TextView titleTextView, introduceTextView;
    private QFImageView iconImageView;

    /**
     * Holds either the live SDK message or the record map; setAdditionalEntity and showMenu choose
     * their behavior by its runtime type.
     */
    private Object message;
    /**
     * Both stay empty until setAdditionalEntity finds a logged-in user with an IM id, so URLs
     * built on an earlier tap carry an empty invitation code.
     */
    private String userNo="",c_invitation_code = "";

    private Context context;
    private YTBApplication application;

    /**
     * Only passes context and attrs to the superclass; defStyle is not used, nothing is inflated
     * here, and the view fields stay null on this path.
     */
    public MsgAdditionalView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs);
    }

    /**
     * Inflates view_msg_additional with this view as parent, so its children become this layout's
     * children and findViewById below can reach them.
     */
    public MsgAdditionalView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        //加载该视图
        inflater.inflate(R.layout.view_msg_additional, this);
        this.context = context;
        // The context must be an Activity whose application is a YTBApplication, otherwise these
        // casts throw ClassCastException while the view is being built.
        application=(YTBApplication)((Activity)context).getApplication();
        //加载页面的控件
        itemMsgLL= (LinearLayout) findViewById(R.id.item_msg_ll);
        titleTextView = (TextView)findViewById(R.id.title_text);
        introduceTextView = (TextView)findViewById(R.id.introduce_text);
        iconImageView = (QFImageView)findViewById(R.id.icon_img);

        //添加了对于消息的长按监听
        itemMsgLL.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                showMenu();
                return true;
            }
        });

        // Dispatches on the entity's type string. Entities built by the parsers always have a
        // non-null type because ""+value turns a missing key into the text "null", which falls
        // through to the final else branch.
        itemMsgLL.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // A null entity means no message was set or parsing failed, so the tap is ignored.
                if(additionalEntity!=null){
                    if(additionalEntity.getType().equals("999")){
                        Intent intent = new Intent(context, ChatActivity.class);
                        // The conversation id is the number prefixed with "app"; for example, no
                        // "123" gives "app123".
                        intent.putExtra("conversationId","app"+additionalEntity.getNo());
                        context.startActivity(intent);
                    }else if(additionalEntity.getType().equals("998")){
                        //此为跳转到详情页
                        Intent intent = new Intent();
                        intent.setClass(context, HospitalParticularsActivity.class);
                        intent.putExtra("name",""+additionalEntity.getNo());
                        context.startActivity(intent);
                    } else if(additionalEntity.getType().equals("1")){
                        // ""+ on each getter stores the text "null" instead of a null reference
                        // when a field is missing.
                        WebConfigure webConfigure =new WebConfigure();
                        webConfigure.setType(""+additionalEntity.getType());
                        webConfigure.setNo(""+additionalEntity.getNo());
                        webConfigure.setTitle(""+additionalEntity.getTitle());
                        webConfigure.setDescribe(""+additionalEntity.getDescribe());
                        webConfigure.setImageUrl(""+additionalEntity.getImageUrl());
                        if(additionalEntity.getInfo()!=null){
                            // Copies info into a new HashMap so the WebConfigure does not share
                            // the entity's map.
                            webConfigure.setInfo(new HashMap<String, String>(additionalEntity.getInfo()));
                            // A URL is set only when Remarks5 equals "1", and Remarks6 supplies
                            // it; otherwise the URL keeps the WebConfigure default, which is what
                            // the log line prints.
                            if(additionalEntity.getInfo().get("Remarks5")!=null&&additionalEntity.getInfo().get("Remarks5").equals("1")){
                                webConfigure.setUrl(""+additionalEntity.getInfo().get("Remarks6"));
                            }
                        }
                        Log.i("msgAdditional","url:"+webConfigure.getUrl());
                        Intent intent = new Intent(context, WebDetailActivity.class);
                        intent.putExtra("webConfigure",webConfigure);
                        context.startActivity(intent);
                    } else if(additionalEntity.getType().equals("3")){
                        // Same as type "1" but copies neither info nor a URL.
                        WebConfigure webConfigure =new WebConfigure();
                        webConfigure.setType(additionalEntity.getType());
                        webConfigure.setNo(""+additionalEntity.getNo());
                        webConfigure.setTitle(""+additionalEntity.getTitle());
                        webConfigure.setDescribe(""+additionalEntity.getDescribe());
                        webConfigure.setImageUrl(""+additionalEntity.getImageUrl());
                        Intent intent = new Intent(context, WebDetailActivity.class);
                        intent.putExtra("webConfigure",webConfigure);
                        context.startActivity(intent);
                    } else if(additionalEntity.getType().equals("32")){
                        // Types 32, 33 and 34 put the number, h_account and invitation code in a
                        // map, encrypt it with StringUtil.getAesString under AESUtil.sKey, and
                        // append the result as the text query parameter of an endpoint under
                        // API_SERVER_ROOT.
                        HashMap<String,String> patam=new HashMap<String,String>();
                        patam.put("b_no",additionalEntity.getNo());
                        // If info is null or has no h_account, ""+null puts the literal "null" in
                        // the parameter.
                        patam.put("hospitcont",""+(additionalEntity.getInfo()!=null?additionalEntity.getInfo().get("h_account"):null));
                        // This value is filled in by setAdditionalEntity, not read from the
                        // application at tap time.
                        patam.put("invitationcode",c_invitation_code);
                        String url= MCBaseAPI.API_SERVER_ROOT+"/DetailsAPP/GetCasePreviewFromview?text="
                                + StringUtil.getAesString(patam, AESUtil.sKey);

                        // These setters take the getter values without ""+, so a null field
                        // reaches WebConfigure as null on this path.
                        WebConfigure webConfigure =new WebConfigure();
                        webConfigure.setType(additionalEntity.getType());
                        webConfigure.setNo(additionalEntity.getNo());
                        webConfigure.setTitle(additionalEntity.getTitle());
                        webConfigure.setDescribe(additionalEntity.getDescribe());
                        webConfigure.setImageUrl(additionalEntity.getImageUrl());
                        webConfigure.setUrl(url);
                        Intent intent = new Intent(context, WebDetailActivity.class);
                        intent.putExtra("webConfigure",webConfigure);
                        context.startActivity(intent);
                    } else if(additionalEntity.getType().equals("33")){
                        HashMap<String,String> patam=new HashMap<String,String>();
                        // Type 33 sends the number under the key id, where 32 and 34 use b_no.
                        patam.put("id",additionalEntity.getNo());
                        patam.put("hospitcont",""+(additionalEntity.getInfo()!=null?additionalEntity.getInfo().get("h_account"):null));
                        patam.put("invitationcode",c_invitation_code);
                        String url= MCBaseAPI.API_SERVER_ROOT+"/DetailsAPP/GetServiceView?text="
                                + StringUtil.getAesString(patam, AESUtil.sKey);

                        WebConfigure webConfigure =new WebConfigure();
                        webConfigure.setType(additionalEntity.getType());
                        webConfigure.setNo(additionalEntity.getNo());
                        webConfigure.setTitle(additionalEntity.getTitle());
                        webConfigure.setDescribe(additionalEntity.getDescribe());
                        webConfigure.setImageUrl(additionalEntity.getImageUrl());
                        webConfigure.setUrl(url);
                        Intent intent = new Intent(context, WebDetailActivity.class);
                        intent.putExtra("webConfigure",webConfigure);
                        context.startActivity(intent);
                    } else if(additionalEntity.getType().equals("34")){
                        HashMap<String,String> patam=new HashMap<String,String>();
                        patam.put("b_no",additionalEntity.getNo());
                        patam.put("hospitcont",""+(additionalEntity.getInfo()!=null?additionalEntity.getInfo().get("h_account"):null));
                        patam.put("invitationcode",c_invitation_code);
                        String url= MCBaseAPI.API_SERVER_ROOT+"/DetailsAPP/GetActPreviewview?text="
                                + StringUtil.getAesString(patam, AESUtil.sKey);

                        WebConfigure webConfigure =new WebConfigure();
                        webConfigure.setType(additionalEntity.getType());
                        webConfigure.setNo(additionalEntity.getNo());
                        webConfigure.setTitle(additionalEntity.getTitle());
                        webConfigure.setDescribe(additionalEntity.getDescribe());
                        webConfigure.setImageUrl(additionalEntity.getImageUrl());
                        webConfigure.setUrl(url);
                        Intent intent = new Intent(context, WebDetailActivity.class);
                        intent.putExtra("webConfigure",webConfigure);
                        context.startActivity(intent);
                    }else if(additionalEntity.getType().equals("37")){
                        // Type 37 opens the list screen only when info is present; without info
                        // the tap does nothing.
                        if(additionalEntity.getInfo()!=null){
                            Map map=additionalEntity.getInfo();
                            // Starts from a copy of the info map, then overwrites c_no and adds
                            // invitationcode, so the original entity map is left unchanged.
                            HashMap info=new HashMap(map);
                            info.put("c_no",StringUtil.nonEmpty(""+map.get("c_no")));
                            // Unlike the other branches, this reads the invitation code from the
                            // application at tap time and falls back to an empty string when no
                            // user is logged in.
                            info.put("invitationcode",application.getLoginUserInfo()!=null?application.getLoginUserInfo().getC_invitation_code():"");
                            WebConfigure webConfigure=new WebConfigure();
                            webConfigure.setType("37");
                            webConfigure.setNo(StringUtil.nonEmpty(""+map.get("c_no")));
                            webConfigure.setCid(StringUtil.nonEmpty(""+map.get("c_id")));
                            webConfigure.setInfo(info);
                            Intent intent = new Intent(context, WebListActivity.class);
                            intent.putExtra("webConfigure",webConfigure);
                            // The counters and category go to the list screen as separate string
                            // extras taken from info, each passed through ""+ and
                            // StringUtil.nonEmpty.
                            intent.putExtra("jiankangtylpe",StringUtil.nonEmpty(""+map.get("c_type")));
                            intent.putExtra("liuliangnum",StringUtil.nonEmpty(""+map.get("c_browse_num")));
                            intent.putExtra("huifunum",StringUtil.nonEmpty(""+map.get("c_reply_num")));
                            intent.putExtra("youyongnum",StringUtil.nonEmpty(""+map.get("c_useful_num")));
                            intent.putExtra("name","话题");
                            context.startActivity(intent);
                        }
                    }else if(additionalEntity.getType().equals("43")){
                        // Types 43 and 44 encrypt only the number and the invitation code, which
                        // is sent under the key userno.
                        HashMap<String,String> patam=new HashMap<String,String>();
                        patam.put("no",additionalEntity.getNo());
                        patam.put("userno",c_invitation_code);
                        String url= MCBaseAPI.API_SERVER_ROOT+"/DetailsAPP/GetTeachingArticlesDetailsnew?text="
                                + StringUtil.getAesString(patam, AESUtil.sKey);
                        WebConfigure webConfigure =new WebConfigure();
                        webConfigure.setType(additionalEntity.getType());
                        webConfigure.setNo(additionalEntity.getNo());
                        webConfigure.setTitle(additionalEntity.getTitle());
                        webConfigure.setDescribe(additionalEntity.getDescribe());
                        webConfigure.setImageUrl(additionalEntity.getImageUrl());
                        webConfigure.setUrl(url);
                        Intent intent = new Intent(context, WebDetailActivity.class);
                        intent.putExtra("webConfigure",webConfigure);
                        context.startActivity(intent);
                    }else if(additionalEntity.getType().equals("44")){
                        HashMap<String,String> patam=new HashMap<String,String>();
                        patam.put("no",additionalEntity.getNo());
                        patam.put("userno",c_invitation_code);
                        String url= MCBaseAPI.API_SERVER_ROOT+"/DetailsAPP/GetGraphicMessageDetailsnew?text="
                                + StringUtil.getAesString(patam, AESUtil.sKey);
                        WebConfigure webConfigure =new WebConfigure();
                        webConfigure.setType(additionalEntity.getType());
                        webConfigure.setNo(additionalEntity.getNo());
                        webConfigure.setTitle(additionalEntity.getTitle());
                        webConfigure.setDescribe(additionalEntity.getDescribe());
                        webConfigure.setImageUrl(additionalEntity.getImageUrl());
                        webConfigure.setUrl(url);
                        Intent intent = new Intent(context, WebDetailActivity.class);
                        intent.putExtra("webConfigure",webConfigure);
                        context.startActivity(intent);
                    }else if(additionalEntity.getType().equals("45")){
                        HashMap<String,String> patam=new HashMap<String,String>();
                        patam.put("no",additionalEntity.getNo());
                        patam.put("userno",c_invitation_code);
                        // Type 45 sends the number and invitation code as plain query parameters
                        // instead of an encrypted text value; for example, no "7" gives a URL
                        // ending in ?c_no=7&invitationcode= followed by the code.
                        String url= MCBaseAPI.API_SERVER_ROOT+"/DetailsAPP/GetSendPethealThyRview?c_no="+additionalEntity.getNo()+"&invitationcode="+application.getLoginUserInfo().getC_invitation_code();
                        WebConfigure webConfigure =new WebConfigure();
                        webConfigure.setType(additionalEntity.getType());
                        webConfigure.setNo(additionalEntity.getNo());
                        webConfigure.setTitle(additionalEntity.getTitle());
                        webConfigure.setDescribe(additionalEntity.getDescribe());
                        webConfigure.setImageUrl(additionalEntity.getImageUrl());
                        webConfigure.setUrl(url);
                        Intent intent = new Intent(context, WebDetailActivity.class);
                        intent.putExtra("webConfigure",webConfigure);
                        context.startActivity(intent);
                    }else if(additionalEntity.getType().equals("9")
                            ||additionalEntity.getType().equals("24")
                            ||additionalEntity.getType().equals("27")
                            ||additionalEntity.getType().equals("28")){
                        //这些类型点击时不处理
                    }else{
                        // Any other type, including the text "null" from a missing type, opens the
                        // detail screen with the card fields and a copy of info, without setting a
                        // URL.
                        WebConfigure webConfigure =new WebConfigure();
                        webConfigure.setType(additionalEntity.getType());
                        webConfigure.setNo(additionalEntity.getNo());
                        webConfigure.setTitle(additionalEntity.getTitle());
                        webConfigure.setDescribe(additionalEntity.getDescribe());
                        webConfigure.setImageUrl(additionalEntity.getImageUrl());
                        if(additionalEntity.getInfo()!=null){
                            webConfigure.setInfo(new HashMap<String, String>(additionalEntity.getInfo()));
                        }
                        Intent intent = new Intent(context, WebDetailActivity.class);
                        intent.putExtra("webConfigure",webConfigure);
                        context.startActivity(intent);
                    }
                }
            }
        });
    }

    /**
     * Anything that is not an SDK message is cast to Map, so another type throws
     * ClassCastException here, before any parsing or try block.
     */
    public void setMessage(Object message) {
        //判断消息类型
        if(message instanceof EMMessage){
            setGotyeMessage((EMMessage)message);
        }else{
            setChatRecordMessage((Map) message);
        }
    }

    /**
     * 设置聊天消息体
     * @param gotyeMessage 聊天消息体
     */
    public void setGotyeMessage(EMMessage gotyeMessage){
        // The message is stored before parsing so setAdditionalEntity can still read the sender
        // when parsing fails.
        message=gotyeMessage;
        try {
            // A body that is not a text body throws ClassCastException, which the catch turns into
            // a cleared card.
            EMTextMessageBody textBody = (EMTextMessageBody) gotyeMessage.getBody();
            // The extraStr extension value is Base64-decoded and parsed as JSON; any exception
            // from the cast, decode or parse ends in the catch block.
            byte[] bytes = Base64.decode(""+gotyeMessage.ext().get("extraStr"), Base64.DEFAULT);
            String jieshi= new String(bytes);
            Map map=JSON.parseObject(jieshi);
            Log.i("3","map = "+map);
            // When parsing yields null, setAdditionalEntity is not called, so the views keep
            // whatever the previous message put there.
            if(map!=null){
                AdditionalEntity addit=new AdditionalEntity();
                addit.setType(""+map.get("type"));
                addit.setNo(""+map.get("no"));
                // The title comes from the message's text body, while the other fields come from
                // the decoded payload.
                addit.setTitle(""+textBody.getMessage());
                addit.setDescribe(""+map.get("describe"));
                addit.setImageUrl(""+map.get("smallimg"));
                // A non-map info value throws ClassCastException, which also ends in the catch and
                // clears the card.
                addit.setInfo((Map)map.get("info"));
                setAdditionalEntity(addit);
            }
        }catch (Exception e){
            // Clearing still restyles the bubble for the sender, because setAdditionalEntity reads
            // message, which was set above.
            setAdditionalEntity(null);
        }


    }
    //设置聊天记录中的附加信息
    public void setChatRecordMessage(Map message) {
        // Record maps carry the encoded payload under additional_message and the title text under
        // message_content.
        this.message = message;
        try{
            byte[] bytes = Base64.decode(""+message.get("additional_message"), Base64.DEFAULT);
            String jieshi= new String(bytes);
            Map map=JSON.parseObject(jieshi);
            Log.i("3","map = "+map);
            if(map!=null){
                AdditionalEntity addit=new AdditionalEntity();
                addit.setType(""+map.get("type"));
                addit.setNo(""+map.get("no"));
                addit.setTitle(""+message.get("message_content"));
                addit.setDescribe(""+map.get("describe"));
                addit.setImageUrl(""+map.get("smallimg"));
                // Unlike the live path, info is set only when the key is present.
                if(map.get("info")!=null){
                    addit.setInfo((Map)map.get("info"));
                }
                setAdditionalEntity(addit);
            }
        }catch (Exception e){
            setAdditionalEntity(null);
        }

    }

    private AdditionalEntity additionalEntity;

    public void setAdditionalEntity(AdditionalEntity additionalEntity) {
        this.additionalEntity = additionalEntity;
        // The two defaults differ, so when neither the sender nor the user id can be read, the
        // comparison below fails and the bubble is styled as incoming.
        String from="1";
        String userimid="2";

        //判断消息发送者信息
        if(message instanceof Map){
            // Reads the sender from the key serder as it stands; a missing key gives the text
            // "null". Both sides are lowercased, so the comparison ignores case.
            from=(""+((Map) message).get("serder")).toLowerCase();
        }else if(message instanceof EMMessage){
            EMMessage gotyeMessage=(EMMessage)message;
            if(gotyeMessage.getFrom()!=null){
                from=gotyeMessage.getFrom().toLowerCase();
            }
        }

        //是否提供了用户信息
        if(application!=null&&application.getLoginUserInfo()!=null&&application.getLoginUserInfo().getC_imid()!=null){
            userimid=application.getLoginUserInfo().getC_imid().toLowerCase();
            userNo=application.getLoginUserInfo().getC_invitation_code();
            c_invitation_code=application.getLoginUserInfo().getC_invitation_code();
        }

        //判断视窗的展示形式
        if(from.equals(userimid)){
            itemMsgLL.setBackgroundResource(R.mipmap.msg_bg_2);
            titleTextView.setTextColor(getResources().getColor(R.color.white));
            introduceTextView.setTextColor(getResources().getColor(R.color.back_color_noclick));
        }else{
            itemMsgLL.setBackgroundResource(R.mipmap.msg_bg_1);
            titleTextView.setTextColor(getResources().getColor(R.color.black));
            introduceTextView.setTextColor(getResources().getColor(R.color.text));
        }
        //放置的信息
        if(this.additionalEntity!=null){
            Log.i("AdditionalEntity","describe1"+this.additionalEntity.getDescribe()+"<");
            Log.i("AdditionalEntity","describe2"+additionalEntity.getDescribe()+"<");
            titleTextView.setText(this.additionalEntity.getTitle());
            introduceTextView.setText(this.additionalEntity.getDescribe());
            // A missing smallimg arrives as the text "null", which does not start with "http", so
            // the launcher icon is shown. The 50 dp size is scaled by Config.DENSITY; for example,
            // 3.0 gives 150 by 150 pixels.
            if(this.additionalEntity.getImageUrl().startsWith("http")){
                iconImageView.setImageUrl(this.additionalEntity.getImageUrl(), (int)(50 * Config.DENSITY),(int) (50 * Config.DENSITY));
            }else{
                iconImageView.setImageResource(R.mipmap.ic_launcher_small);
            }
        }else{
            // Clears the text and removes both the background and the image, so a recycled view
            // shows no leftover content.
            titleTextView.setText("");
            introduceTextView.setText("");
            iconImageView.setBackgroundResource(0);
            iconImageView.setImageResource(0);
        }
    }

    private Dialog dialogVersion;
    private int position;


    /**
     * 显示长按菜单
     */
    private void showMenu() {
        // Record maps get no menu, but the long press is still consumed by the listener.
        if(message!=null&&message instanceof EMMessage){
            MsgOperationMenuView operationMenuView = new MsgOperationMenuView(context,(EMMessage)message);
            int i = getHeight();
            // Offsets the drop-down upward from the view's bottom edge. For example, a height of
            // 200 at density 3 gives -200 + (200 - 90) / 2 = -145, so the menu's top sits 55 px
            // below the view's top.
            int y = -i  + (int) (this.getHeight() - 30 * Config.DENSITY) / 2;
            operationMenuView.showAsDropDown(this, 0, y);
        }

    }
}
