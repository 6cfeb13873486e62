/*
 * Base class for bottom popups that can dim the activity behind them with a mask view. When
 * requested, the constructor adds a hidden mask over the activity's content. A subclass must then
 * create popupWindow and register this object as its dismiss listener. showAsDropDown shows the
 * mask and popup and sets popShowing, and onDismiss hides the mask and clears the flag however the
 * popup closed.
 */
package com.gs.toolmall.widgets;

import android.app.Activity;
import android.os.Build;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.gs.toolmall.R;

public class BasePopup implements PopupWindow.OnDismissListener {
    public Activity context;
    public PopupWindow popupWindow;
    private View mask = null;
    /**
     * Handler that subclasses send the user's choices to.
     */
    public Handler parentHandler;
    public boolean popShowing = false;
    private boolean showMask;

    /**
     * @param contextIn
     * @param pHandler  回传消息的父Handler
     */
    public BasePopup(Activity contextIn, Handler pHandler, boolean pShowMask) {
        this.context = contextIn;
        parentHandler = pHandler;
        showMask = pShowMask;
        if (pShowMask) {
            // The mask fills the activity and covers the existing content, because addContentView
            // appends it on top.
            mask = LayoutInflater.from(context).inflate(R.layout.mask, null);
            mask.setVisibility(View.GONE);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
            contextIn.addContentView(mask, params);
        }
    }


    /**
     * Requires the subclass to have assigned popupWindow.
     */
    public void dismiss() {
        if (showMask)
            mask.setVisibility(View.GONE);
        popupWindow.dismiss();
    }

    public void showAsDropDown(View parent) {
        popShowing = true;
        if (showMask) {
            mask.setVisibility(View.VISIBLE);
            mask.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View paramView) {
                    // A tap on the mask dismisses the popup, and hiding the mask is left to
                    // onDismiss.
                    popupWindow.dismiss();
                }
            });
        }
        // The popup is placed at the bottom of parent's window, not directly below parent.
        popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        // Focus and outside touch are set after showing, so below API 24 update() is called to
        // apply them to the window already on screen.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        if (Build.VERSION.SDK_INT < 24) {
            popupWindow.update();
        }
    }

    /**
     * Runs only if the subclass has set this object as the popup's dismiss listener.
     */
    @Override
    public void onDismiss() {
        if (showMask) {
            mask.setVisibility(View.GONE);
        }
        popShowing = false;
    }
}
