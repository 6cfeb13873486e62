/*
 * Item decoration for a linear RecyclerView that reserves a gap after each item, below it for
 * VERTICAL_LIST and to its right otherwise. It fills each gap with a light grey bar across the
 * parent's padded extent. Any orientation value other than 1 is drawn as horizontal.
 */
package com.gs.toolmall.widgets.common;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import com.alipay.android.hackbyte.ClassVerifier;

/**
 * 列表分割线：orientation 1 为竖直列表(横线)，0 为横向列表(竖线)
 */
public class RecyclerDividerItemDecoration extends RecyclerView.ItemDecoration {

    public static final int HORIZONTAL_LIST = 0;
    public static final int VERTICAL_LIST = 1;

    private int mOrientation;
    private int mDividerSize;
    private Paint mPaint = new Paint();

    public RecyclerDividerItemDecoration(Context context, int orientation) {
        mOrientation = orientation;
        // For example, density 1.5 gives (int)2.0 = 2 px, and Math.max keeps the line at least 1
        // px.
        mDividerSize = Math.max(1, (int) (context.getResources().getDisplayMetrics().density + 0.5f));
        mPaint.setColor(0xFFE5E5E5);
        if (Boolean.FALSE) {
            Log.v("hackbyte ", ClassVerifier.class.toString());
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            if (mOrientation == VERTICAL_LIST) {
                // The bar starts at the child's bottom, which is where the offset from
                // getItemOffsets leaves empty space.
                int top = child.getBottom();
                c.drawRect(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(), top + mDividerSize, mPaint);
            } else {
                int left = child.getRight();
                c.drawRect(left, parent.getPaddingTop(), left + mDividerSize, parent.getHeight() - parent.getPaddingBottom(), mPaint);
            }
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (mOrientation == VERTICAL_LIST) {
            outRect.set(0, 0, 0, mDividerSize);
        } else {
            outRect.set(0, 0, mDividerSize, 0);
        }
    }
}
