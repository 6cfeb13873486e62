/*
 * Stacks two child pages vertically and lets the user drag between them with ViewDragHelper.
 * onFinishInflate takes child 0 as the first page and child 1 as the second. onLayout places the
 * second page one height below the first. While one page is dragged, onViewPositionChanged moves
 * the other by the same dy. On release, onViewReleased picks a page and computeScroll animates the
 * settle. onInterceptTouchEvent takes over a gesture only when the visible page's content cannot
 * scroll further in that direction.
 */
package com.gs.toolmall.view.product.DragLayout;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.alipay.android.hackbyte.ClassVerifier;

/**
 * 商品详情上下两页：第一页（商品信息）滑到底后继续上拉进入第二页（图文详情），第二页顶部下拉回到第一页。
 * 第二页只有在 setSupportFrame2(true) 之后才能进入。
 */
public class DragLayout extends ViewGroup {

	/** 翻到第二页时的回调 */
	public interface ShowNextPageNotifier {
		void onDragNext();
	}

	// 拖动超过这个距离才翻页
	private static final int DISTANCE_THRESHOLD = 100;

	private ViewDragHelper mDragHelper;
	private View firstPage, secondPage;
	/**
	 * Height of the first page, captured on first layout; used as the travel distance when
	 * switching pages.
	 */
	private int viewHeight;
	/**
	 * Top of the first page at ACTION_DOWN; 0 means the gesture started on the first page.
	 */
	private int downTop1;
	/**
	 * While false, tryCaptureView refuses every child, so neither page can be dragged.
	 */
	private boolean supportFrame2 = false;
	private ShowNextPageNotifier nextPageListener;

	public DragLayout(Context context) {
		this(context, null);
	}

	public DragLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public DragLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// A sensitivity of 10 makes the helper's touch slop smaller than the system default, so
		// drags start sooner.
		mDragHelper = ViewDragHelper.create(this, 10f, new DragHelperCallback());
		if (Boolean.FALSE) {
			Log.v("hackbyte ", ClassVerifier.class.toString());
		}
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Expects exactly these two children in this order; a missing child leaves a field null,
		// and layout and interception then do nothing.
		firstPage = getChildAt(0);
		secondPage = getChildAt(1);
	}

	public void setNextPageListener(ShowNextPageNotifier nextListener) {
		this.nextPageListener = nextListener;
	}

	public void setSupportFrame2(boolean supportFrame2) {
		this.supportFrame2 = supportFrame2;
	}

	private class DragHelperCallback extends ViewDragHelper.Callback {
		@Override
		public boolean tryCaptureView(View child, int pointerId) {
			// Either page becomes capturable as soon as the second page is enabled.
			return supportFrame2;
		}

		@Override
		public int clampViewPositionVertical(View child, int top, int dy) {
			// 只拖动一半距离，显得有阻力；第一页只能上拉，第二页只能下拉
			int newTop = child.getTop() + dy / 2;
			// Example: first page at top -50 with dy -40 gives -70; a downward move past 0 is
			// clamped to 0, and the second page is likewise kept at top 0 or below.
			if (child == firstPage) {
				return Math.min(newTop, 0);
			}
			return Math.max(newTop, 0);
		}

		@Override
		public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
			// 两页始终上下相接
			if (changedView == firstPage) {
				// dy is the change actually applied to the dragged page, so offsetting the other
				// page by it keeps the two edges touching.
				secondPage.offsetTopAndBottom(dy);
			} else if (changedView == secondPage) {
				firstPage.offsetTopAndBottom(dy);
			}
			ViewCompat.postInvalidateOnAnimation(DragLayout.this);
		}

		@Override
		public int getViewVerticalDragRange(View child) {
			// A positive range lets ViewDragHelper treat the children as vertically draggable.
			return 1;
		}

		@Override
		public void onViewReleased(View releasedChild, float xvel, float yvel) {
			// Stays 0 when the first page is pulled up less than the threshold, so it springs back
			// to the top.
			int finalTop = 0;
			if (releasedChild == firstPage) {
				// 第一页上拉超过阈值进入第二页
				if (releasedChild.getTop() < -DISTANCE_THRESHOLD) {
					finalTop = -viewHeight;
					if (nextPageListener != null) {
						nextPageListener.onDragNext();
					}
				}
			} else {
				// 第二页下拉不够阈值仍停在第二页
				if (releasedChild.getTop() < DISTANCE_THRESHOLD) {
					finalTop = 0;
				} else {
					finalTop = viewHeight;
				}
			}
			// Returns true when movement is needed; computeScroll then advances the slide frame by
			// frame.
			if (mDragHelper.smoothSlideViewTo(releasedChild, 0, finalTop)) {
				ViewCompat.postInvalidateOnAnimation(DragLayout.this);
			}
		}
	}

	@Override
	public void computeScroll() {
		// Each call steps the settle; invalidation continues until the helper reports it has
		// finished.
		if (mDragHelper.continueSettling(true)) {
			ViewCompat.postInvalidateOnAnimation(this);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (firstPage == null || secondPage == null) {
			return false;
		}
		boolean shouldIntercept = false;
		// DOWN is always passed to the helper so it records the start point, but it is never
		// intercepted, so children still receive taps.
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			downTop1 = firstPage.getTop();
			mDragHelper.processTouchEvent(ev);
			return false;
		}
		// True once the helper has captured a view and the drag has passed the touch slop.
		boolean yScroll = mDragHelper.shouldInterceptTouchEvent(ev);
		if (downTop1 == 0) {
			// 在第一页：内容不能再往上滚时才拦截
			shouldIntercept = yScroll && !ViewCompat.canScrollVertically(firstPage, 1);
		} else {
			// 在第二页：内容已到顶时才拦截
			shouldIntercept = yScroll && !ViewCompat.canScrollVertically(secondPage, -1);
		}
		return shouldIntercept;
	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		try {
			// Exceptions from the helper are caught and printed so a bad event does not crash the
			// view.
			mDragHelper.processTouchEvent(e);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		// Always consuming keeps the rest of the gesture coming to this view.
		return true;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		if (firstPage == null || secondPage == null) {
			return;
		}
		// 第一次布局时第一页在顶部；之后保持当前页
		if (firstPage.getTop() == 0) {
			// Both pages start at 0 and the second is then shifted by the measured height, e.g.
			// 1600 places it at 1600 to 3200.
			firstPage.layout(l, 0, r, b - t);
			secondPage.layout(l, 0, r, b - t);
			viewHeight = firstPage.getMeasuredHeight();
			secondPage.offsetTopAndBottom(viewHeight);
		} else {
			// Later layouts keep the current tops, so a relayout while the second page is showing
			// does not snap back.
			firstPage.layout(l, firstPage.getTop(), r, firstPage.getBottom());
			secondPage.layout(l, secondPage.getTop(), r, secondPage.getBottom());
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Children are measured with this view's own specs, and the spec sizes are taken whatever
		// their mode, so the layout is sized to the space its parent offers.
		measureChildren(widthMeasureSpec, heightMeasureSpec);
		setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
	}
}
