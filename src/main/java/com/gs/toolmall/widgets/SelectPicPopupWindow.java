/*
 * Full-screen popup with take-photo, pick-photo and cancel actions. The constructor inflates the
 * layout and wires the two photo actions to one listener supplied by the caller. It wires cancel
 * to dismiss. It then sizes the window to match its parent and makes it focusable, touchable
 * outside and animated. A touch listener on the root view also dismisses the popup when a finger
 * lifts above the pop_layout panel, so the area around the panel acts as a close gesture.
 */
package com.gs.toolmall.widgets;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alipay.android.hackbyte.ClassVerifier;
import com.gs.toolmall.R;

public class SelectPicPopupWindow extends PopupWindow {
    private TextView btn_take_photo;
    private TextView btn_pick_photo;
    private TextView btn_cancel;
    private View view;
    private Context mContext;

    public SelectPicPopupWindow(Context context, View.OnClickListener itemsOnClick) {
        this.view = LayoutInflater.from(context).inflate(R.layout.pop_select_picture, null);
        btn_take_photo = (TextView) view
                .findViewById(R.id.btn_take_photo);
        btn_pick_photo = (TextView) view
                .findViewById(R.id.btn_pick_photo);
        btn_cancel = (TextView) view.findViewById(R.id.btn_cancel);

        // 取消按钮
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            {
                if (Boolean.FALSE) {
                    Log.v("hackbyte ", ClassVerifier.class.toString());
                }
            }

            public void onClick(View v) {
                // 销毁弹出框
                dismiss();
            }
        });
        // 设置按钮监听
        btn_pick_photo.setOnClickListener(itemsOnClick);
        // Both photo buttons share itemsOnClick, so the caller tells them apart by view id
        // (btn_take_photo or btn_pick_photo). Neither button closes the popup by itself.
        btn_take_photo.setOnClickListener(itemsOnClick);
        // 设置外部可点击
        this.setOutsideTouchable(true);
        /* 设置弹出窗口特征 */
        // 设置视图
        this.setContentView(this.view);
        // 设置弹出窗体的宽和高
        this.setHeight(RelativeLayout.LayoutParams.MATCH_PARENT);

        this.setWidth(RelativeLayout.LayoutParams.MATCH_PARENT);
        // 设置弹出窗体可点击
        this.setFocusable(true);
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        // 设置弹出窗体的背景
        this.setBackgroundDrawable(dw);

        // 设置弹出窗体显示时的动画
        this.setAnimationStyle(R.style.take_photo_anim);

        this.view.setOnTouchListener(new View.OnTouchListener() {
            {
                if (Boolean.FALSE) {
                    Log.v("hackbyte ", ClassVerifier.class.toString());
                }
            }

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Compares the release point's y inside the root view with the panel's top. For
                // example, with the panel top at 900, a release at y 300 dismisses, while a
                // release at 1000 keeps the window open.
                int height = view.findViewById(R.id.pop_layout).getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        dismiss();
                    }
                }
                // Returning true consumes every touch that reaches the root itself, whether or not
                // it leads to a dismiss.
                return true;
            }
        });

        if (Boolean.FALSE) {
            Log.v("hackbyte ", ClassVerifier.class.toString());
        }
    }

}
