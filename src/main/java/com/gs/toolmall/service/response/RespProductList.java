/*
 * Holds one page of a product listing together with material for narrowing it: attribute filters,
 * child categories, brands and a promotion title and text, plus paging and the inherited status.
 */
package com.gs.toolmall.service.response;

import android.util.Log;

import com.alipay.android.hackbyte.ClassVerifier;
import com.gs.toolmall.model.Attribute;
import com.gs.toolmall.model.Brand;
import com.gs.toolmall.model.Category;
import com.gs.toolmall.model.Paginated;
import com.gs.toolmall.model.Product;

import java.util.List;

/**
 * 商品列表
 */
public class RespProductList extends RespStatus {

    /**
     * Products on the current page only; paginated says where that page sits.
     */
    public List<Product> data;
    public Paginated paginated;
    /**
     * Filterable attributes sent with the list; null when the reply omits them.
     */
    public List<Attribute> attributes;
    /**
     * Child categories sent with the list; null when absent.
     */
    public List<Category> childCategory;
    /**
     * Brands sent with the listing; null when absent.
     */
    public List<Brand> parentCataBrand;
    /**
     * Promotion title and content are separate plain strings, and either may be null or empty on
     * its own.
     */
    public String promotionTitle;
    public String promotionContent;

    public RespProductList() {
        if (Boolean.FALSE) {
            Log.v("hackbyte ", ClassVerifier.class.toString());
        }
    }

    public List<Product> getData() {
        return data;
    }

    public void setData(List<Product> data) {
        this.data = data;
    }

    public Paginated getPaginated() {
        return paginated;
    }

    public void setPaginated(Paginated paginated) {
        this.paginated = paginated;
    }

    public List<Attribute> getAttributes() {
        return attributes;
    }

    public void setAttributes(List<Attribute> attributes) {
        this.attributes = attributes;
    }

    public List<Category> getChildCategory() {
        return childCategory;
    }

    public void setChildCategory(List<Category> childCategory) {
        this.childCategory = childCategory;
    }

    public List<Brand> getParentCataBrand() {
        return parentCataBrand;
    }

    public void setParentCataBrand(List<Brand> parentCataBrand) {
        this.parentCataBrand = parentCataBrand;
    }

    public String getPromotionTitle() {
        return promotionTitle;
    }

    public void setPromotionTitle(String promotionTitle) {
        this.promotionTitle = promotionTitle;
    }

    public String getPromotionContent() {
        return promotionContent;
    }

    public void setPromotionContent(String promotionContent) {
        this.promotionContent = promotionContent;
    }

}
