package com.alipay.android.phone.mobilecommon.dynamicrelease;

/**
 * 获取资源的参数：下载地址及其MD5。
 */
public class ResManager$ResGetParams extends ResManager$ResParams {
   public String url;
   public String md5;

   public ResManager$ResGetParams(String id, String version, String url, String md5) {
      this.id = id;
      this.version = version;
      this.url = url;
      this.md5 = md5;
   }
}
