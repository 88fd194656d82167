/*
 * Shows the points mall: a pull-to-refresh list with an ad banner as its header, rows that each
 * hold two commodities side by side, and a header button labelled with the user's point total.
 * Each onResume and each pull-down call getData, which swaps in a fresh ad header and fires three
 * asynchronous requests: two fetch the point total and one fetches the commodities. The commodity
 * callback puts every item in list and every even-indexed item in dataList, so there is one
 * adapter entry per pair. getItemView then reads the real commodities from list at position*2 and
 * position*2+1. Tapping a commodity image opens its detail screen.
 */
package com.ixtero.c_cyk.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.ixtero.c_cyk.Adapter.CommonObjectAdapter;
import com.ixtero.c_cyk.R;
import com.ixtero.c_cyk.Util.StringUtil;
import com.ixtero.c_cyk.Util.Tool;
import com.ixtero.c_cyk.bese.BaseActivity;
import com.ixtero.c_cyk.costomView.HeaderView.AdView;
import com.ixtero.c_cyk.costomView.ListView.XListView;
import com.ixtero.c_cyk.model.Base;
import com.ixtero.c_cyk.model.Commodity;
import com.ixtero.c_cyk.model.LoginUserInfo;
import com.ixtero.c_cyk.net.MCBaseAPI;
import com.ixtero.c_cyk.net.api.DataRequestSynchronization;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 积分商城
 * 
 */
