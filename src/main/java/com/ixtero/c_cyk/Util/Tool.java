/*
 * Static helpers for time and number formatting, random strings, click throttling, the network
 * check, hashing, bitmap decoding and saving, folder sizes and notifications. Every time formatter
 * that takes a String goes through toMillis and formatTime, so the accepted input forms and the
 * empty-result rule are decided in those two methods. The number formatters share format, which
 * fixes the decimal point. The only mutable shared field is lastClickTime, used only inside the
 * synchronized isFastDoubleClick.
 */
package com.ixtero.c_cyk.Util;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import com.ixtero.c_cyk.R;
import com.ixtero.c_cyk.config.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

/**
 * 常用工具：时间、格式化、网络、加密、图片和文件
 * 时间参数可以是毫秒数，也可以是服务器返回的 "/Date(毫秒)/"；无法解析时返回 ""
 */
public class Tool {

    // ---------------------------------------------------------------- 时间

    /** 当前时间；pattern 为空时用接口签名的格式 yyyyMMddHHmmss */
    public static String getCurTime(String pattern) {
        if (StringUtil.checkNull(pattern)) {
            pattern = "yyyyMMddHHmmss";
        }
        // Uses the device time zone; Locale.CHINA fixes the digits and names used.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date());
    }

    /** 取出 "/Date(毫秒)/" 或纯毫秒串中的毫秒数 */
    private static long toMillis(String time) {
        // Accepts "1500000000000" as well as "/Date(1500000000000+0800)/". After the prefix, an
        // optional minus and the leading digits are read and the rest is ignored, including any
        // zone offset, so both give 1500000000000. A null time fails on trim and a text with no
        // digits fails in parseLong; callers catch both.
        String s = time.trim();
        if (s.startsWith("/Date(")) {
            s = s.substring(6);
        }
        int end = s.startsWith("-") ? 1 : 0;
        while (end < s.length() && Character.isDigit(s.charAt(end))) {
            end++;
        }
        return Long.parseLong(s.substring(0, end));
    }

    private static String formatTime(String time, String pattern) {
        try {
            // Catching every exception turns null, empty and malformed input into "".
            return formatTime(toMillis(time), pattern);
        } catch (Exception e) {
            return "";
        }
    }

    private static String formatTime(long millis, String pattern) {
        // A new formatter on each call, because SimpleDateFormat must not be shared between
        // threads.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(millis));
    }

    /** 年-月-日 时:分 */
    public static String getMilliToDate2(String time) {
        return formatTime(time, "yyyy-MM-dd HH:mm");
    }

    /** 年-月-日 */
    public static String getMilliToDate22(String time) {
        return formatTime(time, "yyyy-MM-dd");
    }

    /** 年-月-日 时:分:秒 */
    public static String getMilliToDate3(String time) {
        return formatTime(time, "yyyy-MM-dd HH:mm:ss");
    }

    /** 时:分 */
    public static String getMilliToDate4(String time) {
        return formatTime(time, "HH:mm");
    }

    /** 年-月-日 时:分 */
    public static String getMilliToDate5(String time) {
        return formatTime(time, "yyyy-MM-dd HH:mm");
    }

    public static String getMilliToDate5(String time, String pattern) {
        return formatTime(time, pattern);
    }

    /** 年-月-日 */
    public static String getMilliToDate_new(long time) {
        // The long overload formats directly and cannot fail on its input.
        return formatTime(time, "yyyy-MM-dd");
    }

    public static String getMilliToDate_new(String time) {
        return formatTime(time, "yyyy-MM-dd");
    }

    /** 中文日期：年月日 */
    public static String getMilliToDate_zhong(String time) {
        return formatTime(time, "yyyy年MM月dd日");
    }

    /**
     * getMilliToDatediy, getMilliToDatediynew, getMilliToDatenew, getMilliToDatenew2 and getMyTime
     * all format with the caller's pattern; getMyTime takes the pattern first.
     */
    public static String getMilliToDatediy(String time, String pattern) {
        return formatTime(time, pattern);
    }

    public static String getMilliToDatediynew(String time, String pattern) {
        return formatTime(time, pattern);
    }

    public static String getMilliToDatenew(String time, String pattern) {
        return formatTime(time, pattern);
    }

    public static String getMilliToDatenew2(String time, String pattern) {
        return formatTime(time, pattern);
    }

    public static String getMyTime(String pattern, String time) {
        return formatTime(time, pattern);
    }

    /** 时:分:秒 */
    public static String getshifenmiao(String time) {
        return formatTime(time, "HH:mm:ss");
    }

