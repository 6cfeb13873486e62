/*
 * Sent as cmd 50. The class has no setters, so both fields can only be filled from JSON, and the
 * getters read them back.
 */
package com.qiyukf.unicorn.protocol.attach.outgoing;

import com.qiyukf.unicorn.protocol.attach.BaseAttachment;
import com.qiyukf.unicorn.protocol.attach.annotation.JsonField;
import com.qiyukf.unicorn.protocol.attach.annotation.MessageType;

/** The customer's evaluation of a session. */
@MessageType(value = 50)
public class EvaluationAttachment extends BaseAttachment {
    /**
     * An int score, stored under the same key name that ReceiptRequest uses for its rating.
     */
    @JsonField(name = "evaluation")
    private int evaluation;
    @JsonField(name = "remarks")
    private String remarks;

    public int getEvaluation() {
        return evaluation;
    }

    public String getRemarks() {
        return remarks;
    }
}
