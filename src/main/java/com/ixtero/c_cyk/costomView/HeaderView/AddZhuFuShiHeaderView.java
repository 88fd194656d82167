/*
 * Builds the header of a screen that adds, edits or deletes one entry made of a single picture and
 * a name, hosted by an AddZhuFuShiActivity. When bianjishujuMap is given, the view starts in edit
 * mode: it shows the stored image and name and reuses the stored c_no. The image is chosen through
 * a permission-gated popup, and sethospital_photo1 is how a picked local file enters the view,
 * setting the path list and the isyoutu flag that baochushuju checks before sending. Save goes
 * through inserhealthydietplan and delete through delhealthydietplan, and each finishes the host
 * with result 1111 on success.
 */
package com.ixtero.c_cyk.costomView.HeaderView;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ixtero.c_cyk.Activity.AddZhuFuShiActivity;
import com.ixtero.c_cyk.Activity.PhotoWallActivity;
import com.ixtero.c_cyk.R;
import com.ixtero.c_cyk.Util.Tool;
import com.ixtero.c_cyk.YTBApplication;
import com.ixtero.c_cyk.config.Config;
import com.ixtero.c_cyk.costomView.ControlView.CommonPopWindow;
import com.ixtero.c_cyk.costomView.ControlView.CommonPopWindowBottom;
import com.ixtero.c_cyk.costomView.ControlView.MyEditTextName;
import com.ixtero.c_cyk.model.Base;
import com.ixtero.c_cyk.model.CommonModel;
import com.ixtero.c_cyk.net.MCBaseAPI;
import com.ixtero.c_cyk.net.api.DataRequestSynchronization;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public class AddZhuFuShiHeaderView extends LinearLayout{
    private Context context;
    private ImageView img;
    private MyEditTextName myedit;
    private static final int RESULT_IMAGE_CARAME = 1;//打开相机选取照片标志
    private CommonPopWindowBottom popSetAvatar;
    private Button delete;
    /**
     * True once an image is shown, whether from the stored record or from a fresh pick;
     * baochushuju sends nothing without it.
     */
    private boolean isyoutu=false;
    //拍照提供的文件名
    public String tempfilename="";
    public String shijianno="";
    /**
     * Local paths to upload. sethospital_photo1 clears the list first, so it holds at most one
     * entry, and in edit mode it stays empty until a new picture is picked.
     */
    private ArrayList<String> path=new ArrayList<>();
    /**
     * Stored record for edit mode, or null when adding; its c_no decides which entry save and
     * delete act on.
     */
    private HashMap bianjishujuMap;
    private YTBApplication application;
    public AddZhuFuShiHeaderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs);
    }
    /**
     * The context must be an AddZhuFuShiActivity, because the click handlers and request callbacks
     * cast it.
     */
    public AddZhuFuShiHeaderView(Context context, YTBApplication application,String shijianno,HashMap bianjishujuMap) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.add_shiwu_header, this);

        this.context = context;
        this.application=application;
        this.shijianno=shijianno;
        this.bianjishujuMap= bianjishujuMap;
        initView();
        initData();
        initPop();
    }

    private void initView() {
        delete=(Button)findViewById(R.id.activity_register_btn_register);
        img=(ImageView)findViewById(R.id.img);
        myedit=(MyEditTextName)findViewById(R.id.myedit) ;
        img.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fast repeated taps are dropped, and the popup opens only after the permission 0
                // callback and then the permission 2 callback have run.
                if (!Tool.isFastDoubleClick()) {
                    ((AddZhuFuShiActivity) context).startJurisdiction(0, new DataRequestSynchronization.JurisdictionBack() {
                        @Override
                        public void completeback(Object obj) {
                            ((AddZhuFuShiActivity) context).startJurisdiction(2, new DataRequestSynchronization.JurisdictionBack() {
                                @Override
                                public void completeback(Object obj) {
                                    popSetAvatar.showPopWindow();
                                }
                            });
                        }
                    });
                }
            }
        });
        delete.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                deletedata();
            }
        });
    }

    public void initData() {
       if(bianjishujuMap!=null){
           // The stored image path is joined to API_SERVER_ROOT with a slash and shown at 100 dp
           // square, center-cropped.
           Picasso.with(context).load(MCBaseAPI.API_SERVER_ROOT+"/"+bianjishujuMap.get("c_img1")).resize((int) (100 * Config.DENSITY), (int) (100 * Config.DENSITY)).centerCrop()
                   .placeholder(R.mipmap.pet_moren_touxiang)//这里放一张加载中的图片的资源
                   .error(R.mipmap.pet_moren_touxiang)//这里放加载出错的图片资源
                   .into(img);
           // Marks an image as present while path stays empty, so saving in edit mode without a
           // new pick sends an empty path list.
           isyoutu=true;
           myedit.setText(""+bianjishujuMap.get("c_name"));
       }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    /**
     * Shows or removes the delete button; GONE also frees the button's layout space.
     */
    public void is_show_delete(boolean is_show){
        if(is_show){
            delete.setVisibility(VISIBLE);
        }else{
            delete.setVisibility(GONE);
        }
    }
    /**
     * 初始化弹出框
     */
    private void initPop() {
        popSetAvatar = new CommonPopWindowBottom((Activity)context, CommonModel.getPhotoSetBottom());
        popSetAvatar.setCommonPopWindowCallBack(new CommonPopWindow.ICommonPopWindowCallBack() {
            @Override
            public void onCommonPopWindowItemClick(int position) {
                switch (position) {

                    //打开相机拍照
                    case 0:
                        Intent intent1 = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);      //设置为照相功能
                        // Timestamped name, public so the captured file can be found in
                        // Config.CACHE_IMG_PATH once the camera returns.
                        tempfilename=System.currentTimeMillis()+".jpg";
                        File photo = new File(Config.CACHE_IMG_PATH + File.separator, tempfilename);
                        Uri imageUri = Uri.fromFile(photo);
                        intent1.putExtra("orientation", 0);
                        intent1.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);    //设置照片存放路径
                        ((Activity)context).startActivityForResult(intent1, RESULT_IMAGE_CARAME);           //模式为打开相机
                        break;
                    case 1:
                        Intent intent3 = new Intent(context, PhotoWallActivity.class);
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
    }
    //设置头像
    public void sethospital_photo1(String stringUrl) {
        // Clearing first replaces any earlier pick, so only the latest image is uploaded.
        path.clear();
        Picasso.with(context).load(new File(stringUrl)).resize((int) (100 * Config.DENSITY), (int) (100 * Config.DENSITY)).centerCrop()
                .placeholder(R.mipmap.pet_moren_touxiang)//这里放一张加载中的图片的资源
                .error(R.mipmap.pet_moren_touxiang)//这里放加载出错的图片资源
                .into(img);
        isyoutu=true;
        path.add(stringUrl);
    }

    public void baochushuju() {
        // Saving needs an image and a non-empty name; otherwise nothing is sent, no toast appears
        // and the save button is released for another try.
        if(isyoutu&&!myedit.getText().toString().trim().equals("")){
            String c_no="";
            // An existing c_no means the request updates that entry. Without one, a new number is
            // built from the pet's b_no followed by the current time as yyMMddHHmmss, which adds
            // twelve digits.
            if(bianjishujuMap!=null&&!(""+bianjishujuMap.get("c_no")).equals("")){
                c_no=""+bianjishujuMap.get("c_no");
            }else{
                c_no= application.getPetInfo().getB_no()+Tool.getMilliToDate5(System.currentTimeMillis()+"","yyMMddHHmmss");
            }
            // The trimmed name is sent, the same value the check above tested.
            new DataRequestSynchronization(new Handler(),context).inserhealthydietplan(c_no,application.getPetInfo().getB_no(), application.getLoginUserInfo().getC_invitation_code(),myedit.getText().toString().trim(),path,new DataRequestSynchronization.RequestDataCallBack() {
                @Override
                public void completeback(Base base, Exception e) {
                    // On success the host returns result 1111 with the extra code "yes" and
                    // closes; otherwise the server message is shown. In both cases
                    // setisdianji(true) is called afterward.
                    if(base.getCode().equals(DataRequestSynchronization.SUCCESS)){
                        Intent intent=new Intent();
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.putExtra("code","yes");
                        ((Activity)context).setResult(1111,intent);
                        ((Activity)context).finish();
                    }else{
                        ((AddZhuFuShiActivity)context).showToast(base.getMessage());
                    }
                    ((AddZhuFuShiActivity)context).setisdianji(true);
                }
            });
        }else{
            ((AddZhuFuShiActivity)context).setisdianji(true);
        }
    }

    /**
     * Deletes the entry named by the stored c_no, which is read from bianjishujuMap without a null
     * check, so this is for edit mode. On success the host finishes with result 1111 as after a
     * save; on failure the server message is shown.
     */
    public void deletedata(){
        new DataRequestSynchronization(new Handler(),context).delhealthydietplan(""+bianjishujuMap.get("c_no"), application.getLoginUserInfo().getC_invitation_code(), new DataRequestSynchronization.RequestDataCallBack(){
            @Override
            public void completeback(Base base, Exception e) {
                if(base.getCode().equals(DataRequestSynchronization.SUCCESS)){
                    Intent intent=new Intent();
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("code","yes");
                    ((Activity)context).setResult(1111,intent);
                    ((Activity)context).finish();
                }else{
                    ((AddZhuFuShiActivity)context).showToast(base.getMessage());
                }
            }
        });
    }
}
