/*
 * Item decoration for a grid RecyclerView that reserves a gap below every cell and to the right of
 * every cell except the last in its row, then paints those gaps light grey. The column comes from
 * adapter position modulo the span count, which matches the layout only when every item spans one
 * column.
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
 * 网格分割线：spanCount 列，列之间竖线、行之间横线，最右一列不画竖线
 */
public class CustomRecyclerGridItemDecoration extends RecyclerView.ItemDecoration {

    private int mSpanCount;
    private int mDividerSize;
    private Paint mPaint = new Paint();

    public CustomRecyclerGridItemDecoration(Context context, int spanCount) {
        mSpanCount = Math.max(spanCount, 1);
        // One dp rounded to the nearest pixel, at least 1: density 2.75 gives (int)3.25 = 3 px.
        mDividerSize = Math.max(1, (int) (context.getResources().getDisplayMetrics().density + 0.5f));
        mPaint.setColor(0xFFE5E5E5);
        if (Boolean.FALSE) {
            Log.v("hackbyte ", ClassVerifier.class.toString());
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            // The bottom line runs mDividerSize past the right edge so it also fills the corner
            // where it meets the vertical line.
            c.drawRect(child.getLeft(), child.getBottom(), child.getRight() + mDividerSize, child.getBottom() + mDividerSize, mPaint);
            if ((position + 1) % mSpanCount != 0) {
                c.drawRect(child.getRight(), child.getTop(), child.getRight() + mDividerSize, child.getBottom(), mPaint);
            }
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        boolean lastColumn = (position + 1) % mSpanCount == 0;
        outRect.set(0, 0, lastColumn ? 0 : mDividerSize, mDividerSize);
    }
}
