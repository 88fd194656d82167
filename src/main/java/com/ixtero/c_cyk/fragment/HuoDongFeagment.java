/*
 * Shows a paged list of events, each row with a banner image, a date range or a live countdown,
 * and a status badge. onCreateView inflates the layout, init wires the adapter, pull listeners and
 * click handler, and getData shows the loading dialog and requests the first page. getevenlist
 * fills the shared news list that the adapter renders: refresh clears it, load-more appends to it,
 * and the server's total count decides whether load-more stays enabled. Tapping a row runs a check
 * through the host activity before opening a web detail screen.
 */
package com.ixtero.c_cyk.fragment;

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

import com.alibaba.fastjson.JSON;
import com.ixtero.c_cyk.Activity.WebDetailActivity;
import com.ixtero.c_cyk.Adapter.CommonObjectAdapter;
import com.ixtero.c_cyk.QFView.QFImageView.QFImageView;
import com.ixtero.c_cyk.R;
import com.ixtero.c_cyk.Util.Tool;
import com.ixtero.c_cyk.bese.BaseFragment;
import com.ixtero.c_cyk.bese.BaseFragmentActivity;
import com.ixtero.c_cyk.config.Config;
import com.ixtero.c_cyk.costomView.ControlView.TimerTextView;
import com.ixtero.c_cyk.costomView.ListView.XListView;
import com.ixtero.c_cyk.model.Base;
import com.ixtero.c_cyk.model.Event;
import com.ixtero.c_cyk.model.WebConfigure;
import com.ixtero.c_cyk.net.MCBaseAPI;
import com.ixtero.c_cyk.net.api.DataRequestSynchronization;

import java.util.ArrayList;
import java.util.List;

/**
 * 最新活动
 */
public class HuoDongFeagment extends BaseFragment implements View.OnClickListener {

