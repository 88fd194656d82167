/*
 * Builds android.app.Dialog instances from layout resources: loading indicators, confirm prompts,
 * text input, date/time picking, a dynamic button row and a web page. Each static builder inflates
 * a layout and fills or hides views depending on which fields of the info object are null. It then
 * wires button clicks to callbacks on DialogStringInfo, DialogStringInfotree or DialogAction. All
 * builders except the two loading dialogs finish by setting cancelability and overriding the
 * window width with Config.SCREEN_WIDTH. The dialogs are returned unshown, and no click handler
 * here dismisses them, so showing and closing are left to the caller and its callbacks.
 */
package com.ixtero.c_cyk.Util;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager.LayoutParams;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.ixtero.c_cyk.R;
import com.ixtero.c_cyk.config.Config;

import java.util.Calendar;

/**
 * Holds only static factory methods, and the public constructor keeps no state.
 */
public class CustomDialog {

	public CustomDialog() {
		super();
	}

	/**
	 * Loading dialog that keeps the layout's own text; outside touches do not close it, while
	 * back-key cancellation stays at the Dialog default.
	 */
	public static Dialog LineDialog(Context context){
		Dialog curDialog = new Dialog(context, R.style.dialog);
		curDialog.setContentView(R.layout.dialog_common_loading_indicator);
		curDialog.setCanceledOnTouchOutside(false);

		return curDialog;
	}

	/**
	 * 
	 * @param content
	 *            显示内容
	 * @return 自定义Dialog
	 */
	public static Dialog LineDialog(Context context, String content) {
		Dialog dialog = new Dialog(context, R.style.dialog);
		dialog.setContentView(R.layout.dialog_common_loading_indicator);
		// The loading layout must contain loading_info, otherwise findViewById returns null and
		// setText throws.
		TextView textView = (TextView) dialog.findViewById(R.id.loading_info);
		textView.setText(content);
		// Unlike the one-argument variant, only cancelability is set here, so the outside-touch
		// behaviour is left to the default.
		dialog.setCancelable(true);
		return dialog;
	}

