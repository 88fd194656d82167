/*
 * Renders one hospital post as a list row: the constructor inflates hospital_post_new, looks up
 * its child views and sizes six QFImageView thumbnails to one square size, and setHospitalInfo
 * then binds a HospitalPost to them. Binding builds a packed list of photo URLs, shows as many
 * thumbnails as there are URLs, formats the author status and three counters, and installs two
 * click handlers that capture the post and application passed in. The thumbnail list filled in the
 * constructor links the two steps, and its order of adds decides which photo lands in which slot.
 */
package com.ixtero.c_cyk.views;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixtero.c_cyk.Activity.HospitalParticularsActivity;
import com.ixtero.c_cyk.Activity.WebDetailActivity;
import com.ixtero.c_cyk.QFView.QFImageView.QFImageView;
import com.ixtero.c_cyk.R;
import com.ixtero.c_cyk.Util.StringUtil;
import com.ixtero.c_cyk.Util.Tool;
import com.ixtero.c_cyk.YTBApplication;
import com.ixtero.c_cyk.config.Config;
import com.ixtero.c_cyk.model.Base;
import com.ixtero.c_cyk.model.HospitalPost;
import com.ixtero.c_cyk.model.WebConfigure;
import com.ixtero.c_cyk.net.MCBaseAPI;
import com.ixtero.c_cyk.net.api.DataRequestSynchronization;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

//医院说
public class HospitaSpeaKView extends LinearLayout {
    /**
     * Six thumbnail slots; the constructor also places them, in this order, into list, which
     * setHospitalInfo walks by index.
     */
    public   QFImageView tu1 ;
    public   QFImageView tu2;
    public   QFImageView tu3;
    public  QFImageView tu4;
    public QFImageView tu5;
    public  QFImageView tu6 ;
    public ImageView imageView;
    public TextView   yiyuanname;
    public TextView  title;
    public RelativeLayout hot;
    public TextView  name;
    public ImageView linearLayout4_img;
    public TextView time;
    public TextView  neirong;
    public TextView pinglunshu;
    public TextView   dianzhan;
    public TextView  liulanliang;
    public TextView  textView5;
    public TextView   twoname;
    public LinearLayout fengexian,aichong_hospital;
    public LinearLayout yiyuuantiezi_layout;
    public LinearLayout yiyuantiezitoybu;
    public LinearLayout tiezhineirong;
    public LinearLayout tupianlayout;
    public LinearLayout diyilayoutzhaopian;

 /**
  * Collects full URLs from the Bimg_remarks11 to 16 fields; it is cleared at the start of every
  * setHospitalInfo call, so a rebound row never keeps URLs from an earlier post.
  */
 final ArrayList<String> bigImgUrlList=new ArrayList<String>();
    public TextView  guanzhushu ;
    /**
     * Status labels indexed by the number in B_remarks4, so that number must be 0 to 7; index 2 is
     * used when the field is empty.
     */
    public  static String[] statusData={"学生","医药从业人员","医生","宠医助理","医生","宠医助理","院长","院长"};
    private HospitalPost hospitalInfo;
private Context context;
/**
 * The six thumbnails in slot order, held as Object, so each one is cast back to QFImageView when
 * read.
 */
private List<Object> list=new ArrayList<>();


    public HospitaSpeaKView(Context context) {
        super(context);
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.hospital_post_new, this);

