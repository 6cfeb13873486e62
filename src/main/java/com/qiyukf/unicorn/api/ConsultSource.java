package com.qiyukf.unicorn.api;

import java.io.Serializable;

/**
 * Where a consultation comes from: the page's uri and title, plus the wanted group or staff.
 */
public class ConsultSource implements Serializable {
    public final String uri;
    public final String title;
    public final String custom;
    public long groupId;
    public long staffId;
    public long faqGroupId;
    public boolean robotFirst;
    public int vipLevel;
    public ProductDetail productDetail;

    public ConsultSource(String uri, String title, String custom) {
        this.uri = uri;
        this.title = title;
        this.custom = custom;
    }
}