	/**
	 * Text-input prompt: the right button passes the trimmed input to RightBtnClick only when it
	 * is non-empty; otherwise it shows a toast and leaves the dialog open.
	 */
	public static Dialog TwoBtnStringDialog(final Context context, final DialogStringInfo dialogInfo, boolean isCancelable) {
		Dialog dialog = new Dialog(context, R.style.dialog03);
		dialog.setContentView(R.layout.dialog_common_two_btn);
		// Only null hides the title; an empty string keeps an empty title view visible.
		if (dialogInfo.getTitle() == null) {
			((TextView) dialog.findViewById(R.id.dialog_two_btn_title))
					.setVisibility(View.GONE);
		} else {
			((TextView) dialog.findViewById(R.id.dialog_two_btn_title))
					.setText(dialogInfo.getTitle());
		}

		final EditText editText = (EditText) dialog
				.findViewById(R.id.dialog_two_et_content);
		if (dialogInfo.getContent() == null) {
			editText.setVisibility(View.GONE);
		} else {
			// The content becomes the hint, not prefilled text, so the field starts empty.
			editText.setHint(dialogInfo.getContent());
		}

		Button btnLeft = (Button) dialog.findViewById(R.id.dialog_two_btn_left);
		// A null label falls back to the built-in default text.
		if (dialogInfo.getLeftBtnText() == null) {
			btnLeft.setText("取消");
		} else {
			btnLeft.setText(dialogInfo.getLeftBtnText());
		}
		btnLeft.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialogInfo.LeftBtnClick(v);
			}
		});

		Button btnRight = (Button) dialog
				.findViewById(R.id.dialog_two_btn_right);
		if (dialogInfo.getRightBtnText() == null) {
			btnRight.setText("确认");
		} else {
			btnRight.setText(dialogInfo.getRightBtnText());
		}
		btnRight.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Trimming makes input of only spaces, such as "   ", count as empty, so it
				// triggers the toast.
				String string = editText.getText().toString().trim();
				if (string == null || string.equals("")) {
					Toast.makeText(context, "内容不能为空", Toast.LENGTH_SHORT).show();
				} else {
					dialogInfo.RightBtnClick(v, string);
				}

			}

		});

		// The width is overridden after the content is set, so the dialog spans
		// Config.SCREEN_WIDTH pixels rather than the theme's width.
		dialog.setCancelable(isCancelable);
		LayoutParams lp = dialog.getWindow().getAttributes();
		lp.width = Config.SCREEN_WIDTH;
		dialog.getWindow().setAttributes(lp);
		return dialog;
	}
	
	/**
	 * Message-style variant: a null label hides that button instead of using a default, and a
	 * hidden left button also hides the middle divider view.
	 */
	public static Dialog TwoBtnStringDialog1_message(Context context, final DialogStringInfo dialogInfo, boolean isCancelable) {
		Dialog dialog = new Dialog(context, R.style.DialogRemind);
		dialog.setContentView(R.layout.dialog_message_compile);
		View view = dialog.findViewById(R.id.dialog_two_view_middle);

		Button btnLeft = (Button) dialog.findViewById(R.id.dialog_two_btn_left);
		if (dialogInfo.getLeftBtnText() == null) {
			btnLeft.setVisibility(View.GONE);
			view.setVisibility(View.GONE);
		} else {
			btnLeft.setText(dialogInfo.getLeftBtnText());
		}
		btnLeft.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialogInfo.LeftBtnClick(v);
			}
		});

		Button btnRight = (Button) dialog
				.findViewById(R.id.dialog_two_btn_right);
		if (dialogInfo.getRightBtnText() == null) {
			btnRight.setVisibility(View.GONE);
		} else {
			btnRight.setText(dialogInfo.getRightBtnText());
		}
		btnRight.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// This layout has no input, so the callback always gets an empty string.
				dialogInfo.RightBtnClick(v,"");
			}
		});

		dialog.setCancelable(isCancelable);
		LayoutParams lp = dialog.getWindow().getAttributes();
		lp.width = Config.SCREEN_WIDTH;
		dialog.getWindow().setAttributes(lp);
		return dialog;
	}

	/**
	 * Two-button confirm with a title and message; the left label has three cases: null uses the
	 * default, an empty string hides the button, and any other value is shown.
	 */
	public static Dialog TwoBtnStringDialog1(Context context, final DialogStringInfo dialogInfo, boolean isCancelable) {
		Dialog dialog = new Dialog(context, R.style.dialog03);
		dialog.setContentView(R.layout.dialog_common_two_btn_1);
		if (dialogInfo.getTitle() == null) {
			((TextView) dialog.findViewById(R.id.dialog_two_btn_title))
					.setVisibility(View.GONE);
		} else {
			((TextView) dialog.findViewById(R.id.dialog_two_btn_title))
					.setText(dialogInfo.getTitle());
		}

		// A null message hides the content view rather than leaving a blank line.
		if (dialogInfo.getContent() == null) {
			((TextView) dialog.findViewById(R.id.dialog_two_tv_content))
					.setVisibility(View.GONE);
		} else {
			((TextView) dialog.findViewById(R.id.dialog_two_tv_content))
					.setText(dialogInfo.getContent());
		}

		Button btnLeft = (Button) dialog.findViewById(R.id.dialog_two_btn_left);
		if (dialogInfo.getLeftBtnText() == null) {
			btnLeft.setText("取消");
		} else if("".equals(dialogInfo.getLeftBtnText())) {
			btnLeft.setVisibility(View.GONE);
		} else {
			btnLeft.setText(dialogInfo.getLeftBtnText());
		}
		btnLeft.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialogInfo.LeftBtnClick(v);
			}
		});

		Button btnRight = (Button) dialog
				.findViewById(R.id.dialog_two_btn_right);
		if (dialogInfo.getRightBtnText() == null) {
			btnRight.setText("确认");
		} else {
			btnRight.setText(dialogInfo.getRightBtnText());
		}
		btnRight.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// No input exists here, so the second argument is always an empty string.
				dialogInfo.RightBtnClick(v,"");
			}
		});

		dialog.setCancelable(isCancelable);
		LayoutParams lp = dialog.getWindow().getAttributes();
		lp.width = Config.SCREEN_WIDTH;
		dialog.getWindow().setAttributes(lp);
		return dialog;
	}
	
	/**
	 * Uses the same three-way left-button rule as TwoBtnStringDialog1, but has no title handling
	 * and different default labels for both buttons.
	 */
	public static Dialog TwoBtnStringDialogagan(Context context, final DialogStringInfo dialogInfo, boolean isCancelable) {
		Dialog dialog = new Dialog(context, R.style.dialog03);
		dialog.setContentView(R.layout.dialog_common_two_zaici);
		if (dialogInfo.getContent() == null) {
			((TextView) dialog.findViewById(R.id.dialog_two_tv_content))
					.setVisibility(View.GONE);
		} else {
			((TextView) dialog.findViewById(R.id.dialog_two_tv_content))
					.setText(dialogInfo.getContent());
		}
		
		
		Button btnLeft = (Button) dialog.findViewById(R.id.dialog_two_btn_left);
		if (dialogInfo.getLeftBtnText() == null) {
			btnLeft.setText("继续咨询");
		} else if("".equals(dialogInfo.getLeftBtnText())) {
			btnLeft.setVisibility(View.GONE);
		} else {
			btnLeft.setText(dialogInfo.getLeftBtnText());
		}
		btnLeft.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialogInfo.LeftBtnClick(v);
			}
		});
		
		Button btnRight = (Button) dialog
				.findViewById(R.id.dialog_two_btn_right);
		if (dialogInfo.getRightBtnText() == null) {
			btnRight.setText("放弃咨询");
		} else {
			btnRight.setText(dialogInfo.getRightBtnText());
		}
		btnRight.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialogInfo.RightBtnClick(v,"");
			}
		});

		dialog.setCancelable(isCancelable);
		LayoutParams lp = dialog.getWindow().getAttributes();
		lp.width = Config.SCREEN_WIDTH;
		dialog.getWindow().setAttributes(lp);
		return dialog;
	}
	
	
	/**
	 * Uses the three-callback info type: the cancel area maps to CancelBtnClick, the left button
	 * to AboveBtnClick, and the right button to BelowBtnClick with an empty string.
	 */
	public static Dialog TwoBtnZaiciTiWen(Context context, final DialogStringInfotree dialogInfo, boolean isCancelable) {
		Dialog dialog = new Dialog(context, R.style.dialog03);
		dialog.setContentView(R.layout.dialog_chongzhu_zaici_zixun);

		RelativeLayout cancel = (RelativeLayout) dialog.findViewById(R.id.quxiao);
		Button btnLeft = (Button) dialog.findViewById(R.id.dialog_two_btn_left);
		if (dialogInfo.getLeftBtnText() == null) {
			btnLeft.setText("咨询上次问题");
		} else if("".equals(dialogInfo.getLeftBtnText())) {
			btnLeft.setVisibility(View.GONE);
		} else {
			btnLeft.setText(dialogInfo.getLeftBtnText());
		}
		// Setting a listener makes the RelativeLayout clickable, so the whole cancel region
		// responds.
		cancel.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialogInfo.CancelBtnClick(v);
			}
		});
		btnLeft.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialogInfo.AboveBtnClick(v);
			}
		});

		Button btnRight = (Button) dialog
				.findViewById(R.id.dialog_two_btn_right);
		if (dialogInfo.getRightBtnText() == null) {
			btnRight.setText("咨询新问题");
		} else {
			btnRight.setText(dialogInfo.getRightBtnText());
		}
		btnRight.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialogInfo.BelowBtnClick(v,"");
			}
		});

		dialog.setCancelable(isCancelable);
		LayoutParams lp = dialog.getWindow().getAttributes();
		lp.width = Config.SCREEN_WIDTH;
		dialog.getWindow().setAttributes(lp);
		return dialog;
	}
	
	/**
	 * Date/time picker dialog whose mode comes from type. 1 hides the time picker; 2 caps the date
	 * at now and shows the time. 100 hides the time and caps the date at now; 200 hides the time
	 * and starts from tomorrow, with tomorrow as the minimum. Any other value shows both pickers.
	 */
	public static Dialog getdatadialog(final Context context, final DialogStringInfo dialogInfo, boolean isCancelable,final int type) {
		Dialog dialog = new Dialog(context, R.style.dialog03);
		dialog.setContentView(R.layout.dialog_data_two_btn);

		// One-element arrays let the anonymous listeners below update these values, because
		// captured locals must be final.
		final int[] year1 = new int[1];
		final int[] month1 = new int[1];
		final int[] day1 = new int[1];
		final int[] hour = new int[1];
		final int[] minute1 = new int[1];
		final DatePicker datePicker = (DatePicker) dialog.findViewById(R.id.datePicker);
		final TimePicker timepicker = (TimePicker) dialog.findViewById(R.id.timepicker);
		final EditText huoqujiaodian = (EditText) dialog.findViewById(R.id.huoqujiaodian);

		// Types 100 and 200 land in the else branch here, which shows the time picker, and their
		// own blocks below hide it again.
		if(type==1){
			timepicker.setVisibility(View.GONE);
		}else if(type==2){
			datePicker.setMaxDate(System.currentTimeMillis());
			timepicker.setVisibility(View.VISIBLE);
		}else {
			timepicker.setVisibility(View.VISIBLE);
		}
		Calendar c =Calendar.getInstance();
		if(type==100){
			timepicker.setVisibility(View.GONE);
			//当前时间之后不能选择
			datePicker.setMaxDate(System.currentTimeMillis());
		}

		//显示时间加上一天
		if(type==200){
			timepicker.setVisibility(View.GONE);
			// Calendar is lenient by default, so adding one to the last day of a month rolls over
			// to the first day of the next month.
			c.set(Calendar.DAY_OF_MONTH, c.get(Calendar.DAY_OF_MONTH)+1);
			//最小时间
			datePicker.init(Integer.parseInt(Tool.getMillinian(""+(System.currentTimeMillis()+24*1000*60*60))),
					Integer.parseInt(Tool.getMilli(""+(System.currentTimeMillis()+24*1000*60*60))),
					Integer.parseInt(Tool.getday(""+(System.currentTimeMillis()+24*1000*60*60))), null);
			// 24*1000*60*60 is 86,400,000 ms, one day, which still fits in an int before it is
			// added to the long timestamp. The later init replaces the date set through Tool above
			// with the calendar's tomorrow values.
			datePicker.setMinDate(System.currentTimeMillis()+24*1000*60*60);

		}

		Button btnLeft = (Button) dialog.findViewById(R.id.dialog_two_btn_left);
		// The result starts from the calendar, so untouched pickers yield its date plus the
		// current hour and minute. Hour and minute are included even when the time picker is
		// hidden; for type 200 the result is tomorrow at the current time.
		year1[0] = c.get(Calendar.YEAR);
		month1[0] = c.get(Calendar.MONTH);
		day1[0] = c.get(Calendar.DAY_OF_MONTH);
		hour[0] = c.get(Calendar.HOUR_OF_DAY);
		minute1[0] = c.get(Calendar.MINUTE);
		datePicker.setCalendarViewShown(false);
		timepicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
			public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
				hour[0] = hourOfDay;
				minute1[0] =minute;
			}
		});
		// This init is the one that registers the change listener, so date edits are tracked only
		// from here, and its starting date matches the arrays.
		datePicker.init(year1[0], month1[0], day1[0], new DatePicker.OnDateChangedListener() {
			@Override
			public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
				year1[0] = year;
				month1[0] = monthOfYear;
				day1[0] = dayOfMonth;
			}
		});
		if (dialogInfo.getLeftBtnText() == null) {
			btnLeft.setText("取消");
		} else {
			btnLeft.setText(dialogInfo.getLeftBtnText());
		}
		btnLeft.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialogInfo.LeftBtnClick(v);
			}
		});

		Button btnRight = (Button) dialog.findViewById(R.id.dialog_two_btn_right);
		if (dialogInfo.getRightBtnText() == null) {
			btnRight.setText("确认");
		} else {
			btnRight.setText(dialogInfo.getRightBtnText());
		}
		btnRight.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Focus moves off the pickers to a separate edit text before the stored values are
				// read.
				huoqujiaodian.requestFocus();
				// DatePicker months are 0-based
				int month = month1[0]+1;

				// Fields are joined without zero padding: minute 5 gives ":5", and month index 0
				// is sent as 1.
				dialogInfo.RightBtnClick(v,year1[0]+"-"+ month+"-"+day1[0]+" "+hour[0]+":"+minute1[0]);
			}
		});
		dialog.setCancelable(isCancelable);
		LayoutParams lp = dialog.getWindow().getAttributes();
		lp.width = Config.SCREEN_WIDTH;
		dialog.getWindow().setAttributes(lp);
		return dialog;

	}

	/**
	 * Single-button notice: only the right button is looked up and wired, and its callback gets an
	 * empty string.
	 */
	public static Dialog TwoBtnStringDialog_prize(Context context, final DialogStringInfo dialogInfo, boolean isCancelable) {
		Dialog dialog = new Dialog(context, R.style.dialog03);
		dialog.setContentView(R.layout.dialog_common_one_btn_1);
		if (dialogInfo.getTitle() == null) {
			((TextView) dialog.findViewById(R.id.dialog_two_btn_title))
					.setVisibility(View.GONE);
		} else {
			((TextView) dialog.findViewById(R.id.dialog_two_btn_title))
					.setText(dialogInfo.getTitle());
		}

		if (dialogInfo.getContent() == null) {
			((TextView) dialog.findViewById(R.id.dialog_two_tv_content))
					.setVisibility(View.GONE);
		} else {
			((TextView) dialog.findViewById(R.id.dialog_two_tv_content))
					.setText(dialogInfo.getContent());
		}




		Button btnRight = (Button) dialog
				.findViewById(R.id.dialog_two_btn_right);
		if (dialogInfo.getRightBtnText() == null) {
			btnRight.setText("确认");
		} else {
			btnRight.setText(dialogInfo.getRightBtnText());
		}
		btnRight.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialogInfo.RightBtnClick(v,"");
			}
		});

		dialog.setCancelable(isCancelable);
		LayoutParams lp = dialog.getWindow().getAttributes();
		lp.width = Config.SCREEN_WIDTH;
		dialog.getWindow().setAttributes(lp);

		return dialog;
	}


	/**
	 * Identical to TwoBtnStringDialog_prize except for the DialogRemind style.
	 */
	public static Dialog TwoBtnStringDialog_shancu(Context context, final DialogStringInfo dialogInfo, boolean isCancelable) {
		Dialog dialog = new Dialog(context, R.style.DialogRemind);
		dialog.setContentView(R.layout.dialog_common_one_btn_1);
		if (dialogInfo.getTitle() == null) {
			((TextView) dialog.findViewById(R.id.dialog_two_btn_title))
					.setVisibility(View.GONE);
		} else {
			((TextView) dialog.findViewById(R.id.dialog_two_btn_title))
					.setText(dialogInfo.getTitle());
		}

		if (dialogInfo.getContent() == null) {
			((TextView) dialog.findViewById(R.id.dialog_two_tv_content))
					.setVisibility(View.GONE);
		} else {
			((TextView) dialog.findViewById(R.id.dialog_two_tv_content))
					.setText(dialogInfo.getContent());
		}




		Button btnRight = (Button) dialog
				.findViewById(R.id.dialog_two_btn_right);
		if (dialogInfo.getRightBtnText() == null) {
			btnRight.setText("确认");
		} else {
			btnRight.setText(dialogInfo.getRightBtnText());
		}
		btnRight.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialogInfo.RightBtnClick(v,"");
			}
		});

		dialog.setCancelable(isCancelable);
		LayoutParams lp = dialog.getWindow().getAttributes();
		lp.width = Config.SCREEN_WIDTH;
		dialog.getWindow().setAttributes(lp);

		return dialog;
	}

	/**
	 * 只有一个按钮的dialog
	 * @param context
	 * @param dialogInfo
	 * @param isCancelable
	 * @return
	 */
	public static Dialog SinglaBtnStringDialog(final Context context, final DialogStringInfo dialogInfo, boolean isCancelable) {
		// Reuses the two-button layout and hides the left button and the middle divider, leaving
		// one full-width button.
		Dialog dialog = new Dialog(context, R.style.dialog03);
		dialog.setContentView(R.layout.dialog_common_two_btn_1);
		if (dialogInfo.getTitle() == null) {
			((TextView) dialog.findViewById(R.id.dialog_two_btn_title))
					.setVisibility(View.GONE);
		} else {
			((TextView) dialog.findViewById(R.id.dialog_two_btn_title))
					.setText(dialogInfo.getTitle());
		}

		if (dialogInfo.getContent() == null) {
			((TextView) dialog.findViewById(R.id.dialog_two_tv_content))
					.setVisibility(View.GONE);
		} else {
			((TextView) dialog.findViewById(R.id.dialog_two_tv_content))
					.setText(dialogInfo.getContent());
		}

		Button btnLeft = (Button) dialog.findViewById(R.id.dialog_two_btn_left);
		btnLeft.setVisibility(View.GONE);
		View view = dialog.findViewById(R.id.dialog_two_view_middle);
		view.setVisibility(View.GONE);

		Button btnRight = (Button) dialog
				.findViewById(R.id.dialog_two_btn_right);
		// The lone button's label comes from getMiddleText, not getRightBtnText, while the click
		// still goes to RightBtnClick with an empty string.
		if (dialogInfo.getMiddleText() == null) {
			btnRight.setText("确认");
		} else {
			btnRight.setText(dialogInfo.getMiddleText());
		}
		btnRight.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialogInfo.RightBtnClick(v,"");
			}
		});

		dialog.setCancelable(isCancelable);
		LayoutParams lp = dialog.getWindow().getAttributes();
		lp.width = Config.SCREEN_WIDTH;
		dialog.getWindow().setAttributes(lp);

		return dialog;
	}

	/**
	 * 获取对话框
	 * @param context
	 * @param dialogInfo: 相关内容
	 * @return
	 */
	public static Dialog getDialog(Context context, final DialogAction dialogInfo){
		// final so the click listeners can pass this dialog to BtnClick; since the dialog is made
		// non-cancelable below, that callback is the way to close it.
		final Dialog dialog = new Dialog(context, R.style.dialog03);
		dialog.setContentView(R.layout.dialog_alert_view_1);
		if (dialogInfo.getTitle() == null) {
			((TextView) dialog.findViewById(R.id.dialog_title))
					.setVisibility(View.GONE);
		} else {
			((TextView) dialog.findViewById(R.id.dialog_title))
					.setText(dialogInfo.getTitle());
		}

		if (dialogInfo.getContent() == null) {
			((TextView) dialog.findViewById(R.id.dialog_content))
					.setVisibility(View.GONE);
		} else {
			((TextView) dialog.findViewById(R.id.dialog_content))
					.setText(dialogInfo.getContent());
		}
		// Null or empty btnTitles adds no buttons, leaving the row as the layout defines it.
		if (dialogInfo.getBtnTitles() != null && dialogInfo.getBtnTitles().length > 0) {
			LinearLayout linearLayout = (LinearLayout) dialog.findViewById(R.id.dialog_btn_ll);
			linearLayout.setGravity(Gravity.CENTER);
			for (final String title : dialogInfo.getBtnTitles()) {
				// Width 0 with weight 1 splits the remaining row width equally; with three titles,
				// each button gets a third.
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
				params.gravity = Gravity.CENTER;
				params.setMargins(10, 20, 10, 20);
				final TextView btn = new TextView(context);
				btn.setLayoutParams(params);
				btn.setText(title);
				// setTextSize(float) uses scaled pixels, while the margins and padding above are
				// raw pixels.
				btn.setTextSize(20);
				btn.setPadding(5, 5, 5, 5);
				btn.setGravity(Gravity.CENTER);
				btn.setTextColor(context.getResources().getColor(R.color.head_back_blue));
				btn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Clicks are ignored when no BtnClick has been set.
						if (dialogInfo.getBtnClick() != null) {
							// The title is passed back so one handler can tell the buttons apart;
							// duplicate titles cannot be told apart this way.
							dialogInfo.getBtnClick().btnClick(dialog, btn, title);
						}
					}
				});
				linearLayout.addView(btn);
				// A 1-pixel divider follows every button, including the last, so n titles add 2n
				// children.
				View view = new View(context);
				view.setLayoutParams(new LinearLayout.LayoutParams(1, LinearLayout.LayoutParams.MATCH_PARENT));
				view.setBackgroundColor(context.getResources().getColor(R.color.color_content));
				linearLayout.addView(view);
			}
		}


		// Always non-cancelable, regardless of caller: the back key does nothing here.
		dialog.setCancelable(false);
		LayoutParams lp = dialog.getWindow().getAttributes();
		lp.width = Config.SCREEN_WIDTH;
		dialog.getWindow().setAttributes(lp);

		return dialog;
	}

	/**
	 * 显示网页
	 * @param context
	 * @param dialogInfo
	 * @param urlStr
	 * @param isCancelable
	 * @return
	 */
	public static Dialog showWebAlertDialog(Context context, final DialogStringInfo dialogInfo, String urlStr, boolean isCancelable){
		Dialog dialog = new Dialog(context, R.style.dialog03);
		dialog.setContentView(R.layout.view_alert_web);
		if (dialogInfo.getTitle() == null) {
			((TextView) dialog.findViewById(R.id.alert_title_tv))
					.setVisibility(View.GONE);
		} else {
			((TextView) dialog.findViewById(R.id.alert_title_tv))
					.setText(dialogInfo.getTitle());
		}
		WebView webView = (WebView) dialog.findViewById(R.id.webview);
		// The URL is loaded as given, with the WebView's settings left at their defaults.
		webView.loadUrl(urlStr);

		View btnLeft = dialog.findViewById(R.id.dialog_btn_left);
		// The left view is the only control wired, and it reports through RightBtnClick with an
		// empty string.
		btnLeft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialogInfo.RightBtnClick(v,"");
			}
		});

		dialog.setCancelable(isCancelable);
		LayoutParams lp = dialog.getWindow().getAttributes();
		lp.width = Config.SCREEN_WIDTH;
		dialog.getWindow().setAttributes(lp);

		return dialog;
	}

}
