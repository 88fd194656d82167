/*
 * Builds the personal-center screen: a pull-to-refresh list with a user header view on top and
 * three rows of badge tiles that open other screens. onActivityCreated registers for EventBus
 * string events and a forced-logout broadcast, sets up the title bar, then builds the list;
 * onDestroy undoes both registrations and drops the unread-count view held by GlobalObject. Each
 * row's content comes from its position alone. Taps are routed by tile title: "设置" opens settings
 * at once, and every other tile first passes through LoginAndRegisterActiviay.isLogin, then logs
 * an operation code and starts the matching activity.
 */
package com.ixtero.c_cyk.fragment;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixtero.c_cyk.Activity.AllListActivity;
import com.ixtero.c_cyk.Activity.HosptialListActivity;
import com.ixtero.c_cyk.Activity.IntegralMallActivity;
import com.ixtero.c_cyk.Activity.LoginAndRegisterActiviay;
import com.ixtero.c_cyk.Activity.MyCollectActivity;
import com.ixtero.c_cyk.Activity.MyIntegralActivity;
import com.ixtero.c_cyk.Activity.PrizeListActivity;
import com.ixtero.c_cyk.Activity.SettingActivity;
import com.ixtero.c_cyk.Activity.ShareActivity;
import com.ixtero.c_cyk.Adapter.CommonObjectAdapter;
import com.ixtero.c_cyk.QFView.QFBadgeValueView;
import com.ixtero.c_cyk.R;
import com.ixtero.c_cyk.TrainingCenter.MyIndentActivity;
import com.ixtero.c_cyk.Util.Tool;
import com.ixtero.c_cyk.bese.BaseFragment;
import com.ixtero.c_cyk.config.Config;
import com.ixtero.c_cyk.costomView.HeaderView.UserHeaderView;
import com.ixtero.c_cyk.costomView.ListView.XListView;
import com.ixtero.c_cyk.message.CSChatActivity;
import com.ixtero.c_cyk.model.Base;
import com.ixtero.c_cyk.model.GlobalObject;
import com.ixtero.c_cyk.model.LoginUserInfo;
import com.ixtero.c_cyk.net.MCBaseAPI;
import com.ixtero.c_cyk.net.UrlParameters;
import com.ixtero.c_cyk.net.api.DataRequestSynchronization;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 我的fragement
 */
public class UserCenterFragement extends BaseFragment implements View.OnClickListener {

