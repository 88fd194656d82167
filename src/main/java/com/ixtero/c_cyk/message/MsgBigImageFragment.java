/*
 * Displays one chat image full screen with zoom through PhotoViewAttacher, and finishes the
 * hosting activity when the photo is tapped. For an EMMessage it shows the local file when that
 * decodes, and otherwise starts an SDK attachment download and fills the image from its callbacks.
 * For a String it loads the URL through QFImageView with a disk cache. The progress views show a
 * percentage until the load succeeds or fails. The item must be given through setObject before
 * onActivityCreated runs, and onDestroy nulls the fields so that late callbacks return early.
 */
package com.ixtero.c_cyk.message;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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
import com.ixtero.c_cyk.Util.MyLog;
import com.ixtero.c_cyk.costomView.ControlView.PhotoViewAttacher;
import com.ixtero.c_cyk.net.MCBaseAPI;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMFileMessageBody;
import com.hyphenate.chat.EMImageMessageBody;
import com.hyphenate.chat.EMMessage;

public class MsgBigImageFragment extends Fragment {
    private QFImageView mImageView;
    private PhotoViewAttacher mAttacher;
    private ProgressBar progressBar;
    private TextView progressTV;
    /**
     * EMMessage or String; any other type loads nothing and leaves the progress views as the
     * layout sets them.
     */
    private Object object;//当前的图片

    public void setObject(Object object) {
        this.object = object;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.image_detail_fragment, container, false);
        mImageView = (QFImageView) v.findViewById(R.id.image);
        // The attacher wraps the image view for zoom and is refreshed with update() each time a
        // downloaded bitmap is set below.
        mAttacher = new PhotoViewAttacher(mImageView);
        mAttacher.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
            @Override
            public void onPhotoTap(View arg0, float arg1, float arg2) {
                getActivity().finish();
            }
        });
        progressBar = (ProgressBar) v.findViewById(R.id.loading);
        progressTV = (TextView) v.findViewById(R.id.progress_tv);
        return v;
    }
    @SuppressLint("SetTextI18n")
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Loading starts here, after onCreateView, because it needs the views found there.
        if (object instanceof EMMessage) {
            final EMMessage message = (EMMessage) object;
            final EMImageMessageBody imageBody = (EMImageMessageBody) message.getBody();
            // The "" + turns a null path into the text "null", which decodes to null and leads to
            // the download branch.
            Bitmap bm = BitmapFactory.decodeFile("" + imageBody.getLocalUrl());
            if (bm != null) {
                progressBar.setVisibility(View.GONE);
                progressTV.setVisibility(View.GONE);
                mImageView.setImageBitmap(bm);
            } else {
                MyLog.i("MsgBigImageFragment", "downloadStatus:" + imageBody.downloadStatus());
                // When a download is already running, no callback is set and no new download is
                // started here.
                if (imageBody.downloadStatus() != EMFileMessageBody.EMDownloadStatus.DOWNLOADING) {
                    progressBar.setVisibility(View.VISIBLE);
                    progressTV.setVisibility(View.VISIBLE);
                    // Each callback moves its view work to the UI thread with View.post, and
                    // returns early once onDestroy has nulled the fields.
                    message.setMessageStatusCallback(new EMCallBack() {
                        @Override
                        public void onSuccess() {
                            if (mImageView == null || mAttacher == null ||
                                    progressBar == null || progressTV == null) {
                                return;
                            }
                            mImageView.post(new Runnable() {
                                @Override
                                public void run() {
                                    // Decodes again from the local path now that the download has
                                    // finished; a null decode keeps the current image but still
                                    // hides the progress views.
                                    Bitmap bm = BitmapFactory.decodeFile("" + imageBody.getLocalUrl());
                                    if (bm != null) {
                                        mImageView.setImageBitmap(bm);
                                    }
                                    mAttacher.update();
                                    progressBar.setVisibility(View.GONE);
                                    progressTV.setVisibility(View.GONE);
                                }
                            });
                        }
                        @Override
                        public void onError(int i, String s) {
                            if (progressTV == null || progressBar == null) {
                                return;
                            }
                            progressTV.post(new Runnable() {
                                @Override
                                public void run() {
                                    progressBar.setVisibility(View.GONE);
                                    progressTV.setVisibility(View.GONE);
                                }
                            });
                        }
                        @Override
                        public void onProgress(final int i, String s) {
                            if (progressTV == null) {
                                return;
                            }
                            progressTV.post(new Runnable() {
                                @Override
                                public void run() {
                                    // Shows the SDK's progress value i as percentage text.
                                    progressTV.setText(i + "%");
                                }
                            });
                        }
                    });
                    // The status callback is set first so that it is in place when the download
                    // reports back.
                    EMClient.getInstance().chatManager().downloadAttachment(message);
                }
            }
        } else if (object instanceof String) {
            String url = "" + object;
            // Relative paths get the server root prefix, and the lower-case check also accepts
            // "HTTP" or "HTTPS"; for example "img/a.jpg" becomes API_SERVER_ROOT + "img/a.jpg".
            if (!url.toLowerCase().startsWith("http")) {
                url = MCBaseAPI.API_SERVER_ROOT + object;
            }
            progressBar.setVisibility(View.VISIBLE);
            progressTV.setVisibility(View.VISIBLE);
            // Starts at 0%, because the callback changes the text only once a total is known.
            progressTV.setText("0%");
            // Cache type and callback are set before setImageUrl so that they apply to this load.
            mImageView.setCacheType(QFHttpDownloadCacheType.QFHttpDownloadCacheTypeDisk);
            mImageView.setCallback(new QFDownloadImage.Callback() {
                @Override
                public void progressBack(final long theTotalReadByte, final long theCurrentReadByte, final long theCurrentDownLoadByte) {
                    if (progressTV == null) {
                        return;
                    }
                    // Percent of bytes read: 50 of 200 bytes shows 25%, and a full read 100%. With no
                    // known total the text is left as it is.
                    if (theTotalReadByte <= 0) {
                        return;
                    }
                    // Multiplying before dividing keeps the long math exact, and integer division
                    // rounds down: 199 of 200 bytes shows 99%.
                    progressTV.setText((int) (theCurrentReadByte * 100 / theTotalReadByte) + "%");
                }
                @Override
                public void completeBack(final Bitmap bitmap) {
                    if (mImageView == null || mAttacher == null ||
                            progressBar == null || progressTV == null) {
                        return;
                    }
                    mImageView.setImageBitmap(bitmap);
                    mAttacher.update();
                    progressBar.setVisibility(View.GONE);
                    progressTV.setVisibility(View.GONE);
                }
                @Override
                public void errorBack(String error) {
                    if (progressTV == null || progressBar == null) {
                        return;
                    }
                    progressBar.setVisibility(View.GONE);
                    progressTV.setVisibility(View.GONE);
                }
            });
            mImageView.setImageUrl(url);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // With these nulled, pending download callbacks return early instead of touching views of
        // a destroyed page.
        object = null;
        progressBar = null;
        progressTV = null;
        mAttacher = null;
        mImageView = null;
    }
}