    /** 年 */
    public static String getMillinian(String time) {
        return formatTime(time, "yyyy");
    }

    /** 月（1-12） */
    public static String getMilli(String time) {
        // MM gives two digits, so January is "01".
        return formatTime(time, "MM");
    }

    /** 日 */
    public static String getday(String time) {
        return formatTime(time, "dd");
    }

    public static String getDateString(long time) {
        return formatTime(time, "yyyy-MM-dd HH:mm");
    }

    public static String getDateStringWithSec(long time) {
        return formatTime(time, "yyyy-MM-dd HH:mm:ss");
    }

    /** 距 1970 年的秒数；无法解析时为 0 */
    public static double getTimeIntervalSince1970(String time) {
        try {
            // Dividing by 1000.0 keeps the milliseconds as a fraction: 1500000000500 gives
            // 1500000000.5.
            return toMillis(time) / 1000.0;
        } catch (Exception e) {
            return 0;
        }
    }

    /** 按格式把文字转成日期；无法解析时为 null */
    public static Date stringToDate(String str, String pattern) {
        try {
            // Text that does not match the pattern throws ParseException, which turns into null,
            // as does a null str or pattern.
            return new SimpleDateFormat(pattern, Locale.CHINA).parse(str);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 是否需要提醒：time 距 now（毫秒）不到 second 秒（已过期的也算）
     */
    public static boolean ishinttime(String time, long now, long second) {
        try {
            // Example: now 1,000,000, time 1,030,000 and second 60 give 30,000 <= 60,000, so true.
            // Any time in the past is also true, and an unreadable time gives false.
            return toMillis(time) - now <= second * 1000;
        } catch (Exception e) {
            return false;
        }
    }

    // ---------------------------------------------------------------- 数字

    /** 经纬度，保留 6 位小数 */
    public static String format(double value) {
        // Example: 116.4 gives "116.400000".
        return format(value, "0.000000");
    }

    /** 小数点固定为 "."，结果还会被 Float.valueOf 读回 */
    public static String format(double value, String pattern) {
        // DecimalFormat rounds half-even by default, so 2.5 with pattern "0" gives "2" and 3.5
        // gives "4".
        return new DecimalFormat(pattern, DecimalFormatSymbols.getInstance(Locale.US)).format(value);
    }

    /** 金额，保留 2 位小数 */
    public static String formattow(double value) {
        // Example: 3.456 gives "3.46"; negative values keep their minus sign.
        return format(value, "0.00");
    }

    /** 积分，取整 */
    public static String formatjifen(double value) {
        return format(value, "0");
    }

    // ---------------------------------------------------------------- 随机数、点击、网络、加密

    /** 指定长度的随机字母数字串 */
    public static String getRandom(int length) {
        return StringUtil.getRandomString(length);
    }

    /** 指定长度的随机数字（短信验证码） */
    public static String getRandomNum(int length) {
        Random random = new Random();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < length; i++) {
            // Each position is a digit 0-9, so the result may start with 0 and always has exactly
            // length characters.
            sb.append(random.nextInt(10));
        }
        return sb.toString();
    }

    /**
     * 0 at startup, so the first click is never counted as a repeat.
     */
    private static long lastClickTime;

    /** 500 毫秒内的第二次点击算连点 */
    public static synchronized boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        // A rejected click does not move lastClickTime: clicks at t, t+300 and t+600 are accepted,
        // rejected and accepted, all measured from t. The timer is shared by every caller in the
        // app.
        if (time - lastClickTime < 500) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // null when no network is active.
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** MD5，32 位小写 */
    public static String MD5(String str) {
        try {
            byte[] bytes = MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                // & 0xff makes a negative byte such as -1 print as "ff" instead of a sign-extended
                // value; 16 bytes give 32 characters.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            // Wrapped as unchecked, so callers need no try block.
            throw new RuntimeException(e);
        }
    }

    public static int dip2px(Context context, int dp) {
        // Adding 0.5 rounds to the nearest pixel: 10 dp at density 2.75 is 27.5, which gives 28.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    // ---------------------------------------------------------------- 图片

    /** 按目标宽高缩小采样读取图片文件 */
    public static Bitmap decodeSampledBitmapFromResource(String path, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the size and allocates no pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int inSampleSize = 1;
        if (options.outHeight > reqHeight || options.outWidth > reqWidth) {
            int halfHeight = options.outHeight / 2;
            int halfWidth = options.outWidth / 2;
            // Doubles the sample size while half the image still covers the target. For example,
            // 4000 x 3000 against 1000 x 1000 stops at 2 and decodes 2000 x 1500.
            while (halfHeight / inSampleSize >= reqHeight && halfWidth / inSampleSize >= reqWidth) {
                inSampleSize *= 2;
            }
        }
        options.inSampleSize = inSampleSize;
        options.inJustDecodeBounds = false;
        // Returns null if the file cannot be decoded.
        return BitmapFactory.decodeFile(path, options);
    }

    /** 读取要上传的图片，最长边缩到 1000 左右 */
    public static Bitmap loadBitmapToFile(String path) {
        return decodeSampledBitmapFromResource(path, 1000, 1000);
    }

    /** 按原质量保存到图片缓存目录 */
    public static void saveCahceBitmapToFile(Bitmap bitmap, String name) throws IOException {
        saveBitmap(bitmap, name, 100);
    }

    /** 压缩后保存到图片缓存目录（用于上传） */
    public static void newsaveCahceBitmapToFile(Bitmap bitmap, String name) throws IOException {
        saveBitmap(bitmap, name, 80);
    }

    private static void saveBitmap(Bitmap bitmap, String name, int quality) throws IOException {
        if (bitmap == null) {
            // A null bitmap becomes an IOException naming the file, so callers handle it along
            // with write errors.
            throw new IOException("no bitmap for " + name);
        }
        // name is relative to Config.CACHE_IMG_PATH, and an existing file is overwritten.
        File file = new File(Config.CACHE_IMG_PATH, name);
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
            out.flush();
        } finally {
            // Closing in finally releases the file even when compress or flush throws; the
            // exception still reaches the caller.
            out.close();
        }
    }

    /** 按比例缩小到宽高之内，本来就小的不放大 */
    public static Bitmap editImageSize(Bitmap bitmap, int width, int height) {
        if (bitmap == null) {
            return null;
        }
        // Example: 2000 x 1000 into 800 x 800 gives scale min(0.4, 0.8) = 0.4, so 800 x 400 with
        // the aspect ratio kept.
        float scale = Math.min((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
        if (scale >= 1) {
            // Returns the same instance, not a copy, when the bitmap already fits.
            return bitmap;
        }
        // max(1, ...) stops a very thin image from rounding down to a zero side, which
        // createScaledBitmap rejects.
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, (int) (bitmap.getWidth() * scale)),
                Math.max(1, (int) (bitmap.getHeight() * scale)), true);
    }

    // ---------------------------------------------------------------- 文件

    /**
     * 文件或文件夹大小
     *
     * @param sizeType 1:B 2:KB 3:MB 4:GB
     */
    public static double getFileOrFilesSize(String path, int sizeType) {
        // Example: 1,572,864 bytes with sizeType 3 gives 1.5; any sizeType other than 2 to 4
        // returns bytes.
        long size = getSize(new File(path));
        switch (sizeType) {
            case 2:
                return size / 1024.0;
            case 3:
                return size / 1048576.0;
            case 4:
                return size / 1073741824.0;
            default:
                return size;
        }
    }

    private static long getSize(File file) {
        // A missing path counts as 0.
        if (!file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] files = file.listFiles();
        // listFiles gives null for a folder it cannot read, which then adds 0.
        if (files != null) {
            for (File f : files) {
                size += getSize(f);
            }
        }
        return size;
    }

    // ---------------------------------------------------------------- 通知

    private static final String CHANNEL_ID = "message";

    /** 通知栏提示新消息，点击打开 intent */
    public static void sendNotification(String msg, Intent intent, Context context) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        int flags = PendingIntent.FLAG_UPDATE_CURRENT;
        if (Build.VERSION.SDK_INT >= 23) {
            // Newer Android versions require a mutability flag, so FLAG_IMMUTABLE is added
            // wherever it exists.
            flags |= PendingIntent.FLAG_IMMUTABLE;
        }
        // The passed intent is changed in place.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, flags);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= 26) {
            // Creating a channel that already exists does not reset it, so repeating this for each
            // notification keeps the user's settings for the channel.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "消息",
                    NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(context);
        }
        builder.setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(context.getApplicationInfo().loadLabel(context.getPackageManager()))
                .setContentText(msg)
                .setContentIntent(pendingIntent)
                .setAutoCancel(true);
        // The millisecond clock cast to int serves as the id, so notifications sent in different
        // milliseconds stay separate instead of replacing each other.
        manager.notify((int) System.currentTimeMillis(), builder.build());
    }
}
