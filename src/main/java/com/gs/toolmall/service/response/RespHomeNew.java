/*
 * Serializable response for the newer home page. It holds an id and a Status, HomeCellNew lists
 * for top ads, short links, two-ad slots, top messages, brands, hot activities and one more record
 * list, a Product list for today's items, and a HomeCategory list. Every field is private and has
 * exactly one getter and one setter. These store and return the caller's object as is, so no list
 * is copied or defaulted to empty.
 */
package com.gs.toolmall.service.response;

import android.util.Log;

import com.alipay.android.hackbyte.ClassVerifier;
import com.gs.toolmall.model.HomeCategory;
import com.gs.toolmall.model.HomeCellNew;
import com.gs.toolmall.model.Product;
import com.gs.toolmall.model.Status;

import java.io.Serializable;
import java.util.List;

/**
 * <p/>
 * Description: 首页响应
 */
public class RespHomeNew implements Serializable {
    /**
     * Boxed Long; null until set.
     */
    private Long id;

    private List<HomeCellNew> topAdvs;

    private List<HomeCellNew> shortLinks;

    private List<HomeCellNew> twoAds;

    private List<HomeCellNew> topMsgs;

    private List<HomeCellNew> greatBrand;

    private List<HomeCellNew> hotActivity;

    /**
     * Element type is Product, not HomeCellNew like the lists around it.
     */
    private List<Product> todayProduct;

    /**
     * The name is kept as catMemberRecod, and getCatMemberRecod and setCatMemberRecod match it
     * exactly, so a rename must change the field and both accessors together.
     */
    private List<HomeCellNew> catMemberRecod;

    private Status status;

    /**
     * Element type is HomeCategory, the only list here of that type.
     */
    private List<HomeCategory> appNewIndexCataProducts;

    public RespHomeNew() {
        if (Boolean.FALSE) {
            Log.v("hackbyte ", ClassVerifier.class.toString());
        }
    }

    /**
     * These accessors come first although the field is declared near the end; member order has no
     * effect on behaviour.
     */
    public List<HomeCellNew> getCatMemberRecod() {
        return catMemberRecod;
    }

    public void setCatMemberRecod(List<HomeCellNew> catMemberRecod) {
        this.catMemberRecod = catMemberRecod;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public List<HomeCellNew> getTopAdvs() {
        return topAdvs;
    }

    public void setTopAdvs(List<HomeCellNew> topAdvs) {
        this.topAdvs = topAdvs;
    }

    public List<HomeCellNew> getShortLinks() {
        return shortLinks;
    }

    public void setShortLinks(List<HomeCellNew> shortLinks) {
        this.shortLinks = shortLinks;
    }

    public List<HomeCellNew> getGreatBrand() {
        return greatBrand;
    }

    public void setGreatBrand(List<HomeCellNew> greatBrand) {
        this.greatBrand = greatBrand;
    }

    public List<HomeCellNew> getTopMsgs() {
        return topMsgs;
    }

    public void setTopMsgs(List<HomeCellNew> topMsgs) {
        this.topMsgs = topMsgs;
    }

    public List<HomeCellNew> getTwoAds() {
        return twoAds;
    }

    public void setTwoAds(List<HomeCellNew> twoAds) {
        this.twoAds = twoAds;
    }

    public List<HomeCellNew> getHotActivity() {
        return hotActivity;
    }

    public void setHotActivity(List<HomeCellNew> hotActivity) {
        this.hotActivity = hotActivity;
    }

    public List<Product> getTodayProduct() {
        return todayProduct;
    }

    public void setTodayProduct(List<Product> todayProduct) {
        this.todayProduct = todayProduct;
    }

    public List<HomeCategory> getAppNewIndexCataProducts() {
        return appNewIndexCataProducts;
    }

    public void setAppNewIndexCataProducts(List<HomeCategory> appNewIndexCataProducts) {
        this.appNewIndexCataProducts = appNewIndexCataProducts;
    }

    public Status getStatus() {
        return status;
    }

    public void setStatus(Status status) {
        this.status = status;
    }
}
