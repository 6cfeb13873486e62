/*
 * Builds a full-screen share sheet. Each choice is reported as a Message with the caller's
 * handlerWhat and an arg1 code: 0 for share_copy_url, 1 share_wx, 2 share_timeline, 3 share_qq, 4
 * share_qq_space, 5 share_code, and 6 for close or a release above the panel. orderStatus sets the
 * layout before any listener is attached. Choosing share_code swaps the button rows for the image
 * panel and leaves the popup open; every other choice dismisses it.
 */
package com.gs.toolmall.view.orderlist.pop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.gs.toolmall.R;
import com.gs.toolmall.zxing.ZxingActivity;

import java.io.ByteArrayOutputStream;

public class SharePopup3 extends PopupWindow {
    private LinearLayout share_code,share_copy_url,share_wx,share_timeline,share_qq,share_qq_space,share_close,ll_line1,ll_line2,ll_code;
    private ImageView image_code;
    private View view;
    private TextView btn_close;


    /**
     * Delegates with orderStatus 0 and a null code, which takes the else branch below, where code
     * is never read.
     */
    public SharePopup3(Context context, final Handler handler, final int handlerWhat) {
        this(context,handler,handlerWhat,0,null);
    }
    public SharePopup3(final Context context, final Handler handler, final int handlerWhat, int orderStatus, String code) {
        super();
        view = LayoutInflater.from(context).inflate(R.layout.pop_share3, null);
        ll_line1=(LinearLayout)view.findViewById(R.id.ll_line1);
        ll_line2=(LinearLayout)view.findViewById(R.id.ll_line2);
        ll_code=(LinearLayout)view.findViewById(R.id.ll_code);

        share_copy_url = (LinearLayout) view.findViewById(R.id.share_copy_url);
        share_wx = (LinearLayout) view.findViewById(R.id.share_wx);
        share_timeline = (LinearLayout) view.findViewById(R.id.share_timeline);
        share_qq = (LinearLayout) view.findViewById(R.id.share_qq);
        share_qq_space = (LinearLayout) view.findViewById(R.id.share_qq_space);

        share_code = (LinearLayout) view.findViewById(R.id.share_code);
        image_code = (ImageView) view.findViewById(R.id.image_code);

        share_close = (LinearLayout) view.findViewById(R.id.share_close);

        btn_close = (TextView) view.findViewById(R.id.btn_close);

        // Status 1 shows the copy-url row and the second line, and renders a bitmap for image_code
        // when a code is given; any other status hides those rows.
        if(orderStatus==1){
            share_copy_url.setVisibility(View.VISIBLE);
            // Only this branch touches share_qq_space; for other statuses its visibility is
            // whatever the layout gives it.
            share_qq_space.setVisibility(View.GONE);
            ll_line2.setVisibility(View.VISIBLE);
            ll_code.setVisibility(View.GONE);

            // With an empty or null code, image_code is not loaded here, yet the share_code
            // listener is still attached and can reveal ll_code.
            if(!TextUtils.isEmpty(code)) {
                Bitmap bitmap = ZxingActivity.getZxingBitmap(code);
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                // The bitmap is encoded to PNG bytes so Glide can load it from a byte array; PNG
                // is lossless, so the quality value of 100 has no effect.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
                byte[] bytes = baos.toByteArray();
                Glide.with(context).load(bytes).fitCenter().into(image_code);
            }
        }else {
            share_copy_url.setVisibility(View.GONE);
            ll_line2.setVisibility(View.GONE);
            ll_code.setVisibility(View.GONE);
        }

        // Every share row sends the same what with a distinct arg1 and then dismisses, so the
        // handler must switch on arg1 to tell them apart.
        share_copy_url.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Message messsage = handler.obtainMessage();
                messsage.what = handlerWhat;
                messsage.arg1=0;
                handler.sendMessage(messsage);
                dismiss();
            }
        });
        share_wx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Message messsage = handler.obtainMessage();
                messsage.what = handlerWhat;
                messsage.arg1=1;
                handler.sendMessage(messsage);
                dismiss();
            }
        });
        share_timeline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Message messsage = handler.obtainMessage();
                messsage.what = handlerWhat;
                messsage.arg1=2;
                handler.sendMessage(messsage);
                dismiss();
            }
        });
        share_qq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Message messsage = handler.obtainMessage();
                messsage.what = handlerWhat;
                messsage.arg1=3;
                handler.sendMessage(messsage);
                dismiss();
            }
        });
        share_qq_space.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Message messsage = handler.obtainMessage();
                messsage.what = handlerWhat;
                messsage.arg1=4;
                handler.sendMessage(messsage);
                dismiss();
            }
        });

        share_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides both button rows and shows the image panel in their place; there is no
                // dismiss call, so code 5 is sent while the popup stays on screen.
                ll_line1.setVisibility(View.GONE);
                ll_line2.setVisibility(View.GONE);
                ll_code.setVisibility(View.VISIBLE);
                // The new label lasts only for this instance, because each constructor call
                // inflates a fresh view.
                btn_close.setText("取消");
                Message messsage = handler.obtainMessage();
                messsage.what = handlerWhat;
                messsage.arg1 = 5;
                handler.sendMessage(messsage);

            }
        });

        share_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Message messsage = handler.obtainMessage();
                messsage.what = handlerWhat;
                // Code 6 is shared with the release-above-panel path below, so the handler cannot
                // tell a close tap from an outside release.
                messsage.arg1 = 6;
                handler.sendMessage(messsage);
                dismiss();
            }
        });

        setOutsideTouchable(true);


        view.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View arg0, MotionEvent arg1) {
                View pop = (View) SharePopup3.this.view.findViewById(R.id.share_pop);
                // getTop is measured within the panel's parent and compared directly with getY on
                // the root view; for example, with top at 600, an ACTION_UP at y 400 sends 6 and
                // dismisses, while one at y 700 does nothing.
                int top=pop.getTop();

                int y=(int) arg1.getY();
                if(arg1.getAction()==MotionEvent.ACTION_UP){
                    if(y<top){
                        Message messsage = handler.obtainMessage();
                        messsage.what = handlerWhat;
                        messsage.arg1=6;
                        handler.sendMessage(messsage);
                        dismiss();
                    }
                }
                // Returning true consumes every touch that reaches the root view, whatever its
                // action.
                return true;
            }
        });
        this.setContentView(view);
        this.setHeight(LayoutParams.MATCH_PARENT);
        this.setWidth(LayoutParams.MATCH_PARENT);
        this.setFocusable(true);
        ColorDrawable dw = new ColorDrawable(0xb0000000); // 实例化一个ColorDrawable颜色为半透明
        this.setBackgroundDrawable(dw); // 设置弹出窗体的背景
        this.setAnimationStyle(R.style.take_photo_anim); // 设置弹出窗体动画效果
    }
}
