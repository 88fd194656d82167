/*
 * Shows a fixed card of three history rows built from one server map. The constructor inflates the
 * shared card layout, sets the heading, wires the header tap and runs the first request. The
 * request uses the user's invitation code and "b_no". On success, the map's c_no and a copy of the
 * map are kept for the tap handler, and the three rows are rebuilt. A tap opens
 * YiShengZhuYiActivity for result 5555, passing both kept values. newinitData swaps the key map
 * and requests again.
 */
package com.ixtero.c_cyk.costomView.HeaderView;

import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixtero.c_cyk.Activity.JianKangJiRuActivity;
import com.ixtero.c_cyk.Activity.YiShengZhuYiActivity;
import com.ixtero.c_cyk.R;
import com.ixtero.c_cyk.Util.StringUtil;
import com.ixtero.c_cyk.YTBApplication;
import com.ixtero.c_cyk.costomView.ControlView.RoundedImageView;
import com.ixtero.c_cyk.model.Base;
import com.ixtero.c_cyk.model.WebConfigure;
import com.ixtero.c_cyk.net.api.DataRequestSynchronization;

import java.util.HashMap;
import java.util.Map;

public class ZhuYiShiXiangView extends LinearLayout {
	private RelativeLayout hot;
	private LinearLayout layout1, layout2, layout3;
	private TextView textView;
	/**
	 * Labels and icons are indexed by the loop counter in initData, so both arrays must keep
	 * exactly three entries to match its bound.
	 */
	private String[] str = { "麻醉史", "疾病史","过敏史" };
	private int[] str1 = { R.mipmap.mazuishi, R.mipmap.jibingshi,R.mipmap.guomingshi };
	private Context context;
	private YTBApplication application;
	private Map mainmap;
	/**
	 * Starts empty and is overwritten from c_no on each non-null success, so a tap before the
	 * first response sends an empty id.
	 */
	private String shixiangid = "";
	/**
	 * Stays null until the first non-null success, so an earlier tap passes null to
	 * WebConfigure.setInfo.
	 */
	private HashMap bianjishujuMap;

