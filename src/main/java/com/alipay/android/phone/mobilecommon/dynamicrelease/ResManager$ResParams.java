package com.alipay.android.phone.mobilecommon.dynamicrelease;

/**
 * 资源参数：资源id与版本号（文件名为 id_version）。
 */
public class ResManager$ResParams {
   public String id;
   public String version;
}
