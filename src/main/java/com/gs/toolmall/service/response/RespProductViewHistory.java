package com.gs.toolmall.service.response;

/**
 * 提交评价: 只读取状态
 */
public class RespProductViewHistory extends RespStatus {
}
