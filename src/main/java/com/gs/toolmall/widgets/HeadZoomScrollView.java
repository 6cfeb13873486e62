/*
 * ScrollView that turns a downward drag, begun while scrolled to the very top, into a zoom of a
 * header ImageView and a pull-to-refresh gesture. onTouchEvent records where the drag started,
 * damps the drag distance by ZOOM_RATE and passes it to setZoom. setZoom enlarges the header's
 * layout params from its first measured size. isPulling and refreshShown carry the gesture's state
 * between events. On release or cancel the header returns to its base size, and if the threshold
 * was passed, refreshData and then hideRefreshView are called.
 */
package com.gs.toolmall.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;

import com.alipay.android.hackbyte.ClassVerifier;

/**
 * 顶部图片下拉放大的 ScrollView：在顶部下拉时放大 zoomView，拉过刷新距离报
 * showRefreshView，松手报 refreshData，回弹后报 hideRefreshView；滚动位置报 OnScrollListener
 */
public class HeadZoomScrollView extends ScrollView {

    /** 拉动阻尼 */
    private static final float ZOOM_RATE = 0.4f;

    private ImageView zoomView;
    private int zoomViewWidth = 0;
    private int zoomViewHeight = 0;
    private boolean isPulling = false;
    private float firstY = 0;
    private int refreshDistance;
    private boolean refreshShown = false;

    private HeadZoomRefreshListener refreshListener;
    private OnScrollListener onScrollListener;

    public interface OnScrollListener {
        void onScroll(int scrollX, int scrollY, int oldScrollX, int oldScrollY);
    }

    public HeadZoomScrollView(Context context) {
        this(context, null);
    }

    public HeadZoomScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HeadZoomScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The refresh threshold is 60dp in pixels. At density 2 the damped pull must exceed 120px,
        // which means more than 300px of finger travel.
        refreshDistance = (int) (60 * context.getResources().getDisplayMetrics().density);
        setOverScrollMode(OVER_SCROLL_NEVER);
        if (Boolean.FALSE) {
            Log.v("hackbyte ", ClassVerifier.class.toString());
        }
    }

    public void setZoomView(ImageView zoomView) {
        this.zoomView = zoomView;
    }

    public void setRefreshListener(HeadZoomRefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    public void setOnScrollListener(OnScrollListener onScrollListener) {
        this.onScrollListener = onScrollListener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // The header's base size is captured on the first touch after it has been measured and
        // then kept, so every zoom starts from the unzoomed size.
        if (zoomView != null && zoomViewWidth <= 0) {
            zoomViewWidth = zoomView.getMeasuredWidth();
            zoomViewHeight = zoomView.getMeasuredHeight();
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                // A pull starts only on a move event while the content is at the very top;
                // otherwise the event goes on to normal scrolling.
                if (!isPulling) {
                    if (getScrollY() == 0) {
                        isPulling = true;
                        firstY = ev.getY();
                    } else {
                        break;
                    }
                }
                // Finger travel is damped, so 200px down gives a distance of 80px. An upward drag
                // gives a negative value and is handed to the ScrollView.
                int distance = (int) ((ev.getY() - firstY) * ZOOM_RATE);
                if (distance < 0) {
                    break;
                }
                setZoom(distance);
                // refreshShown makes showRefreshView fire once per pull, even as the distance
                // keeps growing. Returning true keeps the ScrollView from scrolling while pulling.
                if (distance > refreshDistance && !refreshShown) {
                    refreshShown = true;
                    if (refreshListener != null) {
                        refreshListener.showRefreshView();
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Releasing resets the header even when the threshold was not reached; the refresh
                // callbacks run only when it was.
                if (isPulling) {
                    isPulling = false;
                    setZoom(0);
                    if (refreshShown) {
                        refreshShown = false;
                        if (refreshListener != null) {
                            refreshListener.refreshData();
                            refreshListener.hideRefreshView();
                        }
                    }
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    /**
     * 按下拉距离放大 zoomView
     */
    private void setZoom(int distance) {
        // Does nothing until the base size is known, which also avoids dividing by a zero height.
        if (zoomView == null || zoomViewWidth <= 0 || zoomViewHeight <= 0) {
            return;
        }
        ViewGroup.LayoutParams lp = zoomView.getLayoutParams();
        // Width grows in proportion, so the aspect ratio is kept: a 1080x540 header pulled 100px
        // becomes 1280x640. A negative left margin of half the extra width, here -100, keeps it
        // centered.
        lp.width = zoomViewWidth + (int) ((float) distance * zoomViewWidth / zoomViewHeight);
        lp.height = zoomViewHeight + distance;
        if (lp instanceof MarginLayoutParams) {
            ((MarginLayoutParams) lp).setMargins(-(lp.width - zoomViewWidth) / 2, 0, 0, 0);
        }
        zoomView.setLayoutParams(lp);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (onScrollListener != null) {
            onScrollListener.onScroll(l, t, oldl, oldt);
        }
    }
}
