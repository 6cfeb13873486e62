/*
 * Base for bot message holders. bindView first gives the single child of the content container a
 * bubble background, then calls the subclass's bindContent. Subclasses answer button clicks with
 * openUrl, which passes the URL to the configured bot event listener, or with sendBotMessage,
 * which builds and sends a bot message into this conversation.
 */
package com.qiyukf.unicorn.ui.message.bot;

import com.qiyukf.nim.uikit.session.viewholder.MsgViewHolderBase;
import com.qiyukf.nimlib.sdk.msg.MessageBuilder;
import com.qiyukf.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.qiyukf.nimlib.sdk.msg.model.IMMessage;
import com.qiyukf.unicorn.R;
import com.qiyukf.unicorn.UnicornManager;
import com.qiyukf.unicorn.api.OnBotEventListener;
import com.qiyukf.unicorn.protocol.attach.bot.BotEvent;
import com.qiyukf.unicorn.botform.BotMessageAttachment;

public abstract class BotBaseHolder extends MsgViewHolderBase {

    protected final void openUrl(String url) {
        final OnBotEventListener botEventListener = UnicornManager.getOptions().onBotEventListener;
        // With no listener set in the options, a URL click does nothing.
        if (null != botEventListener) {
            botEventListener.onUrlClick(context, url);
        }
    }

    protected final void sendBotMessage(String index, String param, String content) {
        BotMessageAttachment attachment = new BotMessageAttachment();
        attachment.setContent(content);
        BotEvent event = new BotEvent();
        event.setTarget(index);
        event.setParams(param);
        // The event's content is taken from the attachment, so both carry the same text.
        event.setContent(attachment.getContent());
        attachment.setBotEvent(event);
        // The message always uses the Ysf session type, whatever type the shown message has.
        IMMessage message = MessageBuilder.createCustomMessage(imMessage.getSessionId(),
            SessionTypeEnum.Ysf, attachment);
        getAdapter().getProxy().sendMessage(message);
    }

    /**
     * Subclasses return false to keep their own background.
     */
    protected boolean hasBubbleBackground() {
        return true;
    }

    @Override
    protected final void bindView() {
        // The background is applied only when the container holds exactly one child: the left
        // selector for received messages and the right one for sent messages.
        if (hasBubbleBackground() && contentContainer.getChildCount() == 1) {
            int resId = isReceivedMessage() ? R.drawable.ysf_message_left_bg_no_padding_selector
                : R.drawable.ysf_message_right_bg_no_padding_selector;
            contentContainer.getChildAt(0).setBackgroundResource(resId);
        }

        bindContent();
    }

    protected abstract void bindContent();

    @Override
    protected final int getExtraPaddingLeft() {
        return 0;
    }

    @Override
    protected final int getExtraPaddingRight() {
        return 0;
    }
}
