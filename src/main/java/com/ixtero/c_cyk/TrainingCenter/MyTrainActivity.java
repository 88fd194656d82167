/*
 * Shows a row of selector buttons above a ViewPager of MyTrainFragment pages and keeps the two in
 * step. setBar must run before setinit, because it reads the title, bigtype and Remarks1 intent
 * extras that setinit uses to build the pages. Remarks1 "A1013" gives three pages, "A1012" gives
 * two, and any other value gives none, and every page shares the same bigtype. Button numbers
 * start at 1 and pager positions start at 0, so btnOnclick and onPageSelected convert between them
 * by one in each direction.
 */
package com.ixtero.c_cyk.TrainingCenter;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixtero.c_cyk.Adapter.MyFragmentPagerAdapter;
import com.ixtero.c_cyk.R;
import com.ixtero.c_cyk.bese.BaseFragmentActivity;
import com.ixtero.c_cyk.costomView.ControlView.commonSelectBtn;
import com.ixtero.c_cyk.model.CommonModel;

import java.util.ArrayList;
import java.util.List;

public class MyTrainActivity extends BaseFragmentActivity implements View.OnClickListener, commonSelectBtn.btnListener {

	private List<Fragment> fragmentList = new ArrayList<Fragment>();
	/**
	 * Zero-based index of the page last chosen through the buttons; btnOnclick compares against it
	 * to skip a page change that is already in effect.
	 */
	private int curPage = 0;
	private TextView login_text, register_text;
	private ViewPager viewPager;
	private commonSelectBtn selectBtn;
	private LinearLayout two_ll;
	private String title;
	private String Remarks1;
	private String bigtype;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addContentView(initBar(R.layout.new_encyclopedia), params);
		setBar();
		setinit();
	}
	private MyTrainFragment Fragment1 ;
	private MyTrainFragment Fragment2 ;
	private MyTrainFragment Fragment3 ;
	private void setinit() {
		final FragmentManager fm = getSupportFragmentManager();	
		viewPager = (ViewPager) findViewById(R.id.two_vp);
		two_ll = (LinearLayout) findViewById(R.id.two_ll);
		selectBtn=new commonSelectBtn(this);
		two_ll.addView(selectBtn.getView());
		fragmentList = new ArrayList<Fragment>();
		// All three fragments are built even when only two are added, and each one's list_type
		// comes from its index and bigtype in MyTrainFragment's constructor.
		Fragment1 = new MyTrainFragment(0, bigtype);
		Fragment2 = new MyTrainFragment(1, bigtype);
		Fragment3 = new MyTrainFragment(2, bigtype);
		
		// Remarks1 must be present in the intent, since switching on a null String throws
		// NullPointerException.
		switch (Remarks1) {
		case ("A1013"):
			selectBtn.setDate(CommonModel.getMyzhibolist(),this);
			fragmentList.add(Fragment1);
			fragmentList.add(Fragment2);
			fragmentList.add(Fragment3);
			break;
		case ("A1012"):
			selectBtn.setDate(CommonModel.getMyShipinlist(),this);
			fragmentList.add(Fragment1);
			fragmentList.add(Fragment2);
			break;
		default:
			break;
		}
		
		// Highlights the button for the starting page; with curPage 0 this is button 1.
		selectBtn.setOnclick(curPage+1);
		viewPager.setCurrentItem(curPage);
		viewPager.setAdapter(new MyFragmentPagerAdapter(fm, fragmentList));
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int arg0) {
				// Swiping keeps the buttons in step, so moving to page 2 highlights button 3.
				selectBtn.setOnclick(arg0 + 1);
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}

		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_QandA_activity_meself_main_layout:
			setMark(0);
			break;
		case R.id.tv_cases_activity_meself_main_layout:
			setMark(1);
			break;
		case R.id.tv_article_activity_meself_main_layout:
			setMark(2);
			break;
		case R.id.img_back_include_header:
			finishAnim();
			break;
		default:
			break;
		}
	}

	private void setMark(int mark) {
	}

	@Override
	public void btnOnclick(int no) {
		// Converts the 1-based button number to a page index, so no 2 selects page 1, and does
		// nothing when that page is already current.
		if (curPage!=no-1) {
			curPage=no-1;
			viewPager.setCurrentItem(no-1);
		}
	}
	private void setBar(){
		// These extras are read here because setinit runs afterwards and depends on bigtype and
		// Remarks1.
		title=getIntent().getStringExtra("title");
		bigtype = getIntent().getStringExtra("bigtype");
		Remarks1 = getIntent().getStringExtra("Remarks1");
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(this);
		right_tv.setVisibility(View.VISIBLE);
		infor.setText(title);
		right_tv.setText("");
		
		right_tv.setOnClickListener(this);
		right_img.setVisibility(View.VISIBLE);
		right_img.setImageResource(R.mipmap.search);
		right_img.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The search screen receives bigtype as "sign" and the fragment's name as
				// "suoshu".
				Intent intent = new Intent(MyTrainActivity.this, SearchCourseActivity.class);
				intent.putExtra("sign", bigtype);
				intent.putExtra("suoshu", "MyTrainFragment");
				goActivity(intent);
			}
		});
	}
}
