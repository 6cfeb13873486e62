/*
 * A serializable record of a favorited product. It holds the product id, name, brand name, maker
 * model, two decimal prices and a nested Img holding a thumbnail string. Accessors only read and
 * write the public fields. Serializing a Favorite also serializes its Img, which is why Img
 * implements Serializable too.
 */
package com.gs.toolmall.model;

import android.util.Log;

import com.alipay.android.hackbyte.ClassVerifier;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * 收藏
 */
public class Favorite implements Serializable {

    public Long productId;
    public String name;
    public String brandName;
    public String makerModel;
    /**
     * Both prices are BigDecimal and may be null. Use compareTo rather than equals when comparing
     * them, because equals also compares scale.
     */
    public BigDecimal price;
    public BigDecimal promotePrice;
    /**
     * Holds a single nested object rather than a plain string, so reaching the thumbnail takes two
     * steps, getImg().getThumb(), and either step may return null.
     */
    public Img img;

    public Favorite() {
        if (Boolean.FALSE) {
            Log.v("hackbyte ", ClassVerifier.class.toString());
        }
    }

    public Long getProductId() {
        return productId;
    }

    public void setProductId(Long productId) {
        this.productId = productId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getBrandName() {
        return brandName;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public String getMakerModel() {
        return makerModel;
    }

    public void setMakerModel(String makerModel) {
        this.makerModel = makerModel;
    }

    public BigDecimal getPrice() {
        return price;
    }

    public void setPrice(BigDecimal price) {
        this.price = price;
    }

    public BigDecimal getPromotePrice() {
        return promotePrice;
    }

    public void setPromotePrice(BigDecimal promotePrice) {
        this.promotePrice = promotePrice;
    }

    public Img getImg() {
        return img;
    }

    public void setImg(Img img) {
        this.img = img;
    }

    /**
     * The class is static, so it can be created and deserialized without an enclosing Favorite
     * instance. Without Serializable, serializing a Favorite with a non-null img would throw
     * NotSerializableException.
     */
    public static class Img implements Serializable {
        public String thumb;

        public String getThumb() {
            return thumb;
        }

        public void setThumb(String thumb) {
            this.thumb = thumb;
        }
    }

}
