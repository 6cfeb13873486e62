package com.alipay.android.phone.mobilecommon.dynamicrelease;

/**
 * 写入资源的参数：来源路径，inAsset 为 true 时是 assets 中的路径。
 */
public class ResManager$ResPutParams extends ResManager$ResParams {
   public boolean inAsset;
   public String path;
}
