/*
 * Renders a bot action list as a label above a column of buttons, one inflated per action. The
 * click on each button checks the action's type: "url" opens the target through openUrl, and any
 * other type sends a bot message built from the action's target, params and label by
 * sendBotMessage in BotBaseHolder.
 */
package com.qiyukf.unicorn.ui.message.bot;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qiyukf.nimlib.util.sys.ScreenUtil;
import com.qiyukf.unicorn.R;
import com.qiyukf.unicorn.order.ActionListAttachment;
import com.qiyukf.unicorn.order.ActionListAttachment.ActionItem;

public class ActionListHolder extends BotBaseHolder {

    private TextView labelView;

    private LinearLayout actionContainer;

    @Override
    protected final int getLayoutId() {
        return R.layout.ysf_message_item_action_list;
    }

    @Override
    protected final void findViews() {
        this.labelView = (TextView) findView(R.id.ysf_tv_action_list_label);
        this.actionContainer = (LinearLayout) findView(R.id.ysf_ll_action_list_action_container);
    }

    @Override
    protected final void bindContent() {
        ActionListAttachment attachment = (ActionListAttachment) imMessage.getAttachment();

        labelView.setText(attachment.getLabel());

        // Clearing first stops buttons from piling up when the holder is bound again.
        actionContainer.removeAllViews();
        for (final ActionItem item : attachment.getActions()) {
            TextView actionView = (TextView) LayoutInflater.from(context)
                .inflate(R.layout.ysf_message_item_bot_button, actionContainer, false);

            actionView.setText(item.getLabel());
            actionView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Only the exact string "url" opens a link; any other type, including null,
                    // goes to sendBotMessage.
                    if (TextUtils.equals("url", item.getType())) {
                        openUrl(item.getTarget());
                    } else {
                        sendBotMessage(item.getTarget(), item.getParams(), item.getLabel());
                    }
                }
            });

            LinearLayout.LayoutParams layoutParams =
                (LinearLayout.LayoutParams) actionView.getLayoutParams();
            // A 15 dp top margin separates each button from the view above it, the first one
            // included.
            layoutParams.topMargin = ScreenUtil.dp2px(15.0F);
            actionContainer.addView(actionView, layoutParams);
        }
    }
}
