/*
 * Shows the chat of the live room that the hosting LiveActivity supplies, through the shared
 * GotyeAPI singleton. onCreateView registers the delegate and builds the list, then enters the
 * room. The delegate's onEnterRoom asks for message history, and onGetMessageList replaces the
 * list with it. Sent and received messages are inserted at index 0, so the newest sit at the top.
 * Each row fetches its sender's profile asynchronously for the name and avatar. onDestroy leaves
 * the room and unregisters the delegate, so the order is: add listener, enter room, leave room,
 * remove listener.
 */
package com.ixtero.c_cyk.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.gotye.api.GotyeAPI;
import com.gotye.api.GotyeDelegate;
import com.gotye.api.GotyeMessage;
import com.gotye.api.GotyeRoom;
import com.ixtero.c_cyk.Activity.LiveActivity;
import com.ixtero.c_cyk.Adapter.CommonObjectAdapter;
import com.ixtero.c_cyk.R;
import com.ixtero.c_cyk.bese.BaseFragment;
import com.ixtero.c_cyk.config.Config;
import com.ixtero.c_cyk.costomView.ControlView.RoundedImageView;
import com.ixtero.c_cyk.costomView.ListView.XListView;
import com.ixtero.c_cyk.model.LiveRoom;
import com.ixtero.c_cyk.model.PetOwerInfo;
import com.ixtero.c_cyk.net.MCBaseAPI;
import com.ixtero.c_cyk.net.api.DataRequestSynchronization;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 直播间聊天
 */
public class RoomChatFragement extends BaseFragment implements View.OnClickListener{

	private View view;
	private EditText editText;
	private Button sendBtn;
	private XListView listView;
	private CommonObjectAdapter adapterList;
	/**
	 * Shared with the adapter and changed only inside delegate callbacks, each of which calls
	 * notifyDataSetChanged afterwards; index 0 holds the newest message.
	 */
	private List<Object> list = new ArrayList<Object>();
    private LiveRoom liveRoom;
    private Map userInfos = new HashMap<>();

