/*
 * Fetches an image from an http or https URL, looking first in a shared memory cache keyed by the
 * MD5 of a computed disk path, then in a file at that path, and only then downloading it on a
 * background thread. The worker thread posts progress, completion and error results as Messages to
 * a Handler, which passes them to the caller's Callback; memory and disk hits call completeBack
 * directly instead. Downloaded images may be resized to a target width and height before they are
 * cached. Static helpers save, load, resize and JPEG-compress bitmaps, and write a bitmap into the
 * device gallery. The static httpDownload factories create an instance, configure it and start the
 * lookup in one call.
 */
package com.ixtero.c_cyk.QFView.QFImageView;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.widget.ImageView;

import com.ixtero.c_cyk.Util.StringUtil;
import com.ixtero.c_cyk.YTBApplication;
import com.ixtero.c_cyk.model.GlobalObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

public class QFDownloadImage {

    /**
     * Message what codes that the worker thread sends and handleMessage switches on.
     */
    private static final int DOWNLOAD_PROGRESS = 10000;
    private static final int DOWNLOAD_COMPLETE = 10001;
    private static final int DOWNLOAD_ERROR = 10002;

    /**
     * Selectors for editImageSize: only CENTER_INSIDE takes the crop-and-scale branch, and every
     * other value takes the scale-down branch.
     */
    public static final int EDIT_IMAGE_TYPE_ONL_SCALE_DOWN = 1000;
    public static final int EDIT_IMAGE_TYPE_CENTER_INSIDE = 1001;

    /**
     * Computed when the class is first loaded, so the application context must already be
     * available then; the trailing slash lets folder names be appended directly.
     */
    public static final String ROOT_PATH = YTBApplication.getAppContext().getFilesDir().getPath() + "/";
    public static final String PHOTOGRAPH_PATH = ROOT_PATH + "QFImages/";
    /**
     * Same folder as PHOTOGRAPH_PATH; the cache paths in getQFDownLoadSavePath are built from this
     * one.
     */
    public static final String QFIMAGES_PATH = ROOT_PATH + "QFImages/";

    /**
     * Network results reach these methods through the Handler, on the thread that created the
     * instance; cache hits call completeBack directly inside setImageUrl.
     */
    public interface Callback {
        /**
         * totalCount is the response's declared length, which HttpURLConnection reports as -1 when
         * unknown; downloadCount is cumulative; len is the size of the latest chunk, at most 1024.
         */
        void progressBack(long totalCount, long downloadCount, long len);
        void completeBack(Bitmap bitmap);
        void errorBack(String error);
    }

    private ImageView imageView;
    private String imageUrl;
    private int placeholderResId;
    private int errorResId;
    private int width;
    private int height;
    /**
     * Only a starting value, since setImageUrl always overwrites it.
     */
    private int editType = QFDownloadImage.EDIT_IMAGE_TYPE_CENTER_INSIDE;
    private Callback callback;
    private Context context;

    //定义两级缓存
    private boolean cacheMemory = true;
    /**
     * cacheMemory controls reads and writes of the GlobalObject cache and cacheDisk controls the
     * file at savePath; setCacheType resets both on every setImageUrl.
     */
    private boolean cacheDisk = true;

    /**
     * Used as the file path for the disk cache and, after MD5 hashing, as the memory cache key.
     */
    private String savePath;

    /**
     * type must not be null, because switching on a null enum throws NullPointerException; the
     * default branch turns on both caches.
     */
    private void setCacheType(QFHttpDownloadCacheType type) {
        switch (type){
            case QFHttpDownloadCacheTypeAll:
                cacheMemory = true;
                cacheDisk = true;
                break;
            case QFHttpDownloadCacheTypeMemory:
                cacheMemory = true;
                cacheDisk = false;
                break;
            case QFHttpDownloadCacheTypeDisk:
                cacheMemory = false;
                cacheDisk = true;
                break;
            case QFHttpDownloadCacheTypeNot:
                cacheMemory = false;
                cacheDisk = false;
                break;
            default:
                cacheMemory = true;
                cacheDisk = true;
                break;
        }
    }
    /**
     * Once set it is never reset; the worker checks it before connecting, after the 200 response,
     * on every chunk and after the read loop.
     */
    private boolean cancelHttp = false;
    public void cancelHttp(){
        cancelHttp = true;
    }
    /**
     * placeholderResId is only stored; the lookup starts at once, so callback may fire before this
     * method returns.
     */
    public void setImageUrl(String imageUrl, int placeholderResId, int width, int height, int editType, QFHttpDownloadCacheType cacheType, Callback callback) {
        this.imageUrl = imageUrl;
        this.placeholderResId = placeholderResId;
        this.width = width;
        this.height = height;
        this.editType = editType;
        this.setCacheType(cacheType);
        this.callback = callback;
        setImage();
    }

