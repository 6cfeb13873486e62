package com.alipay.android.phone.mobilecommon.dynamicrelease;

import com.alipay.mobileappcommon.biz.rpc.dynamic.model.wrapper.DynamicResourceInfo;
import com.alipay.mobileappcommon.biz.rpc.dynamic.model.wrapper.DynamicResourceItem;

/**
 * 获取资源的参数：下载地址及其MD5；网关答复的资源项还带着它所属的发布（getLatestResFromNet 据此取得它）。
 */
public class ResManager$ResGetParams extends ResManager$ResParams {
   public String url;
   public String md5;
   public DynamicResourceInfo release;
   public DynamicResourceItem item;

   public ResManager$ResGetParams(String id, String version, String url, String md5) {
      this.id = id;
      this.version = version;
      this.url = url;
      this.md5 = md5;
   }

   public ResManager$ResGetParams(DynamicResourceInfo release, DynamicResourceItem item) {
      this(item.resId, item.resVersion, item.fileUrl, item.fileMD5);
      this.release = release;
      this.item = item;
   }
}
