/*
 * Shows an order-detail bot message: a label, a status, a person line and an address, plus an
 * optional order section with one grey text row per item string. The order section appears only
 * when the attachment has non-empty order text, and its rows are rebuilt on every bind; otherwise
 * the whole block is hidden.
 */
package com.qiyukf.unicorn.ui.message.bot;

import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qiyukf.nimlib.util.sys.ScreenUtil;
import com.qiyukf.unicorn.R;
import com.qiyukf.unicorn.order.OrderDetailAttachment;

import java.util.List;

public class OrderDetailHolder extends BotBaseHolder {
    private TextView labelText;
    private TextView statusText;
    private TextView personText;
    private TextView addressText;
    private View orderContainer;
    private TextView orderText;
    private LinearLayout itemContainer;

    @Override
    protected final int getLayoutResId() {
        return R.layout.ysf_message_item_order_detail;
    }

    @Override
    protected final void findViews() {
        labelText = (TextView) findViewById(R.id.ysf_tv_order_detail_label);
        statusText = (TextView) findViewById(R.id.ysf_tv_order_detail_status);
        personText = (TextView) findViewById(R.id.ysf_tv_order_detail_person);
        addressText = (TextView) findViewById(R.id.ysf_tv_order_detail_address);
        orderContainer = findViewById(R.id.ysf_ll_order_detail_order_container);
        orderText = (TextView) findViewById(R.id.ysf_tv_order_detail_order);
        itemContainer = (LinearLayout) findViewById(R.id.ysf_ll_order_detail_order_item_container);
    }

    @Override
    protected final void bindContent() {
        // The cast requires that this holder is bound only to messages whose attachment is an
        // OrderDetailAttachment.
        OrderDetailAttachment attachment = (OrderDetailAttachment) message.getAttachment();

        labelText.setText(attachment.getLabel());
        statusText.setText(attachment.getStatus());
        personText.setText(attachment.getPerson());
        addressText.setText(attachment.getAddress());

        // TextUtils.isEmpty treats both null and "" as empty, so either one hides the order
        // section.
        if (!TextUtils.isEmpty(attachment.getOrderText())) {
            // Visibility is set in both branches because a holder that is bound again may still
            // carry the state from its previous message.
            orderContainer.setVisibility(View.VISIBLE);
            orderText.setText(attachment.getOrderText());

            // Rows are removed before adding new ones, so a second bind does not keep the rows of
            // an earlier message.
            itemContainer.removeAllViews();
            for (String text : (List<String>) attachment.getItems()) {
                // Inflating with the container as parent but without attaching gives
                // LinearLayout.LayoutParams from the layout, and the margin change below relies on
                // that.
                TextView item = (TextView) LayoutInflater.from(context).inflate(R.layout.ysf_message_item_bot_text, itemContainer, false);
                item.setTextSize(14.0F);
                item.setTextColor(ContextCompat.getColor(context, R.color.ysf_grey_666666));
                item.setText(text);

                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) item.getLayoutParams();
                // Every row, the first included, gets a 2dp top gap.
                layoutParams.topMargin = ScreenUtil.dp2px(2.0F);
                itemContainer.addView(item, layoutParams);
            }
        } else {
            orderContainer.setVisibility(View.GONE);
        }
    }
}
