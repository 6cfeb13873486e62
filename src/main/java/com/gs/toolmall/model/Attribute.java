/*
 * A serializable data holder that pairs a numeric id and a name with a list of option strings. Its
 * fields are public, so the getters and setters are a second route to the same values, and neither
 * route copies or checks anything.
 */
package com.gs.toolmall.model;

import android.util.Log;

import com.alipay.android.hackbyte.ClassVerifier;

import java.io.Serializable;
import java.util.List;

/**
 * 筛选属性
 */
public class Attribute implements Serializable {

    public int id;
    public String name;
    /**
     * The list is kept by reference. Changes the caller makes to a list passed to setOptions show
     * up here, and the field is null until it is set.
     */
    public List<String> options;

    public Attribute() {
        if (Boolean.FALSE) {
            Log.v("hackbyte ", ClassVerifier.class.toString());
        }
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<String> getOptions() {
        return options;
    }

    public void setOptions(List<String> options) {
        this.options = options;
    }

}
