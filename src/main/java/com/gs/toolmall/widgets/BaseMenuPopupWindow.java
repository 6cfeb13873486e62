/*
 * Wraps a PopupWindow tied to an anchor view and an activity. The menu shows either as a drop-down
 * under the anchor or at a gravity within the anchor's window. Callers first supply content with
 * setContentView, and optionally a background, then call one show method. Each show method runs
 * onShow to apply the background, width, wrap-content height, touch and focus settings and
 * content, then sets the animation style and displays the window. All show methods except
 * showPopMenu take their width from preShow (half the screen width), while showPopMenu takes it
 * from the caller.
 */
package com.gs.toolmall.widgets;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.gs.toolmall.R;

/**
 * @功能概述：自定义PopupWindow
 **/
public class BaseMenuPopupWindow {
    private final String TAG = "BaseMenuPopupWindow";

    protected final View anchor;
    private final PopupWindow popWindow;
    protected Activity activity;
    private View root;
    /**
     * A null background makes onShow fall back to an empty BitmapDrawable.
     */
    private Drawable background = null;
    private final WindowManager windowManager;
    private DisplayMetrics mMetric = null;

    public BaseMenuPopupWindow(View anchor, Activity activity) {
        this.anchor = anchor;
        this.activity = activity;
        this.popWindow = new PopupWindow(anchor.getContext());
        // A touch outside the popup dismisses the window and is reported as handled. All other
        // events return false and pass on.
        popWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                boolean isHandle = false;
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    popWindow.dismiss();
                    isHandle = true;
                }
                return isHandle;
            }
        });
        windowManager = (WindowManager) this.anchor.getContext().getSystemService(Context.WINDOW_SERVICE);
        // Runs from the base constructor, so a subclass override runs before the subclass's own
        // field initialisers and constructor body.
        onCreate();
    }

    protected void onCreate() {
    }

    /**
     * Throws IllegalStateException unless setContentView was called first. The background is
     * applied here, so a background set after a show takes effect at the next show.
     */
    protected void onShow(int mWidth) {
        if (root == null) {
            throw new IllegalStateException("setContentView was not called with a view to display.");
        }
        if (background == null) {
            popWindow.setBackgroundDrawable(new BitmapDrawable());
        } else {
            popWindow.setBackgroundDrawable(background);
        }
        mMetric = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(mMetric);
        popWindow.setWidth(mWidth);
        popWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        popWindow.setTouchable(true);
        popWindow.setFocusable(true);
        popWindow.setOutsideTouchable(true);
        popWindow.setContentView(root);

    }

    private void preShow() {

        mMetric = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(mMetric);
        // For example, a display 1080 pixels wide gives a popup width of 540 pixels.
        int mWidth = mMetric.widthPixels / 2;
        onShow(mWidth);
    }

    /**
     * @param background
     * @功能概述：设置PopupWindow的背景
     **/
    public void setBackgroundDrawable(Drawable background) {
        this.background = background;
    }

    /**
     * @param root
     * @功能概述：设置PopupWindow将要显示的view
     **/
    public void setContentView(View root) {
        this.root = root;
        this.popWindow.setContentView(root);
    }

    /**
     * @param layoutResID
     * @功能概述：托管一视图
     **/
    public void setContentView(int layoutResID) {
        LayoutInflater inflator = (LayoutInflater) anchor.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Inflating with a null parent means the layout root's own layout parameters from XML are
        // not applied.
        setContentView(inflator.inflate(layoutResID, null));
    }

    /**
     * @param listener
     * @功能概述：设置PopupWindow被关闭的时候调用
     **/
    public void setOnDismissListener(PopupWindow.OnDismissListener listener) {
        popWindow.setOnDismissListener(listener);
    }

    /**
     * @功能概述：设置popupwindow跟目标View的对齐方式
     **/
    public void showPopMenu(final int mWidth, final int offsetX, final int offsetY) {
        // The caller chooses the width, and the window drops below the anchor, shifted by the two
        // offsets.
        onShow(mWidth);
        popWindow.setAnimationStyle(R.style.PopDownMenu);
        popWindow.showAsDropDown(anchor, offsetX, offsetY);
    }

    /**
     * @param offsetX
     * @param offsetY
     * @功能概述：设置popupwindow跟目标View的对齐方式
     **/
    public void showLikePopDownMenuDown(final int offsetX, final int offsetY) {
        preShow();
        popWindow.setAnimationStyle(R.style.PopDownMenu);
        // showAtLocation uses the anchor only to find its window, so the position is measured from
        // that window's bottom edge, not from the anchor.
        popWindow.showAtLocation(anchor, Gravity.BOTTOM, offsetX, offsetY);
    }

    /**
     * @param locationX
     * @param locationY
     * @功能概述：设置popupwindow跟目标View的对齐方式
     **/
    public void showLikePopDownMenuCenter(int locationX, int locationY) {
        preShow();
        popWindow.setAnimationStyle(R.style.PopDownMenu);
        popWindow.showAtLocation(anchor, Gravity.CENTER, locationX, locationY);
    }

    /**
     * @param locationX
     * @param locationY
     * @功能概述：设置popupwindow跟目标View的对齐方式
     **/
    public void showLikePopDownMenuTop(int locationX, int locationY) {
        preShow();
        popWindow.setAnimationStyle(R.style.PopDownMenu);
        popWindow.showAtLocation(anchor, Gravity.TOP, locationX, locationY);
    }

    /**
     * @param locationX
     * @param locationY
     * @功能概述：设置popupwindow跟目标View的对齐方式
     **/
    public void showLikePopDownMenuTopAndLeft(int locationX, int locationY) {
        preShow();
        popWindow.setAnimationStyle(R.style.PopDownMenu);
        popWindow.showAtLocation(anchor, Gravity.TOP | Gravity.LEFT, locationX, locationY);
    }

    /**
     * @param locationX
     * @param locationY
     * @功能概述：设置popupwindow跟目标View的对齐方式
     **/
    public void showLikePopDownMenuNo(int locationX, int locationY) {
        preShow();
        popWindow.setAnimationStyle(R.style.PopDownMenu);
        popWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, locationX, locationY);
    }

    /**
     * @param locationX
     * @param locationY
     * @功能概述：设置popupwindow跟目标View的对齐方式
     **/
    public void showLikePopDownMenuTopAndRight(int locationX, int locationY) {
        preShow();
        popWindow.setAnimationStyle(R.style.PopDownMenu);
        popWindow.showAtLocation(anchor, Gravity.TOP | Gravity.RIGHT, locationX, locationY);
    }

    public void showCenter() {
        preShow();
        // Uses the GrowFromBottom animation instead of PopDownMenu, and applies no offset.
        popWindow.setAnimationStyle(R.style.GrowFromBottom);
        popWindow.showAtLocation(anchor, Gravity.CENTER, 0, 0);
    }

    public void dismiss() {
        popWindow.dismiss();
    }
}
