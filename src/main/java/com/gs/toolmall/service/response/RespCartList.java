package com.gs.toolmall.service.response;

/**
 * 购物车列表: 与加入购物车同一返回
 */
public class RespCartList extends RespCart {
}
