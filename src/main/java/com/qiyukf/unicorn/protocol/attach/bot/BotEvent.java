/*
 * Holds the four strings of a robot event. BotFormAttachment keeps one under its "event" key, so
 * these fields go out as a nested JSON object under the keys named in their annotations.
 */
package com.qiyukf.unicorn.protocol.attach.bot;

import com.qiyukf.unicorn.protocol.attach.JsonParsable;
import com.qiyukf.unicorn.protocol.attach.annotation.JsonField;

/** What a tap in a robot message asks the robot for. */
public class BotEvent implements JsonParsable {
    @JsonField(name = "target")
    private String target;
    @JsonField(name = "params")
    private String params;
    @JsonField(name = "content")
    private String content;
    @JsonField(name = "valid_operation")
    private String validOperation;

    /**
     * The class has setters only, so these values leave the object only through its JSON.
     */
    public void setTarget(String target) {
        this.target = target;
    }

    public void setParams(String params) {
        this.params = params;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setValidOperation(String validOperation) {
        this.validOperation = validOperation;
    }
}
