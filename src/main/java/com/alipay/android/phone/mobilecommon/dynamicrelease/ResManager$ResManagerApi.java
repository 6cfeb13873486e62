package com.alipay.android.phone.mobilecommon.dynamicrelease;

import android.content.Context;
import android.content.res.Resources;

import java.util.List;

/**
 * 动态资源缓存的接口：按业务名管理资源文件（磁盘读取、网络下载、写入、清理）。
 */
public interface ResManager$ResManagerApi {
   void getResFromDisk(List<ResManager$ResGetParams> paramsList, ResManager$ResResultsCallback callback);

   void getResFromNet(Context context, List<ResManager$ResGetParams> paramsList, ResManager$ResResultsCallback callback);

   void getLatestResFromNet(Context context, List<ResManager$ResGetParams> paramsList, ResManager$ResResultsCallback callback);

   void putResToDisk(Context context, List<ResManager$ResPutParams> paramsList, ResManager$ResResultsCallback callback);

   void putResToDisk(Resources resources, List<ResManager$ResPutParams> paramsList, ResManager$ResResultsCallback callback);

   void cleanDiskOnStart(Context context);

   void setStorage(Context context, boolean external);
}
