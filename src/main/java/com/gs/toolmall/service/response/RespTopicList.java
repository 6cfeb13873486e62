package com.gs.toolmall.service.response;

/**
 * 专题商品 (Gson): 一页商品
 */
public class RespTopicList extends RespBrandProductList {
}
