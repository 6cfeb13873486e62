package com.alipay.android.phone.mobilecommon.dynamicrelease;

import java.util.ArrayList;
import java.util.List;

/**
 * getResFromDisk 的后台任务：逐个从磁盘查找，全部完成后回调。
 */
class ResManagerImpl$1 implements Runnable {
   final ResManagerImpl manager;
   final List<ResManager$ResGetParams> paramsList;
   final ArrayList results;
   final ResManager$ResResultsCallback callback;

   ResManagerImpl$1(ResManagerImpl manager, List<ResManager$ResGetParams> paramsList, ArrayList results, ResManager$ResResultsCallback callback) {
      this.manager = manager;
      this.paramsList = paramsList;
      this.results = results;
      this.callback = callback;
   }

   @Override
   public void run() {
      for (ResManager$ResGetParams params : paramsList) {
         ResManager$ResResult result = manager.getResFromDiskSync(params);
         synchronized (manager.resultsLock) {
            results.add(result);
            if (results.size() == paramsList.size()) {
               callback.onResults(results);
            }
         }
      }
   }
}
