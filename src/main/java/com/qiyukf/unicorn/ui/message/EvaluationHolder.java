/*
 * Builds the tip line by formatting the evaluation into a resource string. When the remarks are
 * not empty, a space and the remarks follow.
 */
package com.qiyukf.unicorn.ui.message;

import android.text.TextUtils;

import com.qiyukf.unicorn.R;
import com.qiyukf.unicorn.protocol.attach.outgoing.EvaluationAttachment;

/** The customer's evaluation, as a tip line. */
public class EvaluationHolder extends NotificationHolder {
    @Override
    protected final CharSequence getText() {
        EvaluationAttachment attachment = (EvaluationAttachment) message.getAttachment();
        String text = context.getString(R.string.ysf_evaluation_result, attachment.getEvaluation());
        return TextUtils.isEmpty(attachment.getRemarks()) ? text : text + " " + attachment.getRemarks();
    }
}
