/*
 * Vertical picker wheel that renders adapter items into an off-screen LinearLayout and draws it
 * shifted so the current item sits at the center. buildItems fills the layout with the current
 * item plus visibleItems/2 + 1 neighbors on each side. layoutItems measures the layout and caches
 * the first child's height, and both onMeasure and onDraw rebuild it. Touch drags accumulate in
 * scrollingOffset, and doScroll turns whole item heights into setCurrentItem calls, which notify
 * the changing listeners. Releasing the touch snaps to the nearest item, and adapter changes clear
 * the cached height through the observer.
 */
package com.gs.toolmall.widgets.wheel;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.alipay.android.hackbyte.ClassVerifier;

import java.util.LinkedList;
import java.util.List;

/**
 * Numeric wheel view: shows visibleItems items of its adapter around the current one; dragging
 * moves the current item and every change is reported to the changing listeners.
 */
public class WheelView extends View {

    private int currentItem = 0;
    private int visibleItems = 5;
    /**
     * Cached pixel height of one item, where 0 means unknown. invalidateWheel resets it so that
     * getItemHeight measures again.
     */
    private int itemHeight = 0;
    private boolean isCyclic = false;

    private WheelViewAdapter viewAdapter;
    private LinearLayout itemsLayout;

    /** 拖动中未满一项的偏移(像素)，向下为正 */
    private int scrollingOffset;
    private float lastTouchY;

    private int wheelBackground = 0;
    private int wheelForeground = 0;
    /**
     * Gradient stops for both shadows, running from the edge inward. setShadowColor replaces them
     * and drops the cached drawables so they are rebuilt.
     */
    private int[] shadowColors = new int[]{0xFF111111, 0x00AAAAAA, 0x00AAAAAA};
    private GradientDrawable topShadow;
    private GradientDrawable bottomShadow;

    private List<OnWheelChangedListener> changingListeners = new LinkedList<OnWheelChangedListener>();

