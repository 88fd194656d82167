/*
 * Builds a bottom, full-width dialog with year, month and day wheels and reports the picked date
 * as {year, month, day}. The year wheel spans ten years either side of the initial year. Whenever
 * a year or month scroll stops, the day wheel is rebuilt for that month's length and the chosen
 * day is clamped into range. The wheels and startYear are fields that the scroll callback and the
 * confirm button share, so one instance serves one dialog at a time.
 */
package com.ixtero.c_cyk.TrainingCenter;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixtero.c_cyk.R;
import com.ixtero.c_cyk.config.Config;
import com.ixtero.c_cyk.zxing.view.wheel.OnWheelScrollListener;
import com.ixtero.c_cyk.zxing.view.wheel.WheelView;
import com.ixtero.c_cyk.zxing.view.wheel.adapters.ArrayWheelAdapter;

import java.util.Calendar;

/**
 * 年月日选择弹窗：三个滚轮，点"确定"回调 {年, 月, 日}
 */
public class ChooseDateUtil implements OnWheelScrollListener {

    /** 年份滚轮的范围：初始年份前后各 YEAR_RANGE 年 */
    private static final int YEAR_RANGE = 10;

    /**
     * Recreated on each createDialog; onScrollingFinished and the confirm button read them
     * afterwards.
     */
    private WheelView yearWheel, monthWheel, dayWheel;
    /**
     * The year at wheel index 0; wheel index i means year startYear + i.
     */
    private int startYear;
    private Context context;

    public interface ChooseDateInterface {
        void sure(int[] newDate);
    }

    /**
     * @param oldDate 初始日期 {"yyyy", "MM", "dd"}
     */
    public void createDialog(Context context, String[] oldDate, final ChooseDateInterface chooseDateInterface) {
        this.context = context;
        // oldDate needs at least three numeric strings; Integer.parseInt throws on anything else.
        int year = Integer.parseInt(oldDate[0]);
        int month = Integer.parseInt(oldDate[1]);
        int day = Integer.parseInt(oldDate[2]);
        // For an initial year Y the wheel lists Y-10 to Y+10, 21 entries in all.
        startYear = year - YEAR_RANGE;

        // Uses the app's dialog2 style; the width and gravity are set after show.
        final Dialog dialog = new Dialog(context, R.style.dialog2);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        LinearLayout bar = new LinearLayout(context);
        bar.setOrientation(LinearLayout.HORIZONTAL);
        TextView cancel = makeButton("取消");
        TextView title = new TextView(context);
        title.setText("选择日期");
        title.setTextColor(Color.parseColor("#333333"));
        title.setGravity(Gravity.CENTER);
        TextView sure = makeButton("确定");
        bar.addView(cancel);
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        bar.addView(sure);
        root.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        LinearLayout wheels = new LinearLayout(context);
        wheels.setOrientation(LinearLayout.HORIZONTAL);
        yearWheel = new WheelView(context);
        monthWheel = new WheelView(context);
        dayWheel = new WheelView(context);
        String[] years = new String[YEAR_RANGE * 2 + 1];
        for (int i = 0; i < years.length; i++) {
            years[i] = (startYear + i) + "年";
        }
        String[] months = new String[12];
        for (int i = 0; i < months.length; i++) {
            months[i] = (i + 1) + "月";
        }
        yearWheel.setViewAdapter(new ArrayWheelAdapter<String>(context, years));
        monthWheel.setViewAdapter(new ArrayWheelAdapter<String>(context, months));
        // This is always index 10, the middle of the wheel, because startYear is the initial year
        // minus YEAR_RANGE.
        yearWheel.setCurrentItem(year - startYear);
        // The month wheel is 0-based; month 1 sits at index 0.
        monthWheel.setCurrentItem(month - 1);
        // The year and month wheels must be set before this call, because updateDays reads them to
        // find the month's length.
        updateDays(day);
        // Only the year and month wheels are listened to; scrolling the day wheel cannot change
        // the day count.
        yearWheel.addScrollingListener(this);
        monthWheel.addScrollingListener(this);
        wheels.addView(yearWheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        wheels.addView(monthWheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        wheels.addView(dayWheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        root.addView(wheels, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The indices are turned back into a real year, a 1-based month and a 1-based day.
                int[] newDate = {startYear + yearWheel.getCurrentItem(), monthWheel.getCurrentItem() + 1, dayWheel.getCurrentItem() + 1};
                chooseDateInterface.sure(newDate);
            }
        });

        // The content is set before show, but the window width and gravity are applied after show.
        dialog.setContentView(root);
        dialog.show();
        // 底部全宽显示
        Window window = dialog.getWindow();
        // The width becomes the full screen width from Config, and the dialog sits at the bottom.
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = Config.SCREEN_WIDTH;
        window.setAttributes(lp);
        window.setGravity(Gravity.BOTTOM);
    }

    /**
     * The "取消" and "确定" buttons are plain TextViews with 12 dp padding, so the whole padded area
     * takes taps.
     */
    private TextView makeButton(String text) {
        TextView button = new TextView(context);
        button.setText(text);
        button.setTextColor(Color.parseColor("#3399FF"));
        button.setTextSize(16);
        int padding = (int) (12 * Config.DENSITY);
        button.setPadding(padding, padding, padding, padding);
        return button;
    }

    /**
     * 按当前年月重建日滚轮，日数随月份变化
     */
    private void updateDays(int day) {
        // clear() removes the current day and time, so a day such as the 31st cannot roll the
        // calendar into the next month before the maximum is read.
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(Calendar.YEAR, startYear + yearWheel.getCurrentItem());
        calendar.set(Calendar.MONTH, monthWheel.getCurrentItem());
        // The day count follows the selected year, so February gets 29 days in a leap year.
        int maxDay = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        String[] days = new String[maxDay];
        for (int i = 0; i < maxDay; i++) {
            days[i] = (i + 1) + "日";
        }
        dayWheel.setViewAdapter(new ArrayWheelAdapter<String>(context, days));
        // The day is clamped to 1..maxDay; asking for 31 in a 30-day month lands on index 29,
        // shown as 30日.
        dayWheel.setCurrentItem(Math.min(Math.max(day, 1), maxDay) - 1);
    }

    @Override
    public void onScrollingStarted(WheelView wheel) {
    }

    @Override
    public void onScrollingFinished(WheelView wheel) {
        updateDays(dayWheel.getCurrentItem() + 1);
    }
}
