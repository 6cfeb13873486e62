/*
 * Overflow menu shown under an anchor view. It offers rows for the home screen, the message center
 * and, on the product detail screen only, a share action. The constructor inflates threedot_popup
 * into a wrap-content PopupWindow, wires each row and shows or hides rows by the type of the host
 * activity. The home and message rows start activities directly. The share row only posts a
 * message to parentHandler. Every row dismisses the popup before acting.
 */
package com.gs.toolmall.widgets;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.alipay.android.hackbyte.ClassVerifier;
import com.gs.toolmall.R;
import com.gs.toolmall.view.login.LoginActivity;
import com.gs.toolmall.view.main.MainActivity;
import com.gs.toolmall.view.message.MsgCenterActivity;
import com.gs.toolmall.view.message.MsgCenterNoticeActivity;
import com.gs.toolmall.view.message.MsgCenterShipActivity;
import com.gs.toolmall.view.product.ProductDetailActivity;

public class ThreeDotPopup implements PopupWindow.OnDismissListener {
    /**
     * Host activity. It starts the target activities, supplies preferences and decides which rows
     * are visible.
     */
    private Activity context;
    private PopupWindow popupWindow;
    private LinearLayout ll_index;
    private LinearLayout ll_msg;
    private LinearLayout ll_prodshare;
    private View line_prodshare;
    private View line_msg;

    /**
     * 父Handler
     */
    public Handler parentHandler;

    /**
     * parentHandler is used only by the share row, which this constructor shows only for
     * ProductDetailActivity.
     */
    public ThreeDotPopup(Activity context, Handler parentHandler) {
        this.context = context;
        //保存父Handler
        this.parentHandler = parentHandler;
        // 利用layoutInflater获得View
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View view = layoutInflater.inflate(R.layout.threedot_popup, null);

        this.popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        ll_index = (LinearLayout) view.findViewById(R.id.ll_index);
        ll_msg = (LinearLayout) view.findViewById(R.id.ll_msg);
        ll_prodshare = (LinearLayout) view.findViewById(R.id.ll_prodshare);
        line_prodshare = view.findViewById(R.id.line_prodshare);
        line_msg = view.findViewById(R.id.line_msg);

        ll_index.setOnClickListener(new View.OnClickListener() {
            {
                if (Boolean.FALSE) {
                    Log.v("hackbyte ", ClassVerifier.class.toString());
                }
            }

            @Override
            public void onClick(View arg0) {
                dismiss();
                Intent intent = new Intent(context, MainActivity.class);
                // NEW_TASK together with TASK_ON_HOME starts MainActivity in a task that leads
                // back to the home screen when the user backs out of it.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_TASK_ON_HOME);
                context.startActivity(intent);
            }
        });

        ll_msg.setOnClickListener(new View.OnClickListener() {
            {
                if (Boolean.FALSE) {
                    Log.v("hackbyte ", ClassVerifier.class.toString());
                }
            }

            @Override
            public void onClick(View arg0) {
                dismiss();

                // A missing uid defaults to -1 and sends the user to LoginActivity. Any other uid
                // is passed as memberId to the message center.
                Long uid = context.getSharedPreferences("userInfo", Context.MODE_PRIVATE).getLong("uid", -1);
                if (uid == -1) {
                    Intent intent = new Intent(context, LoginActivity.class);
                    context.startActivity(intent);
                } else {
                    Intent intent = new Intent(context, MsgCenterActivity.class);
                    intent.putExtra("memberId", uid);
                    context.startActivity(intent);
                }
            }
        });

        ll_prodshare.setOnClickListener(new View.OnClickListener() {
            {
                if (Boolean.FALSE) {
                    Log.v("hackbyte ", ClassVerifier.class.toString());
                }
            }

            @Override
            public void onClick(View arg0) {
                dismiss();

                // The message has what 100 and arg1 set to R.id.ll_prodshare, which the parent
                // Handler can match on; the popup itself does no sharing.
                Message msg = new Message();
                msg.what = 100;
                msg.arg1 = R.id.ll_prodshare;
                parentHandler.sendMessage(msg);
            }
        });

        // The share row and its divider are only ever turned on here, and only for
        // ProductDetailActivity.
        if(context instanceof ProductDetailActivity){
            line_prodshare.setVisibility(View.VISIBLE);
            ll_prodshare.setVisibility(View.VISIBLE);
        }

        // On any of the three message-center screens, the message row and its divider are hidden,
        // so the menu does not link back to the message center from there.
        if(context instanceof MsgCenterActivity || context instanceof MsgCenterNoticeActivity || context instanceof MsgCenterShipActivity){
            line_msg.setVisibility(View.GONE);
            ll_msg.setVisibility(View.GONE);
        }

        this.popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // onDismiss is empty, so dismissal needs no cleanup in this object.
        this.popupWindow.setOnDismissListener(this);
        if (Boolean.FALSE) {
            Log.v("hackbyte ", ClassVerifier.class.toString());
        }
    }

    /**
     * Closes the popup. Each row's click handler calls this before doing its work.
     */
    public void dismiss() {
        this.popupWindow.dismiss();
    }

    public void showAsDropDown(View parent) {
        // Shows the popup 20 pixels above the anchor's bottom edge. It then turns on focus and
        // outside-touch dismissal and calls update so these settings apply to the window that is
        // already showing.
        this.popupWindow.showAsDropDown(parent, 0, -20);
        // 使其聚集
        this.popupWindow.setFocusable(true);
        // 设置允许在外点击消失
        this.popupWindow.setOutsideTouchable(true);
        // 刷新状态
        this.popupWindow.update();
    }

    @Override
    public void onDismiss() {
    }

}
