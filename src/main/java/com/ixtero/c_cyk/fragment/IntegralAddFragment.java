/*
 * Shows the logged-in user's points-earning records, newest first, in a list with refresh and
 * load-more turned off. init shows the loading dialog and binds the adapter to list. getdata then
 * requests up to 9999 records for the user's invitation code in one call, keeps those whose add
 * type is "0", sorts them and refreshes the adapter, closing the dialog on either outcome.
 */
package com.ixtero.c_cyk.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.ixtero.c_cyk.Adapter.CommonObjectAdapter;
import com.ixtero.c_cyk.R;
import com.ixtero.c_cyk.Util.Tool;
import com.ixtero.c_cyk.bese.BaseFragment;
import com.ixtero.c_cyk.costomView.ListView.XListView;
import com.ixtero.c_cyk.model.Base;
import com.ixtero.c_cyk.model.IntegralAdd;
import com.ixtero.c_cyk.net.api.DataRequestSynchronization;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class IntegralAddFragment extends BaseFragment {
	private View view;
	private XListView listview;
	private CommonObjectAdapter adapter;
	/**
	 * Rows bound to the adapter; the list is cleared and refilled in place so the adapter keeps
	 * seeing the same object.
	 */
	private List<Object> list;
	private List<Object> dataList;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.list, container, false);
		init();
		getdata();
		return view;
	}

	@SuppressWarnings("unused")
	private void init() {
		// Shown before the request starts and closed in the getdata callback on success or
		// failure.
		loadingDialog.show();
		listview = (XListView) view.findViewById(R.id.lv_activity_list_search_layout);
		listview.setPullLoadEnable(false);
		listview.setPullRefreshEnable(false);
		dataList = new ArrayList<Object>();
		list = new ArrayList<Object>();
		adapter = new CommonObjectAdapter(list);
		adapter.setCommonAdapterCallBack(new CommonObjectAdapter.CommonAdapterCallBack() {

			@Override
			public View getItemView(final List<Object> data, final int position, View convertView, ViewGroup parent) {
				ViewHolder holder;
				if (convertView == null) {
					holder = new ViewHolder();
					convertView = getActivity().getLayoutInflater().inflate(R.layout.item_integral_record, parent, false);
					holder.item = (TextView) convertView.findViewById(R.id.tv_integraladd_item_item_integral_record);
					holder.time = (TextView) convertView.findViewById(R.id.tv_integraladd_time_item_integral_record);
					holder.num = (TextView) convertView.findViewById(R.id.tv_integraladd_num_item_integral_record);

					convertView.setTag(holder);
				} else {
					holder = (ViewHolder) convertView.getTag();
				}
				IntegralAdd integral = (IntegralAdd) data.get(position);
				holder.item.setText(((IntegralAdd) data.get(position)).getName());
				holder.time.setText(Tool.getMilliToDate3(integral.getProducedated()));
				holder.num.setText("+" + integral.getAddnum());
				holder.num.setTextColor(getActivity().getResources().getColor(R.color.text_yellow));

				return convertView;
			}

			@Override
			public void updateListoneView(View view, int itemIndex) {

			}

		});

		listview.setAdapter(adapter);
	}

	// 按记录时间进行降序排序
	@SuppressWarnings("unchecked")
	private List<Object> setDataOrder(List<Object> list) {
		Collections.sort(list, new Comparator() {
			@Override
			public int compare(Object lhs, Object rhs) {
				String str1 = ((IntegralAdd) lhs).getProducedated().substring(6, 19);
				String str2 = ((IntegralAdd) rhs).getProducedated().substring(6, 19);
				long time1 = Long.parseLong(str1);
				long time2 = Long.parseLong(str2);
				if (time1 == time2) {
					return 0;
				}
				return time1 > time2 ? -1 : 1;
			}
		});
		return list;
	}

	public void getdata() {
		// Page 0 with size 9999 fetches all records in one request.
		new DataRequestSynchronization(new Handler(), getActivity()).reducedlist(0, 9999, application.getLoginUserInfo().getC_invitation_code(), new DataRequestSynchronization.RequestDataCallBack() {

			@Override
			public void completeback(Base base, Exception e) {
				// A success code with a missing or empty result falls to the toast branch, the
				// same as a failure.
				if (base.getCode().equals(DataRequestSynchronization.SUCCESS) && base.getResult() != null && base.getResult().toString().length() > 0) {
					list.clear();
					List<IntegralAdd> result = JSON.parseArray(base.getResult().toString(), IntegralAdd.class);

					for (Object object : result) {
						// Only records with add type "0" are kept; all others are dropped.
						if (((IntegralAdd) object).getAddtype().equals("0")) {
							list.add(object);
						}
					}
					// Because sorting is in place, this reassignment keeps the same object, so the
					// adapter's reference stays valid.
					list = setDataOrder(list);
					adapter.notifyDataSetChanged();
				} else {
					showToast(base.getMessage());
				}
				closeLoadingDialog();
			}

		});
	}

	/**
	 * Caches each row's three TextViews in the row tag so recycled rows skip the view lookups.
	 */
	class ViewHolder {
		// 名称
		TextView item;
		// 时间
		TextView time;
		// 积分数目
		TextView num;
	}

}
