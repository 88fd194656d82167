/*
 * A compound row view that inflates the main_button_view layout into itself and then looks up four
 * children: an icon, a title, a badge text and a second image. setdata picks one of two looks from
 * the title: the icon with its title, or only the second image. It also shows or hides the badge.
 * setimg restyles the icon and the title's colour.
 */
package com.ixtero.c_cyk.views;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixtero.c_cyk.R;
import com.ixtero.c_cyk.YTBApplication;

public class MainbuttonView extends LinearLayout {
    private ImageView butt;
    public TextView massagenum;
    private ImageView qinwenzheng;
    private int buttonimg;
    private String buttontitle;
    public TextView maintext;
    private Context context;
    private YTBApplication application;
    public MainbuttonView(Context context, AttributeSet attrs){
        this(context, attrs,0);
    }
    public MainbuttonView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context=context;
        LayoutInflater inflater=(LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with this as the root adds the layout's children to this LinearLayout, which
        // is why init must run afterwards for its findViewById lookups to find anything.
        inflater.inflate(R.layout.main_button_view,this);
        init();
    }

    /**
     * Only this constructor skips both inflation and init, so the child references stay null and
     * setdata and setimg can only be used on views built through the other constructors.
     */
    public MainbuttonView(Context context) {
        super(context);
    }
    private void init(){
        // The cast requires the view to be created with an Activity as its context; any other
        // Context throws ClassCastException here.
        application=(YTBApplication)((Activity)context).getApplication();
        butt=(ImageView)findViewById(R.id.index_bottom_04);
        qinwenzheng = (ImageView) findViewById(R.id.qinwenzheng);
        massagenum=(TextView)findViewById(R.id.index_bottom_tv_04);
        maintext=(TextView)findViewById(R.id.maintext);
    }
    /**
     * The title must not be null because equals is called on it. An empty title hides the icon and
     * the title and shows qinwenzheng; any other text does the reverse. The icon resource is set
     * in both cases, so it is already in place if a later call makes the icon visible.
     */
    public void setdata(int tubiao,String title,boolean isshow){
        this.butt.setImageResource(tubiao);
        if(title.equals("")){
            maintext.setVisibility(GONE);
            qinwenzheng.setVisibility(VISIBLE);
            butt.setVisibility(GONE);
        }else {
            qinwenzheng.setVisibility(GONE);
            butt.setVisibility(VISIBLE);
            maintext.setVisibility(VISIBLE);
            this.maintext.setText(title);
        }

        if (isshow){
            massagenum.setVisibility(VISIBLE);
        }else{
            massagenum.setVisibility(GONE);
        }
    }
    /**
     * Visibility is left as setdata last set it; textcolor is a colour value passed to
     * setTextColor, not a resource id.
     */
    public void setimg(int tubiao,int textcolor){
        butt.setImageResource(tubiao);
        maintext.setTextColor(textcolor);
    }
}
