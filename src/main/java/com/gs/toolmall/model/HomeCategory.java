/*
 * A serializable record made of an id, a name, a line-number string, a colour string, an ordering
 * index and a list of Product entries. HomeCategoryDao persists the first five fields in the
 * HOME_CATEGORY table and restores them through the setters. The product list is stored only in
 * memory.
 */
package com.gs.toolmall.model;

import android.util.Log;

import com.alipay.android.hackbyte.ClassVerifier;

import java.io.Serializable;
import java.util.List;

/**
 * 首页分类楼层 (greenDAO 实体)
 */
public class HomeCategory implements Serializable {

    public Long id;
    public String name;
    /**
     * Held as a String even though the name suggests a number. HomeCategoryDao stores it as TEXT,
     * so numeric use needs parsing.
     */
    public String lineNum;
    public String showColor;
    /**
     * A boxed Integer, so a NULL column is read back as null. The DAO stores it in the quoted
     * INDEX column.
     */
    public Integer index;
    /**
     * HomeCategoryDao has no column for this list, so objects loaded from the database have it as
     * null until it is set.
     */
    public List<Product> appProducts;

    public HomeCategory() {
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

    public String getLineNum() {
        return lineNum;
    }

    public void setLineNum(String lineNum) {
        this.lineNum = lineNum;
    }

    public String getShowColor() {
        return showColor;
    }

    public void setShowColor(String showColor) {
        this.showColor = showColor;
    }

    public Integer getIndex() {
        return index;
    }

    public void setIndex(Integer index) {
        this.index = index;
    }

    public List<Product> getAppProducts() {
        return appProducts;
    }

    public void setAppProducts(List<Product> appProducts) {
        this.appProducts = appProducts;
    }

}
