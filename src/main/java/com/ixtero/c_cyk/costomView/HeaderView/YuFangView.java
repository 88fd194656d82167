/*
 * Shows a prevention card whose rows come in pairs of server entries. The constructor inflates the
 * shared card layout, sets the heading, finds the row container, and then runs the first request.
 * The request uses the user's invitation code and the key map's "b_no". On success every row is
 * rebuilt: the pair's first entry picks an icon and label by c_type, and the pair then shows a
 * next-date line above a this-time line. Tapping the header opens MyYuFngJiShengActivity for
 * result 2222 through the host JianKangJiRuActivity. newinitData swaps the key map and fetches
 * again.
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixtero.c_cyk.Activity.JianKangJiRuActivity;
import com.ixtero.c_cyk.Activity.MyYuFngJiShengActivity;
import com.ixtero.c_cyk.R;
import com.ixtero.c_cyk.Util.StringUtil;
import com.ixtero.c_cyk.Util.Tool;
import com.ixtero.c_cyk.YTBApplication;
import com.ixtero.c_cyk.costomView.ControlView.RoundedImageView;
import com.ixtero.c_cyk.model.Base;
import com.ixtero.c_cyk.net.api.DataRequestSynchronization;

import java.util.List;
import java.util.Map;

public class YuFangView extends LinearLayout{
	private RelativeLayout hot;
	private LinearLayout layout1,layout2,layout3;
	private TextView textView;
	/**
	 * These are parallel arrays indexed by an entry's c_type. Only 0 and 1 have entries, so any
	 * other value throws ArrayIndexOutOfBoundsException while the rows are being built.
	 */
	private String[] str ={"预防针","寄生虫"};
	private int[] str1={R.mipmap.yufangzheng,R.mipmap.jishengchong};
	private Context context;
	private YTBApplication application;
	private  Map mainmap;
	private String userno;
	/**
	 * One Intent is shared across taps, and each tap rewrites the same class and "name" extra.
	 */
	private Intent intent = new Intent();
	/**
	 * Only calls the superclass: nothing is inflated and context, application and mainmap stay
	 * null.
	 */
	public YuFangView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs);
	}
	
	public YuFangView(Context context,YTBApplication application,Map view_tyoe) {
		super(context);
		LayoutInflater mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mInflater.inflate(R.layout.zhuyishixiang, this);
        this.context = context;
        this.application =application;
        mainmap =view_tyoe;
        initView();
        initData();
	}
	private void initView() {
		hot = (RelativeLayout) this.findViewById(R.id.hot);
		hot.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				intent.setClass(context, MyYuFngJiShengActivity.class); 
				// Carries the same heading text that initView puts on textView5.
				intent.putExtra("name", "疾病预防计划");
				((JianKangJiRuActivity)context).startActivityForResult(intent, 2222);
			}
		});
		textView = (TextView) this.findViewById(R.id.textView5);
		textView.setText("疾病预防计划");
		// layout1 must be found here, before initData runs, because the success callback clears
		// and refills it.
		layout1=(LinearLayout) this.findViewById(R.id.zhiwei_layout);
	}
	
	/**
	 * The old rows remain until a success response for the new map replaces them.
	 */
	public void newinitData(Map view_tyoe){
		mainmap=view_tyoe;
		initData();
	}
	
	public void initData() {
		// An empty code is sent when nobody is logged in.
		if(application.getLoginUserInfo() != null)
		{
			this.userno = application.getLoginUserInfo().getC_invitation_code();
		}
		else
		{
			this.userno="";
		}
		// Appending "" makes a missing "b_no" entry arrive at StringUtil.nonEmpty as the text
		// "null".
		new DataRequestSynchronization(new Handler(),context).gethealthydispreventionlist(userno, StringUtil.nonEmpty(mainmap.get("b_no") + ""),new DataRequestSynchronization.RequestDataCallBack() {
			
			
			@Override
			public void completeback(Base b, Exception e) {
				// A failure code, or a null list, leaves the current rows untouched.
				if(b.getCode().equals(DataRequestSynchronization.SUCCESS))
				{
					List<Object> list = (List) b.getResult();
					if(list != null)
					{
					layout1.removeAllViews();
				// Entries are read in pairs: row i uses entries 2*i and 2*i+1. A list of 4 gives
				// 2 rows; fewer than 2 entries gives none.
				for(int i=0;i<list.size()/2;i++){
					// num always ends up as 2*i, because the i==0 branch also gives 0. For
					// example, i=1 gives num=2, so the row reads entries 2 and 3.
					int num=0;
					if(i==0){
						num=0;
					}else{
						num=i*2;
					}
					Map map=(Map) list.get(num);
					// Only the pair's first entry decides the icon and label. A missing c_type
					// becomes "null" and makes parseInt throw NumberFormatException.
					int isyimiao=Integer.parseInt(""+map.get("c_type"));
							View v=LayoutInflater.from(context).inflate(R.layout.zhongbuju, null);
							final LinearLayout layout_yim = (LinearLayout) v.findViewById(R.id.zhiwei_layout2);
							final LinearLayout layout_jishc = (LinearLayout) v.findViewById(R.id.zhiwei_layout3);
							View view3 = LayoutInflater.from(context).inflate(R.layout.tuwen, null);
							layout_yim.addView(view3);
							TextView textView=(TextView) view3.findViewById(R.id.textView5);
							RoundedImageView img=(RoundedImageView) view3.findViewById(R.id.linearLayout4_img);
							textView.setText(str[isyimiao]);
							img.setImageResource(str1[isyimiao]);
							// Because s counts down, entry num+1 (the next date) is added above
							// entry num (this time) within each row.
							for(int s=1;s>-1;s--){//0表示本次  1 表示下次
								 View view4 = LayoutInflater.from(context).inflate(R.layout.houmiantext, null);
								  TextView heitext=(TextView) view4.findViewById(R.id.heitext);
								  TextView dansetext=(TextView) view4.findViewById(R.id.dansetext);
								  Map m=(Map) list.get(num+s);
								  if(s==0){
									  // Shows c_disease_time formatted by Tool.getMilliToDate22,
									  // followed by a separator bar.
									  dansetext.setText(Tool.getMilliToDate22(""+m.get("c_disease_time"))+"  |");
								  }else {
										// Both texts turn red when Tool.ishinttime reports
										// c_next_time against the current time with a window of
										// 604800L; otherwise they use the page_back colors.
										if (Tool.ishinttime(""+m.get("c_next_time"),System.currentTimeMillis(),604800L)) {
											dansetext.setTextColor(getResources().getColor(R.color.red));
											heitext.setTextColor(getResources().getColor(R.color.red));
										} else {
											dansetext.setTextColor(getResources().getColor(R.color.page_back2));
											heitext.setTextColor(getResources().getColor(R.color.page_back1));
										}
									  dansetext.setText(Tool.getMilliToDate22(""+m.get("c_next_time"))+"  |");
								  }
								  heitext.setText(m.get("c_type_disease")+"");
								  layout_jishc.addView(view4);
								  // Adds a 2 px divider under each date line inside the row.
								  LinearLayout mylin=new LinearLayout(context);
								  mylin.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, 2));
								  mylin.setOrientation(LinearLayout.HORIZONTAL);
								  mylin.setBackgroundColor(getResources().getColor(R.color.page_back));
								  layout_jishc.addView(mylin);
							}
							layout1.addView(v);
							// Adds a second 2 px divider after each full row in the card.
							LinearLayout mylin=new LinearLayout(context);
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
	protected void goActivity(Intent intent) {
		context.startActivity(intent);
		((Activity)context).overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}
	
}
