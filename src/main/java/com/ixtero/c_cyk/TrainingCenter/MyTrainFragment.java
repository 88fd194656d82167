/*
 * Shows one page of a server-backed list of items, chosen by bigtype and list_type, and opens an
 * item's detail screen when it is tapped. The constructor turns the page index and bigtype into
 * list_type and stores all three in the fragment arguments. onCreateView reads them back, so a
 * fragment rebuilt through the no-argument constructor still knows its list. onActivityCreated
 * then wires up the list in init and loads the first page through getData. The news list is shared
 * by the adapter, the paging request and the click handler: requests append to it, a refresh
 * clears it, and taps read rows from it as string maps.
 */
package com.ixtero.c_cyk.TrainingCenter;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixtero.c_cyk.Activity.NewVideoPlayerActivity;
import com.ixtero.c_cyk.Activity.WebDetailActivity;
import com.ixtero.c_cyk.Adapter.CommonObjectAdapter;
import com.ixtero.c_cyk.R;
import com.ixtero.c_cyk.Util.StringUtil;
import com.ixtero.c_cyk.Util.Tool;
import com.ixtero.c_cyk.bese.BaseFragment;
import com.ixtero.c_cyk.costomView.ListView.XListView;
import com.ixtero.c_cyk.db.DBManager;
import com.ixtero.c_cyk.model.Base;
import com.ixtero.c_cyk.model.WebConfigure;
import com.ixtero.c_cyk.net.MCBaseAPI;
import com.ixtero.c_cyk.net.api.DataRequestSynchronization;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("ValidFragment")
public class MyTrainFragment extends BaseFragment{
	@SuppressWarnings("unused")
	private View view;
	private List<Object> news = new ArrayList<Object>();
	private int pager = 0;
	@SuppressWarnings("unused")
	private int pageCount = 5;
	@SuppressWarnings("unused")
	private int count = 0;
	private XListView listView;
	private CommonObjectAdapter adapterList;
	@SuppressWarnings("rawtypes")
	private ArrayList adverList;
	@SuppressWarnings("unused")
	private DBManager dbManager;
	private String webtype ="";
	private String list_type ="";
	@SuppressWarnings("unused")
	private RelativeLayout rll_head;
	private String userno="";
	private boolean is_dianji =true;

	private int stycomtype = 0;
	private List<Object> imageList = new ArrayList<Object>();
	private String bigtype;
	public MyTrainFragment() {
	}

