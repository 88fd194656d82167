/*
 * Inflates the order receipt header layout into a LinearLayout and adds no behavior of its own.
 * The (Context, int) constructor also reads the application object, and goActivity opens screens
 * with a slide transition; both cast context to Activity.
 */
package com.ixtero.c_cyk.TrainingCenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.ixtero.c_cyk.R;
import com.ixtero.c_cyk.YTBApplication;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

public class OrderReceiptHeaderView extends LinearLayout {
    private Context context;
    private YTBApplication application;
    protected DisplayImageOptions options;
    /**
     * Used when inflated from XML; unlike the other constructor it forwards defStyle and does not
     * read the application object.
     */
    public OrderReceiptHeaderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater.from(context).inflate(R.layout.view_order_receipt_header, this);
        this.context = context;
    }
    protected void goActivity(Intent intent) {
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(R.anim.push_left_in,
                R.anim.push_left_out);
    }
    public OrderReceiptHeaderView(Context context,int type) {
        super(context);

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_order_receipt_header, this);
        this.context = context;
        // The cast fails unless the view is created with an Activity context.
        application = ((YTBApplication) ((Activity) context).getApplication());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }
}
