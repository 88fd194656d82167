/*
 * Shows a swipeable full-screen gallery of chat images, passed in the launching intent as a list
 * of EMMessage objects or URL strings, starting at the given index. The pager adapter gives each
 * item to its own MsgBigImageFragment. A page listener keeps num and the "n/total" indicator in
 * step with the visible page. The save button reads num to pick the current item and writes its
 * bitmap to the phone through QFDownloadImage, so num must follow the pager for saving to hit the
 * right image.
 */
package com.ixtero.c_cyk.message;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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
import com.hyphenate.chat.EMImageMessageBody;
import com.hyphenate.chat.EMMessage;

import java.util.ArrayList;

public class MsgBigImageActivity extends BaseFragmentActivity {

    public static final String EXTRA_IMAGE_URLS = "image_urls";
    public static final String EXTRA_IMAGE_INDEX = "image_index";
    private static final String STATE_POSITION = "STATE_POSITION";
    /**
     * Start page: the intent index, replaced by the saved page when the activity is recreated.
     */
    private int pagerPosition;
    private ImagePagerAdapter mAdapter;
    private ViewPager mPager;
    private ArrayList<Object> urls;//当前群聊图片的list
    private TextView indicator;
    private TextView save_image;
    private int num = 0;//当前的
    @SuppressLint("SetTextI18n")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.image_detail_pager);
        pagerPosition = getIntent().getIntExtra(EXTRA_IMAGE_INDEX, 0);
        // Items are EMMessage or String, and both the fragment and the save path branch on that
        // type; a null list gives an empty pager and an indicator with no total.
        urls = (ArrayList<Object>) getIntent().getExtras().get(EXTRA_IMAGE_URLS);
        indicator = (TextView) findViewById(R.id.indicator);
        indicator.setText((num + 1) + "/" + (urls == null ? "" : urls.size()));
        mAdapter = new ImagePagerAdapter(getSupportFragmentManager(), urls);
        mPager = (ViewPager) findViewById(R.id.pager);
        mPager.setAdapter(mAdapter);
        mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            public void onPageScrollStateChanged(int arg0) {
            }
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }
            public void onPageSelected(int arg0) {
                // Only page selection updates num, which both the indicator and the save button
                // read; selecting index 2 of 5 items shows "3/5".
                num = arg0;
                indicator.setText((num + 1) + "/" + (urls == null ? "" : urls.size()));
            }
        });
        // A saved position overrides the intent index, so recreation returns to the page that was
        // being viewed.
        if (savedInstanceState != null) {
            pagerPosition = savedInstanceState.getInt(STATE_POSITION);
        }
        mPager.setCurrentItem(pagerPosition);
        save_image = (TextView) findViewById(R.id.save_image);
        save_image.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // The size check keeps num from reading past the list.
                if (urls != null && urls.size() > num) {
                    saveImageToPhone(urls.get(num));
                }
            }
        });
    }
    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Stores the visible page so onCreate can restore it.
        outState.putInt(STATE_POSITION, mPager.getCurrentItem());
    }
    private class ImagePagerAdapter extends FragmentStatePagerAdapter {
        public ArrayList<Object> fileList;
        public ImagePagerAdapter(FragmentManager fm, ArrayList<Object> fileList) {
            super(fm);
            this.fileList = fileList;
        }
        @Override
        public int getCount() {
            return fileList == null ? 0 : fileList.size();
        }
        @Override
        public Fragment getItem(int position) {
            // Each position gets a new fragment, and it receives its item through setObject before
            // it is shown.
            Fragment fragment = new MsgBigImageFragment();
            ((MsgBigImageFragment) fragment).setObject(fileList.get(position));
            return fragment;
        }
    }
    /**
     * Messages are saved from the SDK's local file path and strings from the file QFDownloadImage
     * keeps for that URL. If no bitmap decodes, the image counts as not yet downloaded; a save
     * state of 1 shows the success toast and any other value the failure toast.
     */
    private void saveImageToPhone(Object object) {
        if (object instanceof EMMessage) {
            EMMessage message = (EMMessage) object;
            EMImageMessageBody chatTextBody = (EMImageMessageBody) message.getBody();
            Bitmap bm = BitmapFactory.decodeFile("" + chatTextBody.getLocalUrl());
            if (bm != null) {
                int saveState = QFDownloadImage.saveImageToPhone(this, bm);
                if (saveState == 1) {
                    showToast("图片已保存至本地！");
                } else {
                    showToast("图片保存失败！");
                }
            } else {
                showToast("图片未下载");
            }
        } else {
            Bitmap bitmap = QFDownloadImage.getBitmap(QFDownloadImage.getQFDownLoadSavePath("" + object));
            if (bitmap != null) {
                int saveState = QFDownloadImage.saveImageToPhone(this, bitmap);
                if (saveState == 1) {
                    showToast("图片已保存至本地！");
                } else {
                    showToast("图片保存失败！");
                }
            } else {
                showToast("图片未下载");
            }
        }
    }
    protected void onPause() {
        super.onPause();
        // Reports RESULT_OK (-1) to the caller each time the gallery is paused.
        setResult(-1);
    }
}
