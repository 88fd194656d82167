/*
 * Builds a single tappable row that shows the given name as its label, with the image hidden and
 * linearLayout4 shown. Tapping the hot area starts AddJiShengChongActivity for a result with
 * request code 1111 and passes the name as the "title" extra. The context must be an Activity,
 * because goActivity casts it.
 */
package com.ixtero.c_cyk.costomView.ControlView;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixtero.c_cyk.Activity.AddJiShengChongActivity;
import com.ixtero.c_cyk.R;
import com.ixtero.c_cyk.YTBApplication;

public class YufangJishengchonglistView extends LinearLayout {

	/**
	 * One Intent is reused for every tap; setClass and putExtra overwrite its values each time.
	 */
	private Intent intent = new Intent();
	private ImageView imageView;
	private TextView textView;
	private LinearLayout linearLayout4;
	private RelativeLayout hot;
	private LinearLayout layout1;
	private LinearLayout layout3;
	private String name;
	/**
	 * This constructor only calls super: it inflates nothing and leaves every child field unset.
	 */
	public YufangJishengchonglistView(Context context, AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs);

	}

	private Context context;
	private YTBApplication application;
	private String[] labels = {"预防针","寄生虫"};
	private int[] imageResIds = { R.mipmap.yufangzheng, R.mipmap.jishengchong };

	public YufangJishengchonglistView(Context context, YTBApplication app, String name) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflating with this as the root attaches the children directly, so the findViewById
		// calls in initView find them.
		inflater.inflate(R.layout.zhuyishixiang, this);
		this.context = context;
		application = app;
		this.name = name;
		// initView runs after name is assigned, because it copies name into the label.
		initView();
		initData();
	}

	private void initView() {
		hot = (RelativeLayout)findViewById(R.id.hot);
		imageView = (ImageView)findViewById(R.id.imageView);
		linearLayout4 = (LinearLayout)findViewById(R.id.linearLayout4);
		linearLayout4.setVisibility(View.VISIBLE);
		imageView.setVisibility(View.GONE);
		hot.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				intent.setClass(context, AddJiShengChongActivity.class);
				intent.putExtra("title", name);
				goActivity(intent,1111);
			}
		});
		textView = (TextView) findViewById(R.id.textView5);
		textView.setText(name);
		textView.setTextSize(16);
		// The left padding of 30 is in raw pixels, not dp.
		textView.setPadding(30, 0, 0, 0);
	}

	public void initData() {
	}
	

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
	}

	/**
	 * The result for request code 1111 comes back to the hosting Activity's onActivityResult; the
	 * push_left animations replace the default transition.
	 */
	protected void goActivity(Intent intent,int code) {
		((Activity) context).startActivityForResult(intent, code);
		((Activity) context).overridePendingTransition(R.anim.push_left_in,
				R.anim.push_left_out);
	}
}
