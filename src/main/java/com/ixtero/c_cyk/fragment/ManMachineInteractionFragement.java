/*
 * Runs a chat-style screen: text the user sends and answers from the server share the news list.
 * Strings are drawn right-aligned as the user's messages, and Lists are drawn left-aligned as
 * answers. A header view offers categories. Picking one requests answers for that category number
 * with empty text, while sending text requests answers for that text with an empty category. The
 * bottom button acts as send while the input has text, and otherwise asks for human consultation.
 * That request checks the current work orders and opens SubmitIssueActivity only when none is
 * open. Refresh and load-more are both disabled.
 */
package com.ixtero.c_cyk.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixtero.c_cyk.Activity.LoginAndRegisterActiviay;
import com.ixtero.c_cyk.Activity.SubmitIssueActivity;
import com.ixtero.c_cyk.Adapter.CommonObjectAdapter;
import com.ixtero.c_cyk.R;
import com.ixtero.c_cyk.Util.Tool;
import com.ixtero.c_cyk.bese.BaseFragment;
import com.ixtero.c_cyk.costomView.HeaderView.RenGongDuiHuaHeaderView;
import com.ixtero.c_cyk.costomView.ListView.XListView;
import com.ixtero.c_cyk.model.Base;
import com.ixtero.c_cyk.model.LoginUserInfo;
import com.ixtero.c_cyk.net.api.DataRequestSynchronization;
import com.ixtero.c_cyk.views.renjiaduihuaView;

import java.util.ArrayList;
import java.util.List;

