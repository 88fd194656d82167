/*
 * Loads the bitmap at the "tempfilename" path and lets the user drag a square frame over it in
 * CropView. On confirm, the framed part of the original bitmap is saved to the image cache
 * directory, and "imgpath" is returned as Config.CACHE_IMG_PATH plus the generated name. CropView
 * keeps two rectangles in view coordinates: imageRect, where the scaled bitmap is drawn, and
 * cropRect, the frame. onSizeChanged places both, onTouchEvent moves cropRect within imageRect,
 * and getCroppedBitmap maps cropRect back to bitmap pixels.
 */
package com.ixtero.c_cyk.Activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.ixtero.c_cyk.R;
import com.ixtero.c_cyk.Util.Tool;
import com.ixtero.c_cyk.config.Config;

import java.io.IOException;

/**
 * 裁剪图片：显示 "tempfilename" 指向的图片和一个可拖动的正方形裁剪框，
 * 确定后把框内部分存到图片缓存目录，以 "imgpath" 返回保存的路径
 */
public class ImageCropActivity extends Activity implements View.OnClickListener {

    private Bitmap bitmap;
    private CropView cropView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_crop);
        // 取消或返回时也带回一个结果，调用方都从 data 里读 "imgpath"
        setResult(RESULT_CANCELED, new Intent());
        String path = getIntent().getStringExtra("tempfilename");
        // A null extra skips loading. A null bitmap from either branch ends the activity before
        // any view is added, so cropView exists only when a bitmap was loaded.
        bitmap = path == null ? null : Tool.loadBitmapToFile(path);
        if (bitmap == null) {
            Toast.makeText(this, "图片读取失败", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        cropView = new CropView(this, bitmap);
        ((FrameLayout) findViewById(R.id.image_crop_container)).addView(cropView,
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        findViewById(R.id.image_crop_cancel).setOnClickListener(this);
        findViewById(R.id.image_crop_ok).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.image_crop_cancel:
                finish();
                break;
            case R.id.image_crop_ok:
                // The name is the current time in milliseconds, then Tool.getRandom(4), then
                // ".jpg". The returned path must use the same name that is passed to
                // saveCahceBitmapToFile.
                String name = System.currentTimeMillis() + Tool.getRandom(4) + ".jpg";
                try {
                    Tool.saveCahceBitmapToFile(cropView.getCroppedBitmap(), name);
                    Intent intent = new Intent();
                    intent.putExtra("imgpath", Config.CACHE_IMG_PATH + "/" + name);
                    setResult(RESULT_OK, intent);
                } catch (IOException e) {
                    e.printStackTrace();
                    Toast.makeText(this, "图片保存失败", Toast.LENGTH_SHORT).show();
                }
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * 居中显示图片，上面一个边长为图片短边 80% 的正方形框，手指拖动移动框
     */
    static class CropView extends View {
        private final Bitmap bitmap;
        /**
         * The view area where the bitmap is drawn with its aspect ratio kept; it is set in
         * onSizeChanged.
         */
        private final RectF imageRect = new RectF();
        /**
         * The square frame in view coordinates, kept inside imageRect by the clamping in
         * onTouchEvent.
         */
        private final RectF cropRect = new RectF();
        private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        private final Paint shadePaint = new Paint();
        private final Paint borderPaint = new Paint();
        /**
         * Finger position from the previous event, used to turn each move into a delta.
         */
        private float lastX, lastY;

        CropView(Context context, Bitmap bitmap) {
            super(context);
            this.bitmap = bitmap;
            shadePaint.setColor(0x99000000);
            borderPaint.setColor(0xFFFFFFFF);
            borderPaint.setStyle(Paint.Style.STROKE);
            borderPaint.setStrokeWidth(2 * context.getResources().getDisplayMetrics().density);
        }

        @Override
        protected void onSizeChanged(int w, int h, int oldw, int oldh) {
            super.onSizeChanged(w, h, oldw, oldh);
            // Fit-inside scale. For example, a 1080x1920 view and a 2000x1000 bitmap give
            // min(0.54, 1.92) = 0.54. The image is then drawn at 1080x540 with its top at 690, and
            // the frame side is 540 * 0.8 = 432.
            float scale = Math.min((float) w / bitmap.getWidth(), (float) h / bitmap.getHeight());
            float iw = bitmap.getWidth() * scale;
            float ih = bitmap.getHeight() * scale;
            imageRect.set((w - iw) / 2, (h - ih) / 2, (w + iw) / 2, (h + ih) / 2);
            float side = Math.min(iw, ih) * 0.8f;
            // Every size change recenters the frame and discards any earlier drag.
            cropRect.set(imageRect.centerX() - side / 2, imageRect.centerY() - side / 2,
                    imageRect.centerX() + side / 2, imageRect.centerY() + side / 2);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            canvas.drawBitmap(bitmap, null, imageRect, paint);
            // 框外变暗
            canvas.drawRect(0, 0, getWidth(), cropRect.top, shadePaint);
            // Full-width bands above and below the frame, plus side bands that span only the
            // frame's height, shade the area outside the frame without overlapping.
            canvas.drawRect(0, cropRect.bottom, getWidth(), getHeight(), shadePaint);
            canvas.drawRect(0, cropRect.top, cropRect.left, cropRect.bottom, shadePaint);
            canvas.drawRect(cropRect.right, cropRect.top, getWidth(), cropRect.bottom, shadePaint);
            canvas.drawRect(cropRect, borderPaint);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Returning true on DOWN is what keeps the MOVE events of this gesture coming
                    // to the view.
                    lastX = event.getX();
                    lastY = event.getY();
                    return true;
                case MotionEvent.ACTION_MOVE:
                    // 框只在图片范围内移动
                    float dx = Math.max(imageRect.left - cropRect.left, Math.min(event.getX() - lastX, imageRect.right - cropRect.right));
                    float dy = Math.max(imageRect.top - cropRect.top, Math.min(event.getY() - lastY, imageRect.bottom - cropRect.bottom));
                    cropRect.offset(dx, dy);
                    lastX = event.getX();
                    lastY = event.getY();
                    invalidate();
                    return true;
                default:
                    return super.onTouchEvent(event);
            }
        }

        /**
         * 框内的原图部分；还没有布局时取图片中间的正方形
         */
        Bitmap getCroppedBitmap() {
            Rect src;
            if (imageRect.width() > 0 && imageRect.height() > 0) {
                // Converts view pixels back to bitmap pixels using the width alone; because
                // imageRect keeps the aspect ratio, the same factor fits the height. In the
                // example above, 2000 / 1080 ≈ 1.85, so a 432px frame maps to about 800 bitmap
                // pixels.
                float scale = bitmap.getWidth() / imageRect.width();
                int left = Math.max(0, Math.round((cropRect.left - imageRect.left) * scale));
                int top = Math.max(0, Math.round((cropRect.top - imageRect.top) * scale));
                int side = Math.round(cropRect.width() * scale);
                // Rounding can push the square a pixel past the bitmap edge; capping the side to
                // the remaining width and height keeps the createBitmap bounds inside the bitmap.
                side = Math.min(side, Math.min(bitmap.getWidth() - left, bitmap.getHeight() - top));
                src = new Rect(left, top, left + side, top + side);
            } else {
                // The fallback crop is the largest square centered in the bitmap.
                int side = Math.min(bitmap.getWidth(), bitmap.getHeight());
                int left = (bitmap.getWidth() - side) / 2;
                int top = (bitmap.getHeight() - side) / 2;
                src = new Rect(left, top, left + side, top + side);
            }
            return Bitmap.createBitmap(bitmap, src.left, src.top, src.width(), src.height());
        }
    }
}
