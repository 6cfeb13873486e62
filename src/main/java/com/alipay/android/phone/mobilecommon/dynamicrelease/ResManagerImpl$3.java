package com.alipay.android.phone.mobilecommon.dynamicrelease;

import android.content.Context;

import com.alipay.android.phone.mobilecommon.dynamicrelease.aidl.DynamicReleaseEntity;
import com.alipay.android.phone.mobilecommon.dynamicrelease.processor.resource.ResourceFetcher;
import com.alipay.android.phone.mobilecommon.dynamicrelease.util.ResourceRpcHelper;
import com.alipay.mobileappcommon.biz.rpc.dynamic.model.wrapper.DynamicResourceIdv;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * getLatestResFromNet 的后台任务：先向网关查询最新版本，查到的资源项经 ResourceFetcher 取得
 * （整包、base64 或对已安装 bundle 的差量，校验 MD5），再放入本业务的目录；取不到的得到结果 3。
 * 查询失败或没有新资源时，每个请求得到结果 8。
 */
class ResManagerImpl$3 implements Runnable {
   final ResManagerImpl manager;
   final Context context;
   final List<DynamicResourceIdv> idvList;
   final List<ResManager$ResGetParams> paramsList;
   final ResManager$ResResultsCallback callback;

   ResManagerImpl$3(ResManagerImpl manager, Context context, List<DynamicResourceIdv> idvList, List<ResManager$ResGetParams> paramsList, ResManager$ResResultsCallback callback) {
      this.manager = manager;
      this.context = context;
      this.idvList = idvList;
      this.paramsList = paramsList;
      this.callback = callback;
   }

   @Override
   public void run() {
      List<ResManager$ResGetParams> latest = ResourceRpcHelper.fetchResources(context, manager.busiName, idvList);
      ArrayList results = new ArrayList();
      if (latest.isEmpty()) {
         for (ResManager$ResGetParams params : paramsList) {
            results.add(new ResManager$ResResult(8, params.id, params.version, null));
         }
         callback.onResults(results);
         return;
      }
      ResourceFetcher fetcher = new ResourceFetcher(context);
      for (ResManager$ResGetParams params : latest) {
         List<DynamicReleaseEntity> fetched = fetcher.fetchResources(params.release, Collections.singletonList(params.item), null);
         if (fetched.isEmpty()) {
            results.add(new ResManager$ResResult(3, params.id, params.version, null));
         } else {
            ResManager$ResPutParams put = new ResManager$ResPutParams();
            put.id = params.id;
            put.version = params.version;
            put.path = fetched.get(0).location;
            results.add(manager.copyResToDisk(context.getResources(), put));
         }
      }
      callback.onResults(results);
   }
}
