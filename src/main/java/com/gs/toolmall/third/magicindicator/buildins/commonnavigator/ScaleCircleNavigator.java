/*
 * Draws a centred row of dots for a pager, one per page, each sized by its own 0..1 scale. Scroll
 * and selection callbacks rewrite those scales and redraw, while setCircleCount and
 * notifyDataSetChanged rebuild the scale array to match the count. A tap within the touch slop
 * reports the dot whose centre is nearest in x.
 */
package com.gs.toolmall.third.magicindicator.buildins.commonnavigator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.alipay.android.hackbyte.ClassVerifier;
import com.gs.toolmall.third.magicindicator.abs.IPagerNavigator;

/**
 * 圆圈指示器：选中页的圆圈为最大半径、选中色，其余为最小半径、普通色，滚动时渐变；
 * 点击圆圈回调其序号
 */
public class ScaleCircleNavigator extends View implements IPagerNavigator {
    private int mMinRadius;
    private int mMaxRadius;
    private int mNormalCircleColor = Color.LTGRAY;
    private int mSelectedCircleColor = Color.GRAY;
    private int mCircleSpacing;
    /**
     * Only changed through setCircleCount, which rebuilds mScales, keeping the array length equal
     * to this count.
     */
    private int mCircleCount;

    private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /** 每个圆圈当前的放大比例 0..1 */
    private float[] mScales = new float[0];
    /**
     * Last selected dot, kept so notifyDataSetChanged can restore the selection after the count
     * changes.
     */
    private int mCurrentIndex;

    private OnCircleClickListener mCircleClickListener;
    private float mDownX;
    private float mDownY;
    private int mTouchSlop;

    public interface OnCircleClickListener {
        void onClick(int index);
    }

    public ScaleCircleNavigator(Context context) {
        super(context);
        // Converts dp to pixels, with +0.5 rounding to nearest: at density 2 this gives radii 6
        // and 8 px and spacing 16 px.
        float density = context.getResources().getDisplayMetrics().density;
        mMinRadius = (int) (3 * density + 0.5f);
        mMaxRadius = (int) (4 * density + 0.5f);
        mCircleSpacing = (int) (8 * density + 0.5f);
        mTouchSlop = android.view.ViewConfiguration.get(context).getScaledTouchSlop();
        if (Boolean.FALSE) {
            Log.v("hackbyte ", ClassVerifier.class.toString());
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Room for every dot at full radius plus the gaps; Math.max stops a zero count from
        // subtracting a gap. Three dots, radius 8, spacing 16: 48 + 32 = 80 px plus padding.
        int width = mCircleCount * mMaxRadius * 2 + Math.max(mCircleCount - 1, 0) * mCircleSpacing + getPaddingLeft() + getPaddingRight();
        int height = mMaxRadius * 2 + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    private float circleX(int i) {
        int total = mCircleCount * mMaxRadius * 2 + Math.max(mCircleCount - 1, 0) * mCircleSpacing;
        // Centres the row within the full view width: width 100 and total 80 put the centres at
        // 18, 50 and 82.
        float start = (getWidth() - total) / 2f;
        return start + mMaxRadius + i * (mMaxRadius * 2 + mCircleSpacing);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float y = getHeight() / 2f;
        for (int i = 0; i < mCircleCount; i++) {
            float scale = mScales[i];
            // Interpolates the radius: with radii 6 and 8, scale 0.5 gives 7. The colour switches
            // only once the scale passes 0.5.
            float radius = mMinRadius + (mMaxRadius - mMinRadius) * scale;
            mPaint.setColor(scale > 0.5f ? mSelectedCircleColor : mNormalCircleColor);
            canvas.drawCircle(circleX(i), y, radius, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (mCircleClickListener != null) {
                    mDownX = event.getX();
                    mDownY = event.getY();
                    // Consuming DOWN only when a listener exists is what lets the matching UP
                    // reach this view.
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
                if (mCircleClickListener != null && Math.abs(event.getX() - mDownX) <= mTouchSlop
                        && Math.abs(event.getY() - mDownY) <= mTouchSlop) {
                    float max = Float.MAX_VALUE;
                    int index = 0;
                    // Any tap picks some dot, whichever centre lies nearest in x; with no dots the
                    // loop does not run and index 0 is reported.
                    for (int i = 0; i < mCircleCount; i++) {
                        float offset = Math.abs(circleX(i) - event.getX());
                        if (offset < max) {
                            max = offset;
                            index = i;
                        }
                    }
                    mCircleClickListener.onClick(index);
                }
                break;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (mCircleCount == 0) {
            return;
        }
        // Modulo maps a looping adapter's large positions onto dots, and next wraps to 0 after the
        // last dot. With 3 dots, position 2 and offset 0.3, dot 2 gets 0.7 and dot 0 gets 0.3.
        int current = position % mCircleCount;
        int next = (position + 1) % mCircleCount;
        for (int i = 0; i < mCircleCount; i++) {
            mScales[i] = 0;
        }
        mScales[current] = 1 - positionOffset;
        // With a single dot current equals next, so max keeps it at no less than half size instead
        // of letting it shrink to 1 - offset.
        mScales[next] = Math.max(mScales[next], positionOffset);
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        if (mCircleCount == 0) {
            return;
        }
        mCurrentIndex = position % mCircleCount;
        for (int i = 0; i < mCircleCount; i++) {
            mScales[i] = i == mCurrentIndex ? 1 : 0;
        }
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onAttachToMagicIndicator() {
        notifyDataSetChanged();
    }

    @Override
    public void notifyDataSetChanged() {
        mScales = new float[mCircleCount];
        // Resets a selection that no longer exists, so index 4 goes back to 0 when the count drops
        // to 3; layout is then requested because the measured width depends on the count.
        if (mCurrentIndex >= mCircleCount) {
            mCurrentIndex = 0;
        }
        if (mCircleCount > 0) {
            mScales[mCurrentIndex] = 1;
        }
        requestLayout();
        invalidate();
    }

    @Override
    public void onDetachFromMagicIndicator() {
    }

    public void setMinRadius(int minRadius) {
        // Only the drawn size depends on the minimum radius, so a redraw is enough; the maximum
        // radius changes the measured size and so requests layout.
        mMinRadius = minRadius;
        invalidate();
    }

    public void setMaxRadius(int maxRadius) {
        mMaxRadius = maxRadius;
        requestLayout();
    }

    public void setNormalCircleColor(int normalCircleColor) {
        mNormalCircleColor = normalCircleColor;
        invalidate();
    }

    public void setSelectedCircleColor(int selectedCircleColor) {
        mSelectedCircleColor = selectedCircleColor;
        invalidate();
    }

    public void setCircleCount(int count) {
        mCircleCount = count;
        notifyDataSetChanged();
    }

    public void setCircleClickListener(OnCircleClickListener circleClickListener) {
        if (!isClickable()) {
            setClickable(true);
        }
        mCircleClickListener = circleClickListener;
    }
}
