/*
 * Draws the view's image as a circle filling the shorter side, surrounded by a white ring 2dp
 * wide. onDraw turns whatever drawable is set into a bitmap and scales it with a shader matrix so
 * it covers the circle like a center crop. It then fills the circle with that shader and strokes
 * the ring just outside it. Nothing is drawn when there is no drawable or the view has no size
 * yet.
 */
package com.gs.toolmall.widgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;

import com.alipay.android.hackbyte.ClassVerifier;

/**
 * 圆形头像，带白色描边
 */
public class CircleImageBorderView extends ImageView {

    private final Paint mBitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Matrix mShaderMatrix = new Matrix();
    private int mBorderWidth;

    public CircleImageBorderView(Context context) {
        this(context, null);
    }

    public CircleImageBorderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleImageBorderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Converts 2dp to pixels and truncates to an int; at density 3 the border is 6px.
        mBorderWidth = (int) (2 * context.getResources().getDisplayMetrics().density);
        mBorderPaint.setStyle(Paint.Style.STROKE);
        mBorderPaint.setColor(Color.WHITE);
        mBorderPaint.setStrokeWidth(mBorderWidth);
        if (Boolean.FALSE) {
            Log.v("hackbyte ", ClassVerifier.class.toString());
        }
    }

    /**
     * A BitmapDrawable hands back its own bitmap. Any other drawable is rendered into a new ARGB
     * bitmap at its intrinsic size. When it reports no intrinsic size, the view size is used
     * instead, with a minimum of 1px.
     */
    private Bitmap getBitmapFromDrawable(Drawable drawable) {
        if (drawable == null) {
            return null;
        }
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        int w = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : Math.max(getWidth(), 1);
        int h = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : Math.max(getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, w, h);
        drawable.draw(canvas);
        return bitmap;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Bitmap bitmap = getBitmapFromDrawable(getDrawable());
        if (bitmap == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // The radius leaves room for the ring: a 100x80 view with a 6px border gives a radius of
        // 40 - 6 = 34.
        float radius = Math.min(getWidth(), getHeight()) / 2f - mBorderWidth;

        // 按较短边居中裁切
        BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        // Taking the larger of the two scales makes the bitmap cover the circle's square and crops
        // the longer side. For radius 34, a 200x100 bitmap scales by max(68/200, 68/100) = 0.68.
        // It is then shifted so its center lands on (cx, cy).
        float scale = Math.max(radius * 2 / bitmap.getWidth(), radius * 2 / bitmap.getHeight());
        mShaderMatrix.setScale(scale, scale);
        mShaderMatrix.postTranslate(cx - bitmap.getWidth() * scale / 2f, cy - bitmap.getHeight() * scale / 2f);
        shader.setLocalMatrix(mShaderMatrix);
        mBitmapPaint.setShader(shader);

        canvas.drawCircle(cx, cy, radius, mBitmapPaint);
        // A stroke is centered on its path. Drawing it at radius plus half the border width
        // therefore places the ring exactly between radius and radius + mBorderWidth, touching the
        // view's shorter edge.
        canvas.drawCircle(cx, cy, radius + mBorderWidth / 2f, mBorderPaint);
    }
}
