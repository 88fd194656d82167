/*
 * A province/city/district picker dialog built on three WheelViews. initData splits the passed
 * list (index 0 provinces, 1 cities, 2 areas) into maps keyed by parent id. updateCities and
 * updateAreas refill the lower wheels from those maps when an upper wheel settles, keeping the
 * current name and id fields in step with what is shown. On confirm the listener gets a short
 * place name first, then the full address with area, city and province ids.
 */
package com.ixtero.c_cyk.zxing.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.ixtero.c_cyk.R;
import com.ixtero.c_cyk.model.Area;
import com.ixtero.c_cyk.model.City;
import com.ixtero.c_cyk.model.Province;
import com.ixtero.c_cyk.zxing.view.wheel.OnWheelChangedListener;
import com.ixtero.c_cyk.zxing.view.wheel.OnWheelScrollListener;
import com.ixtero.c_cyk.zxing.view.wheel.WheelView;
import com.ixtero.c_cyk.zxing.view.wheel.adapters.ArrayWheelAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** 省市县三级联动以及期间的回调方法,包括是否有县和其他的判断* */
public class CitiesDialog extends Dialog implements OnWheelChangedListener,
		View.OnClickListener, OnWheelScrollListener {
	private WheelView province;// 省，市，县布局文件
	private WheelView city;
	private WheelView area;
	private Button confirm;
	private Button cancle;
	/**
	 * False hides the area wheel, but areas are still loaded and reported.
	 */
	private boolean type = true;// 是否由区县

	/** 所有省 */
	private String[] mProvinceDatas;
	/**
	 * Parallel to mProvinceDatas: the same index gives a province's name and id.
	 */
	private String[] mProvinceIdDatas;

	/** key - 省 value - 市 */
	private Map<String, List<City>> mCitisDatasMap = new HashMap<String, List<City>>();

	/** key - 市 value - 区 */
	private Map<String, List<Area>> mAreaDatasMap = new HashMap<String, List<Area>>();

	private String mCurrentAreaName = "";
	private String mCurrentAreaID = "";

	/**
	 * These hold the rows shown in the city and area wheels, so a wheel's current item indexes
	 * straight into them.
	 */
	private List<City> citylist = new ArrayList<City>();
	private List<Area> arealist = new ArrayList<Area>();

	private Context context;
	private List<Object> list;
	private String mCurrentProviceName;
	private String mCurrentProviceID;
	private String mCurrentCityName;
	private String mCurrentCityID;

	/**
	 * back 地址名称 	区域ID 		城市ID 	 省份ID
	 * **/
	public interface OnCitiesDialogListener {
		/**
		 * onClick calls the two-argument overload first, then this one, on each confirm.
		 */
		void back(String address, String aereID, String cityID, String prioriceID);

		void back(String areaName, String cityID);
	}

	private OnCitiesDialogListener oncitiesdialoglistener;

	/**
	 * This constructor leaves type at true, so the area wheel is shown.
	 */
	public CitiesDialog(Context context, int defStyle, List<Object> list,
			OnCitiesDialogListener oncitiesdialoglistener) {
		super(context, defStyle);
		this.context = context;
		this.list = list;
		this.oncitiesdialoglistener = oncitiesdialoglistener;
	}

	public CitiesDialog(Context context, int defStyle, List<Object> list,
			boolean type, OnCitiesDialogListener oncitiesdialoglistener) {
		super(context, defStyle);
		this.context = context;
		this.list = list;
		this.type = type;
		this.oncitiesdialoglistener = oncitiesdialoglistener;
	}

	private String address;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_wheel_layout);
		// 初始化数据
		initData();
		// 初始化控件
		province = (WheelView) findViewById(R.id.id_province);
		city = (WheelView) findViewById(R.id.id_city);
		area = (WheelView) findViewById(R.id.id_area);
		confirm = (Button) findViewById(R.id.id_confirmButn);
		cancle = (Button) findViewById(R.id.id_cancelButn);
		if (type) {
			area.setVisibility(View.VISIBLE);
		} else {
			area.setVisibility(View.GONE);
		}
		// mProvinceDatas was filled by initData, which onCreate runs before setting up the wheels.
		province.setViewAdapter(new ArrayWheelAdapter<String>(context,
				mProvinceDatas));

		// 添加change事件
		province.addScrollingListener(this);
		// 添加change事件
		city.addScrollingListener(this);
		// 添加change事件
		area.addScrollingListener(this);
		// 初始显示5行
		province.setVisibleItems(5);
		city.setVisibleItems(5);
		area.setVisibleItems(5);
		// updateCities ends by calling updateAreas, so this one call fills the city and area
		// wheels for the first province.
		updateCities();
		// 设置监听器
		confirm.setOnClickListener(this);
		cancle.setOnClickListener(this);
	}

	/**
	 * 根据地区显示
	 */

	private void updateAreas() {
		int pCurrent = city.getCurrentItem();

		arealist.clear();
		mCurrentCityName = "";
		mCurrentCityID = "";
		// initData puts a list, possibly empty, into mAreaDatasMap for every city, so any city
		// taken from citylist has an entry.
		if (citylist != null && citylist.size() > 0) {
			mCurrentCityName = citylist.get(pCurrent).getCity();
			mCurrentCityID = citylist.get(pCurrent).getCityID();
			arealist.addAll(mAreaDatasMap.get(mCurrentCityID));
		}
		String[] areas = null;
		if (arealist != null && arealist.size() > 0) {
			areas = new String[arealist.size()];
			for (int i = 0; i < areas.length; i++) {
				areas[i] = arealist.get(i).getArea();
			}
		} else {
			// A single blank item keeps the wheel non-empty; the current area name and id are then
			// set to "".
			areas = new String[] { "" };
		}
		area.setViewAdapter(new ArrayWheelAdapter<String>(context, areas));
		// The area wheel returns to its first row, matching the name and id taken from arealist
		// index 0 below.
		area.setCurrentItem(0);
		if (arealist != null && arealist.size() > 0) {
			mCurrentAreaName = arealist.get(0).getArea();
			mCurrentAreaID = arealist.get(0).getAreaID();

		} else {
			mCurrentAreaName = "";
			mCurrentAreaID = "";
		}

	}

	/**
	 * 根据当前的省，更新市WheelView的信息
	 * 
	 */
	private void updateCities() {
		int pCurrent = province.getCurrentItem();
		citylist.clear();
		// 当前省的名字或者id
		mCurrentProviceName = mProvinceDatas[pCurrent];
		mCurrentProviceID = mProvinceIdDatas[pCurrent];

		// Every province id gets an entry in initData, so this lookup finds a list, possibly
		// empty.
		citylist.addAll(mCitisDatasMap.get(mCurrentProviceID));

		String[] cities = null;
		if (citylist != null && citylist.size() > 0) {
			cities = new String[citylist.size()];
			for (int i = 0; i < cities.length; i++) {
				cities[i] = citylist.get(i).getCity();
			}
		} else {
			cities = new String[] { "" };
		}

		city.setViewAdapter(new ArrayWheelAdapter<String>(context, cities));
		// The city wheel is reset before updateAreas reads city.getCurrentItem(), so areas come
		// from the first city of the new province.
		city.setCurrentItem(0);
		updateAreas();
	}

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		// A province change cascades through updateCities to the areas; a city change refreshes
		// only the areas.
		if (wheel == province) {
			updateCities();
		} else if (wheel == city) {
			updateAreas();
		} else if (wheel == area) {
			mCurrentAreaName = arealist.get(area.getCurrentItem()).getArea();
			mCurrentAreaID = arealist.get(area.getCurrentItem()).getAreaID();
		}
	}

	private void initData() {
		List<Province> provinceList;
		List<City> cityList;
		List<Area> areaList;
		// The caller must pass exactly this layout: provinces, then cities, then areas, each
		// matched by parent id.
		provinceList = (List<Province>) list.get(0);// 省
		cityList = (List<City>) list.get(1);// 市
		areaList = (List<Area>) list.get(2);// 县
		mProvinceDatas = new String[provinceList.size()];// 初始化id
		mProvinceIdDatas = new String[provinceList.size()];
		for (int i = 0; i < provinceList.size(); i++) {// 循环省的id
			mProvinceDatas[i] = provinceList.get(i).getProvince();// 所有省的名字
			mProvinceIdDatas[i] = provinceList.get(i).getProvinceID();// 所有省的id
			// ！！！！！！循环取得每个省的所有城市
			List<City> citys = new ArrayList<City>();// 在该省下的所有的城市集合

			// Cities are grouped by comparing each city's father id with the province id, giving a
			// provinces × cities scan.
			for (City city : cityList) {
				if (city.getFatherID().equals(
						provinceList.get(i).getProvinceID())) {// 如果该城市的父亲ID等于省ID
					citys.add(city);
				}
			}
			// 放入map集合<城市的父亲ID（省的ID），<所有的城市集合>>
			mCitisDatasMap.put(mProvinceIdDatas[i], citys);
		}
		// Each city's areas are stored under its city id; if two cities share an id, the later
		// one's list replaces the earlier.
		for (City city : cityList) {
			List<Area> areas = new ArrayList<Area>();// 区域集合
			for (Area area : areaList) {
				if (area.getFatherID().equals(city.getCityID())) {// 区域的父亲ID等于城市的ID
					areas.add(area);
				}
			}
			mAreaDatasMap.put(city.getCityID(), areas);// 区域集合<父亲（城市ID），集合>
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.id_confirmButn:// 确定按钮
			// 正确地址名称/*省*/＋/*市*/＋/*区域*/
			if (mCurrentProviceName.equals("北京市")
					|| mCurrentProviceName.equals("天津市")
					|| mCurrentProviceName.equals("上海市")
					|| mCurrentProviceName.equals("重庆市")) {
				address = mCurrentProviceName + mCurrentAreaName;
				oncitiesdialoglistener.back(mCurrentProviceName,
						mCurrentCityID);
			} else {
				// For example, province P, city "C市" and area A give address P + "C市" + A; because
				// the city name contains "市", the short callback gets "C市".
				address = mCurrentProviceName + mCurrentCityName
						+ mCurrentAreaName;
				// 无论区域是否有区，都传回市级的地名***如果有“市”
				if (mCurrentCityName.indexOf("市") != -1) {
					oncitiesdialoglistener.back(mCurrentCityName,
							mCurrentCityID);
				} else {
					// 如果没有“市”
					if (!mCurrentCityName.equals("")) {// 没有区
						oncitiesdialoglistener.back(mCurrentAreaName,
								mCurrentCityID);
					} else {// 什么都没有
						oncitiesdialoglistener.back(mCurrentProviceName,
								mCurrentCityID);
					}
				}
			}
			// This full-address callback follows the short one on every confirm, whatever branch
			// ran above.
			oncitiesdialoglistener.back(address, mCurrentAreaID, mCurrentCityID,
					mCurrentProviceID);
			CitiesDialog.this.dismiss();
			break;
		case R.id.id_cancelButn:// 取消按钮
			CitiesDialog.this.dismiss();// 关闭对话框
			break;
		default:
			break;
		}
	}

	@Override
	public void onScrollingStarted(WheelView wheel) {
	}

	@Override
	public void onScrollingFinished(WheelView wheel) {
		if (wheel == province) {
			updateCities();
		} else if (wheel == city) {
			updateAreas();
		} else if (wheel == area) {
			// The size check covers a city with no areas, whose wheel shows only the blank item.
			if (arealist.size() > 0) {
				mCurrentAreaName = arealist.get(area.getCurrentItem()).getArea();
				mCurrentAreaID = arealist.get(area.getCurrentItem())
						.getAreaID();
			}

		}
		System.out.println("AreaName:" + mCurrentAreaName);
	}
}
