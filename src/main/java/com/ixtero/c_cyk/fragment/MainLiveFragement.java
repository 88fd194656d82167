/*
 * Shows a pull-to-refresh list of image cards built from server maps, in one of two modes picked
 * by the boolean type: topics (true) or live rooms (false). onActivityCreated wires the views and
 * adapter in init, then loads the first page. Refresh reloads from scratch and load-more appends.
 * Both loaders share the news list: they derive the page index from its size, append results, keep
 * load-more on while the server count exceeds what is loaded, and toggle the empty hint. Tapping a
 * card goes through the host activity's startJurisdiction and then opens a web screen described by
 * a WebConfigure built from the card's map.
 */
package com.ixtero.c_cyk.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixtero.c_cyk.Activity.LoginAndRegisterActiviay;
import com.ixtero.c_cyk.Activity.ReplyActivity;
import com.ixtero.c_cyk.Activity.WebDetailActivity;
import com.ixtero.c_cyk.Activity.WebListActivity;
import com.ixtero.c_cyk.Adapter.CommonObjectAdapter;
import com.ixtero.c_cyk.QFView.QFImageView.QFImageView;
import com.ixtero.c_cyk.R;
import com.ixtero.c_cyk.Util.StringUtil;
import com.ixtero.c_cyk.Util.Tool;
import com.ixtero.c_cyk.bese.BaseFragment;
import com.ixtero.c_cyk.bese.BaseFragmentActivity;
import com.ixtero.c_cyk.config.Config;
import com.ixtero.c_cyk.costomView.ListView.XListView;
import com.ixtero.c_cyk.model.Base;
import com.ixtero.c_cyk.model.LoginUserInfo;
import com.ixtero.c_cyk.model.WebConfigure;
import com.ixtero.c_cyk.net.MCBaseAPI;
import com.ixtero.c_cyk.net.api.DataRequestSynchronization;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * type is set through this constructor, and kept in the arguments for a restored instance. It picks
 * the mode: true loads the topic list and shows the post button, false loads the live-room list.
 */
@SuppressLint("ValidFragment")
public class MainLiveFragement extends BaseFragment implements View.OnClickListener {
	private XListView listView;
	private ImageView huifu;
	private TextView tishiyu;
	private CommonObjectAdapter adapterList;
	private View view;
	private List<Object> list = new ArrayList<Object>();
	private int pageCount = 10, shuaxintype;
	/**
	 * Mode flag read by the adapter, the click handler and every loader, so it must be restored
	 * before onActivityCreated runs.
	 */
	private boolean type = false;
	/**
	 * Rows shown by the adapter, each read back as a Map; cleared on a first-page load and
	 * appended to by every successful response.
	 */
	private List<Object> news = new ArrayList<Object>();

	/**
	 * Used when the system re-creates the fragment; type then comes only from the saved arguments
	 * in onCreateView.
	 */
	public MainLiveFragement() {
	}

	public MainLiveFragement(boolean liveType) {
		type = liveType;
		// Keeping the flag in the arguments lets it survive re-creation through the empty
		// constructor, which does not set the field.
		Bundle args = new Bundle();
		args.putBoolean("type", liveType);
		setArguments(args);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Without arguments the field keeps its current value, false by default.
		if (getArguments() != null) type = getArguments().getBoolean("type");
		view = inflater.inflate(R.layout.list, null);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initTop();
		// init must come first because both loaders use adapterList, listView and tishiyu.
		init();
		if(type) {
			getdata(1);
		} else {
			getzhibodata(1);
		}
	}

