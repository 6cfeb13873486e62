/*
 * Describes one payment plugin by its id, display name and logo, all plain strings with accessors,
 * serializable for passing between components.
 */
package com.gs.toolmall.model;

import android.util.Log;

import com.alipay.android.hackbyte.ClassVerifier;

import java.io.Serializable;

/**
 * 支付插件
 */
public class PaymentPlugin implements Serializable {

    /**
     * The strings default to null, so a plugin built with the no-argument constructor has no id
     * until one is set.
     */
    public String pluginId;
    public String name;
    public String logo;

    public PaymentPlugin() {
        if (Boolean.FALSE) {
            Log.v("hackbyte ", ClassVerifier.class.toString());
        }
    }

    public String getPluginId() {
        return pluginId;
    }

    public void setPluginId(String pluginId) {
        this.pluginId = pluginId;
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

}
