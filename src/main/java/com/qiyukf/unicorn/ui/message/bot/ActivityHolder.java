/*
 * Renders a bot activity card with an optional image, a title and a single action button. The
 * image is loaded only when the attachment has an image URL. The button follows the same rule as
 * the action list: type "url" opens the target through openUrl, and any other type sends target,
 * params and label through sendBotMessage.
 */
package com.qiyukf.unicorn.ui.message.bot;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.qiyukf.nim.uikit.ImageLoader2;
import com.qiyukf.nimlib.util.sys.ScreenUtil;
import com.qiyukf.unicorn.R;
import com.qiyukf.unicorn.order.ActivityAttachment;

public class ActivityHolder extends BotBaseHolder {

    private ImageView imageView;

    private TextView titleView;

    private TextView actionButton;

    @Override
    protected final int getLayoutId() {
        return R.layout.ysf_message_item_activity;
    }

    @Override
    protected final void findViews() {
        imageView = (ImageView) findView(R.id.ysf_iv_activity_img);
        titleView = (TextView) findView(R.id.ysf_tv_activity_label);
        actionButton = (TextView) findView(R.id.ysf_btn_activity_action);

    }

    @Override
    protected final void bindContent() {
        final ActivityAttachment attachment = (ActivityAttachment) imMessage.getAttachment();

        // With no image URL the view is set to GONE, so it takes no space in the card.
        if (!TextUtils.isEmpty(attachment.getImageUrl())) {
            imageView.setVisibility(View.VISIBLE);
            // The image is requested at the bubble's maximum width and a fixed 92 dp height.
            int width = (int) context.getResources()
                .getDimension(R.dimen.ysf_bubble_max_width);
            int height = ScreenUtil.dp2px(92.0F);
            ImageLoader2.load(attachment.getImageUrl(), imageView, width, height);
        } else {
            imageView.setVisibility(View.GONE);
        }

        titleView.setText(attachment.getLabel());
        actionButton.setText(attachment.getAction().getLabel());
        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The action is read from the attachment at click time, not at bind time.
                if (TextUtils.equals("url", attachment.getAction().getType())) {
                    openUrl(attachment.getAction().getTarget());
                } else {
                    sendBotMessage(attachment.getAction().getTarget(), attachment.getAction().getParams(),
                        attachment.getAction().getLabel());
                }
            }
        });
    }
}
