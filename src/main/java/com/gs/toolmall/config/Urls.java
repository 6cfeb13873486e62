/*
 * Holds the app's server addresses as unchanging string constants, with no mutable state and no
 * order of calls to respect. Most endpoint fields join BASE_URL, which ends in "/", to a relative
 * path with no leading slash, so "cart/list.jhtm" becomes BASE_URL followed directly by that path.
 * The captcha fields instead join SERVER_DOMAIN, which has no trailing slash, to a path that
 * starts with "/" and ends in "?", so callers append query parameters straight after it. Some
 * fields hold only a path, such as the collect suffixes and the detail-page paths, and some hold
 * regular-expression patterns for the host with escaped dots; none of these carries a base
 * address.
 */
package com.gs.toolmall.config;

import android.util.Log;

import com.alipay.android.hackbyte.ClassVerifier;

/**
 * Description(URL配置)
 *
 */
@SuppressWarnings("unused")
public class Urls {

    /**
     * 正式服务器地址
     */
    public static final String BASE_URL = "https://www.shop.example/app/";
    /**
     * app数据收集服务器地址
     */
    public static final String BASE_URL_STAT = "https://stat.shop.example/app/";
    /**
     * 服务器域名
     */
    public static final String SERVER_DOMAIN = "https://www.shop.example";
    /**
     * Plain-http hosts on private network addresses; no other field in this class is built from
     * this one or the three that follow, so switching servers means changing BASE_URL and
     * SERVER_DOMAIN themselves.
     */
    public static final String SERVER_TEST_ZYJ = "http://192.168.2.166";
    /**
     * Same kind of plain-http private-network host as the one above, unused by any other constant
     * here.
     */
    public static final String SERVER_TEST_SHQ = "http://192.168.2.188";
    /**
     * Another private-network test host with no trailing slash, so a path joined to it needs its
     * own leading "/".
     */
    public static final String SERVER_TEST_WZ = "http://192.168.2.160";
    /**
     * Private-network host like the ones above; like them it is not combined into any endpoint in
     * this class.
     */
    public static final String SERVER_TEST_145 = "http://192.168.100.145";
    /**
     * Holds only the scheme and colon, without "//", so "http:" + "//host/path" yields a full
     * address; comparing it against the start of an address tells the two schemes apart.
     */
    public static final String HTTP_PREFIX = "http:";
    public static final String HTTPS_PREFIX = "https:";
    /**
     * App登陆
     */
    public static final String userLogin = BASE_URL + "login/v2/login.jhtm";
    /**
     * App重新登陆
     */
    public static final String userRelogin = BASE_URL + "login/relogin.jhtm";
    /**
     * 图像验证码
     */
    public static final String GET_CAPTCHA = SERVER_DOMAIN + "/common/captcha.jhtm?";
    /**
     * 登录
     */
    public static final String LOGIN = SERVER_DOMAIN + "/common/captcha.jhtm?";
    /**
     * 登录图片验证码校验
     */
    public static final String checkCaptcha = BASE_URL + "login/check_captcha.jhtm";
    /**
     * 检查登录账号是否异常
     */
    public static final String checkBadMember = BASE_URL + "login/check_badMember.jhtm";
    /**
     * App注册
     */
    public static final String userRegister = BASE_URL + "member/mobileregister.jhtm";
    /**
     * 获得验证码
     */
    public static final String getSmsCode = BASE_URL + "smsauthcode/getSmsAuthCode.jhtm";
    /**
     * 验证验证码
     */
    public static final String verifySmsCode = BASE_URL + "smsauthcode/verifySmsAuthCode.jhtm";
    /**
     * App忘记密码和密码重置
     */
    public static final String resetPassword = BASE_URL + "password/resetviaapp.jhtm";
    /**
     * App修改用户信息
     */
    public static final String changeUserField = BASE_URL + "member/change_userfield.jhtm";
    /**
     * App修改用户名
     */
    public static final String changeUsername = BASE_URL + "member/change_username.jhtm";
    /**
     * App修改用户绑定手机号
     */
    public static final String changeMobileNo = BASE_URL + "member/changemobileno.jhtm";
    /**
     * 用户绑定手机号
     */
    public static final String bindMobile = BASE_URL + "member/bandMobile.jhtm";
    /**
     * App获取用户信息
     */
    public static final String getUserInfo = BASE_URL + "member/info.jhtm";
    /**
     * App获取收藏夹列表
     */
    public static final String getFavoriteList = BASE_URL + "favorite/list.jhtm";
    /**
     * App添加收藏夹
     */
    public static final String addCollect = BASE_URL + "favorite/add.jhtm";
    /**
     * App删除收藏夹
     */
    public static final String removeCollect = BASE_URL + "favorite/delete.jhtm";
    /**
     * 批量删除收藏夹
     */
    public static final String removeManyCollect = BASE_URL + "favorite/deleteFavorites.jhtm";
    /**
     * App首页信息
     */
    public static final String getHomeInfo = BASE_URL + "index/listall.jhtm";

