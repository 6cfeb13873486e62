/*
 * A serializable record of an id, a name, a logo string and a brief text. Every field is public
 * and reached directly or through plain getters and setters that perform no validation.
 */
package com.gs.toolmall.model;

import android.util.Log;

import com.alipay.android.hackbyte.ClassVerifier;

import java.io.Serializable;

/**
 * 品牌
 */
public class Brand implements Serializable {

    /**
     * The id is a boxed Long, so it reads as null until assigned rather than defaulting to 0.
     */
    public Long id;
    public String name;
    public String logo;
    public String brief;

    public Brand() {
        if (Boolean.FALSE) {
            Log.v("hackbyte ", ClassVerifier.class.toString());
        }
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getBrief() {
        return brief;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

}
