/*
 * A dialog with two wheels: the first lists the strings in list.get(0), the second lists those in
 * list.get(1), and the layout's third wheel is hidden. Each wheel's current value starts as its
 * first item and is updated when scrolling on that wheel finishes. Confirm passes both values to
 * the listener's two-argument back and then dismisses, while cancel only dismisses. The list must
 * hold at least two elements, each a List of Strings, before onCreate runs.
 */
package com.ixtero.c_cyk.TrainingCenter;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.ixtero.c_cyk.R;
import com.ixtero.c_cyk.Util.Tool;
import com.ixtero.c_cyk.model.Area;
import com.ixtero.c_cyk.model.City;
import com.ixtero.c_cyk.zxing.view.wheel.OnWheelChangedListener;
import com.ixtero.c_cyk.zxing.view.wheel.OnWheelScrollListener;
import com.ixtero.c_cyk.zxing.view.wheel.WheelView;
import com.ixtero.c_cyk.zxing.view.wheel.adapters.ArrayWheelAdapter;

import java.util.ArrayList;
import java.util.List;

public class NewCitiesDialog extends Dialog implements OnWheelChangedListener, View.OnClickListener, OnWheelScrollListener {
	/**
	 * Implementers must provide both methods, though this dialog calls only the two-argument form.
	 */
	public interface OnCitiesDialogListener {
		void back(String number, String typeflage);

		void back(String number, String typeflage, String areaNumber, String area);
	}

	private String address;
	private Button confirm, cancle;
	private WheelView province, city, area;
	
	private OnCitiesDialogListener oncitiesdialoglistener;
	private Context context;
	private List<Object> list;
	private boolean type = true;


	public NewCitiesDialog(Context context, int themeResId, List<Object> list, OnCitiesDialogListener oncitiesdialoglistener) {
		super(context, themeResId);
		this.context = context;
		this.list = list;
		this.oncitiesdialoglistener = oncitiesdialoglistener;

	}

	public NewCitiesDialog(Context context, int themeResId, List<Object> list,boolean type, OnCitiesDialogListener oncitiesdialoglistener) {
		super(context, themeResId);
		this.context = context;
		this.list = list;
                this.type = type;
		this.oncitiesdialoglistener = oncitiesdialoglistener;

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_wheel_layout);
		// The defaults are the first item of each wheel, or the current time formatted with the
		// patterns "yyyy" and "MM" when a wheel has no items.
		nownian = Tool.getMilliToDatediynew(System.currentTimeMillis()+"","yyyy");
		nowyue = Tool.getMilliToDatediynew(System.currentTimeMillis()+"","MM");
		
		// initData must run before the defaults and adapters below, which read the arrays it
		// fills.
		initData();
		mCurrentAreaName = mProvinceDatas.length > 0 ? mProvinceDatas[0] : nownian;
		mCurrentCityID = mProvinceIdDatas.length > 0 ? mProvinceIdDatas[0] : nowyue;
		province = (WheelView) findViewById(R.id.id_province);
		city = (WheelView) findViewById(R.id.id_city);
		area = (WheelView) findViewById(R.id.id_area);
		confirm = (Button) findViewById(R.id.id_confirmButn);
		cancle = (Button) findViewById(R.id.id_cancelButn);
		// Only two wheels are used, so the third is hidden.
		area.setVisibility(View.GONE);
		province.setViewAdapter(new ArrayWheelAdapter<String>(context, mProvinceDatas));
		city.setViewAdapter(new ArrayWheelAdapter<String>(context, mProvinceIdDatas));

		// Only scrolling listeners are registered, so selections are updated through
		// onScrollingFinished.
		province.addScrollingListener(this);
		city.addScrollingListener(this);

		// Each wheel shows three rows at a time.
		province.setVisibleItems(3);
		city.setVisibleItems(3);

		confirm.setOnClickListener(this);
		cancle.setOnClickListener(this);

	}
	private String nownian;
	private String nowyue;

	private String mCurrentProviceName;;
	private String mCurrentCityName;;
	private String mCurrentAreaName="";;
	private String mCurrentProviceID;
	private String mCurrentCityID;;
	private String mCurrentAreaID="";;

	private String[] mProvinceDatas;
	private String[] mProvinceIdDatas;

	private List<City> citylist = new ArrayList<City>();
	private List<Area> arealist = new ArrayList<Area>();

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		System.out.println("onChanged:" + wheel.getVisibility());
		if (wheel == province) {
			int pCurrent = province.getCurrentItem();
			mCurrentAreaName = mProvinceDatas[pCurrent];
		} else if (wheel == city) {
			int pCurrent = city.getCurrentItem();
			mCurrentCityID = mProvinceIdDatas[pCurrent];
		}

	}

	@SuppressWarnings("unchecked")
	private void initData() {
		// These casts are unchecked, so an element that is not a String raises ClassCastException
		// when it is copied into the arrays below.
		List<String> listyears = (List<String>) list.get(0);
		List<String> listmonths = (List<String>) list.get(1);
		mProvinceDatas = new String[listyears.size()];
		mProvinceIdDatas = new String[listmonths.size()];
		for (int i = 0; i < listyears.size(); i++) {
			mProvinceDatas[i] = listyears.get(i);
		}

		for (int i = 0; i < listmonths.size(); i++) {
			mProvinceIdDatas[i] = listmonths.get(i);
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.id_confirmButn:
			// The first wheel's value is sent as number and the second wheel's as typeflage.
			oncitiesdialoglistener.back(mCurrentAreaName, mCurrentCityID);
			dismiss();
			break;
		case R.id.id_cancelButn:
			dismiss();
			break;

		}

	}

	@Override
	public void onScrollingStarted(WheelView wheel) {
		System.out.println("onScrollingStarted:" + wheel.getVisibility());

	}

	@Override
	public void onScrollingFinished(WheelView wheel) {
		System.out.println("onScrollingFinished:" + wheel.getVisibility());

		if (wheel == province) {
			// The index comes from a wheel whose adapter wraps this same array, so it stays in
			// range.
			int pCurrent = province.getCurrentItem();
			mCurrentAreaName = mProvinceDatas[pCurrent];
		} else if (wheel == city) {
			int pCurrent = city.getCurrentItem();
			mCurrentCityID = mProvinceIdDatas[pCurrent];
		}

	}
}
