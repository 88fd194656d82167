/*
 * Shows a pull-to-refresh list of training entries that the server sends in pages of ten, with the
 * screen's behaviour chosen by the "title", "classno" and "bigtype" intent extras. onCreate reads
 * those extras, builds the bar and list, then calls getdata(1). getdata picks getclasslisttop or
 * getNews by title, and both append to the shared news list that backs the adapter. Both paging
 * methods and the item click handler read news as maps, and a tapped row opens either
 * WebDetailActivity or PurchaseTrainingActivity.
 */
package com.ixtero.c_cyk.TrainingCenter;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixtero.c_cyk.Activity.WebDetailActivity;
import com.ixtero.c_cyk.Adapter.CommonObjectAdapter;
import com.ixtero.c_cyk.R;
import com.ixtero.c_cyk.Util.StringUtil;
import com.ixtero.c_cyk.Util.Tool;
import com.ixtero.c_cyk.bese.BaseActivity;
import com.ixtero.c_cyk.config.Config;
import com.ixtero.c_cyk.costomView.ListView.XListView;
import com.ixtero.c_cyk.model.Base;
import com.ixtero.c_cyk.model.WebConfigure;
import com.ixtero.c_cyk.net.MCBaseAPI;
import com.ixtero.c_cyk.net.api.DataRequestSynchronization;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TrainingThreeActivity extends BaseActivity implements android.view.View.OnClickListener {
	/**
	 * Pull-to-refresh list; its refresh and load-more gestures call getdata, and its header and
	 * footer states are reset in onLoad.
	 */
	private XListView listView;
	/**
	 * Screen title from the "title" extra, also used to choose the request in getdata, the row
	 * layout in getView and the click target.
	 */
	private String name = "";
	private TextView sanchu, biaoji, quanxuan;

	private LinearLayout layout;
	private LinearLayout goumaione;
	private RelativeLayout message_edit;
	/**
	 * Rows received so far, one map per row from the server, shared by the adapter, both paging
	 * methods and the click handler; its size sets the next page index.
	 */
	private List<Object> news = new ArrayList<>();
	private CommonObjectAdapter adapterList;
	private ImageView xuanzetubiao;

	private List<String> biaoji_bianji = new ArrayList<>();

	private boolean flat = true;
	private String classno;
	/**
	 * Category code from the "bigtype" extra; the row switch and getclasslisttop both read it, and
	 * the switch throws NullPointerException if it is null.
	 */
	private String bigtype;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addContentView(initBar(R.layout.activity_center_list_layout), params);
		// These extras are read before setBar and init, because both use name and the list build
		// reads bigtype.
		name = getIntent().getStringExtra("title");
		classno = getIntent().getStringExtra("classno");
		bigtype = getIntent().getStringExtra("bigtype");
		setBar();
		init();
		getdata(1);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	private void init() {
		layout = (LinearLayout) findViewById(R.id.message_edit_goumai);
		goumaione = (LinearLayout) findViewById(R.id.goumaione);
		listView = (XListView) findViewById(R.id.message_list_listview);
		sanchu = (TextView) findViewById(R.id.sanchu);
		biaoji = (TextView) findViewById(R.id.biaoji);
		quanxuan = (TextView) findViewById(R.id.quanxuan);
		xuanzetubiao = (ImageView) findViewById(R.id.xuanzetubiao);
		message_edit = (RelativeLayout) findViewById(R.id.message_edit);
		message_edit.setBackgroundColor(getResources().getColor(R.color.white));
		// Load-more stays off until a response shows that the server holds more rows than news
		// does.
		listView.setPullLoadEnable(false);
		sanchu.setOnClickListener(this);
		goumaione.setOnClickListener(this);
		biaoji.setOnClickListener(this);
		quanxuan.setOnClickListener(this);
		xuanzetubiao.setOnClickListener(this);
		adapterList = new CommonObjectAdapter(news);
		if (news.size() == 0) {
		}
		adapterList.setCommonAdapterCallBack(new CommonObjectAdapter.CommonAdapterCallBack() {
			@Override
			public View getItemView(List<Object> list, int position, View convertView, ViewGroup parent) {
				final ViewHolder holder;
				if (convertView == null) {
					holder = new ViewHolder();
					convertView = getLayoutInflater().inflate(R.layout.item_b_train_info, null);
					holder.shuomin = (RelativeLayout) convertView.findViewById(R.id.shuomin);
					holder.imageView = (ImageView) convertView.findViewById(R.id.item_fragement02_img);
					holder.xuanzhonglayout = (LinearLayout) convertView.findViewById(R.id.xuanzhonglayout);
					holder.title = (TextView) convertView.findViewById(R.id.item_fragement02_name);
					holder.content = (TextView) convertView.findViewById(R.id.item_yishengname);
					holder.time = (TextView) convertView.findViewById(R.id.item_fragement02_title);
					holder.item_fragement02_v = (LinearLayout) convertView.findViewById(R.id.item_fragement02_v);
					holder.item_fragement02_text = (TextView) convertView.findViewById(R.id.item_fragement02_text);
					convertView.setTag(holder);
				} else {
					// A recycled row reuses the holder stored in its tag, so the findViewById
					// lookups run only once per inflated view.
					holder = (ViewHolder) convertView.getTag();
				}
				Map shujuji = (Map) news.get(position);
				holder.content.setText((String) shujuji.get("backup3"));
				holder.title.setText((String) shujuji.get("name"));
				if (!(StringUtil.checkNull("" + shujuji.get("internum")))) {
					if ("1".equals((String) shujuji.get("numtype"))) {
						String shuzi = "积分" + Tool.formatjifen(Double.valueOf("" + shujuji.get("internum")));
					} else {
						String shuzi = "金额" + Tool.formattow(Double.valueOf("" + shujuji.get("internum")));
					}
				}
				// Sets row visibility from bigtype: "1" and "2" show the backup3 text and a
				// backup1-to-backup2 time range with different labels, and "0" hides the time,
				// content and tag views.
				switch (bigtype) {
				case "1":
					holder.item_fragement02_v.setVisibility(View.GONE); //直播
					holder.content.setVisibility(View.VISIBLE);
					holder.content.setText(StringUtil.nonEmpty(shujuji.get("backup3")+"")+"   ");
					holder.time.setText("直播时间：" + StringUtil.nonEmpty((String) shujuji.get("backup1")) + "至"
							+ StringUtil.nonEmpty((String) shujuji.get("backup2")));
					break;
				case "2":
					holder.item_fragement02_v.setVisibility(View.GONE);
					holder.content.setVisibility(View.VISIBLE);
					holder.content.setText(StringUtil.nonEmpty(shujuji.get("backup3")+"")+"   ");
					holder.time.setText("培训时间：" + StringUtil.nonEmpty((String) shujuji.get("backup1")) + "至"
							+ StringUtil.nonEmpty((String) shujuji.get("backup2")));
					break;
				case "0":
					holder.time.setVisibility(View.GONE);
					holder.item_fragement02_v.setVisibility(View.GONE);
					holder.content.setVisibility(View.GONE); 
					break;
				default:
					break;
				}

				String SamllImgUrl;
				// For the "培训信息" title the row reads capitalised "Name", "smallmap" and
				// "information_time" keys; every other title reads "name" and "photoa".
				if ("培训信息".equals(name)) {  //培训消息
					holder.title.setText(StringUtil.nonEmpty((String) shujuji.get("Name")+""));
					holder.content.setVisibility(View.GONE);
					SamllImgUrl = StringUtil.nonEmpty(shujuji.get("smallmap")+"");
					if(!StringUtil.checkNull(shujuji.get("information_time")+"")){
						// Strips "/Date(" and ")" from the server value, so "/Date(123)" becomes
						// "123", before converting it to a date.
						holder.time.setText(Tool.getMilliToDate22((shujuji.get("information_time")+"").replace("/Date(","").replace(")","")));
					}
				} else { //培训系列
					SamllImgUrl = StringUtil.nonEmpty(shujuji.get("photoa")+"");
					holder.title.setText(StringUtil.nonEmpty((String) shujuji.get("name")));
				}
				// The image path is relative and is joined to MCBaseAPI.API_SERVER_ROOT, then
				// sized at 100 by 70 density-scaled pixels.
				if (SamllImgUrl != null && !"".equals(SamllImgUrl)) {
					SamllImgUrl = MCBaseAPI.API_SERVER_ROOT + SamllImgUrl;
					Log.i("SamllImgUrl", "SamllImgUrl = " + SamllImgUrl);
					Picasso.with(TrainingThreeActivity.this).load(SamllImgUrl)
							.resize((int) (100 * Config.DENSITY), (int) (70 * Config.DENSITY)).centerCrop()
							.into(holder.imageView);
				} else {
					// A recycled row may still have a pending load for an earlier row, so the
					// request is cancelled and the picture cleared to stop an old image showing.
					Picasso.with(TrainingThreeActivity.this).cancelRequest(holder.imageView);
					holder.imageView.setImageDrawable(null);
				}
				return convertView;
			}

			@Override
			public void updateListoneView(View itemview, int newer_position) {
			}

			class ViewHolder {
				RelativeLayout shuomin;
				ImageView imageView;
				LinearLayout xuanzhonglayout;
				TextView title;
				TextView content;
				TextView time;
				TextView item_fragement02_text;
				LinearLayout item_fragement02_v;
			}
		});
		listView.setAdapter(adapterList);
		listView.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				// Type 1 clears news first, so the request restarts from page 0.
				getdata(1);
				listView.stopRefresh();
				listView.setRefreshTime(Tool.getCurTime("MM-dd  HH:mm"));
				onLoad();
			}

			@Override
			public void onLoadMore() {
				// Type 2 keeps news, so the next page index follows from how many rows are already
				// held.
				getdata(2);
				onLoad();

			}
		});

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The list counts one row ahead of news, so list position 1 reads news index 0.
				Map map = (Map) news.get(position-1);
				Intent intent = new Intent();
				// Fast repeated taps are ignored, so one tap opens one screen.
				if (!Tool.isFastDoubleClick()) { // 判断是否连续点击
					if ("培训信息".equals(name)) { //如果是培训信息  则跳转到网页
						WebConfigure webConfigure = new WebConfigure();
						webConfigure.setType("31"); // 类型
						webConfigure.setNo(map.get("No") + ""); // id
						// Passes a HashMap copy of the whole row as the web page's info, alongside
						// its "No" id and image URL.
						webConfigure.setInfo(new HashMap<String, Object>(map));
						webConfigure.setImageUrl(MCBaseAPI.API_SERVER_ROOT + map.get("smallmap"));
						webConfigure.setTitle(StringUtil.nonEmpty((String) map.get("Name"))); // 详情 title

						intent.setClass(TrainingThreeActivity.this, WebDetailActivity.class); 

						intent.putExtra("webConfigure", webConfigure); 
					} else {

						// Other titles open the purchase screen, passing the row's name and No
						// plus the discount fields as strings, so a missing key arrives as "null".
						intent.setClass(TrainingThreeActivity.this, PurchaseTrainingActivity.class);
						intent.putExtra("title", "" + map.get("name"));
						intent.putExtra("classno", "" + map.get("No"));
						intent.putExtra("bigtype", bigtype);
						intent.putExtra("lottype", "1");
						intent.putExtra("full_cut", "" + map.get("full_cut"));
						intent.putExtra("discount_rate", "" + map.get("discount_rate"));
						intent.putExtra("backup6", "" + map.get("backup6"));
						Log.i("getconsinclass","" + map.get("full_cut"));
						Log.i("getconsinclass","" + map.get("discount_rate"));
					}
					goActivity(intent);
				}

			}

		});

		right_tv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});
	}

	@SuppressWarnings("deprecation")
	private void setBar() {
		infor.setText(name);
		// The search icon shows only for the "培训信息" title.
		if ("培训信息".equals(name)) { // 只有培训信息显示搜索按钮
			right_img.setVisibility(View.VISIBLE);
			right_img.setImageResource(R.mipmap.search);
		} else {
			right_img.setVisibility(View.GONE);
		}
		back.setVisibility(View.VISIBLE);
		right_img.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				TrainingThreeActivity.this.onBackKey();
			}
		});

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.goumaione:
			// Tapping goumaione swaps which of goumaione and the message_edit_goumai layout is
			// visible, so exactly one of the two shows after each tap.
			if (goumaione.getVisibility() == View.GONE) {
				goumaione.setVisibility(View.VISIBLE);
				layout.setVisibility(View.GONE);
			} else {
				goumaione.setVisibility(View.GONE);
				layout.setVisibility(View.VISIBLE);
			}
			break;

		}
	}

	/**
	 * Type 1 refreshes from the start and type 2 appends the next page; the three "全部系列" titles
	 * use the category request, other titles use the class-number request, and "培训信息" sends none.
	 */
	public void getdata(int type) {
		if (!"培训信息".equals(name)) {
			if("全部系列直播".equals(name) || "全部系列视频".equals(name)|| "全部系列培训".equals(name)){
				getclasslisttop( type,  type);
			}else{
				getNews(type, type);
			}
			
		}
	}

	//网络访问
	private void getNews(int shuaxintype, int type) {
		// Page size; the page index sent is news.size() / count, so 20 held rows request page 2.
		int count = 10;
		if (shuaxintype == 1) { // 1的时候为刷新
			// Clearing before the request both empties the shown list and makes the page index 0.
			news.clear();
			adapterList.notifyDataSetChanged();
		}
		new DataRequestSynchronization(new Handler(), this).getcalssserlist(classno ,news.size() / count, count,new DataRequestSynchronization.RequestDataCallBack() {

			@SuppressWarnings("unchecked")
			@Override
			public void completeback(Base base, Exception e) {
				// The callback reads base without a null check, so the request must always deliver
				// a Base.
				if (base.getCode().equals(DataRequestSynchronization.SUCCESS)) {
					List<Object> list = (List<Object>) base.getResult();
					Log.i("getconsinclass",""+base.getResult());
					if (list != null)
						news.addAll(list);
					// Load-more stays on only while fewer rows are held than the server's total
					// count: with a total of 25, 20 rows enable it and 25 rows disable it.
					if (news.size() >= base.getCount()) {
						listView.setPullLoadEnable(false);

					} else {
						listView.setPullLoadEnable(true);
					}

					adapterList.notifyDataSetChanged();
				} else {
					showToast("" + base.getMessage());
				}
				// Runs after success or failure, so the refresh and load-more indicators and the
				// loading dialog always close.
				onLoad();
			}

		});
	}

	private void getclasslisttop(int shuaxintype, int type){
		int count = 10;
		if (shuaxintype == 1) { // 1的时候为刷新
			news.clear();
			adapterList.notifyDataSetChanged();
		}

		// Sends bigtype as the category with the same page index and size as getNews, plus a fixed
		// extra argument of 1.
		new DataRequestSynchronization(new Handler(), this).getclasslisttop("" + bigtype,news.size() / count, count,1, new DataRequestSynchronization.RequestDataCallBack() {

			@SuppressWarnings("unchecked")
			@Override
			public void completeback(Base base, Exception e) {
				if (base.getCode().equals(DataRequestSynchronization.SUCCESS)) {
					List<Object> list = (List<Object>) base.getResult();
					Log.i("getshoperlist","getshoperlist = "+base.getResult());
					if (list != null)
						news.addAll(list);
					// Applies the same rule as getNews: load-more turns off once news holds the
					// server's total count.
					if (news.size() >= base.getCount()) {
						listView.setPullLoadEnable(false);

					} else {
						listView.setPullLoadEnable(true);
					}
					adapterList.notifyDataSetChanged();
				} else {
					showToast("" + base.getMessage());
				}
				onLoad();
			}

		});
	}

	/**
	 * Ends both pull states, stamps the refresh time as month-day hour:minute, and closes the
	 * loading dialog.
	 */
	private void onLoad() {
		listView.stopRefresh();
		listView.stopLoadMore();
		listView.setRefreshTime(Tool.getCurTime("MM-dd  HH:mm"));
		closeLoadingDialog();
	}

}
