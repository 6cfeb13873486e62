package com.gs.toolmall.config;

import com.gs.toolmall.R;

/**
 * 界面配色 (RGB) 和引导页
 */
public class Config {
    /** 价格、强调文字 */
    public static final int[] NORMAL_RED = {230, 0, 18};
    /** 促销标签底色 */
    public static final int[] PROMO_BG = {255, 102, 0};
    /** 优惠券标签底色 */
    public static final int[] COUPON_BG = {233, 30, 99};
    /** 免费 (买X送Y) 标签底色 */
    public static final int[] FREE_BG = {76, 175, 80};
    /** 划线价 */
    public static final int[] PRICE_DEL_COLOR = {153, 153, 153};
    /** 券后价文字 */
    public static final int[] COUPON_WORD_COLOR = {233, 30, 99};
    /** 退款: 申请中/已退款 */
    public static final int[] REFUND_COLOR1 = {102, 102, 102};
    /** 退款: 可申请 */
    public static final int[] REFUND_COLOR2 = {230, 0, 18};
    /** 加入购物车按钮 */
    public static final int[] CART_BG = {255, 152, 0};

    /** 引导页图片 */
    public static final int[] GUIDE_PAGES = {R.drawable.core_guide_page1, R.drawable.core_guide_page2, R.drawable.core_guide_page3};
}
