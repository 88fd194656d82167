/*
 * Footer view whose content comes entirely from the hospital_foot layout, inflated into this
 * LinearLayout by the constructor taking a context, a doctor number and a view type.
 */
package com.ixtero.c_cyk.costomView.HeaderView;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.ixtero.c_cyk.R;

//医院 底部view
public class HospitalFootView extends LinearLayout implements View.OnClickListener {
    public HospitalFootView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs);
    }

    /**
     * Inflating with this as root attaches the layout's views directly as children of this view.
     */
    public HospitalFootView(Context context, String doctorNo, int viewType) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.hospital_foot, this);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    public void onClick(View v) {

    }

}
