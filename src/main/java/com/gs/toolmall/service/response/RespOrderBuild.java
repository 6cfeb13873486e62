package com.gs.toolmall.service.response;

/**
 * 订单结算: 作为 "orderBuild" 传给结算页
 */
public class RespOrderBuild extends RespStatus {
}
