/*
 * Builds a wrapping grid of selectable category tags that fills its rows by measured width. The
 * four-argument constructor inflates the layout and binds the title and tag containers. It then
 * requests up to 1000 categories for the given work type, appends them to news, and calls
 * initData. initData rebuilds every row from news, and each tag's look comes from map, which holds
 * the selected labels keyed by their trimmed text. A tag click updates map, notifies the listener
 * when the tag becomes selected, and then rebuilds everything, so map is the only state that
 * survives a rebuild.
 */
package com.ixtero.c_cyk.costomView.HeaderView;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixtero.c_cyk.R;
import com.ixtero.c_cyk.Util.StringUtil;
import com.ixtero.c_cyk.YTBApplication;
import com.ixtero.c_cyk.config.Config;
import com.ixtero.c_cyk.model.Base;
import com.ixtero.c_cyk.net.api.DataRequestSynchronization;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RenGongDuiHuaHeaderView extends LinearLayout implements View.OnClickListener{
	private Context context;
	/**
	 * Background resource given to each tag's mainlayout; settitle changes it, and only tags built
	 * by a later initData pick up the new value.
	 */
	private int mycolour=R.color.page_back;
private LinearLayout biaoqianlayout;
private LinearLayout mainbiaoti_text;
private  TextView biaoti_text;
private Map<String,String> map = new HashMap<String,String>();
private List<Object> news=new ArrayList<Object>();
private int shuliang=0;
private int index;
private int screenWidth;
private int kuandu;
private int worktype;
private int layout1width;
private int xuanzhetype;
/**
 * Only calls the superclass and inflates nothing, so biaoqianlayout and the other child views are
 * bound only by the other constructor.
 */
public RenGongDuiHuaHeaderView(Context context, AttributeSet attrs,
		int defStyleAttr) {
	super(context, attrs);

}
	public RenGongDuiHuaHeaderView(Context context,YTBApplication myapplication,int xuanzhetype,int worktype) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.rengong_header,this);
	    this.context=context; 
		this.application = myapplication;
		this.screenWidth = Config.SCREEN_WIDTH;
		this.xuanzhetype=xuanzhetype;
		this.worktype=worktype;
		initView();
		getdata();
	}
	
	
	private void initView() {
		biaoqianlayout=(LinearLayout) findViewById(R.id.biaoqianlayout);
		mainbiaoti_text=(LinearLayout) findViewById(R.id.mainbiaoti_text);
		biaoti_text=(TextView) findViewById(R.id.biaoti_text);
		
	}
	public void settitle(String biaoti,int colour){
		this.mycolour=colour;
		biaoti_text.setText(biaoti);
		mainbiaoti_text.setBackgroundResource(colour);
		biaoqianlayout.setBackgroundResource(colour);
	}
	public void initData() {
		biaoqianlayout.removeAllViews();
		shuliang=0;
		// The counter does not step by one: each pass lays out one row, and i jumps to shuliang,
		// the index of the first tag not yet placed.
		for(int i=0;i<news.size();i=shuliang){
			LinearLayout layout1=new LinearLayout(context);;
			LayoutParams lp=new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			layout1.setLayoutParams(lp);
			layout1.setOrientation(HORIZONTAL);
			biaoqianlayout.addView(layout1);
			layout1width=0;
	        // kuandu starts at 0 so the first tag of each row is always placed, provided
	        // screenWidth exceeds 120.
	        kuandu=0;
	        // 当前行剩余宽度还能放下下一个标签时继续往这一行添加
			while((screenWidth-layout1width>(kuandu+120))){
				  View view = LayoutInflater.from(context).inflate(R.layout.zhengzhuanganniu, null);
		          final TextView text=(TextView)view.findViewById(R.id.textView5);
		          final LinearLayout zhiwei_layout3=(LinearLayout)view.findViewById(R.id.zhiwei_layout3);
		          final LinearLayout mainlayout=(LinearLayout)view.findViewById(R.id.mainlayout);
		          mainlayout.setBackgroundResource(mycolour);
		          view.setPadding(20, 0, 20, 0);
		          // When there is no next item, kuandu keeps its previous value. Otherwise the
		          // next label is measured first, and the same TextView is overwritten with the
		          // current label just below.
		          if((shuliang+1>news.size()-1)){
		          }else{
		        	  text.setText(StringUtil.nonEmpty(""+((Map)news.get((shuliang+1))).get("inqclaname")));
		        	  int kuanduw = MeasureSpec.makeMeasureSpec(0,MeasureSpec.UNSPECIFIED);  
					int kuanduh = MeasureSpec.makeMeasureSpec(0,MeasureSpec.UNSPECIFIED);  
					text.measure(kuanduw, kuanduh);  
		        	kuandu =text.getMeasuredWidth();  
		            }
				  if(shuliang>news.size()-1){
			        }else{
			          text.setText(StringUtil.nonEmpty(""+((Map)news.get(shuliang)).get("inqclaname")));
			          // A missing or empty map entry shows the tag unselected ("hui", gray). A
			          // present entry shows it selected ("bai", white on blue) and writes the same
			          // entry back.
			          if(map.get(text.getText().toString().trim())==null||map.get(text.getText().toString().trim()).equals("")){
			        	  text.setTag("hui");
				    	  text.setTextColor(getResources().getColor(R.color.page_back2));
				    	  zhiwei_layout3.setBackgroundResource(R.drawable.yuanbian_gray_bg);
				    	  map.remove(text.getText().toString().trim());
				      }else{
				    	  text.setTag("bai");
				    	  text.setTextColor(getResources().getColor(R.color.white));
					      zhiwei_layout3.setBackgroundResource(R.drawable.yuanbian_lan_bg);
					      map.put(text.getText().toString().trim(), text.getText().toString().trim());  
					      
				      }
					 // Copies the current index into a final local, because shuliang keeps
					 // advancing and the listener needs this tag's own item.
					 final int lingshi=shuliang;
					 text.setOnClickListener(new OnClickListener(){
						 public void onClick(View arg0) {
							 if(StringUtil.nonEmpty(""+text.getTag()).equals("bai")){
								 text.setTag("hui");
								 text.setTextColor(getResources().getColor(R.color.page_back2));
								 zhiwei_layout3.setBackgroundResource(R.drawable.yuanbian_gray_bg);
								 map.remove(text.getText().toString().trim());
								 if(isfenlei!=null){
								 }
								 
							 }else{
								 text.setTag("bai");
								 text.setTextColor(getResources().getColor(R.color.white));
								 zhiwei_layout3.setBackgroundResource(R.drawable.yuanbian_lan_bg);
								 // A non-zero xuanzhetype makes selection single-choice by
								 // dropping all other selected labels before adding this one.
								 if(xuanzhetype!=0){
								  map.clear();
								 }
								 map.put(text.getText().toString().trim(), text.getText().toString().trim());
								 
								 if(isfenlei!=null){
										 isfenlei.DianJiFenLeiBack(StringUtil.nonEmpty(""+((Map<String, Object>)news.get(lingshi)).get("No")), StringUtil.nonEmpty(""+((Map<String, Object>)news.get(lingshi)).get("inqclaname")));
								 }
								 
							 }
							 // Rebuilding from map refreshes every tag, so tags deselected by
							 // map.clear turn gray as well.
							 initData();
						 }
					  });
			          }
				  layout1.addView(view);
				  int layout1w = MeasureSpec.makeMeasureSpec(0,MeasureSpec.UNSPECIFIED);  
				  int layout1h = MeasureSpec.makeMeasureSpec(0,MeasureSpec.UNSPECIFIED);  
	        	  layout1.measure(layout1w, layout1h);  
				  // The row is measured with UNSPECIFIED specs, which gives its natural width
				  // including the 20-pixel side padding of each tag.
				  layout1width=layout1.getMeasuredWidth();
				  shuliang=shuliang+1;
				  if(shuliang>news.size()-1){
		        	break;}
			  }
			 
		}
	}
	
	
	
	
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		default:
			break;
		}
	}
	/**
	 * Receives the item's "No" and "inqclaname" values, but only when a tag becomes selected.
	 * Deselecting sends nothing.
	 */
	private IsDianJiFenLei isfenlei;
	public interface IsDianJiFenLei{
		public void DianJiFenLeiBack(String ewm,String leixing);
	}
	public void DianJiFenLei(IsDianJiFenLei isfenlei){
		this.isfenlei=isfenlei;
	}
	
	/**
	 * Marks a label as selected from outside and rebuilds the tags without notifying the listener.
	 */
	public void  setfenleiname(String item){
		 map.put(item,item);
		 initData();
	}
	private YTBApplication application;
	public void getdata(){
		DataRequestSynchronization requestSynchronization = new DataRequestSynchronization(new Handler(),context);
		// The user's invitation code is sent when someone is logged in, otherwise an empty string.
		// The arguments 0 and 1000 are passed unchanged to the request.
		requestSynchronization.getmacinquirycalss(worktype, 0,1000,application.getLoginUserInfo()!=null?application.getLoginUserInfo().getC_invitation_code():"" , new DataRequestSynchronization.RequestDataCallBack() {
			
			@Override
			public void completeback(Base base, Exception error) {
				if(base.getCode().equals(DataRequestSynchronization.SUCCESS)){
					List<Object> listd  = (List<Object>) base.getResult();
					// Results are appended rather than replacing news, so each successful call
					// adds its items to those already shown.
					news.addAll(listd);
					initData();
					
				}
				
				
			}
		});
	}
	
	
}
