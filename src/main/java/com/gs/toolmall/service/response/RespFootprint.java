package com.gs.toolmall.service.response;

/**
 * 浏览足迹: 一页商品
 */
public class RespFootprint extends RespBrandProductList {
}
