/*
 * Shows one pet's avatar, name, breed, age, weight, sterilization text and gender icon from a map,
 * and lets the user pick another pet. The map arrives through the constructor or through initData,
 * and both run setcode, which redraws every field from it. A tap on the pet area asks the hosting
 * JianKangJiRuActivity to start AllListActivity for a result with request code 1111.
 */
package com.ixtero.c_cyk.costomView.HeaderView;

import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixtero.c_cyk.Activity.AllListActivity;
import com.ixtero.c_cyk.Activity.JianKangJiRuActivity;
import com.ixtero.c_cyk.R;
import com.ixtero.c_cyk.Util.StringUtil;
import com.ixtero.c_cyk.YTBApplication;
import com.ixtero.c_cyk.config.Config;
import com.ixtero.c_cyk.costomView.ControlView.RoundedImageView;
import com.ixtero.c_cyk.net.MCBaseAPI;
import com.squareup.picasso.Picasso;

import java.util.Map;

public class JiRuHeaderView extends LinearLayout {
	private LinearLayout xuanzhepet;
	private TextView name,jueyu,pingzhong,petage;
	private RoundedImageView touxiang;
	private RoundedImageView iv_sex;
	private String code;
	private Map mainmap;
	private Context context;
	private int XUANZEPET=1111;
	private YTBApplication application;
	public JiRuHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs);
	}

	public JiRuHeaderView(Context context,
						  YTBApplication application,
						  Map viewType) {
		super(context);
		LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE );
		inflater.inflate(R.layout.view_jiru_header, this);
		this.context=context;
		this.application=application;
		this.mainmap=viewType;
		// The map must be non-null here, because initView calls setcode, which reads it at once.
		initView();
	}
	private void initView() {
		name= (TextView) findViewById(R.id.tv_user_name);
		pingzhong= (TextView) findViewById(R.id.tv_user_hospital);
		petage= (TextView) findViewById(R.id.tv_user_name_new);
		jueyu= (TextView) findViewById(R.id.tv_user_hospital_new);
		touxiang= (RoundedImageView) findViewById(R.id.img_head_portrait);
		iv_sex= (RoundedImageView) findViewById(R.id.iv_sex);
		xuanzhepet = (LinearLayout) findViewById(R.id.xuanzhepet);
		setcode();
		// The context is cast to JianKangJiRuActivity, so this view works only inside that screen,
		// and the pick comes back to that activity's onActivityResult.
		xuanzhepet.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent();
				intent.setClass(context, AllListActivity.class);
				intent.putExtra("name", "选择我的宠物");
				//查找我的宠物列表
				((JianKangJiRuActivity)context).startActivityForResult(intent,XUANZEPET);
			}
		});

	}

	/**
	 * Replaces the stored map and redraws every field from it.
	 */
	public void initData(Map mainmap) {
		this.mainmap=mainmap;
		setcode();
	}
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
	}

	public  void setcode() {
		// The avatar loads as a 100 dp square, center-cropped, with the default pet image shown
		// while loading and on failure.
		Picasso.with(context).load(MCBaseAPI.API_SERVER_ROOT+StringUtil.nonEmpty(mainmap.get("head_portrait")+""))
				.resize(((int) (100* Config.DENSITY)),((int) (100* Config.DENSITY))).centerCrop().placeholder(R.mipmap.pet_moren_touxiang)
				.error(R.mipmap.pet_moren_touxiang).into(touxiang);
		long nowtime = System.currentTimeMillis();
		int yesr=0,yue=0;
		// An empty date_birth leaves both values at 0, which is shown as "0年0月".
		if (!StringUtil.nonEmpty(mainmap.get("date_birth")+"").equals("")) {
			// Parses the characters from index 6 up to the first ")/" as epoch milliseconds.
			long oldtime = Long.parseLong(StringUtil.nonEmpty(mainmap.get("date_birth") + "").substring(6, StringUtil.nonEmpty(mainmap.get("date_birth") + "").indexOf(")/")));
			// Age uses 30-day months and 12 such months per year. A gap of 400 days gives 13 whole
			// months, so 1 year and 1 month.
			yesr = (int) ((nowtime - oldtime) / 3600000 / 24 / 30 / 12);
			yue = (int) ((nowtime - oldtime) / 3600000 / 24 / 30 % 12);
		}
		//昵称
   		name.setText(StringUtil.nonEmpty(mainmap.get("watch_name")+""));
		//品种
		pingzhong.setText(StringUtil.nonEmpty(mainmap.get("watch_varieties")+""));
		//年龄
		petage.setText(yesr+"年"+yue+"月");
		//绝育
		String weight = StringUtil.nonEmpty(mainmap.get("c_weight") + "");
		// The "·" separator is always shown. The weight with its "公斤" unit is dropped when the
		// weight is empty.
		jueyu.setText((weight.equals("") ? "" : weight + "公斤") + "·"+StringUtil.nonEmpty(mainmap.get("c_sterilization")+""));
		//性别
		iv_sex.setImageResource(StringUtil.nonEmpty(mainmap.get("gender")+"").equals("汉子")? R.mipmap.nam : R.mipmap.wom);
	}
}