        imageView = (ImageView)findViewById(R.id.item_pcs_img);
         yiyuanname = (TextView) findViewById(R.id.item_pcs_name);
          title = (TextView)findViewById(R.id.biaoti_text);
       hot = (RelativeLayout)findViewById(R.id.hot);
        name = (TextView)findViewById(R.id.item_pcs_neilong);
         tu1 = (QFImageView)findViewById(R.id.tupian1);
         tu2 = (QFImageView)findViewById(R.id.tupian2);
         tu3 = (QFImageView)findViewById(R.id.tupian3);
         tu4 = (QFImageView)findViewById(R.id.tupian4);
         tu5 = (QFImageView)findViewById(R.id.tupian5);
         tu6 = (QFImageView)findViewById(R.id.tupian6);
        linearLayout4_img = (ImageView) findViewById(R.id.linearLayout4_img);
         time = (TextView)findViewById(R.id.item_pcs_time);
         neirong = (TextView)findViewById(R.id.neirong_text);
         pinglunshu = (TextView)findViewById(R.id.pinglunshu);
         dianzhan = (TextView)findViewById(R.id.dianzhan);
        liulanliang = (TextView)findViewById(R.id.liulanliang);
        textView5 = (TextView)findViewById(R.id.textView5);
        twoname  = (TextView)findViewById(R.id.twoname);
        yiyuuantiezi_layout = (LinearLayout)findViewById(R.id.yiyuuantiezi_layout);
        yiyuantiezitoybu = (LinearLayout)findViewById(R.id.yiyuantiezitoybu);
        tiezhineirong = (LinearLayout)findViewById(R.id.tiezhineirong);
        tupianlayout = (LinearLayout)findViewById(R.id.tupianlayout);
        diyilayoutzhaopian=(LinearLayout)findViewById(R.id.diyilayoutzhaopian);
        // Each thumbnail is a square of (SCREEN_WIDTH - 200) / 3 pixels with integer division; on
        // a 1080-pixel screen that is 880 / 3 = 293 pixels per side. The same size is passed to
        // setImageUrl when binding.
        ViewGroup.LayoutParams lp=tu1.getLayoutParams();
        lp.width=(Config.SCREEN_WIDTH-200)/3;
        lp.height=(Config.SCREEN_WIDTH-200)/3;
        tu1.setLayoutParams(lp);
        ViewGroup.LayoutParams lp2=tu2.getLayoutParams();
        lp2.width=(Config.SCREEN_WIDTH-200)/3;
        lp2.height=(Config.SCREEN_WIDTH-200)/3;
        tu2.setLayoutParams(lp2);
        ViewGroup.LayoutParams lp3=tu3.getLayoutParams();
        lp3.width=(Config.SCREEN_WIDTH-200)/3;
        lp3.height=(Config.SCREEN_WIDTH-200)/3;
        tu3.setLayoutParams(lp3);
        ViewGroup.LayoutParams lp4=tu4.getLayoutParams();
        lp4.width=(Config.SCREEN_WIDTH-200)/3;
        lp4.height=(Config.SCREEN_WIDTH-200)/3;
        tu4.setLayoutParams(lp4);
        ViewGroup.LayoutParams lp5=tu5.getLayoutParams();
        lp5.width=(Config.SCREEN_WIDTH-200)/3;
        lp5.height=(Config.SCREEN_WIDTH-200)/3;
        tu5.setLayoutParams(lp5);
        ViewGroup.LayoutParams lp6=tu6.getLayoutParams();
        lp6.width=(Config.SCREEN_WIDTH-200)/3;
        lp6.height=(Config.SCREEN_WIDTH-200)/3;
        tu6.setLayoutParams(lp6);
        // Adding in tu1 to tu6 order makes index i in setHospitalInfo's loop match photo i.
        list.add(tu1);
        list.add(tu2);
        list.add(tu3);
        list.add(tu4);
        list.add(tu5);
        list.add(tu6);
    }

    /**
     * Binds one post; type decides whether tapping the header fetches the hospital's company ID
     * and opens its details. Each call rewrites all texts, visibilities and both listeners, so the
     * same view can be rebound to another post.
     */
    public void setHospitalInfo(final HospitalPost hospitalInfo, final YTBApplication application, final boolean type) {
        this.hospitalInfo = hospitalInfo;
        bigImgUrlList.clear();
        // The avatar is loaded by Picasso from the server root plus B_remarks2 and center-cropped
        // to a 50 dp square, converted to pixels with Config.DENSITY.
        Picasso.with(context).load(MCBaseAPI.API_SERVER_ROOT+hospitalInfo.getB_remarks2()).resize((int) (50 * Config.DENSITY), (int) (50 * Config.DENSITY)).centerCrop().into(imageView);
        // Only non-null, non-empty photo fields are added, in field order, so the list is packed:
        // if only fields 2 and 5 are set, they take slots 0 and 1.
        ArrayList<String> photoPath=new ArrayList<String>();
        if(hospitalInfo.getBimg_remarks1()!=null&&!hospitalInfo.getBimg_remarks1().equals("")){
            photoPath.add(MCBaseAPI.API_SERVER_ROOT+hospitalInfo.getBimg_remarks1());

        }
        if(hospitalInfo.getBimg_remarks2()!=null&&!hospitalInfo.getBimg_remarks2().equals("")){
            photoPath.add(MCBaseAPI.API_SERVER_ROOT+hospitalInfo.getBimg_remarks2());

        }
        if(hospitalInfo.getBimg_remarks3()!=null&&!hospitalInfo.getBimg_remarks3().equals("")){
            photoPath.add(MCBaseAPI.API_SERVER_ROOT+hospitalInfo.getBimg_remarks3());

        }
        if(hospitalInfo.getBimg_remarks4()!=null&&!hospitalInfo.getBimg_remarks4().equals("")){
            photoPath.add(MCBaseAPI.API_SERVER_ROOT+hospitalInfo.getBimg_remarks4());

        }
        if(hospitalInfo.getBimg_remarks5()!=null&&!hospitalInfo.getBimg_remarks5().equals("")){
            photoPath.add(MCBaseAPI.API_SERVER_ROOT+hospitalInfo.getBimg_remarks5());

        }
        if(hospitalInfo.getBimg_remarks6()!=null&&!hospitalInfo.getBimg_remarks6().equals("")){
            photoPath.add(MCBaseAPI.API_SERVER_ROOT+hospitalInfo.getBimg_remarks6());

        }
        // The large-image fields go into bigImgUrlList, not into the thumbnails.
        if(hospitalInfo.getBimg_remarks11()!=null&&!hospitalInfo.getBimg_remarks11().equals("")){
            bigImgUrlList.add(MCBaseAPI.API_SERVER_ROOT+hospitalInfo.getBimg_remarks11());
        }
        if(hospitalInfo.getBimg_remarks12()!=null&&!hospitalInfo.getBimg_remarks12().equals("")){
            bigImgUrlList.add(MCBaseAPI.API_SERVER_ROOT+hospitalInfo.getBimg_remarks12());
        }
        if(hospitalInfo.getBimg_remarks13()!=null&&!hospitalInfo.getBimg_remarks13().equals("")){
            bigImgUrlList.add(MCBaseAPI.API_SERVER_ROOT+hospitalInfo.getBimg_remarks13());
        }
        if(hospitalInfo.getBimg_remarks14()!=null&&!hospitalInfo.getBimg_remarks14().equals("")){
            bigImgUrlList.add(MCBaseAPI.API_SERVER_ROOT+hospitalInfo.getBimg_remarks14());
        }
        if(hospitalInfo.getBimg_remarks15()!=null&&!hospitalInfo.getBimg_remarks15().equals("")){
            bigImgUrlList.add(MCBaseAPI.API_SERVER_ROOT+hospitalInfo.getBimg_remarks15());
        }
        if(hospitalInfo.getBimg_remarks16()!=null&&!hospitalInfo.getBimg_remarks16().equals("")){
            bigImgUrlList.add(MCBaseAPI.API_SERVER_ROOT+hospitalInfo.getBimg_remarks16());
        }
        // The photo block is hidden when there are no photos; the second container shows only with
        // more than three photos, so four photos show both containers and three show just the
        // first.
        if(photoPath.size()>0){
            diyilayoutzhaopian.setVisibility(View.VISIBLE);
        }else{
diyilayoutzhaopian.setVisibility(View.GONE);
        }
        if(photoPath.size()>3){
            tupianlayout.setVisibility(View.VISIBLE);
        }else{
            tupianlayout.setVisibility(View.GONE);
        }
        // Slots without a photo become INVISIBLE rather than GONE, so they still take up space and
        // the filled slots keep their grid positions; the mipmap placeholder shows while each URL
        // loads.
        for(int i=0;i<6;i++){
            QFImageView imageView=(QFImageView) list.get(i);
            if(photoPath.size()>i){
                imageView.setVisibility(View.VISIBLE);
                imageView.setImageUrl(photoPath.get(i), R.mipmap.initialheadportrait, (Config.SCREEN_WIDTH - 200) / 3, (Config.SCREEN_WIDTH - 200) / 3);
            }else{
                imageView.setVisibility(View.INVISIBLE);
            }
        }
        // Index 2 is used when checkNull flags B_remarks4; otherwise the field must parse as an
        // integer.
        int num=2;
        if(!StringUtil.checkNull(hospitalInfo.getB_remarks4())){
            num=Integer.parseInt(hospitalInfo.getB_remarks4());
        }
        name.setText(hospitalInfo.getB_remarks3()+"|"+statusData[num]);
        yiyuanname.setText(hospitalInfo.getB_remarks1());
        title . setText(hospitalInfo.getB_name());
        time .setText(Tool.getMilliToDate22(hospitalInfo.getMarder_time()));
        neirong.setText(hospitalInfo.getB_content());
        // Counts above 10000 are shown in units of ten thousand, with integer division, plus the 万
        // suffix: 25000 shows as 2万, while exactly 10000 shows as is. Each of the three fields
        // must parse as an int.
        pinglunshu.setText(Integer.parseInt(hospitalInfo.getB_reply_number())>10000?Integer.parseInt(hospitalInfo.getB_reply_number())/10000+"万":hospitalInfo.getB_reply_number());
        dianzhan .setText(Integer.parseInt(hospitalInfo.getB_point_praise())>10000?Integer.parseInt(hospitalInfo.getB_point_praise())/10000+"万":hospitalInfo.getB_point_praise());
        liulanliang.setText(Integer.parseInt(hospitalInfo.getB_browsing_number())>10000?Integer.parseInt(hospitalInfo.getB_browsing_number())/10000+"万":hospitalInfo.getB_browsing_number());
        // Opens the post in WebDetailActivity as a type 32 WebConfigure. Its info map carries the
        // hospital account, the post number and the logged-in user's invitation code, or an empty
        // string when no user is logged in.
        yiyuuantiezi_layout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                WebConfigure webConfigure = new WebConfigure();
                HashMap newmap = new HashMap();
                newmap.put("hospitcont", hospitalInfo.getH_account());
                newmap.put("invitationcode", application.getLoginUserInfo() != null ? application.getLoginUserInfo().getC_invitation_code() : "");
                newmap.put("b_no", hospitalInfo.getB_no());
                webConfigure.setInfo(newmap);
                webConfigure.setType("32");
                webConfigure.setNo(hospitalInfo.getB_no());
                webConfigure.setTitle(hospitalInfo.getB_name());
                webConfigure.setDescribe("");
                webConfigure.setImageUrl(hospitalInfo.getB_url_pic_first());//主图
                Intent intent = new Intent(context, WebDetailActivity.class);
                intent.putExtra("webConfigure", webConfigure);
                context.startActivity(intent);
            }
        });
        // Tapping the header does nothing unless type is true. Then it asks the server for the
        // company tied to the hospital account and, only on a SUCCESS code, opens
        // HospitalParticularsActivity with the returned ID as the cid extra.
        yiyuantiezitoybu.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (type) {
                    new DataRequestSynchronization(new Handler(), context).gethaccountcompany(hospitalInfo.getH_account(), new DataRequestSynchronization.RequestDataCallBack() {
                        @Override
                        public void completeback(Base base, Exception error) {
                            if (base.getCode().equals(DataRequestSynchronization.SUCCESS)) {
                                Map map = (Map) base.getResult();
                                // String concatenation turns a missing ID into the text null
                                // before nonEmpty sees it.
                                goActivity("cid", StringUtil.nonEmpty(map.get("ID") + ""), HospitalParticularsActivity.class);
                            }
                        }
                    });
                }
            }
        });
    }
    //页面跳转
    protected void goActivity(String name, String b_no, Class<?> act2) {
        // Starts act2 with a single string extra and FLAG_ACTIVITY_CLEAR_TOP, then sets a
        // slide-left transition; the cast requires the view's context to be an Activity.
        Intent intent = new Intent(context, act2);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra(name, b_no);
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(R.anim.push_left_in,
                R.anim.push_left_out);

    }
}
