/*
 * Groups the resource cache contract with its value types. Callers build ResGetParams or
 * ResPutParams, pass a list of them with a ResResultsCallback to a ResManagerApi method, and read
 * back a raw list of ResResult objects.
 */
package com.alipay.android.phone.mobilecommon.dynamicrelease;

import android.content.Context;
import android.content.res.Resources;

import com.alipay.mobileappcommon.biz.rpc.dynamic.model.wrapper.DynamicResourceInfo;
import com.alipay.mobileappcommon.biz.rpc.dynamic.model.wrapper.DynamicResourceItem;

import java.util.List;

/**
 * Holder of the dynamic-resource cache API: the interface ResManagerImpl implements, its
 * parameter and result types, and the batch callback.
 */
public class ResManager {
   /**
    * 动态资源缓存的接口：按业务名管理资源文件（磁盘读取、网络下载、写入、清理）。
    */
   public interface ResManagerApi {
      void getResFromDisk(List<ResGetParams> paramsList, ResResultsCallback callback);

      void getResFromNet(Context context, List<ResGetParams> paramsList, ResResultsCallback callback);

      void getLatestResFromNet(Context context, List<ResGetParams> paramsList, ResResultsCallback callback);

      void putResToDisk(Context context, List<ResPutParams> paramsList, ResResultsCallback callback);

      void putResToDisk(Resources resources, List<ResPutParams> paramsList, ResResultsCallback callback);

      void cleanDiskOnStart(Context context);

      void setStorage(Context context, boolean external);
   }

   /**
    * 资源参数：资源id与版本号（文件名为 id_version）。
    */
   public static class ResParams {
      public String id;
      public String version;
   }

   /**
    * 获取资源的参数：下载地址及其MD5；网关答复的资源项还带着它所属的发布（getLatestResFromNet 据此取得它）。
    */
   public static class ResGetParams extends ResParams {
      public String url;
      public String md5;
      public DynamicResourceInfo release;
      public DynamicResourceItem item;

      /**
       * With this form, release and item stay null, as in a plain id-and-version query.
       */
      public ResGetParams(String id, String version, String url, String md5) {
         this.id = id;
         this.version = version;
         this.url = url;
         this.md5 = md5;
      }

      /**
       * Copies the id, version, URL and MD5 out of item, so item must not be null; release may be
       * null.
       */
      public ResGetParams(DynamicResourceInfo release, DynamicResourceItem item) {
         this(item.resId, item.resVersion, item.fileUrl, item.fileMD5);
         this.release = release;
         this.item = item;
      }
   }

   /**
    * 写入资源的参数：来源路径，inAsset 为 true 时是 assets 中的路径。
    */
   public static class ResPutParams extends ResParams {
      public boolean inAsset;
      public String path;
   }

   /**
    * 一个资源的处理结果：code 0 成功（path 为本地文件），其余为失败原因。
    */
   public static class ResResult {
      public final int code;
      public final String id;
      public final String version;
      public final String path;

      public ResResult(int code, String id, String version, String path) {
         this.code = code;
         this.id = id;
         this.version = version;
         this.path = path;
      }
   }

   /**
    * 一批请求全部完成后回调一次，results 中每个请求一个 ResResult。
    */
   public interface ResResultsCallback {
      /**
       * The list is raw, so receivers cast each element to ResResult, as HotPatchUtils does.
       */
      void onResults(List results);
   }
}
