/*
 * Downloads the new installer and then opens the system install screen. showDownloadDialog shows a
 * progress dialog, reports state 0 and starts a worker thread. The worker streams the file into
 * Config.CACHE_PATH and posts progress and the final result back to the UI thread through
 * runOnUiThread. The volatile cancelled flag is the only state both threads touch: the dialog's
 * cancel listener sets it and the read loop checks it.
 */
package com.ixtero.c_cyk.Util;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;
import android.widget.Toast;

import com.ixtero.c_cyk.R;
import com.ixtero.c_cyk.config.Config;
import com.ixtero.c_cyk.net.MCBaseAPI;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载新版本安装包（MCBaseAPI.APP_UPLOAD_URL）并打开安装界面，下载结果通过 DownCallBack 告知
 */
public class APPUpdateManager {

    public interface DownCallBack {
        /**
         * @param state 0:下载中 1:下载完成 2:下载失败或取消
         */
        void downState(int state);
    }

    private final Activity context;
    private final DownCallBack callBack;
    /** 强制更新时不能取消下载 */
    private final boolean forced;
    private Dialog downloadDialog;
    /**
     * Written on the UI thread and read by the download thread, hence volatile; the loop stops at
     * its next check once it is set.
     */
    private volatile boolean cancelled = false;

    public APPUpdateManager(Activity context, DownCallBack callBack, boolean forced) {
        this.context = context;
        this.callBack = callBack;
        this.forced = forced;
    }

    /** 显示下载进度并开始下载 */
    public void showDownloadDialog() {
        downloadDialog = CustomDialog.LineDialog(context, "正在下载新版本 0%");
        // When forced is set, back and outside taps cannot cancel the dialog, so cancelled stays
        // false.
        downloadDialog.setCancelable(!forced);
        downloadDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                cancelled = true;
            }
        });
        downloadDialog.show();
        // State 0 is reported before the thread starts, so the caller always hears 0 before any
        // result.
        callBack.downState(0);
        new Thread(new Runnable() {
            @Override
            public void run() {
                download();
            }
        }).start();
    }

    private void download() {
        // Every download overwrites the same file name in the cache folder.
        File apkFile = new File(Config.CACHE_PATH, "app_sys.apk");
        HttpURLConnection connection = null;
        InputStream is = null;
        FileOutputStream fos = null;
        try {
            connection = (HttpURLConnection) new URL(MCBaseAPI.APP_UPLOAD_URL).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            // Any status other than 200 throws into the catch below, which deletes the file and
            // reports state 2.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new MCException("download failed", connection.getResponseCode());
            }
            // This is -1 when the server sends no length; no percentage is shown then.
            int length = connection.getContentLength();
            apkFile.getParentFile().mkdirs();
            is = connection.getInputStream();
            fos = new FileOutputStream(apkFile);
            byte[] buffer = new byte[8192];
            long count = 0;
            int lastProgress = -1;
            int len;
            // cancelled is checked before each read, so a cancel takes effect after at most one
            // more buffer.
            while (!cancelled && (len = is.read(buffer)) != -1) {
                fos.write(buffer, 0, len);
                count += len;
                if (length > 0) {
                    // count is a long, so count * 100 cannot overflow: 1,250,000 of 5,000,000
                    // bytes gives 25. Only changed values are posted, so at most 101 updates reach
                    // the UI thread.
                    int progress = (int) (count * 100 / length);
                    if (progress != lastProgress) {
                        lastProgress = progress;
                        showProgress(progress);
                    }
                }
            }
            // Closing here flushes the file before install. finally closes both streams again for
            // the error path, and closeQuietly swallows any IOException from that.
            fos.close();
            is.close();
            // A cancelled download leaves a partial file, so the file is deleted and the result
            // reported as state 2.
            if (cancelled) {
                apkFile.delete();
                finish(2, null);
            } else {
                finish(1, apkFile);
            }
        } catch (Exception e) {
            // Connection, status and write errors all end here alike.
            e.printStackTrace();
            apkFile.delete();
            finish(2, null);
        } finally {
            closeQuietly(fos);
            closeQuietly(is);
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private static void closeQuietly(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException ignored) {
            }
        }
    }

    private void showProgress(final int progress) {
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The label is looked up on each update, and the null check keeps a dialog layout
                // without that id from crashing.
                TextView textView = (TextView) downloadDialog.findViewById(R.id.loading_info);
                if (textView != null) {
                    textView.setText("正在下载新版本 " + progress + "%");
                }
            }
        });
    }

    private void finish(final int state, final File apkFile) {
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The dialog may already be gone after the user cancelled it.
                if (downloadDialog.isShowing()) {
                    downloadDialog.dismiss();
                }
                if (apkFile != null) {
                    installApk(apkFile);
                } else if (!cancelled) {
                    Toast.makeText(context, "下载失败，请稍后重试", Toast.LENGTH_SHORT).show();
                }
                // Always runs last, after install or toast, so the caller learns the outcome once
                // per download.
                callBack.downState(state);
            }
        });
    }

    /** 打开系统安装界面 */
    private void installApk(File apkFile) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            // If no app handles the intent, the exception is caught and a toast shown, but the
            // callback still receives state 1.
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(context, "无法打开安装界面", Toast.LENGTH_SHORT).show();
        }
    }
}