	/**
	 * Only calls the superclass: nothing is inflated and the fields set by the other constructor
	 * stay null.
	 */
	public ZhuYiShiXiangView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs);
	}

	public ZhuYiShiXiangView(Context context, YTBApplication application, Map view_tyoe) {
		super(context);
		LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mInflater.inflate(R.layout.zhuyishixiang, this);
		this.context = context;
		this.application = application;
		mainmap = view_tyoe;
		initView();
		initData();
	}

	private void initView() {
		textView = (TextView) this.findViewById(R.id.textView5);
		textView.setText("医生注意事项");
		layout1 = (LinearLayout) this.findViewById(R.id.zhiwei_layout);
		hot = (RelativeLayout) this.findViewById(R.id.hot);
		hot.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// A fresh Intent on each tap keeps extras from earlier taps from carrying over.
				Intent intent=new Intent();
				intent.putExtra("shixiangid", shixiangid);
				WebConfigure mcon = new WebConfigure();
				mcon.setInfo(bianjishujuMap);
				intent.putExtra("webConfigure", mcon);
				intent.setClass(context, YiShengZhuYiActivity.class);
				((JianKangJiRuActivity)context).startActivityForResult(intent, 5555);
			}
		});
	}

	/**
	 * The existing rows stay until a success response for the new map rebuilds them.
	 */
	public void newinitData(Map view_tyoe) {
		mainmap = view_tyoe;
		initData();
	}

	public void initData() {
		String userno;
		// An empty code is sent when nobody is logged in.
		if (application.getLoginUserInfo() != null) {
			userno = application.getLoginUserInfo().getC_invitation_code();
		} else {
			userno = "";
		}
		new DataRequestSynchronization(new Handler(), context).getmattersneeding(userno,
				StringUtil.nonEmpty(mainmap.get("b_no") + ""), new DataRequestSynchronization.RequestDataCallBack() {

					@Override
					public void completeback(Base b, Exception e) {
						if (b.getCode().equals(DataRequestSynchronization.SUCCESS)) {
							// The rows are cleared on any success code, so a null result map
							// leaves the card with no rows.
							layout1.removeAllViews();
							Map map = (Map) b.getResult();
							if (map != null) {
								shixiangid = StringUtil.nonEmpty(map.get("c_no")+"");
								// This is a shallow copy, so the WebConfigure gets its own map
								// object for the edit screen.
								bianjishujuMap = new HashMap(map);
								// i selects the label, the icon and the switch case, so rows
								// always appear in the order of str.
								for (int i = 0; i < 3; i++){
									View view = LayoutInflater.from(context).inflate(R.layout.zhongbuju, null);
									final LinearLayout layout_yim = (LinearLayout) view
											.findViewById(R.id.zhiwei_layout2);
									final LinearLayout layout_jishc = (LinearLayout) view
											.findViewById(R.id.zhiwei_layout3);
									View view2 = LayoutInflater.from(context).inflate(R.layout.tuwen, null);
									layout_yim.addView(view2);
									TextView textView = (TextView) view2.findViewById(R.id.textView5);
									RoundedImageView img = (RoundedImageView) view2.findViewById(R.id.linearLayout4_img);
									textView.setText(str[i]);
									img.setImageResource(str1[i]);
									
									View view3 = LayoutInflater.from(context).inflate(R.layout.houmiantext, null);
									TextView heitext = (TextView) view3.findViewById(R.id.heitext);
									TextView dansetext = (TextView) view3.findViewById(R.id.dansetext);
									// These rows show only one text, so the second text view is
									// hidden.
									dansetext.setVisibility(View.GONE);
									switch (i) {
									case 0:
										// Appending "" means a missing field reaches
										// StringUtil.nonEmpty as the text "null".
										heitext.setText(StringUtil.nonEmpty(map.get("c_anesthesia_history")+""));
										break;
									case 1:
										heitext.setText(StringUtil.nonEmpty(map.get("c_disease_history")+""));
										break;
									case 2:
										// Each of the five allergy fields is added only when
										// StringUtil.checkNull rejects it. Fields 1–4 end with a
										// comma and field 5 does not. For example, values A and B
										// in fields 1 and 2 give the field-1 label, A, a comma,
										// the field-2 label, B and a trailing comma.
										String guoming = "";
										if (!StringUtil.checkNull(map.get("c_allergic_history_1")+ "")) {
											guoming = guoming+"药物："+ map.get("c_allergic_history_1") + ",";
										}
										if (!StringUtil.checkNull(map.get("c_allergic_history_2")+ "")) {
											guoming = guoming+"食物："+ map.get("c_allergic_history_2") + ",";
										}
										if (!StringUtil.checkNull(map.get("c_allergic_history_3")+ "")) {
											guoming = guoming+"接触："+ map.get("c_allergic_history_3") + ",";
										}
										if (!StringUtil.checkNull(map.get("c_allergic_history_4")+ "")) {
											guoming = guoming+"环境："+ map.get("c_allergic_history_4") + ",";
										}
										if (!StringUtil.checkNull(map.get("c_allergic_history_5")+ "")) {
											guoming = guoming+"其他："+ map.get("c_allergic_history_5");
										}
										heitext.setText(guoming);
										
										break;
									default:
										break;
									}
									layout_jishc.addView(view3);
									// The row goes into the card first, followed by a 2 px
									// divider.
									layout1.addView(view);
									LinearLayout mylin = new LinearLayout(context);
									mylin.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, 2));
									mylin.setOrientation(LinearLayout.HORIZONTAL);
									mylin.setBackgroundColor(getResources().getColor(R.color.page_back));
									layout1.addView(mylin);
								}
							}
						}
					}
				});

	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
	}

}