    private DataSetObserver dataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            invalidateWheel();
        }

        @Override
        public void onInvalidated() {
            invalidateWheel();
        }
    };

    public WheelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public WheelView(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        itemsLayout = new LinearLayout(context);
        itemsLayout.setOrientation(LinearLayout.VERTICAL);
        if (Boolean.FALSE) {
            Log.v("hackbyte ", ClassVerifier.class.toString());
        }
    }

    public void setVisibleItems(int count) {
        visibleItems = count;
        invalidateWheel();
    }

    /**
     * Unregisters from the old adapter before registering with the new one, so only the current
     * adapter triggers redraws. Passing null detaches the wheel.
     */
    public void setViewAdapter(WheelViewAdapter viewAdapter) {
        if (this.viewAdapter != null) {
            this.viewAdapter.unregisterDataSetObserver(dataObserver);
        }
        this.viewAdapter = viewAdapter;
        if (this.viewAdapter != null) {
            this.viewAdapter.registerDataSetObserver(dataObserver);
        }
        invalidateWheel();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    protected void notifyChangingListeners(int oldValue, int newValue) {
        // Iterates over a copy, so a listener can add listeners during the callback without a
        // ConcurrentModificationException.
        for (OnWheelChangedListener listener : new LinkedList<OnWheelChangedListener>(changingListeners)) {
            listener.onChanged(this, oldValue, newValue);
        }
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /**
     * Sets the current item. A cyclic wheel wraps the index; otherwise an index out of range is
     * ignored. The change is reported to the changing listeners.
     */
    public void setCurrentItem(int index, boolean animated) {
        if (viewAdapter == null || viewAdapter.getItemsCount() == 0) {
            return;
        }
        int itemCount = viewAdapter.getItemsCount();
        if (index < 0 || index >= itemCount) {
            if (isCyclic) {
                // Wraps into range: with 10 items, -3 becomes 7 and 23 becomes 3.
                while (index < 0) {
                    index += itemCount;
                }
                index %= itemCount;
            } else {
                return;
            }
        }
        if (index != currentItem) {
            int old = currentItem;
            currentItem = index;
            // Animated changes come from doScroll, which keeps the leftover drag offset. A direct
            // set clears it so the new item is drawn exactly centered.
            if (!animated) {
                scrollingOffset = 0;
            }
            notifyChangingListeners(old, currentItem);
            invalidate();
        }
    }

    public void setCurrentItem(int index) {
        setCurrentItem(index, false);
    }

    public void setCyclic(boolean isCyclic) {
        this.isCyclic = isCyclic;
        invalidateWheel();
    }

    public void setWheelBackground(int resource) {
        wheelBackground = resource;
        invalidate();
    }

    public void setWheelForeground(int resource) {
        wheelForeground = resource;
        invalidate();
    }

    public void setShadowColor(int start, int middle, int end) {
        shadowColors = new int[]{start, middle, end};
        topShadow = null;
        bottomShadow = null;
        invalidate();
    }

    private void invalidateWheel() {
        itemHeight = 0;
        requestLayout();
        invalidate();
    }

    /**
     * Fills itemsLayout with the current item and the visibleItems/2 + 1 items on either side.
     */
    private void buildItems() {
        itemsLayout.removeAllViews();
        if (viewAdapter == null) {
            return;
        }
        // Half the visible count plus one extra on each side, so partly scrolled edge rows are
        // filled: visibleItems 5 gives half 3 and seven views.
        int half = visibleItems / 2 + 1;
        int count = viewAdapter.getItemsCount();
        for (int i = currentItem - half; i <= currentItem + half; i++) {
            int index = i;
            // Only cyclic wheels wrap. Otherwise, slots before the first or after the last item
            // get empty views, which keeps the current item in the middle slot.
            if (isCyclic && count > 0) {
                while (index < 0) {
                    index += count;
                }
                index %= count;
            }
            View view = null;
            if (index >= 0 && index < count) {
                view = viewAdapter.getItem(index, null, itemsLayout);
            }
            if (view == null) {
                view = viewAdapter.getEmptyItem(null, itemsLayout);
            }
            // Final fallback, so the layout always holds 2*half+1 children.
            if (view == null) {
                view = new View(getContext());
            }
            itemsLayout.addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    private void layoutItems(int width) {
        buildItems();
        // Width is exact when known and unconstrained otherwise. Height is always unconstrained,
        // so the layout takes the full height of all its items.
        itemsLayout.measure(MeasureSpec.makeMeasureSpec(width, width > 0 ? MeasureSpec.EXACTLY : MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        itemsLayout.layout(0, 0, itemsLayout.getMeasuredWidth(), itemsLayout.getMeasuredHeight());
        if (itemsLayout.getChildCount() > 0) {
            // Only the first child sets the height, so all items are treated as equally tall. A
            // zero height leaves the cached value unchanged.
            int h = itemsLayout.getChildAt(0).getMeasuredHeight();
            if (h > 0) {
                itemHeight = h;
            }
        }
    }

    private int getItemHeight() {
        if (itemHeight == 0) {
            layoutItems(getWidth());
        }
        // Falls back to an even share of the view height: 500 px with 5 visible items gives 100.
        return itemHeight > 0 ? itemHeight : getHeight() / Math.max(visibleItems, 1);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        // The items are measured first because both the wrap width and the default height depend
        // on them.
        layoutItems(widthMode == MeasureSpec.EXACTLY ? widthSize : 0);
        int width = widthMode == MeasureSpec.EXACTLY ? widthSize
                : (widthMode == MeasureSpec.AT_MOST ? Math.min(itemsLayout.getMeasuredWidth(), widthSize) : itemsLayout.getMeasuredWidth());
        // Without an exact height the wheel is visibleItems rows tall, for example 5 rows of 48 px
        // give 240 px.
        int height = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY ? MeasureSpec.getSize(heightMeasureSpec)
                : itemHeight * visibleItems;
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // wheelBackground and wheelForeground hold drawable resource ids, and 0 means none.
        if (wheelBackground != 0) {
            Drawable bg = getResources().getDrawable(wheelBackground);
            bg.setBounds(0, 0, getWidth(), getHeight());
            bg.draw(canvas);
        }
        if (viewAdapter != null && viewAdapter.getItemsCount() > 0) {
            layoutItems(getWidth());
            int h = getItemHeight();
            int half = visibleItems / 2 + 1;
            // 当前项居中
            int top = getHeight() / 2 - h / 2 - half * h + scrollingOffset;
            canvas.save();
            canvas.translate(0, top);
            itemsLayout.draw(canvas);
            canvas.restore();

            int center = getHeight() / 2;
            if (wheelForeground != 0) {
                Drawable fg = getResources().getDrawable(wheelForeground);
                fg.setBounds(0, center - h / 2, getWidth(), center + h / 2);
                fg.draw(canvas);
            }
            if (topShadow == null) {
                topShadow = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, shadowColors);
                bottomShadow = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, shadowColors);
            }
            topShadow.setBounds(0, 0, getWidth(), h);
            topShadow.setAlpha(60);
            topShadow.draw(canvas);
            bottomShadow.setBounds(0, getHeight() - h, getWidth(), getHeight());
            bottomShadow.setAlpha(60);
            bottomShadow.draw(canvas);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returns true even when disabled or empty, which consumes the touch without moving the
        // wheel.
        if (!isEnabled() || viewAdapter == null || viewAdapter.getItemsCount() == 0) {
            return true;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchY = event.getY();
                if (getParent() != null) {
                    // Keeps a scrolling parent from taking over the gesture while the wheel is
                    // being dragged.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float y = event.getY();
                // Deltas are taken between successive move events, so dragging down gives a
                // positive offset and moves toward lower indexes.
                doScroll((int) (y - lastTouchY));
                lastTouchY = y;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // 松手后停在最近的一项
                int h = getItemHeight();
                // Past half an item, scrolls the remainder to the next item: offset 30 with height
                // 48 scrolls 18 more, reaching 48 and moving one item back.
                if (Math.abs(scrollingOffset) > h / 2) {
                    doScroll(scrollingOffset > 0 ? h - scrollingOffset : -h - scrollingOffset);
                }
                // Any smaller remainder is discarded, so the selected item is drawn centered.
                scrollingOffset = 0;
                invalidate();
                break;
        }
        return true;
    }

    /**
     * Moves the wheel by delta pixels; each whole item passed moves the current item by one.
     */
    private void doScroll(int delta) {
        scrollingOffset += delta;
        int h = getItemHeight();
        if (h <= 0) {
            return;
        }
        // Division truncates toward zero, so only whole items count: offset -100 with height 48
        // gives -2, moving two items forward.
        int count = scrollingOffset / h;
        if (count != 0) {
            int pos = currentItem - count;
            int itemCount = viewAdapter.getItemsCount();
            if (!isCyclic) {
                if (pos < 0) {
                    pos = 0;
                } else if (pos >= itemCount) {
                    pos = itemCount - 1;
                }
                // When the position is clamped at an end, count is recomputed so that only the
                // items actually passed are subtracted from the offset.
                count = currentItem - pos;
            }
            scrollingOffset -= count * h;
            setCurrentItem(pos, true);
            // The leftover offset is cleared once a drag reaches the first or last item of a
            // non-cyclic wheel.
            if (!isCyclic && (pos == 0 || pos == itemCount - 1)) {
                scrollingOffset = 0;
            }
        }
        invalidate();
    }
}
