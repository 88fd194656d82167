/*
 * Builds the header for recording a deworming or vaccination entry for the current pet: it
 * inflates its layout, sets labels and option lists from the tempfilename string, and lets the
 * user pick an item, a date and a reminder interval. initView reads pettype from the local
 * t_animal_varieties table and fills shuju, shujutow and shujutime. It builds the option rows only
 * when pettype is "1" or "2"; initData then prefills them when an edit map is given. setnewlayout
 * and settime rebuild the two option lists on every tap, sharing type, finalid and the header's
 * textView5 as state. Dates come from CustomDialog pickers, and baochushuju or deletedata send the
 * record through DataRequestSynchronization and close the hosting AddJiShengChongActivity with
 * result 1111.
 */
package com.ixtero.c_cyk.costomView.HeaderView;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixtero.c_cyk.Activity.AddJiShengChongActivity;
import com.ixtero.c_cyk.R;
import com.ixtero.c_cyk.Util.CustomDialog;
import com.ixtero.c_cyk.Util.DialogStringInfo;
import com.ixtero.c_cyk.Util.Tool;
import com.ixtero.c_cyk.YTBApplication;
import com.ixtero.c_cyk.costomView.ControlView.MyEditTextName;
import com.ixtero.c_cyk.db.DBManager;
import com.ixtero.c_cyk.model.Base;
import com.ixtero.c_cyk.net.api.DataRequestSynchronization;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 驱虫管理头部
 */

public class AddJiShengChongHeaderView extends LinearLayout implements View.OnClickListener {
    private Button delete;
    private LinearLayout layout_time;
    private TextView textshuoming;
    private Context context;
    private TextView text1;
    private TextView text2;
    private TextView text3;
    private TextView text_time;
    private MyEditTextName myedit;
    private LinearLayout layout1;
    private LinearLayout hot;
    private LinearLayout layout2;
    private TextView textView5;
    private ImageView imageView;
    /**
     * Names of the selectable parasite or vaccine kinds, chosen in initView from pettype and type;
     * stays null when pettype is neither "1" nor "2".
     */
    private String[] shuju;
    /**
     * Labels of the reminder intervals; settime indexes shujutime with positions taken from this
     * array, so shujutime needs at least as many entries.
     */
    private String[] shujutow;
    private long[] shujutime;
    /**
     * Mode string passed by the caller; initView matches it exactly against four literals, and any
     * other value leaves type at 1 and maintype at 0.
     */
    public String tempfilename = "";
    private int type = 1;                 //1 驱虫新增,2驱虫编辑,3疫苗新增,4疫苗编辑
    private int maintype = 0;             //0 为疫苗，1为寄生虫

    YTBApplication application;
    private DBManager dbManager;
    public String shijian = "";       //接种时间
    public String nestshijian = "";   //下次接种时间
    public String yimiaoming = "";    //疫苗名称
    /**
     * Holds whichever dialog either initReturnBack overload showed last; the button listeners
     * dismiss it through this field.
     */
    private Dialog dialogVersion;
    /**
     * Existing record when editing, read by the keys c_no, c_type_disease, c_disease_time and
     * c_next_time; null means a new record, and deletedata needs it non-null.
     */
    private HashMap bianjishujuMap;
    /**
     * Animal type read from t_animal_varieties; stays "-1" when the pet has no variety or no row
     * matches, and then no option lists are built.
     */
    public String pettype = "-1";

