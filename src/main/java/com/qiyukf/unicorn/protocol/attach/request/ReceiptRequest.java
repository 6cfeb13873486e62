/*
 * The rating of one robot answer, sent as cmd 66. The Java name messageUuid maps to the key
 * msgIdClient. Setters are the only way in, and no getter reads the values back.
 */
package com.qiyukf.unicorn.protocol.attach.request;

import com.qiyukf.unicorn.protocol.attach.BaseAttachment;
import com.qiyukf.unicorn.protocol.attach.annotation.JsonField;
import com.qiyukf.unicorn.protocol.attach.annotation.MessageType;

/** The customer's rating of one robot answer. */
@MessageType(value = 66)
public class ReceiptRequest extends BaseAttachment {
    @JsonField(name = "msgIdClient")
    private String messageUuid;
    @JsonField(name = "evaluation")
    private int evaluation;

    public void setMessageUuid(String messageUuid) {
        this.messageUuid = messageUuid;
    }

    public void setEvaluation(int evaluation) {
        this.evaluation = evaluation;
    }
}
