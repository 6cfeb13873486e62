/*
 * Mutable pixel width and height pair returned by the fit-size calculations.
 */
package com.qiyukf.nimlib.image;

public final class ImageSize {
    public int width = 0;
    public int height = 0;

    public ImageSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
