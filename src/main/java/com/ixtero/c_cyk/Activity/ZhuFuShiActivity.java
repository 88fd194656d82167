/*
 * Shows a paged list of diet-plan entries fetched from the server for the logged-in user's
 * invitation code and the current pet, below a fixed "饮食计划" header row. onCreate builds the header
 * and the adapter, then initData(1) loads the first page. Pull-down refresh empties the list and
 * reloads page 0, and pull-up asks for the next page, worked out from how many rows are already
 * held. Every row is a Map kept in the shared news list that the adapter reads. Tapping a row or
 * the add bar opens AddZhuFuShiActivity with request code 1111, and any result for that code
 * reloads from the first page.
 */
package com.ixtero.c_cyk.Activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixtero.c_cyk.Adapter.CommonObjectAdapter;
import com.ixtero.c_cyk.R;
import com.ixtero.c_cyk.Util.CustomDialog;
import com.ixtero.c_cyk.Util.DialogStringInfo;
import com.ixtero.c_cyk.Util.Tool;
import com.ixtero.c_cyk.bese.BActivity;
import com.ixtero.c_cyk.config.Config;
import com.ixtero.c_cyk.costomView.HeaderView.GuanChaView;
import com.ixtero.c_cyk.costomView.HeaderView.YingShiJiHuaView;
import com.ixtero.c_cyk.costomView.HeaderView.YuFangView;
import com.ixtero.c_cyk.costomView.HeaderView.ZhuYiShiXiangView;
import com.ixtero.c_cyk.costomView.ListView.XListView;
import com.ixtero.c_cyk.model.Base;
import com.ixtero.c_cyk.model.WebConfigure;
import com.ixtero.c_cyk.net.MCBaseAPI;
import com.ixtero.c_cyk.net.api.DataRequestSynchronization;
import com.ixtero.c_cyk.net.api.DataRequestSynchronization.RequestDataCallBack;
import com.squareup.picasso.Callback;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ZhuFuShiActivity extends BActivity implements OnClickListener {
	private XListView list;
	private View headerAdvsView;
	private LinearLayout tianjia;
	private Dialog dialogVersion;
	/**
	 * Backing list shared with adapterList: initData replaces it (type 1) or appends to it, and
	 * onRefresh empties it.
	 */
	private List<Object> news = new ArrayList<Object>();
	private CommonObjectAdapter adapterList;

	private GuanChaView guancha;
	private YuFangView yufang;
	private YingShiJiHuaView yingshi;
	private ZhuYiShiXiangView zhuyi;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(initBar2(R.layout.gongnenglan_list), params);
		// Order matters: init must create list and adapterList before initData(1), because the
		// request callback writes to both.
		init();
		initBtn();
		initData(1);
	}

	private void init() {
		list = (XListView) findViewById(R.id.message_list_listview);
		tianjia = (LinearLayout) findViewById(R.id.tianjia);
		// The header is added here, before setAdapter is called further down.
		setAdvertisement();
		// Pull-up loading is turned off here. Each answer turns it on while the server holds more rows.
		list.setPullLoadEnable(false);
		tianjia.setOnClickListener(this);
		adapterList = new CommonObjectAdapter(news);
		adapterList.setCommonAdapterCallBack(new CommonObjectAdapter.CommonAdapterCallBack() {
			class ViewHolder {
				LinearLayout mainlayout;
				TextView text1;
				ImageView img;
				TextView title;
			}

			@Override
			public void updateListoneView(View convertView, int position) {
			}

			@Override
			public View getItemView(List<Object> data, final int position,
					View convertView, ViewGroup parent) {
				// Each row is a server Map. c_img1 and c_name are read below, and the whole map is
				// handed to the edit screen.
				final Map map = (Map) news.get(position);
				ViewHolder holder;
				if (convertView == null) {
					holder = new ViewHolder();
					convertView = getLayoutInflater().inflate(
							R.layout.item_train_info, null);
					holder.mainlayout = (LinearLayout) convertView
							.findViewById(R.id.layout_doctor_infor_item_fragment02);
					holder.img = (ImageView) convertView
							.findViewById(R.id.item_fragement02_img);
					holder.title = (TextView) convertView
							.findViewById(R.id.item_fragement02_title);

					convertView.setTag(holder);
				} else {
					holder = (ViewHolder) convertView.getTag();
				}
				// The listener is reassigned on every bind so that a recycled view opens the row
				// it now shows, not the one it was created for.
				holder.mainlayout.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent();
						intent.putExtra("title", "编辑主副食");
						WebConfigure webConfigure = new WebConfigure();
						// Copies the row's entries into a new HashMap, so the extra carries its
						// own map whatever Map type the answer held.
						webConfigure.setInfo(new HashMap(map));
						intent.putExtra("webConfigure", webConfigure);
						intent.setClass(ZhuFuShiActivity.this,
								AddZhuFuShiActivity.class);
						// Request code 1111 is the one onActivityResult watches to reload page one
						// after editing.
						goForActivity(intent, 1111);
					}
				});
				// Loads a square of 90 density units, e.g. 270×270 px at density 3.
				// MemoryPolicy.NO_CACHE skips Picasso's memory cache, so an image changed on the
				// edit screen is fetched again.
				Picasso.with(ZhuFuShiActivity.this)
						.load(MCBaseAPI.API_SERVER_ROOT + map.get("c_img1"))
						.resize((int) (90f * Config.DENSITY),
								(int) (90f * Config.DENSITY)).centerCrop()
						.memoryPolicy(MemoryPolicy.NO_CACHE)
						.placeholder(R.mipmap.defaultimage).error(R.mipmap.defaultimage).into(holder.img, new Callback() {

					@Override
					public void onSuccess() {

					}

					@Override
					public void onError() {

					}
				});
				holder.title.setText(map.get("c_name") + "");
				return convertView;
			}
		});
		list.setAdapter(adapterList);

		list.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {
				// Empties the rows and notifies at once so the old list disappears, then requests
				// page 0. onLoad runs right after the request starts, not when its answer arrives.
				loadingDialog.show();
				news.clear();
				adapterList.notifyDataSetChanged();
				initData(1);
				onLoad();
			}

			@Override
			public void onLoadMore() {
				loadingDialog.show();
				// Any type other than 1 means append, with the page index taken from the current
				// row count.
				initData(2);
				onLoad();
			}
		});
	}

	private void initBtn() {
		title_tv.setText("主副食");
		// The right-hand button gets a label but stays invisible on this screen.
		right_tv_2.setVisibility(View.INVISIBLE);
		right_tv_2.setText("编辑");

		left_iv_1.setVisibility(View.VISIBLE);
		left_iv_1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackKey();
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.tianjia:
			// Uses the same request code 1111 as editing, so returning from a new entry also
			// reloads page one.
			goForActivity("title", "新增主副食", AddZhuFuShiActivity.class, 1111);
			break;
		default:
			break;
		}
	}

	/**
	 * Shows a titled message dialog in which both buttons only dismiss it. The dialog is kept in
	 * dialogVersion so the callbacks can reach it.
	 */
	private void initReturnBack(String Str) {
		DialogStringInfo dialogInfo = new DialogStringInfo() {

			@Override
			public void LeftBtnClick(View v) {
				dialogVersion.dismiss();
			}

			@Override
			public void RightBtnClick(View v, String infor) {
				dialogVersion.dismiss();
			}

		};
		dialogInfo.setTitle("提示");
		dialogInfo.setContent(Str);
		dialogVersion = CustomDialog.TwoBtnStringDialog1(this, dialogInfo,
				false);
		dialogVersion.show();
		;
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/** 添加列表头部（饮食计划标题） */
	private void setAdvertisement() {
		// Removes an earlier header first, so repeated calls never stack two headers.
		if (headerAdvsView != null)
			list.removeHeaderView(headerAdvsView);

		headerAdvsView = LayoutInflater.from(this).inflate(R.layout.tuwen,
				null);

		ImageView image1 = (ImageView) headerAdvsView
				.findViewById(R.id.linearLayout4_img);
		// Only the title text of the tuwen layout is used; its image is hidden.
		image1.setVisibility(View.GONE);
		TextView title1 = (TextView) headerAdvsView.findViewById(R.id.textView5);
		title1.setText("饮食计划");
		title1.setTextSize(16);
		title1.setTextColor(getResources().getColor(R.color.page_back1));
		title1.setPadding(10, 0, 0, 0);
		list.addHeaderView(headerAdvsView);
	}

	/**
	 * 刷新停止回调 包括上拉刷新和下拉加载更多停止
	 */
	private void onLoad() {
		list.stopRefresh();
		list.stopLoadMore();
		// Stamps the refresh header with the current time in "MM-dd  HH:mm" form.
		list.setRefreshTime(Tool.getCurTime("MM-dd  HH:mm"));
		closeLoadingDialog();
	}

	/**
	 * shuaxintype 1 requests page 0 and replaces the rows; any other value requests page
	 * news.size() / 10 and appends. For example, 20 rows held gives page 2. With no network
	 * nothing is requested.
	 */
	public void initData(final int shuaxintype) {
		if (Tool.isNetworkAvailable(ZhuFuShiActivity.this)) {
			int pageCount = 10;
			DataRequestSynchronization api = new DataRequestSynchronization(
					new Handler(), this);
			api.gethealthydietplanlist(
					shuaxintype == 1 ? 0 : news.size() / pageCount, pageCount,
					application.getLoginUserInfo().getC_invitation_code(),
					application.getPetInfo().getB_no(),
					new RequestDataCallBack() {

						@Override
						public void completeback(Base base, Exception exception) {
							if (base.getCode().equals(
									DataRequestSynchronization.SUCCESS)) {
								// Clearing again here lets callers such as onActivityResult reload
								// without emptying the list first.
								if (shuaxintype == 1)
									news.clear();
								List<Object> result = (List<Object>) base
										.getResult();
								news.addAll(result);
								// Pull-up stays on only while the server's total exceeds the rows
								// held, e.g. total 23 with 20 held → on; 23 held → off.
								list.setPullLoadEnable(base.getCount() > news.size());
								adapterList.notifyDataSetChanged();
							}
							// Dismissed whether or not the answer succeeded.
							loadingDialog.dismiss();
						}
					});
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 1111 is handled, and it reloads regardless of resultCode.
		switch (requestCode) {
		case 1111:
			initData(1);
			break;
		}
	}

}
