package com.qiyukf.unicorn.api.msg.attachment;

/**
 * A voice message; autoTransform asks for its text along with it.
 */
public class AudioAttachment extends FileAttachment {
    private boolean autoTransform;

    public AudioAttachment(String displayName, long size, String url) {
        super(displayName, size, url);
    }

    public void setAutoTransform(boolean autoTransform) {
        this.autoTransform = autoTransform;
    }

    public boolean isAutoTransform() {
        return autoTransform;
    }
}