public class ManMachineInteractionFragement extends BaseFragment implements View.OnClickListener {
	private XListView listView;
	private EditText editText;
	private TextView qiehuan;
	private CommonObjectAdapter adapterList;
	private View view;
	private List<Object> list = new ArrayList<Object>();
	private boolean type = false;
	/**
	 * Holds mixed entries: a String per sent message and a List per answer. An entry of any other
	 * type gets no data or alignment set.
	 */
	private List<Object> news = new ArrayList<Object>();
	/**
	 * Created once; later setAdvertisement calls only reload its data.
	 */
	private RenGongDuiHuaHeaderView rengongduihua;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = initBar(R.layout.activity_renjiduihua,getActivity());
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initTop();
		init();
	}

	/**
	 * 初始化界面控件
	 * */
	private void init() {
		listView = (XListView) view.findViewById(R.id.chat_msg_listview);
		editText = (EditText) view.findViewById(R.id.conv_et_input);
		qiehuan = (TextView) view.findViewById(R.id.login_btn);
		// Paging is off, so the XListView listener below is left empty.
		listView.setPullLoadEnable(false);
		listView.setPullRefreshEnable(false);
		qiehuan.setOnClickListener(this);
		// Needs listView assigned above, since the header is added to it.
		setAdvertisement();

		// 设置适配器
		adapterList = new CommonObjectAdapter(news);
		adapterList.setCommonAdapterCallBack(new CommonObjectAdapter.CommonAdapterCallBack() {

			@Override
			public View getItemView(List<Object> data, final int position,
					View view, ViewGroup viewGroup) {
				ViewHolder holder;
				if (view == null) {
					holder = new ViewHolder();
					view = getActivity().getLayoutInflater().inflate(
							R.layout.item_rengongduihua_message_adapter, null);
					holder.msg_text_view = (renjiaduihuaView) view.findViewById(R.id.msg_text_view);
					holder.msg_root_ll = (LinearLayout) view.findViewById(R.id.msg_root_ll);
					view.setTag(holder);
				} else {
					holder = (ViewHolder) view.getTag();
				}
				// Builds fresh params from the row's current ones, so the gravity set here
				// replaces whatever a recycled row had.
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(holder.msg_root_ll.getLayoutParams());
				// A List entry is a server answer. Tapping its title starts the human-consultation
				// check, but only while online.
				if (data.get(position) instanceof List) {
					lp.gravity = Gravity.LEFT;
					holder.msg_text_view.setdata(false,data.get(position));
					holder.msg_text_view.titleViewnew.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if (Tool.isNetworkAvailable(getActivity())) {
								huoqudangqiangongdan();
							}
						}
					});
				}
				else if (data.get(position) instanceof String) {
					lp.gravity = Gravity.RIGHT;
					holder.msg_text_view.setdata(true,data.get(position));
				}
				holder.msg_root_ll.setLayoutParams(lp);
				return view;
			}

			class ViewHolder {
				renjiaduihuaView msg_text_view;// 消息内容
				LinearLayout msg_root_ll;
				TextView title;
				TextView state;
				renjiaduihuaView type;
			}

			@Override
			public void updateListoneView(View view, int itemIndex) {

			}
		});
		listView.setAdapter(adapterList);

		listView.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
			}

			@Override
			public void onLoadMore() {
			}
		});
		editText.setOnEditorActionListener(new TextView.OnEditorActionListener()
		{
			@Override
			public boolean onEditorAction(TextView v, int actionId,KeyEvent event) 
			{
				// Handles both the keyboard's send action and a hardware Enter. For key events
				// only ACTION_DOWN sends, and the matching up event is consumed, so one press
				// sends once.
				if (actionId == EditorInfo.IME_ACTION_SEND || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) 
				{
					if (event != null && event.getAction() != KeyEvent.ACTION_DOWN) {
						return true;
					}
					String fasongping = editText.getText().toString().trim();
					if(fasongping!=null&&!fasongping.equals("")) {
						// The message is added before the request, so it shows at once and the
						// answer lands after it.
						news.add(editText.getText().toString().trim());
						adapterList.notifyDataSetChanged();
						getdata("",editText.getText().toString().trim());
					}else
					{
						showToast("消息不能为空");
					}
					return true;
				}
				return false;
			}
		});
		editText.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

			}

			@Override
			public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

			}

			@Override
			public void afterTextChanged(Editable editable) {
				// The button label acts as the mode flag. Text in the input makes it send, and an
				// empty input switches it back to asking a doctor. onClick reads this label to
				// choose the action.
				String fasongping = editText.getText().toString().trim();
				if(fasongping!=null&&!fasongping.equals("")) {
					qiehuan.setText("发送");
				} else
				{
					qiehuan.setText("医生回答");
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
		LoginAndRegisterActiviay.isLogin(getActivity(), new LoginAndRegisterActiviay.IsLoginBack() {
			@Override
			public void loginBack(LoginUserInfo loginUserInfo) {
				switch (v.getId()) {
					case R.id.login_btn:
						if (Tool.isNetworkAvailable(getActivity())) {
							// Offline, nothing at all happens on click.
							if (qiehuan.getText().toString().trim().equals("发送")){
								String fasongping = editText.getText().toString().trim();
								if(fasongping!=null&&!fasongping.equals("")) {
									news.add(editText.getText().toString().trim());
									adapterList.notifyDataSetChanged();
									getdata("", editText.getText().toString().trim());
									// Clearing the input fires the text watcher, which restores
									// the doctor-answer label.
									editText.setText("");
								} else
								{
									showToast("消息不能为空");
								}
							}else{
								huoqudangqiangongdan();
							}
						}
						break;
				}
			}
		});
	}

	/**
	 * Exactly one of fenleino and context is non-empty at each call site. It asks for up to 100
	 * entries starting at 0. The loading dialog is shown before the network check, so the offline
	 * branch must close it too.
	 */
	public void getdata(String fenleino,String context) {
		loadingDialog.show();
		if (Tool.isNetworkAvailable(getActivity())) {
			DataRequestSynchronization dataRequestSynchronization = new DataRequestSynchronization(new Handler(), getActivity());
			dataRequestSynchronization.getmacinquirylistgem(0, 100, fenleino,application.getLoginUserInfo()!=null?application.getLoginUserInfo().getC_invitation_code()
					:"",context,new DataRequestSynchronization.RequestDataCallBack() {
				@Override
				public void completeback(Base base, Exception e) {
					if (base.getCode().equals(DataRequestSynchronization.SUCCESS)) {
						List<Object> result = (List<Object>) base.getResult();
						// The whole result list is added as a single entry, so one answer renders
						// as one left-aligned row.
						news.add(result);
					}
					adapterList.notifyDataSetChanged();
					// Scrolls to the last row after each answer. This also runs on failure, along
					// with closing the dialog.
					listView.setSelection(listView.getCount() - 1);
					closeLoadingDialog();
				}
			});
		} else {
			showToast("网络连接失败！");
			onLoad();
			closeLoadingDialog();
		}
	}

	private void setAdvertisement() {

		// The header is added only once. Later calls refresh its contents instead of stacking
		// another header.
		if(rengongduihua == null){
			rengongduihua = new RenGongDuiHuaHeaderView(getActivity(), application,1,0);
			listView.addHeaderView(rengongduihua, null, true);
			listView.setHeaderDividersEnabled(false);
			rengongduihua.settitle("屎官要咨询什么问题？", R.color.page_back);
			rengongduihua.DianJiFenLei(new RenGongDuiHuaHeaderView.IsDianJiFenLei() {
				@Override
				public void DianJiFenLeiBack(String fenleino,String inqclaname) {
					// A category tap sends its number with empty text, so no user message row is
					// added.
					getdata(fenleino,"");
				}
			});
		} else{
			rengongduihua.initData();
		}
	}

	public void huoqudangqiangongdan() {
		loadingDialog.show();
		DataRequestSynchronization dataRequestSynchronization = new DataRequestSynchronization(new Handler(), getActivity());
		// Lists the user's work orders with the status argument "0", keyed by invitation code. An
		// empty code is used when no user is logged in.
		dataRequestSynchronization.getpetworklist(0, 100,"0",application.getLoginUserInfo()!=null?application.getLoginUserInfo().getC_invitation_code()
				:"",new DataRequestSynchronization.RequestDataCallBack() {
			@Override
			public void completeback(Base base, Exception e) {
				// The dialog is dismissed before the code is checked, so it closes on both success
				// and failure.
				loadingDialog.dismiss();
				if (base.getCode().equals(DataRequestSynchronization.SUCCESS)) {
					// A count below 1 means no consultation is open, so a new one may be started.
					// Otherwise the user is told to finish the open one first.
					if (base.getCount() < 1) {
						Intent intent = new Intent();
						intent.setClass(getActivity(),
								SubmitIssueActivity.class);
						intent.putExtra("name", "人工咨询");
						getActivity().startActivity(intent);
						application.AddActivity(getActivity());

					} else {
						Toast.makeText(getActivity(), "您当前还有一个咨询还未结束，不能同时发起多个咨询",Toast.LENGTH_SHORT).show();
					}
				} else {
					// On failure the server's message is shown as is.
					Toast.makeText(getActivity(), base.getMessage(), Toast.LENGTH_SHORT).show();
				}
			}
		});
	}
}
