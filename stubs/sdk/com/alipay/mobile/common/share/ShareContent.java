// Stand-in for the mPaaS share SDK's content (ShareContent): what a share sends.
package com.alipay.mobile.common.share;

import java.io.Serializable;
import java.util.HashMap;

/**
 * A serializable holder of share fields. Content, contentType, imgUrl, iconUrl and extData have
 * getters but no setters here, so on a newly made instance they read as null.
 */
public class ShareContent implements Serializable {
    private String content;
    private String contentType;
    private String title;
    private String url;
    private String imgUrl;
    private String iconUrl;
    private String localImageUrl;
    private String extData;
    private byte[] image;
    private HashMap<String, Object> extraInfo;

    public String getContent() {
        return content;
    }

    /** "url", "image", "stock" or null for text. */
    public String getContentType() {
        return contentType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getLocalImageUrl() {
        return localImageUrl;
    }

    public void setLocalImageUrl(String localImageUrl) {
        this.localImageUrl = localImageUrl;
    }

    public String getExtData() {
        return extData;
    }

    public byte[] getImage() {
        return image;
    }

    public void setImage(byte[] image) {
        this.image = image;
    }

    public HashMap<String, Object> getExtraInfo() {
        return extraInfo;
    }

    public void setExtraInfo(HashMap<String, Object> extraInfo) {
        this.extraInfo = extraInfo;
    }

    @Override
    public String toString() {
        return "ShareContent{contentType=" + contentType + ", title=" + title + ", url=" + url + "}";
    }
}
