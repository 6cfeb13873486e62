package com.alipay.android.phone.mobilecommon.dynamicrelease;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.transport.Request;
import com.alipay.mobile.common.transport.Response;
import com.alipay.mobile.common.transport.TransportCallback;

import java.util.List;

/**
 * Download callback for one getResFromNetSync request. onPostExecute and onFailed each add exactly
 * one result to the shared batch list.
 */
class ResManagerImpl$4 implements TransportCallback {
   final ResManagerImpl manager;
   final ResManager$ResGetParams param;
   final String tmpPath;
   final String path;
   final List results;
   final int totalParam;
   final ResManager$ResResultsCallback callback;

   ResManagerImpl$4(ResManagerImpl manager, ResManager$ResGetParams param, String tmpPath, String path, List results, int totalParam,
         ResManager$ResResultsCallback callback) {
      this.manager = manager;
      this.param = param;
      this.tmpPath = tmpPath;
      this.path = path;
      this.results = results;
      this.totalParam = totalParam;
      this.callback = callback;
   }

   @Override
   public void onCancelled(Request request) {}

   @Override
   public void onPreExecute(Request request) {
      LoggerFactory.getTraceLogger().info("ResManager", "download prepare");
   }

   @Override
   public void onPostExecute(Request request, Response response) {
      LoggerFactory.getTraceLogger().info("ResManager", "download complete " + param.id);
      ResManager$ResResult result;
      // The temp file must exist and match the expected MD5 before it is renamed into place.
      if (ResManagerImpl.fileExists(tmpPath) && manager.checkMd5(tmpPath, param.md5)) {
         LoggerFactory.getTraceLogger().info("ResManager", "onPostExecute check success");
         if (manager.moveFile(tmpPath, path)) {
            manager.logger.logGetFromNet(param, "RES_GET_FROM_NET_SUCCESS");
            result = new ResManager$ResResult(0, param.id, param.version, path);
            // The path is marked in use before it enters the index, so cleanup never sees it
            // unprotected before the caller reads it.
            manager.inUsePaths.add(path);
            manager.recordDownloaded(param, path);
         } else {
            LoggerFactory.getTraceLogger().info("ResManager", "onPostExecute moveFile failed " + param.id);
            manager.logger.logGetFromNet(param, "RES_GET_FROM_NET_FAIL_MOVE_FILE");
            // After a failed rename the temp file stays in place. Its "_tmp" name keeps it out of
            // the index.
            result = new ResManager$ResResult(9, param.id, param.version, null);
         }
      } else {
         LoggerFactory.getTraceLogger().info("ResManager", "onPostExecute check error and delete " + param.id);
         manager.logger.logGetFromNet(param, "RES_GET_FROM_NET_FAIL_MD5");
         // A mismatching or incomplete download is deleted so it cannot be renamed into place
         // later.
         manager.deleteFile(tmpPath);
         result = new ResManager$ResResult(2, param.id, param.version, null);
      }
      // Results from concurrent downloads meet here. The lock makes the size check and the
      // callback happen exactly once, for the download that completes the batch.
      synchronized (manager.resultsLock) {
         results.add(result);
         if (results.size() == totalParam) {
            callback.onResults(results);
         }
      }
   }

   @Override
   public void onProgressUpdate(Request request, double progress) {}

   @Override
   public void onFailed(Request request, int code, String message) {
      LoggerFactory.getTraceLogger().info("ResManager", "download failed i = " + code + " s= " + message);
      manager.logger.logGetFromNet(param, "RES_GET_FROM_NET_FAIL_DOWNLOAD");
      ResManager$ResResult result = new ResManager$ResResult(3, param.id, param.version, null);
      synchronized (manager.resultsLock) {
         results.add(result);
         if (results.size() == totalParam) {
            callback.onResults(results);
         }
      }
   }
}
