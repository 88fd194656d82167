/*
 * Shows an advertisement's small image and, when tapped, builds a WebConfigure from the ad's
 * fields and opens a topic list, a video player or a web detail screen chosen by the ad's detail
 * type. The click listener is attached only in showData, so taps do nothing until setAdvertisement
 * has received a non-null ad.
 */
package com.ixtero.c_cyk.views;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import com.ixtero.c_cyk.Activity.NewVideoPlayerActivity;
import com.ixtero.c_cyk.Activity.WebDetailActivity;
import com.ixtero.c_cyk.Activity.WebListActivity;
import com.ixtero.c_cyk.QFView.QFImageView.QFImageView;
import com.ixtero.c_cyk.R;
import com.ixtero.c_cyk.Util.StringUtil;
import com.ixtero.c_cyk.model.Advertisement;
import com.ixtero.c_cyk.model.WebConfigure;
import com.ixtero.c_cyk.net.MCBaseAPI;

import java.util.HashMap;
import java.util.Map;

/**
 * 广告
 */
public class AdImageView extends QFImageView implements View.OnClickListener{
	private Context context;
	private Advertisement advertisement;

	public Advertisement getAdvertisement() {
		return advertisement;
	}

	/**
	 * A null advertisement is stored but skips showData, so any image and listener from an earlier
	 * ad stay in place.
	 */
	public void setAdvertisement(Advertisement advertisement) {
		this.advertisement = advertisement;
		if(advertisement!=null){
			showData();
		}
	}

	public AdImageView(Context context) {
		super(context);
		this.context = context;
	}

	public AdImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}

	public AdImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	private void showData() {
		// The ad's image path is appended to the server root with no separator, so the path must
		// begin with its own slash.
		this.setImageUrl(MCBaseAPI.API_SERVER_ROOT+advertisement.getSmallImg());

		setOnClickListener(this);
	}


	@Override
	public void onClick(View v) {
		WebConfigure webConfigure = new WebConfigure();
		String adDetailType = advertisement.getRemarks2();
		adDetailType= StringUtil.nonEmpty(adDetailType);
		String adDetailNo;
		Map info = advertisement.getInfo();
		// Remarks2 of "0", "1" or empty is treated as type "1". Type "1" takes the ad's own No as
		// the target, and any other type takes Remarks3.
		if(adDetailType.equals("0")||adDetailType.equals("1")||adDetailType.equals("")){
			adDetailType = "1";
		}
		if(adDetailType.equals("1"))
		{
			adDetailNo = advertisement.getNo();
		}
		else
		{
			adDetailNo = advertisement.getRemarks3();
		}
		webConfigure.setType(adDetailType);
		webConfigure.setNo(adDetailNo);
		// String concatenation turns a null title or image path into the text "null" rather than
		// passing null along.
		webConfigure.setTitle(""+advertisement.getTitle());
		webConfigure.setDescribe("");
		webConfigure.setImageUrl(""+advertisement.getSmallImg());
		// The info map is copied into a new HashMap, which throws a NullPointerException if
		// getInfo returned null.
		webConfigure.setInfo(new HashMap(info));
		// An explicit URL from Remarks6 is set only when Remarks5 is exactly "1".
		if(advertisement.getRemarks5()!=null&&advertisement.getRemarks5().equals("1"))
		{
			webConfigure.setUrl(advertisement.getRemarks6());
		}
		// Type "37" opens the topic list, "15" opens the video player, and every other type opens
		// the web detail page.
		if(adDetailType.equals("37"))
		{
			//话题列表
			Intent intent = new Intent(context, WebListActivity.class);
			intent.putExtra("webConfigure", webConfigure);
			intent.putExtra("name", "话题");
			context.startActivity(intent);
		}
		else
		{
			Intent intent = new Intent();
			if(adDetailType.equals("15")){
				intent.setClass(context, NewVideoPlayerActivity.class);
			}else{
				intent.setClass(context, WebDetailActivity.class);
			}
			intent.putExtra("webConfigure", webConfigure);
			context.startActivity(intent);
		}

	}

	/**
	 * 启动页面并使用左滑动画
	 *
	 * @param intent
	 */
	protected void goActivity(Intent intent) {
		// Casts the context to Activity for the slide animation, so this works only when the view
		// was built with an Activity context.
		context.startActivity(intent);
		((Activity) context).overridePendingTransition(
				R.anim.push_left_in, R.anim.push_left_out);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
	}
}
