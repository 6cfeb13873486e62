/*
 * ViewGroup that lays children out in rows from left to right, wrapping to a new row when the next
 * child, margins included, would pass the inner width. onMeasure and onLayout apply the same
 * wrapping rule, skipping gone children, so the measured size matches the placement. When
 * foldStatus is true, lineLimit caps the row count at maxLine. Measuring then stops at the first
 * child that would open an extra row, and layout gives that child and all later ones a zero-size
 * frame. Children must carry MarginLayoutParams, which the generate methods supply.
 */
package com.gs.toolmall.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.alipay.android.hackbyte.ClassVerifier;

/**
 * 流式布局：子 View 从左到右排，排不下换行；折叠时(foldStatus true)最多显示 maxLine 行
 */
public class FlowLayout extends ViewGroup {

    private int maxLine = Integer.MAX_VALUE;
    private boolean foldStatus = false;

    public FlowLayout(Context context) {
        this(context, null);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FlowLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (Boolean.FALSE) {
            Log.v("hackbyte ", ClassVerifier.class.toString());
        }
    }

    /**
     * Both setters request a new layout, because they change how many rows are measured and
     * placed. maxLine matters only while folded.
     */
    public void setMaxLine(int maxLine) {
        this.maxLine = maxLine;
        requestLayout();
    }

    public boolean getFoldStatus() {
        return foldStatus;
    }

    public void setFoldStatus(boolean foldStatus) {
        this.foldStatus = foldStatus;
        requestLayout();
    }

    /**
     * Unfolded means no row limit; with maxLine 2 and foldStatus true, at most two rows appear.
     */
    private int lineLimit() {
        return foldStatus ? maxLine : Integer.MAX_VALUE;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        // This is the inner width a row can use; an unspecified width mode means rows never wrap.
        int available = (widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE : widthSize) - getPaddingLeft() - getPaddingRight();

        int lineWidth = 0, lineHeight = 0, height = 0, maxWidth = 0, lines = 1;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            // measureChild accounts for this view's padding only, so each child's margins are
            // added to its size below.
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int cw = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int ch = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            // A child wraps only when the row already holds something, so a child wider than the
            // row still gets a row to itself. For example, with available 300 and three children
            // of 120, two fit on the first row (240) and the third wraps to the second.
            if (lineWidth + cw > available && lineWidth > 0) {
                // At the row limit the remaining children are neither measured nor counted, so the
                // height covers only the allowed rows.
                if (lines >= lineLimit()) {
                    break;
                }
                lines++;
                maxWidth = Math.max(maxWidth, lineWidth);
                height += lineHeight;
                lineWidth = 0;
                lineHeight = 0;
            }
            lineWidth += cw;
            lineHeight = Math.max(lineHeight, ch);
        }
        // Closes the last open row; with no visible children this adds zero height.
        maxWidth = Math.max(maxWidth, lineWidth);
        height += lineHeight;
        // An exact width is kept as given; otherwise the width is the widest row plus padding. The
        // height is resolved against the parent's height spec.
        setMeasuredDimension(widthMode == MeasureSpec.EXACTLY ? widthSize : maxWidth + getPaddingLeft() + getPaddingRight(),
                resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int available = getWidth() - getPaddingLeft() - getPaddingRight();
        int x = 0, y = getPaddingTop(), lineHeight = 0, lines = 1;
        boolean hidden = false;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int cw = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int ch = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            // Uses the same wrapping test as onMeasure, with the measured widths from that pass.
            // Once hidden is set, it stays set for every following child.
            if (!hidden && x + cw > available && x > 0) {
                if (lines >= lineLimit()) {
                    hidden = true;
                } else {
                    lines++;
                    x = 0;
                    y += lineHeight;
                    lineHeight = 0;
                }
            }
            if (hidden) {
                // 折叠掉的行不显示
                child.layout(0, 0, 0, 0);
                continue;
            }
            // Margins offset the child inside its slot, while x advances by the full width
            // including margins.
            int left = getPaddingLeft() + x + lp.leftMargin;
            int top = y + lp.topMargin;
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
            x += cw;
            lineHeight = Math.max(lineHeight, ch);
        }
    }

    /**
     * These overrides make every child carry MarginLayoutParams, whether inflated from XML or
     * added in code, so the casts in measure and layout hold.
     */
    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }
}
