package com.alipay.android.phone.mobilecommon.dynamicrelease;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * getResFromNet 的后台任务：逐个开始下载，最后一个结果到达时回调。
 */
class ResManagerImpl$2 implements Runnable {
   final ResManagerImpl manager;
   final List<ResManager$ResGetParams> paramsList;
   final Context context;
   final ArrayList results;
   final ResManager$ResResultsCallback callback;

   ResManagerImpl$2(ResManagerImpl manager, List<ResManager$ResGetParams> paramsList, Context context, ArrayList results, ResManager$ResResultsCallback callback) {
      this.manager = manager;
      this.paramsList = paramsList;
      this.context = context;
      this.results = results;
      this.callback = callback;
   }

   @Override
   public void run() {
      for (ResManager$ResGetParams params : paramsList) {
         manager.getResFromNetSync(context, params, results, paramsList.size(), callback);
      }
   }
}