    @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragement_room_chat, null);
        // The cast requires the host to be LiveActivity, or it throws ClassCastException.
        liveRoom = ((LiveActivity) getActivity()).getLiveRoom();
        Log.i("","liveRoom = "+liveRoom);
        Log.i("","getCharroomid = "+(liveRoom != null ? liveRoom.getCharroomid() : null));
        // Without a chat room id, room stays null: initData skips enterRoom and onReceiveMessage
        // drops every message.
        if (liveRoom != null && liveRoom.getCharroomid() != null){
            room = new GotyeRoom(liveRoom.getCharroomid());
        }
		// Registered before initData calls enterRoom, so the onEnterRoom result reaches the
		// delegate.
		apiist.addListener(delegate);
		apiist.setMessageRequestIncrement(500);
		
		// init must run before initData, because delegate callbacks use adapterList and editText.
		init();
		initData();
		return view;
	}
	
	private GotyeRoom room;
	
	private GotyeAPI apiist = GotyeAPI.getInstance();
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		if(room!=null){
			apiist.leaveRoom(room);
		}
		// Removing the listener keeps the process-wide singleton from calling back into a
		// destroyed fragment.
		apiist.removeListener(delegate);
	}
	
	private void init(){
		editText = (EditText) view.findViewById(R.id.room_chat_et_input);
		sendBtn = (Button) view.findViewById(R.id.room_chat_btn_send);
		sendBtn.setOnClickListener(this);
		
		adapterList = new CommonObjectAdapter(list);
		adapterList.setCommonAdapterCallBack(new CommonObjectAdapter.CommonAdapterCallBack() {
			
			@Override
			public View getItemView(List<Object> data, int position, View convertView, ViewGroup parent) {
				GotyeMessage message = (GotyeMessage) list.get(position);
				ViewHolder holder;
				if (convertView == null) {
					holder = new ViewHolder();
					convertView = getActivity().getLayoutInflater().inflate(R.layout.item_room_chat, null);
					holder.text = (TextView) convertView.findViewById(R.id.irc_tv);
					holder.name = (TextView) convertView.findViewById(R.id.irc_name);
					holder.img = (RoundedImageView) convertView.findViewById(R.id.irc_img);
					convertView.setTag(holder);
				} else {
					holder = (ViewHolder) convertView.getTag();
				}


                // 发送者名字以CAPP开头时，去掉前缀得到用户编号
                String userNO = "";

                if (message.getSender().getName() != null && (message.getSender().getName().startsWith("CAPP"))){
                    userNO = message.getSender().getName().substring(4);
                }


                final ViewHolder finalHolder = holder;
                final GotyeMessage boundMessage = message;
                // A recycled row may be rebound to another message before the profile request
                // returns; recording the bound message lets the callback compare identities and
                // drop stale results.
                finalHolder.message = message;
                finalHolder.name.setText("");
                // Cancels any pending avatar load on the reused view and resets the name and
                // avatar, so the previous row's sender is not shown while the lookup runs.
                Picasso.with(getActivity()).cancelRequest(finalHolder.img);
                finalHolder.img.setImageResource(R.mipmap.pet_moren_touxiang);
                new DataRequestSynchronization(new Handler(), getContext()).getPetOwerInfo(userNO, new DataRequestSynchronization.GetDataCallBack() {
                    @Override
                    public void completeback(Object object) {
                        // Checks that the fragment is still attached, because
                        // Picasso.with(getActivity()) needs a live context.
                        if (object != null && object instanceof PetOwerInfo && finalHolder.message == boundMessage && getActivity() != null){

                            PetOwerInfo petOwerInfo = (PetOwerInfo) object;
                            finalHolder.name.setText(petOwerInfo.getC_name());
                            // The avatar is 100 density-independent pixels square, so at a density
                            // of 2.0 it is resized to 200x200 pixels before centerCrop.
                            Picasso.with(getActivity()).load(MCBaseAPI.API_SERVER_ROOT + petOwerInfo.getC_headportrait()).resize((int)(100 * Config.DENSITY), (int)(100 * Config.DENSITY)).centerCrop().into(finalHolder.img);

                        }
                    }
                });


				holder.text.setText(message.getText().toString().trim());
				return convertView;
			}
			
			@Override
			public void updateListoneView(View view, int itemIndex) {
				
			}
			
			class ViewHolder{
				TextView text,name;
                RoundedImageView img;
                GotyeMessage message;
			}
		});
		listView = (XListView) view.findViewById(R.id.room_chat_listview);
		listView.setAdapter(adapterList);
		// Both pull gestures are off, so history arrives only through onGetMessageList.
		listView.setPullLoadEnable(false);
		listView.setPullRefreshEnable(false);
	}
	
	private void initData(){
		if(room!=null){
			apiist.enterRoom(room);
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.room_chat_btn_send:
			send();
			break;
		}
	}
	
	private void send(){
		String text = editText.getText().toString().trim();
		// The text is checked after trimming, so input of only spaces sends nothing.
		if(text==null||text.equals("")){
			return;
		}else if(text.length()>100){
			showToast("内容超过100个字");
			return;
		}
		closeSoftKey();
		// The input is not cleared here; onSendMessage clears it only on success, so a failed send
		// keeps the typed text.
		GotyeMessage message = GotyeMessage.createTextMessage(room, text);
		apiist.sendMessage(message);
	}
	private GotyeDelegate delegate = new GotyeDelegate() {
		@Override
		public void onSendMessage(int code, GotyeMessage msg) {
			if(code!=0){
				showToast("消息发送失败");
			}else{
				editText.setText("");
				// A sent message enters the list only after a zero result code, not when send()
				// runs.
				list.add(0, msg);
				adapterList.notifyDataSetChanged();
			}
		}
		
		@Override
		public void onReceiveMessage(GotyeMessage msg) {
			// Only messages whose receiver id equals this room's id are shown; while room is null,
			// nothing is shown.
			if(room!=null && msg.getReceiver().getId()==room.getId()){
				list.add(0, msg);
				adapterList.notifyDataSetChanged();
			}
		}
		
		public void onGetMessageList(int code,java.util.List<GotyeMessage> messageList) {
			// Dismisses the dialog that onEnterRoom showed, whatever the result code.
			loadingDialog.dismiss();
			if(code==0){
				list.clear();
				list.addAll(messageList);
				adapterList.notifyDataSetChanged();
			}
		};
		
		public void onEnterRoom(int code, GotyeRoom room) {
        	System.out.println("Gotye onReceiveMessage onEnterRoom:"+code);
			if(code==0){
				loadingDialog.show();
		    	// This room is the callback parameter, which shadows the field of the same name.
		    	apiist.getMessageList(room, true);
	    	}else{
	    		showToast("进入聊天室失败");
	    	}
        };
	};
	
	public void closeSoftKey(){
		InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		// The keyboard is hidden only when the input method reports itself active.
		if(imm.isActive()){
			imm.hideSoftInputFromWindow(this.editText.getApplicationWindowToken(), 0);
	    }
	}
}
