/*
 * A serializable record of eight public fields: several strings (image, newimage, title, conesc,
 * coness, url, urlType) and a Long refId. The paired getters and setters only read and write the
 * fields, with no link enforced between refId, url and urlType.
 */
package com.gs.toolmall.model;

import android.util.Log;

import com.alipay.android.hackbyte.ClassVerifier;

import java.io.Serializable;

/**
 * 首页单元
 */
public class HomeCell implements Serializable {

    public String image;
    public String newimage;
    public String title;
    public String conesc;
    public String coness;
    /**
     * A boxed Long, so it can be null when no reference id is present. Unboxing it into a long
     * would throw.
     */
    public Long refId;
    public String url;
    /**
     * Kept as a free-form String, with no enum or check limiting its values.
     */
    public String urlType;

    public HomeCell() {
        if (Boolean.FALSE) {
            Log.v("hackbyte ", ClassVerifier.class.toString());
        }
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getNewimage() {
        return newimage;
    }

    public void setNewimage(String newimage) {
        this.newimage = newimage;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getConesc() {
        return conesc;
    }

    public void setConesc(String conesc) {
        this.conesc = conesc;
    }

    public String getConess() {
        return coness;
    }

    public void setConess(String coness) {
        this.coness = coness;
    }

    public Long getRefId() {
        return refId;
    }

    public void setRefId(Long refId) {
        this.refId = refId;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrlType() {
        return urlType;
    }

    public void setUrlType(String urlType) {
        this.urlType = urlType;
    }

}
