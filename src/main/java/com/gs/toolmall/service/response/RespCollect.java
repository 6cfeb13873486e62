package com.gs.toolmall.service.response;

/**
 * 收藏: 只读取状态
 */
public class RespCollect extends RespStatus {
}
