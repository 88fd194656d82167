/*
 * Shows a list whose visible content is a single AddZhuFuShiHeaderView header, and lets the user
 * pick or shoot an image for that header. The title and webConfigure extras are read first: the
 * webConfigure info map is handed to the header, and the title picks the right-button text and
 * whether the header shows its delete option. A right-button tap calls headerAdvsView.baochushuju
 * once, then stays blocked until setisdianji(true) is called. onActivityResult routes images from
 * request 4353 or from a crop step through a resize to 1000x1000 bounds and a save into
 * Config.CACHE_IMG_PATH, then passes the saved path to the header. Camera results are first sent
 * to ImageCropActivity.
 */
package com.ixtero.c_cyk.Activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixtero.c_cyk.Adapter.CommonObjectAdapter;
import com.ixtero.c_cyk.QFView.QFImageView.QFDownloadImage;
import com.ixtero.c_cyk.R;
import com.ixtero.c_cyk.Util.CustomDialog;
import com.ixtero.c_cyk.Util.DialogStringInfo;
import com.ixtero.c_cyk.Util.FileUtil;
import com.ixtero.c_cyk.Util.StringUtil;
import com.ixtero.c_cyk.Util.Tool;
import com.ixtero.c_cyk.bese.BActivity;
import com.ixtero.c_cyk.config.Config;
import com.ixtero.c_cyk.costomView.HeaderView.AddZhuFuShiHeaderView;
import com.ixtero.c_cyk.costomView.HeaderView.YingShiJiHuaView;
import com.ixtero.c_cyk.costomView.ListView.XListView;
import com.ixtero.c_cyk.model.WebConfigure;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AddZhuFuShiActivity extends BActivity implements View.OnClickListener {
	/**
	 * RESULT_IMAGE_CROP is the request code this class uses to start ImageCropActivity.
	 * RESULT_IMAGE_CARAME is let through onActivityResult even when the returned Intent is null.
	 */
	private final static int RESULT_IMAGE_CROP = 2;
	private final static int RESULT_IMAGE_CARAME=1;
	private XListView list;
	private YingShiJiHuaView yingshi;
	/**
	 * Holds at most one path, because it is cleared before every add in onActivityResult.
	 */
	private ArrayList<String> photoPath;
	private AddZhuFuShiHeaderView headerAdvsView;

	private CommonObjectAdapter adapterList;
	private Dialog dialogVersion;
	/**
	 * Set from the title in initBtn and passed to headerAdvsView.is_show_delete.
	 */
	private boolean is_show =false;
	/**
	 * Gate for the right button: false while a baochushuju call is in effect, reopened only
	 * through setisdianji.
	 */
	private boolean isdianji=true;

	private static final int XUANZHEPINGZHONG = 1111;

	private List<Object> news=new ArrayList<Object>();
	private String title;


	/**
	 * Taken from webConfigure.getInfo(); it stays null when no webConfigure extra was sent, and
	 * that null is what the header receives.
	 */
	private HashMap bianjishujuMap;

	private WebConfigure webConfigure;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(initBar2(R.layout.activity_system_message_chat), params);
		title=StringUtil.nonEmpty(getIntent().getStringExtra("title"));
		// Extras are read before init because setAdvertisement builds the header from
		// bianjishujuMap.
		webConfigure=(WebConfigure)getIntent().getSerializableExtra("webConfigure");
		if(webConfigure!=null){
			bianjishujuMap=webConfigure.getInfo();
		}
		// init must run before initBtn, since initBtn calls headerAdvsView, which init creates.
		init();
		initBtn();

	}

	private void init() {
		photoPath=new ArrayList<String>();
		list = (XListView)findViewById(R.id.message_list_listview);
		// The header is added before setAdapter; older Android ListView versions throw if a header
		// is added after an adapter is set.
		setAdvertisement();
		list.setPullLoadEnable(false);
		list.setPullRefreshEnable(false);
		adapterList = new CommonObjectAdapter(news);
		adapterList.setCommonAdapterCallBack(new CommonObjectAdapter.CommonAdapterCallBack() {
			@Override
			public View getItemView(List<Object> data, int position, View convertView, ViewGroup parent) {
				// Inflates my_centre_item only when no recycled view is given and keeps the holder
				// in the view tag; only holder.hot is filled, and the row is returned without
				// binding any data.
				ViewHolder holder = null;
				if (convertView == null) {

					holder = new ViewHolder();

					convertView = getLayoutInflater().inflate(R.layout.my_centre_item, null);
					holder.hot = (LinearLayout) convertView.findViewById(R.id.hot);
					convertView.setTag(holder);
				} else {
					holder = (ViewHolder) convertView.getTag();
				}


				return convertView;

			}

			@Override
			public void updateListoneView(View view, int itemIndex) {

			}

			class ViewHolder {
				LinearLayout hot;
				TextView hotTitle;
				ImageView hotImage;
				LinearLayout layout1;
				LinearLayout layout2;
				LinearLayout layout3;
				LinearLayout layout4;
				ImageView imageView1;
				ImageView imageView2;
				ImageView imageView3;
				ImageView imageView4;
				TextView text1;
				TextView text2;
				TextView text3;
				TextView text4;
			}
		});
		list.setAdapter(adapterList);
		// Both callbacks show the loading dialog and immediately close it again through onLoad; no
		// data is fetched.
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
	private void initBtn() {
		title_tv.setText(title);
		right_tv_2.setVisibility(View.VISIBLE);
		// Titles other than the two cases leave is_show false and the right button text unset.
		switch (title){
			case "新增主副食":
				right_tv_2.setText("保存");
				is_show=false;
				break;
			case "编辑主副食":
				right_tv_2.setText("确定");
				is_show=true;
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
		headerAdvsView.is_show_delete(is_show);

	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.right_tv_2:
				// The flag is cleared before baochushuju, so repeated taps do nothing until
				// setisdianji(true) is called.
				if(isdianji==true){
					isdianji=false;
					headerAdvsView.baochushuju();
				}
				break;
			default:
				break;
		}

	}

	/**
	 * Public so code outside this class that holds the activity can reopen the right-button gate.
	 */
	public void setisdianji(boolean isdianji){
		this.isdianji=isdianji;
	}

	@SuppressWarnings("unused")
	private void initReturnBack(String str) {
		// Both dialog buttons only dismiss the dialog.
		DialogStringInfo dialogInfo = new DialogStringInfo() {
			@Override
			public void LeftBtnClick(View v) {
				dialogVersion.dismiss();
			}

			@Override
			public void RightBtnClick(View v, String content) {
				dialogVersion.dismiss();
			}
		};
		dialogInfo.setTitle("提示");
		dialogInfo.setContent(str);
		dialogVersion = CustomDialog.TwoBtnStringDialog1(AddZhuFuShiActivity.this, dialogInfo, false);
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
	public void onConfigurationChanged(Configuration config) {
		super.onConfigurationChanged(config);
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	private void setAdvertisement() {
		// The previous header is removed first, so repeated calls leave exactly one header in the
		// list.
		if (headerAdvsView != null)
						list.removeHeaderView(headerAdvsView);
		headerAdvsView = new AddZhuFuShiHeaderView(this, application,"",
				bianjishujuMap);
		list.addHeaderView(headerAdvsView, null, true);
	}


	private void onLoad() {
		// Ends any refresh or load-more animation, stamps the refresh time as "MM-dd  HH:mm", and
		// closes the loading dialog.
		list.stopRefresh();
		list.stopLoadMore();
		list.setRefreshTime(Tool.getCurTime("MM-dd  HH:mm"));
		closeLoadingDialog();

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A null Intent ends handling except for 4353 and the camera code; the camera path can
		// come from headerAdvsView.tempfilename instead of the Intent.
		if (data == null&&requestCode!=4353&&requestCode!=RESULT_IMAGE_CARAME)
			return;
		String imgpath = "";
		switch (requestCode) {
			case 4353:
				if(data!=null&&data.getStringArrayListExtra("paths")!=null&&data.getStringArrayListExtra("paths") instanceof List) {
					// The cache file name is the current millis followed by Tool.getRandom(4) and
					// ".jpg", so successive saves get distinct names.
					imgpath = System.currentTimeMillis() + Tool.getRandom(4) + ".jpg";
					// Only the first entry of "paths" is used.
					Bitmap bitmap = Tool.editImageSize(QFDownloadImage.getBitmap(data.getStringArrayListExtra("paths").get(0)), 1000, 1000);
					FileUtil.saveBitmap(bitmap, Config.CACHE_IMG_PATH + "/" + imgpath);
					photoPath.clear();
					if (headerAdvsView == null)
						headerAdvsView.sethospital_photo1(Config.CACHE_IMG_PATH + "/" + imgpath);
					else
						headerAdvsView.sethospital_photo1(Config.CACHE_IMG_PATH + "/" + imgpath);
					photoPath.add(Config.CACHE_IMG_PATH + "/" + imgpath);
				}
				break;
			case RESULT_IMAGE_CARAME:
				// A cancelled capture does nothing; only RESULT_OK continues to cropping.
				if (resultCode == RESULT_OK) {
					String path=null;
					if(headerAdvsView!=null&&headerAdvsView.tempfilename!=null)
						path=Config.CACHE_IMG_PATH+File.separator+headerAdvsView.tempfilename;
					// Prefers the temp file in Config.CACHE_IMG_PATH; otherwise it resolves the
					// returned content Uri to a file path through the MediaStore DATA column.
					if(headerAdvsView!=null&&headerAdvsView.tempfilename!=null)
						path=Config.CACHE_IMG_PATH+File.separator+headerAdvsView.tempfilename;
					else if(data!=null&&data.getData()!=null){
						Uri originalUri = data.getData();
						String[] proj = {MediaStore.Images.Media.DATA};
						Cursor cursor = getContentResolver().query(originalUri, proj, null, null, null);
						if (cursor != null) {
						int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
						cursor.moveToFirst();
						try {
							path=new String(cursor.getString(column_index).getBytes("UTF-8"));
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
						cursor.close();
						}
					}
					// The crop screen receives the source path under "tempfilename" and returns
					// its output path under "imgpath", handled in the RESULT_IMAGE_CROP case.
					Intent cropIntent = new Intent(AddZhuFuShiActivity.this, ImageCropActivity.class);
					cropIntent.putExtra("tempfilename", path);
					startActivityForResult(cropIntent, RESULT_IMAGE_CROP);
				}
				break;
			case RESULT_IMAGE_CROP:
				imgpath = data.getStringExtra("imgpath");
				// Same resize-and-save steps as request 4353, applied to the cropped image.
				String imageName = System.currentTimeMillis()+Tool.getRandom(4)+".jpg";
				Bitmap bitmap= Tool.editImageSize(QFDownloadImage.getBitmap(imgpath),1000,1000);
				FileUtil.saveBitmap(bitmap,Config.CACHE_IMG_PATH+"/"+imageName);
				photoPath.clear();
				if(headerAdvsView==null)
					headerAdvsView.sethospital_photo1(Config.CACHE_IMG_PATH+"/"+imageName);
				else
					headerAdvsView.sethospital_photo1(Config.CACHE_IMG_PATH+"/"+imageName);
				photoPath.add(Config.CACHE_IMG_PATH+"/"+imageName);
				break;


		}
	}

}
