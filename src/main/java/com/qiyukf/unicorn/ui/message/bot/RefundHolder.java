/*
 * Shows a refund bot message: a label, the refund state's name beside an icon, and one grey text
 * row for each detail string. The icon is marked selected only for the success state. The detail
 * rows are rebuilt on every bind.
 */
package com.qiyukf.unicorn.ui.message.bot;

import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qiyukf.nimlib.util.sys.ScreenUtil;
import com.qiyukf.unicorn.R;
import com.qiyukf.unicorn.order.RefundDetail;

import java.util.List;

public class RefundHolder extends BotBaseHolder {
    private TextView labelText;
    private ImageView stateIcon;
    private TextView stateText;
    private LinearLayout itemContainer;

    @Override
    protected final int getLayoutResId() {
        return R.layout.ysf_message_item_refund;
    }

    @Override
    protected final void findViews() {
        labelText = (TextView) findViewById(R.id.ysf_tv_refund_label);
        stateIcon = (ImageView) findViewById(R.id.ysf_iv_refund_state_icon);
        stateText = (TextView) findViewById(R.id.ysf_tv_refund_state);
        itemContainer = (LinearLayout) findViewById(R.id.ysf_ll_refund_item_container);
    }

    @Override
    protected final void bindContent() {
        RefundDetail attachment = (RefundDetail) message.getAttachment();

        labelText.setText(attachment.getLabel());
        stateText.setText(attachment.getState().getName());
        // The icon is selected only when the state type is exactly "success"; TextUtils.equals
        // handles null, so a null type leaves it unselected.
        stateIcon.setSelected(TextUtils.equals(attachment.getState().getType(), "success"));

        // Cleared first, so rows from a message this holder showed earlier do not remain.
        itemContainer.removeAllViews();
        for (String s : (List<String>) attachment.getItems()) {
            TextView item = (TextView) LayoutInflater.from(context).inflate(R.layout.ysf_message_item_bot_text, itemContainer, false);
            item.setTextSize(14.0F);
            item.setTextColor(ContextCompat.getColor(context, R.color.ysf_grey_666666));
            item.setText(s);

            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) item.getLayoutParams();
            // Each detail row gets a 10dp top margin, the first one included.
            layoutParams.topMargin = ScreenUtil.dp2px(10.0F);
            itemContainer.addView(item, layoutParams);
        }
    }
}
