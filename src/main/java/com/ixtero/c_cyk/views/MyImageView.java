/*
 * An ImageView that first shows a placeholder and then fills itself from an http or https URL. It
 * reads a copy from a file under the app cache directory, or downloads the image with Picasso when
 * that file gives no bitmap. Downloaded bitmaps are shown and written to that file through one
 * shared Target. Each setImageUrl overload stores its arguments and starts a load. setImageSize
 * and setPlaceholderResId only take effect at the next load.
 */
package com.ixtero.c_cyk.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;

import com.ixtero.c_cyk.QFView.QFImageView.QFDownloadImage;
import com.ixtero.c_cyk.Util.FileUtil;
import com.ixtero.c_cyk.Util.StringUtil;
import com.ixtero.c_cyk.config.Config;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

public class MyImageView extends ImageView {
    /**
     * When both sizes are positive, they are multiplied by Config.DENSITY and passed to Picasso's
     * resize; while either is zero the download is not resized.
     */
    private int width;//图片宽
    private int height;//图片高
    private int placeholderResId = 0;//预加载图
    private Context context;
    private String imageUrl;
    /**
     * Written by setImage and read later by the Target, so a bitmap is always saved under the path
     * of the most recent request.
     */
    private String savePath;//本地保存路径
    public MyImageView(Context context) {
        super(context);
        this.context = context;
    }

    public MyImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public MyImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    public void setPlaceholderResId(int placeholderResId) {
        this.placeholderResId = placeholderResId;
    }

    /**
     * Non-positive values are ignored and the previous size is kept, so once set the size cannot
     * be cleared back to zero through this method.
     */
    public void setImageSize(int width, int height) {
        if (width > 0 && height > 0) {
            this.width = width;
            this.height = height;
        }
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
        setImage();
    }

    public void setImageUrl(String imageUrl, int width, int height) {
        this.imageUrl = imageUrl;
        if (width > 0 && height > 0) {
            this.width = width;
            this.height = height;
        }
        setImage();
    }

    public void setImageUrl(String imageUrl, int placeholderResId) {
        this.imageUrl = imageUrl;
        this.placeholderResId = placeholderResId;
        setImage();
    }

    /**
     * The Target is kept in a field because Picasso holds Targets only weakly; a Target that is
     * not otherwise referenced could be collected before its callback runs.
     */
    private Target target = new Target() {
        @Override
        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
            Log.i("Target", "onBitmapLoaded + " + from.toString() + "<");
            setImageBitmap(bitmap);
            FileUtil.saveBitmap(bitmap, savePath);
        }

        @Override
        public void onBitmapFailed(Drawable drawable) {
            Log.i("Target", "加载失败");
            // On failure the placeholder is shown again, the same image used while loading.
            setImageResource(placeholderResId);
        }

        @Override
        public void onPrepareLoad(Drawable drawable) {
            Log.i("Target", "onPrepareLoad");
        }
    };

    private void setImage() {
        Log.i("MyImageView", "imageUrl:" + imageUrl);
        setImageResource(placeholderResId);
        if (!StringUtil.checkNull(imageUrl) && (imageUrl.startsWith("https://") || imageUrl.startsWith("http://"))) {
            // Cancelling the requests tagged with this view stops an earlier, slower download from
            // overwriting the new image.
            Picasso.with(context).cancelTag(this);
            String imageFileDir = imageUrl.substring(0, imageUrl.lastIndexOf("/") + 1);
            String imageFileName = imageUrl.substring(imageUrl.lastIndexOf("/") + 1);
            savePath = context.getCacheDir().getAbsolutePath() + "/" + imageFileDir.hashCode() + "_" + imageFileName;
            //读取本地缓存
            Bitmap bitmap = QFDownloadImage.getBitmap(savePath);
            if (bitmap != null) {
                Log.i("MyImageView", "从本地加载图片，savePath：" + savePath);
                setImageBitmap(bitmap);
            } else {//下载网络图片并缓存
                Log.i("MyImageView", "从网络下载图片，imageUrl：" + imageUrl);
                // With width 100, height 50 and Config.DENSITY 2, Picasso resizes to 200 by 100.
                // centerInside then fits the image inside that box without cropping.
                if (width > 0 && height > 0) {
                    Picasso.with(context)
                            .load(imageUrl)
                            .tag(this)
                            .memoryPolicy(MemoryPolicy.NO_CACHE)
                            .networkPolicy(NetworkPolicy.NO_CACHE )
                            .resize((int) (width * Config.DENSITY), (int) (height * Config.DENSITY))
                            .centerInside()
                            .into(target);
                } else {
                    Picasso.with(context)
                            .load(imageUrl)
                            .tag(this)
                            .memoryPolicy(MemoryPolicy.NO_CACHE)
                            .networkPolicy(NetworkPolicy.NO_CACHE)
                            .into(target);
                }
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }
}
