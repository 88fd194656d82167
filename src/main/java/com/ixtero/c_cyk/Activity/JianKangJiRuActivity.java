/*
 * Shows a pet health record screen: a pull-to-refresh list whose content sits in five header views
 * built from one pet data map, mainmap. The map comes from the "orderinfo" extra when that extra
 * carries one. Otherwise it comes from a server request keyed by the logged-in user's invitation
 * code, or from a pet returned through onActivityResult. Each source also stores the pet in the
 * application as a PetInfo and then calls init. init creates the headers on its first call and
 * only feeds them mainmap on later calls, which onResume also does once all five exist.
 */
package com.ixtero.c_cyk.Activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.ixtero.c_cyk.Adapter.CommonObjectAdapter;
import com.ixtero.c_cyk.R;
import com.ixtero.c_cyk.Util.CustomDialog;
import com.ixtero.c_cyk.Util.DialogStringInfo;
import com.ixtero.c_cyk.Util.StringUtil;
import com.ixtero.c_cyk.Util.Tool;
import com.ixtero.c_cyk.bese.BActivity;
import com.ixtero.c_cyk.costomView.HeaderView.GuanChaView;
import com.ixtero.c_cyk.costomView.HeaderView.JiRuHeaderView;
import com.ixtero.c_cyk.costomView.HeaderView.YingShiJiHuaView;
import com.ixtero.c_cyk.costomView.HeaderView.YuFangView;
import com.ixtero.c_cyk.costomView.HeaderView.ZhuYiShiXiangView;
import com.ixtero.c_cyk.costomView.ListView.XListView;
import com.ixtero.c_cyk.model.Base;
import com.ixtero.c_cyk.model.MyMap;
import com.ixtero.c_cyk.model.PetInfo;
import com.ixtero.c_cyk.model.WebConfigure;
import com.ixtero.c_cyk.net.api.DataRequestSynchronization;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class JianKangJiRuActivity extends BActivity implements View.OnClickListener {
	private XListView list;
	private CommonObjectAdapter adapterList;
	private List<Object> news = new ArrayList<Object>();
	/**
	 * Pet data that every header view is built from or refreshed with; null until one of the three
	 * sources fills it.
	 */
	private Map mainmap; //宠物信息
	/**
	 * Created together with yufang, yingshi, guancha and zhuyi, so all five are either null or all
	 * set.
	 */
	private JiRuHeaderView headerAdvsView;	
	private YuFangView yufang;
	private YingShiJiHuaView yingshi;
	private GuanChaView guancha;
	private ZhuYiShiXiangView zhuyi;
	private LinearLayout bianjie;
	private Dialog dialogVersion;
	private WebConfigure webConfigure;
	/**
	 * Request code for the pet-selection result handled in onActivityResult.
	 */
	private static final int XUANZEPETHUIDIAO = 1111;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(initBar2(R.layout.activity_system_message_chat), params);
		list = (XListView) findViewById(R.id.message_list_listview);
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			 // A missing extra also fails this check and falls through to the server fetch.
			 if (bundle.get("orderinfo") instanceof MyMap) {
				 MyMap mymap = (MyMap) bundle.get("orderinfo");
				 if(mymap.getObject()!=null){
					 mainmap=mymap.getObject();
					 // A JSON round trip turns the map into a PetInfo for the application.
					 application.setPetInfo(JSON.parseObject(JSON.toJSONString(mainmap), PetInfo.class));
					 init();
				 }else{
					 //没有拿到宠物的信息，重新再拿一次
					 getmypetlist();
				}
			}else{
				getmypetlist();
			}
		}else{//没有带值过来
			getmypetlist();
		}
		
		// Runs on every path, without waiting for the asynchronous pet fetch.
		initBtn();
	}
	
	/**
	 * Called again on refresh, after the pet fetch and after a pet selection; each call makes a
	 * new adapter and listener, while setAdvertisement builds the headers only once.
	 */
	private void init(){
		setAdvertisement();
		list.setPullLoadEnable(false);
		adapterList = new CommonObjectAdapter(news);
		adapterList.setCommonAdapterCallBack(new CommonObjectAdapter.CommonAdapterCallBack() {
			@Override
			public void updateListoneView(View view, int itemIndex) {
			}
			@Override
			public View getItemView(List<Object> data, int position, View convertView,
					ViewGroup parent) {
				ViewHolder holder = null;	
				if (convertView == null) {
					holder = new ViewHolder();
					convertView = getLayoutInflater().inflate(
							 R.layout.my_centre_item,null);
		            holder.hot=(LinearLayout) 	convertView.findViewById(R.id.hot);
					convertView.setTag(holder);
				} else {
					holder = (ViewHolder) convertView.getTag();
				}
				return convertView;
			}
			
	        class ViewHolder {
	        	  LinearLayout hot,layout1,layout2,layout3,layout4;
	        	  TextView  hotTitle,text1,text2,text3,text4;
	        	  ImageView hotImage,imageView1,imageView2,imageView3,imageView4;
		      }

		});

		list.setAdapter(adapterList);
		list.setXListViewListener(new XListView.IXListViewListener() {
			
			@Override
			public void onRefresh() {
				// With a pet already loaded, a refresh re-feeds the headers; otherwise it shows
				// the loading dialog and retries the fetch.
				if(mainmap!=null){
					init();
				}else{
					loadingDialog.show();
					getmypetlist();
				}
				// Runs right away, so the refresh indicator stops before a fetch returns; the
				// fetch's own init updates the headers later.
				onLoad();
			}
			
			@Override
			public void onLoadMore() {
				// Pull-load is turned off in init, so this only runs if that changes; it opens and
				// at once closes the loading dialog.
				loadingDialog.show();
				onLoad();
			}
		});
		
	}
	
    /**
     * Sets the title, hides the right button and wires the back icon, which handles back instead
     * of onClick.
     */
    private void initBtn(){
    	title_tv.setText("健康记录");
    	right_tv_2.setVisibility(View.INVISIBLE);
    	right_tv_2.setText("编辑");
    	left_iv_1.setVisibility(View.VISIBLE);
        left_iv_1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onBackKey();
			}
		});
    }

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_iv_1:
			
			break;
		case R.id.sendChat:
			
			break;
		default:
			break;
		}
		
	}
	

	/**
	 * Builds a two-button notice; both buttons only dismiss it, and dialogVersion is assigned
	 * before show, so it is set when either button is pressed.
	 */
	private void initReturnBack(String tv) {
		DialogStringInfo dialogInfo = new DialogStringInfo() {

			@Override
			public void LeftBtnClick(View v) {
				dialogVersion.dismiss();

			}

			@Override
			public void RightBtnClick(View v, String edit_string) {
				dialogVersion.dismiss();

			}
		};

		dialogInfo.setTitle("提示");
		dialogInfo.setContent(tv);
		dialogVersion = CustomDialog.TwoBtnStringDialog1(this, dialogInfo,
				false);
		dialogVersion.show();
	}
    


	@Override
	protected void onResume() {
		super.onResume();
		// Brings the headers up to date with mainmap when returning to the screen; it does nothing
		// before init has built them.
		if(headerAdvsView!=null&&yufang!=null&&yingshi!=null&&guancha!=null&&zhuyi!=null){
			headerAdvsView.initData(mainmap);
			yufang.newinitData(mainmap);
			yingshi.newinitData(mainmap);
			guancha.newinitData(mainmap);
			zhuyi.newinitData(mainmap);
		}
	}


	@Override
	protected void onPause() {
		super.onPause();
	}


	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	private void setAdvertisement() {
		// Since the five headers are created together, checking all of them tells a first call
		// from a later one.
		if(headerAdvsView!=null&&yufang!=null&&yingshi!=null&&guancha!=null&&zhuyi!=null){
			headerAdvsView.initData(mainmap);
			yufang.newinitData(mainmap);
			yingshi.newinitData(mainmap);
			guancha.newinitData(mainmap);
			zhuyi.newinitData(mainmap);
		}else{
			headerAdvsView = new JiRuHeaderView(this,application,mainmap);
			yufang= new YuFangView(this, application, mainmap);
			yingshi= new YingShiJiHuaView(this, application, mainmap);
			guancha= new GuanChaView(this, application, mainmap);
			zhuyi= new ZhuYiShiXiangView(this, application, mainmap);
			// Header order is fixed: the summary header first, then prevention, plan, observation
			// and notes views.
			list.addHeaderView(headerAdvsView, null, true);
			list.addHeaderView(yufang);
			list.addHeaderView(yingshi);
			list.addHeaderView(guancha);
			list.addHeaderView(zhuyi);
		}

	}
	private void onLoad() {
		list.stopRefresh();
		list.stopLoadMore();
		list.setRefreshTime(Tool.getCurTime("MM-dd  HH:mm"));
		closeLoadingDialog();
	}
	/**
	 * Needs a logged-in user, since the invitation code is read without a null check.
	 */
	private void getmypetlist() {
		new DataRequestSynchronization(new Handler(),
				this).getpetinfotonone(application.getLoginUserInfo().getC_invitation_code(),
				new DataRequestSynchronization.RequestDataCallBack() {
					@Override
					public void completeback(Base base, Exception error) {
						if (base.getCode().equals(
								DataRequestSynchronization.SUCCESS)) {
							if (base.getResult() != null) {
								// mainmap is set whenever a result arrives; PetInfo is parsed from
								// the result's text form.
								mainmap = (Map) base.getResult();
								PetInfo petinfo = JSON.parseObject(base
										.getResult().toString(), PetInfo.class);
								if(petinfo!=null)
								application.setPetInfo(petinfo);
							}
						} 
						// init runs even when the request fails, so the headers are then built
						// with whatever mainmap holds, possibly null.
						init();

					}
				});
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case XUANZEPETHUIDIAO:
			// With no result data the current pet stays as it is.
			if (data!=null) {
				// Rebuilds the chosen pet from eleven string extras, each passed through
				// StringUtil.nonEmpty.
				PetInfo petinfo = new PetInfo();
				petinfo.setB_no(StringUtil.nonEmpty(data.getStringExtra("b_no")));
				petinfo.setC_invitation_code((StringUtil.nonEmpty(data.getStringExtra("c_invitation_code"))));
				petinfo.setC_sterilization((StringUtil.nonEmpty(data.getStringExtra("c_sterilization"))));
				petinfo.setC_weight((StringUtil.nonEmpty(data.getStringExtra("c_weight"))));				
				petinfo.setDate_birth((StringUtil.nonEmpty(data.getStringExtra("date_birth"))));
				petinfo.setGender((StringUtil.nonEmpty(data.getStringExtra("gender"))));
				petinfo.setHead_portrait(StringUtil.nonEmpty(data.getStringExtra("head_portrait")));
				petinfo.setID(StringUtil.nonEmpty(data.getStringExtra("ID")));
				petinfo.setWatch_name(StringUtil.nonEmpty(data.getStringExtra("watch_name")));
				petinfo.setWatch_type(StringUtil.nonEmpty(data.getStringExtra("watch_type")));
				petinfo.setWatch_varieties(StringUtil.nonEmpty(data.getStringExtra("watch_varieties")));
				application.setPetInfo(petinfo);
				// The same eleven keys go into a map as well, because the header views receive
				// mainmap, not the PetInfo.
				Map huancu=new HashMap();
				huancu.put("b_no", StringUtil.nonEmpty(data.getStringExtra("b_no")));
				huancu.put("c_invitation_code", StringUtil.nonEmpty(data.getStringExtra("c_invitation_code")));
				huancu.put("c_sterilization", StringUtil.nonEmpty(data.getStringExtra("c_sterilization")));
				huancu.put("c_weight", StringUtil.nonEmpty(data.getStringExtra("c_weight")));				
				huancu.put("date_birth", StringUtil.nonEmpty(data.getStringExtra("date_birth")));
				huancu.put("gender", StringUtil.nonEmpty(data.getStringExtra("gender")));
				huancu.put("head_portrait",StringUtil.nonEmpty(data.getStringExtra("head_portrait")));
				huancu.put("ID", StringUtil.nonEmpty(data.getStringExtra("ID")));
				huancu.put("watch_name", StringUtil.nonEmpty(data.getStringExtra("watch_name")));
				huancu.put("watch_type", StringUtil.nonEmpty(data.getStringExtra("watch_type")));
				huancu.put("watch_varieties", StringUtil.nonEmpty(data.getStringExtra("watch_varieties")));				
				mainmap=huancu;
				// The headers already exist here, so init only feeds them the new map and rebuilds
				// the adapter.
				init();
			}
			break;

		default:
			break;
		}
	}
}
