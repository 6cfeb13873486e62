/*
 * Response with one page of products, used for brand product lists and reused unchanged by
 * RespFootprint: extends RespStatus and adds the products in data and the paging details in
 * paginated.
 */
package com.gs.toolmall.service.response;

import android.util.Log;

import com.alipay.android.hackbyte.ClassVerifier;
import com.gs.toolmall.model.Paginated;
import com.gs.toolmall.model.Product;

import java.util.List;

/**
 * 一页商品 (品牌商品列表)
 */
public class RespBrandProductList extends RespStatus {

    public List<Product> data;
    /**
     * Kept beside data rather than inside it, so a reader needs both fields to place this page
     * within the full list.
     */
    public Paginated paginated;

    public RespBrandProductList() {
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

}
