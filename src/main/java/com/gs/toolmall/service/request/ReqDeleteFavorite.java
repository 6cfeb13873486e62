package com.gs.toolmall.service.request;

/**
 * 删除收藏: {productId, session}, 与商品详情同一请求体
 */
public class ReqDeleteFavorite extends ReqProductDetail {
}