	/**
	 * 初始化界面控件
	 * */
	private void init() {
		listView = (XListView) view
				.findViewById(R.id.lv_activity_list_search_layout);
		huifu = (ImageView) view.findViewById(R.id.kefu);
		tishiyu = (TextView) view.findViewById(R.id.tishiyu);
		huifu.setOnClickListener(this);
		if(type) {
			huifu.setVisibility(View.VISIBLE);
		} else {
			huifu.setVisibility(View.GONE);
		}
		// Load-more stays off until a response shows that more rows remain on the server.
		listView.setPullLoadEnable(false);
		// 设置适配器
		adapterList = new CommonObjectAdapter(news);
		adapterList.setCommonAdapterCallBack(new CommonObjectAdapter.CommonAdapterCallBack() {

			@Override
			public View getItemView(List<Object> data, final int position,
					View view, ViewGroup viewGroup) {
				final Map map = (Map) news.get(position);
				ViewHolder holder;
				if (view == null) {
					holder = new ViewHolder();
					view = getActivity().getLayoutInflater().inflate(
							R.layout.item_event_list, null);
					holder.imageView = (QFImageView) view
							.findViewById(R.id.item_event_list_imv);
					view.setTag(holder);
				} else {
					holder = (ViewHolder) view.getTag();
				}

				// The image is the screen width less a 10dp margin on each side, with height 0.45
				// of that. For example, at width 1080 and density 3, site is 30, so the image is
				// 1020 by 459 pixels.
				int site = (int) (10 * Config.DENSITY);
				RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
						Config.SCREEN_WIDTH - site * 2,
						(int) ((Config.SCREEN_WIDTH - site * 2) * 0.45));
				holder.imageView.setLayoutParams(lp);
				// The placeholder is set before the URL so a recycled row does not keep showing
				// the previous row's picture while the new one loads.
				holder.imageView.setImageResource(R.mipmap.initialheadportrait);
				if(type)
				{
					// Topic rows carry their image path in c_img and room rows carry it in
					// smallmap. The path is appended to the server root.
					String imageUrl = MCBaseAPI.API_SERVER_ROOT+StringUtil.nonEmpty(""+map.get("c_img"));
					holder.imageView.setImageUrl(imageUrl,
							R.mipmap.initialheadportrait, Config.SCREEN_WIDTH,
							(int) ((Config.SCREEN_WIDTH) * 0.45));
				} else
				{
					String imageUrl = MCBaseAPI.API_SERVER_ROOT+StringUtil.nonEmpty(""+map.get("smallmap"));
					holder.imageView.setImageUrl(imageUrl,
							R.mipmap.initialheadportrait, Config.SCREEN_WIDTH,
							(int) ((Config.SCREEN_WIDTH) * 0.45));
				}
				// A new listener is made on each bind so it captures this position's map.
				holder.imageView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						((BaseFragmentActivity)getActivity()).startJurisdiction(2, new DataRequestSynchronization.JurisdictionBack() {
							@Override
							public void completeback(Object object) {
								WebConfigure webConfigure = new WebConfigure();
								// Puts the extra keys into a copy, so the map stored in news is
								// not changed by a click.
								HashMap newmap = new HashMap(map);
								webConfigure.setInfo(newmap);
								Intent intent;
								if(type)
								{
									intent = new Intent(getActivity(), WebListActivity.class);
								newmap.put("c_no",StringUtil.nonEmpty(""+String.valueOf(map.get("c_no"))));
								// An empty invitation code is sent when no user is logged in.
								newmap.put("invitationcode",application.getLoginUserInfo()!=null?application.getLoginUserInfo().getC_invitation_code():"");
								webConfigure.setType("37");
								webConfigure.setNo(StringUtil.nonEmpty(""+String.valueOf(map.get("c_no"))));
								webConfigure.setCid(StringUtil.nonEmpty(""+String.valueOf(map.get("c_id"))));
								intent.putExtra("webConfigure",webConfigure);
									intent.putExtra("jiankangtylpe",StringUtil.nonEmpty(""+String.valueOf(map.get("c_type"))));
									intent.putExtra("liuliangnum",StringUtil.nonEmpty(""+String.valueOf(map.get("c_browse_num"))));
									intent.putExtra("huifunum",StringUtil.nonEmpty(""+String.valueOf(map.get("c_reply_num"))));
									intent.putExtra("youyongnum",StringUtil.nonEmpty(""+String.valueOf(map.get("c_useful_num"))));
								// Topic mode opens WebListActivity with the row's type and its
								// browse, reply and useful counts as extras. Room mode opens
								// WebDetailActivity keyed by roomId.
								intent.putExtra("name","话题");
								} else
								{
									Log.i("info","liveRoom.getRoomId() = == "+newmap.get("ID"));
									intent = new Intent(getActivity(), WebDetailActivity.class);
									webConfigure.setType("17");
									webConfigure.setTitle(StringUtil.nonEmpty(""+String.valueOf(map.get("name"))));
									webConfigure.setDescribe("");
									webConfigure.setImageUrl(StringUtil.nonEmpty(""+String.valueOf(map.get("smallmap"))));
									webConfigure.setNo(StringUtil.nonEmpty(""+String.valueOf(map.get("roomId"))));
									webConfigure.setCid(StringUtil.nonEmpty(""+String.valueOf(map.get("c_id"))));
									intent.putExtra("webConfigure",webConfigure);
									intent.putExtra("name","直播");
								}
								startActivity(intent);
							}
						});
					}
				});
				return view;
			}

			class ViewHolder {
				QFImageView imageView;
				TextView title;
				TextView state;
				QFImageView type;
			}

			@Override
			public void updateListoneView(View view, int itemIndex) {

			}
		});
		listView.setAdapter(adapterList);

		// Refresh always passes 1, which clears the list. Load-more passes 2, and any value other
		// than 1 appends.
		listView.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				if(type) {
					getdata(1);
				} else {
					getzhibodata(1);
				}
			}

			@Override
			public void onLoadMore() {
				if(type) {
					getdata(2);
				} else {
					getzhibodata(2);
				}
			}
		});

	}

	private void initTop() {
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	/**
	 * Stops both the refresh and load-more indicators and stamps the time. Every load path calls
	 * it, including failures and the offline path.
	 */
	private void onLoad() {
		listView.stopRefresh();
		listView.stopLoadMore();
		listView.setRefreshTime(Tool.getCurTime("MM-dd HH:mm"));
	}

	/**
	 * 监听按钮点击事件
	 * */
	@Override
	public void onClick(final View v) {
		// The switch runs inside the login check's callback, so the post screen opens only through
		// isLogin.
		LoginAndRegisterActiviay.isLogin(getActivity(), new LoginAndRegisterActiviay.IsLoginBack() {
			@Override
			public void loginBack(LoginUserInfo loginUserInfo) {
				switch (v.getId()) {
				case R.id.kefu:
					Intent intent = new Intent();
					intent.setClass(getActivity(), ReplyActivity.class);
					intent.putExtra("name", "发表话题");
					intent.putExtra("type", "37");
					intent.putExtra("c_con_type", "1");
					startActivity(intent);
					break;
				}
			}
		});
	}
	
	/**
	 * Page index is news.size() / 5 with page size 5. After 10 rows, page 2 is asked for. The list
	 * is cleared before the request when shuaxintype is 1, but the request itself is made only in
	 * topic mode.
	 */
	public void getdata(final int shuaxintype) {
		if (Tool.isNetworkAvailable(getActivity())) {
			if (shuaxintype == 1) {
				news.clear();
				adapterList.notifyDataSetChanged();
			}
			if(type) {
				DataRequestSynchronization dataRequestSynchronization = new DataRequestSynchronization(new Handler(), getActivity());
				dataRequestSynchronization.getconversationlist(news.size() / 5, 5,new DataRequestSynchronization.RequestDataCallBack() {

					@Override
					public void completeback(Base base, Exception e) {
						// On a non-success code the list is left as it was, but the adapter
						// refresh and onLoad still run so the indicators stop.
						if (base.getCode().equals(DataRequestSynchronization.SUCCESS)) {
							Log.i("setXListViewListener", "base.getCode() == "+base.getResult());
							List<Object> result = (List<Object>) base.getResult();
							news.addAll(result);
							int countone = base.getCount();
							// If count is 12 and 10 rows are loaded, load-more is turned on. Once
							// 12 rows are loaded, it is turned off.
							if (countone > news.size()) {// 判断是否有下一页
								listView.setPullLoadEnable(true);
							} else {
								listView.setPullLoadEnable(false);
							}

							// The hint text shows only when the list ends up empty.
							if (news.size() > 0) {
								tishiyu.setVisibility(View.GONE);
							} else {
								tishiyu.setVisibility(View.VISIBLE);
							}
						}
						adapterList.notifyDataSetChanged();
						onLoad();
					}
				});
			}
		} else {
			// Offline, the list is not cleared and no request is made. Only the indicators are
			// stopped.
			showToast("网络连接失败！");
			onLoad();
		}
	}

	/**
	 * Same paging and result handling as getdata, but it asks for the room list and does not check
	 * the mode.
	 */
	public void getzhibodata(final int shuaxintype) {
		if (Tool.isNetworkAvailable(getActivity())) {
			if (shuaxintype == 1) {
				news.clear();
				adapterList.notifyDataSetChanged();
			}
			DataRequestSynchronization dataRequestSynchronization = new DataRequestSynchronization(new Handler(), getActivity());
			dataRequestSynchronization.getroomlist(news.size() / 5, 5,new DataRequestSynchronization.RequestDataCallBack() {

				@Override
				public void completeback(Base base, Exception e) {
					if (base.getCode().equals(DataRequestSynchronization.SUCCESS)) {
						Log.i("setXListViewListener", "base.getCode() == "+base.getResult());
						List<Object> result = (List<Object>) base.getResult();
						news.addAll(result);
						int countone = base.getCount();
						if (countone > news.size()) {// 判断是否有下一页
							listView.setPullLoadEnable(true);
						} else {
							listView.setPullLoadEnable(false);
						}

						if (news.size() > 0) {
							tishiyu.setVisibility(View.GONE);
						} else {
							tishiyu.setVisibility(View.VISIBLE);
						}
					}
					adapterList.notifyDataSetChanged();
					onLoad();
				}
			});
		} else {
			showToast("网络连接失败！");
			onLoad();
		}
	}
}
