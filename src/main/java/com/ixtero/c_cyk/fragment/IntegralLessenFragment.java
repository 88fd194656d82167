/*
 * Shows only the points the logged-in user has spent, largest timestamp value first. It uses the
 * same row layout as the full record list, but getdata keeps just the entries whose addtype is "1"
 * and sorts them before notifying the adapter. init creates the list view and an adapter over the
 * list field, which the request callback refills in place. onCreateView calls init before getdata,
 * so both exist when the reply arrives. Every row is drawn as a deduction, with a minus sign and
 * the blue_4 colour.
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

public class IntegralLessenFragment extends BaseFragment {

    private CommonObjectAdapter adapter;
    private List<Object> list;
    private View view;
    private XListView listview;
    private List<Object> dataList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.list, container, false);
        init();
        getdata();
        return view;
    }

    private void init() {

        listview = (XListView) view.findViewById(R.id.lv_activity_list_search_layout);
        listview.setPullLoadEnable(false);
        listview.setPullRefreshEnable(false);
        dataList = new ArrayList();
        list = new ArrayList<>();
        // The adapter wraps list itself, so the screen is updated by changing list in place and
        // then calling notifyDataSetChanged.
        adapter = new CommonObjectAdapter(list);
        adapter.setCommonAdapterCallBack(new CommonObjectAdapter.CommonAdapterCallBack() {
            @Override
            public View getItemView(List<Object> data, int position, View convertView, ViewGroup parent) {

                ViewHolder viewHolder;
                if (convertView == null) {
                    viewHolder = new ViewHolder();
                    convertView = getActivity().getLayoutInflater().inflate(R.layout.item_integral_record, parent, false);
                    viewHolder.item = (TextView) convertView.findViewById(R.id.tv_integraladd_item_item_integral_record);
                    viewHolder.time = (TextView) convertView.findViewById(R.id.tv_integraladd_time_item_integral_record);
                    viewHolder.num = (TextView) convertView.findViewById(R.id.tv_integraladd_num_item_integral_record);
                    convertView.setTag(viewHolder);
                } else {
                    viewHolder = (ViewHolder) convertView.getTag();
                }
                IntegralAdd integralAdd = (IntegralAdd) data.get(position);
                viewHolder.item.setText(((IntegralAdd) data.get(position)).getName());
                viewHolder.time.setText(Tool.getMilliToDate3(integralAdd.getProducedated()));
                // No addtype check is needed here, because getdata only lets entries with addtype
                // "1" into list.
                viewHolder.num.setTextColor(getActivity().getResources().getColor(R.color.blue_4));
                viewHolder.num.setText("-" + integralAdd.getAddnum());
                return convertView;
            }

            @Override
            public void updateListoneView(View view, int itemIndex) {

            }
        });

        listview.setAdapter(adapter);
    }

    /**
     * 排序
     */
    private List<Object> setDataOrder(List<Object> list) {
        // Sorts in place and returns the same list object, ordered by the long parsed from
        // characters 6 to 18 of producedated. For parsed values 300, 100 and 200, the order
        // becomes 300, 200, 100.
        Collections.sort(list, new Comparator<Object>() {
            @Override
            public int compare(Object lhs, Object rhs) {
                long lon1 = Long.parseLong(((IntegralAdd) lhs).getProducedated().substring(6, 19));
                long lon2 = Long.parseLong(((IntegralAdd) rhs).getProducedated().substring(6, 19));
                // Returns a negative value when lhs is larger, so larger values come first. Equal
                // values return 0 and keep their relative order.
                return lon1 > lon2 ? -1 : (lon1 < lon2 ? 1 : 0);
            }

        });
        return list;
    }

    public void getdata() {

        // Asks for page 0 with size 9999, fetching the whole history at once; the filtering is
        // done locally.
        new DataRequestSynchronization(new Handler(), getActivity()).reducedlist(0, 9999, application.getLoginUserInfo().getC_invitation_code(), new DataRequestSynchronization.RequestDataCallBack() {
            @Override
            public void completeback(Base base, Exception e) {
                if (base.getCode().equals(DataRequestSynchronization.SUCCESS) && base.getResult() != null
                        && base.getResult()
                        .toString().length()
                        > 0) {
                    list.clear();
                    List listData = JSON.parseArray(base.getResult().toString(), IntegralAdd.class);
                    // Entries with any addtype other than "1" are dropped. If none qualify, list
                    // stays empty and no rows are shown.
                    for (Object object : listData) {
                        if (((IntegralAdd) object).getAddtype().equals("1"))
                            list.add(object);
                    }
                    // The reassignment keeps the adapter in step, because setDataOrder returns the
                    // same instance the adapter already holds.
                    list = setDataOrder(list);
                    adapter.notifyDataSetChanged();
                } else {
                    // A failure or an empty result shows the server's message, and the rows
                    // already shown stay as they were.
                    showToast(base.getMessage());
                }
                closeLoadingDialog();
            }

        });
    }

    class ViewHolder {
        TextView item, time, num;
    }
}