    /**
     * 新版首页
     */
    public static final String getNewHomeInfo = BASE_URL + "newIndex/listall.jhtm";
    /**
     * 新版首页二楼
     */
    public static final String getSecondInfo = BASE_URL + "newIndex/secondList.jhtm";
    /**
     * 新版首页初始化
     */
    public static final String getInitParam = BASE_URL + "newIndex/init_param.jhtm";
    /**
     * 检测登录是否过期
     */
    public static final String checkWapLogin = BASE_URL + "wapToApp/checkWapLogin.jhtm";
    /**
     * 绑定用户
     */
    public static final String bindMember = BASE_URL + "bind/bindMember.jhtm";
    /**
     * 解绑用户
     */
    public static final String unbindMember = BASE_URL + "bind/unbindMember.jhtm";
    /**
     * Lives under the same "newIndex/" path as the new-home endpoints above, so BASE_URL +
     * "newIndex/MAOGongRecnd.jhtm" shares their server-side prefix.
     */
    public static final String getMAOGongRecnd = BASE_URL + "newIndex/MAOGongRecnd.jhtm";
    /**
     * App获取商品分类二级三级
     */
    public static final String getSubCategories = BASE_URL + "productcategory/children_v2.jhtm";
    /**
     * App获取商品列表
     */
    public static final String getProductList = BASE_URL + "product/list.jhtm";
    /**
     * App获取商品筛选项
     */
    public static final String getSearchFilterList = BASE_URL + "product/searchWithFiler.jhtm";
    /**
     * App获取商品搜索列表
     */
    public static final String getSearchList = BASE_URL + "product/search2.jhtm";
    /**
     * App获取商品搜索热词
     */
    public static final String getHotKeys = BASE_URL + "productsearchkey/hotkeylist2.jhtm";
    /**
     * App获取商品详情
     */
    public static final String getProductDetail = BASE_URL + "product/info.jhtm";
    /**
     * 获取全部品牌
     */
    public static final String getAllBrands = BASE_URL + "brandList/brandlist.jhtm";
    /**
     * 根据品牌id获取品牌列表
     */
    public static final String getBrandlistById = BASE_URL + "brandList/brandlist.jhtm";

    /**
     * 获取品牌二级三级
     */
    public static final String getBrandCatalist = BASE_URL + "brandList/brandCatalist.jhtm";

    /**
     * 根据品牌id和品牌二级分类id获取商品列表
     */
    public static final String getBrandsecondProducts = BASE_URL + "brandList/secondCatatProductList.jhtm";

