/*
 * Compound view that inflates a layout holding an image, a title and a badge count, then
 * configures them from XML attributes or from setters. The attribute constructors read the
 * styleable by index, inflate the layout, and then apply the values. The context-only constructor
 * just inflates, so the layout's own defaults stay in place. Setters store the value and update
 * the child view, so they need the inflated children. A badge count of zero or less hides the
 * badge.
 */
package com.ixtero.c_cyk.QFView;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixtero.c_cyk.QFView.QFImageView.QFImageView;
import com.ixtero.c_cyk.R;

@SuppressLint("SetTextI18n")
public class QFBadgeValueView extends LinearLayout {
    private Context context;

    public QFImageView imageView;
    public TextView titleTV;
    public TextView badgeValueTV;
    private int image;//显示图片
    private Bitmap bitmap;//显示图片

    private float imageViewWidht;//下图的显示宽度
    private float imageViewHeight;//下图的显示高度
    private float imageViewRound;//显示图片圆角 自定义View

    private float titleTextSize = 11;//文字大小
    private String title = "";
    /**
     * Evaluated before any constructor body, using the View's resources; initAttrs overwrites it.
     */
    private int titleTextColor = getResources().getColor(R.color.black);
    private int titleBackgroud;
    private float titleMarginLeft;
    private float titleMarginRight;
    private float titleMarginTop;
    private float titleMarginBottom;
    /**
     * badgeValue is the count currently shown, and value is the initial count read from attribute
     * 12.
     */
    private int badgeValue;
    private int value = 0;
    private String titleString;

    public QFBadgeValueView(Context context) {
        super(context);
        this.context = context;
        // No attributes are read and showAttrs is not called, so the image, title and badge keep
        // what the layout defines.
        initView();
    }

    public QFBadgeValueView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initAttrs(attrs);
    }

    public QFBadgeValueView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initAttrs(attrs);

    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        this.imageView.setImageBitmap(bitmap);
    }

    public int getBadgeValue() {
        return badgeValue;
    }

    public void setBadgeValue(int badgeValue) {
        this.badgeValue = badgeValue;
        if (this.badgeValue > 0) {
            badgeValueTV.setVisibility(VISIBLE);
            // Example: 5 shows the text "5".
            badgeValueTV.setText(this.badgeValue + "");
        } else {
            badgeValueTV.setVisibility(GONE);
        }
    }

    public String getTitleString() {
        return titleString;
    }

    public void setTitleString(String titleString) {
        this.titleString = titleString;
        // Concatenating with an empty string turns a null title into the text "null".
        this.titleTV.setText(this.titleString + "");
    }

    /**
     * Sizes are in pixels. Unlike setImageViewlp, this applies any value and leaves the stored
     * width and height unchanged.
     */
    public void setImageViewSize(int widht,int height){
        ViewGroup.LayoutParams lp = imageView.getLayoutParams();
        lp.width = widht;
        lp.height = height;
        imageView.setLayoutParams(lp);
    }

    public void setTitleSeparate(int left, int top, int right, int bottom) {
        // The cast needs the title's parent in the inflated layout to give it LinearLayout
        // parameters.
        LayoutParams lp = (LayoutParams) titleTV.getLayoutParams();
        lp.setMargins(left, top, right, bottom);
        titleTV.setLayoutParams(lp);
    }

    private void initAttrs(AttributeSet attrs) {
        // Indices 0 to 12 are positions in the generated R.styleable.QFBadgeValueView array and
        // must match its order.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.QFBadgeValueView);
        image = ta.getResourceId(0, R.mipmap.initialheadportrait);
        imageViewWidht = ta.getDimension(1, 0);
        imageViewHeight = ta.getDimension(2, 0);
        imageViewRound = ta.getDimension(3, 0);
        titleBackgroud = ta.getColor(4, getResources().getColor(R.color.to_ming));
        // Null when the attribute is absent.
        title = ta.getString(9);
        titleTextColor = ta.getColor(11, getResources().getColor(R.color.black));
        // The default of 11sp is converted to pixels and truncated. For example, at a scale of 2
        // it becomes 22px, which showAttrs applies as a pixel size.
        titleTextSize = ta.getDimensionPixelSize(10, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 11, getResources().getDisplayMetrics()));

        titleMarginLeft = ta.getDimension(5, 0);
        titleMarginRight = ta.getDimension(6, 0);
        titleMarginTop = ta.getDimension(7, 0);
        titleMarginBottom = ta.getDimension(8, 0);

        value = ta.getInteger(12, 0);

        // The children must be inflated before showAttrs touches them. The TypedArray is recycled
        // only after every read.
        initView();
        showAttrs();
        ta.recycle();
    }

    private void initView() {
        ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.qf_badge_value_view, this);
        imageView = (QFImageView) findViewById(R.id.image_view);
        titleTV = (TextView) findViewById(R.id.title_tv);
        badgeValueTV = (TextView) findViewById(R.id.badge_value);
    }

    public void setImageViewlp(float imageWidht, float imageHeight) {
        this.imageViewWidht = imageWidht;
        this.imageViewHeight = imageHeight;
        // Applies only the image size. A zero or negative size keeps the current size.
        ViewGroup.LayoutParams lp = imageView.getLayoutParams();
        if (imageViewWidht > 0) {
            lp.width = (int) imageViewWidht;
        }
        if (imageViewHeight > 0) {
            lp.height = (int) imageViewHeight;
        }
        imageView.setLayoutParams(lp);
    }

    private void showAttrs() {
        // The image defaults to R.mipmap.initialheadportrait when no attribute is given.
        imageView.setImageResource(image);
        ViewGroup.LayoutParams imageViewlp = imageView.getLayoutParams();
        if (imageViewWidht > 0) {
            imageViewlp.width = (int) imageViewWidht;
        }
        if (imageViewHeight > 0) {
            imageViewlp.height = (int) imageViewHeight;
        }
        imageView.setLayoutParams(imageViewlp);
        // The rounding dimension is truncated to whole pixels.
        imageView.setRoundWidth((int) imageViewRound);

        titleTV.setText(title);
        titleTV.setTextColor(titleTextColor);
        titleTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleTextSize);
        titleTV.setBackgroundColor(titleBackgroud);

        LayoutParams titlelp = (LayoutParams) titleTV.getLayoutParams();
        titlelp.setMargins((int) titleMarginLeft, (int) titleMarginTop, (int) titleMarginRight, (int) titleMarginBottom);
        titleTV.setLayoutParams(titlelp);
        // Going through setBadgeValue applies the hide-when-zero-or-less rule to the initial count
        // as well.
        setBadgeValue(value);

    }
}
