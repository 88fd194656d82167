/*
 * Adapter that renders one of two row kinds, chosen by the itemType string. "TeamIntroduce" rows
 * show a member's picture and name, and tapping the picture opens a full-size image viewer.
 * "hospitalpost" rows show a post card with its description, like and reply counts and a cover
 * sized to half the screen width. The poster's avatar and name are fetched asynchronously after a
 * permission check, a tap opens a web detail page, and a delete button is optional. Deleting goes
 * through a confirm dialog and a server call, then asks the hosting AllListActivity to reload.
 * setappdata must have been called before a delete is confirmed, because the request reads the
 * logged-in user from app.
 */
package com.ixtero.c_cyk.Adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.SpannableString;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixtero.c_cyk.Activity.AllListActivity;
import com.ixtero.c_cyk.Activity.ImagePagerActivity;
import com.ixtero.c_cyk.Activity.WebDetailActivity;
import com.ixtero.c_cyk.QFView.QFImageView.QFImageView;
import com.ixtero.c_cyk.R;
import com.ixtero.c_cyk.Util.CustomDialog;
import com.ixtero.c_cyk.Util.DialogStringInfo;
import com.ixtero.c_cyk.Util.StringUtil;
import com.ixtero.c_cyk.YTBApplication;
import com.ixtero.c_cyk.bese.BaseActivity;
import com.ixtero.c_cyk.bese.BaseFragmentActivity;
import com.ixtero.c_cyk.config.Config;
import com.ixtero.c_cyk.model.Base;
import com.ixtero.c_cyk.model.PetOwerInfo;
import com.ixtero.c_cyk.model.TeamIntroduce;
import com.ixtero.c_cyk.model.WebConfigure;
import com.ixtero.c_cyk.net.MCBaseAPI;
import com.ixtero.c_cyk.net.api.DataRequestSynchronization;
import com.ixtero.c_cyk.net.api.DataRequestSynchronization.GetDataCallBack;
import com.ixtero.c_cyk.net.api.DataRequestSynchronization.JurisdictionBack;
import com.ixtero.c_cyk.net.api.DataRequestSynchronization.RequestDataCallBack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GVAdapter extends BaseAdapter {
	private Context mContext;
	private List<Object> list;
	private String itemType;
	private String code;
	protected int screenWidth;
	protected int screenHeight;
	/**
	 * Records each team image URL it binds, as both key and value, so binding the same URL again
	 * keeps one entry.
	 */
	private Map map = new HashMap();
	/**
	 * When true, every post row shows its delete icon; when false, the icon is gone.
	 */
	private boolean isdelete = false;
	protected SpannableString msp = null;
	protected Dialog dialogVersion;
	private String cid;

	/**
	 * The context must be an Activity: its window manager supplies the screen size, and later
	 * casts use it for layout inflation.
	 */
	public GVAdapter(Context context, List<Object> list, String itemType,
			String code, boolean isdelete) {
		this.mContext = context;
		this.list = list;
		this.itemType = itemType;
		this.code = code;
		this.isdelete = isdelete;
		DisplayMetrics dm = new DisplayMetrics();
		((Activity) mContext).getWindowManager().getDefaultDisplay()
				.getMetrics(dm);
		this.screenWidth = dm.widthPixels;
		this.screenHeight = dm.heightPixels;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Items have no stable ids; every position reports 0.
		return 0;
	}

	/**
	 * One holder type serves both row kinds, and each kind fills only the fields its own layout
	 * contains.
	 */
	class ViewHolder {
		QFImageView tupian;
		TextView title;
		TextView name;
		TextView dianzanshu;
		TextView pinglunshu;
		QFImageView yisheng1;
		TextView yisheng1name;
		LinearLayout shangpinlist;
		RelativeLayout lay;
		ImageView img_item_delete;
	}

	/**
	 * Set through setappdata and read only when a delete is confirmed.
	 */
	private YTBApplication app;

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// For an itemType other than the two cases, convertView is returned as passed.
		switch (itemType) {
		case "TeamIntroduce":
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = ((Activity) mContext).getLayoutInflater()
						.inflate(R.layout.hospital_tuandui_new, null);

				holder.yisheng1 = (QFImageView) convertView
						.findViewById(R.id.yisheng1);
				holder.yisheng1name = (TextView) convertView
						.findViewById(R.id.yisheng1name);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			final TeamIntroduce newdata = (TeamIntroduce) list.get(position);
			holder.yisheng1name.setText(newdata.getB_name() + "");
			holder.yisheng1.setImageUrl(MCBaseAPI.API_SERVER_ROOT
					+ newdata.getB_url_pictu(), (int) (100 * Config.DENSITY),
					(int) (100 * Config.DENSITY));
			map.put(MCBaseAPI.API_SERVER_ROOT + newdata.getB_url_pictu(),
					MCBaseAPI.API_SERVER_ROOT + newdata.getB_url_pictu());
			// A one-element list, so the pager opens at index 0 on this member's picture.
			final ArrayList<String> bigImgUrlList = new ArrayList<String>();
			bigImgUrlList.add(MCBaseAPI.API_SERVER_ROOT
					+ newdata.getB_url_pictu());
			holder.yisheng1.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					Intent intent = new Intent(mContext,
							ImagePagerActivity.class);

					intent.putExtra("image_urls", bigImgUrlList);
					intent.putExtra("image_index", 0);
					mContext.startActivity(intent);
				}
			});
			break;
		case "hospitalpost":
			// 帖子列表
			final Map map = (Map) list.get(position);
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = ((Activity) mContext).getLayoutInflater()
						.inflate(R.layout.activity_huodong_item, null);

				holder.title = (TextView) convertView
						.findViewById(R.id.tv_video_name_item_doctor_video_list);
				holder.name = (TextView) convertView
						.findViewById(R.id.item_pcs_name);
				holder.dianzanshu = (TextView) convertView
						.findViewById(R.id.dianzanshu);
				holder.pinglunshu = (TextView) convertView
						.findViewById(R.id.pinglunshu);
				holder.tupian = (QFImageView) convertView
						.findViewById(R.id.img_item_doctor_video_list);
				holder.yisheng1 = (QFImageView) convertView
						.findViewById(R.id.item_pcs_img);
				holder.shangpinlist = (LinearLayout) convertView
						.findViewById(R.id.shangpinlist);

				holder.img_item_delete = (ImageView) convertView
						.findViewById(R.id.img_item_delete);
				holder.lay = (RelativeLayout) convertView
						.findViewById(R.id.img_item_doctor_video_list_lay);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.title.setText(StringUtil.nonEmpty(map.get("c_description")
					+ ""));
			ViewGroup.LayoutParams para = holder.lay.getLayoutParams();
			// Two cards per row: width = (int)(SCREEN_WIDTH − 30) / 2, e.g. 1080 → 525 px. Height
			// = (1080 − 30) / 2.0 × 0.927536231884058 ≈ 486.96, cast to 486 px.
			para.width = (int) (Config.SCREEN_WIDTH - 30.0) / 2;
			para.height = (int) ((Config.SCREEN_WIDTH - 30.0) / 2.0 * 0.927536231884058);
			holder.lay.setLayoutParams(para);
			String shu = "";
			// When nonEmpty yields an empty string, the like count shows "0"; the reply count
			// below follows the same rule.
			if (StringUtil.nonEmpty(map.get("c_useful_num") + "").equals("")) {
				shu = 0 + "";
			} else {
				shu = StringUtil.nonEmpty(map.get("c_useful_num") + "");
			}
			holder.dianzanshu.setText("  " + shu);

			if (StringUtil.nonEmpty(map.get("c_reply_num") + "").equals("")) {
				shu = 0 + "";
			} else {
				shu = StringUtil.nonEmpty(map.get("c_reply_num") + "");
			}
			holder.pinglunshu.setText("  " + shu);
			// The cover is requested at the card's own pixel size, with
			// R.mipmap.initialheadportrait passed as its placeholder.
			holder.tupian
					.setImageUrl(
							MCBaseAPI.API_SERVER_ROOT
									+ StringUtil.nonEmpty(map.get("c_img1")
											+ ""), R.mipmap.initialheadportrait,
							(int) ((Config.SCREEN_WIDTH - 30.0) / 2.0),
							(int) ((Config.SCREEN_WIDTH - 30.0) / 2.0 * 0.927536231884058));

			final ViewHolder finalHolder1 = holder;
			// Tags the name view with this row's map. The asynchronous callbacks compare the tag
			// by identity, so a view recycled for another row is not overwritten with a stale
			// owner.
			finalHolder1.name.setTag(map);
			// The context's base class decides which startJurisdiction runs, at level 2. Contexts
			// that are neither BaseActivity nor BaseFragmentActivity never fetch the owner's
			// avatar or name.
			if (mContext instanceof BaseActivity) {
				((BaseActivity) mContext).startJurisdiction(2,
						new JurisdictionBack() {
							@Override
							public void completeback(Object object) {
								DataRequestSynchronization api = new DataRequestSynchronization(
										new Handler(), mContext);
								api.getPetOwerInfo(StringUtil.nonEmpty(map
										.get("c_invitation_code") + ""),
										new GetDataCallBack() {

											@Override
											public void completeback(
													Object object) {
												// Applies the owner only when data arrived and the
												// view still shows the same row; otherwise nothing
												// changes.
												if (object != null && finalHolder1.name.getTag() == map) {
													Log.i("doctor", "object:"
															+ object);
													PetOwerInfo petOwerInfo = (PetOwerInfo) object;
													finalHolder1.yisheng1.setImageUrl(
															MCBaseAPI.API_SERVER_ROOT
																	+ petOwerInfo
																			.getC_headportrait(),
															(int) (50 * Config.DENSITY),
															(int) (50 * Config.DENSITY));
													finalHolder1.name
															.setText(petOwerInfo
																	.getC_name()
																	+ "");
												}
											}
										});
							}

						});
			} else {
				if (mContext instanceof BaseFragmentActivity) {
					((BaseFragmentActivity) mContext).startJurisdiction(2,
							new JurisdictionBack() {
								@Override
								public void completeback(Object object) {
									DataRequestSynchronization api = new DataRequestSynchronization(
											new Handler(), mContext);
									api.getPetOwerInfo(StringUtil.nonEmpty(map
											.get("c_invitation_code") + ""),
											new GetDataCallBack() {

												@Override
												public void completeback(
														Object object) {
													if (object != null && finalHolder1.name.getTag() == map) {
														Log.i("doctor",
																"object:"
																		+ object);
														PetOwerInfo petOwerInfo = (PetOwerInfo) object;
														finalHolder1.yisheng1
																.setImageUrl(
																		MCBaseAPI.API_SERVER_ROOT
																				+ petOwerInfo
																						.getC_headportrait(),
																		(int) (50 * Config.DENSITY),
																		(int) (50 * Config.DENSITY));
														finalHolder1.name
																.setText(petOwerInfo
																		.getC_name()
																		+ "");
													}
												}
											});
								}

							});
				}
			}
			// Opens the detail page as type "38", passing the post's c_id, invitation code,
			// c_con_no and description. The info map carries c_id and this adapter's code as
			// "invitationcode".
			holder.shangpinlist.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					HashMap newmap = new HashMap();

					newmap.put(
							"c_id",
							StringUtil.nonEmpty(map.get("c_id") + ""));
					newmap.put("invitationcode", code);

					WebConfigure webConfigure = new WebConfigure();
					webConfigure.setType("38");
					webConfigure.setCid(StringUtil.nonEmpty(map.get("c_id")
							+ ""));
					webConfigure.setC_description(StringUtil.nonEmpty(map
							.get("c_invitation_code") + ""));
					webConfigure.setNo(StringUtil.nonEmpty(map.get("c_con_no")
							+ ""));
					webConfigure.setTitle(StringUtil.nonEmpty(map
							.get("c_description") + ""));
					webConfigure.setInfo(newmap);
					Intent intent = new Intent(mContext,
							WebDetailActivity.class);
					intent.putExtra("webConfigure", webConfigure);
					intent.putExtra("huifunum", StringUtil.nonEmpty(map
							.get("c_reply_num") + ""));
					intent.putExtra("c_description", StringUtil.nonEmpty(map
							.get("c_description") + ""));
					intent.putExtra("c_id",
							StringUtil.nonEmpty(map.get("c_id") + ""));
					mContext.startActivity(intent);

				}
			});

			holder.img_item_delete.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					deleteReply(StringUtil.nonEmpty(map.get("c_id") + ""));
				}
			});
			// Visibility is set on every bind so a recycled view never keeps the previous row's
			// state.
			if (isdelete) {
				holder.img_item_delete.setVisibility(View.VISIBLE);
			} else {
				holder.img_item_delete.setVisibility(View.GONE);
			}
			break;
		}
		return convertView;
	}

	/**
	 * Asks for confirmation before deleting. The right button dismisses the dialog, shows loading
	 * through the host (which must be an AllListActivity, or the cast fails), and sends the post
	 * id along with the login user's number and invitation code. On success it clears the list
	 * shared with the caller and calls shuaxin to reload. Loading is hidden whether or not the
	 * delete succeeded.
	 */
	private void deleteReply(final String no) {
		DialogStringInfo dialogInfo = new DialogStringInfo() {

			@Override
			public void LeftBtnClick(View v) {
				dialogVersion.dismiss();
			}

			@Override
			public void RightBtnClick(View v, String infor) {
				dialogVersion.dismiss();
				((AllListActivity) mContext).loadingDialog(true);
				DataRequestSynchronization api = new DataRequestSynchronization(
						new Handler(), mContext);
				api.delconversationask(no, app.getLoginUserInfo().getC_no(),
						app.getLoginUserInfo().getC_invitation_code(),
						new RequestDataCallBack() {

							@Override
							public void completeback(Base base,
									Exception exception) {
								if (base.getCode().equals(
										DataRequestSynchronization.SUCCESS)) {
									list.clear();
									((AllListActivity) mContext).shuaxin();
								}
								((AllListActivity) mContext).loadingDialog(false);
							}

						});
			}

		};
		dialogInfo.setTitle("提示");
		dialogInfo.setContent("确定删除除该活动吗？");
		dialogInfo.setLeftBtnText("取消");
		dialogInfo.setRightBtnText("删除");
		dialogVersion = CustomDialog
				.TwoBtnStringDialog1(mContext, dialogInfo, true);
		dialogVersion.show();
		;
	}

	/**
	 * Must run before a delete is confirmed; otherwise app is null when the request reads the
	 * login user.
	 */
	public void setappdata(YTBApplication application) {
		this.app = application;
	}

}
