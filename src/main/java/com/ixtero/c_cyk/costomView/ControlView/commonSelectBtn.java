/*
 * Offers a tab-like selector of up to four buttons. view_select_btn is inflated without a parent,
 * so callers must add getView() to their layout themselves. init collects the four labels,
 * indicators and containers in order and hides every container. setDate shows one container per
 * model and labels it. A tap on container n calls setOnclick(n), which reports n to the listener,
 * clears the shown entries and highlights entry n.
 */
package com.ixtero.c_cyk.costomView.ControlView;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixtero.c_cyk.R;
import com.ixtero.c_cyk.model.selectBtnModel;

import java.util.ArrayList;
import java.util.List;

public class commonSelectBtn extends LinearLayout implements View.OnClickListener {

	private Context context;
	private Activity activity;
	private View view;
	private List<TextView> textViews = new ArrayList<>();
	private List<ImageView> views = new ArrayList<>();
	private List<RelativeLayout> layouts = new ArrayList<>();
	private List<Object> list;
	private btnListener listener;
	public interface btnListener{

		void btnOnclick(int id);
	}
	public commonSelectBtn(Context context , AttributeSet attrs) {
		super(context,attrs);

		this.context = context;
		// The context is cast to Activity, so any other Context type throws ClassCastException.
		this.activity = (Activity) context;
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The null root keeps this LinearLayout itself empty; the buttons exist only in the
		// returned view.
		this.view = inflater.inflate(R.layout.view_select_btn, null);
		init();
	}
	
	public commonSelectBtn(Context context){
		super(context);

		this.context = context;
		this.activity = (Activity) context;
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.view = inflater.inflate(R.layout.view_select_btn, null);
		init();
	}
	
	private void init(){
		// List order matters: index i in these three lists belongs to button i + 1 in setOnclick
		// and onClick.
		textViews.add((TextView) view.findViewById(R.id.switch_tv_text1));
		textViews.add((TextView) view.findViewById(R.id.switch_tv_text2));
		textViews.add((TextView) view.findViewById(R.id.switch_tv_text3));
		textViews.add((TextView) view.findViewById(R.id.switch_tv_text4));
		views.add((ImageView) view.findViewById(R.id.switch_view_bottom1));
		views.add((ImageView) view.findViewById(R.id.switch_view_bottom2));
		views.add((ImageView) view.findViewById(R.id.switch_view_bottom3));
		views.add((ImageView) view.findViewById(R.id.switch_view_bottom4));
		layouts.add((RelativeLayout) view.findViewById(R.id.switch_rl1));
		layouts.add((RelativeLayout) view.findViewById(R.id.switch_rl2));
		layouts.add((RelativeLayout) view.findViewById(R.id.switch_rl3));
		layouts.add((RelativeLayout) view.findViewById(R.id.switch_rl4));
		for (int i = 0; i < layouts.size(); i++) {
			layouts.get(i).setOnClickListener(this);
			// Every container starts GONE; setDate makes visible only as many as it gets models.
			layouts.get(i).setVisibility(View.GONE);
		}
		
	}
	
	/**
	 * list may hold at most four entries, or layouts.get throws, and each entry must be a
	 * selectBtnModel; containers past list.size() stay hidden.
	 */
	public void setDate(List<Object> list, btnListener listener){
		this.list = list;
		this.listener = listener;
		for (int i = 0; i < list.size(); i++) {
			layouts.get(i).setVisibility(View.VISIBLE);
			selectBtnModel model = (selectBtnModel) list.get(i);
			textViews.get(i).setText(model.getText());
		}
	}
	public View getView(){
		
		return view;
	}
	
	/**
	 * id is 1-based: setOnclick(3) reports 3 and highlights index 2. It uses list and listener, so
	 * setDate must run first. The listener is called before the visuals change.
	 */
	public void setOnclick(int id){
		listener.btnOnclick(id);
		for (int i = 0; i < list.size(); i++) {
			// INVISIBLE keeps each indicator's space, so the row does not shift when the selection
			// moves.
			views.get(i).setVisibility(View.INVISIBLE);
			textViews.get(i).setTextColor(getResources().getColor(R.color.text));
		}
		views.get(id-1).setVisibility(View.VISIBLE);
		textViews.get(id-1).setTextColor(getResources().getColor(R.color.colorPrimary));
		
	}

	@Override
	public void onClick(View v) {
		// No default case: clicks from any other view are ignored.
		switch (v.getId()) {
		case R.id.switch_rl1:

			setOnclick(1);
			break;

		case R.id.switch_rl2:

			setOnclick(2);
			break;

		case R.id.switch_rl3:

			setOnclick(3);
			break;

		case R.id.switch_rl4:

			setOnclick(4);
			break;
		
		}
	}
}
