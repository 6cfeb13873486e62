/*
 * A serializable product card that is filled through the nested Builder, since the class has
 * getters but no setters. The builder writes into the one instance it holds, and create returns
 * that same instance. Setters called after create therefore change the returned object, and
 * calling create twice yields the same object.
 */
package com.qiyukf.unicorn.api;

import java.io.Serializable;

/**
 * The product a consultation is about, shown as a card in the chat.
 */
public class ProductDetail implements Serializable {
    private int show;
    private String url;
    private String title;
    private String desc;
    private String note;
    private String picture;
    private boolean alwaysSend;

    public int getShow() {
        return show;
    }

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getNote() {
        return note;
    }

    public String getPicture() {
        return picture;
    }

    public boolean isAlwaysSend() {
        return alwaysSend;
    }

    public static class Builder {
        /**
         * Created once per Builder and never replaced. Fields not set keep Java defaults: null
         * strings, show 0 and alwaysSend false.
         */
        private final ProductDetail detail = new ProductDetail();

        public Builder setShow(int show) {
            detail.show = show;
            return this;
        }

        public Builder setUrl(String url) {
            detail.url = url;
            return this;
        }

        public Builder setTitle(String title) {
            detail.title = title;
            return this;
        }

        public Builder setDesc(String desc) {
            detail.desc = desc;
            return this;
        }

        public Builder setNote(String note) {
            detail.note = note;
            return this;
        }

        public Builder setPicture(String picture) {
            detail.picture = picture;
            return this;
        }

        public Builder setAlwaysSend(boolean alwaysSend) {
            detail.alwaysSend = alwaysSend;
            return this;
        }

        public ProductDetail create() {
            return detail;
        }
    }
}
