/*
 * A robot answer of cmd 67, filled from JSON. It holds header and footer text with flags telling
 * whether each is rich text, a list of question entries, and an evaluation. The evaluation and the
 * session id are the only parsed fields that also have setters, so they can be changed on a
 * message after it has been parsed.
 */
package com.qiyukf.unicorn.session;

import com.qiyukf.unicorn.protocol.attach.BaseAttachment;
import com.qiyukf.unicorn.protocol.attach.JsonParsable;
import com.qiyukf.unicorn.protocol.attach.annotation.JsonField;
import com.qiyukf.unicorn.protocol.attach.annotation.MessageType;

import java.util.List;

/** A robot answer with a list of related questions, rated by the customer. */
@MessageType(value = 67)
public class MultiMsgAttachment extends BaseAttachment {
    @JsonField(name = "sessionid")
    private long sessionId;
    @JsonField(name = "header")
    private String header;
    @JsonField(name = "footer")
    private String footer;
    @JsonField(name = "header_rich")
    private boolean headerRichText;
    @JsonField(name = "footer_rich")
    private boolean footerRichText;
    @JsonField(name = "evaluation")
    private int evaluation;
    /**
     * Entries are read from the "list" key as MultiMsgItem objects. getItems returns this same
     * list, so callers that change it change the attachment, and the field stays null if it is
     * never filled.
     */
    @JsonField(name = "list")
    private List<MultiMsgItem> items;

    /**
     * Returns true where BaseAttachment returns false, making this the only attachment type shown
     * here that counts toward unread messages.
     */
    @Override
    public boolean countToUnread() {
        return true;
    }

    public void setSessionId(long sessionId) {
        this.sessionId = sessionId;
    }

    public long getSessionId() {
        return sessionId;
    }

    public String getHeader() {
        return header;
    }

    public String getFooter() {
        return footer;
    }

    public boolean isHeaderRichText() {
        return headerRichText;
    }

    public boolean isFooterRichText() {
        return footerRichText;
    }

    public int getEvaluation() {
        return evaluation;
    }

    public void setEvaluation(int evaluation) {
        this.evaluation = evaluation;
    }

    public List<MultiMsgItem> getItems() {
        return items;
    }

    /**
     * Public fields filled by the parser, since the class is JsonParsable. The key question maps
     * to text and answer maps to detail.
     */
    public static final class MultiMsgItem implements JsonParsable {
        @JsonField(name = "id")
        public long id;
        @JsonField(name = "question")
        public String text;
        @JsonField(name = "answer")
        public String detail;
    }
}
