/*
 * Shows a multi-item message as a clickable list with optional header, footer and evaluation. A
 * click sends the item's text back into the same conversation through the adapter's proxy.
 * Choosing an evaluation sends a receipt request, and only a 200 result records it on the
 * attachment and stores the message. getHeaderText and getItems share one rule: with no header and
 * exactly one item that has a detail, that detail becomes the header and the list is dropped.
 * Evaluation is shown and enabled only while the attachment's session id is nonzero and equals the
 * manager's current id for this conversation.
 */
package com.qiyukf.unicorn.ui.message;

import android.text.TextUtils;
import android.widget.TextView;

import com.qiyukf.nimlib.sdk.NIMClient;
import com.qiyukf.nimlib.sdk.RequestCallbackWrapper;
import com.qiyukf.nimlib.sdk.msg.MessageBuilder;
import com.qiyukf.nimlib.sdk.msg.MsgService;
import com.qiyukf.nimlib.sdk.msg.model.IMMessage;
import com.qiyukf.unicorn.UnicornManager;
import com.qiyukf.unicorn.api.msg.MsgStatusEnum;
import com.qiyukf.unicorn.session.MultiMsgAttachment;
import com.qiyukf.unicorn.session.MultiMsgAttachment.MultiMsgItem;
import com.qiyukf.unicorn.protocol.attach.request.ReceiptRequest;
import com.qiyukf.unicorn.protocol.attach.outgoing.TextAttachment;
import com.qiyukf.unicorn.session2.RequestSender;

import java.util.List;

public class ForwardHolder extends ClickableListHolder {

    /**
     * A zero attachment id never matches, even if the manager also returns 0. So the message
     * counts as belonging to the current session only when both ids are real and equal.
     */
    private boolean matchesCurrentSession(MultiMsgAttachment attachment) {
        return attachment.getSessionId() != 0L && attachment.getSessionId()
            == UnicornManager.getSessionManager().getSessionId(imMessage.getSessionId());
    }

    @Override
    protected final void bindItem(TextView view, Object item) {
        view.setText(((MultiMsgItem) item).text);
    }

    @Override
    protected final void onItemClicked(Object item) {
        MultiMsgItem multiMsgItem = (MultiMsgItem) item;
        // Staff type 1 (the robot) sends the item as a custom TextAttachment that carries the item id. Any
        // other status sends plain text with no id.
        if (UnicornManager.getSessionManager().getSessionType(imMessage.getSessionId()) == 1) {
            TextAttachment textAttachment = new TextAttachment();
            textAttachment.setId(multiMsgItem.id);
            textAttachment.setText(multiMsgItem.text);
            IMMessage message = MessageBuilder.createCustomMessage(imMessage.getSessionId(),
                imMessage.getSessionType(), textAttachment);
            getAdapter().getProxy().sendMessage(message);
        } else {
            IMMessage message = MessageBuilder
                .createTextMessage(imMessage.getSessionId(), imMessage.getSessionType(),
                    multiMsgItem.text);
            // Only this plain-text branch marks the message success before handing it to the
            // proxy; the custom-message branch sends it with the status it was built with.
            message.setStatus(MsgStatusEnum.success);
            getAdapter().getProxy().sendMessage(message);
        }
    }

    @Override
    protected final void setEvaluateSelection(int position) {
        // The base class handles the selection first; the request below then reports the chosen
        // position for this message's uuid.
        super.setEvaluateSelection(position);

        // Held in a final local so the callback can write the evaluation once the server answers.
        final MultiMsgAttachment attachment = (MultiMsgAttachment) imMessage.getAttachment();
        ReceiptRequest receiptRequest = new ReceiptRequest();
        receiptRequest.setMessageUuid(imMessage.getUuid());
        receiptRequest.setEvaluation(position);

        RequestSender.send(receiptRequest, imMessage.getSessionId(),
            false).setCallback(new RequestCallbackWrapper() {
            @Override
            public void onResult(int code, Object result, Throwable exception) {
                // Any code other than 200 leaves the attachment's earlier evaluation and the
                // stored message unchanged.
                if (code == 200) {
                    attachment.setEvaluation(position);
                    MsgService msgService = NIMClient.getService(MsgService.class);
                    msgService.updateIMMessageStatus(imMessage, false);
                }
            }
        });
    }

    @Override
    protected final String getHeaderText() {
        MultiMsgAttachment attachment = (MultiMsgAttachment) imMessage.getAttachment();
        List<MultiMsgItem> items = attachment.getItems();
        // Without a header, a single item's detail is shown as the header instead of a list
        if (TextUtils.isEmpty(attachment.getHeader()) && items != null && items.size() == 1
            && !TextUtils.isEmpty(items.get(0).detail)) {
            return items.get(0).detail;
        }
        // An empty header string is returned as null, the same as a missing one.
        return TextUtils.isEmpty(attachment.getHeader()) ? null : attachment.getHeader();
    }

    @Override
    protected final String getFooterText() {
        return ((MultiMsgAttachment) imMessage.getAttachment()).getFooter();
    }

    @Override
    protected final List getItems() {
        MultiMsgAttachment attachment = (MultiMsgAttachment) imMessage.getAttachment();
        List<MultiMsgItem> items = attachment.getItems();
        // Mirrors the check in getHeaderText so the item is not shown twice. Example: header "",
        // one item with detail "X": the header becomes "X" and this returns null.
        if (TextUtils.isEmpty(attachment.getHeader()) && items != null && items.size() == 1
            && !TextUtils.isEmpty(items.get(0).detail)) {
            return null;
        }
        return items;
    }

    @Override
    protected final boolean isHeaderRichText() {
        return ((MultiMsgAttachment) imMessage.getAttachment()).isHeaderRichText();
    }

    @Override
    protected final boolean isFooterRichText() {
        return ((MultiMsgAttachment) imMessage.getAttachment()).isFooterRichText();
    }

    @Override
    protected final boolean hasEvaluate() {
        MultiMsgAttachment attachment = (MultiMsgAttachment) imMessage.getAttachment();
        // An evaluation of 0 or less means none is shown. Example: evaluation 2 on a message from
        // the current session gives true, and the same value from an earlier session gives false.
        return attachment.getEvaluation() > 0 && matchesCurrentSession(attachment);
    }

    @Override
    protected final boolean isEvaluateEnabled() {
        return matchesCurrentSession((MultiMsgAttachment) imMessage.getAttachment());
    }

    @Override
    protected final int getEvaluateState() {
        // Returns the raw value even when the session does not match; hasEvaluate and
        // isEvaluateEnabled are what gate it.
        return ((MultiMsgAttachment) imMessage.getAttachment()).getEvaluation();
    }
}
