/*
 * Shows an auto-scrolling advertisement banner. The constructor inflates view_adv, sizes the pager
 * from the screen width, sets the running flag through myOnResume and requests the ad list for
 * type1. On a successful reply the list is parsed into Advertisement objects. init then builds the
 * page dots, a Handler, a thread that asks the Handler to advance the pager every 5 seconds while
 * state is true, and one clickable ImageView per ad. onPageChange2, called back by the adapter,
 * keeps currentPage and the dots in step. myOnPause and myOnResume stop and restart the ticking
 * thread through the shared state flag.
 */
package com.ixtero.c_cyk.costomView.HeaderView;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.ixtero.c_cyk.Activity.WebDetailActivity;
import com.ixtero.c_cyk.Activity.WebListActivity;
import com.ixtero.c_cyk.Adapter.MyPagerAdapter2;
import com.ixtero.c_cyk.R;
import com.ixtero.c_cyk.Util.StringUtil;
import com.ixtero.c_cyk.Util.Tool;
import com.ixtero.c_cyk.YTBApplication;
import com.ixtero.c_cyk.config.Config;
import com.ixtero.c_cyk.model.Advertisement;
import com.ixtero.c_cyk.model.Base;
import com.ixtero.c_cyk.model.WebConfigure;
import com.ixtero.c_cyk.net.MCBaseAPI;
import com.ixtero.c_cyk.net.SNRequestDataListener;
import com.ixtero.c_cyk.net.api.DataRequestSynchronization;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AdView extends LinearLayout implements MyPagerAdapter2.ViewPagerChangeCallback {
	private Fragment nemt;
	private ViewPager pager;
	private Dialog dialogVersion;
	/**
	 * Replaced by the parsed reply in initData; every element is used as an Advertisement.
	 */
	private List advs = new ArrayList();
	private List modules = new ArrayList();
	/**
	 * Loop condition for the scroll thread: myOnResume sets it true, while myOnPause and
	 * myOnDestory set it false.
	 */
	private boolean state = false;
	private Thread thread;
	protected ImageLoader imageLoader;
	protected DisplayImageOptions options;
	private Handler handler;
	private MyPagerAdapter2 pagerAdapter;
	private View view;
	private boolean is_have_pet = true;
	private YTBApplication application;
	public boolean showHomeModule;
	public boolean islianxudianji = true;

	public boolean isState() {
		return state;
	}

	public View getView() {
		return view;
	}

	private ImageView[] imgDots;
	private Context context;
	private Intent intent = new Intent();
	/**
	 * Last pager position reported by the adapter; the Handler pre-increments it on each tick.
	 */
	private int currentPage = 0;
	private LinearLayout layout;
	private LinearLayout ll;
	private LinearLayout new_ll;
	private SNRequestDataListener requestDataListener;
	private int type;
	private int type1;

	public AdView(Context context, int type, int type1) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.view_adv, this);
		pager = (ViewPager) findViewById(R.id.banner_commen_viewpager);
		// The height is 0.4267 of the screen width, e.g. 1080 px wide gives (int) 460.8 = 460 px.
		pager.setLayoutParams(new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT,
				(int) ((Config.SCREEN_WIDTH * 0.4266666666666667))));
		layout = (LinearLayout) findViewById(R.id.banner_commen_layout_dots);
		ll = (LinearLayout) findViewById(R.id.banner_btn_ll);
		new_ll = (LinearLayout) findViewById(R.id.banner_btn_new);
		this.context = context;
		this.type = type;
		this.type1 = type1;
		// The context must be an Activity, because of this cast.
		application = (YTBApplication) ((Activity) context).getApplication();
		requestDataListener = new SNRequestDataListener() {

			@Override
			public void onError(Exception e, int whichAPI) {

			}

			@Override
			public void onComplete(Object object, Base base, int whichAPI) {

			}

			@Override
			public void onCompleteData(List<Object> listData, Base base,
					int whichAPI) {

			}
		};
		// Sets state to true before init runs, so the thread started there loops.
		this.myOnResume();
		initData();
	}

	
	public void initData() {
		// The banner is built only when the reply code equals SUCCESS; any other code leaves the
		// pager without an adapter.
		new DataRequestSynchronization(new Handler(), context)
				.uploadadvertlistnews(type1 + "",
						new DataRequestSynchronization.RequestDataCallBack() {
							@Override
							public void completeback(Base base, Exception e) {
								if (base.getCode().equals(
										DataRequestSynchronization.SUCCESS)) {
									List list = (List) base.getResult();
									Log.i("advView", "list:" + list);
									// The result list is turned into text with toString and parsed
									// again by fastjson into Advertisement objects.
									advs = JSON.parseArray(list.toString(),
											Advertisement.class);
									Log.i("advView", "advs:" + advs);
									init();
								}
							}
						});
	}

	private void init() {
		// The dot row appears only for two or more ads; with zero or one it is hidden.
		if (advs.size() > 1) {
			setPageDots2(advs.size());
		} else {
			layout.setVisibility(View.GONE);
		}
		handler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if (advs.size() > 1) {
					// The position only ever grows; onPageChange2 reduces it modulo the ad count
					// for the dots.
					pager.setCurrentItem(++currentPage, true);
				}
			}
		};
		thread = new Thread(new Runnable() {
			@Override
			public void run() {
				// Sleeps 5000 ms between ticks. An interrupt is only logged and the loop goes on;
				// after state turns false the thread still sends one more message before it ends.
				while (state) {
					try {
						Thread.sleep(5000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					// The Handler is bound to the looper of the thread that ran init, so the pager
					// changes on that thread and not on this sleeping one.
					handler.sendEmptyMessage(0);
				}
			}
		});
		thread.start();
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.mipmap.defaultimage).cacheInMemory()
				.cacheOnDisc().build();

		imageLoader = ImageLoader.getInstance();
		// Configures the global ImageLoader singleton with its default settings.
		imageLoader.init(ImageLoaderConfiguration.createDefault(context));

		ArrayList<View> views = new ArrayList<View>();
		// An empty ad list still gets one default image, so the pager is never given zero pages.
		if (advs.size() == 0) {
			ImageView img;
			img = new ImageView(context);
			img.setImageResource(R.mipmap.defaultimage);
			views.add(img);
		}
		for (final Object object1 : advs) {
			Log.i("adv", "object1 -----> "+object1);
			final ImageView imgDot = new ImageView(context);
			LayoutParams params = new LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
			imgDot.setLayoutParams(params);
			imgDot.setScaleType(ImageView.ScaleType.CENTER_CROP);
			imgDot.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Advertisement advertisement = (Advertisement) object1;
					WebConfigure webConfigure = new WebConfigure();
					String  adDetailType = advertisement.getRemarks2();
					adDetailType = StringUtil.nonEmpty(adDetailType);
					Map info = advertisement.getInfo();
					String 	adDetailNo;
					// The types "0", "1" and "" all become "1", which uses the ad's own number;
					// any other type takes its number from remarks3.
					if(adDetailType.equals("0")||adDetailType.equals("1")||adDetailType.equals("")){
						adDetailType = "1";
					}
					if(adDetailType.equals("1")){
						 adDetailNo =   advertisement.getNo() ;
					} else {
						 adDetailNo =   advertisement.getRemarks3() ;
					}
					webConfigure.setType(adDetailType);
					webConfigure.setNo( adDetailNo );
					webConfigure.setTitle(advertisement.getTitle()+"");
					webConfigure.setDescribe("");
					webConfigure.setImageUrl(advertisement.getSmallImg() + "");//设置广告为图片地址
					webConfigure.setInfo(new HashMap(info));
					//设置自定义地址
					String hasdefined = advertisement.getRemarks5();
					// When remarks5 is "1", remarks6 becomes the page address.
					if(hasdefined!=null && hasdefined.equals("1")){
						webConfigure.setUrl(advertisement.getRemarks6());
					}
					// Type "37" opens WebListActivity with the name "话题"; every other type opens
					// WebDetailActivity.
					if(adDetailType.equals("37")) {//话题
						Intent intent = new Intent(context, WebListActivity.class);
						intent.putExtra("webConfigure",webConfigure);
						intent.putExtra("name","话题");
						context.startActivity(intent);
					}else {
						Intent intent = new Intent(context, WebDetailActivity.class);
						intent.putExtra("webConfigure", webConfigure);
						context.startActivity(intent);
					}
				}
			});

			// A null image stays null and falls through to the default image; anything else is
			// turned into a String.
			String smallImg = ((Advertisement) object1).getSmallImg() == null ? null : ((Advertisement) object1).getSmallImg() + "";
			if (smallImg != null) {
				if (smallImg.equals("")) {
					imgDot.setImageResource(R.mipmap.defaultimage);
				} else if (smallImg.startsWith("/upload/")||smallImg.startsWith("\\upload\\")) {
					String ads = smallImg;
					ads = ads.replace("\\","/");
					Log.i("setImageResource", "广告图片的地址=="+ MCBaseAPI.API_SERVER_ROOT + ads);
					imageLoader.displayImage(MCBaseAPI.API_SERVER_ROOT + ads,
							imgDot, options, new ImageLoadingListener() {
								@Override
								public void onLoadingStarted(String imageUri,
										View view) {

								}

								@Override
								public void onLoadingFailed(String imageUri,
										View view, FailReason failReason) {

								}

								@Override
								public void onLoadingComplete(String imageUri,
										View view, Bitmap loadedImage) {
									imgDot.setImageBitmap(loadedImage);
								}

								@Override
								public void onLoadingCancelled(String imageUri,
										View view) {

								}
							});
				} else {
					Bitmap bitmap = Tool.decodeSampledBitmapFromResource(
							smallImg, 100, 100);
					imgDot.setImageBitmap(bitmap);
				}
			} else {
				imgDot.setImageResource(R.mipmap.defaultimage);
			}
			views.add(imgDot);
		}
		// The adapter gets the pager, the page views, and this as the page-change callback.
		pagerAdapter = new MyPagerAdapter2(pager, views, this);
		pager.setAdapter(pagerAdapter);
	}

	/**
	 * This constructor inflates nothing and starts no thread.
	 */
	public AdView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs);
	}

	public void myOnResume() {
		state = true;
		if (pager != null) {
			// After a pause, the old thread has ended, so a new one running the same loop takes
			// its place; the else branch starts the existing thread only if it is not alive.
			if (thread != null && thread.getState() == Thread.State.TERMINATED) {
				thread = new Thread(new Runnable() {
					@Override
					public void run() {
						while (state) {
							try {
								// sleep is static, so this pauses the running thread, whatever
								// reference it is called through.
								thread.sleep(5000);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
							handler.sendEmptyMessage(0);
						}
					}
				});
				try {
					if (!thread.isAlive())
						thread.start();
				} catch (Exception e) {

				}
			} else {
				// 防止多次开启线程
				try {
					if (!thread.isAlive())
						thread.start();
				} catch (Exception e) {

				}
			}
		}
	}

	/**
	 * The thread stops after its current sleep ends.
	 */
	public void myOnPause() {
		state = false;
	}

	public void myOnStop() {
		if (imageLoader != null)
			imageLoader.stop();
	}

	public void myOnDestory() {
		if (state)
			state = false;
		view = null;
	}

	/**
	 * Rebuilds the dot row with one ImageView per page, 5 px of padding on each side, and selects
	 * the first dot.
	 */
	private void setPageDots2(int pageNumber) {
		layout.removeAllViews();
		imgDots = new ImageView[pageNumber];

		for (int i = 0; i < pageNumber; i++) {
			ImageView imgDot = new ImageView(context);
			LayoutParams params = new LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			imgDot.setLayoutParams(params);
			imgDot.setPadding(5, 0, 5, 0);

			imgDots[i] = imgDot;
			layout.addView(imgDots[i]);
		}

		setCurPageDot2(0);
	}

	private void setCurPageDot2(int index) {
		// The loop runs to advs.size(), so imgDots must hold at least that many dots; setPageDots2
		// sizes it that way.
		for (int i = 0; i < advs.size(); i++) {
			if (index == i) {
				imgDots[i].setImageResource(R.mipmap.page_dot_sel);
			} else {
				imgDots[i].setImageResource(R.mipmap.page_dot_nor);
			}
		}
	}

	@Override
	public void onPageChange2(int position) {
		if (advs.size() > 1) {
			currentPage = position;
			setCurPageDot2(position % advs.size());
		} else {
			// With at most one ad, currentPage never grows, so the pager is snapped back to page
			// 0.
			pager.setCurrentItem(currentPage, true);
		}
	}

	/**
	 * Starts the given screen with the push_left transition in place of the default one.
	 */
	protected void goActivity(Intent intent) {
		context.startActivity(intent);
		((Activity) context).overridePendingTransition(R.anim.push_left_in,
				R.anim.push_left_out);
	}

	private static Bitmap zoomImg(Bitmap bm, int newWidth, int newHeight) {
		// 获得图片的宽高
		int width = bm.getWidth();
		int height = bm.getHeight();
		// 计算缩放比例
		float scaleWidth = ((float) newWidth) / width;
		float scaleHeight = ((float) newHeight) / height;
		// 取得想要缩放的matrix参数
		Matrix matrix = new Matrix();
		matrix.postScale(scaleWidth, scaleHeight);
		// 得到新的图片
		Bitmap newbm = Bitmap.createBitmap(bm, 0, 0, width, height, matrix,
				true);
		return newbm;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
	}
}
