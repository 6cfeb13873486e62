/*
 * Shows an order-status bot message as a label, followed by a grey title line and one button per
 * operation in the attachment. Each button shows the operation's valid-operation text. A tap goes
 * through OrderStatusClickListener back to this holder's sendBotMessage.
 */
package com.qiyukf.unicorn.ui.message.bot;

import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qiyukf.nimlib.util.sys.ScreenUtil;
import com.qiyukf.unicorn.R;
import com.qiyukf.unicorn.order.OrderStatus.OrderOperation;
import com.qiyukf.unicorn.order.OrderStatus;

import java.util.List;

public class OrderStatusHolder extends BotBaseHolder {
    private TextView labelText;
    private LinearLayout actionContainer;

    @Override
    protected final int getLayoutResId() {
        return R.layout.ysf_message_item_order_status;
    }

    @Override
    protected final void findViews() {
        labelText = (TextView) findViewById(R.id.ysf_tv_order_status_label);
        actionContainer = (LinearLayout) findViewById(R.id.ysf_order_status_action_container);
    }

    @Override
    protected final void bindContent() {
        OrderStatus status = (OrderStatus) message.getAttachment();

        labelText.setText(status.getLabel());

        // The container is rebuilt on each bind, so a holder bound again shows only the current
        // message's title and buttons.
        actionContainer.removeAllViews();

        TextView textView = (TextView) LayoutInflater.from(context).inflate(R.layout.ysf_message_item_bot_text, actionContainer, false);
        textView.setTextSize(14.0F);
        textView.setTextColor(ContextCompat.getColor(context, R.color.ysf_grey_666666));
        textView.setText(status.getTitle());
        // The title keeps the params from inflation, so unlike the buttons it gets no extra top
        // margin.
        actionContainer.addView(textView);

        for (OrderOperation operation : (List<OrderOperation>) status.getItems()) {
            TextView item = (TextView) LayoutInflater.from(context).inflate(R.layout.ysf_message_item_bot_button, actionContainer, false);
            item.setText(operation.getValidOperation());
            item.setOnClickListener(new OrderStatusClickListener(this, operation));
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) item.getLayoutParams();
            // Every button, the first included, gets 10dp of space above it, separating it from
            // the title or from the button before it.
            layoutParams.topMargin = ScreenUtil.dp2px(10.0F);
            actionContainer.addView(item, layoutParams);
        }
    }
}
