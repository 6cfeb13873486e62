/*
 * Bottom popup offering three options: take a photo, choose from the album, or cancel. It is built
 * on BasePopup with the mask enabled. The two choices do not act by themselves; each sends a
 * Message to the parent Handler carrying the constructor's what code and a string naming the
 * choice. Cancel dismisses the popup.
 */
package com.gs.toolmall.widgets;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.gs.toolmall.R;

/**
 * [从相机和相册选择图片]
 */
public class CamerPopup extends BasePopup {
    /**
     * Lets the receiving Handler tell this popup's messages apart from others.
     */
    private int msgWhat;

    /**
     * @param pHandler 外部回传消息的父Handler
     */
    public CamerPopup(Activity context, Handler pHandler, int pMsgWhat) {
        super(context, pHandler, true);
        msgWhat = pMsgWhat;
        View view = LayoutInflater.from(context).inflate(R.layout.camer_popup, null);
        // Full width with wrap-content height; the popup is shown through
        // BasePopup.showAsDropDown.
        this.popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        //拍照
        TextView male = (TextView) view.findViewById(R.id.tv_camer);
        male.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // msg.obj is "camer" for this choice. Sending the message does not dismiss the
                // popup.
                Message msg = new Message();
                msg.what = msgWhat;
                msg.obj = "camer";
                parentHandler.sendMessage(msg);

            }
        });
        //相册
        TextView female = (TextView) view.findViewById(R.id.tv_browser);
        female.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Message msg = new Message();
                msg.what = msgWhat;
                // Uses the same what code as the camera option, so only obj tells the two choices
                // apart.
                msg.obj = "browser";
                parentHandler.sendMessage(msg);

            }
        });
        //取消
        TextView secrecy = (TextView) view.findViewById(R.id.tv_cancel);
        secrecy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Goes through BasePopup.dismiss, which hides the mask before closing the window.
                dismiss();
            }
        });
        // 实例化一个透明的ColorDrawable
        ColorDrawable dw = new ColorDrawable(0x00000000);
        popupWindow.setBackgroundDrawable(dw);
        // Routes every dismissal, including mask taps, to BasePopup.onDismiss, which hides the
        // mask and resets popShowing.
        popupWindow.setOnDismissListener(this);
    }

}
