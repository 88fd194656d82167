/*
 * A chat-bubble view that inflates its own layout and refills the inner container on each setdata
 * call. When type is true, parma is a String shown as one right-aligned white line. Otherwise
 * parma is a list of maps shown as numbered rows, each opening QuizParticularsActivity for that
 * row's "No" value, followed by an HTML-styled prompt line. Every call first clears the container,
 * so calls replace content rather than append to it.
 */
package com.ixtero.c_cyk.views;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixtero.c_cyk.Activity.QuizParticularsActivity;
import com.ixtero.c_cyk.R;
import com.ixtero.c_cyk.Util.StringUtil;
import com.ixtero.c_cyk.YTBApplication;

import java.util.List;
import java.util.Map;

public class renjiaduihuaView extends LinearLayout {
	private Context context;
	private YTBApplication application;
	private LinearLayout renjiduihualayout;
	public TextView titleViewnew;
	public renjiaduihuaView(final Context context,AttributeSet attrs){
		super(context,attrs);
		this.context=context;
		// The context is cast to Activity to reach the application, so this view can only be
		// inflated with an Activity context; any other Context throws ClassCastException here.
		application=(YTBApplication) ((Activity)context).getApplication();
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE); 
		inflater.inflate(R.layout.view_renjiduihua_msg_text, this);
		renjiduihualayout=(LinearLayout) findViewById(R.id.renjiduihualayout);
	}
	public void setdata(boolean type,Object parma){
		// Without this clear, a second setdata call would stack new rows under the old ones and
		// mix the two bubble styles.
		renjiduihualayout.removeAllViews();
		if(type){
			final  String result = (String) parma;
			renjiduihualayout.setBackgroundResource(R.mipmap.msg_bg_2);
			TextView titleView=new TextView(context);
			titleView.setLayoutParams(new LayoutParams(
	    			LayoutParams.FILL_PARENT, 
	    			LayoutParams.WRAP_CONTENT));
	    	titleView.setPadding(5, 10, 5, 10);
	    	titleView.setGravity(Gravity.RIGHT);
	    	titleView.setTextColor(getResources().getColor(R.color.white));
			titleView.setText(result);
			renjiduihualayout.addView(titleView);
		}else{
			// Unchecked cast: each element must be a Map, read with the keys "inname" for the row
			// label and "No" for the id passed on click.
			final List<Object> result = (List<Object>) parma;
			renjiduihualayout.setBackgroundResource(R.mipmap.msg_bg_1);
			for (int i = 0; i < result.size(); i++) {
				// The listener needs an effectively final copy of the index. For example, the
				// third row has finalI 2, shows "3、" plus its name, and on click sends
				// result.get(2)'s "No".
				final int finalI=i;
				TextView titleView=new TextView(context);
				titleView.setLayoutParams(new LayoutParams(
		    			LayoutParams.FILL_PARENT, 
		    			LayoutParams.WRAP_CONTENT));
		    	titleView.setPadding(5, 10, 5, 10);
		    	titleView.setTextSize(15);
		    	titleView.setTextColor(getResources().getColor(R.color.wenzhengtext));
		    	// Appending "" turns the map value into a string before StringUtil.nonEmpty sees
		    	// it, so a missing key arrives as the text "null".
		    	titleView.setText((i+1)+"、"+StringUtil.nonEmpty(((Map) result.get(i)).get("inname")+""));
		    	titleView.setOnClickListener(new OnClickListener() {
		 			@Override
		 			public void onClick(View v) {
		 				Intent intent=new Intent();
		 				intent.setClass(context, QuizParticularsActivity.class);
		 	            // detailType "1" travels together with datano, so the opened screen
		 	            // receives both values from this list.
		 	            intent.putExtra("detailType", "1");
		 	            intent.putExtra("datano", StringUtil.nonEmpty(((Map) result.get(finalI)).get("No")+""));
		 				context.startActivity(intent);
		 			}
		 		});
		    	renjiduihualayout.addView(titleView);
			}
			// The public field is replaced on every list-mode call. After a String-mode call it
			// still points at the previous prompt view, which the clear above has already
			// detached.
			titleViewnew=new TextView(context);
			titleViewnew.setLayoutParams(new LayoutParams(
	    			LayoutParams.FILL_PARENT, 
	    			LayoutParams.WRAP_CONTENT));
			titleViewnew.setPadding(5, 10, 5, 10);
			titleViewnew.setGravity(Gravity.RIGHT);
			titleViewnew.setTextSize(15);
			titleViewnew.setTextColor(getResources().getColor(R.color.wenzhengtext));
			String strTime="<font color=\"#434343\">如果没有你想要的答案，请点击</font><big size=\"16\">"+"医生回答"+"</big>";
			// Html.fromHtml turns the font and big tags into styled spans for the TextView.
			titleViewnew.setText(Html.fromHtml(strTime));
			renjiduihualayout.addView(titleViewnew);
		}
	}
}
