/*
 * Shows a list screen with a web page at the top and a paged grid of posts for item number no
 * below it. onCreate reads "name" and a WebConfigure from the intent. Without a WebConfigure,
 * nothing after that is set up. The page address comes from the config, or is built by
 * GlobalObject.getDetailUrl when StringUtil.checkNull(url) holds. getdata fetches pages of ten
 * into news1, while news holds at most one placeholder row, and that row's grid shows all of
 * news1. Pull-to-refresh, load-more, and a reply coming back with code "yes" all go through
 * getdata.
 */
package com.ixtero.c_cyk.Activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixtero.c_cyk.Adapter.CommonObjectAdapter;
import com.ixtero.c_cyk.Adapter.GVAdapter;
import com.ixtero.c_cyk.R;
import com.ixtero.c_cyk.Util.StringUtil;
import com.ixtero.c_cyk.Util.Tool;
import com.ixtero.c_cyk.bese.BaseActivity;
import com.ixtero.c_cyk.costomView.ControlView.MyWebview;
import com.ixtero.c_cyk.costomView.ControlView.NoScrollGridView;
import com.ixtero.c_cyk.costomView.ListView.XListView;
import com.ixtero.c_cyk.model.Base;
import com.ixtero.c_cyk.model.GlobalObject;
import com.ixtero.c_cyk.model.LoginUserInfo;
import com.ixtero.c_cyk.model.WebConfigure;
import com.ixtero.c_cyk.net.api.DataRequestSynchronization;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class WebListActivity extends BaseActivity implements View.OnClickListener{
	private ArrayList<String> photoPath;
	private final static int RESULT_IMAGE_CARAME = 1;
	private final static int RESULT_IMAGE_CROP = 2;
	private String name = "";
	private WebConfigure webConfigure;
	private ImageView huifu;
	private String detailType = "";// 网页打开类型
	private String no = "";
	private String url;
	private XListView listView;
	private List<Object> news = new ArrayList<Object>();
	private List<Object> news1 = new ArrayList<Object>();
	private CommonObjectAdapter adapterList;
	private LinearLayout chakangengduo;
	private Dialog dialogVersion;
	private HashMap map;
	private MyWebview webView;
	private String jiankangtylpe;
	private String huifunum;
	private String liuliangnum;
	private String youyongnum;
	private static final int WEBACTIVITY = 1111;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addContentView(initBar2(R.layout.title_list), params);
		name = getIntent().getStringExtra("name");
		webConfigure = (WebConfigure) getIntent().getSerializableExtra("webConfigure");
		if(webConfigure!=null){
			detailType =""+ webConfigure.getType();
			no =""+ webConfigure.getNo();
			url = webConfigure.getUrl();
			map = webConfigure.getInfo();
			if(StringUtil.checkNull(url)){
				HashMap<String, String> param = new HashMap<String, String>();
				if(map != null){
					param.put("c_no", StringUtil.nonEmpty(map.get("c_no") + ""));
					// map.get(...) + "" turns a missing c_no into the text "null" before nonEmpty
					// sees it.
					param.put("invitationcode", application.getLoginUserInfo()!=null?application.getLoginUserInfo().getC_invitation_code():"");
				}
				url = GlobalObject.getDetailUrl(detailType,
						no, param);
			}
			Log.i("WebDetail1Activity", "url = " + url);
			// This order matters: init needs url because its header view starts loading it, and
			// getdata needs the listView and adapter that init creates.
			initBtn();
			init();
			getdata(1);
		}
	
		
	}

	private void initBtn() {
		photoPath = new ArrayList<String>();
		leftImg1.setBackgroundResource(R.mipmap.back);
		searchLayout.setVisibility(View.GONE);
		title_layout.setVisibility(View.VISIBLE);
		title_text.setText(name);
		sousuo.setVisibility(View.VISIBLE);
		leftImg1.setOnClickListener(this);
		rightimg2.setOnClickListener(this);
		rightimg1.setOnClickListener(this);
	}

	private void init() {
		listView = (XListView) findViewById(R.id.lv_activity_list_search_layout);
		listView.setHeaderDividersEnabled(false);
		// Padding is in pixels: 40 on the left and right, none on the top and bottom.
		listView.setPadding(40, 0, 40, 0);
		huifu = (ImageView) findViewById(R.id.kefu);
		huifu.setOnClickListener(this);
		// The reply button appears only when the config type is "37".
		if(detailType.equals("37")){
			huifu.setVisibility(View.VISIBLE);
		}else{
			huifu.setVisibility(View.GONE);
		}
		
		listView.setFooterDividersEnabled(false);
		listView.setPullLoadEnable(true);
		// The web header is added before setAdapter, which older ListView versions require for
		// header views.
		listView.addHeaderView(getWebView());
		adapterList = new CommonObjectAdapter(news);
		adapterList
				.setCommonAdapterCallBack(new CommonObjectAdapter.CommonAdapterCallBack() {
					class ViewHolder {
						LinearLayout fengexian;
						LinearLayout messagelayout;
						ImageView imageView;
						TextView title;
						TextView xiangjushu;
						LinearLayout jiangelan;
						TextView guanzhushu;
						RelativeLayout hot;
						LinearLayout mypet_layout;
						TextView dizhi;
						LinearLayout zhidinganniu;
						NoScrollGridView gridview;
					}

					@Override
					public View getItemView(List<Object> list,
							int position, View convertView,
							ViewGroup parent) {

						// Holder pattern: a new row inflates its layout and stores the grid in the
						// tag, and a reused row gets the grid back from that tag.
						ViewHolder holder = null;
						if (convertView == null) {
							holder = new ViewHolder();
							convertView = getLayoutInflater().inflate(
									R.layout.item_commodity_gridviewlist, null);
							holder.gridview = (NoScrollGridView) convertView
									.findViewById(R.id.gridview);
							convertView.setTag(holder);
						} else {
							holder = (ViewHolder) convertView.getTag();
						}
						GVAdapter adapter_gridview;

						// A new GVAdapter is bound to news1 on every call, so the single row's
						// grid always shows every post loaded so far.
						adapter_gridview = new GVAdapter(
								WebListActivity.this, news1, "hospitalpost", application.getLoginUserInfo()!=null?application.getLoginUserInfo().getC_invitation_code():"", false);

						holder.gridview.setAdapter(adapter_gridview);

						return convertView;
					}
					@Override
					public void updateListoneView(View view,
							int itemIndex) {

					}

				});
		listView.setAdapter(adapterList);

		listView.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {
				// Both the refresh and load-more paths end in onLoad, which closes this dialog and
				// stops the list's spinners.
				loadingDialog.show();
				getdata(1);
			}

			@Override
			public void onLoadMore() {
				loadingDialog.show();
				// 0 keeps news1, so the next page is fetched and appended.
				getdata(0);
			}

		});
	}

	/**
	 * Ends both refresh and load-more states whichever one started, and stamps the refresh time as
	 * month-day hour:minute.
	 */
	private void onLoad() {
		listView.stopRefresh();
		listView.stopLoadMore();
		listView.setRefreshTime(Tool.getCurTime("MM-dd  HH:mm"));
		closeLoadingDialog();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_tubiao_1:
			onBackKey();
			break;

		case R.id.kefu:
			// The reply screen opens from this callback, which receives the logged-in user.
			LoginAndRegisterActiviay.isLogin(WebListActivity.this, new LoginAndRegisterActiviay.IsLoginBack() {
				
				@Override
				public void loginBack(LoginUserInfo loginuserinfo) {
					
					
					Intent intent = new Intent();
					intent.setClass(WebListActivity.this, ReplyActivity.class);
					intent.putExtra("name", "发表萌宠圈");
					intent.putExtra("type", "38");
					intent.putExtra("c_con_type", "1");
					intent.putExtra("topno", no);
					intent.putExtra("id", webConfigure.getCid());
					// The reply screen's answer comes back in onActivityResult under WEBACTIVITY.
					startActivityForResult(intent, WEBACTIVITY);
					
					
					
				}
			});
			
			break;
		}
	}
	
	/**
	 * shuaxintype 1 starts again from the first page; any other value loads the next page.
	 */
	public void getdata(int shuaxintype) {
		if (Tool.isNetworkAvailable(this)) {
			if (shuaxintype == 1) {
				news1.clear();
			}
			// news is emptied on every call and gets its one placeholder back only on success, so
			// a failed request leaves the list with no grid row.
			news.clear();
			// The page index is the number of loaded posts divided by the page size of ten: 0
			// after a refresh, and 2 once 20 posts are loaded.
			new DataRequestSynchronization(new Handler(), this)
					.getconverasklist(news1.size() / 10,
							10, no,"",
							new DataRequestSynchronization.RequestDataCallBack() {

								@Override
								public void completeback(
										Base base,
										Exception exception) {
									if (base
											.getCode()
											.equals(DataRequestSynchronization.SUCCESS)) {
										Log.i("setXListViewListener", "base.getCode() == " + base.getResult());
										List<Object> testlist = (List<Object>) base
												.getResult();
										// New posts are appended to news1, which feeds the grid,
										// and news gets one empty map so the adapter draws one
										// row.
										news1.addAll(testlist);
										news.add(new HashMap<String, String>());
										int countone = base.getCount();
										// count is the total on the server; with a total of 35,
										// load-more stays on at 30 loaded and turns off at 35.
										if (countone > news1.size()) {
											listView.setPullLoadEnable(true);
										} else {

											listView.setPullLoadEnable(false);

										}
									}
									// These two steps run whether or not the request succeeded.
									adapterList.notifyDataSetChanged();
									onLoad();
								}
							});
		} else {
			showToast("网络连接失败！");
			// With no network, onLoad still runs so the spinners and dialog started by the caller
			// stop.
			onLoad();
		}

	}
	
	private View getWebView() {
		View view = LayoutInflater.from(this).inflate(
				R.layout.web_detail_webview, null);
		webView = (MyWebview) view.findViewById(R.id.webview);		
		LinearLayout kongge = (LinearLayout) view.findViewById(R.id.kongge);
		kongge.setVisibility(View.VISIBLE);
		chakangengduo = (LinearLayout) view.findViewById(R.id.chakangengduo);
		chakangengduo.setVisibility(View.VISIBLE);
		webView.clearHistory();
		webView.loadUrl(url);
		// The cast assumes the web view's parent in web_detail_webview is a RelativeLayout.
		RelativeLayout.LayoutParams linearParams = (RelativeLayout.LayoutParams) webView.getLayoutParams();
		// The page starts clipped to 800 px. The "see more" control then sets the height to
		// WRAP_CONTENT once and hides itself.
		linearParams.height = 800;
		webView.setLayoutParams(linearParams);
		chakangengduo.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				RelativeLayout.LayoutParams linearParams = (RelativeLayout.LayoutParams) webView.getLayoutParams();
				linearParams.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
				webView.setLayoutParams(linearParams);
				chakangengduo.setVisibility(View.GONE);
				
			}
		});
		return view;
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case WEBACTIVITY:
			// The list reloads from the first page only when the returned data has code "yes";
			// resultCode is not checked.
			if(data != null && data.getStringExtra("code") != null && data.getStringExtra("code").equals("yes") ) {
				getdata(1);
			}
			break;
		}
	}
}
