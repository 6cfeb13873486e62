/*
 * A file message payload that serializes to JSON: the name, size, url and expiry always, and the
 * local path only when not building the JSON for sending. A downloaded file's location is recorded
 * afterwards through setPath.
 */
package com.qiyukf.unicorn.api.msg.attachment;

import com.qiyukf.nimlib.sdk.msg.attachment.MsgAttachment;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A file sent in the chat: its name, size and download url; path once downloaded.
 */
public class FileAttachment implements MsgAttachment {
    private String displayName;
    private long size;
    private String url;
    private String path;
    private String thumbPath;
    private long expire;

    public FileAttachment(String displayName, long size, String url) {
        this.displayName = displayName;
        this.size = size;
        this.url = url;
    }

    public String getDisplayName() {
        return displayName;
    }

    public long getSize() {
        return size;
    }

    public String getUrl() {
        return url;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getThumbPath() {
        return thumbPath;
    }

    public long getExpire() {
        return expire;
    }

    @Override
    public String toJson(boolean send) {
        JSONObject json = new JSONObject();
        try {
            json.put("name", displayName).put("size", size).put("url", url).put("expire", expire);
            // toJson(true) gives name, size, url and expire, and toJson(false) adds path. A null
            // path or name leaves its key out, since JSONObject.put with a null value removes the
            // key.
            if (!send) {
                json.put("path", path);
            }
        } catch (JSONException e) {
            return null;
        }
        return json.toString();
    }
}
