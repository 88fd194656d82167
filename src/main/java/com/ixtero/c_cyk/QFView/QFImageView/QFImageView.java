/*
 * A rounded image view that loads its picture from a URL through QFDownloadImage. Size, edit type,
 * placeholder, cache type and callback are kept in fields and only take effect when a load starts.
 * The setImageUrl overloads and url() store the URL and start that load at once, so the other
 * settings must be made first. Each load cancels the one still running, shows the placeholder and
 * starts a new download. The finished bitmap goes to the caller's callback if one is set;
 * otherwise the view shows it itself.
 */
package com.ixtero.c_cyk.QFView.QFImageView;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;

import com.ixtero.c_cyk.costomView.ControlView.RoundedImageView;

/**
 * 继承RoundedImageView圆角图片控件
 */
public class QFImageView extends RoundedImageView {
    /**
     * Width and height stay 0 until a size is given, and 0 is then passed to the download as is.
     */
    private int height;
    private int width;

    //Android的上下文对象
    private Context context;
    //下载控制对象
    private QFDownloadImage httpDownload;
    //图片的原链接
    private String imageUrl;
    //图片加载完成后的回调对象
    private QFDownloadImage.Callback callback;

    //图片显示时的占位图ID
    private int placeholderResId = 0;
    //图片编辑处理类型
    private int editType = 1000;
    //图片的缓存类型默认全缓存
    private QFHttpDownloadCacheType cacheType = QFHttpDownloadCacheType.QFHttpDownloadCacheTypeAll;

    public QFImageView(Context context) {
        super(context);
        this.context = context;
    }

    public QFImageView(Context context,AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public QFImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    //-------------------------------------------------------------------------【设置属性的方法】-------------------------------------------------------------------------


    /**
     * 设置图片的缓存类型 默认全缓存
     * @param cacheType
     */
    public void setCacheType(QFHttpDownloadCacheType cacheType) {
        // Only read when a load starts, so it affects the next URL set, not a download already
        // running.
        this.cacheType = cacheType;
    }

    /**
     * 图片加载完成的回调
     * @param callback
     */
    public void setCallback(QFDownloadImage.Callback callback) {
        this.callback = callback;
    }

    /**
     * 设置图片的显示的大小设置
     * @param width 图片的宽
     * @param height 图片的高
     * @param editType
     */
    public void setImageSize(int width,int height,int editType){
        // Non-positive sizes are ignored and keep the earlier size and edit type; setImageSize(0,
        // 200) changes nothing.
        if (width > 0 && height > 0) {
            this.width = width;
            this.height = height;
            this.editType = editType;
        }
    }

    /**
     * 设置图片的显示的大小设置
     * @param width 图片的宽
     * @param height 图片的高
     */
    public void setImageSize(int width,int height){
        if (width > 0 && height > 0){
            this.width = width;
            this.height = height;
            // This form always uses edit type 1001.
            this.editType = 1001;
        }
    }

    /**
     * 设置图片加载的地址
     * @param imageUrl
     */
    public void setImageUrl(String imageUrl){
        this.imageUrl = imageUrl;
        // Storing the URL starts the load, so size and cache settings made after this call are not
        // used for it.
        setImage();
    }

    /**
     * 设置图片加载的地址
     * @param imageUrl
     * @param placeholderResId
     */
    public void setImageUrl(String imageUrl,int placeholderResId) {
        this.imageUrl = imageUrl;
        this.placeholderResId = placeholderResId;
        setImage();
    }

    /**
     * 最终显示的大小必须在 XML中设置或
     * 设置当前ImageView属性  scaleType 属性必须是FITXY
     * 设置使用全局配置中显示方式进行显示
     * @param imageUrl
     * @param width
     * @param height
     */
    public void setImageUrl(String imageUrl,int width,int height) {
        // Unlike setImageSize, this form has no positive check, so a width of 0 is stored and
        // used.
        this.imageUrl = imageUrl;
        this.width = width;
        this.height = height;
        this.editType = 1001;
        setImage();
    }

    /**
     * 最终显示的大小必须在 XML中设置或
     * 设置当前ImageView属性  scaleType 属性必须是FITXY
     * 设置使用全局配置中显示方式进行显示
     * @param imageUrl
     * @param placeholderResId
     * @param width
     * @param height
     */
    public void setImageUrl(String imageUrl,int placeholderResId,int width,int height) {
        this.imageUrl = imageUrl;
        this.placeholderResId = placeholderResId;
        this.width = width;
        this.height = height;
        this.editType = 1001;
        setImage();
    }

    /**
     * 最终显示的大小必须在 XML中设置或
     * 设置当前ImageView属性  scaleType 属性必须是FITXY
     * @param imageUrl
     * @param placeholderResId
     * @param width
     * @param height
     * @param editType
     */
    public void setImageUrl(String imageUrl,int placeholderResId,int width,int height,int editType) {
        this.imageUrl = imageUrl;
        this.placeholderResId = placeholderResId;
        this.width = width;
        this.height = height;
        this.editType = editType;
        setImage();
    }

    /**
     * 最终显示的大小必须在 XML中设置或
     * 设置当前ImageView属性  scaleType 属性必须是FITXY
     * 设置后图片加载完成后使用这个大小进行图片的显示
     * @param width
     * @param height
     */
    public QFImageView imageSize(int width,int height) {
        // Returns this so calls can chain, e.g. view.imageSize(100,
        // 100).placeholderResId(id).url(u).
        if (width > 0 && height > 0){
            this.width = width;
            this.height = height;
            this.editType = 1001;
        }
        return this;
    }

    /**
     * 设置占位图
     * @param placeholderResId
     */
    public QFImageView placeholderResId(int placeholderResId){
        // 0 means no placeholder; setImage then leaves the current image on screen until the
        // bitmap arrives.
        this.placeholderResId = placeholderResId;
        return this;
    }

    /**
     * 设置图片链接地址  必须在配置所有内容后最后配置
     * @param imageUrl
     */
    public void url(String imageUrl) {
        // Ends a builder chain, because it starts the load with whatever has been set so far.
        this.imageUrl = imageUrl;
        setImage();
    }

    //下载网络图片并显示
    private void setImage() {
        // Cancelling first keeps a slower, earlier download from delivering its bitmap after the
        // new one.
        if (httpDownload != null) {
            httpDownload.cancelHttp();
            httpDownload = null;
        }

        // Only a non-zero resource id replaces the current image while the download runs.
        if (placeholderResId != 0) {
            setImageResource(placeholderResId);
        }
        // Every setting is read at this moment and passed by value, so later setter calls do not
        // change this download.
        httpDownload = QFDownloadImage.httpDownload(imageUrl,0,width,height,editType,cacheType,new QFDownloadImage.Callback() {
            @Override
            public void completeBack(Bitmap bitmap) {
                // With a callback set, the view does not call setImageBitmap; the callback must
                // show the bitmap if it wants it shown.
                if (callback != null){
                    callback.completeBack(bitmap);
                }else{
                    setImageBitmap(bitmap);
                }

            }

            @Override
            public void progressBack(long file_size, long downloadSize, long transSpeed) {
                // Without a callback, progress reports are dropped.
                if (callback != null) {
                    callback.progressBack(file_size,downloadSize,transSpeed);
                }
            }

            @Override
            public void errorBack(String error) {
                // Without a callback, errors are dropped and the placeholder or earlier image
                // stays.
                if (callback != null) {
                    callback.errorBack(error);
                }
            }
        });
    }
}
