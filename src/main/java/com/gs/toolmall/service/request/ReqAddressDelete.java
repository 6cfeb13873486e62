package com.gs.toolmall.service.request;

/**
 * 删除收货地址: {address_id, session}, 与设为默认地址同一请求体
 */
public class ReqAddressDelete extends ReqAddressSetDefault {
}
