/*
 * Static helpers that render text into a QR code bitmap, optionally draw a logo in its center and
 * write the result as a JPEG file. They also convert dp to pixels and show short toasts.
 * Last-known location values sit in static fields that the setters overwrite, so every caller
 * shares one copy.
 */
package com.ixtero.c_cyk.Util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.widget.Toast;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * 二维码、尺寸换算、提示，以及最近一次定位的结果
 */
public class Utility {

    /** 最近一次定位（或地图选点）的纬度、经度 */
    public static double latitude;
    public static double longitude;
    /**
     * These private copies of the last city, address and formatted coordinates are written only
     * through the setters below.
     */
    private static String city;
    private static String address;
    private static String hlatitude_str;
    private static String hlongitude_str;

    public static void setLatitude(double latitude) {
        Utility.latitude = latitude;
    }

    public static void setLongitude(double longitude) {
        Utility.longitude = longitude;
    }

    public static void setCity(String city) {
        Utility.city = city;
    }

    public static void setAddress(String address) {
        Utility.address = address;
    }

    public static void setHlatitude_str(String hlatitude_str) {
        Utility.hlatitude_str = hlatitude_str;
    }

    public static void setHlongitude_str(String hlongitude_str) {
        Utility.hlongitude_str = hlongitude_str;
    }

    /**
     * 生成二维码图片并保存为 JPEG；logo 不为空时画在中间
     *
     * @return 是否生成成功
     */
    public static boolean createQRImage(String content, int widthPix, int heightPix, Bitmap logoBm, String filePath) {
        try {
            // Null or empty content returns false before any encoding or file work, so no file is
            // created.
            if (content == null || "".equals(content)) {
                return false;
            }
            Map<EncodeHintType, Object> hints = new HashMap<>();
            // UTF-8 lets Chinese text be encoded; without this hint the writer uses its own
            // default character set.
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
            // 中间盖了 logo，用最高容错
            hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
            // A quiet zone of one module instead of the writer's larger default, so the code fills
            // more of the bitmap.
            hints.put(EncodeHintType.MARGIN, 1);
            // The returned matrix is read one cell per output pixel, so its width and height are
            // taken as widthPix and heightPix.
            BitMatrix bitMatrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, widthPix, heightPix, hints);
            int[] pixels = new int[widthPix * heightPix];
            for (int y = 0; y < heightPix; y++) {
                for (int x = 0; x < widthPix; x++) {
                    // Row-major index: pixel (x, y) lands at y * widthPix + x; set cells become
                    // opaque black (0xff000000), unset cells opaque white.
                    pixels[y * widthPix + x] = bitMatrix.get(x, y) ? 0xff000000 : 0xffffffff;
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(widthPix, heightPix, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, widthPix, 0, 0, widthPix, heightPix);
            if (logoBm != null) {
                // logo 占二维码宽度的五分之一
                int logoWidth = widthPix / 5;
                // The height keeps the logo's aspect ratio, and Math.max avoids dividing by zero
                // for a zero-width bitmap. Example: widthPix 500 gives logoWidth 100, and a
                // 200x100 logo gives 100 * 100 / 200 = 50.
                int logoHeight = logoWidth * logoBm.getHeight() / Math.max(1, logoBm.getWidth());
                // Centers the logo: in a 500x500 code a 100x50 logo gets left = 200 and top = (500
                // - 50) / 2 = 225.
                int left = (widthPix - logoWidth) / 2;
                int top = (heightPix - logoHeight) / 2;
                Canvas canvas = new Canvas(bitmap);
                // A null source rect draws the whole logo, scaled into the destination rect.
                canvas.drawBitmap(logoBm, null, new Rect(left, top, left + logoWidth, top + logoHeight), null);
            }
            File file = new File(filePath);
            // A bare file name has no parent; otherwise mkdirs creates any missing directories,
            // and its result is not checked because it also returns false when they already exist.
            if (file.getParentFile() != null) {
                file.getParentFile().mkdirs();
            }
            FileOutputStream out = new FileOutputStream(file);
            // Quality 100 is the highest JPEG quality; the boolean reports whether compression
            // wrote to the stream.
            boolean ok = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.close();
            return ok;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static int dip2px(Context context, float dpValue) {
        // Same rounding as Util.dip2px but takes a fractional dp: at density 2.0, 10.3 dp gives
        // 20.6 + 0.5 = 21.1, truncated to 21.
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static void showToast(Context context, String msg) {
        // Toast.makeText needs a thread with a Looper, usually the main thread.
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
