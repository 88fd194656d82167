/*
 * Shows a Baidu map that marks one location and, in a custom mode, lets the user tap a point to
 * choose a new one. onCreate reads city, address and optional coordinates from the launching
 * Intent, and init() either places a marker at those coordinates or asks the GeoCoder to geocode
 * the city and address. The geocoder callbacks then redraw the marker and centre the map. While
 * custom mode is on, each tap stores the coordinates in static fields on Utility, draws a second
 * marker and reverse-geocodes the point into address. onClick later sends these values back as the
 * activity result.
 */
package com.ixtero.c_cyk.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.ixtero.c_cyk.R;
import com.ixtero.c_cyk.Util.Tool;
import com.ixtero.c_cyk.Util.Utility;
import com.ixtero.c_cyk.bese.BaseActivity;
import com.ixtero.c_cyk.model.Base;

import java.util.List;

public class BaiduMapActivity extends BaseActivity implements View.OnClickListener, OnGetGeoCoderResultListener
{
	/**
	 * Passed as the result code, not the request code, when a tapped location is returned in
	 * onClick.
	 */
	private static final int GO_BaiduMapActivity = 1234;

	private BaiduMap mBaiduMap = null;
	private MapView mMapView = null;
	private GeoCoder mSearch = null;
	/**
	 * Starting camera latitude used before any geocode or coordinate extra is applied; laty below
	 * is the matching longitude.
	 */
	private float latx = (float) 30.963175;
	private float laty = (float) 120.400246;
	private String address, city, fayt;
	/**
	 * True while custom mode is on. The right header button toggles it, and map taps are ignored
	 * while it is false.
	 */
	private boolean is_zidingyi = false;
	private BitmapDescriptor bitmap;
	/**
	 * Set on the first tap in custom mode and never cleared; onClick returns a result only when it
	 * is true.
	 */
	private boolean is_dianjimap = false;
	private String h_latitude, h_longitude;
	/**
	 * Last position returned by a geocoder callback, kept so a map tap can redraw it after
	 * clearing the overlays.
	 */
	private LatLng latlng;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		addContentView(initBar(R.layout.baidumap), params);
		city = getIntent().getStringExtra("city");
		address = getIntent().getStringExtra("address");
		fayt = getIntent().getStringExtra("fayt");
		h_latitude = getIntent().getStringExtra("h_latitude");
		h_longitude = getIntent().getStringExtra("h_longitude");
		init();
	}

	private void init()
	{
		infor.setText("地图");
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View arg0)
			{
				onBackKey();
			}
		});

		// 初始化地图
		mMapView = (MapView) findViewById(R.id.bmapView);
		mBaiduMap = mMapView.getMap();
		mBaiduMap.setMyLocationEnabled(true);

		// Opens two levels below the map's maximum zoom, for example 19 when the maximum is 21.
		float initzoom = mBaiduMap.getMaxZoomLevel();

		LatLng ll = new LatLng(latx, laty);
		MapStatusUpdate u = MapStatusUpdateFactory.newLatLngZoom(ll, initzoom - 2);
		mBaiduMap.animateMapStatus(u);

		// 初始化Geo信息
		mSearch = GeoCoder.newInstance();
		mSearch.setOnGetGeoCodeResultListener(this);

		// A missing, empty or literal "null" latitude means no coordinates were passed, so the
		// position must come from geocoding the city and address.
		if (h_latitude == null || h_latitude.equals("") || h_latitude.equals("null"))
		{
			if (city != null && address != null)
			{
				// The answer arrives in onGetGeoCodeResult, which places the marker and centres
				// the map.
				mSearch.geocode(new GeoCodeOption().city(city).address(address));
			} else
			{
				Log.i("loction", "GeoCodeOption1111");
				// With no city, the search falls back to an empty city string.
				mSearch.geocode(new GeoCodeOption().city("").address(address));
			}
		} else
		{
			// Coordinates were supplied, so they are parsed directly and no geocode request is
			// made; h_longitude must then hold a numeric string too.
			mBaiduMap.clear();
			mBaiduMap.addOverlay(new MarkerOptions().position(new LatLng(Double.parseDouble(h_latitude), Double.parseDouble(h_longitude)))
					.icon(BitmapDescriptorFactory.fromResource(R.mipmap.icon_marka)));
			mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(new LatLng(Double.parseDouble(h_latitude), Double.parseDouble(h_longitude))));
		}
		bitmap = BitmapDescriptorFactory.fromResource(R.mipmap.icon_markb);
		mBaiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener()
		{
			public boolean onMapPoiClick(MapPoi arg0)
			{
				return false;
			}

			public void onMapClick(LatLng latlng2)
			{

				if (is_zidingyi)
				{
					is_dianjimap = true;
					// 自定义模式下点击地图：记录经纬度，标记点击位置并反查地址
					double latitude = latlng2.latitude;
					double longitude = latlng2.longitude;
					Utility.latitude = latitude;
					Utility.longitude = longitude;
					System.out.println("latitude=" + latitude + ",longitude=" + longitude);

					// clear removes every overlay, so the last geocoded marker at latlng, if any,
					// is redrawn before the tapped marker is added.
					mBaiduMap.clear();
					if (latlng != null)
					{
						mBaiduMap.addOverlay(new MarkerOptions().position(latlng).icon(BitmapDescriptorFactory.fromResource(R.mipmap.icon_marka)));
					}

					LatLng point = new LatLng(latitude, longitude);
					MarkerOptions option = new MarkerOptions().position(point).icon(bitmap);
					mBaiduMap.addOverlay(option);

					// A separate GeoCoder is made for each tap. Its listener only updates address
					// and then destroys this instance, leaving the shared mSearch untouched.
					final GeoCoder mSearch;
					mSearch = GeoCoder.newInstance();
					ReverseGeoCodeOption op = new ReverseGeoCodeOption();
					op.location(latlng2);
					mSearch.reverseGeoCode(op);
					mSearch.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener()
					{
						@Override
						public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result)
						{
							address = result.getAddress();
							System.out.println("address=" + address);
							mSearch.destroy();
						}

						@Override
						public void onGetGeoCodeResult(GeoCodeResult result)
						{
						}
					});
				}
			}
		});
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.img_back_include_header:
				// The header text reads "自定义位置" only while custom mode is off, so a tapped
				// location is returned only after the user has left custom mode with "完成".
				if (right_tv.getText().toString().trim().equals("自定义位置"))
				{
					if (is_dianjimap)
					{
						Intent intent = new Intent();
						intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						intent.putExtra("code", address);
						// Coordinates come from the static Utility fields written by the last map
						// tap, formatted by Tool.format.
						intent.putExtra("latitude", Tool.format(Utility.latitude));
						intent.putExtra("longitude", Tool.format(Utility.longitude));
						setResult(GO_BaiduMapActivity, intent);
					}
				}
				onBackKey();
				break;
			case R.id.tv_rightview_include_header:
				if (!is_zidingyi)
				{
					is_zidingyi = true;
					right_tv.setText("完成");
				} else
				{
					is_zidingyi = false;
					right_tv.setText("自定义位置");
				}
				break;
		}
	}

	@Override
	public void onCompleteData(List<Object> listData, Base base, int whichAPI)
	{
		super.onCompleteData(listData, base, whichAPI);
	}

	@Override
	protected void onPause()
	{
		// MapView的生命周期与Activity同步，当activity挂起时需调用MapView.onPause()
		mMapView.onPause();
		super.onPause();
	}

	@Override
	protected void onResume()
	{
		// MapView的生命周期与Activity同步，当activity恢复时需调用MapView.onResume()
		mMapView.onResume();
		super.onResume();
	}

	@Override
	protected void onDestroy()
	{
		// MapView的生命周期与Activity同步，当activity销毁时需调用MapView.onDestroy()
		mMapView.onDestroy();
		// Only the shared GeoCoder made in init is destroyed here; each per-tap instance destroys
		// itself in its own callback.
		mSearch.destroy();
		super.onDestroy();
	}

	@Override
	public void onGetGeoCodeResult(GeoCodeResult result)
	{
		Log.i("loction", "onGetGeoCodeResult");
		// A failed or empty geocode leaves the map at its starting position with no marker.
		if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR)
		{
			return;
		}
		Log.i("loction", "onGetGeoCodeResul2");
		// Kept in latlng so the map-tap handler can redraw this marker after it clears the map.
		latlng = result.getLocation();
		mBaiduMap.clear();
		mBaiduMap.addOverlay(new MarkerOptions().position(result.getLocation()).icon(BitmapDescriptorFactory.fromResource(R.mipmap.icon_marka)));
		mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(result.getLocation()));
	}

	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result)
	{
		Log.i("loction", "onGetReverseGeoCodeResult");
		if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR)
		{
			return;
		}

		latlng = result.getLocation();
		mBaiduMap.clear();
		mBaiduMap.addOverlay(new MarkerOptions().position(result.getLocation()).icon(BitmapDescriptorFactory.fromResource(R.mipmap.icon_marka)));
		mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(result.getLocation()));
	}
}