    private void setImage() {
        Log.i("HttpDownload", "\nwidth:" + width + "\nheight:" + height + "\nimageUrl：" + imageUrl);
        // A null or non-http(s) URL returns with no callback at all, so the caller gets neither
        // completion nor error.
        if (imageUrl == null || (!imageUrl.startsWith("https://") && !imageUrl.startsWith("http://"))) {
            return;
        }
        // The path, and with it both cache keys, includes the size only when width and height are
        // both positive.
        savePath = getQFDownLoadSavePath(imageUrl, width, height);

        Bitmap bitmap = null;

        // Because the key hashes the size-aware path, the same URL requested at two sizes is
        // stored as two separate entries.
        if(cacheMemory) {
            Log.i("HttpDownload", "从内存获取图片");
            bitmap = GlobalObject.getInstance().getBitmapFromMemCache(StringUtil.md5String(savePath));
        }
        if (cacheDisk) {
            if (bitmap == null) {
                bitmap = getBitmap(savePath);
                Log.i("HttpDownload", "从sd卡获取图片：" + bitmap);
                // A disk hit is copied into the memory cache, so the next request for the same key
                // skips reading the file.
                if (bitmap !=null && cacheMemory) {
                    GlobalObject.getInstance().addBitmapToMemoryCache(StringUtil.md5String(savePath), bitmap);
                }
            }
        }

        // A cache hit skips the progress calls and runs completeBack synchronously on the caller's
        // thread.
        if (bitmap != null) {  //如果图片存在，直接显示
            if (callback != null) {
                callback.completeBack(bitmap);
            }
            return;
        } else {
            // The cancel error still goes through the Handler, so it arrives after this method
            // returns even on the same thread.
            if (cancelHttp){
                Message message = new Message();
                message.what = QFDownloadImage.DOWNLOAD_ERROR;
                message.obj = "用户取消下载";
                handler.sendMessage(message);
                return;
            }

            Log.i("HttpDownload", "开始从网络获取图片");
            // The thread reads instance fields such as imageUrl, width and cancelHttp each time it
            // uses them, not a copy taken at start.
            new Thread() {
                @Override
                public void run() {
                    HttpURLConnection connection = null;
                    InputStream inputStream = null;
                    ByteArrayOutputStream bos = null;

                    try {
                        URL url = new URL(imageUrl);
                        connection = (HttpURLConnection) url.openConnection();
                        // A connect timeout of 5 seconds and a read timeout of 20 seconds; expiry
                        // raises an IOException, which is reported as a network failure.
                        connection.setConnectTimeout(5000);
                        connection.setReadTimeout(20000);
                        connection.setRequestMethod("GET");
                        if (cancelHttp){
                            // Clearing the reference before returning makes the finally block skip
                            // disconnect, since connect was never called.
                            connection = null;
                            Message message = new Message();
                            message.what = QFDownloadImage.DOWNLOAD_ERROR;
                            message.obj = "用户取消下载";
                            handler.sendMessage(message);
                            return;
                        }
                        connection.connect();
                        // Only status 200 counts as success; any other code takes the
                        // network-failure branch.
                        if (connection.getResponseCode() == 200) {
                            if (cancelHttp){
                                connection.disconnect();
                                connection = null;
                                Message message = new Message();
                                message.what = QFDownloadImage.DOWNLOAD_ERROR;
                                message.obj = "用户取消下载";
                                handler.sendMessage(message);
                                return;
                            }
                            int totalCount = connection.getContentLength();
                            int downloadCount = 0;
                            inputStream = connection.getInputStream();
                            bos = new ByteArrayOutputStream();
                            // Reads come in chunks of at most 1024 bytes with one progress message
                            // each, so a 10240-byte body produces at least ten progress callbacks.
                            byte[] buf = new byte[1024];
                            int len;
                            while ((len = inputStream.read(buf)) != -1) {
                                if (cancelHttp){
                                    // Breaking here drops the chunk just read without writing it;
                                    // the check after the loop then reports the cancellation.
                                    break;
                                }
                                downloadCount += len;
                                bos.write(buf, 0, len);

                                // Progress travels as strings in a map and handleMessage parses
                                // them back into longs.
                                HashMap<String, String> progessMap = new HashMap<>();
                                progessMap.put("totalCount", totalCount + "");
                                progessMap.put("downloadCount", downloadCount + "");
                                progessMap.put("len", len + "");
                                Message message = new Message();
                                message.what = QFDownloadImage.DOWNLOAD_PROGRESS;
                                message.obj = progessMap;
                                handler.sendMessage(message);
                            }
                            Log.i("HttpDownload", "完成 -> " + downloadCount);
                            if (cancelHttp){
                                // Each resource is closed and set to null here, so the finally
                                // block does not close it again.
                                connection.disconnect();
                                connection = null;
                                inputStream.close();
                                inputStream = null;
                                bos.close();
                                bos = null;
                                Message message = new Message();
                                message.what = QFDownloadImage.DOWNLOAD_ERROR;
                                message.obj = "用户取消下载";
                                handler.sendMessage(message);
                                return;
                            }
                            // The whole body is buffered in memory before decoding, so its size is
                            // bounded only by available memory.
                            byte[] data = bos.toByteArray();
                            Bitmap bitmap1 = BitmapFactory.decodeByteArray(data, 0, data.length);
                            // Resizing runs only when both sides are positive, matching when the
                            // cache path includes the size.
                            if (bitmap1 != null && (width > 0 && height > 0)) {
                                bitmap1 = QFDownloadImage.editImageSize(bitmap1, width, height, editType);
                            }
                            // A null result means the bytes could not be decoded as an image,
                            // which is reported as a download failure.
                            if (bitmap1 != null) {
                                // A cancel that arrives after decoding turns completion into the
                                // cancel error, but the steps below still write the bitmap to the
                                // caches.
                                if (!cancelHttp) {
                                    Message message = new Message();
                                    message.what = QFDownloadImage.DOWNLOAD_COMPLETE;
                                    message.obj = bitmap1;
                                    handler.sendMessage(message);
                                } else {
                                    Message message = new Message();
                                    message.what = QFDownloadImage.DOWNLOAD_ERROR;
                                    message.obj = "用户取消下载";
                                    handler.sendMessage(message);
                                }
                                if (cacheDisk) {
                                    // Runs on the worker after the completion message is posted,
                                    // so completeBack may run before the file exists.
                                    saveBitmap(bitmap1, savePath);
                                }
                                if (cacheMemory) {
                                    GlobalObject.getInstance().addBitmapToMemoryCache(StringUtil.md5String(savePath), bitmap1);
                                }
                            } else {
                                connection.disconnect();
                                connection = null;
                                inputStream.close();
                                inputStream = null;
                                bos.close();
                                bos = null;
                                Message message = new Message();
                                message.what = QFDownloadImage.DOWNLOAD_ERROR;
                                message.obj = "下载失败";
                                handler.sendMessage(message);
                                return;
                            }
                        } else {
                            Message message = new Message();
                            message.what = QFDownloadImage.DOWNLOAD_ERROR;
                            message.obj = "网络请求失败";
                            handler.sendMessage(message);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        Message message = new Message();
                        message.what = QFDownloadImage.DOWNLOAD_ERROR;
                        message.obj = "网络请求失败";
                        handler.sendMessage(message);
                    } finally {
                        // Closes whatever an earlier branch did not already close and set to null.
                        try {
                            if (connection != null) {
                                connection.disconnect();
                            }
                            if (inputStream != null) {
                                inputStream.close();
                            }
                            if (bos != null) {
                                bos.close();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }.start();
            return;
        }
    }

    /**
     * A size of 0 by 0 gives the path used for unresized images.
     */
    public static String getQFDownLoadSavePath(String imageUrl) {
        return QFDownloadImage.getQFDownLoadSavePath(imageUrl, 0, 0);
    }

    /**
     * Example: for a URL ending in a last slash followed by pic.png, the file name is
     * md5("pic.png") and the folder is the MD5 of everything up to and including that slash; a 200
     * high by 100 wide request appends "200*100" before hashing, so URLs in one directory share a
     * folder per size.
     */
    public static String getQFDownLoadSavePath(String imageUrl, int width, int height) {
        String savePath;
        String imageName = imageUrl.substring(0, imageUrl.lastIndexOf("/") + 1);
        String imageIndexStr = StringUtil.md5String(imageUrl.substring(imageUrl.lastIndexOf("/") + 1));
        if (width > 0 && height >0){
             savePath = QFDownloadImage.QFIMAGES_PATH + StringUtil.md5String(imageName + height + "*" + width) + "/" + imageIndexStr;
        }else {
             savePath = QFDownloadImage.QFIMAGES_PATH + StringUtil.md5String(imageName) + "/" + imageIndexStr;
        }
        return savePath;
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case QFDownloadImage.DOWNLOAD_PROGRESS:
                    Log.i("HttpDownload", "请求进度：" + msg.obj.toString());
                    if (callback != null) {
                        HashMap<String, String> progessMap = (HashMap<String, String>) msg.obj;
                        long totalCount = Long.parseLong(progessMap.get("totalCount") + "");
                        long downloadCount = Long.parseLong(progessMap.get("downloadCount") + "");
                        long len = Long.parseLong(progessMap.get("len") + "");
                        callback.progressBack(totalCount, downloadCount, len);
                    }
                    break;
                case QFDownloadImage.DOWNLOAD_COMPLETE:
                    Log.i("HttpDownload", "请求完成：" + msg.obj);
                    if (callback != null) {
                        callback.completeBack((Bitmap) msg.obj);
                    }
                    break;
                case QFDownloadImage.DOWNLOAD_ERROR:
                    Log.i("HttpDownload", "请求失败：" + msg.obj);
                    if (callback != null) {
                        // Appending an empty string turns the message into a String, and a null
                        // message into the text "null".
                        callback.errorBack(msg.obj + "");
                    }
                    break;
                default:
                    break;
            }
        }

    };

    /**
     * Creates missing parent folders and writes lossless PNG, where the quality argument is
     * ignored; failures are only printed and the caller gets no status.
     */
    public static void saveBitmap(Bitmap bitmap, String savePath) {
        File file = new File(savePath);
        if (!file.getParentFile().exists()){
            file.getParentFile().mkdirs();
        }
        FileOutputStream bos = null;
        try {
            bos = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } finally {
           if (bos != null){
               try {
                   bos.flush();
                   bos.close();
               } catch (IOException e) {
                   e.printStackTrace();
               }
           }
        }
    }

    /**
     * 把图片存储到手机相册
     *
     * @param context 上下文
     * @param bitmap  图片
     */
    public static int saveImageToPhone(Context context, Bitmap bitmap) {
        // Returns 1 on success, 0 for a null bitmap, and -1 when writing the file or inserting it
        // into the gallery fails.
        if (null != bitmap) {
            // mkdir creates only this one level, directly under the external storage root.
            File appDir = new File(Environment.getExternalStorageDirectory(), "示例应用");
            if (!appDir.exists()) { // 如果文件不存在，则创建文件夹
                appDir.mkdir();
            }
            // 创建图片名称
            String fileName = String.valueOf(System.currentTimeMillis()) + ".jpg";
            // The current time in milliseconds names the file, so saves made in the same
            // millisecond would share a name.
            File file = new File(appDir, fileName);
            try {
                FileOutputStream fos = new FileOutputStream(file);
                // 压缩图片
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                fos.flush();
                fos.close();
            } catch (IOException e) {
                e.printStackTrace();
                return -1;
            }
            try {
                // insertImage adds a copy to MediaStore; the broadcast that follows asks the media
                // scanner to index the file that was written.
                MediaStore.Images.Media.insertImage(context.getContentResolver(), file.getAbsolutePath(),
                        fileName, null);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                return -1;
            }
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
            return 1;
        } else {
            return 0;
        }
    }

    /**
     * 获取本地图片
     *
     * @param savePathKey  图片保存路径
     */
    public static Bitmap getBitmap(String savePathKey) {
        // Returns null when the file is missing or cannot be decoded; exceptions are printed, not
        // thrown.
        Bitmap bitmap = null;
        try {
            File f1 = new File(savePathKey);
            if (f1.exists()) {
                bitmap = BitmapFactory.decodeFile(savePathKey);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * A null bitmap is returned as null. For the crop branch with a 400 by 200 source and a 100 by
     * 100 target, scaleWidth is 0.25 and scaleHeight is 0.5, so scale is 0.5; this picks a 200 by
     * 200 centre region with paddingX 100 and paddingY 0, scaled to 100 by 100.
     */
    public static Bitmap editImageSize(Bitmap bitmap, int width, int height, int editType) {
        int bitWidth = bitmap == null ? 0 : bitmap.getWidth();
        int bitHeight = bitmap == null ? 0 : bitmap.getHeight();
        if (bitmap == null) {
            // 没有图片，原样返回 null
        } else if (editType == QFDownloadImage.EDIT_IMAGE_TYPE_CENTER_INSIDE) {
            float scaleWidth = (float) width / bitWidth;
            float scaleHeight = (float) height / bitHeight;
            Matrix matrix = new Matrix();
            // Taking the larger ratio makes the scaled region cover the whole target, so any
            // overflow on the other axis is cropped, not letterboxed.
            float scale = scaleWidth > scaleHeight ? scaleWidth : scaleHeight;
            int paddingX = (int) (bitWidth - (width / scale)) / 2;
            int paddingY = (int) (bitHeight - (height / scale)) / 2;
            int viewWidth = (int) (width / scale);
            int viewHeight = (int) (height / scale);
            matrix.postScale(scale, scale); // 长和宽放大缩小的比例
            // For positive sizes scale is positive, so the else branch runs and multiplying by 1
            // leaves the matrix as it was.
            if (scale < 0) {
                matrix.postScale(scale, scale);
            } else {
                matrix.postScale(1, 1);
            }
            bitmap = Bitmap.createBitmap(bitmap, paddingX, paddingY, viewWidth, viewHeight,
                    matrix, true);
        } else {
            // 只缩小，不裁剪
            float scale = 1;
            // Scales only when a source side exceeds its target, keeping the aspect ratio: an 800
            // by 600 source with a 300 by 400 target gives 300 / 800 = 0.375, so the result is 300
            // by 225, and a 200 by 100 source is left at scale 1.
            if (bitWidth > width || bitHeight > height) {
                float scaleWidth = width <= height ? width : height; // 目标宽高中较小的一边
                scale = scaleWidth / (bitWidth <= bitHeight ? bitHeight : bitWidth);
            }
            Matrix matrix = new Matrix();
            matrix.postScale(scale, scale); // 长和宽放大缩小的比例
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitWidth, bitHeight, matrix, true);
        }
        return bitmap;
    }

    public static Bitmap editImageSize(Bitmap bitmap, int width, int height, int editType, String savePath) {
        // Resizes first, then writes the result as PNG to savePath and returns the resized bitmap.
        Bitmap bitmap1 = QFDownloadImage.editImageSize(bitmap, width, height, editType);
        QFDownloadImage.saveBitmap(bitmap1, savePath);
        return bitmap1;
    }

    /**
     * 把图片进行压缩处理  并生成新图片
     * @param inPath
     * @param outPath
     * @param maxSize 图片最大多少k
     */
    public static void compressAndGenImage(String inPath, String outPath, int maxSize){
        // A missing or undecodable input gives null, which makes the other overload write nothing.
        Bitmap image = getBitmap(inPath);
        compressAndGenImage(image, outPath, maxSize);
    }

    /**
     * 把图片进行压缩处理  并生成新图片
     * @param image bitmap
     * @param outPath 图片生成地址
     * @param maxSize 图片最大多少k
     */
    public static void compressAndGenImage(Bitmap image, String outPath, int maxSize){
        // maxSize is in KB with integer division, so a 1500-byte result counts as 1 KB. Quality
        // starts at 50 and falls by 15 to 35, then 20, and the loop stops at 20 even if the result
        // is still larger than maxSize.
        if (image != null) {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            int options = 50;
            image.compress(Bitmap.CompressFormat.JPEG, options, baos); //100表示不压缩
            while (baos.toByteArray().length / 1024 > maxSize) {// 循环判断，大于指定大小则继续压缩
                baos.reset();// 重置baos清空
                options -= 15; // 把压缩的比例提高
                image.compress(Bitmap.CompressFormat.JPEG, options, baos);
                if (options <= 20) {
                    break;
                }
            }
            // If the output cannot be opened, nothing is written and the caller is not told.
            FileOutputStream output = null;
            try {
                output = new FileOutputStream(outPath);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            if (output != null) {
                try {
                    output.write(baos.toByteArray());
                    output.flush();
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    try {
                        output.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

    }

    /**
     * 先进行编辑 然后 压缩 并生成新图片
     * @param inPath
     * @param width
     * @param height
     * @param maxSize 图片最大多少k
     * @param outPath
     */
    public static void editAndCompress(String inPath, int width, int height, int maxSize ,String outPath) {
        // Always uses the scale-down resize, so the image is shrunk to fit and never cropped
        // before compression.
        Bitmap bitmap = editImageSize(getBitmap(inPath),width, height, EDIT_IMAGE_TYPE_ONL_SCALE_DOWN);
        compressAndGenImage(bitmap, outPath, maxSize);
    }

    /**
     *
     * 使用方法 QFDownloadImage.httpDownload("http://localhost/test.png", QFHttpDownloadCacheType.QFHttpDownloadCacheTypeAll, new QFDownloadImage.Callback() {
     @Override
     public void progressBack(long totalCount, long downloadCount, long len) {

     }

     @Override
     public void completeBack(Bitmap bitmap) {
     }

     @Override
     public void errorBack(String error) {
     }
     });
     * @param imageUrl
     * @param placeholderResId
     * @param width
     * @param height
     * @param editType
     * @param cacheType
     * @param callback
     * @return
     */
    public static QFDownloadImage httpDownload(String imageUrl, int placeholderResId, int width, int height, int editType, QFHttpDownloadCacheType cacheType, Callback callback){
        // The returned instance is the caller's handle for cancelHttp; the lookup has already
        // started by the time it is returned.
        QFDownloadImage httpDownload = new QFDownloadImage();
        httpDownload.setImageUrl(imageUrl, placeholderResId, width, height, editType, cacheType, callback);
        return httpDownload;
    }

    public static QFDownloadImage httpDownload(String imageUrl, Callback callback){
        QFDownloadImage httpDownload = new QFDownloadImage();
        // Requests no resizing, because the size is 0 by 0, and uses disk caching only.
        httpDownload.setImageUrl(imageUrl, 0, 0, 0, EDIT_IMAGE_TYPE_ONL_SCALE_DOWN, QFHttpDownloadCacheType.QFHttpDownloadCacheTypeDisk, callback);
        return httpDownload;
    }

    public static QFDownloadImage httpDownload(String imageUrl, QFHttpDownloadCacheType cacheType, Callback callback){
        QFDownloadImage httpDownload = new QFDownloadImage();
        // The size is 0 by 0, so the image is never resized and only the caching mode is chosen by
        // the caller.
        httpDownload.setImageUrl(imageUrl, 0, 0, 0, EDIT_IMAGE_TYPE_ONL_SCALE_DOWN, cacheType, callback);
        return httpDownload;
    }

}
