/*
 * Carries a brand's detail reply: the brand itself and its product categories, beside the
 * inherited status.
 */
package com.gs.toolmall.service.response;

import android.util.Log;

import com.alipay.android.hackbyte.ClassVerifier;
import com.gs.toolmall.model.Brand;
import com.gs.toolmall.model.Category;

import java.util.List;

/**
 * 品牌详情
 */
public class RespSubBrand extends RespStatus {

    /**
     * Named appBrand instead of data, unlike most replies here.
     */
    public Brand appBrand;
    /**
     * Categories of products under this brand; null when the reply leaves them out.
     */
    public List<Category> appProductCategories;

    public RespSubBrand() {
        if (Boolean.FALSE) {
            Log.v("hackbyte ", ClassVerifier.class.toString());
        }
    }

    public Brand getAppBrand() {
        return appBrand;
    }

    public void setAppBrand(Brand appBrand) {
        this.appBrand = appBrand;
    }

    public List<Category> getAppProductCategories() {
        return appProductCategories;
    }

    public void setAppProductCategories(List<Category> appProductCategories) {
        this.appProductCategories = appProductCategories;
    }

}
