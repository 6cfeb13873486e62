/*
 * Serializable home-page response that groups six HomeCell lists with a Status and a Para settings
 * object. Para carries a phone string and a url string. All fields are package-private and each is
 * set and read through a plain accessor that stores or returns the reference as given.
 */
package com.gs.toolmall.service.response;

import android.util.Log;

import com.alipay.android.hackbyte.ClassVerifier;
import com.gs.toolmall.model.HomeCell;
import com.gs.toolmall.model.Status;

import java.io.Serializable;
import java.util.List;

/**
 * <p/>
 * Description: 首页响应
 */
public class RespHome  implements Serializable {

    /**
     * No access modifier, so code in this package can use these fields without the getters.
     */
    List<HomeCell> topAdvs; //顶部广告集合

    List<HomeCell> iOSShortcutLinks; //首页快捷入口icon连接集合

    List<HomeCell> greatBrands; //品牌集合

    List<HomeCell> productCategories; //商品分类集合

    List<HomeCell> recommands; //推荐集合

    List<HomeCell> hotActivities;//热门活动集合

    Status status;

    Para appparasetting;

    public RespHome() {
        if (Boolean.FALSE) {
            Log.v("hackbyte ", ClassVerifier.class.toString());
        }
    }

    /**
     * The getter and setter names keep the lowercase i after get/set, matching the field
     * iOSShortcutLinks exactly.
     */
    public List<HomeCell> getiOSShortcutLinks() {
        return iOSShortcutLinks;
    }

    public void setiOSShortcutLinks(List<HomeCell> iOSShortcutLinks) {
        this.iOSShortcutLinks = iOSShortcutLinks;
    }

    public List<HomeCell> getTopAdvs() {
        return topAdvs;
    }

    public void setTopAdvs(List<HomeCell> topAdvs) {
        this.topAdvs = topAdvs;
    }

    public List<HomeCell> getGreatBrands() {
        return greatBrands;
    }

    public void setGreatBrands(List<HomeCell> greatBrands) {
        this.greatBrands = greatBrands;
    }

    public List<HomeCell> getRecommands() {
        return recommands;
    }

    public void setRecommands(List<HomeCell> recommands) {
        this.recommands = recommands;
    }

    public List<HomeCell> getHotActivities() {
        return hotActivities;
    }

    public void setHotActivities(List<HomeCell> hotActivities) {
        this.hotActivities = hotActivities;
    }

    public List<HomeCell> getProductCategories() {
        return productCategories;
    }

    public void setProductCategories(List<HomeCell> productCategories) {
        this.productCategories = productCategories;
    }

    public Status getStatus() {
        return status;
    }

    public void setStatus(Status status) {
        this.status = status;
    }

    public Para getAppparasetting() {
        return appparasetting;
    }

    public void setAppparasetting(Para appparasetting) {
        this.appparasetting = appparasetting;
    }

    /**
     * Para is an inner class, not a static nested one. Each instance therefore holds a reference
     * to its enclosing RespHome, and outside code must create it as outer.new Para(). Serializing
     * a Para also writes that enclosing RespHome, which works only because RespHome is
     * Serializable too.
     */
    public class Para implements Serializable {
        String phone;
        String url;

        public Para() {
            if (Boolean.FALSE) {
                Log.v("hackbyte ", ClassVerifier.class.toString());
            }
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
