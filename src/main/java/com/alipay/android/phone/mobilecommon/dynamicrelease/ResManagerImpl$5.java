package com.alipay.android.phone.mobilecommon.dynamicrelease;

import android.content.res.Resources;

import java.util.ArrayList;
import java.util.List;

/**
 * putResToDisk 的后台任务：逐个复制到业务目录，全部完成后回调。
 */
class ResManagerImpl$5 implements Runnable {
   final ResManagerImpl manager;
   final List<ResManager$ResPutParams> paramsList;
   final Resources resources;
   final ArrayList results;
   final ResManager$ResResultsCallback callback;

   ResManagerImpl$5(ResManagerImpl manager, List<ResManager$ResPutParams> paramsList, Resources resources, ArrayList results, ResManager$ResResultsCallback callback) {
      this.manager = manager;
      this.paramsList = paramsList;
      this.resources = resources;
      this.results = results;
      this.callback = callback;
   }

   @Override
   public void run() {
      for (ResManager$ResPutParams params : paramsList) {
         ResManager$ResResult result = manager.copyResToDisk(resources, params);
         synchronized (manager.resultsLock) {
            results.add(result);
            if (results.size() == paramsList.size()) {
               callback.onResults(results);
            }
         }
      }
   }
}
