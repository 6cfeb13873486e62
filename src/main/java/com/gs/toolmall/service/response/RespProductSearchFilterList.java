package com.gs.toolmall.service.response;

import android.util.Log;

import com.alipay.android.hackbyte.ClassVerifier;
import com.gs.toolmall.model.Brand;
import com.gs.toolmall.model.Category;
import com.gs.toolmall.model.Paginated;
import com.gs.toolmall.model.Product;

import java.util.List;

/**
 * 商品搜索
 */
public class RespProductSearchFilterList extends RespStatus {

    public List<Product> data;
    public Paginated paginated;
    public List<Brand> brandName;
    public List<Category> categorys;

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

    public List<Brand> getBrandName() {
        return brandName;
    }

    public void setBrandName(List<Brand> brandName) {
        this.brandName = brandName;
    }

    public List<Category> getCategorys() {
        return categorys;
    }

    public void setCategorys(List<Category> categorys) {
        this.categorys = categorys;
    }

}