    /**
     * Only passes context and attrs to the superclass; it neither inflates the layout nor runs
     * initView, so none of the view fields are set on this path.
     */
    public AddJiShengChongHeaderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs);
    }

    /**
     * Record number of the entry being edited, filled from c_no in initData.
     */
    public String shijianno;

    /**
     * The layout is inflated into this view before initView because initView looks up the children
     * by id. initData runs only after initView has set pettype and chosen the shuju list that it
     * searches.
     */
    public AddJiShengChongHeaderView(Context context, YTBApplication application, String tempfilename, String shijianno, HashMap bianjishujuMap) {
        super(context);
        LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mInflater.inflate(R.layout.add_jishengchong_header, this);
        this.context = context;
        this.application = application;
        this.tempfilename = tempfilename;
        this.bianjishujuMap = bianjishujuMap;
        initView();

        if (pettype.equals("1") || pettype.equals("2")) {
            initData();
        }
    }

    /**
     * Sets the recording date to today and, when the pet has a variety, looks up its animal type
     * and configures labels and option arrays for the mode.
     */
    private void initView() {
        dbManager = application.getDbHelper();
        delete = (Button) findViewById(R.id.activity_register_btn_register);
        text1 = (TextView) findViewById(R.id.text1);
        text2 = (TextView) findViewById(R.id.text2);
        text3 = (TextView) findViewById(R.id.text3);
        text_time = (TextView) findViewById(R.id.text_time);
        layout1 = (LinearLayout) findViewById(R.id.layout1);
        layout2 = (LinearLayout) findViewById(R.id.layout2);
        layout_time = (LinearLayout) findViewById(R.id.layout_time);
        hot = (LinearLayout) findViewById(R.id.hot);
        textView5 = (TextView) findViewById(R.id.textView5);
        imageView = (ImageView) findViewById(R.id.imageView);
        textshuoming = (TextView) findViewById(R.id.textshuoming);
        hot.setOnClickListener(this);
        layout_time.setOnClickListener(this);
        delete.setOnClickListener(this);
        text_time.setText(Tool.getMilliToDate_new(System.currentTimeMillis()));
        shijian = Tool.getMilliToDate_new(System.currentTimeMillis());
        if (application.getPetInfo().getWatch_varieties() != null && !application.getPetInfo().getWatch_varieties().equals("")) {
            String[] areakeys = {"Animaltype"};
            // Single quotes in the variety name are doubled so the literal stays valid inside the
            // SQL string.
            String sql1 = "SELECT * FROM t_animal_varieties where Name = '" + application.getPetInfo().getWatch_varieties().replace("'", "''") + "'";
            List<Object> areas = dbManager.selectData(sql1, areakeys);
            if (areas != null && areas.size() > 0) {
                Map typeMap = (Map) areas.get(0);
                // Appending "" turns the column value into a string, so a missing value becomes
                // "null" and matches neither "1" nor "2".
                pettype = typeMap.get("Animaltype") + "";
            }
            switch (tempfilename) {
                case "新增寄生虫":
                    text1.setText("选择寄生虫种类");
                    text2.setText("驱虫时间");
                    text3.setText("下次驱虫提醒");
                    type = 1;
                    maintype = 1;
                    textshuoming.setText(R.string.wenzishuomingjingshengchong);
                    break;
                case "编辑寄生虫":
                    text1.setText("选择寄生虫种类");
                    text2.setText("驱虫时间");
                    text3.setText("下次驱虫提醒");
                    type = 2;
                    maintype = 1;
                    textshuoming.setText(R.string.wenzishuomingjingshengchong);
                    break;
                case "新增预防针":
                    text1.setText("选择预防针类型");
                    text2.setText("接种时间");
                    text3.setText("下次接种时间");
                    type = 3;
                    maintype = 0;
                    textshuoming.setText(R.string.wenzishuoming);
                    break;
                case "编辑预防针":
                    text1.setText("选择预防针类型");
                    text2.setText("接种时间");
                    text3.setText("下次接种时间");
                    type = 4;
                    maintype = 0;
                    textshuoming.setText(R.string.wenzishuoming);
                    break;
            }
            // Types 1 and 2 use the parasite lists and every other type uses the vaccine lists;
            // within a mode, both pet types share the same interval arrays.
            if (type == 1 || type == 2) {
                if (pettype.equals("1")) {
                    shuju = application.getJishengchong();
                    shujutow = application.getJishengchongtime();
                    shujutime = application.getJishengchongtimecuo();
                } else if (pettype.equals("2")) {
                    shuju = application.getJishengchong_mao();
                    shujutow = application.getJishengchongtime();
                    shujutime = application.getJishengchongtimecuo();
                }
            } else {
                if (pettype.equals("1")) {
                    shuju = application.getYimiao_quan();
                    shujutow = application.getJiezhongtime();
                    shujutime = application.getJiezhongtimecuo();
                } else if (pettype.equals("2")) {
                    shuju = application.getYimiao();
                    shujutow = application.getJiezhongtime();
                    shujutime = application.getJiezhongtimecuo();
                }
            }
            // Vaccine modes show the interval list at once with nothing selected. Parasite modes
            // build it only after a kind is chosen, since choosing kind index 1 changes which
            // intervals appear.
            if (pettype.equals("1") || pettype.equals("2")) {
                setnewlayout(-1);
                if (type != 1 && type != 2) {
                    settime(-1, -1);
                    hot.setVisibility(VISIBLE);
                }
            }
        }
    }

    /**
     * Prefills the form from bianjishujuMap: both dates are formatted with Tool.getMilliToDate22,
     * the next date is shown as selected, and the saved kind is matched by exact text against
     * shuju.
     */
    public void initData() {
        if (bianjishujuMap != null) {
            text_time.setText(Tool.getMilliToDate22(bianjishujuMap.get("c_disease_time") + ""));
            textView5.setText(Tool.getMilliToDate22(bianjishujuMap.get("c_next_time") + ""));
            textView5.setTextColor(getResources().getColor(R.color.colorPrimary));
            imageView.setImageResource(R.mipmap.healthecord_selected);
            shijianno = bianjishujuMap.get("c_no") + "";
            nestshijian = textView5.getText().toString();
            shijian = text_time.getText().toString();
            // If no entry of shuju equals the stored c_type_disease, nothing is selected and
            // yimiaoming stays empty, so baochushuju will refuse to save.
            for (int i = 0; i < shuju.length; i++) {
                if (shuju[i].equals(bianjishujuMap.get("c_type_disease") + "")) {
                    yimiaoming = shuju[i];
                    setnewlayout(i);
                    finalid = i;
                    // Kind index 1 gets -110, which drops the second interval row; any other kind
                    // gets -100, which keeps every row.
                    if (type == 1 || type == 2) {
                        if (i == 1) {
                            settime(-1, -110);
                        } else {
                            settime(-1, -100);
                        }
                    }
                    break;
                }
            }

        }
    }

    /**
     * Rebuilds the kind list from scratch each time, so the highlight is just the row whose index
     * equals num; -1 leaves every row unselected.
     */
    public void setnewlayout(int num) {
        layout1.removeAllViews();
        for (int i = 0; i < shuju.length; i++) {
            final View view = LayoutInflater.from(context).inflate(R.layout.shixiangitem, null);
            final MyEditTextName myedit = (MyEditTextName) view.findViewById(R.id.myedit);
            final ImageView img = (ImageView) view.findViewById(R.id.imageView);
            final TextView textView5 = (TextView) view.findViewById(R.id.textView5);
            textView5.setText(shuju[i]);
            final int finalI = i;
            if (num == i) {
                textView5.setTextColor(getResources().getColor(R.color.colorPrimary));
                img.setImageResource(R.mipmap.healthecord_selected);
            } else {
                textView5.setTextColor(getResources().getColor(R.color.page_back2));
                img.setImageResource(R.mipmap.healthecord_unselected);
            }
            // The edit field in the shared row layout is hidden, so rows here act only as tappable
            // labels.
            myedit.setVisibility(INVISIBLE);
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A tap records the chosen name, redraws the list with that row highlighted
                    // and stores its index in finalid, which settime's row taps read to keep the
                    // same -110 or -100 mode.
                    yimiaoming = textView5.getText().toString();
                    setnewlayout(finalI);
                    finalid = finalI;
                    if (type == 1 || type == 2) {
                        if (finalI == 1) {
                            settime(-1, -110);
                        } else {
                            settime(-1, -100);
                        }
                    }
                }
            });
            layout1.addView(view);
        }
    }

    /**
     * Index of the chosen kind within shuju; stays 0 until a kind is picked or prefilled.
     */
    private int finalid = 0;

    /**
     * Rebuilds the interval list and highlights row num. An isshow of -110 omits row 1, while -100
     * and -1 show every row. It also makes the next-date area hot visible.
     */
    public void settime(final int num, final int isshow) {
        layout2.removeAllViews();
        hot.setVisibility(VISIBLE);
        for (int i = 0; i < shujutow.length; i++) {
            final View view = LayoutInflater.from(context).inflate(R.layout.shixiangitem, null);
            final MyEditTextName myedit = (MyEditTextName) view.findViewById(R.id.myedit);

            final ImageView img = (ImageView) view.findViewById(R.id.imageView);
            final TextView textView5 = (TextView) view.findViewById(R.id.textView5);
            textView5.setText(shujutow[i]);
            final int finalI = i;
            if (num == i) {
                textView5.setTextColor(getResources().getColor(R.color.colorPrimary));
                img.setImageResource(R.mipmap.healthecord_selected);
            } else {
                textView5.setTextColor(getResources().getColor(R.color.page_back2));
                img.setImageResource(R.mipmap.healthecord_unselected);
            }
            myedit.setVisibility(INVISIBLE);
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Picking an interval clears the highlight of a hand-picked next date, since
                    // the date below is recomputed from the interval.
                    AddJiShengChongHeaderView.this.textView5.setTextColor(getResources().getColor(R.color.page_back2));
                    imageView.setImageResource(R.mipmap.healthecord_unselected);
                    if (type == 1 || type == 2) {
                        if (finalid == 1) {
                            settime(finalI, -110);
                        } else {
                            settime(finalI, -100);
                        }
                    } else {
                        settime(finalI, -1);
                    }
                    // nestshijian receives the interval label here, not the computed date;
                    // baochushuju sends the header's textView5 text instead.
                    nestshijian = textView5.getText().toString();
                    // The next date is the recording date parsed as yyyy-MM-dd plus shujutime
                    // seconds converted to milliseconds; an entry of 86400 adds 86400000 ms, which
                    // is one day later.
                    Date l = Tool.stringToDate(text_time.getText().toString().trim(), "yyyy-MM-dd");
                    TextView tv = AddJiShengChongHeaderView.this.textView5;
                    tv.setText(Tool.getMilliToDate_new(l.getTime() + shujutime[finalI] * 1000));
                }
            });
            // 类型为 -110 时不显示第二项
            if (isshow != -110 || i != 1) {
                layout2.addView(view);
            }
        }
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    /**
     * Shows the delete button only on request; GONE removes it from the layout rather than leaving
     * an empty space.
     */
    public void is_show_delete(boolean is_show) {
        if (is_show) {
            delete.setVisibility(VISIBLE);
        } else {
            delete.setVisibility(GONE);
        }
    }

    /**
     * Opens the date picker: type 100 edits the recording date and type 200 edits the next date.
     */
    private void initReturnBack(final int type) {
        DialogStringInfo dialogInfo = new DialogStringInfo() {
            @Override
            public void LeftBtnClick(View v) {
                // Both buttons set isdianji back to true, which unlocks onClick; it was locked
                // when the dialog opened.
                dialogVersion.dismiss();
                isdianji = true;
            }

            @Override
            public void RightBtnClick(View v, String strs) {
                // Only the text before the first space is kept, so a returned date-time string is
                // cut down to its date part.
                String[] str = strs.split(" ");
                switch (type) {
                    case 100://接种时间
                        // Changing the recording date does not recompute a next date that is
                        // already shown.
                        text_time.setText(str[0]);
                        shijian = str[0];
                        break;
                    case 200://下次接种时间
                        textView5.setText(str[0]);
                        textView5.setTextColor(getResources().getColor(R.color.colorPrimary));
                        nestshijian = str[0];
                        // A hand-picked next date clears any interval highlight by redrawing the
                        // list with -1. Here parasite mode decides whether to hide row 1 by the
                        // kind's name rather than by finalid.
                        if (AddJiShengChongHeaderView.this.type == 1 || AddJiShengChongHeaderView.this.type == 2) {
                            if (yimiaoming.equals("消化道寄生虫")) {
                                settime(-1, -110);
                            } else {
                                settime(-1, -100);
                            }
                        } else {
                            settime(-1, -1);
                        }
                        break;
                }
                dialogVersion.dismiss();
                isdianji = true;
            }
        };
        dialogVersion = CustomDialog.getdatadialog(context, dialogInfo, false, type);
        dialogVersion.show();
    }

    /**
     * Click lock: onClick clears it, and the date dialog buttons or a finished delete request set
     * it again, so a second tap cannot open another dialog or request in the meantime.
     */
    private boolean isdianji = true;

    @Override
    public void onClick(View v) {
        // Taps that arrive while the lock is cleared are dropped.
        if (isdianji) {
            isdianji = false;
            switch (v.getId()) {
                case R.id.hot:
                    initReturnBack(200);
                    break;
                case R.id.layout_time:
                    initReturnBack(100);
                    break;
                case R.id.activity_register_btn_register:
                    deletedata();
                    break;
            }
        }


    }

    /**
     * Checks the input and then saves. A failed check shows an error dialog and calls the
     * activity's setisdianji(true) so its save control works again.
     */
    public void baochushuju() {
        if (yimiaoming.equals("")) {
            initReturnBack("请选择预防针类型或寄生虫种类");
            ((AddJiShengChongActivity) context).setisdianji(true);
        } else if (shijian.equals("")) {
            initReturnBack("请选择接种时间");
            ((AddJiShengChongActivity) context).setisdianji(true);
        } else {
            String c_no = "";
            // An existing c_no is reused so the request refers to the edited record; otherwise a
            // new number is the pet's b_no followed by the current time as yyMMddHHmmss, twelve
            // digits.
            if ((bianjishujuMap != null) && !(bianjishujuMap.get("c_no") + "").equals("")) {
                c_no = bianjishujuMap.get("c_no") + "";
            } else {
                c_no = application.getPetInfo().getB_no() + Tool.getMilliToDate5(System.currentTimeMillis() + "", "yyMMddHHmmss");
            }
            // maintype marks the record as vaccine or parasite, and the next date is taken from
            // the header's textView5 text.
            new DataRequestSynchronization(new Handler(), context).inserhealthydisprevention(c_no,
                    application.getPetInfo().getB_no(),
                    application.getLoginUserInfo().getC_invitation_code(),
                    maintype,
                    yimiaoming,
                    shijian,
                    textView5.getText().toString().trim(),
                    new DataRequestSynchronization.RequestDataCallBack() {

                        @Override
                        public void completeback(Base base, Exception e) {
                            // On success the activity returns result 1111 with code yes and
                            // closes; otherwise it stays open and shows the returned message. In
                            // both cases the activity's click lock is released.
                            Intent it = new Intent();
                            it.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            if (base.getCode().equals(DataRequestSynchronization.SUCCESS)) {
                                it.putExtra("code", "yes");
                                ((AddJiShengChongActivity) context).setResult(1111, it);
                                ((AddJiShengChongActivity) context).finish();
                            } else {
                                ((AddJiShengChongActivity) context).showToast(base.getMessage());
                            }
                            ((AddJiShengChongActivity) context).setisdianji(true);
                        }
                    });
        }
    }

    /**
     * Deletes the edited record by its c_no; bianjishujuMap must be non-null here.
     */
    public void deletedata() {
        new DataRequestSynchronization(new Handler(), context).delhealthydisprevention(bianjishujuMap.get("c_no") + "",
                application.getLoginUserInfo().getC_invitation_code(),

                new DataRequestSynchronization.RequestDataCallBack() {
                    @Override
                    public void completeback(Base base, Exception e) {
                        // Unlike saving, this closes the activity with result 1111 whatever the
                        // outcome; the code yes extra is added only on success.
                        Intent it = new Intent();
                        it.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        if (base.getCode().equals(DataRequestSynchronization.SUCCESS)) {
                            it.putExtra("code", "yes");
                        }
                        ((AddJiShengChongActivity) context).setResult(1111, it);
                        ((AddJiShengChongActivity) context).finish();
                        isdianji = true;

                    }
                });
    }

    /*弹出错误对话框*/
    private void initReturnBack(final String title) {
        // Error dialog built with TwoBtnStringDialog_prize; both buttons only dismiss it and,
        // unlike the date picker, leave isdianji unchanged.
        DialogStringInfo dialogInfo = new DialogStringInfo() {
            @Override
            public void LeftBtnClick(View v) {
                dialogVersion.dismiss();
            }

            @Override
            public void RightBtnClick(View v, String strs) {
                dialogVersion.dismiss();
            }
        };

        dialogInfo.setTitle(title);
        dialogVersion = CustomDialog.TwoBtnStringDialog_prize(context, dialogInfo, false);
        dialogVersion.show();
    }
}