public class IntegralMallActivity extends BaseActivity implements
		View.OnClickListener {
	private XListView listview;
	private CommonObjectAdapter adapter;
	/**
	 * All commodities in server order; getItemView reads both cells of a row from here.
	 */
	private List<Object> list=new ArrayList<Object>();
	/**
	 * Holds the even-indexed commodities of list, one entry per row of two.
	 */
	private List<Object> dataList=new ArrayList<Object>();
	/**
	 * Current banner header, kept so setAdvertisement can remove it before adding a new one;
	 * otherwise each refresh would stack another banner.
	 */
	private AdView headerAdvsView;	
	/**
	 * Invitation code read once in onCreate; it stays null if nobody was logged in then, and it is
	 * what the first point request sends.
	 */
	private String userCode;
	private ArrayList<Object>  adverList=new ArrayList<Object>();
	private String title="";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addContentView(initBar(R.layout.activity_integral_mall_layout), params);
		// The extra may be absent; init then falls back to the default title 商城.
		title = getIntent().getStringExtra("title");
		if (application.getLoginUserInfo() != null) {
			userCode=application.getLoginUserInfo().getC_invitation_code();
		} 
		init();

	}
	@Override
	protected void onResume() {
		super.onResume();
		getData();
	}
	/**
	 * Sets up the header bar and the list; it runs in onCreate, before the first onResume calls
	 * getData, whose callbacks use listview, adapter and right_tv.
	 */
	private void init() {
		if(StringUtil.checkNull(title)){
			infor.setText("商城");	
		}else{
			infor.setText(title);
		}
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(this);
		right_tv.setText("我的宠米");
		right_tv.setOnClickListener(this);
		// The adapter gets dataList, which has one entry per pair of commodities, while the cells
		// themselves come from list.
		adapter = new CommonObjectAdapter(dataList);
		adapter.setCommonAdapterCallBack(new CommonObjectAdapter.CommonAdapterCallBack() {
			@Override
			public void updateListoneView(View view, int index) {

			}

			@Override
			public View getItemView(List<Object> mData, int position,
					View convertView, ViewGroup parent) {
				ViewHolder holder;
				if (convertView == null) {
					holder = new ViewHolder();
					convertView = getLayoutInflater().inflate(
							R.layout.item_integral_mall, parent, false);
					holder.name1=(TextView)convertView.findViewById(R.id.tv_title1_item_integral_mall);
					holder.integral1=(TextView)convertView.findViewById(R.id.tv_integral1_item_integral_mall);
					holder.img1=(ImageView)convertView.findViewById(R.id.img_img1_item_integral_mall);
					holder.stock1=(TextView)convertView.findViewById(R.id.tv_stock1_item_integral_mall);
					holder.commodityView=convertView.findViewById(R.id.commodity2_item_integral_mall);
					holder.name2=(TextView)convertView.findViewById(R.id.tv_title2_item_integral_mall);
					holder.integral2=(TextView)convertView.findViewById(R.id.tv_integral2_item_integral_mall);
					holder.img2=(ImageView)convertView.findViewById(R.id.img_img2_item_integral_mall);
					holder.stock2=(TextView)convertView.findViewById(R.id.tv_stock2_item_integral_mall);
					convertView.setTag(holder);
				} else {
					holder = (ViewHolder) convertView.getTag();
				}
				View view=convertView.findViewById(R.id.view_item_integral_mall);
				// A 2-pixel-wide separator between the two cells, matching the row's height.
				view.setLayoutParams(new LinearLayout.LayoutParams(2,LinearLayout.LayoutParams.MATCH_PARENT));
				view.setBackgroundResource(R.color.page_back);
				// Left cell is item position*2, so row 1 shows list[2] and list[3].
				final Commodity commodity1= (Commodity) list.get(position*2);
				holder.name1.setText(commodity1.getShopname());
				holder.integral1.setText("需要积分："+commodity1.getShopnum());
				holder.stock1.setText("库存数量："+commodity1.getSnum());
				if (commodity1.getSimaimg() != null&&!"".equals(commodity1.getSimaimg()) ) {
					Picasso.with(IntegralMallActivity.this).load(MCBaseAPI.API_SERVER_ROOT+commodity1.getSimaimg()).into(holder.img1);
				} else {
					Picasso.with(IntegralMallActivity.this).cancelRequest(holder.img1);
					holder.img1.setImageDrawable(null);
				}
				// The listener is set again on every bind so a recycled row opens the commodity it
				// now shows.
				holder.img1.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent=new Intent();
						intent.putExtra("No", commodity1.getNo());
						intent.putExtra("integral", commodity1.getShopnum());
						intent.putExtra("Snum", commodity1.getSnum());
						intent.setClass(IntegralMallActivity.this, CommodityDetailsActivity.class);
						goActivity(intent);
					}
				});
				// A second cell exists unless position*2+1 equals list.size(): with 5 commodities
				// there are rows 0 to 2, and row 2 shows list[4] alone.
				if(position*2+1!=list.size()){
					convertView.findViewById(R.id.commodity2_item_integral_mall).setVisibility(View.VISIBLE);
					final Commodity commodity2= (Commodity) list.get(position*2+1);
					holder.name2.setText(commodity2.getShopname());
					holder.integral2.setText("需要积分："+commodity2.getShopnum());
					holder.stock2.setText("库存数量："+commodity2.getSnum());
					if (commodity2.getSimaimg() != null&&!"".equals(commodity2.getSimaimg()) ) {
						Picasso.with(IntegralMallActivity.this).load(MCBaseAPI.API_SERVER_ROOT+commodity2.getSimaimg()).into(holder.img2);
					} else {
						Picasso.with(IntegralMallActivity.this).cancelRequest(holder.img2);
						holder.img2.setImageDrawable(null);
					}
					holder.img2.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							Intent intent=new Intent();
							intent.putExtra("No", commodity2.getNo());
							intent.putExtra("integral", commodity2.getShopnum());
							intent.putExtra("Snum", commodity2.getSnum());
							intent.setClass(IntegralMallActivity.this, CommodityDetailsActivity.class);
							goActivity(intent);
						}
					});
				}else{
					// INVISIBLE rather than GONE, so the empty right cell still takes up its space
					// in the row.
					convertView.findViewById(R.id.commodity2_item_integral_mall).setVisibility(View.INVISIBLE);
				}
				return convertView;
			}

		});
		listview = (XListView) findViewById(R.id.lv_activity_integrak_mall_layout);
		// Load-more is off; the whole list comes from one request.
		listview.setPullLoadEnable(false);
		listview.setAdapter(adapter);
		listview.setXListViewListener(new XListView.IXListViewListener() {
			
			@Override
			public void onRefresh() {
				getData();
			}
			
			@Override
			public void onLoadMore() {		
			}
		});

	}
	class ViewHolder {
		TextView name1,integral1,stock1,name2,integral2,stock2;
		ImageView img1,img2;
		View commodityView;
	}

	/**
	 * Ends the pull-down animation, stamps the refresh time and closes the loading dialog; the
	 * commodity callback calls it on success and on failure.
	 */
	protected void onLoad() {
		listview.stopRefresh();
		listview.stopLoadMore();
		listview.setRefreshTime(Tool.getCurTime("MM-dd  HH:mm"));
		closeLoadingDialog();
	}

	/**
	 * The three requests are independent, so their callbacks may finish in any order.
	 */
	protected void getData(){
		setAdvertisement();
		// 获取积分并显示
		new DataRequestSynchronization(new Handler(),
				this).getinterlist(userCode,
				new DataRequestSynchronization.RequestDataCallBack() {
					@Override
					public void completeback(Base base, Exception error) {
						if (base.getCode().equals(
								DataRequestSynchronization.SUCCESS)) {
							Log.i("request","result"+ base.getResult());
							if (base.getResult() != null && 
									base.getResult() instanceof Map) {
								Map map = (Map) base.getResult();
								int num=0;
								// The sum value is turned into text; if StringUtil finds it empty
								// the total stays 0, otherwise it must be an integer string for
								// parseInt, e.g. "120" gives the label 我的宠米120.
								if(!StringUtil.checkNull(StringUtil.nonEmpty(""+map.get("sum")))){
									num=Integer.parseInt(StringUtil.nonEmpty(""+map.get("sum")));
								}
								right_tv.setText("我的宠米"+num);
								// Stores the total on the shared login info so other screens read
								// the same number.
								LoginUserInfo us=application.getLoginUserInfo();
								us.setIntegral(num);
								application.setLoginUserInfo(us);
							}
						}
					}
				});
		
		// 获取积分
		if (application.getLoginUserInfo() != null) {
		new DataRequestSynchronization(new Handler(),
				this).getinterlist(application.getLoginUserInfo().getC_invitation_code(),
				new DataRequestSynchronization.RequestDataCallBack() {
					@Override
					public void completeback(Base base, Exception error) {
						if (base.getCode().equals(
								DataRequestSynchronization.SUCCESS)) {
							Log.i("request","result"+ base.getResult());
							if (base.getResult() != null && 
									base.getResult() instanceof Map) {
								Map map = (Map) base.getResult();
								int num=0;
								if(!StringUtil.checkNull(StringUtil.nonEmpty(""+map.get("sum")))){
									num=Integer.parseInt(StringUtil.nonEmpty(""+map.get("sum")));
								}
								LoginUserInfo us=application.getLoginUserInfo();
								us.setIntegral(num);
								application.setLoginUserInfo(us);
							}
						}
					}
				});
		}
		// 获取积分商品
		new DataRequestSynchronization(new Handler(),
				this).commoditylist(
				new DataRequestSynchronization.RequestDataCallBack() {
					@Override
					public void completeback(Base base, Exception error) {
						if (base.getCode().equals(
								DataRequestSynchronization.SUCCESS)) {
							// Stays empty when the result is missing or not a List, so the screen
							// is then cleared.
							List listData=new ArrayList<Object>();
							if (base.getResult() != null && 
									base.getResult() instanceof List) {
								listData = JSON.parseArray(base
										.getResult().toString(), Commodity.class);
							}
							// Both lists are rebuilt together before notifying, because row count
							// follows dataList while cells index list: 5 items give dataList
							// entries 0, 2 and 4.
							list.clear();
								dataList.clear();
								for(int i=0;i<listData.size();i++){
									if(i%2==0){
										dataList.add(listData.get(i));
									}
								}
							    list.addAll(listData);
								adapter.notifyDataSetChanged();
						} else {
							// On failure the old items stay and the server message is shown;
							// onLoad still runs after either branch.
							showToast(base.getMessage());
						}
						onLoad();
					}
				});
	}
	/**
	 * Replaces the banner header with a new AdView on every call.
	 */
	private void setAdvertisement() {
		if(headerAdvsView!=null){
			listview.removeHeaderView(headerAdvsView);
		}
		headerAdvsView = new AdView(this, 0, 4);
		listview.addHeaderView(headerAdvsView, null, false);
		
	}
	@Override
	public void onClick(View v) {
		// Back closes the screen; the right header text opens the user's points page.
		switch (v.getId()) {
		case R.id.img_back_include_header:	
			onBackKey();
			break;
		case R.id.tv_rightview_include_header:
			goActivity(MyIntegralActivity.class);
			break;
		default:
			break;
		}
		
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

	}
}
