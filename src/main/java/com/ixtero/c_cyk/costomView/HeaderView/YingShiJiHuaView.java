/*
 * Builds a horizontal strip of picture-and-name tiles from a server list and refreshes it on
 * demand. The constructor inflates the layout, stores the context, application and key map, wires
 * the tap target, then starts the first request. Each request is keyed by the logged-in user's
 * invitation code and the map's "b_no" value. A success response replaces headList and rebuilds
 * every tile from it. newinitData swaps in a new key map and runs the same request again.
 */
package com.ixtero.c_cyk.costomView.HeaderView;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixtero.c_cyk.Activity.JianKangJiRuActivity;
import com.ixtero.c_cyk.Activity.ZhuFuShiActivity;
import com.ixtero.c_cyk.R;
import com.ixtero.c_cyk.Util.StringUtil;
import com.ixtero.c_cyk.YTBApplication;
import com.ixtero.c_cyk.config.Config;
import com.ixtero.c_cyk.model.Base;
import com.ixtero.c_cyk.net.MCBaseAPI;
import com.ixtero.c_cyk.net.api.DataRequestSynchronization;
import com.squareup.picasso.Callback;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class YingShiJiHuaView extends LinearLayout{
	private HorizontalScrollView horizontalScrollView1;//头部

private LinearLayout linear1;//筛屏layout

private TextView tv_user_name,login_tv,tv_user_hospital;//姓名

private RelativeLayout hot;
/**
 * Holds the latest successful result only; it is cleared and refilled on each success, so
 * getScreen always redraws from the current response.
 */
private List<Object> headList = new ArrayList<>();
private List<View> viewList1 = new ArrayList<>();
private List<List<View>> viewListall = new ArrayList<>();
/**
 * One Intent is reused for every tap; setClass sets the same target each time.
 */
private Intent intent = new Intent();
private String userno="";
	private Context context;
	private YTBApplication application;
	private  Map mainmap;
	/**
	 * Only passes context and attrs to the superclass: nothing is inflated, defStyle is not used,
	 * and context, application and mainmap stay null.
	 */
	public YingShiJiHuaView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs);
	}
	
	/**
	 * The fields are assigned before initView and initData because initData reads application and
	 * mainmap immediately.
	 */
	public YingShiJiHuaView(Context context,YTBApplication application,Map view_tyoe) {
		super(context);
		LayoutInflater mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mInflater.inflate(R.layout.yingshijihua, this);
        this.context = context;
        this.application =application;
        mainmap =view_tyoe;
        initView();
        initData();
	}
	private void initView() {
		
		horizontalScrollView1=(HorizontalScrollView) this.findViewById(R.id.id_horizontalScrollView1);
		
		linear1=(LinearLayout) this.findViewById(R.id.id_horizontalScrollView_linear1);
		hot = (RelativeLayout) this.findViewById(R.id.hot);
		hot.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The context must be a JianKangJiRuActivity for this cast to succeed; request
				// code 3333 lets that activity pick out this screen's result.
				intent.setClass(context,ZhuFuShiActivity.class);
				((JianKangJiRuActivity)context).startActivityForResult(intent, 3333);
			}
		});
	}
	
	/**
	 * The old tiles stay on screen until a success response for the new map rebuilds them.
	 */
	public void newinitData(Map view_tyoe){
		mainmap=view_tyoe;
		initData();
	}
	
	public void initData() {
		// With no logged-in user the code falls back to an empty string, so the request is still
		// sent.
		if(application.getLoginUserInfo() != null)
		{
			this.userno = application.getLoginUserInfo().getC_invitation_code();
		}
		else
		{
			this.userno="";
		}
		
		// Appending "" turns a missing "b_no" entry into the text "null" before
		// StringUtil.nonEmpty receives it; 0 and 99 are passed through unchanged.
		new DataRequestSynchronization(new Handler(),context).gethealthydietplanlist(0,99,userno,StringUtil.nonEmpty(mainmap.get("b_no") + ""),new DataRequestSynchronization.RequestDataCallBack() {
			
			@Override
			public void completeback(Base b, Exception e) {
				// Only a success code changes the strip; any other code, or a null result, leaves
				// the previous tiles in place.
				if(b.getCode().equals(DataRequestSynchronization.SUCCESS))
				{
					// Each element is later cast to Map in getTitleViewnew, so the result must be
					// a list of maps.
					List<Object> list = (List) b.getResult();
					if(list != null)
					{
						
						headList.clear();
						headList.addAll(list);
						getScreen();
					}
				}
			}
		});
	}
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
	}
	/**
	 * Clears the strip, then adds one tile per headList entry in list order, so the strip matches
	 * the latest response exactly.
	 */
	private void getScreen() {
		linear1.removeAllViews();
	
		int i = 0;
		for (Object string : headList) {
			linear1.addView(getTitleViewnew(string,i,0));
			i++;
		}
		
		viewListall.add(viewList1);
	}

	private LinearLayout getTitleViewnew(Object o, int id,int i) {
		Map a = (Map)o;
		context.getResources().getDisplayMetrics();
		
		LinearLayout lin=new LinearLayout(context);
		lin.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		lin.setOrientation(LinearLayout.VERTICAL);
		lin.setPadding(10, 0, 10, 0);
		View view_ = LayoutInflater.from(context).inflate(R.layout.shiping, null);
		ImageView yisheng_img = (ImageView) view_.findViewById(R.id.yisheng1);
		// The URL is the server root followed by c_img1. The image is resized to 80 dp square,
		// e.g. 160 px when Config.DENSITY is 2, center-cropped and kept out of the memory cache.
		// The default image appears while loading and after a failure.
		Picasso.with(context).load(MCBaseAPI.API_SERVER_ROOT+a.get("c_img1")).resize((int)(80*Config.DENSITY),(int)(80*Config.DENSITY)).centerCrop().memoryPolicy(MemoryPolicy.NO_CACHE).placeholder(R.mipmap.defaultimage).error(R.mipmap.defaultimage).into(yisheng_img, new Callback() {
			@Override
			public void onSuccess() {
				
			}

			@Override
			public void onError() {

			}
		});
		TextView yisheng_tv = (TextView) view_.findViewById(R.id.yisheng1name);
		// Appending "" shows a missing name as "null" rather than throwing.
		yisheng_tv.setText(a.get("c_name")+"");
		lin.addView(view_);
		return lin;
}
	/**
	 * Needs an Activity context, both for startActivity and for the cast that applies the
	 * slide-left transition.
	 */
	protected void goActivity(Intent intent) {
		context.startActivity(intent);
		((Activity)context).overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}
	
	
}
