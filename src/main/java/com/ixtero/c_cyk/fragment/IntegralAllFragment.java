/*
 * Shows the logged-in user's full points record as a scrolling list. onCreateView inflates the
 * layout and calls init, which builds the list view and an adapter over the shared list field. It
 * then calls getdata, which asks the server for the user's records and refills that same list, so
 * the adapter shows the new rows once notified. Each row shows the entry name, its formatted time
 * and the amount, signed and coloured by addtype. Pull-to-refresh and load-more are both switched
 * off, so the request made on view creation is the only load.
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

public class IntegralAllFragment extends BaseFragment {

    private CommonObjectAdapter adapter;
    /**
     * This is the adapter's backing data. getdata changes this instance in place rather than
     * replacing it, so the adapter keeps pointing at the same object.
     */
    private List<Object> list;
    private View view;
    private XListView listview;
    private List<Object> dataList;
    private int integralNum=0;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.list, container, false);
        // init must run before getdata, because the request callback writes into list and notifies
        // adapter, and init creates both.
        init();
        getdata();
        return view;
    }

    private void init() {

        listview= (XListView) view.findViewById(R.id.lv_activity_list_search_layout);
        listview.setPullLoadEnable(false);
        listview.setPullRefreshEnable(false);
        dataList=new ArrayList();
        list = new ArrayList<>();
        adapter = new CommonObjectAdapter(list);
        adapter.setCommonAdapterCallBack(new CommonObjectAdapter.CommonAdapterCallBack() {
            @Override
            public View getItemView(List<Object> data, int position, View convertView, ViewGroup parent) {

                ViewHolder viewHolder;
                // Rows are reused. A fresh row is inflated, and its three text views cached in a
                // ViewHolder tag, only when the list view has no row to recycle.
                if (convertView == null) {
                    viewHolder = new ViewHolder();
                    convertView = getActivity().getLayoutInflater().inflate(R.layout.item_integral_record, parent, false);
                    viewHolder.item= (TextView) convertView.findViewById(R.id.tv_integraladd_item_item_integral_record);
                    viewHolder.time=(TextView) convertView.findViewById(R.id.tv_integraladd_time_item_integral_record);
                    viewHolder.num= (TextView) convertView.findViewById(R.id.tv_integraladd_num_item_integral_record);
                    convertView.setTag(viewHolder);
                } else {
                    viewHolder = (ViewHolder) convertView.getTag();
                }
                IntegralAdd integralAdd=(IntegralAdd)data.get(position);
                viewHolder.item.setText(((IntegralAdd) data.get(position)).getName());
                viewHolder.time.setText(Tool.getMilliToDate3(integralAdd.getProducedated()));
                // An addtype of "0" is shown as a gain, so an addnum of 5 becomes "+5" in
                // text_yellow. An addtype of "1" is shown as a spend, "-5" in blue_4.
                if(integralAdd.getAddtype().equals("0"))
                {
                    viewHolder.num.setText("+"+integralAdd.getAddnum());
                    viewHolder.num.setTextColor(getActivity().getResources().getColor(R.color.text_yellow));
                }
                else if(integralAdd.getAddtype().equals("1"))
                {
                    viewHolder.num.setText("-"+integralAdd.getAddnum());
                    viewHolder.num.setTextColor(getActivity().getResources().getColor(R.color.blue_4));
                }
                return convertView;
            }

            @Override
            public void updateListoneView(View view, int itemIndex) {

            }
        });

        listview.setAdapter(adapter);
    }

    /**
     * Sorts the given list in place by the number read from characters 6 to 18 of producedated,
     * largest first, and returns the same list. For example, parsed values 200 and 100 compare as
     * -1, so the 200 entry comes first.
     */
    private List<Object> setDataOrder(List<Object> list) {
        System.out.println();
        Collections.sort(list, new Comparator<Object>() {
            @Override
            public int compare(Object lhs, Object rhs) {
                long lon1 = Long.parseLong(((IntegralAdd) lhs).getProducedated().substring(6, 19));
                long lon2 = Long.parseLong(((IntegralAdd) rhs).getProducedated().substring(6, 19));
                return lon1 > lon2 ? -1 : (lon1 < lon2 ? 1 : 0);
            }

        });
        return list;
    }

    public void getdata() {

        // Requests page 0 with a size of 9999 for the current user's invitation code, fetching the
        // whole history in one call.
        new DataRequestSynchronization(new Handler(), getActivity()).reducedlist(0, 9999, application.getLoginUserInfo().getC_invitation_code(), new DataRequestSynchronization.RequestDataCallBack() {
            @Override
            public void completeback(Base base, Exception e) {
                // Only a success code with a non-empty result is treated as data. Any other reply
                // shows the server's message as a toast.
                if (base.getCode().equals(DataRequestSynchronization.SUCCESS)&&base.getResult() != null
                        && base.getResult()
                        .toString().length()
                        > 0) {
                    list.clear();
                    // Rows are kept in the order the server returned them, because this path does
                    // not sort them.
                    List data= JSON.parseArray(base.getResult().toString(),IntegralAdd.class);
                    list.addAll(data);
                    adapter.notifyDataSetChanged();
                }
                else{
                    showToast(base.getMessage());
                }
                // The loading dialog is closed on both branches.
                closeLoadingDialog();
            }

        });
    }
    /**
     * Caches the three text views of one inflated row, so recycled rows skip the findViewById
     * lookups.
     */
    class ViewHolder
    {
        TextView item,time,num;
    }
}
