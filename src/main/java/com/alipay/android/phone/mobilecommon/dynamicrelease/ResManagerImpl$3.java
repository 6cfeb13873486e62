package com.alipay.android.phone.mobilecommon.dynamicrelease;

import android.content.Context;

import com.alipay.android.phone.mobilecommon.dynamicrelease.util.ResourceRpcHelper;
import com.alipay.mobileappcommon.biz.rpc.dynamic.model.wrapper.DynamicResourceIdv;

import java.util.ArrayList;
import java.util.List;

/**
 * getLatestResFromNet 的后台任务：先向网关查询最新版本，再下载查到的资源。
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
      for (ResManager$ResGetParams params : latest) {
         manager.getResFromNetSync(context, params, results, latest.size(), callback);
      }
   }
}