	/**
	 * Root view set in onCreateView; init finds every child through it, so it must be assigned
	 * before init runs.
	 */
	private View view;
	/** 活动列表 */
	private XListView lv_activity;
	private CommonObjectAdapter adapterList;
	private int pager = 0;
	private int pageCount = 10;
	private int count = 0;
	private String title = "";
	/**
	 * Shared by reference with the adapter, so rows change by mutating this list in place and then
	 * calling notifyDataSetChanged, never by reassigning it.
	 */
	private List<Object> news = new ArrayList<Object>();
	/**
	 * Empty-state hint, shown only when a successful response leaves news empty.
	 */
	private TextView tishiyu;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.list, container, false);
		init();
		getData();
		return view;
	}

	private void init() {
		lv_activity = (XListView) view.findViewById(R.id.lv_activity_list_search_layout);
		lv_activity.setPullLoadEnable(true);
		// The second call wins, so load-more starts disabled and is switched on only once a
		// response reports more rows than are loaded.
		lv_activity.setPullLoadEnable(false);
		adapterList = new CommonObjectAdapter(news);
		tishiyu=(TextView) view.findViewById(R.id.tishiyu);
		adapterList.setCommonAdapterCallBack(new CommonObjectAdapter.CommonAdapterCallBack() {

			@Override
			public View getItemView(List<Object> data, int position, View convertView, ViewGroup parent) {
				Event event = (Event) data.get(position);
				ViewHolder holder;
				if (convertView == null) {
					holder = new ViewHolder();
					convertView = getActivity().getLayoutInflater().inflate(R.layout.item_event_list, null);
					holder.title = (TextView) convertView.findViewById(R.id.item_event_list_title);
					holder.state = (TextView) convertView.findViewById(R.id.item_event_list_state);
					holder.daojishi = (TimerTextView) convertView.findViewById(R.id.item_daojishi_text);
					holder.imageView = (QFImageView) convertView.findViewById(R.id.item_event_list_imv);
					holder.daojishilayout = (LinearLayout) convertView.findViewById(R.id.daojishilayout);
					holder.daojishilayout.setVisibility(View.VISIBLE);
					convertView.setTag(holder);
				} else {
					holder = (ViewHolder) convertView.getTag();
				}
				// Ten density-scaled pixels of side margin. The banner spans the screen width
				// minus both margins, with a height of 0.45 times that width; for example, width
				// 1080 and density 3 give a 1020 by 459 image.
				int site = (int) (10 * Config.DENSITY);
				RelativeLayout.LayoutParams lp=new RelativeLayout.LayoutParams(Config.SCREEN_WIDTH-site*2, (int) ((Config.SCREEN_WIDTH-site*2)* 0.45));
				holder.imageView.setLayoutParams(lp);
				// The placeholder is set first so that a recycled row does not show the previous
				// event's picture while the new URL loads.
				holder.imageView.setImageResource(R.mipmap.initialheadportrait);
				String imageUrl = MCBaseAPI.API_SERVER_ROOT + event.getRemarks2();
				holder.imageView.setImageUrl(imageUrl, R.mipmap.initialheadportrait, Config.SCREEN_WIDTH, (int) (Config.SCREEN_WIDTH * 0.45));
				// 赋值标题
				holder.title.setText(event.getActivitytitle());
				long kaishi = 0;
				long jieshu = 0;
				long kaishi_daojishi = 0;
				long jieshu_daojishi = 0;
				// Current time in whole seconds, the same unit the parsed timestamps below are
				// reduced to.
				long now = System.currentTimeMillis() / 1000;

				Log.i("EventListActivity", "现在时间 =" + now);
				// 活动开始
				if (event.getStart_time() != null && !event.getStart_time().equals("") && !event.getStart_time().equals("null")) {
					// Strips the "/Date(" and ")/" wrapper and drops the last three digits,
					// turning milliseconds into seconds; for example, "/Date(1500000000000)/"
					// gives 1500000000. A missing value leaves 0, and any other non-numeric text
					// makes parseLong throw.
					kaishi = Long.parseLong(event.getStart_time().replace("/Date(", "").replace(")/", "").substring(0, event.getStart_time().replace("/Date(", "").replace(")/", "").length() - 3));
					Log.i("EventListActivity", "开始时间 =" + kaishi);
				}
				// 活动结束
				if (event.getEnd_time() != null && !event.getEnd_time().equals("") && !event.getEnd_time().equals("null")) {
					jieshu = Long.parseLong(event.getEnd_time().replace("/Date(", "").replace(")/", "").substring(0, event.getEnd_time().replace("/Date(", "").replace(")/", "").length() - 3));
					Log.i("EventListActivity", "活动结束时间 =" + jieshu);
				}
				// 开始倒计时
				if (event.getStartpreheat_time() != null && !event.getStartpreheat_time().equals("") && !event.getStartpreheat_time().equals("null")) {
					kaishi_daojishi = Long.parseLong(event.getStartpreheat_time().replace("/Date(", "").replace(")/", "").substring(0, event.getStartpreheat_time().replace("/Date(", "").replace(")/", "").length() - 3));
					Log.i("EventListActivity", "开始倒计时 =" + kaishi_daojishi);
				}
				// 活动结束倒计时
				if (event.getEndcountdown_time() != null && !event.getEndcountdown_time().equals("") && !event.getEndcountdown_time().equals("null")) {
					jieshu_daojishi = Long.parseLong(event.getEndcountdown_time().replace("/Date(", "").replace(")/", "").substring(0, event.getEndcountdown_time().replace("/Date(", "").replace(")/", "").length() - 3));
					Log.i("EventListActivity", "离活动结束时间倒计日期 =" + jieshu_daojishi);
				}
				// 活动已开始
				if (kaishi < now) {
					// With no warm-up time, the event shows as running with its date range
					// whatever its end time.
					if (kaishi_daojishi == 0) {
						holder.daojishi.setVisibility(View.GONE);
						holder.title.setVisibility(View.VISIBLE);
						holder.title.setText(Tool.getMilliToDate_zhong(event.getStart_time() + "".replace("/Date(", "").replace(")", "")) + "-" + Tool.getMilliToDate_new(event.getEnd_time() + "".replace("/Date(", "").replace(")", "")));
						holder.state.setTextColor(getResources().getColor(R.color.red));
						holder.state.setBackgroundResource(R.drawable.fillet_hong_yuanjiao);
						holder.state.setText("进行中");
					} else if (jieshu_daojishi > now) {
						holder.daojishi.setVisibility(View.GONE);
						holder.title.setVisibility(View.VISIBLE);
						holder.state.setTextColor(getResources().getColor(R.color.red));
						holder.state.setBackgroundResource(R.drawable.fillet_hong_yuanjiao);
						holder.title.setText(Tool.getMilliToDate_zhong(event.getStart_time() + "".replace("/Date(", "").replace(")", "")) + "-" + Tool.getMilliToDate_new(event.getEnd_time() + "".replace("/Date(", "").replace(")", "")));
						holder.state.setText("进行中");
					} else if (jieshu > now) {
						//加入倒计时开始结束
						holder.daojishi.setVisibility(View.VISIBLE);
						holder.title.setVisibility(View.GONE);
						holder.state.setText("进行中");
						holder.state.setTextColor(getResources().getColor(R.color.red));
						holder.state.setBackgroundResource(R.drawable.fillet_hong_yuanjiao);
						holder.daojishi.settype(1);
						long[] times = new long[4];
						// Splits the remaining seconds into days, hours, minutes and seconds; for
						// example, 90061 seconds gives 1, 1, 1, 1.
						times[0] = (jieshu - now) / 60 / 60 / 24;// 天
						times[1] = (jieshu - now) / 60 / 60 % 24;
						times[2] = (jieshu - now) / 60 % 60;
						times[3] = (jieshu - now) % 60;
						holder.daojishi.setTimes(times);
						holder.daojishi.beginRun();
					} else {
						//显示已结束
						holder.state.setTextColor(getResources().getColor(R.color.text1));
						holder.state.setBackgroundResource(R.drawable.fillet_hui_yuanjiao);
						holder.daojishi.setVisibility(View.INVISIBLE);
						holder.title.setVisibility(View.VISIBLE);
						holder.state.setText("已结束");
					}
				} else {
					if (kaishi_daojishi == 0) {
						holder.daojishi.setVisibility(View.GONE);
						holder.title.setVisibility(View.VISIBLE);
						holder.title.setText(Tool.getMilliToDate_zhong(event.getStart_time() + "".replace("/Date(", "").replace(")", "")) + "-" + Tool.getMilliToDate_new(event.getEnd_time() + "".replace("/Date(", "").replace(")", "")));
						holder.state.setTextColor(getResources().getColor(R.color.lv_color));
						holder.state.setBackgroundResource(R.drawable.fillet_lv_yuanjiao);
						holder.state.setText("未开始");
					} else if (kaishi_daojishi > now) {
						holder.daojishi.setVisibility(View.GONE);
						holder.title.setVisibility(View.VISIBLE);
						holder.title.setText(Tool.getMilliToDate_zhong(event.getStart_time() + "".replace("/Date(", "").replace(")", "")) + "-" + Tool.getMilliToDate_new(event.getEnd_time() + "".replace("/Date(", "").replace(")", "")));
						holder.state.setTextColor(getResources().getColor(R.color.lv_color));
						holder.state.setBackgroundResource(R.drawable.fillet_lv_yuanjiao);
						holder.state.setText("未开始");
					} else if (now < kaishi) {
						//倒计时开始结束
						holder.daojishi.setVisibility(View.VISIBLE);
						holder.title.setVisibility(View.GONE);
						holder.state.setText("未开始");
						holder.state.setTextColor(getResources().getColor(R.color.lv_color));
						holder.state.setBackgroundResource(R.drawable.fillet_lv_yuanjiao);
						long[] times = new long[4];
						times[0] = (kaishi - now) / 60 / 60 / 24;// 天
						times[1] = (kaishi - now) / 60 / 60 % 24;
						times[2] = (kaishi - now) / 60 % 60;
						times[3] = (kaishi - now) % 60;
						holder.daojishi.settype(0);
						holder.daojishi.setTimes(times);
						holder.daojishi.beginRun();
					}
				}

				return convertView;
			}

			class ViewHolder {
				/** 标题 */
				TextView title;
				/** 状态 */
				TextView state;
				/** 图 */
				QFImageView imageView;
				/** 活动类型封面 */
				ImageView type;
				/** 倒计时 **/
				TimerTextView daojishi;
				LinearLayout daojishilayout;
			}

			@Override
			public void updateListoneView(View view, int itemIndex) {

			}
		});

		lv_activity.setAdapter(adapterList);
		// Refresh reloads from the first page, while load-more requests the next page based on how
		// many rows are already loaded.
		lv_activity.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {
				getevenlist(1);
				onLoad();
			}

			@Override
			public void onLoadMore() {
				getevenlist(2);
				onLoad();
			}
		});
		lv_activity.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
				((BaseFragmentActivity) getActivity()).startJurisdiction(2, new DataRequestSynchronization.JurisdictionBack() {
					
					@Override
					public void completeback(Object Object) {
						// The list position runs one ahead of the index into news, so position 1
						// opens the first event.
						Event event = (Event) news.get(position - 1);
						WebConfigure webInfo = new WebConfigure();
						webInfo.setType("13");
						webInfo.setNo(event.getActivityno());
						webInfo.setDescribe(event.getDescription());
						webInfo.setImageUrl(event.getRemarks2());
						webInfo.setTitle(event.getActivitytitle());
						// Only activity type "4" passes remark1 as the page URL; other types leave
						// the URL unset.
						if (event.getActivitytype().equals("4")) {
							webInfo.setUrl(event.getRemark1());
						}

						Intent intent = new Intent(getActivity(), WebDetailActivity.class);

						intent.putExtra("webConfigure", webInfo);
						goActivity(intent);
					}
				});
			}
		});
	}

	/**
	 * 完成刷新操作，重置一下时间
	 */
	private void onLoad() {
		// Ends both pull gestures and stamps the header with the current month-day time.
		lv_activity.stopRefresh();
		lv_activity.stopLoadMore();
		lv_activity.setRefreshTime(Tool.getCurTime("MM-dd HH:mm"));
	}

	/**
	 * 获取数据
	 */
	public void getData() {
		// Last-page guard: pagerNum is the zero-based index of the last page. For example, count
		// 25 gives 2, but count 20 gives 1 because an exact multiple has no partial page, and
		// count 0 gives -1.
		if (pager != 0) {
			int pagerNum = count / pageCount;
			if (count % pageCount <= 0) {
				pagerNum--;
			}
			if (pager > pagerNum) {
				return;
			}
		}
		// Always loads from the first page, showing the dialog that the request callback closes.
		loadingDialog.show();
		getevenlist(1);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back_include_header:
			getActivity().finish();
			break;

		default:
			break;
		}
	}

	/**
	 * 
	 * @param shuaxintype
	 *            1为下拉刷新 2为上拉加载
	 */
	private void getevenlist(final int shuaxintype) {
		Log.i("setXListViewListener", "base.getCode()");
		// Without a network, nothing is cleared or requested; a toast is shown and the dialog is
		// closed.
		if (Tool.isNetworkAvailable(getActivity())) {
			int pageCount = 10;
			if (shuaxintype == 1) {
				// Clearing before the request makes the page index below 0, so a refresh restarts
				// from the first page.
				news.clear();
				adapterList.notifyDataSetChanged();
			}
			// The page index is rows loaded divided by page size; for example, 20 loaded rows
			// request page 2.
			new DataRequestSynchronization(new Handler(), getActivity()).uploadactivitynews(news.size() / pageCount, pageCount, new DataRequestSynchronization.RequestDataCallBack() {

				@Override
				public void completeback(Base base, Exception e) {
					// Only a success code appends rows and updates the load-more and empty-hint
					// state; on any other code the list stays as it was.
					if (base.getCode().equals(DataRequestSynchronization.SUCCESS)) {
						Log.i("setXListViewListener", "base.getCode() == " + base.getResult());
						List<Event> result = (List<Event>) base.getResult();
						// The result is re-serialized and parsed as Event JSON, then appended
						// after the rows already shown.
						news.addAll(JSON.parseArray(base.getResult().toString(), Event.class));
						int countone = base.getCount();
						// Load-more stays on while the server's total exceeds the rows held, for
						// example a total of 25 with 20 loaded.
						if (countone > news.size()) {
							lv_activity.setPullLoadEnable(true);
						} else {
							lv_activity.setPullLoadEnable(false);
						}
						if (news.size() > 0) {
							tishiyu.setVisibility(View.GONE);
						} else {
							tishiyu.setVisibility(View.VISIBLE);
						}
					}
					// Runs on success and failure alike, so the dialog closes once any response
					// arrives.
					adapterList.notifyDataSetChanged();
					closeLoadingDialog();
				}
			});
		} else {
			showToast("网络连接失败！");
			closeLoadingDialog();
		}
	}
}
