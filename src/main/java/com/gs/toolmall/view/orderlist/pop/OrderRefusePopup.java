/*
 * Shows a full-screen, dimmed popup with a title and a single-choice list of strings, and reports
 * the choice through a Handler. Tapping a row stores its position in the adapter's index field and
 * redraws the list. The confirm button sends a Message whose what is the caller's type, arg1 is
 * that index and arg2 is the selectIndex passed in, then dismisses. Releasing a touch above the
 * inner panel dismisses without sending anything.
 */
package com.gs.toolmall.view.orderlist.pop;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.gs.toolmall.R;
import com.gs.toolmall.view.orderlist.adapter.OrderRefundAdapter;

import java.util.List;

public class OrderRefusePopup extends PopupWindow {
    private Context mContext;
    private View view;
    private TextView tvTitle,confirm;
    private OrderRefundAdapter adapter;
    private ListView listView;
    private Handler handler;
    private int selectIndex;
    private List<String> data;
    public OrderRefusePopup(Context context, Handler handler, final int type, String title, List<String> list, int selectIndex) {
        super();
        mContext=context;
        this.handler=handler;
        this.data=list;
        this.selectIndex=selectIndex;
        view = LayoutInflater.from(mContext).inflate(R.layout.pop_refund, null);
        listView=(ListView)view.findViewById(R.id.list_view);
        // If confirm is pressed before any row is tapped, arg1 carries whatever index the adapter
        // held after this construction.
        adapter=new OrderRefundAdapter(context,data,0);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                adapter.index = i;
                // Redraws all rows so the adapter can repaint them against the new index.
                adapter.notifyDataSetChanged();
            }
        });
        tvTitle= (TextView) view.findViewById(R.id.title);
        tvTitle.setText(title);

        confirm=(TextView)view.findViewById(R.id.confirm);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Message messsage = handler.obtainMessage();
                messsage.what = type;
                messsage.arg1 = adapter.index;
                // selectIndex is echoed back unchanged, so the handler receives both values in one
                // message.
                messsage.arg2 = OrderRefusePopup.this.selectIndex;
                handler.sendMessage(messsage);
                dismiss();
            }
        });
        setOutsideTouchable(true);
        view.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View arg0, MotionEvent arg1) {
                View pop = (View) OrderRefusePopup.this.view.findViewById(R.id.refund_pop);
                // The panel's top edge is measured in this view's own coordinates, so any release
                // above the panel dismisses.
                int[] popLoc = new int[2];
                int[] rootLoc = new int[2];
                pop.getLocationOnScreen(popLoc);
                arg0.getLocationOnScreen(rootLoc);
                // Example: with the panel at screen y 900 and the root at 100, top is 800; an
                // ACTION_UP at y 500 dismisses, and one at y 850 does not.
                int top = popLoc[1] - rootLoc[1];
                int y=(int) arg1.getY();
                if(arg1.getAction()==MotionEvent.ACTION_UP){
                    if(y<top){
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
        // Focusable lets the popup take key events such as back, and MATCH_PARENT in both
        // directions makes the dim background cover the whole window.
        this.setFocusable(true);
        ColorDrawable dw = new ColorDrawable(0xb0000000); // 实例化一个ColorDrawable颜色为半透明
        this.setBackgroundDrawable(dw); // 设置弹出窗体的背景
        this.setAnimationStyle(R.style.take_photo_anim); // 设置弹出窗体动画效果
    }
}