    /**
     * 根据品牌id和品牌二级分类id获取商品二级刷选列表
     */
    public static final String getBrandsecondCata = BASE_URL + "brandList/brandsecondCatatList.jhtm";
    /**
     * App获取商品分类一级
     */
    public static final String getTopCategories = BASE_URL + "productcategory/iosroots_v2.jhtm";
    /**
     * App添加或增加商品数量
     */
    public static final String addCart = BASE_URL + "cart/add.jhtm";
    /**
     * 多个添加到购物车
     */
    public static final String addManyCart = BASE_URL + "cart/addmultiple.jhtm";
    /**
     * 更新购物车
     */
    public static final String cartUpdateMulti = BASE_URL + "cart/updatemultiply.jhtm";
    /**
     * Single-entry update under "cart/", next to the batch "cart/updatemultiply.jhtm" above; both
     * are full addresses because they start from BASE_URL.
     */
    public static final String cartUpdate = BASE_URL + "cart/update.jhtm";
    /**
     * Removal endpoint in the same "cart/" group; the resulting address is BASE_URL followed by
     * "cart/delete.jhtm" with no extra slash, since BASE_URL already ends in "/".
     */
    public static final String cartDelete = BASE_URL + "cart/delete.jhtm";
    /**
     * App检查活动
     */
    public static final String checkActive = BASE_URL + "count/active.jhtm";
    /**
     * App获取购物车列表
     */
    public static final String getCartList = BASE_URL + "cart/list.jhtm";
    /**
     * App获取优惠券兑换信息
     */
    public static final String getCouponCodeList = BASE_URL + "couponcode/list.jhtm";
    /**
     * App获取新版优惠券兑换信息
     */
    public static final String getCouponCodeListNew = BASE_URL + "couponcode/newlist.jhtm";
    /**
     * Unpaged browsing-history endpoint; the paged counterpart just below differs only by the
     * "_page" suffix on the same "member/productviewhist" path.
     */
    public static final String getViewHistories = BASE_URL + "member/productviewhist.jhtm";
    /**
     * App获取浏览记录分页
     */
    public static final String getFootprintList = BASE_URL + "member/productviewhist_page.jhtm";
    /**
     * App推荐商品
     */
    public static final String getRecommedList = BASE_URL + "product/recProducts.jhtm";
    /**
     * App获取地区
     */
    public static final String getRegion = BASE_URL + "area/children.jhtm";
    /**
     * App获取活动信息
     */
    public static final String getTopicDesc = BASE_URL + "activity/content.jhtm";
    /**
     * App获取活动商品列表
     */
    public static final String getTopicList = BASE_URL + "activity/productlist.jhtm";
    /**
     * App获取配送地址
     */
    public static final String getAddressList = BASE_URL + "receiver/list.jhtm";
    /**
     * App获取配送地址
     */
    public static final String getAddress = BASE_URL + "receiver/info.jhtm";
    /**
     * App添加配送地址
     */
    public static final String addAddress = BASE_URL + "receiver/save.jhtm";
    /**
     * App修改配送地址
     */
    public static final String updateAddress = BASE_URL + "receiver/update.jhtm";
    /**
     * App删除配送地址
     */
    public static final String deleteAddress = BASE_URL + "receiver/delete.jhtm";
    /**
     * App设置配送地址默认地址
     */
    public static final String setDefaultAddress = BASE_URL + "receiver/setDefault.jhtm";
    /**
     * App根据订单的calculate返回参数进行构建返回需要填入的参数
     */
    public static final String orderBuild = BASE_URL + "order/build2.jhtm";
    /**
     * 立即购买构建需要的参数
     */
    public static final String orderBuyNow = BASE_URL + "order/build_buyatonce.jhtm";
    /**
     * App计算order订单信息
     */
    public static final String orderCalc = BASE_URL + "order/calculate2.jhtm";
    /**
     * App创建order订单
     */
    public static final String orderCreate = BASE_URL + "order/create2.jhtm";
    /**
     * App根据SN查询支付结果
     */
    public static final String payResultBySN = BASE_URL + "order/payresultbysn.jhtm";
    /**
     * App支付提交
     */
    public static final String toPay = BASE_URL + "payment/submit.jhtm";
    /**
     * 判断是否第一次下单
     */
    public static final String isFirstOrder = BASE_URL + "member/ismemberfirstorder2.jhtm";
    /**
     * App获取支付信息
     */
    public static final String getPaymentList = BASE_URL + "order/paymentplugins.jhtm";
    /**
     * App查询物流信息
     */
    public static final String getOrderDelivery = BASE_URL + "order/appdelivery_query.jhtm";
    /**
     * App获取订单状态
     */
    public static final String getOrderLists = BASE_URL + "order/list.jhtm";
    /**
     * 根据订单编号查询发票信息
     */
    public static final String getInvoiceInfo = BASE_URL + "order/queryInvoiceInfo.jhtm";
    /**
     * 检查纳税人识别号
     */
    public static final String checkTaxNo = BASE_URL + "order/check_InvoiceNo.jhtm";
    /**
     * App查询我的订单详情信息
     */
    public static final String getOrderInfo = BASE_URL + "order/view.jhtm";
    /**
     * Order actions from here through order/clear_history share the "order/" path of the other
     * order endpoints, so changing that server prefix means editing each of these fields.
     */
    public static final String orderCancel = BASE_URL + "order/cancel.jhtm";
    /**
     * Built like the order endpoints around it: BASE_URL plus "order/remindShipping.jhtm", keeping
     * the mixed case exactly as the path is written.
     */
    public static final String remindShipping = BASE_URL + "order/remindShipping.jhtm";
    /**
     * Fetches the order-search history; it is separate from clearSearchHistory, which targets the
     * product-search key path instead.
     */
    public static final String orderSearchHistory = BASE_URL + "order/search_history.jhtm";
    /**
     * Order-side counterpart to orderSearchHistory; the two differ only in the last path segment,
     * "search_history" versus "clear_history".
     */
    public static final String orderClearHistory = BASE_URL + "order/clear_history.jhtm";
    /**
     * App确认收货
     */
    public static final String confirmReceived = BASE_URL + "order/confirmReceive.jhtm";
    /**
     * App查询优惠券兑换结果
     */
    public static final String couponExchange = BASE_URL + "couponcode/exchange.jhtm";
    /**
     * 查询优惠券(根据编码)
     */
    public static final String getCouponByCode = BASE_URL + "couponcode/infobycode.jhtm";
    /**
     * 兑换优惠券(根据编码)
     */
    public static final String exchangeByCode = BASE_URL + "couponcode/exchangebycode.jhtm";
    /**
     * App获取我的评价列表
     */
    public static final String getReviewList = BASE_URL + "review/list.jhtm";
    /**
     * 获取待评论列表
     */
    public static final String getReviewListOfOrder = BASE_URL + "review/listoforder.jhtm";
    /**
     * App提交商品评论
     */
    public static final String reviewSubmit = BASE_URL + "review/submit.jhtm";
    /**
     * App清除搜索历史记录
     */
    public static final String clearSearchHistory = BASE_URL + "productsearchkey/clear_search_history.jhtm";
    /**
     * App获取优惠券列表
     */
    public static final String getCouponList = BASE_URL + "couponcode/couponlist.jhtm";
    /**
     * App获取优惠券领取结果
     */
    public static final String getCouponById = BASE_URL + "couponcode/getCouponAdt.jhtm";
    /**
     * App获取优惠券信息
     */
    public static final String getCouponInfo = BASE_URL + "couponcode/info.jhtm";
    /**
     * App获取优惠券详情
     */
    public static final String getCouponCodeView = BASE_URL + "couponcode/view.jhtm";
    /**
     * App获取我的活动列表
     */
    public static final String getMyActivityList = BASE_URL + "member/memberActivity.jhtm";
    /**
     * Third-party login endpoints sit under "loginthr/v2/", versioned the same way as userLogin's
     * "login/v2/" path rather than the unversioned relogin path.
     */
    public static final String qqLogin = BASE_URL + "loginthr/v2/qqLogin.jhtm";
    /**
     * Same "loginthr/v2/" prefix as qqLogin; only the final segment, "wechatlogin.jhtm", tells the
     * two apart.
     */
    public static final String weixinLogin = BASE_URL + "loginthr/v2/wechatlogin.jhtm";
    /**
     * App申请退款条件校验
     */
    public static final String refundCheckapply = BASE_URL + "orderrefund/checkapply.jhtm";
    /**
     * App获取仅退款/仅退货/退货退款的默认信息
     */
    public static final String refundGetdefault = BASE_URL + "orderrefund/getdefault.jhtm";
    /**
     * App申请仅退款/仅退货/退货退款
     */
    public static final String refundSubmit = BASE_URL + "orderrefund/submit.jhtm";
    /**
     * App上传图片
     */
    public static final String refundUploadImage = BASE_URL + "orderrefund/uploadImage.jhtm";
    /**
     * App获取消息中心推送消息
     */
    public static final String getMsgCenterList = BASE_URL + "msg/showMemMsg.jhtm";
    /**
     * App最新消息是否未读
     */
    public static final String checkMsgCenterNew = BASE_URL + "msg/hasNewMsg.jhtm";
    /**
     * 查询消息通知
     */
    public static final String getMsgCenterNotices = BASE_URL + "msg/showtopMsg.jhtm";
    /**
     * 查询发货通知
     */
    public static final String getMsgCenterShip = BASE_URL + "msg/showtopMsg.jhtm";
    /**
     * 消息点击数统计
     */
    public static final String sendMsgHitNum = BASE_URL + "msg/msgHitNum.jhtm";
    /**
     * Update-information endpoint under BASE_URL with the versioned file name "updateinfo2.jhtm",
     * matching the "2" suffix style used by search2, build2 and calculate2.
     */
    public static final String appUpdate = BASE_URL + "appupdate/updateinfo2.jhtm";
    /**
     * 服务器时间
     */
    public static final String getServerTime = BASE_URL + "heartbeat/receiveSysTime.jhtm";
    /**
     * These collect suffixes hold only a relative path ending in ".do", unlike the ".jhtm"
     * endpoints, and carry no host, so a caller must join them to a base address ending in "/"
     * before sending anything.
     */
    public static final String traceSuffixEvent = "collect/event.do";
    /**
     * Product-scoped collect path; like the other suffixes it starts without "/" so it fits after
     * a base that already ends in one.
     */
    public static final String traceSuffixProduct = "collect/product.do";
    /**
     * List-page collect path, the same form as the other suffixes: "collect/" plus a page kind and
     * ".do".
     */
    public static final String traceSuffixList = "collect/list.do";
    /**
     * Index-page collect path, the same shape as the other collect suffixes.
     */
    public static final String traceSuffixIndex = "collect/index.do";
    /**
     * Category-page collect path, following the same "collect/<kind>.do" pattern.
     */
    public static final String traceSuffixCategory = "collect/category.do";
    /**
     * Catch-all collect path for pages not covered by the suffixes above.
     */
    public static final String traceSuffixOther = "collect/other.do";


