/*
 * Shows a titled screen with a selector row above a two-page ViewPager, each page a
 * JianKangFragement built from the comtype intent extra and a page index of 0 or 1. onCreate
 * inflates the layout into the base bar, reads the extras, fills the bar, then wires selector and
 * pager so each drives the other. Selector buttons are numbered from 1 and pager pages from 0, so
 * every crossing between them adds or subtracts one.
 */
package com.ixtero.c_cyk.Activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import com.ixtero.c_cyk.R;
import com.ixtero.c_cyk.Util.StringUtil;
import com.ixtero.c_cyk.bese.BaseFragmentActivity;
import com.ixtero.c_cyk.costomView.ControlView.commonSelectBtn;
import com.ixtero.c_cyk.fragment.JianKangFragement;
import com.ixtero.c_cyk.model.CommonModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Listens for clicks on the bar's back view and for taps on the commonSelectBtn selector.
 */
public class JianKangWengZhangActivity extends BaseFragmentActivity implements
		View.OnClickListener, commonSelectBtn.btnListener {

	private FragmentManager fm;
	private List<Object> fragmentList;
	
	private ViewPager two_vp;
	private LinearLayout two_ll;
	private commonSelectBtn selectBtn;
	/**
	 * Zero-based page last chosen through the selector; swipes do not change it.
	 */
	private int curPage = 0;
	private String title = "";
	private String comtype = "";
	private static final int WEBACTIVITY = 1111;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		addContentView(initBar(R.layout.new_encyclopedia), params);

		// Either extra may be absent: setBar handles a missing title, while comtype goes to both
		// fragments as it is.
		title = getIntent().getStringExtra("title");
		comtype = getIntent().getStringExtra("comtype");
		// setBar must run after addContentView(initBar(...)), since infor and back belong to the
		// bar set up by the base activity.
		setBar();
		init();
	}

	private void init() {
		fm = getSupportFragmentManager();
		two_vp = (ViewPager) findViewById(R.id.two_vp);
		two_ll = (LinearLayout) findViewById(R.id.two_ll);

		selectBtn = new commonSelectBtn(this);
		two_ll.addView(selectBtn.getView());

		fragmentList = new ArrayList<>();
		fragmentList.clear();
		selectBtn.setDate(CommonModel.getwenzhang(),
				this);
		// The fragment list holds exactly these two pages, so the adapter reports a count of 2.
		JianKangFragement oneFragment = new JianKangFragement(comtype,0);
		JianKangFragement twoFragement = new JianKangFragement(comtype,1);
		fragmentList.add(oneFragment);
		fragmentList.add(twoFragement);
		// Passing curPage + 1 marks button 1 for page 0.
		selectBtn.setOnclick(curPage+1);

		two_vp.setAdapter(new MyFragmentPagerAdapter(fm, fragmentList));
		two_vp.setCurrentItem(curPage);
		two_vp.setOnPageChangeListener(new MyOnPageChangeListener());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back_include_header:
			finish();
			break;
		}
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageSelected(int arg0) {

			// Keeps the selector in step with swipes, so page 1 lights button 2.
			selectBtn.setOnclick(arg0 + 1);

		}

	}

	/**
	 * Serves fragments straight from the given list; every entry must be a Fragment because
	 * getItem casts it.
	 */
	public class MyFragmentPagerAdapter extends FragmentPagerAdapter {

		List<Object> list;

		public MyFragmentPagerAdapter(FragmentManager fm, List<Object> list) {
			super(fm);
			this.list = list;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Fragment getItem(int arg0) {
			return (Fragment) list.get(arg0);
		}
	}

	@Override
	public void btnOnclick(int no) {

		// A tap on the button matching curPage does nothing; otherwise button 2 sets curPage to 1
		// and shows page 1.
		if (curPage != no - 1) {
			curPage = no - 1;

			two_vp.setCurrentItem(no - 1);
		}
	}

	private void setBar() {
		// A title that StringUtil.checkNull flags leaves the bar text blank instead of showing it.
		if (StringUtil.checkNull(title)) {
			infor.setText("");
		} else {
			infor.setText(title);
		}
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(this);
	}
}
