/*
 * Lists the prizes of the logged-in user from the server and lets the user claim one that is still
 * open. onCreate takes the user's invitation code as loginUserNo, sets up the list and calls
 * affirm_uploadparticipation, which replaces list with Prize objects built from the server's maps.
 * A claim button tap goes through Moreclick to a confirm dialog, whose right button sends the
 * claim request and reloads the list on success. Pull-to-refresh also clears and reloads, and
 * onLoad or onError end the loading state.
 */
package com.ixtero.c_cyk.Activity;

import android.app.Dialog;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixtero.c_cyk.Adapter.PrizelistAdapter;
import com.ixtero.c_cyk.R;
import com.ixtero.c_cyk.Util.CustomDialog;
import com.ixtero.c_cyk.Util.DialogStringInfo;
import com.ixtero.c_cyk.Util.StringUtil;
import com.ixtero.c_cyk.Util.Tool;
import com.ixtero.c_cyk.bese.BaseActivity;
import com.ixtero.c_cyk.config.Config;
import com.ixtero.c_cyk.costomView.ListView.XListView;
import com.ixtero.c_cyk.model.Base;
import com.ixtero.c_cyk.net.MCBaseAPI;
import com.ixtero.c_cyk.net.api.DataRequestSynchronization;
import com.ixtero.c_cyk.views.Prize;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PrizeListActivity extends BaseActivity implements View.OnClickListener {

	private XListView listView;

	private PrizelistAdapter adapterList;

	/**
	 * Shared with PrizelistAdapter; holds the Prize objects the row callback casts back.
	 */
	private List<Object> list = new ArrayList<>();
	private int pager = 0;
	private int pageCount = 10;
	/**
	 * Stays empty when no user is logged in; then requests go out with an empty code.
	 */
	private String loginUserNo = "";
	private Dialog dialogVersion;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addContentView(initBar2(R.layout.title_list), params);

		if (application != null && application.getLoginUserInfo() != null) {
			loginUserNo = application.getLoginUserInfo().getC_invitation_code()
					+ "";
		}
		setBar();
		init();
		affirm_uploadparticipation();
	}

	@SuppressWarnings("unused")
	private void init() {
		listView = (XListView) findViewById(R.id.lv_activity_list_search_layout);
		// Pull-to-load starts disabled and the row callback keeps it that way once all rows are
		// loaded.
		listView.setPullLoadEnable(false);
		adapterList = new PrizelistAdapter(list);

		adapterList
				.setCommonAdapterCallBack(new PrizelistAdapter.CommonAdapterCallBack() {

					@Override
					public View getItemView(List<Object> listdata, int position,
							View convertView, ViewGroup parent) {

						ViewHolder holder = null;
						Log.i("", "--0-----");

						if (convertView == null) {
							holder = new ViewHolder();
							convertView = getLayoutInflater().inflate(
									R.layout.prize_item_psa, null);
							holder.name = (TextView) convertView
									.findViewById(R.id.item_psa_name);
							holder.v = (ImageView) convertView
									.findViewById(R.id.item_psa_img);
							holder.attention = (TextView) convertView
									.findViewById(R.id.item_pcs_attention);
							// The button's initial text and colors are captured once per inflated
							// row, so a recycled row that showed "已领取" can be restored.
							holder.attentionText = holder.attention.getText();
							holder.attentionColors = holder.attention.getTextColors();
							convertView.setTag(holder);
						} else {
							holder = (ViewHolder) convertView.getTag();
						}
						Prize Prize = (Prize) list.get(position);

						 holder.name.setText(Prize.getProductname());

						// Pnum holds the server's total count. Once the loaded rows reach it,
						// pull-to-load stays off.
						if (Prize.getPnum() <= PrizeListActivity.this.list.size()) {
							listView.setPullLoadEnable(false);
						}
						

						// The image URL is API_SERVER_ROOT plus Pimg, resized to 180 dp in pixels;
						// with DENSITY 2.0 that is 360 by 360.
						Picasso.with(PrizeListActivity.this)
								.load(MCBaseAPI.API_SERVER_ROOT
										+ Prize.getPimg())

								.resize((int) (180 * Config.DENSITY),
										(int) (180 * Config.DENSITY))
								.centerCrop()
								.into(holder.v);
						// Only Partystatu "0" gets a click handler; both branches set listener,
						// background, text and color because rows are recycled.
						if (Prize.getPartystatu().equals("0")) {
							holder.attention
									.setOnClickListener(new Moreclick(Prize.getActivity_product_no()));
							
							holder.attention.setBackgroundResource(R.mipmap.btn_bg_01);
							holder.attention.setText(holder.attentionText);
							holder.attention.setTextColor(holder.attentionColors);
							
						} else {
							holder.attention.setOnClickListener(null);
							holder.attention.setBackgroundResource(0);
							holder.attention.setText("已领取");
							holder.attention.setTextColor(getResources()
									.getColor(R.color.gray_bg));
						}

						return convertView;
					}


					class ViewHolder {
						ImageView head, v;
						TextView name, attention,fss,gzs;
						CharSequence attentionText;
						ColorStateList attentionColors;

					}

				});
		listView.setAdapter(adapterList);
		listView.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {// 刷新
				loadingDialog.show();
				list.clear();
				adapterList.notifyDataSetChanged();
				affirm_uploadparticipation();

			}

			@Override
			public void onLoadMore() {
				loadingDialog.show();
			}

		});
	}

	/**
	 * Ends both the refresh header and the load-more footer, stamps the refresh time and closes
	 * the loading dialog.
	 */
	private void onLoad() {
		listView.stopRefresh();
		listView.stopLoadMore();
		listView.setRefreshTime(Tool.getCurTime("MM-dd  HH:mm"));
		/*
		 * 关闭网络缓冲条
		 */
		closeLoadingDialog();
	}

	private void setBar() {
		leftImg1.setBackgroundResource(R.mipmap.back);
		searchLayout.setVisibility(View.GONE);
		title_layout.setVisibility(View.VISIBLE);
		title_text.setText("活动奖品");
		sousuo.setVisibility(View.VISIBLE);
		leftImg1.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 返回
		case R.id.left_tubiao_1:
			finishAnim();
			break;
		}
	}

	@Override
	public void onError(Exception e, int whichAPI) {
		super.onError(e, whichAPI);
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
		onLoad();
		showToast("网络请求失败");
	}

	/**
	 * Requests the page given by pager for loginUserNo. The callback clears list before adding, so
	 * each load replaces the rows; when dataBase is null nothing is added and onLoad is not
	 * called.
	 */
	private void affirm_uploadparticipation() {
		new DataRequestSynchronization(new Handler(), this).getproductpartylist(
				pager, loginUserNo, new DataRequestSynchronization.RequestDataCallBack() {
					@Override
					public void completeback(Base dataBase, Exception b) {
						list.clear();
						adapterList.notifyDataSetChanged();
						if (dataBase != null) {
							if (dataBase.getCode().equals("success")) {
								List<Object> result = (List<Object>) dataBase
										.getResult();
								for (Object object : result) {
									// Each value is joined with "" so a missing key becomes the
									// text "null" rather than a null field.
									Map map = (Map) object;
									Prize Prize = new Prize();
									Prize.setProductname(map.get("Productname")
											+ "");
									Prize.setPimg(map.get("Pimg") + "");
									Prize.setPartystatu(map.get("Partystatu")
											+ "");
									// Every row stores the response's total count, which the row
									// callback compares with the loaded size.
									Prize.setPnum(dataBase.getCount());
									Prize.setActivity_product_no(map.get("Activity_product_no")
											+ "");
									list.add(Prize);
								}
								adapterList.notifyDataSetChanged();
							} else {
								showToast(dataBase.getMessage());
							}
							onLoad();
						}
					}
				});
	}

	/**
	 * Binds one row's product number to its claim button.
	 */
	class Moreclick implements View.OnClickListener {
		private String activity_product_no;

		public Moreclick(String i) {
			activity_product_no = i;
		}

		@Override
		public void onClick(View v) {
			initReturnBack(activity_product_no);

		}
	}

	/**
	 * Builds the claim confirmation dialog; left cancels, and right sends the claim for product s
	 * and, on success, reloads the list, toasting the server's message either way.
	 */
	private void initReturnBack(final String s) {
		DialogStringInfo dialogStringInfo = new DialogStringInfo() {
			@Override
			public void LeftBtnClick(View v) {
				dialogVersion.dismiss();
			}

			@Override
			public void RightBtnClick(View v, String extraData) {
				dialogVersion.dismiss();
				new DataRequestSynchronization(new Handler(),
						PrizeListActivity.this).getactivityproductparty(s,
						loginUserNo, new DataRequestSynchronization.RequestDataCallBack() {
							@Override
							public void completeback(Base dataBase,
													 Exception b) {
								if (dataBase != null) {
									if (dataBase.getCode().equals("success")) {
										list.clear();
										affirm_uploadparticipation();
										adapterList.notifyDataSetChanged();
									}
									showToast(dataBase.getMessage());
								}
							}
						});
			}
		};
		
		dialogStringInfo.setTitle("提示");
		
		// A remarks6 value from the application map replaces the default prompt text when it is
		// not empty after StringUtil.nonEmpty.
		String strGone = application.getMap() == null ? "" : application.getMap().get("remarks6") + "";
		strGone = StringUtil.nonEmpty(strGone);
		if(strGone.equals("")){
			dialogStringInfo.setContent("如您已经领取奖品，请点击取消；如您还未领取奖品，请点击确定");
		}else {
			dialogStringInfo.setContent(strGone);
		}

		dialogStringInfo.setLeftBtnText("取消");
		dialogStringInfo.setRightBtnText("确定");
		dialogVersion = CustomDialog.TwoBtnStringDialog1(this,
				dialogStringInfo, false);
		dialogVersion.show();
	}
}