	/**
	 * Maps index and bigtype to list_type. For bigtype "0", index 0 gives "5" and index 1 gives
	 * "6". For "9", indexes 0 to 2 give "8", "9" and "10". For any other bigtype they give "2",
	 * "3" and "4". Any other combination, such as index 2 with bigtype "0", leaves list_type as
	 * the empty string.
	 */
	public MyTrainFragment(int i, String bigtype) {
		super();
		this.stycomtype = i;
		this.bigtype = bigtype;
		if ("0".equals(bigtype)) {
			switch (i) {
			case 0:
				list_type = "5";
				break;
			case 1:
				list_type = "6";
				break;
			}
		} else if ("9".equals(bigtype)) {
			switch (i) {
			case 0:
				list_type = "8";
				break;
			case 1:
				list_type = "9";
				break;
			case 2:
				list_type = "10";
				break;
			}
		} else {
			switch (i) {
			case 0:
				list_type = "2";
				break;
			case 1:
				list_type = "3";
				break;
			case 2:
				list_type = "4";
				break;
			}
		}
		// Arguments are kept by the framework across re-creation, unlike fields set in this
		// constructor, and onCreateView restores the fields from them.
		Bundle args = new Bundle();
		args.putInt("stycomtype", i);
		args.putString("bigtype", bigtype);
		args.putString("list_type", list_type);
		setArguments(args);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		if (getArguments() != null) {
			stycomtype = getArguments().getInt("stycomtype");
			bigtype = getArguments().getString("bigtype");
			list_type = getArguments().getString("list_type");
		}
		view = inflater.inflate(R.layout.personage_one_layout, null);
		
		// userno is empty when no user is logged in, and it is sent with every list request.
		userno = application.getLoginUserInfo()!=null?application.getLoginUserInfo().getC_invitation_code():"";
		return view;
	}
			
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		init();
		getData();
	}
	private void init(){
		listView = (XListView) view.findViewById(R.id.first_lv);
		adverList = new ArrayList();
		// Load-more stays off until a response reports more items than are loaded.
		listView.setPullLoadEnable(false);
		adapterList = new CommonObjectAdapter(news);

		if (news.size() == 0) {
			loadingDialog.show();
		}
		adapterList.setCommonAdapterCallBack(new CommonObjectAdapter.CommonAdapterCallBack() {

			@Override
			public void updateListoneView(View view, int itemIndex) {

			}
			@Override
			public View getItemView(List<Object> arrayList, final int position, View convertView,
									ViewGroup parent) {
				ViewHolder holder = null;
				@SuppressWarnings("unchecked")
				final Map<String, String> shujuji = (Map<String, String>) news.get(position);
				if (convertView == null) {
					holder = new ViewHolder();
					convertView = getActivity().getLayoutInflater().inflate(R.layout.view_clean, null);
					holder.content = (LinearLayout) convertView.findViewById(R.id.content_ll);

					holder.videoCommodityView = new VideoCommodityView(getActivity());
					holder.content.addView(holder.videoCommodityView);

					convertView.setTag(holder);

				} else {
					holder = (ViewHolder) convertView.getTag();
				}

				holder.videoCommodityView.setVideoCommodityViewInfotow(application,shujuji,position,bigtype,stycomtype);
				// webtype keeps the value from whichever row was bound last, and the click handler
				// passes this field on to the detail screen.
				webtype = holder.videoCommodityView.webtype;
				return convertView;
			}
			class ViewHolder {
				LinearLayout content;
				VideoCommodityView videoCommodityView;
				TextView title;
				TextView name;
				TextView time;
				ImageView imageView;
			}
		});
		listView.setAdapter(adapterList);
		listView.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {
				loadingDialog.show();
				getzhaogongzuodate(1);
			}

			@Override
			public void onLoadMore() {
				loadingDialog.show();
				getzhaogongzuodate(2);
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
				// position 0 is the list header, so data rows are 1..news.size()
				if(position>=1&&position<=news.size()&&!Tool.isFastDoubleClick()){
					// is_dianji blocks further taps until the detail request's callback sets it
					// back to true.
					if(is_dianji==true ){
						is_dianji  =false;
						@SuppressWarnings("unchecked")
						final Map<String, String> shujuji = (Map<String, String>) news.get(position-1);

						// Only bigtypes other than "9" send the detail request and open a screen.
						if(!bigtype.equals("9")){

							DataRequestSynchronization dataRequestSynchronization = new DataRequestSynchronization(new Handler(), getActivity());
							dataRequestSynchronization.gettrclassingle(StringUtil.nonEmpty("" + shujuji.get("shopNo")), new DataRequestSynchronization.RequestDataCallBack() {
								@SuppressWarnings({"unchecked", "rawtypes"})
								@Override
								public void completeback(Base base, Exception e) {
									Map shu = new HashMap<>();
									// The row is copied so the discount fields added for the
									// detail screen leave the map held in news unchanged. When the
									// request fails, the defaults full_cut "0" and discount_rate
									// "1" are used instead.
									HashMap shujujtwo  = new HashMap<>(shujuji);
									if (base.getCode().equals(DataRequestSynchronization.SUCCESS)) {
										shu = (Map) base.getResult();
										shujujtwo.put("full_cut", shu.get("full_cut"));
										shujujtwo.put("discount_rate", shu.get("discount_rate"));
									}else{
										shujujtwo.put("full_cut", "0");
										shujujtwo.put("discount_rate", "1");
									}
									WebConfigure webConfigure = new WebConfigure();
									webConfigure.setType(webtype);
									webConfigure.setNo("" + shujuji.get("No"));
									webConfigure.setImageUrl(MCBaseAPI.API_SERVER_ROOT + shujuji.get("img"));
									webConfigure.setTitle(StringUtil.nonEmpty(shujuji.get("name")));
									webConfigure.setInfo(shujujtwo);

									Intent intent = new Intent();
									// bigtype "0" opens the video player; every other bigtype that
									// reaches this point opens the web detail screen.
									if (bigtype.equals("0")) {
										intent.setClass(getActivity(), NewVideoPlayerActivity.class);
									} else {
										intent.setClass(getActivity(), WebDetailActivity.class);
									}
									intent.putExtra("webConfigure", webConfigure);
									goActivity(intent);
									onLoad();
									is_dianji  =true;
								}
							});
						}

					}
				}




			}
		});
	}

	private void getData(){
		loadingDialog.show();
		getzhaogongzuodate(1);
	}

	/**
	 * Ends both pull animations, stamps the refresh time as MM-dd  HH:mm and closes the loading
	 * dialog. It is called after every list response and after each detail request.
	 */
	private void onLoad() {
		listView.stopRefresh();
		listView.stopLoadMore();
		listView.setRefreshTime(Tool.getCurTime("MM-dd  HH:mm"));
		closeLoadingDialog();
	}
	@SuppressWarnings("unchecked")
	public void getzhaogongzuodate(final int type) {
		if (type == 1) {
			news.clear();
			adapterList.notifyDataSetChanged();
		}

		int pageNum = 10;
		DataRequestSynchronization dataRequestSynchronization = new DataRequestSynchronization(new Handler(),
				getActivity());
		dataRequestSynchronization.getshoperlist("", news.size()/pageNum, pageNum,bigtype, list_type , userno,new DataRequestSynchronization.RequestDataCallBack() {
			@Override
			public void completeback(Base base, Exception e) {

				if (base.getCode().equals(
						DataRequestSynchronization.SUCCESS)) {
					Log.i("getbofangurl",
							"获取直播回放视频信息==="
									+ String.valueOf(base.getResult()));
					List<Object> list = (List<Object>) base.getResult();
					if (type == 1) {
						// Clearing again on success makes a refresh result replace whatever news
						// held when the response arrived.
						news.clear();
					}
					if (list!=null) {
						news.addAll(list);
					}
					// base.getCount() is treated as the total available. With a total of 23,
					// having 20 loaded keeps load-more on, and having 23 loaded turns it off.
					if (news.size() >= base.getCount()) {
						listView.setPullLoadEnable(false);
					} else {
						listView.setPullLoadEnable(true);
					}
					adapterList.notifyDataSetChanged();

				} else {
					showToast("" + base.getMessage());
				}
				// Runs after both success and failure, so the pull animations and the dialog
				// always close.
				onLoad();
			}

		});
	}

}
