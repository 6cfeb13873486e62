/*
 * Describes one promotion by id, title, mode name and description text, all with plain getters and
 * setters, serializable for passing between components.
 */
package com.gs.toolmall.model;

import android.util.Log;

import com.alipay.android.hackbyte.ClassVerifier;

import java.io.Serializable;

/**
 * 促销
 */
public class Promotion implements Serializable {

    /**
     * id is a Long wrapper, so a promotion whose id is never set has a null id rather than 0.
     */
    public Long id;
    public String title;
    public String promotionModeName;
    public String promotionDescrible;

    public Promotion() {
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

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPromotionModeName() {
        return promotionModeName;
    }

    public void setPromotionModeName(String promotionModeName) {
        this.promotionModeName = promotionModeName;
    }

    /**
     * The accessor names follow the field spelling exactly: getPromotionDescrible and
     * setPromotionDescrible.
     */
    public String getPromotionDescrible() {
        return promotionDescrible;
    }

    public void setPromotionDescrible(String promotionDescrible) {
        this.promotionDescrible = promotionDescrible;
    }

}
