/*
 * Shows one image from a URL full screen with a download percentage, and closes the host activity
 * when the image is tapped. newInstance puts the URL in the arguments, onCreate reads it back,
 * onCreateView binds the views and the tap handler, and onActivityCreated registers the download
 * callbacks before starting the load. onDestroy clears every view field, and each callback checks
 * the fields it touches for null, so a download that reports after destruction changes nothing.
 */
package com.ixtero.c_cyk.fragment;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixtero.c_cyk.QFView.QFImageView.QFDownloadImage;
import com.ixtero.c_cyk.QFView.QFImageView.QFHttpDownloadCacheType;
import com.ixtero.c_cyk.QFView.QFImageView.QFImageView;
import com.ixtero.c_cyk.R;
import com.ixtero.c_cyk.costomView.ControlView.PhotoViewAttacher;

public class BigImageFragment extends Fragment {
    private String mImageUrl;
    private QFImageView mImageView;
    private ProgressBar progressBar;
    private TextView progressTV;

    private PhotoViewAttacher mAttacher;

    /**
     * Use this rather than the constructor, so the URL is kept in the arguments bundle when the
     * fragment is recreated.
     */
    public static BigImageFragment newInstance(String imageUrl) {
        final BigImageFragment f = new BigImageFragment();

        final Bundle args = new Bundle();
        args.putString("url", imageUrl);
        f.setArguments(args);

        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the URL is null and is still passed to setImageUrl later.
        mImageUrl = getArguments() != null ? getArguments().getString("url") : null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.image_detail_fragment, container, false);
        mImageView = (QFImageView) rootView.findViewById(R.id.image);
        // Attaching here gives the image view its tap handling; any tap finishes the activity.
        mAttacher = new PhotoViewAttacher(mImageView);
        mAttacher.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {

            @Override
            public void onPhotoTap(View arg0, float arg1, float arg2) {
                getActivity().finish();
            }
        });
        progressBar = (ProgressBar) rootView.findViewById(R.id.loading);
        progressTV = (TextView) rootView.findViewById(R.id.progress_tv);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The indicator starts visible at 0%; errorBack and completeBack both hide it.
        progressBar.setVisibility(View.VISIBLE);
        progressTV.setVisibility(View.VISIBLE);
        progressTV.setText("0%");
        // Downloaded images are cached on disk.
        mImageView.setCacheType(QFHttpDownloadCacheType.QFHttpDownloadCacheTypeDisk);
        mImageView.setCallback(new QFDownloadImage.Callback() {

            @Override
            public void errorBack(String errorInfo) {
                if (progressTV == null || progressBar == null) {
                    return;
                }
                progressBar.setVisibility(View.GONE);
                progressTV.setVisibility(View.GONE);
            }

            @SuppressLint("SetTextI18n")
            @Override
            public void progressBack(long totalCount, long downloadCount,
                                     long len) {
                if (progressTV == null) {
                    return;
                }
                // 512 of 1024 bytes shows 50%, and a full download shows 100%. With no known
                // total the text is left as it is.
                if (totalCount <= 0) {
                    return;
                }
                progressTV.setText((int) (downloadCount * 100 / totalCount) + "%");
            }

            @Override
            public void completeBack(Bitmap bitmap) {

                if (mImageView == null || mAttacher == null || progressBar == null || progressTV == null) {
                    return;
                }
                mImageView.setImageBitmap(bitmap);
                mAttacher.update();
                progressBar.setVisibility(View.GONE);
                progressTV.setVisibility(View.GONE);
            }
        });
        // Started last so the callback above is already in place when progress or completion is
        // reported.
        mImageView.setImageUrl(mImageUrl);


    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the views lets late callbacks detect the destroyed state through their null
        // checks.
        mImageUrl = null;
        progressBar = null;
        progressTV = null;
        mAttacher = null;
        mImageView = null;
    }
}
