/*
 * Shows a paged list of replies for the item numbered no, and lets the user like a reply, open a
 * second-level reply, or delete one. getData fills the shared list from the server: type 1
 * replaces it and type 2 appends the next page. The adapter renders each entry as a
 * SecondLevelReplyView. Tapping a row's button opens one shared TitlePopup carrying that row's
 * map, view and position. The popup's item handler either sends the like request or looks up the
 * reply author and asks the hosting activity to open a reply box. init must run before getData,
 * because getData uses the list view, adapter and hint text created there.
 */
package com.ixtero.c_cyk.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixtero.c_cyk.Activity.NewVideoPlayerActivity;
import com.ixtero.c_cyk.Activity.VideoPayActivity;
import com.ixtero.c_cyk.Adapter.CommonObjectAdapter;
import com.ixtero.c_cyk.R;
import com.ixtero.c_cyk.Util.CustomDialog;
import com.ixtero.c_cyk.Util.DialogStringInfo;
import com.ixtero.c_cyk.Util.StringUtil;
import com.ixtero.c_cyk.Util.Tool;
import com.ixtero.c_cyk.Util.Util;
import com.ixtero.c_cyk.bese.BaseFragment;
import com.ixtero.c_cyk.costomView.ControlView.ActionItem;
import com.ixtero.c_cyk.costomView.ControlView.TitlePopup;
import com.ixtero.c_cyk.costomView.ListView.XListView;
import com.ixtero.c_cyk.model.Base;
import com.ixtero.c_cyk.model.DoctorInfo;
import com.ixtero.c_cyk.net.api.DataRequestSynchronization;
import com.ixtero.c_cyk.views.SecondLevelReplyView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * 评论列表
 *
 */
@SuppressLint("ValidFragment")
public class VideoWebListFragment extends BaseFragment implements View.OnClickListener {
    private XListView listView;
    private CommonObjectAdapter adapterList;
    /**
     * Entries are Maps from the server. The like handler updates them in place by row index.
     */
    private List<Object> list = new ArrayList<Object>();
    /**
     * Page size, and also the divisor that turns list.size() into the next page value.
     */
    private int count = 10;
    private View view;
    private String userNo;
    /**
     * Item number sent with every reply request; shuaxin replaces it.
     */
    private String no;
    private TextView tishiyu_text;
    private TitlePopup titlePopup;

    public VideoWebListFragment() {
    }

    /**
     * The value also goes into the arguments bundle, because only the arguments survive when the
     * framework recreates the fragment through the no-argument constructor.
     */
    public VideoWebListFragment(String no) {
        this.no = no;
        Bundle args = new Bundle();
        args.putString("no", no);
        setArguments(args);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Arguments override the constructor value.
        if (getArguments() != null) no = getArguments().getString("no");
        view = inflater.inflate(R.layout.fragment_list, container, false);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        init();
        // Type 1 replaces the list with the first page.
        getData(1);
    }

    private void init() {
        // Logged-out users are sent as an empty user number to every request.
        if (application.getLoginUserInfo() == null) {
            userNo = "";
        } else {
            userNo = application.getLoginUserInfo().getC_invitation_code();
        }
        listView = (XListView) view
                .findViewById(R.id.lv_activity_list_search_layout);
        tishiyu_text = (TextView) view.findViewById(R.id.tishiyu_text);
        adapterList = new CommonObjectAdapter(list);
        adapterList = new CommonObjectAdapter(list);
        adapterList.setCommonAdapterCallBack(new CommonObjectAdapter.CommonAdapterCallBack() {
            @Override
            public void updateListoneView(View view, int i) {
                // Rebinds one row by passing its current view back through the adapter's getView.
                if (view != null) {
                    adapterList.getView(i, view, listView);
                }
            }


            @Override
            public View getItemView(List<Object> data, int position,
                                    View convertView, ViewGroup parent) {


                ViewHolder holder;
                // askMap, position and the row view are captured by the click listener below. Rows
                // are recycled, so the listener is set again on every bind to refer to the row now
                // shown.
                final Map<String, Object> askMap = (Map<String, Object>) data.get(position);
                String doctorNo = askMap.get("DoctorNo") + "";
                if (convertView == null) {
                    holder = new ViewHolder();
                    convertView = getActivity().getLayoutInflater().inflate(
                            R.layout.view_clean, null);
                    holder.content = (LinearLayout) convertView
                            .findViewById(R.id.content_ll);
                    holder.secondLevelReplyView = new SecondLevelReplyView(getActivity());
                    holder.content.addView(holder.secondLevelReplyView);
                    convertView.setTag(holder);
                } else {
                    holder = (ViewHolder) convertView.getTag();
                }
                final View finalConvertView = convertView;
                holder.secondLevelReplyView.setSecondLevelReplyViewInfo(askMap);
                holder.secondLevelReplyView.button1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The popup is shared by all rows, so its actions are cleared and rebuilt
                        // for the tapped row. Remarks13 "0" gives a 赞 (like) action with
                        // background 0, and any other value gives 取消 (cancel) with background 1.
                        // Both cases add 回复 (reply).
                        titlePopup.cleanAction();
                        String Remarks13 = StringUtil.nonEmpty(askMap.get("Remarks13") + "");
                        if (Remarks13.equals("0")) {
                            titlePopup.setbackground(0);
                            titlePopup.addAction(new ActionItem(getActivity(), "赞", R.mipmap.huifudianzan));
                            titlePopup.addAction(new ActionItem(getActivity(), "回复", R.mipmap.pinglunerji));
                        } else {
                            titlePopup.setbackground(1);
                            titlePopup.addAction(new ActionItem(getActivity(), "取消", R.mipmap.huifudianzan));
                            titlePopup.addAction(new ActionItem(getActivity(), "回复", R.mipmap.pinglunerji));
                        }
                        //显示window
                        titlePopup.setAnimationStyle(R.style.cricleBottomAnimation);
                        titlePopup.show(v);
                        // getdate and setView hand this row's map, view and position to the popup,
                        // which passes them back to onItemClick.
                        titlePopup.getdate(askMap);
                        titlePopup.setView(finalConvertView, position);
                    }
                });
                return convertView;
            }


