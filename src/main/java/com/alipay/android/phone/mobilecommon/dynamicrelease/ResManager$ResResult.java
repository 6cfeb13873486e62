package com.alipay.android.phone.mobilecommon.dynamicrelease;

/**
 * 一个资源的处理结果：code 0 成功（path 为本地文件），其余为失败原因。
 */
public class ResManager$ResResult {
   public final int code;
   public final String id;
   public final String version;
   public final String path;

   public ResManager$ResResult(int code, String id, String version, String path) {
      this.code = code;
      this.id = id;
      this.version = version;
      this.path = path;
   }
}