	private View view;
	private XListView listView;
	private CommonObjectAdapter adapterList;
	private List<Object> news = new ArrayList<Object>();
	private UserHeaderView headerAdvsView;
	/**
	 * Reacts only to the forced-logout action and reloads the header. It is registered after
	 * initView has created headerAdvsView, so the header exists by the time it runs.
	 */
	private BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			Log.i("mReceiver", "intent" + intent);
			if (intent.getAction().equals("com.huyiapp.c_cyk.activity.login_logout_forceLogout")) {
				Log.i("mReceiver", "帐号异地登录");
				headerAdvsView.initData();
			}
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// 挂上容器
		view = this.initBar2(R.layout.fragement_user, getActivity());
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The order matters: initView needs the view from onCreateView, and the receiver is
		// registered last so the header it touches already exists.
		EventBus.getDefault().register(this);
		this.initBar();
		initData();
		this.initView();
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.huyiapp.c_cyk.activity.login_logout_forceLogout");
		getActivity().registerReceiver(mReceiver, filter);

	}

	@Override
	public void onShow() {
		super.onShow();
		
		// When logged in, the header gets the current invitation code; the header is then reloaded
		// on every show, logged in or not. headerAdvsView stays null until setAdvertisement first
		// runs in initView.
		if (application.getLoginUserInfo() != null && headerAdvsView != null) {
			headerAdvsView.setcode(application.getLoginUserInfo() != null? application.getLoginUserInfo().getC_invitation_code(): "");
		}
		
		if (headerAdvsView != null) {
			headerAdvsView.initData();
		}

	}

	@Override
	public void onHidden() {

		super.onHidden();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Both registrations are undone so no later event or broadcast reaches this fragment's
		// header. The badge TextView handed to GlobalObject in getItemView is cleared so it no
		// longer points into this list.
		EventBus.getDefault().unregister(this);
		getActivity().unregisterReceiver(mReceiver);
		GlobalObject.getInstance().setUnMsgTV(null);
	}

	/***
	 * 初始化状态bar
	 */
	private void initBar() {
		this.title_layout.setVisibility(View.VISIBLE);
		title_text.setText("个人中心");
		this.shaoyishao.setOnClickListener(this);
		searchLayout.setVisibility(View.GONE);
		searchLayout.setOnClickListener(this);
		rightimg2.setVisibility(View.INVISIBLE);

	}

	private void initView() {
		listView = (XListView) view.findViewById(R.id.lv_activity_list_search_layout);
		this.listView.setFooterDividersEnabled(false);
		// Adds 1, 2 and 3, giving three rows. The values are never read; getItemView branches on
		// position 0, 1 and anything else.
		for (int i = 1; i < 4; i++) {
			news.add(i);
		}
		// The header is added before setAdapter, the order ListView has long required for header
		// views.
		setAdvertisement();
		this.listView.setPullLoadEnable(false);
		adapterList = new CommonObjectAdapter(this.news);
		adapterList.setCommonAdapterCallBack(new CommonObjectAdapter.CommonAdapterCallBack() {

			@SuppressLint("SetTextI18n")
			@Override
			public View getItemView(List<Object> data, int position, View convertView, ViewGroup parent) {
				// Rows are recycled. Views, click listeners, text sizes and icon sizes are set up
				// once, when a row is inflated. Content and visibility are set on every call,
				// because a recycled row may have shown another position. For example, a row from
				// position 2 arrives with tile four invisible, so the other branches set it
				// visible again.
				ViewHolder holder = null;

				if (convertView == null) {
					holder = new ViewHolder();
					convertView = getActivity().getLayoutInflater().inflate(R.layout.my_centre_item, null);
					holder.hot = (LinearLayout) convertView.findViewById(R.id.hot);
					holder.hotImage = (ImageView) convertView.findViewById(R.id.hot_image);
					holder.hotTitle = (TextView) convertView.findViewById(R.id.hot_title);
					// 第一个item
					holder.itemView1 = (QFBadgeValueView) convertView.findViewById(R.id.item_01);
					holder.itemView1.setOnClickListener(new MyOnClick());
					holder.itemView1.titleTV.setTextSize(11);
					// 第二个item
					holder.itemView2 = (QFBadgeValueView) convertView.findViewById(R.id.item_02);
					holder.itemView2.setOnClickListener(new MyOnClick());
					holder.itemView2.titleTV.setTextSize(11);
					// 第三个item
					holder.itemView3 = (QFBadgeValueView) convertView.findViewById(R.id.item_03);
					holder.itemView3.setOnClickListener(new MyOnClick());
					holder.itemView3.titleTV.setTextSize(11);
					// 第四个item
					holder.itemView4 = (QFBadgeValueView) convertView.findViewById(R.id.item_04);
					holder.itemView4.setOnClickListener(new MyOnClick());
					holder.itemView4.titleTV.setTextSize(11);
					// Icon sides are 30 scaled by Config.DENSITY, e.g. a density of 3.0 gives 90
					// by 90.
					holder.itemView1.setImageViewlp((Config.DENSITY * 30.0F), (Config.DENSITY * 30.0F));
					holder.itemView2.setImageViewlp((Config.DENSITY * 30.0F), (Config.DENSITY * 30.0F));
					holder.itemView3.setImageViewlp((Config.DENSITY * 30.0F), (Config.DENSITY * 30.0F));
					holder.itemView4.setImageViewlp((Config.DENSITY * 30.0F), (Config.DENSITY * 30.0F));

					convertView.setTag(holder);

				} else {
					holder = (ViewHolder) convertView.getTag();

				}
				if( position == 0){
					holder.hot.setVisibility(View.VISIBLE);
					holder.hotTitle.setText("日常管理");
					holder.hotImage.setImageResource(R.mipmap.richangguanli);
					// 第一个item
					holder.itemView1.setVisibility(View.VISIBLE);
					holder.itemView1.setBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.my_pet));
					holder.itemView1.setTitleString("我的宠物");
					// 第二个item
					holder.itemView2.setVisibility(View.VISIBLE);
					holder.itemView2.setBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.hospital));
					holder.itemView2.setTitleString("我关注的医院");
					// 第三个item
					holder.itemView3.setVisibility(View.VISIBLE);
					holder.itemView3.setBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.topic));
					holder.itemView3.setTitleString("我的萌宠圈");
					// 第四个item
					holder.itemView4.setVisibility(View.VISIBLE);
					holder.itemView4.setBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.select));
					holder.itemView4.setTitleString("我的收藏");
				} else if(position == 1){
					// The second row has no section heading strip.
					holder.hot.setVisibility(View.GONE);
					// 第一个item
					holder.itemView1.setVisibility(View.VISIBLE);
					holder.itemView1.setBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.money));
					holder.itemView1.setTitleString("我的宠米");
					// 第二个item
					holder.itemView2.setVisibility(View.VISIBLE);
					holder.itemView2.setBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.present));
					holder.itemView2.setTitleString("活动奖品");
					// 第三个item
					holder.itemView3.setVisibility(View.VISIBLE);
					holder.itemView3.setBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.shop));
					holder.itemView3.setTitleString("商城");
					// 第四个item
					holder.itemView4.setVisibility(View.VISIBLE);
					holder.itemView4.setBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.exchange));
					holder.itemView4.setTitleString("我的订单");
				}else {
					holder.hot.setVisibility(View.VISIBLE);
					holder.hotTitle.setText("实用工具");
					holder.hotImage.setImageResource(R.mipmap.shiyonggongju);
					// 第一个item
					holder.itemView1.setVisibility(View.VISIBLE);
					holder.itemView1.setBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.share));
					holder.itemView1.setTitleString("邀请好友");
					// 第二个item
					holder.itemView2.setVisibility(View.VISIBLE);
					holder.itemView2.setBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.setting));
					holder.itemView2.setTitleString("设置");
					// 第三个item
					holder.itemView3.setVisibility(View.VISIBLE);
					holder.itemView3.setBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.question));
					holder.itemView3.setTitleString("在线客服");

					// Hands this tile's badge TextView to GlobalObject, which also holds
					// daoYiTaiMessageCount. A count of 5 shows "5", and zero or less hides the
					// badge and empties its text.
					GlobalObject.getInstance().setUnMsgTV(holder.itemView3.badgeValueTV);
					if(GlobalObject.getInstance().daoYiTaiMessageCount > 0){
						GlobalObject.getInstance().getUnMsgTV().setVisibility(View.VISIBLE);
						GlobalObject.getInstance().getUnMsgTV().setText(GlobalObject.getInstance().daoYiTaiMessageCount+"");
					}else{
						GlobalObject.getInstance().getUnMsgTV().setVisibility(View.GONE);
						GlobalObject.getInstance().getUnMsgTV().setText("");
					}
					// 第四个item
					holder.itemView4.setVisibility(View.INVISIBLE);
				}

				return convertView;
			}

			@Override
			public void updateListoneView(View view, int itemIndex) {
			}

			class ViewHolder {
				LinearLayout hot;
				ImageView hotImage;
				TextView hotTitle;

				QFBadgeValueView itemView1;
				QFBadgeValueView itemView2;
				QFBadgeValueView itemView3;
				QFBadgeValueView itemView4;
			}

			class MyOnClick implements View.OnClickListener {

				@Override
				public void onClick(View v) {
					// Routing relies on the displayed title. Concatenating with "" turns a null
					// title into the text "null" rather than throwing. Settings skips the login
					// check, and its log code is empty when no user is logged in.
					if (("" + ((QFBadgeValueView) v).getTitleString()).equals("设置")) {
						String code = "";
						if (application.getLoginUserInfo() != null) {
							code = application.getLoginUserInfo().getC_invitation_code();
						}
						serviceApi.insertoperationlog("CA0014",code,null);
						Intent intent = new Intent();
						intent.setClass(getActivity(), SettingActivity.class);
						goActivity(intent);
					} else {

						// All other tiles run only inside the isLogin callback, which receives the
						// tapped view v.
						LoginAndRegisterActiviay.isLogin(getActivity(), new LoginAndRegisterActiviay.IsLoginBack() {
							@Override
							public void loginBack(LoginUserInfo loginUserInfo) {
								QFBadgeValueView itemClick = (QFBadgeValueView) v;
								Intent intent = new Intent();
								String userNo = "";
								if (application.getLoginUserInfo() != null) {
									userNo = application.getLoginUserInfo().getC_invitation_code();
								}
								// The switch on a String would throw on null, and the "" prefix
								// prevents that. Each case must match a title set in getItemView
								// exactly; a title with no matching case falls to default and the
								// tap does nothing.
								switch ("" + itemClick.getTitleString()) {
								case "我的宠物":
									serviceApi.insertoperationlog("CA0009", userNo, null);
									intent.setClass(getActivity(), AllListActivity.class);
									intent.putExtra("name", "我的宠物");
									goActivity(intent);
									break;
								case "我关注的医院":
									serviceApi.insertoperationlog("CA0019", userNo, null);
									intent.setClass(getActivity(), HosptialListActivity.class);
									intent.putExtra("name", "全部爱宠的医院");
									goActivity(intent);
									break;
								case "我的萌宠圈":
									serviceApi.insertoperationlog("CA0010", userNo, null);
									intent.setClass(getActivity(), AllListActivity.class);
									intent.putExtra("name", "我的话题");
									goActivity(intent);
									break;
								case "我的收藏":
									serviceApi.insertoperationlog("CA0011", userNo, null);
									intent.setClass(getActivity(), MyCollectActivity.class);
									intent.putExtra("name", "我的收藏");
									goActivity(intent);
									break;
								case "我的宠米":
									serviceApi.insertoperationlog("A0135", userNo, null);
									intent.setClass(getActivity(), MyIntegralActivity.class);
									intent.putExtra("name", "我的宠米");
									goActivity(intent);
									break;
								case "活动奖品":
									serviceApi.insertoperationlog("CA0018",userNo,null);
									intent.setClass(getActivity(), PrizeListActivity.class);
									// This case and several below start the activity with
									// startActivity instead of goActivity.
									startActivity(intent);
									break;
								case "商城":
									// userNo is assigned twice, so it cannot be captured by the
									// inner callback; s1 is a final copy.
									final String s1 = userNo;
									LoginAndRegisterActiviay.isLogin(getActivity(), new LoginAndRegisterActiviay.IsLoginBack() {
										@Override
										public void loginBack(LoginUserInfo loginUserInfo) {
											serviceApi.insertoperationlog("A0134",s1,null);
											Intent intent=new Intent();
											intent.setClass(getActivity(), IntegralMallActivity.class);
											startActivity(intent);
										}

									});
									break;
								case "我的订单":
									serviceApi.insertoperationlog("CA0017",userNo,null);
									intent.setClass(getActivity(), MyIndentActivity.class);
									intent.putExtra("xianshi_type","我的订单");
									goActivity(intent);
									break;
                                case "邀请好友":
                                    serviceApi.insertoperationlog("CA0013",userNo,null);
									intent.setClass(getActivity(), ShareActivity.class);
									intent.putExtra("useno", userNo);
									intent.putExtra("title", "问宠医-给Ta一生的健康陪伴");
									intent.putExtra("des", "快速问宠医，智能搜索靠谱医院，为您爱宠健康保驾护航。");
									// The invite link appends the logged-in user's invitation code
									// twice, as both the Invitationcode and UserNo parameters.
									intent.putExtra("url", MCBaseAPI.API_SERVER_ROOT + "/Consultation/Invitepeers?Invitationcode="
											+ application.getLoginUserInfo().getC_invitation_code() + "&UserNo="
											+ application.getLoginUserInfo().getC_invitation_code());
									startActivity(intent);
                                    break;
                                case "在线客服":
									serviceApi.insertoperationlog("Q0003",userNo,null);
									UrlParameters params = new UrlParameters();
									params.add("type", "getguessguid");
									// The signed parameter set returned by singParameters replaces
									// params before posting.
									params = DataRequestSynchronization.singParameters(params);
									serviceApi.httpPostData(MCBaseAPI.API_SERVER, params, new DataRequestSynchronization.RequestDataCallBack() {
										@Override
										public void completeback(Base pubjo, Exception error) {
											// On success with a result, the result is read as a
											// Map and its "b_no" entry becomes the chat's
											// conversationId. Because the chat is started through
											// the activity with request code 3333, its result goes
											// to the activity, not to this fragment's
											// onActivityResult. Any other outcome shows a "please
											// wait" toast.
											if(pubjo.getCode().equals(DataRequestSynchronization.SUCCESS)
													&&pubjo.getResult() != null) {
												Map re = (Map)pubjo.getResult();
												Intent intent = new Intent(getActivity(), CSChatActivity.class);
												intent.putExtra("conversationId", re.get("b_no") + "");
												getActivity().startActivityForResult(intent, 3333);
											} else {
												Toast.makeText(getActivity(),"目前由于访问客户较多,请您稍等点击“导医台”^_^",Toast.LENGTH_LONG).show();
											}
										}
									});
									break;
								default:
									break;
								}
							}
						});
					}
				}
			}
		});
		listView.setAdapter(this.adapterList);

		// Refresh reloads the header through setAdvertisement's reload branch and then calls
		// onLoad straight away, so the spinner and refresh state end right after the calls are
		// made, without waiting for the header's data.
		this.listView.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				loadingDialog.show();
				adapterList.notifyDataSetChanged();
				setAdvertisement();
				onLoad();
			}

			@Override
			public void onLoadMore() {
				loadingDialog.show();
				adapterList.notifyDataSetChanged();
				onLoad();
			}
		});

	}


	private void initData() {
	}

	/**
	 * Ends both pull states, stamps the refresh time in "MM-dd  HH:mm" form and closes the loading
	 * dialog that the listener showed.
	 */
	private void onLoad() {

		this.listView.stopRefresh();
		this.listView.stopLoadMore();
		this.listView.setRefreshTime(Tool.getCurTime("MM-dd  HH:mm"));
		closeLoadingDialog();
	}

	@Override
	public void onClick(View v) {
	}

	/**
	 * 设置广告
	 */
	private void setAdvertisement() {
		// The first call creates the header and adds it to the list; later calls, from refresh,
		// only reload its data. Creating a second header would stack another header view on the
		// list.
		if (headerAdvsView == null) {
			headerAdvsView = new UserHeaderView(this.getActivity(), application, 0);// 广告对象
			this.listView.addHeaderView(headerAdvsView, null, true);
			this.listView.setHeaderDividersEnabled(false);
		} else {
			headerAdvsView.initData();
		}

	}
	/**
	 * 刷新事件
	 * @param event
	 */
	public void onEventMainThread(String event) {
		// EventBus delivers posted String events here on the main thread. "登入" pushes the current
		// invitation code, or "" if no user is stored, and "登出" clears it. Any other string is
		// ignored.
		if (event.equals("登入")) {
			headerAdvsView.setcode(application.getLoginUserInfo() != null? application.getLoginUserInfo().getC_invitation_code(): "");
			Log.i("mReceiver", "onEventMainThread");
		} else if (event.equals("登出")) {
			headerAdvsView.setcode("");
		}
	}

	/**
	 * Switches the right title icon between two images. isShow is unboxed, so it must not be null.
	 */
	public void showMsgAlert(final Boolean isShow) {
		if (isShow) {
			this.rightimg2.setImageResource(R.mipmap.shouyexiaoxi);
		} else {
			this.rightimg2.setImageResource(R.mipmap.xiaoxi);
		}
	}

}