    /**
     * Agreement page built from BASE_URL like the endpoints, so it follows any change to the base
     * address, unlike the two literal addresses that follow.
     */
    public static final String USERAGREEMENT = BASE_URL + "setting/service_agreement.jhtm";
    /**
     * Written out in full rather than built from SERVER_DOMAIN, so it points under "/wap/" instead
     * of "/app/" and keeps its fixed query parameter; changing the domain constants does not
     * update it.
     */
    public static final String COMPANY_URL = "https://www.shop.example/wap/download.jhtm?c=a01009";
    /**
     * Complete chat address on an outside host with its own query parameters; it is independent of
     * every base constant in this class and is used as written.
     */
    public static final String CUSTOMER_SERVICE_URL = "https://chat16.live800.com/live800/chatClient/chatbox.jsp?companyID=YOUR_COMPANY_ID&configID=YOUR_CONFIG_ID&jid=YOUR_JID&s=1";

    /*******************************************详情页使用的html接口*******************************/
    /**
     * App获取商品规格参数
     */
    public static final String PRODUCT_PARAM = "product/productparam.jhtm";
    /**
     * App获取商品详情描述
     */
    public static final String PRODUCT_DESC = "product/productdesc.jhtm";
    /**
     * App获取商品评论
     */
    public static final String PRODUCT_REVIEW = "review/content.jhtm";
    /**
     * 忘记密码
     */
    public static final String FIND_PASSWORD = "password/find.jhtm?os=ANDROID";

