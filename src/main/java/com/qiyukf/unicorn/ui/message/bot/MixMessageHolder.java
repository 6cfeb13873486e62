/*
 * Renders a bot message whose attachment is a sequence of mixed items, rebuilding a vertical
 * container of child views on every bind. Each item becomes an image, a clickable button or plain
 * text, depending on its flags. Taps are handled by ImageClickListener and MixButtonClickListener,
 * which both call back into this holder for its context or its send and open-URL methods.
 */
package com.qiyukf.unicorn.ui.message.bot;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qiyukf.nim.uikit.ImageLoader2;
import com.qiyukf.nimlib.util.sys.ScreenUtil;
import com.qiyukf.unicorn.R;
import com.qiyukf.unicorn.order.MixAttachment;
import com.qiyukf.unicorn.order.MixAttachmentItem;

public class MixMessageHolder extends BotBaseHolder {
    private LinearLayout mixContainer;

    @Override
    protected final int getLayoutResId() {
        return R.layout.ysf_message_item_mix;
    }

    @Override
    protected final void findViews() {
        mixContainer = (LinearLayout) findViewById(R.id.ysf_message_mix_container);
    }

    @Override
    protected final void bindContent() {
        // Clearing first matters if the holder is bound again; otherwise the views from the
        // earlier message would stay above the new ones.
        mixContainer.removeAllViews();

        float maxBubbleWidth = context.getResources().getDimension(R.dimen.ysf_bubble_content_max_width);
        // Images may be as wide as the bubble's content area minus the container's horizontal
        // padding; for example, a 240px maximum with 12px of padding on each side leaves 216px.
        int maxImageWidth = (int) (maxBubbleWidth - mixContainer.getPaddingLeft() - mixContainer.getPaddingRight());
        MixAttachment attachment = (MixAttachment) message.getAttachment();
        for (int i = 0; i < attachment.getItems().size(); i++) {
            MixAttachmentItem attachmentItem = (MixAttachmentItem) attachment.getItems().get(i);
            View item;
            if (attachmentItem.isImage()) {
                ImageView imageView = (ImageView) LayoutInflater.from(context).inflate(R.layout.ysf_message_item_bot_image, mixContainer, false);
                // Loading is asynchronous; ImageLoadListener receives the width cap and the target
                // view, and applies the result when it arrives.
                ImageLoader2.load(attachmentItem.getUrl(), new ImageLoadListener(this, maxImageWidth, imageView));
                imageView.setOnClickListener(new ImageClickListener(this, attachmentItem));
                item = imageView;
            } else if (attachmentItem.hasParams() || attachmentItem.isLink()) {
                TextView textView = (TextView) LayoutInflater.from(context).inflate(R.layout.ysf_message_item_bot_button, mixContainer, false);
                textView.setText(attachmentItem.getText());
                textView.setOnClickListener(new MixButtonClickListener(this, attachmentItem));
                item = textView;
            } else {
                TextView textView = (TextView) LayoutInflater.from(context).inflate(R.layout.ysf_message_item_bot_text, mixContainer, false);
                textView.setText(attachmentItem.getText());
                item = textView;
            }
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) item.getLayoutParams();
            // Every item after the first gets a 10dp top margin, so items are spaced apart while
            // the first sits flush at the top. The margin is set on the inflated params before
            // addView, so it takes effect.
            if (i > 0) {
                layoutParams.setMargins(0, ScreenUtil.dp2px(10.0F), 0, 0);
            }
            mixContainer.addView(item);
        }
    }
}
