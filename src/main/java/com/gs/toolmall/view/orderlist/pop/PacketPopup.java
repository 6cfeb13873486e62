/*
 * Shows a full-screen, dimmed popup with a close image and one button. The close image only
 * dismisses it. The button posts a bare Message carrying handlerWhat to the caller's Handler and
 * then dismisses.
 */
package com.gs.toolmall.view.orderlist.pop;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.gs.toolmall.R;

/**
 * 弹出对话框
 */
public class PacketPopup extends PopupWindow {

    private Context mContext;
    private View view;
    private Handler handler;
    private ImageView packet_close;
    private ImageView packet;
    private Button packet_btn;

    public PacketPopup(Context context, final Handler handler, final int handlerWhat) {
        super();
        mContext = context;
        this.handler = handler;
        view = LayoutInflater.from(mContext).inflate(R.layout.pop_packet, null);
        packet_close=(ImageView)view.findViewById(R.id.packet_close);
        packet_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        packet_btn = (Button) view.findViewById(R.id.packet_btn);
        packet_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No arg1, arg2 or obj is set, so the receiver learns only that the button was
                // pressed.
                Message messsage = handler.obtainMessage();
                messsage.what = handlerWhat;
                handler.sendMessage(messsage);
                dismiss();
            }
        });
        // Outside touches do not dismiss it, so the close image and the button are the exits
        // provided here.
        setOutsideTouchable(false);
        this.setContentView(view);
        this.setHeight(LayoutParams.MATCH_PARENT);
        this.setWidth(LayoutParams.MATCH_PARENT);
        this.setFocusable(true);
        ColorDrawable dw = new ColorDrawable(0xb0000000); // 实例化一个ColorDrawable颜色为半透明
        this.setBackgroundDrawable(dw); // 设置弹出窗体的背景
        this.setAnimationStyle(R.style.take_photo_anim); // 设置弹出窗体动画效果
    }

}