    /*******************************************正则校验使用的接口的域名地址*******************************/
    /**
     * 域名的正则
     */
    public static final String SERVER_DOMAIN4REGULAR = "http://www\\.shop\\.example";
    /**
     * 域名(短)的正则
     */
    public static final String SERVER_DOMAINSHORT4REGULAR = "http://shop\\.example";
    /**
     * 正式服域名的正则
     */
    public static final String SERVER_DOMAIN_NAME_4REGULAR = "http://www\\.shop\\.example";
    /**
     * 正式服域名(短)的正则
     */
    public static final String SERVER_DOMAIN_SHORTNAME_4REGULAR = "http://shop\\.example";
    /**
     * 域名的正则
     */
    public static final String SERVER_DOMAIN4REGULAR_HTTPS = "https://www\\.shop\\.example";
    /**
     * 域名(短)的正则
     */
    public static final String SERVER_DOMAINSHORT4REGULAR_HTTPS = "https://shop\\.example";
    /**
     * 正式服域名的正则
     */
    public static final String SERVER_DOMAIN_NAME_4REGULAR_HTTPS = "https://www\\.shop\\.example";
    /**
     * 正式服域名(短)的正则
     */
    public static final String SERVER_DOMAIN_SHORTNAME_4REGULAR_HTTPS = "https://shop\\.example";

    /**
     * Every member is a static constant, so an instance holds no state, and creating one changes
     * nothing the constants return.
     */
    public Urls() {
        // Boolean.FALSE unboxes to false, so the logging call below never runs when a Urls object
        // is constructed.
        if (Boolean.FALSE) {
            // Writes the class name of ClassVerifier to the verbose log under the "hackbyte " tag;
            // it is reached only if the condition above is true.
            Log.v("hackbyte ", ClassVerifier.class.toString());
        }
    }

}
