package com.alipay.mobile.nebulabiz;

/**
 * H5 应用插件：关闭应用时由 FinishAppTask 执行。
 */
class H5AppPlugin {
}
