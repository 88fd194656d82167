/*
 * Builds the header of a record form inside an AddGuanChaActivity, which every cast here assumes
 * is the Context. It lays out the option names from the application as toggle labels wrapped into
 * rows. It keeps the chosen names in map and their counts in mapcishu. It shows three photo slots
 * and submits, deletes or edits the record through DataRequestSynchronization. When bianjishujuMap
 * is non-null the view is in edit mode: it is pre-filled from that map, photo slots come from
 * paibumap, and slot changes go through confirmation dialogs. A single isdianji flag blocks
 * further clicks until the current click's dialog or callback finishes.
 */
package com.ixtero.c_cyk.costomView.HeaderView;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ixtero.c_cyk.Activity.AddGuanChaActivity;
import com.ixtero.c_cyk.Activity.PhotoWallActivity;
import com.ixtero.c_cyk.R;
import com.ixtero.c_cyk.Util.AESUtil;
import com.ixtero.c_cyk.Util.CustomDialog;
import com.ixtero.c_cyk.Util.DialogStringInfo;
import com.ixtero.c_cyk.Util.StringUtil;
import com.ixtero.c_cyk.Util.Tool;
import com.ixtero.c_cyk.YTBApplication;
import com.ixtero.c_cyk.config.Config;
import com.ixtero.c_cyk.costomView.ControlView.CommonPopWindow;
import com.ixtero.c_cyk.costomView.ControlView.CommonPopWindowBottom;
import com.ixtero.c_cyk.model.Base;
import com.ixtero.c_cyk.model.CommonModel;
import com.ixtero.c_cyk.net.MCBaseAPI;
import com.ixtero.c_cyk.net.api.DataRequestSynchronization;
import com.squareup.picasso.Callback;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AddGuanChaHeaderView extends LinearLayout implements View.OnClickListener {

	/**
	 * Index of the next option from application.getZhengzhuang() to lay out; it advances across
	 * all rows in initData and ends equal to the array length.
	 */
	private int shuliang = 0;
	private Context context;
	private Button delete;
	private ImageView img1, img2, img3, imgDel, imgDel1, imgDel2;
	private static final int RESULT_IMAGE_CARAME = 1;
	private int index;
	/**
	 * Public so the activity can locate the camera output file, named from the capture time, when
	 * the result comes back.
	 */
	public String tempfilename = "";
	private boolean isshancu = false;
	/**
	 * Paths shown by sethospital_photo1 and sent on save; a path not containing
	 * MCBaseAPI.API_SERVER_ROOT is treated as a local file, otherwise as a server URL.
	 */
	private ArrayList<String> photoPath = new ArrayList<String>();
	/**
	 * Holds at most one path, the single image sent by updateheathsymptomrecordimg.
	 */
	private ArrayList<String> photoPathone = new ArrayList<String>();
	private TextView time_text;
	private EditText myedit;
	private LinearLayout time_layout;
	public String shijian;
	private LinearLayout cishuid, addlayout;
	private YTBApplication application;
	private Dialog dialogVersion;
	/**
	 * Selected option names, stored with the name as both key and value, so map.values() yields
	 * the names themselves.
	 */
	private Map<String, String> map = new HashMap<String, String>();
	/**
	 * Count text typed for each selected name, keyed like map; entries are dropped when a name is
	 * unselected.
	 */
	private Map<String, String> mapcishu = new HashMap<String, String>();
	/**
	 * bianjishujuMap holds the record being edited (c_no, c_time, c_nemo, images, detail list);
	 * paibumap maps slot keys "1" to "3" to image paths or URLs.
	 */
	private HashMap bianjishujuMap, paibumap;
	private List<Object> list = new ArrayList<Object>();

	private LinearLayout xuanzhe;
	private int screenWidth; // 屏幕宽度
	private TextView suibian;
	private int suibianwidth;
	private int kuandu;
	private int layout1width;
	/**
	 * Click gate shared by onClick and the dialog and callback handlers; false means a click is
	 * already being handled.
	 */
	private boolean isdianji = true;

	/**
	 * Runs initView, initData and initPop in that order, because initData and initPop use the
	 * views found in initView. The kuandu argument becomes screenWidth, the width available for
	 * option rows. In edit mode paibumap must be non-null, since initData hands it straight to
	 * map_photo1.
	 */
	public AddGuanChaHeaderView(Context context, YTBApplication application, int kuandu, HashMap bianjishujuMap,
			HashMap paibumap) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.add_zhenzhuang_header, this);
		this.context = context;
		this.application = application;
		this.screenWidth = kuandu;
		this.bianjishujuMap = bianjishujuMap;
		this.paibumap = paibumap;
		initView();
		initData();
		initPop();
	}

	/**
	 * Inflates no layout and runs none of the init steps, so every view field stays null on
	 * instances built this way.
	 */
	public AddGuanChaHeaderView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs);
	}

	private void initView() {
		delete = (Button) this.findViewById(R.id.activity_register_btn_register);
		img1 = (ImageView) this.findViewById(R.id.img1);
		img2 = (ImageView) this.findViewById(R.id.img2);
		img3 = (ImageView) this.findViewById(R.id.img3);
		imgDel = (ImageView) this.findViewById(R.id.add_post_cards_img1_delete);
		imgDel1 = (ImageView) this.findViewById(R.id.add_post_cards_img1_delete1);
		imgDel2 = (ImageView) this.findViewById(R.id.add_post_cards_img1_delete12);
		time_text = (TextView) this.findViewById(R.id.time);
		myedit = (EditText) this.findViewById(R.id.add_zhenzhuang);
		time_layout = (LinearLayout) this.findViewById(R.id.time_layout);
		cishuid = (LinearLayout) this.findViewById(R.id.cishuid);
		addlayout = (LinearLayout) this.findViewById(R.id.addlayout);

		xuanzhe = (LinearLayout) this.findViewById(R.id.zhengzhuang_xuanzhe);
		suibian = (TextView) this.findViewById(R.id.suibian);
		// Measuring with UNSPECIFIED specs gives the label's natural width before any layout pass
		// has run, when getWidth would still be 0.
		int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		suibian.measure(w, h);
		suibianwidth = suibian.getMeasuredWidth();

		img1.setOnClickListener(this);
		img2.setOnClickListener(this);
		img3.setOnClickListener(this);
		imgDel.setOnClickListener(this);
		imgDel2.setOnClickListener(this);
		imgDel1.setOnClickListener(this);
		delete.setOnClickListener(this);
		time_layout.setOnClickListener(this);

		// The three image slots are collected into list in slot order.
		list.add(img1);
		list.add(img2);
		list.add(img3);

	}

	/**
	 * Pre-fills from the edit record when there is one, then builds the option rows. Each option
	 * is a label whose tag "bai" means selected and "hui" means unselected; clicking toggles the
	 * tag, colours and map, then rebuilds the count rows.
	 */
	public void initData() {
		photoPath.clear();
		if (bianjishujuMap != null) {
			time_text.setText(Tool.getMilliToDate2("" + bianjishujuMap.get("c_time")));
			shijian = time_text.getText().toString();
			myedit.setText("" + bianjishujuMap.get("c_nemo"));
			// Only non-empty image names are added, each prefixed with the server root so later
			// code treats them as URLs; for example, two stored images give photoPath a size of 2.
			if (bianjishujuMap.get("c_img1") != null && !bianjishujuMap.get("c_img1").equals(""))
				photoPath.add(MCBaseAPI.API_SERVER_ROOT + bianjishujuMap.get("c_img1"));
			if (bianjishujuMap.get("c_img2") != null && !bianjishujuMap.get("c_img2").equals(""))
				photoPath.add(MCBaseAPI.API_SERVER_ROOT + bianjishujuMap.get("c_img2"));
			if (bianjishujuMap.get("c_img3") != null && !bianjishujuMap.get("c_img3").equals(""))
				photoPath.add(MCBaseAPI.API_SERVER_ROOT + bianjishujuMap.get("c_img3"));
			// In edit mode the slots are drawn from paibumap rather than from photoPath.
			map_photo1(paibumap);
			// Each stored detail row re-selects its c_name and restores its c_num count before the
			// option labels are built, so matching labels start selected.
			for (Object object : (List<Object>) bianjishujuMap.get("tc_healthy_symptom_record_list")) {
				Map newmap = (Map) object;
				map.put("" + newmap.get("c_name"), "" + newmap.get("c_name"));
				mapcishu.put("" + newmap.get("c_name"), "" + newmap.get("c_num"));
			}
			chulicishu();
		}

		// The outer loop builds one horizontal row per pass and resumes at shuliang, so it ends
		// once every option has been placed; with an empty array no row is made.
		for (int i = 0; i < application.getZhengzhuang().length;) {
			LinearLayout layout1 = new LinearLayout(context);
			LayoutParams params1 = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			layout1.setLayoutParams(params1);
			layout1.setOrientation(LinearLayout.HORIZONTAL);
			xuanzhe.addView(layout1);
			// Both widths are reset for each new row; kuandu is reused here for the width of the
			// next label, not the constructor argument.
			layout1width = 0;
			kuandu = 0;
			// A label is added while the space left after suibian and the row's current width
			// exceeds the next label's width plus 180. For example, with screenWidth 1080,
			// suibianwidth 120 and row width 500, a next label of 250 fits (460 > 430). Once the
			// row reaches 780, a next label of 100 does not fit (180 > 280 is false), so a new row
			// starts.
			while (screenWidth - (suibianwidth + layout1width) > kuandu + 180) {
				View view = LayoutInflater.from(context).inflate(R.layout.zhengzhuanganniu, null);
				final TextView text = (TextView) view.findViewById(R.id.textView5);
				final LinearLayout zhiwei_layout3 = (LinearLayout) view.findViewById(R.id.zhiwei_layout3);
				view.setPadding(20, 0, 20, 0);
				// Measures the following option (shuliang + 1) to decide whether another label
				// will fit after this one; the text is then overwritten with the current option
				// below.
				if (shuliang + 1 <= application.getZhengzhuang().length - 1) {
					text.setText(application.getZhengzhuang()[shuliang + 1]);
					int kuanduw = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
					int kuanduh = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
					text.measure(kuanduw, kuanduh);
					kuandu = text.getMeasuredWidth();
				}
				if (shuliang <= application.getZhengzhuang().length - 1) {
					text.setText(application.getZhengzhuang()[shuliang]);
					// A label starts selected only if the edit data put its trimmed name into map
					// with a non-empty value; otherwise any count left for that name is removed.
					if (map.get(text.getText().toString().trim()) != null
							&& !map.get(text.getText().toString().trim()).equals("")) {
						text.setTag("bai");
						text.setTextColor(getResources().getColor(R.color.white));
						zhiwei_layout3.setBackgroundResource(R.drawable.yuanbian_lan_bg);
						map.put(text.getText().toString().trim(), text.getText().toString().trim());
					} else {
						text.setTag("hui");
						text.setTextColor(getResources().getColor(R.color.page_back2));
						zhiwei_layout3.setBackgroundResource(R.drawable.yuanbian_gray_bg);
						map.remove(text.getText().toString().trim());
						mapcishu.remove(text.getText().toString().trim());
					}
					text.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							// The tag, not the colour, decides the toggle direction;
							// StringUtil.nonEmpty is applied to the tag text before the
							// comparison.
							if (StringUtil.nonEmpty("" + text.getTag()).equals("bai")) {
								text.setTag("hui");
								text.setTextColor(getResources().getColor(R.color.page_back2));
								zhiwei_layout3.setBackgroundResource(R.drawable.yuanbian_gray_bg);
								map.remove(text.getText().toString().trim());
								mapcishu.remove(text.getText().toString().trim());
							} else {
								text.setTag("bai");
								text.setTextColor(getResources().getColor(R.color.white));
								zhiwei_layout3.setBackgroundResource(R.drawable.yuanbian_lan_bg);
								map.put(text.getText().toString().trim(), text.getText().toString().trim());
							}
							// Every toggle rebuilds the count rows so they match map.
							chulicishu();
						}
					});
				}
				layout1.addView(view);
				// The row is re-measured after each added label so that layout1width holds its
				// real width for the next fit test.
				layout1width = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
				layout1width = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
				layout1.measure(layout1width, layout1width);
				layout1width = layout1.getMeasuredWidth();
				shuliang++;
				if (shuliang > application.getZhengzhuang().length - 1)
					break;
			}
			// Continues the outer loop from the first option not yet placed.
			i = shuliang;
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
	}

	/**
	 * Shows the delete button or leaves it INVISIBLE, so it still takes up its space.
	 */
	public void is_show_delete(boolean is_show) {
		isshancu = is_show;
		if (is_show) {
			delete.setVisibility(View.VISIBLE);
		} else
			delete.setVisibility(View.INVISIBLE);
	}

	/***
	 * 选择图片弹窗
	 */
	private CommonPopWindowBottom popSetAvatar;

	/**
	 * The bottom picker's item positions are 0 for camera, 1 for the photo wall and 2 for close.
	 * The activity receives the results under request codes 1 and 4353, and getindex tells it
	 * which slot the image is for.
	 */
	private void initPop() {
		popSetAvatar = new CommonPopWindowBottom((Activity) context, CommonModel.getPhotoSetBottom());
		popSetAvatar.setCommonPopWindowCallBack(new CommonPopWindow.ICommonPopWindowCallBack() {

			@Override
			public void onDismiss() {

			}

			@Override
			public void onCommonPopWindowItemClick(int position) {
				switch (position) {
				case 0:
					// The camera writes its full image to Config.CACHE_IMG_PATH under
					// tempfilename, passed as EXTRA_OUTPUT.
					Intent takePhotoIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					tempfilename = System.currentTimeMillis() + ".jpg";
					File photo = new File(Config.CACHE_IMG_PATH + File.separator + tempfilename);
					Uri uri = Uri.fromFile(photo);
					takePhotoIntent.putExtra("orientation", 0);
					takePhotoIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
					((Activity) context).startActivityForResult(takePhotoIntent, RESULT_IMAGE_CARAME);
					break;
				case 1:
					// is_duoxuan false opens PhotoWallActivity for a single pick.
					Intent intent = new Intent(context, PhotoWallActivity.class);
					intent.putExtra("is_duoxuan", false);
					((Activity) context).startActivityForResult(intent, 4353);
					break;
				case 2:
					popSetAvatar.close();
					break;
				}
				// Closes the picker after any item, so position 2 closes it twice.
				popSetAvatar.close();
			}
		});
	}

	/**
	 * 处理次数
	 */
	public void chulicishu() {
		// Clears the count rows and adds one row per selected name, in HashMap value order rather
		// than selection order. A name with no stored count gets "1", and the edit box writes back
		// to mapcishu on every text change and on losing focus. With map empty the whole count
		// section is hidden.
		addlayout.removeAllViews();
		if (map.size() > 0) {
			cishuid.setVisibility(View.VISIBLE);
			for (final String v : map.values()) {
				LinearLayout layout1 = new LinearLayout(context);
				LayoutParams params1 = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				layout1.setLayoutParams(params1);
				layout1.setOrientation(LinearLayout.HORIZONTAL);
				addlayout.addView(layout1);
				View view = LayoutInflater.from(context).inflate(R.layout.cishuleibiao, null);
				TextView text = (TextView) view.findViewById(R.id.textView5);
				final EditText shurucishu = (EditText) view.findViewById(R.id.shurucishu);
				// A missing or empty count becomes "1" in both the box and mapcishu, so every
				// listed name has a count before saving.
				if (mapcishu.get(v) != null && !mapcishu.get(v).equals("")) {
					shurucishu.setText(mapcishu.get(v));
				} else {
					shurucishu.setText("1");
					mapcishu.put(v, "1");
				}
				// The text watcher already stores every edit; the focus listener stores the final
				// text again on blur.
				shurucishu.setOnFocusChangeListener(new OnFocusChangeListener() {

					@Override
					public void onFocusChange(View focusView, boolean hasFocus) {
						if (hasFocus == false)
							mapcishu.put(v, shurucishu.getText().toString());
					}
				});
				shurucishu.addTextChangedListener(new TextWatcher() {

					@Override
					public void beforeTextChanged(CharSequence s, int start, int count, int after) {
					}

					@Override
					public void onTextChanged(CharSequence s, int start, int before, int count) {
					}

					@Override
					public void afterTextChanged(Editable s) {
						// Stores the raw text, which may be empty or "0".
						mapcishu.put(v, s.toString());
					}
				});
				text.setText(v);
				layout1.addView(view);
			}
		} else {
			cishuid.setVisibility(View.GONE);
		}
	}

	/**
	 * A null argument keeps the current photoPath. With n photos the first n slots show images and
	 * the next one shows the add image, up to three. For example, one photo shows img1 with its
	 * delete icon and img2 as an add slot, while img3 is gone.
	 */
	public void sethospital_photo1(ArrayList<String> photoPath1) {
		if (photoPath1 != null) {
			photoPath.clear();
			photoPath.addAll(photoPath1);
		}
		// Resets to one empty add slot before the size checks below; each larger size check
		// overrides the visibility set by the previous one.
		img1.setVisibility(View.VISIBLE);
		img2.setVisibility(View.GONE);
		img3.setVisibility(View.GONE);
		imgDel.setVisibility(View.GONE);
		imgDel1.setVisibility(View.GONE);
		imgDel2.setVisibility(View.GONE);
		img1.setImageBitmap(BitmapFactory.decodeResource(this.getResources(), R.mipmap.add_image));
		img2.setImageBitmap(BitmapFactory.decodeResource(this.getResources(), R.mipmap.add_image));
		img3.setImageBitmap(BitmapFactory.decodeResource(this.getResources(), R.mipmap.add_image));
		if (photoPath.size() >= 1) {
			img1.setVisibility(View.VISIBLE);
			img2.setVisibility(View.VISIBLE);
			img3.setVisibility(View.GONE);
			imgDel.setVisibility(View.VISIBLE);
			imgDel1.setVisibility(View.GONE);
			imgDel2.setVisibility(View.GONE);
			// Local files are decoded with sampling at 100 by 100; server URLs are loaded by
			// Picasso at Config.DENSITY times 100, centre-cropped and without a memory cache, with
			// defaultimage as placeholder and error image.
			if (photoPath.get(0).indexOf(MCBaseAPI.API_SERVER_ROOT) == -1) {
				img1.setImageBitmap(
						Tool.decodeSampledBitmapFromResource(photoPath.get(0), 100, 100));
			} else {
				Picasso.with(getContext()).load(photoPath.get(0)).resize((int) (Config.DENSITY * 100),
						(int) (Config.DENSITY * 100)).centerCrop().memoryPolicy(MemoryPolicy.NO_CACHE)
						.placeholder(R.mipmap.defaultimage).error(R.mipmap.defaultimage).into(img1, new Callback() {

							@Override
							public void onSuccess() {

							}

							@Override
							public void onError() {

							}
						});
			}
		}

		// Two or more photos reveal img3 as the next add slot.
		if (photoPath.size() >= 2) {
			img1.setVisibility(View.VISIBLE);
			img2.setVisibility(View.VISIBLE);
			img3.setVisibility(View.VISIBLE);
			imgDel.setVisibility(View.VISIBLE);
			imgDel1.setVisibility(View.VISIBLE);
			imgDel2.setVisibility(View.GONE);
			if (photoPath.get(1).indexOf(MCBaseAPI.API_SERVER_ROOT) == -1) {
				img2.setImageBitmap(
						Tool.decodeSampledBitmapFromResource(photoPath.get(1), 100, 100));
			} else {
				Picasso.with(getContext()).load(photoPath.get(1)).resize((int) (Config.DENSITY * 100),
						(int) (Config.DENSITY * 100)).centerCrop().memoryPolicy(MemoryPolicy.NO_CACHE)
						.placeholder(R.mipmap.defaultimage).error(R.mipmap.defaultimage).into(img2, new Callback() {

							@Override
							public void onSuccess() {

							}

							@Override
							public void onError() {

							}
						});
			}
		}

		// With three photos all slots and delete icons are visible; any path beyond the third is
		// not shown.
		if (photoPath.size() >= 3) {
			img1.setVisibility(View.VISIBLE);
			img2.setVisibility(View.VISIBLE);
			img3.setVisibility(View.VISIBLE);
			imgDel.setVisibility(View.VISIBLE);
			imgDel1.setVisibility(View.VISIBLE);
			imgDel2.setVisibility(View.VISIBLE);
			if (photoPath.get(2).indexOf(MCBaseAPI.API_SERVER_ROOT) == -1) {
				img3.setImageBitmap(
						Tool.decodeSampledBitmapFromResource(photoPath.get(2), 100, 100));
			} else {
				Picasso.with(getContext()).load(photoPath.get(2)).resize((int) (Config.DENSITY * 100),
						(int) (Config.DENSITY * 100)).centerCrop().memoryPolicy(MemoryPolicy.NO_CACHE)
						.placeholder(R.mipmap.defaultimage).error(R.mipmap.defaultimage).into(img3, new Callback() {

							@Override
							public void onSuccess() {

							}

							@Override
							public void onError() {

							}
						});
			}
		}
	}

	/**
	 * 第二种判断 赋值显示
	 * 
	 * @param mapPath1
	 */
	public void map_photo1(HashMap mapPath1) {
		// Keeps a reference to the passed map in paibumap, so later slot updates change the same
		// object. All three slots stay visible; a slot with a non-empty value under "1", "2" or
		// "3" shows its image and delete icon, otherwise the add image. Non-server paths are
		// decoded locally and server URLs go through Picasso, as in sethospital_photo1.
		paibumap = mapPath1;
		img1.setVisibility(View.VISIBLE);
		img2.setVisibility(View.VISIBLE);
		img3.setVisibility(View.VISIBLE);
		imgDel.setVisibility(View.GONE);
		imgDel1.setVisibility(View.GONE);
		imgDel2.setVisibility(View.GONE);
		img1.setImageBitmap(BitmapFactory.decodeResource(this.getResources(), R.mipmap.add_image));
		img2.setImageBitmap(BitmapFactory.decodeResource(this.getResources(), R.mipmap.add_image));
		img3.setImageBitmap(BitmapFactory.decodeResource(this.getResources(), R.mipmap.add_image));
		// Values are compared as objects against "", but converted with "" + before use, so
		// non-string values are also loaded as paths.
		if (mapPath1.get("1") != null && !mapPath1.get("1").equals("")) {
			imgDel.setVisibility(View.VISIBLE);
			if (("" + mapPath1.get("1")).indexOf(MCBaseAPI.API_SERVER_ROOT) == -1) {
				img1.setImageBitmap(Tool.decodeSampledBitmapFromResource("" + mapPath1.get("1"), 100,
						100));
			} else {
				Picasso.with(getContext()).load("" + mapPath1.get("1")).resize((int) (Config.DENSITY * 100),
						(int) (Config.DENSITY * 100)).centerCrop().memoryPolicy(MemoryPolicy.NO_CACHE)
						.placeholder(R.mipmap.defaultimage).error(R.mipmap.defaultimage).into(img1, new Callback() {

							@Override
							public void onSuccess() {

							}

							@Override
							public void onError() {

							}
						});
			}
		} else {
			img1.setImageBitmap(BitmapFactory.decodeResource(this.getResources(), R.mipmap.add_image));
			imgDel.setVisibility(View.GONE);
		}

		Log.i("map_photo1", "" + mapPath1.get("2"));
		if (mapPath1.get("2") != null && !mapPath1.get("2").equals("")) {
			imgDel1.setVisibility(View.VISIBLE);
			if (("" + mapPath1.get("2")).indexOf(MCBaseAPI.API_SERVER_ROOT) == -1) {
				img2.setImageBitmap(Tool.decodeSampledBitmapFromResource("" + mapPath1.get("2"), 100,
						100));
			} else {
				Picasso.with(getContext()).load("" + mapPath1.get("2")).resize((int) (Config.DENSITY * 100),
						(int) (Config.DENSITY * 100)).centerCrop().memoryPolicy(MemoryPolicy.NO_CACHE)
						.placeholder(R.mipmap.defaultimage).error(R.mipmap.defaultimage).into(img2, new Callback() {

							@Override
							public void onSuccess() {

							}

							@Override
							public void onError() {

							}
						});
			}
		} else {
			img2.setImageBitmap(BitmapFactory.decodeResource(this.getResources(), R.mipmap.add_image));
			imgDel1.setVisibility(View.GONE);
		}
		if (mapPath1.get("3") != null && !mapPath1.get("3").equals("")) {
			imgDel2.setVisibility(View.VISIBLE);
			if (("" + mapPath1.get("3")).indexOf(MCBaseAPI.API_SERVER_ROOT) == -1) {
				img3.setImageBitmap(Tool.decodeSampledBitmapFromResource("" + mapPath1.get("3"), 100,
						100));
			} else {
				Picasso.with(getContext()).load("" + mapPath1.get("3")).resize((int) (Config.DENSITY * 100),
						(int) (Config.DENSITY * 100)).centerCrop().memoryPolicy(MemoryPolicy.NO_CACHE)
						.placeholder(R.mipmap.defaultimage).error(R.mipmap.defaultimage).into(img3, new Callback() {

							@Override
							public void onSuccess() {

							}

							@Override
							public void onError() {

							}
						});
			}
		} else {
			img3.setImageBitmap(BitmapFactory.decodeResource(this.getResources(), R.mipmap.add_image));
			imgDel2.setVisibility(View.GONE);
		}
	}

	/**
	 * Slot number 1 to 3 last chosen for a new image; 0 until an image slot is picked.
	 */
	public int getindex() {
		return index;
	}

	/**
	 * Every click first takes the isdianji gate, and each branch must set it back, directly or in
	 * a dialog or callback. Delete icons pass a zero-based slot to setimg when creating, but a
	 * one-based slot to the confirm dialog when editing.
	 */
	@Override
	public void onClick(View v) {
		// Drops clicks while an earlier one is still waiting for its dialog or callback.
		if (isdianji == false)
			return;
		isdianji = false;
		switch (v.getId()) {
		// In edit mode removing a slot image needs confirmation (staus 1); otherwise the activity
		// handles slot 0 at once.
		case R.id.add_post_cards_img1_delete:
			if (bianjishujuMap != null) {
				initReturnBack("是否修改图片", 1, 1);
			} else {
				((AddGuanChaActivity) context).setimg(0);
				isdianji = true;
			}
			break;
		// Delete of the whole record; isdianji is restored in deletedata's callback.
		case R.id.activity_register_btn_register:
			if (Tool.isFastDoubleClick()) {
				isdianji = true;
				return;
			}
			deletedata();
			break;
		case R.id.img1:
			// A fast repeat click releases the gate and does nothing.
			if (Tool.isFastDoubleClick()) {
				isdianji = true;
				return;
			}
			((AddGuanChaActivity) context).startJurisdiction(0, new DataRequestSynchronization.JurisdictionBack() {

				// The picker opens only after two startJurisdiction calls, with arguments 0 then
				// 2, have both called back; the gate is released only there.
				@Override
				public void completeback(Object message) {
					((AddGuanChaActivity) context).startJurisdiction(2, new DataRequestSynchronization.JurisdictionBack() {

						@Override
						public void completeback(Object message) {
							// In edit mode the user confirms first and staus 2 then opens the
							// picker for this slot; otherwise the slot number is stored in index
							// and the picker opens directly.
							if (bianjishujuMap != null) {
								initReturnBack("是否修改图片", 1, 2);
							} else {
								index = 1;
								popSetAvatar.showPopWindow();
							}
							isdianji = true;
						}
					});
				}
			});
			break;
		case R.id.img2:
			if (Tool.isFastDoubleClick()) {
				isdianji = true;
				return;
			}
			((AddGuanChaActivity) context).startJurisdiction(0, new DataRequestSynchronization.JurisdictionBack() {

				@Override
				public void completeback(Object message) {
					((AddGuanChaActivity) context).startJurisdiction(2, new DataRequestSynchronization.JurisdictionBack() {

						@Override
						public void completeback(Object message) {
							if (bianjishujuMap != null) {
								initReturnBack("是否修改图片", 2, 2);
							} else {
								index = 2;
								popSetAvatar.showPopWindow();
							}
							isdianji = true;
						}
					});
				}
			});
			break;
		case R.id.add_post_cards_img1_delete1:
			if (bianjishujuMap != null) {
				initReturnBack("是否修改图片", 2, 1);
			} else {
				((AddGuanChaActivity) context).setimg(1);
				isdianji = true;
			}
			break;
		case R.id.img3:
			if (Tool.isFastDoubleClick()) {
				isdianji = true;
				return;
			}
			((AddGuanChaActivity) context).startJurisdiction(0, new DataRequestSynchronization.JurisdictionBack() {

				@Override
				public void completeback(Object message) {

					((AddGuanChaActivity) context).startJurisdiction(2, new DataRequestSynchronization.JurisdictionBack() {

						@Override
						public void completeback(Object message) {
							if (bianjishujuMap != null) {
								initReturnBack("是否修改图片", 3, 2);
							} else {
								index = 3;
								popSetAvatar.showPopWindow();
							}
							isdianji = true;
						}
					});
				}
			});
			break;
		case R.id.add_post_cards_img1_delete12:
			if (bianjishujuMap != null) {
				initReturnBack("是否修改图片", 3, 1);
			} else {
				((AddGuanChaActivity) context).setimg(2);
				isdianji = true;
			}
			break;
		// The time dialog's buttons release the gate.
		case R.id.time_layout:
			initReturnBack();
			break;
		default:
			break;
		}
	}

	/**
	 * 选择时间弹框
	 */
	private void initReturnBack() {
		// Opens the date dialog. The confirm button puts the whole returned text into time_text
		// and the part before the first space into shijian, so "A B" gives shijian "A".
		DialogStringInfo dialogInfo = new DialogStringInfo() {
			@Override
			public void RightBtnClick(View view, String msg) {
				String[] str = msg.split(" ");
				time_text.setText(msg);
				shijian = str[0];
				dialogVersion.dismiss();
				isdianji = true;
			}

			@Override
			public void LeftBtnClick(View view) {
				dialogVersion.dismiss();
				isdianji = true;
			}
		};
		// dialogVersion is shared by all three dialog builders; each call replaces it, and the
		// handlers dismiss whichever dialog was built last.
		dialogVersion = CustomDialog.getdatadialog(context, dialogInfo, false, 2);
		dialogVersion.show();
	}

	/**
	 * 保存证状
	 * 
	 */
	public void baocunzhengzhuang() {
		// If the time text still equals the literal checked here, saving stops with a prompt, and
		// the activity's own click flag is released because no request is sent.
		if (time_text.getText().toString().trim().equals("点击选择时间")) {
			initReturnBack("请选择发生时间");
			((AddGuanChaActivity) context).setisdianji(true);
			return;
		}
		// Editing reuses the record's c_no and clears photoPath, so the save sends no photos. A
		// new record gets the pet's b_no followed by the current time as yyMMddHHmmss.
		String trno = "";
		if (bianjishujuMap != null && !("" + bianjishujuMap.get("c_no")).equals("")) {
			trno = "" + bianjishujuMap.get("c_no");
			photoPath.clear();
		} else {
			trno = application.getPetInfo().getB_no() + Tool.getMilliToDate5("" + System.currentTimeMillis(), "yyMMddHHmmss");
		}
		// One detail object per selected name, all linked to the record by c_symptom_record_no.
		JSONArray orderSubItems = new JSONArray();// 数组
		for (String v : map.values()) {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("id", "0");
			jsonObject.put("c_symptom_record_no", trno);
			jsonObject.put("c_pet_no", application.getPetInfo().getB_no());
			jsonObject.put("c_name", v);
			// A count of "0" is sent as "1"; any other text, including empty, is sent unchanged.
			jsonObject.put("c_num", mapcishu.get(v).equals("0") ? "1" : mapcishu.get(v));
			orderSubItems.add(jsonObject);
		}
		JSONObject orderJson = new JSONObject();
		orderJson.put("c_no", trno);
		orderJson.put("c_pet_no", application.getPetInfo().getB_no());
		orderJson.put("c_time", time_text.getText().toString());
		orderJson.put("c_nemo", myedit.getText().toString());
		orderJson.put("record_list", orderSubItems);
		// The whole record JSON is encrypted with AESUtil before sending; if encryption throws, an
		// empty string is sent instead.
		String aesString = "";
		Log.i("baocunzhengzhuang", "orderJson = " + orderJson.toString());
		try {
			aesString = AESUtil.encryptAES(orderJson.toJSONString(), "YOUR_AES_KEY_16B", "0102030405060708");
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The callback handles the reply: success sets result 1111 with code "yes" and finishes
		// the activity, while failure shows the server message. In both cases the activity's click
		// flag is released.
		DataRequestSynchronization synchronization = new DataRequestSynchronization(new Handler(), context);
		synchronization.inserheathsymptomrecord(application.getLoginUserInfo().getC_invitation_code(), aesString,
				photoPath, new DataRequestSynchronization.RequestDataCallBack() {

					@Override
					public void completeback(com.ixtero.c_cyk.model.Base base, Exception exception) {
						Intent intent = new Intent();
						intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						if (base.getCode().equals(DataRequestSynchronization.SUCCESS)) {
							intent.putExtra("code", "yes");
							((AddGuanChaActivity) context).setResult(1111, intent);
							((AddGuanChaActivity) context).finish();
						} else {
							intent.putExtra("code", "no");
							((AddGuanChaActivity) context).showToast(base.getMessage());
						}
						((AddGuanChaActivity) context).setisdianji(true);
					}
				});
	}

	/**
	 * 单个修改图片
	 */
	public void updateheathsymptomrecordimg(String dijige, String phth) {
		// Updates a single image slot of an edited record. dijige is the slot key, "1" to "3". An
		// empty phth clears the slot and sends no file. The old value is kept so that a failed
		// request puts it back, and the slots are redrawn from paibumap after every reply.
		// bianjishujuMap and paibumap must be set.
		photoPathone.clear();
		// Old slot value, restored only when the server does not return SUCCESS.
		final Object jiu = paibumap.get(dijige);
		if (phth.equals(""))
			paibumap.put(dijige, "");
		else {
			paibumap.put(dijige, phth);
			photoPathone.add(phth);
		}
		DataRequestSynchronization synchronization = new DataRequestSynchronization(new Handler(), context);
		synchronization.updateheathsymptomrecordimg(dijige, bianjishujuMap.get("c_no") + "", photoPathone,
				new DataRequestSynchronization.RequestDataCallBack() {

					@Override
					public void completeback(Base base, Exception exception) {
						if (!base.getCode().equals(DataRequestSynchronization.SUCCESS))
							paibumap.put(dijige, jiu);
						((AddGuanChaActivity) context).showToast(base.getMessage());
						map_photo1(paibumap);
					}
				});
	}

	/**
	 * 修改提示
	 */
	private void initReturnBack(String message, int index, int staus) {
		// Confirmation dialog for a slot in edit mode. The index parameter shadows the field,
		// hence the qualified assignment below. staus 1 hands the one-based slot to the activity's
		// onesetimg; staus 2 records the slot and opens the image picker. Both buttons release the
		// click gate.
		DialogStringInfo dialogInfo = new DialogStringInfo() {

			@Override
			public void RightBtnClick(View view, String msg) {
				dialogVersion.dismiss();
				// A staus other than 1 or 2 only dismisses the dialog.
				switch (staus) {
				case 1:
					((AddGuanChaActivity) context).onesetimg(index + "");
					break;
				case 2:
					AddGuanChaHeaderView.this.index = index;
					popSetAvatar.showPopWindow();
					break;
				}
				isdianji = true;
			}

			@Override
			public void LeftBtnClick(View view) {
				dialogVersion.dismiss();
				isdianji = true;
			}
		};
		dialogInfo.setTitle(message);
		dialogInfo.setLeftBtnText("否");
		dialogInfo.setRightBtnText("是");
		dialogVersion = CustomDialog.TwoBtnStringDialog1(context, dialogInfo, false);
		dialogVersion.show();
	}

	/**
	 * Deletes the record named by bianjishujuMap's c_no, so it is only usable in edit mode.
	 */
	public void deletedata() {
		DataRequestSynchronization synchronization = new DataRequestSynchronization(new Handler(), context);
		synchronization.delheathsymptomrecord(bianjishujuMap.get("c_no") + "",
				application.getLoginUserInfo().getC_invitation_code(), new DataRequestSynchronization.RequestDataCallBack() {
					public void completeback(com.ixtero.c_cyk.model.Base base, Exception exception) {
						// Success returns result 1111 with code "yes" and finishes the activity;
						// otherwise the server message is shown. The click gate is released either
						// way.
						if (base.getCode().equals(DataRequestSynchronization.SUCCESS)) {
							Intent intent = new Intent();
							intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							intent.putExtra("code", "yes");
							((Activity) context).setResult(1111, intent);
							((Activity) context).finish();
						} else {
							((AddGuanChaActivity) context).showToast(base.getMessage());
						}
						isdianji = true;
					};
				});
	}

	/**
	 * 提示弹框
	 */
	private void initReturnBack(String message) {
		// Plain notice dialog whose buttons only dismiss it; it does not touch isdianji, which
		// suits its caller baocunzhengzhuang, since that path never took the gate.
		DialogStringInfo dialogInfo = new DialogStringInfo() {
			@Override
			public void RightBtnClick(View view, String msg) {
				dialogVersion.dismiss();
			}

			@Override
			public void LeftBtnClick(View view) {
				dialogVersion.dismiss();
			}
		};
		dialogInfo.setTitle(message);
		dialogVersion = CustomDialog.TwoBtnStringDialog_prize(context, dialogInfo, false);
		dialogVersion.show();
	}
}
