/*
 * Serializable record of one photo folder: its id, path, cover path, display name and photo items.
 * FolderAdapter builds its loader key from the id and cover path and shows the name and item
 * count.
 */
package com.qiyukf.nim.uikit.common.media.picker.model;

import java.io.Serializable;
import java.util.List;

/**
 * 文件夹
 */
public final class PhotoFolder implements Serializable {

    private static final long serialVersionUID = 1L;

    private int id;

    private String path;

    private String coverPath;

    private String name;

    /**
     * Raw list of the folder's photos; its size is the count FolderAdapter shows, so it must be
     * set before binding.
     */
    private List items;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setPath(final String path) {
        this.path = path;
    }

    public void setItems(List items) {
        this.items = items;
    }

    public String getPath() {
        return path;
    }

    public void setCoverPath(final String coverPath) {
        this.coverPath = coverPath;
    }

    public String getCoverPath() {
        return coverPath;
    }

    public void setName(final String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public List getItems() {
        return items;
    }
}
