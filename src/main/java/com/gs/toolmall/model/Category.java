/*
 * A serializable node of a category tree: an id, a name, a sub-name, an image string, an ordering
 * index and a list of child nodes of the same type. CategoryDao maps the first five fields to
 * columns of the CATEGORY table and reads them back through the setters. The children list has no
 * column there.
 */
package com.gs.toolmall.model;

import android.util.Log;

import com.alipay.android.hackbyte.ClassVerifier;

import java.io.Serializable;
import java.util.List;

/**
 * 分类 (greenDAO 实体)
 */
public class Category implements Serializable {

    public Long id;
    public String name;
    public String subName;
    public String image;
    /**
     * A boxed Integer, so a missing database value is read back as null. CategoryDao stores it in
     * the INTEGER column INDEX.
     */
    public Integer index;
    /**
     * Recursive children make a tree of any depth. Because CategoryDao neither writes nor reads
     * this field, an entity loaded from the database comes back with children null.
     */
    public List<Category> children;

    public Category() {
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

    public String getSubName() {
        return subName;
    }

    public void setSubName(String subName) {
        this.subName = subName;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public Integer getIndex() {
        return index;
    }

    public void setIndex(Integer index) {
        this.index = index;
    }

    public List<Category> getChildren() {
        return children;
    }

    public void setChildren(List<Category> children) {
        this.children = children;
    }

}
