/*
 * Button-like layout with a label and a hidden progress bar. startLoading shows the spinner,
 * blanks the label and disables the view. stopLoading reverses this and restores the label from
 * the stored text field. Attribute constructors read color, text and size from the styleable,
 * inflate the layout, then apply those values.
 */
package com.ixtero.c_cyk.QFView;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixtero.c_cyk.R;

public class QFLoadBtn extends LinearLayout{
    private Context context;
    public TextView textView;
    public ProgressBar progressBar;

    private String text;
    private float textSize;
    private int textColor;

    private boolean isLoading  = false;

    public QFLoadBtn(Context context) {
        super(context);
        this.context = context;
        // Attributes are skipped, so text stays null and the color and size stay 0 until the
        // setters are called.
        init();
    }
    public QFLoadBtn(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initAttrs(attrs);
    }

    public QFLoadBtn(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initAttrs(attrs);
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
        // Also updates the stored text that stopLoading restores. Calling it during loading shows
        // the text next to the spinner.
        textView.setText(this.text);
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
        textView.setTextColor(this.textColor);
    }

    public float getTextSize() {
        return textSize;
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
        // Unlike showAttrs, this uses TextView's default unit of scaled pixels. The stored size
        // therefore means sp after this setter but px when read from XML.
        textView.setTextSize(this.textSize);
    }

    public boolean isLoading() {
        return isLoading;
    }

    private void initAttrs(AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.QFLoadBtn);
        textColor = ta.getColor(0, getResources().getColor(R.color.black));
        text = ta.getString(1);
        // getDimension returns pixels, so the default of 15sp is converted to pixels too.
        textSize = ta.getDimension(2, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 15, getResources().getDisplayMetrics()));
        // The children must exist before showAttrs sets them.
        init();
        showAttrs();
        ta.recycle();
    }

    private void showAttrs() {
        textView.setText(text);
        textView.setTextColor(textColor);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
    }

    public void init() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.qf_btn_view, this);
        textView = (TextView) findViewById(R.id.btn);
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        progressBar.setVisibility(View.GONE);
    }

    public void startLoading() {
        progressBar.setVisibility(View.VISIBLE);
        // Only the visible label is cleared, and the text field is kept for stopLoading.
        textView.setText("");
        setEnabled(false);
        isLoading = true;
    }
    public void stopLoading() {
        progressBar.setVisibility(View.GONE);
        // Shows the latest stored text, including any set while loading.
        textView.setText(text);
        setEnabled(true);
        isLoading = false;
    }
}
