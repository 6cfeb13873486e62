/*
 * Carries a page of search results plus the brand and category names that can narrow the search,
 * with paging and the inherited status.
 */
package com.gs.toolmall.service.response;

import android.util.Log;

import com.alipay.android.hackbyte.ClassVerifier;
import com.gs.toolmall.model.Paginated;
import com.gs.toolmall.model.Product;

import java.util.List;

/**
 * 商品搜索
 */
public class RespProductSearchFilterList extends RespStatus {

    /**
     * Products on the current result page.
     */
    public List<Product> data;
    public Paginated paginated;
    /**
     * Brand names as plain strings, not Brand objects as in RespProductList.
     */
    public List<String> brandName;
    /**
     * Category names as plain strings, in contrast to the Category objects in RespProductList.
     */
    public List<String> categorys;

    public RespProductSearchFilterList() {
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

    public List<String> getBrandName() {
        return brandName;
    }

    public void setBrandName(List<String> brandName) {
        this.brandName = brandName;
    }

    public List<String> getCategorys() {
        return categorys;
    }

    public void setCategorys(List<String> categorys) {
        this.categorys = categorys;
    }

}
