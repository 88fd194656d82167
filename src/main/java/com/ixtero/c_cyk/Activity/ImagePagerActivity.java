/*
 * Pages through the "image_urls" list one BigImageFragment per entry, starting at "image_index". A
 * "current/total" indicator follows the pager through num. The save button takes the entry at num,
 * reads the locally downloaded file for it through QFDownloadImage, and writes that bitmap to the
 * phone. When the activity is recreated, the starting position comes from the saved state instead
 * of the intent.
 */
package com.ixtero.c_cyk.Activity;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.ixtero.c_cyk.QFView.QFImageView.QFDownloadImage;
import com.ixtero.c_cyk.R;
import com.ixtero.c_cyk.bese.BaseFragmentActivity;
import com.ixtero.c_cyk.fragment.BigImageFragment;

import java.util.List;

/**
 * 大图浏览：从 "image_index" 开始翻看 "image_urls" 里的图片，每页一个 BigImageFragment
 */
public class ImagePagerActivity extends BaseFragmentActivity {

    private static final String EXTRA_IMAGE_URLS = "image_urls";
    private static final String EXTRA_IMAGE_INDEX = "image_index";
    private static final String STATE_POSITION = "STATE_POSITION";
    /**
     * Entries become strings through "" + entry, so any element type can be used. A missing extra
     * leaves this null, and the pager then has zero pages.
     */
    private List<?> urls;
    private ViewPager mPager;
    private TextView indicator;
    /**
     * Zero-based index of the selected page; the indicator shows num + 1.
     */
    private int num = 0;

    @SuppressLint("SetTextI18n")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.image_detail_pager);
        int pagerPosition = getIntent().getIntExtra(EXTRA_IMAGE_INDEX, 0);
        urls = (List<?>) getIntent().getSerializableExtra(EXTRA_IMAGE_URLS);
        indicator = (TextView) findViewById(R.id.indicator);
        mPager = (ViewPager) findViewById(R.id.pager);
        mPager.setAdapter(new ImagePagerAdapter(getSupportFragmentManager()));
        mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            public void onPageScrollStateChanged(int arg0) {
            }

            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            public void onPageSelected(int arg0) {
                num = arg0;
                indicator.setText((num + 1) + "/" + getCount());
            }
        });
        if (savedInstanceState != null) {
            // A saved position overrides the intent's index, so a recreated activity reopens the
            // page that was showing.
            pagerPosition = savedInstanceState.getInt(STATE_POSITION);
        }
        num = pagerPosition;
        // The starting text is set here directly; for example, index 2 with 5 urls reads "3/5".
        indicator.setText((num + 1) + "/" + getCount());
        mPager.setCurrentItem(pagerPosition);
        findViewById(R.id.save_image).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // The bound check keeps an empty or missing list from being read.
                if (num < getCount()) {
                    saveImageToPhone("" + urls.get(num));
                }
            }
        });
    }

    private int getCount() {
        // Both the indicator and the adapter count through this method, so a null list means zero
        // pages.
        return urls == null ? 0 : urls.size();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(STATE_POSITION, mPager.getCurrentItem());
    }

    private class ImagePagerAdapter extends FragmentStatePagerAdapter {
        ImagePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return ImagePagerActivity.this.getCount();
        }

        @Override
        public Fragment getItem(int position) {
            return BigImageFragment.newInstance("" + urls.get(position));
        }
    }

    /**
     * 保存已经下载到本地的大图
     */
    private void saveImageToPhone(String url) {
        // The bitmap is read from the path QFDownloadImage uses for this url, and nothing is
        // fetched here. A null bitmap is reported as not downloaded.
        Bitmap bitmap = QFDownloadImage.getBitmap(QFDownloadImage.getQFDownLoadSavePath(url));
        if (bitmap != null) {
            // A return value of 1 counts as saved; any other value counts as a failure.
            if (QFDownloadImage.saveImageToPhone(this, bitmap) == 1) {
                showToast("图片已保存至本地！");
            } else {
                showToast("图片保存失败！");
            }
        } else {
            showToast("图片未下载");
        }
    }
}