            class ViewHolder {
                TextView name;
                TextView title;
                ImageView imageView;
                LinearLayout content;
                TextView time;
                SecondLevelReplyView secondLevelReplyView;
            }
        });
        listView.setAdapter(adapterList);
        listView.setXListViewListener(new XListView.IXListViewListener() {

            @Override
            public void onRefresh() {
                getData(1);
            }

            @Override
            public void onLoadMore() {
                getData(2);
            }
        });

        // Created once with two placeholder actions; the row click handler replaces them before
        // each show.
        titlePopup = new TitlePopup(getActivity(), Util.dip2px(getActivity(), 150), Util.dip2px(getActivity(), 40), 2);
        titlePopup.addAction(new ActionItem(getActivity(), "赞", -1));
        titlePopup.addAction(new ActionItem(getActivity(), "回复", -1));
        titlePopup.setItemOnClickListener(new TitlePopup.OnItemOnClickListener() {
            @Override
            public void onItemClick(ActionItem item, Map map, int position, View view, final int id) {
                // position is the chosen action: 0 toggles the like and 1 opens a reply. id is the
                // list row the popup was opened for, since the like handler indexes list with it.
                switch (position) {
                    // 点赞
                    case 0:
                        // On success, the server's new Remarks16 and Remarks13 are copied into
                        // that row's map and only that row is redrawn. The server message is
                        // toasted whether or not the call succeeded.
                        serviceApi.insergivethumbsup("15", no, StringUtil.nonEmpty(map.get("ID") + ""), userNo, new DataRequestSynchronization.RequestDataCallBack() {
                            @Override
                            public void completeback(Base base, Exception e) {
                                loadingDialog.dismiss();
                                if (base.getCode().equals(DataRequestSynchronization.SUCCESS)) {
                                    Log.i("WebDetail1Activity", "" + base.getResult().toString());
                                    Map map = (Map) base.getResult();
                                    ((Map<String, Object>) list.get(id)).put("Remarks16", map.get("Remarks16"));
                                    ((Map<String, Object>) list.get(id)).put("Remarks13", map.get("Remarks13"));
                                    adapterList.setData(list);
                                    adapterList.updateView(view, id);
                                }
                                showToast(base.getMessage());
                            }
                        });
                        break;
                    case 1:
                        // Looks up the reply's author by DoctorNo to fill in the name. If the
                        // lookup returns null, the reply box still opens, with an empty name.
                        new DataRequestSynchronization(new Handler(), getActivity()).getDoctorInfo(StringUtil.nonEmpty("" + map.get("DoctorNo")), new DataRequestSynchronization.GetDataCallBack() {
                            @Override
                            public void completeback(Object object) {
                                if (object != null) {
                                    DoctorInfo doctorInfo = (DoctorInfo) object;
                                    if (getActivity() instanceof NewVideoPlayerActivity) {
                                        ((NewVideoPlayerActivity) getActivity()).OpenThesecondaryreply(StringUtil.nonEmpty(map.get("ID") + ""), StringUtil.nonEmpty(map.get("DoctorNo") + ""), doctorInfo.getName() + "");
                                    } else if (getActivity() instanceof VideoPayActivity) {
                                        ((VideoPayActivity) getActivity()).OpenThesecondaryreply(StringUtil.nonEmpty(map.get("ID") + ""), StringUtil.nonEmpty(map.get("DoctorNo") + ""), doctorInfo.getName() + "");
                                    }
                                } else {
                                    if (getActivity() instanceof NewVideoPlayerActivity) {
                                        ((NewVideoPlayerActivity) getActivity()).OpenThesecondaryreply(StringUtil.nonEmpty(map.get("ID") + ""), StringUtil.nonEmpty(map.get("DoctorNo") + ""), "");
                                    } else if (getActivity() instanceof VideoPayActivity) {
                                        ((VideoPayActivity) getActivity()).OpenThesecondaryreply(StringUtil.nonEmpty(map.get("ID") + ""), StringUtil.nonEmpty(map.get("DoctorNo") + ""), "");
                                    }
                                }
                            }
                        });
                        break;
                }
            }
        });
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Type 1 reloads from page 0 and type 2 loads the next page. If showing the loading dialog
     * throws, no request is made.
     */
    public void getData(final int type) {
        try {
            loadingDialog.show();
        } catch (Exception e) {
            return;
        }
        int offset = 0;
        if (type == 2) {
            // With 30 rows loaded and count 10 the request asks for page 3; type 1 always sends 0.
            offset = this.list.size() / count;
        }
        serviceApi.getreply("15", no, offset, count, userNo, new DataRequestSynchronization.RequestDataCallBack() {

            @Override
            public void completeback(Base base, Exception e) {
                // Indicators stop before the result is checked, so a failed call ends them without
                // any message.
                onLoad();
                if (base.getCode().equals(DataRequestSynchronization.SUCCESS)) {
                    // The list is cleared only after a successful reply, so a failed refresh keeps
                    // the old rows.
                    if (type == 1) {
                        list.clear();
                    }
                    if (base.getResult() != null && base.getResult() instanceof List) {
                        Log.i("setXListViewListener", "base.getCode() == " + base.getResult());
                        list.addAll((Collection<? extends Object>) base.getResult());
                        adapterList.updateListView(list);
                    }
                    // An empty result shows the hint text and tells the hosting activity through
                    // xuanzhexiangmu.
                    if (list.size() < 1) {
                        tishiyu_text.setVisibility(View.VISIBLE);
                        if (getActivity() instanceof NewVideoPlayerActivity) {
                            ((NewVideoPlayerActivity) getActivity()).xuanzhexiangmu();
                        } else if (getActivity() instanceof VideoPayActivity) {
                            ((VideoPayActivity) getActivity()).xuanzhexiangmu();
                        }
                    } else {
                        tishiyu_text.setVisibility(View.GONE);
                    }
                    // Load-more stays on while fewer rows are held than the server's total count.
                    if (list.size() < base.getCount()) {
                        listView.setPullLoadEnable(true);
                    } else {
                        listView.setPullLoadEnable(false);
                    }
                }
            }
        });

    }

    private void onLoad() {
        listView.stopRefresh();
        listView.stopLoadMore();
        listView.setRefreshTime(Tool.getCurTime("MM-dd  HH:mm"));
        closeLoadingDialog();
    }

    /**
     * Holds whichever dialog was opened last. Each dialog's buttons dismiss the instance held here
     * at click time.
     */
    protected Dialog dialogVersion;

    /**
     * 返回提示
     */
    private void initReturnBack2(String shuomin) {
        // Both buttons only close the dialog, which shows shuomin under the title 提示 (notice).
        DialogStringInfo dialogInfo = new DialogStringInfo() {
            @Override
            public void RightBtnClick(View clickView, String message) {
                dialogVersion.dismiss();
            }

            @Override
            public void LeftBtnClick(View clickView) {
                dialogVersion.dismiss();
            }
        };
        dialogInfo.setTitle("提示");
        dialogInfo.setContent(shuomin);
        dialogVersion = CustomDialog.TwoBtnStringDialog_shancu(getActivity(), dialogInfo, false);
        dialogVersion.show();
    }

    /**
     * 删除回复
     */
    public void deleteReply(final String no) {

        // The parameter no shadows the field. The reply to delete is identified by the argument,
        // while the reload still uses the field's item number. The request runs only after the
        // user confirms with the right-hand 删除 (delete) button.
        DialogStringInfo dialogInfo = new DialogStringInfo() {
            @Override
            public void RightBtnClick(View clickView, String message) {
                dialogVersion.dismiss();
                loadingDialog.show();
                new DataRequestSynchronization(new Handler(), getActivity()).deleteReply("15", no, userNo, new DataRequestSynchronization.RequestDataCallBack() {
                    @Override
                    public void completeback(Base base, Exception e) {
                        closeLoadingDialog();
                        if (base.getCode().equals(DataRequestSynchronization.SUCCESS)) {
                            // After a successful delete, the list is cleared and reloaded from the
                            // first page. A failure only closes the loading dialog.
                            list.clear();
                            getData(1);
                        }
                    }
                });
            }

            @Override
            public void LeftBtnClick(View clickView) {
                dialogVersion.dismiss();
            }
        };
        dialogInfo.setTitle("提示");
        dialogInfo.setContent("确定删除回复吗？");
        dialogInfo.setLeftBtnText("取消");
        dialogInfo.setRightBtnText("删除");
        dialogVersion = CustomDialog.TwoBtnStringDialog1(getActivity(), dialogInfo, true);
        dialogVersion.show();
    }


    /**
     * 刷新数据
     */
    public void shuaxin(String no) {
        // Switches to another item and reloads its first page. The old rows stay until that
        // request succeeds.
        this.no = no;
        getData(1);
    }
}
