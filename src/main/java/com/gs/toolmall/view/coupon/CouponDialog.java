/*
 * Wraps a styled Dialog that holds a coupon-code input, a scan icon and a confirm view. These are
 * exposed as public fields, so the caller attaches its own listeners and reads the entered code.
 * Neither the back key nor a touch outside closes the dialog, so only the caller's dismiss call
 * closes it.
 */
package com.gs.toolmall.view.coupon;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.gs.toolmall.R;

public class CouponDialog {

    private Dialog mDialog;
    
    public EditText couponCode;
    // 扫一扫按钮
    public ImageView scanCode;
    
    public TextView confirm;
    
    public CouponDialog(Context m) {

        LayoutInflater inflater = LayoutInflater.from(m);

        // 获取自定义Dialog布局中的控件
        View layout = inflater.inflate(R.layout.coupon_dialog_layout, null);

        // R.style.dialog sets the window appearance. CouponExchangeSusDialog uses a different
        // style.
        mDialog = new Dialog(m, R.style.dialog);
        mDialog.setContentView(layout);     
        mDialog.setCanceledOnTouchOutside(false);
        
        mDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode,
                    KeyEvent event) {
                // Returning true consumes the back key so it cannot cancel the dialog. All other
                // keys return false and pass through.
                if (keyCode == KeyEvent.KEYCODE_BACK)
                    return true;
                return false;
            }
        });
        
        // The views are looked up in the inflated layout, not in an activity, because they live
        // only inside the dialog.
        couponCode = (EditText) layout.findViewById(R.id.couponCode);
        scanCode = (ImageView) layout.findViewById(R.id.scanCode);
        
        confirm = (TextView) layout.findViewById(R.id.confirm);
        
    }
    
    public void show() {
        mDialog.show();
    }

    public void dismiss() {
        mDialog.dismiss();
    }
}
