/*
 * Hosts an add/edit form for parasite or vaccine records; the whole form is an
 * AddJiShengChongHeaderView shown as the header of an XListView with an empty adapter. onCreate
 * reads title, shijianno and the optional webConfigure from the intent. Their values are handed to
 * the header constructor, so they must be set before init. The title picks one of four modes,
 * which sets the save button label and whether delete controls show. Saving is delegated to the
 * header's baochushuju, and isdianji blocks repeated clicks until the header re-enables it.
 */
package com.ixtero.c_cyk.Activity;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixtero.c_cyk.Adapter.CommonObjectAdapter;
import com.ixtero.c_cyk.R;
import com.ixtero.c_cyk.Util.CustomDialog;
import com.ixtero.c_cyk.Util.DialogStringInfo;
import com.ixtero.c_cyk.Util.StringUtil;
import com.ixtero.c_cyk.Util.Tool;
import com.ixtero.c_cyk.bese.BActivity;
import com.ixtero.c_cyk.costomView.HeaderView.AddJiShengChongHeaderView;
import com.ixtero.c_cyk.costomView.HeaderView.YingShiJiHuaView;
import com.ixtero.c_cyk.costomView.HeaderView.ZhuYiShiXiangView;
import com.ixtero.c_cyk.costomView.ListView.XListView;
import com.ixtero.c_cyk.model.WebConfigure;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AddJiShengChongActivity extends BActivity implements View.OnClickListener {
	private AddJiShengChongHeaderView headerAdvsView;
	private HashMap bianjishujuMap;
	private CommonObjectAdapter adapterList;//adapter
	private ArrayList<String> photoPath;
	private Dialog dialogVersion;
	private XListView list;
	private YingShiJiHuaView yingshi;
	private ZhuYiShiXiangView zhuyi;
	private String title;
	private WebConfigure webConfigure;
	/**
	 * Passed unchanged to the header; starts as "" and is set from the intent extra.
	 */
	private String shijianno="";
	private boolean is_show=false;
	/**
	 * Cleared on a save click and set again only through setisdianji, so at most one save runs at
	 * a time.
	 */
	private boolean isdianji = true;
	private List<Object> news = new ArrayList<>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(initBar2(R.layout.activity_system_message_chat), params);
		title=StringUtil.nonEmpty(getIntent().getStringExtra("title"));
		shijianno=StringUtil.nonEmpty(getIntent().getStringExtra("shijianno"));
		webConfigure=(WebConfigure) getIntent().getSerializableExtra("webConfigure");
		// The existing record's info map; it stays null in add flows where no webConfigure is
		// sent.
		if(webConfigure!=null){
			bianjishujuMap=webConfigure.getInfo();
		}
		init();
		// initBtn uses headerAdvsView, which exists only after init has called setAdvertisement.
		initBtn();
	}
	//初始化
	private void init() {
		photoPath=new ArrayList<>();

		list = (XListView) findViewById(R.id.message_list_listview);
		setAdvertisement();
		list.setPullLoadEnable(false);
		list.setPullRefreshEnable(false);
		adapterList=new CommonObjectAdapter(news);
		adapterList.setCommonAdapterCallBack(new CommonObjectAdapter.CommonAdapterCallBack() {

			@Override
			public View getItemView(List<Object> data,final int p, View convertView, ViewGroup parent) {
				ViewHolder h = null;
				if (convertView == null) {
					h = new ViewHolder();
					convertView = getLayoutInflater().inflate(R.layout.my_centre_item, null);
					h.hot = (LinearLayout) convertView.findViewById(R.id.hot);
					convertView.setTag(h);
				}else {
					h = (ViewHolder) convertView.getTag();
				}
				return convertView;
			}
			class ViewHolder{
				TextView text1,text2,text3,text4,hotTitle;
				LinearLayout hot,layout1,layout2,layout3,layout4;
				ImageView hotImage,imageView1,imageView2,imageView3,imageView4;
			}
			@Override
			public void updateListoneView(View view, int itemIndex) {
			}});
		list.setAdapter(adapterList);
		list.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				loadingDialog.show();
				onLoad();
			}
			@Override
			public void onLoadMore() {
				loadingDialog.show();
				onLoad();
			}
		});
	}
	//初始化
	private void initBtn() {

		title_tv.setText(title);
		right_tv_2.setVisibility(View.VISIBLE);
		// Titles beginning with "新增" show "保存" and hide delete controls; the "编辑" titles show "确定"
		// and enable them; any other title leaves the button text unset.
		switch (title) {
		case "新增寄生虫":
			right_tv_2.setText("保存");
			is_show=false;
			break;
		case "编辑寄生虫":
			right_tv_2.setText("确定");
			is_show=true;
			break;
		case "新增预防针":
			right_tv_2.setText("保存");
			is_show=false;
			break;
		case "编辑预防针":
			right_tv_2.setText("确定");
			is_show=true;
			break;

		default:
			break;
		}
		right_tv_2.setOnClickListener(this);
		left_iv_1.setVisibility(View.VISIBLE);
		left_iv_1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackKey();
			}
		});
		// Must come after the header is built; the flag tells it whether to offer deletion.
		headerAdvsView.is_show_delete(is_show);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.right_tv_2:
			// The button stays locked until the header calls setisdianji(true).
			if (isdianji) {
				isdianji = false;
				headerAdvsView.baochushuju();
			}
			break;

		}
	}
	/**
	 * Both buttons only dismiss; dialogVersion is a field so the anonymous callbacks can reach the
	 * dialog.
	 */
	private void initReturnBack(String des) {
		DialogStringInfo dialogInfo = new DialogStringInfo(){
			@Override
			public void LeftBtnClick(View v) {
				dialogVersion.dismiss();
			}
			@Override
			public void RightBtnClick(View v, String info) {
				dialogVersion.dismiss();
			}

		};
		dialogInfo.setTitle("提示");
		dialogInfo.setContent(des);
		dialogVersion = CustomDialog.TwoBtnStringDialog1(AddJiShengChongActivity.this, dialogInfo, false);
		dialogVersion.show();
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
	//添加头部
	private void setAdvertisement(){
		// Removes any previous header so that a rebuild never leaves two forms in the list.
		if(headerAdvsView!=null){
			list.removeHeaderView(headerAdvsView);
		}
		// The header receives the title to choose its own mode, plus shijianno and the existing
		// record map, which may be null.
		headerAdvsView = new AddJiShengChongHeaderView(this,application,title,shijianno,bianjishujuMap);
		list.addHeaderView(headerAdvsView, null, true);
	}
	/**
	 * 设置保存按钮是否可再次点击
	 */
	public void setisdianji(boolean is){
		isdianji=is;
	}
	/**
	 * Stops both list indicators, stamps the time as "MM-dd  HH:mm", and closes the loading dialog
	 * that the pull listeners opened.
	 */
	private void onLoad() {

		list.stopRefresh();
		list.stopLoadMore();
		list.setRefreshTime(Tool.getCurTime("MM-dd  HH:mm"));
		closeLoadingDialog();
	}

	//相机拍照或相册选择的图片
	private static final int RESULT_IMAGE_CARAME = 1;
	//截取图片
	private static final int RESULT_IMAGE_CROP = 2;
	private static final int XUANZHEPINGZHONG = 1111;

}
