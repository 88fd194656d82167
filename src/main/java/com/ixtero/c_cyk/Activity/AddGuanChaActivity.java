/*
 * Hosts an add/edit form for a symptom record: the whole form is an AddGuanChaHeaderView placed as
 * the header of an XListView whose adapter starts with an empty list. The intent's title picks the
 * mode, which sets the save button label and whether the header shows delete controls. Up to three
 * photos are tracked in two ways: photoPath, an ordered list used in add mode, and paiweiMap, a
 * slot map used in edit mode. Images from the camera go through ImageCropActivity, are saved into
 * the image cache, and are passed back to the header. The header calls setimg, onesetimg and
 * setisdianji to change this shared state.
 */
package com.ixtero.c_cyk.Activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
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
import com.ixtero.c_cyk.config.Config;
import com.ixtero.c_cyk.costomView.HeaderView.AddGuanChaHeaderView;
import com.ixtero.c_cyk.costomView.HeaderView.YingShiJiHuaView;
import com.ixtero.c_cyk.costomView.ListView.XListView;
import com.ixtero.c_cyk.model.WebConfigure;
import com.ixtero.c_cyk.net.MCBaseAPI;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AddGuanChaActivity extends BActivity implements View.OnClickListener {
	private AddGuanChaHeaderView headerAdvsView;
	/**
	 * Photo slots for edit mode, preset to "" under keys "1" to "3" when webConfigure is present;
	 * the header gets this same map instance at construction.
	 */
	private HashMap paiweiMap = new HashMap<String, Object>();
	private HashMap bianjishujuMap;
	private CommonObjectAdapter adapterList;//adapter
	/**
	 * Ordered photo paths for add mode, in the order the slots were filled.
	 */
	private ArrayList<String> photoPath;
	private Dialog dialogVersion;
	private XListView list;
	private YingShiJiHuaView yingshi;
	private String title;
	private WebConfigure webConfigure;
	private boolean is_show = false;
	/**
	 * Guards the save button: a click clears it, and only setisdianji turns it back on, so
	 * repeated taps cannot start a second save.
	 */
	private boolean isdianji = true;
	private List<Object> news = new ArrayList<>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(initBar2(R.layout.activity_system_message_chat), params);
		title=StringUtil.nonEmpty(getIntent().getStringExtra("title"));

		// When present, its info map supplies the existing record, including the image names read
		// in init.
		webConfigure=(WebConfigure) getIntent().getSerializableExtra("webConfigure");
		// init must run first, because initBtn calls headerAdvsView, which init creates.
		init();
		initBtn();
	}
	//初始化
	private void init() {
		photoPath=new ArrayList<>();
		if(webConfigure!=null){
			paiweiMap.put("1", "");
			paiweiMap.put("2", "");
			paiweiMap.put("3", "");
			bianjishujuMap=webConfigure.getInfo();
			if(bianjishujuMap!=null){
				// A non-empty c_img value becomes a full URL by adding MCBaseAPI.API_SERVER_ROOT
				// in front. photoPath skips empty slots but paiweiMap keeps fixed keys: with only
				// c_img2 set, photoPath[0] is that URL and paiweiMap "2" holds it.
				if (bianjishujuMap.get("c_img1")!=null&&!bianjishujuMap.get("c_img1").equals("")) {
					photoPath.add(MCBaseAPI.API_SERVER_ROOT + bianjishujuMap.get("c_img1"));
					paiweiMap.put("1", MCBaseAPI.API_SERVER_ROOT + bianjishujuMap.get("c_img1"));
				}
				//照片2
				if (bianjishujuMap.get("c_img2")!=null&&!bianjishujuMap.get("c_img2").equals("")) {
					photoPath.add(MCBaseAPI.API_SERVER_ROOT + bianjishujuMap.get("c_img2"));
					paiweiMap.put("2", MCBaseAPI.API_SERVER_ROOT + bianjishujuMap.get("c_img2"));
				}
				//照片3
				if (bianjishujuMap.get("c_img3")!=null&&!bianjishujuMap.get("c_img3").equals("")) {
					photoPath.add(MCBaseAPI.API_SERVER_ROOT + bianjishujuMap.get("c_img3"));
					paiweiMap.put("3", MCBaseAPI.API_SERVER_ROOT + bianjishujuMap.get("c_img3"));
				}
			}
		}
		list = (XListView) findViewById(R.id.message_list_listview);
		// Runs after the maps are filled, because the header constructor receives bianjishujuMap
		// and paiweiMap.
		setAdvertisement();
		// Pulling is disabled; the list only hosts the header form.
		list.setPullLoadEnable(false);
		list.setPullRefreshEnable(false);
		adapterList=new CommonObjectAdapter(news);
		adapterList.setCommonAdapterCallBack(new CommonObjectAdapter.CommonAdapterCallBack() {

			@Override
			public View getItemView(List<Object> data,final int p, View convertView, ViewGroup parent) {
				// Inflates my_centre_item once per recycled view and keeps a ViewHolder in its
				// tag; only the hot field is bound.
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
				// The loading dialog is shown and then at once closed by onLoad, since nothing is
				// fetched.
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
		// The title string both labels the screen and selects the mode; "编辑症状" turns on delete
		// controls in the header, and any other title keeps the defaults.
		switch (title) {
		case "新增症状":
			right_tv_2.setText("保存");
			is_show=false;
			break;
		case "编辑症状":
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
		headerAdvsView.is_show_delete(is_show);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.right_tv_2:
			// Saving is handed to the header, which is expected to re-enable the button through
			// setisdianji.
			if (isdianji) {
				isdianji = false;
				headerAdvsView.baocunzhengzhuang();
			}
			break;

		}
	}
	public void setisdianji(boolean is){
		isdianji=is;
	}
	/**
	 * Builds a two-button notice whose buttons both just dismiss it; dialogVersion is a field so
	 * the anonymous callbacks can reach it.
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
		dialogVersion = CustomDialog.TwoBtnStringDialog1(AddGuanChaActivity.this, dialogInfo, false);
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
		// Removes any earlier header first so that repeated calls never stack two forms.
		if(headerAdvsView!=null){
			list.removeHeaderView(headerAdvsView);
		}
		headerAdvsView = new AddGuanChaHeaderView(this,application,screenWidth,bianjishujuMap,paiweiMap);
		list.addHeaderView(headerAdvsView, null, true);
	}
	/**
	 * Stops both list indicators, stamps the refresh time as "MM-dd  HH:mm", and closes the
	 * loading dialog.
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
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A camera result is handled even without data, because the photo's file name comes from
		// the header's tempfilename rather than from the intent.
		if(data!=null||requestCode==4353||requestCode==RESULT_IMAGE_CARAME){
			String tempfilename;
			switch (requestCode) {
			case RESULT_IMAGE_CARAME: // 相机拍照的图片保存
				if (resultCode == Activity.RESULT_OK) {
					String sddd = null;
					if(headerAdvsView!=null&&headerAdvsView.tempfilename!=null){
						sddd=Config.CACHE_IMG_PATH + File.separator + headerAdvsView.tempfilename;
					}
					if(headerAdvsView!=null&&headerAdvsView.tempfilename!=null){
						sddd=Config.CACHE_IMG_PATH + File.separator + headerAdvsView.tempfilename;
					}else if(data!=null&&data.getData()!=null){
						Uri originalUri = data.getData();
						String[] proj = { MediaStore.Images.Media.DATA };
						Cursor cursor = getContentResolver().query(originalUri, proj, null,
								null, null);
						if (cursor != null) {
						int column_index = cursor
								.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
						cursor.moveToFirst();
						try {
							byte[] bytes;
							bytes = cursor.getString(column_index).getBytes("UTF-8");
							sddd = new String(bytes);
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
						cursor.close();
						}
					}
					// The chosen path is passed to ImageCropActivity, whose result returns with
					// RESULT_IMAGE_CROP.
					Intent in = new Intent(AddGuanChaActivity.this, ImageCropActivity.class);
					in.putExtra("tempfilename", sddd);
					startActivityForResult(in, RESULT_IMAGE_CROP);
				}
				break;
			case RESULT_IMAGE_CROP:// 截图
				String imgpath = data.getStringExtra("imgpath");
				// The cache name is the current milliseconds plus Tool.getRandom(4) plus ".jpg",
				// so every crop writes a new file.
				tempfilename = System.currentTimeMillis() + Tool.getRandom(4) + ".jpg";
				Tool.decodeSampledBitmapFromResource(imgpath, (int) (100 * Config.DENSITY),(int) (100 * Config.DENSITY));
				try {
					Tool.newsaveCahceBitmapToFile(Tool.loadBitmapToFile(imgpath), tempfilename);
					switch (title) {
					case "新增症状":
						// getindex is the 1-based slot being edited. With two photos, index 3
						// gives size 2 < 3, so the path is appended; index 1 replaces element 0.
						if(photoPath.size()<headerAdvsView.getindex()){
							photoPath.add(Config.CACHE_IMG_PATH+"/"+tempfilename);
						}else {
							photoPath.set(headerAdvsView.getindex()-1, Config.CACHE_IMG_PATH+"/"+tempfilename);
						}
						headerAdvsView.sethospital_photo1(photoPath);
						break;
					case "编辑症状":
						// Edit mode records the path under the header's index and asks the header
						// to update that one slot image.
						paiweiMap.put(headerAdvsView.getindex(), Config.CACHE_IMG_PATH+"/"+tempfilename);
						headerAdvsView.map_photo1(paiweiMap);
						headerAdvsView.updateheathsymptomrecordimg(""+headerAdvsView.getindex(), Config.CACHE_IMG_PATH+"/"+tempfilename);

						break;

					default:
						break;
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
				break;

			case 4353://选择图片
				if(data!=null){
					// Goes on only when a "paths" list came back, and uses just its first entry,
					// with the same cache-and-update steps as a crop.
					if(data.getStringArrayListExtra("paths")==null||!(data.getStringArrayListExtra("paths") instanceof List<?>)){

					}else{
						tempfilename = System.currentTimeMillis() + Tool.getRandom(4) + ".jpg";
						ArrayList<String> selectedPaths=data.getStringArrayListExtra("paths");
						Tool.decodeSampledBitmapFromResource(selectedPaths.get(0), (int) (100 * Config.DENSITY),(int) (100 * Config.DENSITY));
						try {
							Tool.newsaveCahceBitmapToFile(Tool.loadBitmapToFile(selectedPaths.get(0)),tempfilename);
							switch (title) {
							case "新增症状":
								if(photoPath.size()<headerAdvsView.getindex()){
									photoPath.add(Config.CACHE_IMG_PATH+"/"+tempfilename);
								}else {
									photoPath.set(headerAdvsView.getindex()-1, Config.CACHE_IMG_PATH+"/"+tempfilename);
								}
								headerAdvsView.sethospital_photo1(photoPath);
								break;
							case "编辑症状":
								paiweiMap.put(headerAdvsView.getindex(), Config.CACHE_IMG_PATH+"/"+tempfilename);
								headerAdvsView.updateheathsymptomrecordimg(""+headerAdvsView.getindex(), Config.CACHE_IMG_PATH+"/"+tempfilename);
								break;

							default:
								break;
							}
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
				break;
			default:
				break;
			}
		}
	}
	/**
	 * Removes the photo at list position a, which shifts the later photos down, then redraws the
	 * header's photos.
	 */
	public void setimg(int a){
		photoPath.remove(a);
		headerAdvsView.sethospital_photo1(photoPath);
	}
	/**
	 * Clears slot a in paiweiMap and tells the header to update that slot with an empty path.
	 */
	public void onesetimg(String a){
		paiweiMap.put(a, "");
		headerAdvsView.updateheathsymptomrecordimg(a, "");
	}
}
