/*
 * Shows a QR code together with an avatar loaded from the "img" extra. The QR content is an
 * AES-encrypted JSON object holding the "ID" extra when that extra is present, and otherwise the
 * logged-in user's invitation code, which is then also shown as text. onCreate reads the extras,
 * sets up the title bar and then calls init. init picks the payload, generates the QR image into a
 * cache file on a worker thread, and reads that file back on the UI thread.
 */
package com.ixtero.c_cyk.Activity;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixtero.c_cyk.R;
import com.ixtero.c_cyk.Util.AESUtil;
import com.ixtero.c_cyk.Util.MyHandler;
import com.ixtero.c_cyk.Util.Utility;
import com.ixtero.c_cyk.bese.BaseActivity;
import com.ixtero.c_cyk.config.Config;
import com.squareup.picasso.Picasso;

import org.json.JSONException;
import org.json.JSONObject;

public class QRCodeActivity extends BaseActivity implements View.OnClickListener ,MyHandler.MyHandlerCallback{
    /**
     * When non-null, the QR encodes the encrypted JSON {"ID": id} and the invitation-code text is
     * hidden.
     */
    private String id ;
    private String img ;
    private String type ;
    private ImageView erweima_img ,touxiang;
    private TextView yaoqingma_code ;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The bar views configured in initBtn (leftImg1, title_text, searchLayout and so on) are
        // inherited from BaseActivity and come from this initBar2 layout.
        addContentView(  initBar2(R.layout.erweima_layout), params);
        id=getIntent().getStringExtra("ID") ;
        img=getIntent().getStringExtra("img") ;
         type=getIntent().getStringExtra("type") ;
        initBtn();
        // The extras must be read before init, because init branches on id and loads img.
        init();
    }

    private void initBtn() {
        leftImg1.setBackgroundResource(R.mipmap.back);
        rightimg1.setPadding(5,0,0,0);
        searchLayout.setVisibility(View.GONE);
        title_layout.setVisibility(View.VISIBLE);
        title_text.setText("二维码");
        sousuo.setVisibility(View.VISIBLE);
        leftImg1.setOnClickListener(this);
    }
    private Handler handler;
    private void init() {
        handler = new MyHandler(this, this);
        erweima_img=(ImageView)findViewById(R.id.erweima_img) ;
        touxiang=(ImageView)findViewById(R.id.item_fragement02_img) ;
        yaoqingma_code=(TextView)findViewById(R.id.yaoqingma_code) ;
        String s="" ;
        if(id!=null){
            yaoqingma_code.setVisibility(View.GONE);
            // For id "42", json + "" produces the string {"ID":"42"}, which is then encrypted.
            JSONObject json = new JSONObject();
            try {
                json.put("ID", id);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
               s= AESUtil.encryptAES(json + "");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else {
            // With no logged-in user, only the label prefix is shown, followed by an empty code.
            yaoqingma_code.setText("邀请码是:" + (application.getLoginUserInfo()!=null? application.getLoginUserInfo().getC_invitation_code():""));
            yaoqingma_code.setVisibility(View.VISIBLE);
        }
        // Target size is 180 × Config.DENSITY pixels per side, so a density of 2.0 gives 360×360;
        // centerCrop fills that square without distortion.
        Picasso.with(this).load(img).resize((int) (180 * Config.DENSITY), (int) (180 * Config.DENSITY)).centerCrop().into(touxiang);
        // Copied into a final local so the anonymous Runnable can capture it.
        final String finalS = s.equals("") ?(application.getLoginUserInfo()!=null? application.getLoginUserInfo().getC_invitation_code():""):s;
        // QR generation and the file write run off the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // 生成二维码图片
                boolean b = Utility.createQRImage(finalS, 200, 200, BitmapFactory.decodeResource(QRCodeActivity.this.getResources(), R.mipmap.ic_launcher),Config.CACHE_PATH  + "/erweima.jpg");
                if(b){
                    // ImageView updates must happen on the UI thread, so the decode-and-set is
                    // posted back there.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            erweima_img.setImageBitmap(BitmapFactory.decodeFile( Config.CACHE_PATH  + "/erweima.jpg"));
                        }
                    });
                }
            }
        }).start();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_tubiao_1:
                onBackKey();
                break;
            default:
                break;
        }
    }

    @Override
    public void onHandlerMessage(int msgWhat, Message msg) {
    }
}
