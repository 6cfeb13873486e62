/*
 * Keeps a cache of downloadable resource files for each business name, stored as "<id>_<version>"
 * in the directory that getBusiPath picks. Public calls queue Runnable tasks on AsyncTaskExecutor:
 * disk lookups, downloads that write a "_tmp" file and rename it only after an MD5 check,
 * latest-version fetches through ResourceRpcHelper and ResourceFetcher, and copies from assets or
 * plain files. The disk, net and put paths add to a results list shared by the batch, under
 * resultsLock, and call the callback once the list reaches the request count. An in-memory index
 * (id2Versions, allFilePaths, totalSize) is built by scanning the directory and grows with each
 * save. CleanDiskTask rescans it and deletes old versions, then the oldest files, until the total
 * is under 80% of maxCacheSize, skipping paths listed in inUsePaths.
 */
package com.alipay.android.phone.mobilecommon.dynamicrelease;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Environment;
import android.os.StatFs;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

import com.alipay.android.phone.mobilecommon.dynamicrelease.aidl.DynamicReleaseEntity;
import com.alipay.android.phone.mobilecommon.dynamicrelease.processor.resource.ResourceFetcher;
import com.alipay.android.phone.mobilecommon.dynamicrelease.util.DownloadUtil;
import com.alipay.android.phone.mobilecommon.dynamicrelease.util.Md5Util;
import com.alipay.android.phone.mobilecommon.dynamicrelease.util.ResLogger;
import com.alipay.android.phone.mobilecommon.dynamicrelease.util.ResourceRpcHelper;
import com.alipay.android.phone.mobilecommon.dynamicrelease.util.StorageConfig;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.transport.Request;
import com.alipay.mobile.common.transport.Response;
import com.alipay.mobile.common.transport.TransportCallback;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.quinox.asynctask.AsyncTaskExecutor;
import com.alipay.mobileappcommon.biz.rpc.dynamic.model.wrapper.DynamicResourceIdv;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentSkipListSet;

/**
 * Only getInstance creates instances, so every caller for one business name shares one index, one
 * set of in-use paths and one results lock.
 */
class ResManagerImpl implements ResManager.ResManagerApi {
   /**
    * Registry of managers keyed by business name; guarded by the synchronized getInstance and
    * never emptied.
    */
   private static HashMap<String, ResManagerImpl> instances = new HashMap();
   /**
    * Cache ceiling in bytes, 100 × 1024 × 1024 = 104857600 (100 MiB); the cleaners aim for 80% of
    * it, 83886080 bytes.
    */
   static long maxCacheSize = 104857600L;
   /**
    * Sorts version strings newest first, so index 0 is the version cleanOldVersion keeps and the
    * one getResFromDiskSync returns as latest.
    */
   static Comparator<String> versionComparator = new NewestVersionFirst();
   /**
    * Sorts file paths by modification time, oldest first, which sets the deletion order in
    * cleanOldTime.
    */
   static Comparator<String> timeComparator = new OldestFileFirst();
   /**
    * Whether the business directory should live on external storage; getBusiPath reads it lazily
    * from the "res_manager" preferences, with true as the default.
    */
   private boolean externalStorage;
   /**
    * Paths handed to callers in this process, which both cleaners skip. It is a concurrent set
    * because download callbacks add to it while CleanDiskTask reads it on another thread.
    */
   ConcurrentSkipListSet<String> inUsePaths = new ConcurrentSkipListSet();
   private String busiPath = null;
   /**
    * Time of the last free-space check in getResFromNetSync, in milliseconds; starting at 0 makes
    * the first request run the check.
    */
   long lastCleanCheckTime = 0L;
   /**
    * Maps a resource id to its known versions; stays null until a directory scan finds files.
    * parseResFiles replaces it whole and recordDownloaded edits it in place, both under infoLock.
    */
   @Nullable
   HashMap<String, Set<String>> id2Versions = null;
   /**
    * Absolute paths of every indexed file; null under the same condition as id2Versions, and
    * cleanOldTime picks its deletions from it.
    */
   @Nullable
   Set<String> allFilePaths = null;
   /**
    * Sum of file sizes from the last scan only; recordDownloaded does not add to it, so the
    * cleaning task rescans before using it.
    */
   long totalSize = 0L;
   /**
    * Guards the swap and the in-place edits of the three index fields.
    */
   private final Object infoLock = new Object();
   /**
    * Guards each shared results list, so adding a result, checking the size and calling onResults
    * happen as one step.
    */
   final Object resultsLock = new Object();
   /**
    * Once true, getBusiPath stops reading the storage preference; setStorage sets it too, so an
    * explicit choice is not overwritten by the stored value.
    */
   private boolean storageLoaded = false;
   /**
    * id_version keys saved in this process; lets getResFromDiskSync tell a file that was saved and
    * later vanished (code 11) from one never saved (code 1).
    */
   HashSet<String> savedIds = new HashSet();
   String busiName;
   ResLogger logger;

   private ResManagerImpl(String busiName) {
      this.busiName = busiName;
      this.logger = new ResLogger(busiName);
   }

   /**
    * Returns the one manager for busiName, creating it on first use; being static synchronized,
    * two threads asking for a new name still end up with the same instance.
    */
   static synchronized ResManagerImpl getInstance(String busiName) {
      ResManagerImpl instance = instances.get(busiName);
      if (instance == null) {
         instance = new ResManagerImpl(busiName);
         instances.put(busiName, instance);
      }

      return instance;
   }

   /**
    * Resolves one request against the local directory. An empty id gives code 7. An empty version
    * is replaced by the newest indexed version, and code 10 is returned when none exists.
    * Otherwise <dir>/<id>_<version> is checked: if it exists the result is code 0 with the path,
    * and the path is protected from cleaning; if not, the result is 11 when this process saved it
    * and 1 otherwise.
    */
   ResManager.ResResult getResFromDiskSync(ResManager.ResGetParams params) {
      ResManager.ResResult result;
      if (TextUtils.isEmpty(params.id)) {
         this.logger.logGetFromDisk(params, "RES_GET_FROM_DISK_FAIL_PARAM");
         result = new ResManager.ResResult(7, params.id, params.version, null);
      } else {
         // no version requested: use the latest version found on disk
         if (TextUtils.isEmpty(params.version)) {
            // Scans the directory only if the index was never loaded; later lookups rely on
            // recordDownloaded to keep it current.
            this.refreshInfo();
            String latestVersion;
            if (this.id2Versions == null) {
               latestVersion = null;
            } else {
               Set<String> versions = this.id2Versions.get(params.id);
               if (versions != null && versions.size() != 0) {
                  // With versions {"3", "12", "7.5"} the comparator orders them 12, 7.5, 3, so
                  // "12" is chosen.
                  String[] sortedVersions = versions.toArray(new String[versions.size()]);
                  Arrays.sort(sortedVersions, versionComparator);
                  latestVersion = sortedVersions[0];
               } else {
                  LoggerFactory.getTraceLogger().info("ResManager", "getLastVersion versions error " + versions);
                  latestVersion = null;
               }
            }

            // Writes the chosen version back into the caller's params object, so the path and the
            // result use it; a null stays null and leads to the code 10 branch.
            params.version = latestVersion;
            LoggerFactory.getTraceLogger().info("ResManager", "param.id: " + params.id + " getLastVersion: " + params.version);
         }

         if (TextUtils.isEmpty(params.version)) {
            this.logBusiDir();
            result = new ResManager.ResResult(10, params.id, params.version, null);
            this.logger.logGetFromDisk(params, "RES_GET_FROM_DISK_FAIL_VERSION");
         } else {
            String filePath = this.getResFilePath(params);
            if (fileExists(filePath)) {
               result = new ResManager.ResResult(0, params.id, params.version, filePath);
               this.logger.logGetFromDisk(params, "RES_GET_FROM_DISK_SUCCESS");
               // Marks the path as in use so neither cleaner deletes a file a caller now holds.
               this.inUsePaths.add(filePath);
            } else if (this.savedIds.contains(params.id + "_" + params.version)) {
               this.logBusiDir();
               result = new ResManager.ResResult(11, params.id, params.version, null);
               this.logger.logGetFromDisk(params, "RES_GET_FROM_DISK_FAIL_ALREADY_SAVE");
            } else {
               this.logBusiDir();
               result = new ResManager.ResResult(1, params.id, params.version, null);
               this.logger.logGetFromDisk(params, "RES_GET_FROM_DISK_FAIL_IO");
            }
         }
      }

      return result;
   }

   /**
    * Starts one download and reports into a results list shared by the whole batch. Each early
    * failure adds its result under resultsLock and calls the callback when the list reaches
    * totalParam, the same rule DownloadCallback follows. Url, id and version must all be
    * non-empty, otherwise the result is code 7.
    */
   void getResFromNetSync(Context context, ResManager.ResGetParams params, List results, int totalParam, ResManager.ResResultsCallback callback) {
      if (!TextUtils.isEmpty(params.url) && !TextUtils.isEmpty(params.id) && !TextUtils.isEmpty(params.version)) {
         boolean spaceLow = false;
         long now = System.currentTimeMillis();
         // check the free space at most once every five minutes
         if (now - this.lastCleanCheckTime > 300000L) {
            this.lastCleanCheckTime = now;
            // Only this throttled check can set spaceLow; between checks, requests go ahead
            // whatever the free space.
            spaceLow = this.isDiskSpaceLow();
            if (spaceLow) {
               // cleanDisk only schedules a background task, so the current request still fails
               // with code 6.
               this.cleanDisk();
            }
         }

         if (spaceLow) {
            this.logger.logGetFromNet(params, "RES_GET_FROM_NET_FAIL_NO_SIZE");
            ResManager.ResResult result = new ResManager.ResResult(6, params.id, params.version, null);
            synchronized(this.resultsLock) {
               results.add(result);
               if (results.size() == totalParam) {
                  callback.onResults(results);
               }
            }
         } else {
            String filePath = this.getResFilePath(params);
            // A null path means no business directory could be created, which gives code 5.
            if (filePath == null) {
               this.logger.logGetFromNet(params, "RES_GET_FROM_NET_FAIL_IO");
               ResManager.ResResult result = new ResManager.ResResult(5, params.id, params.version, null);
               synchronized(this.resultsLock) {
                  results.add(result);
                  if (results.size() == totalParam) {
                     callback.onResults(results);
                  }
               }
            } else {
               // Downloads to a sibling "_tmp" file, which parseResFiles skips so a partial
               // download is never indexed; DownloadCallback renames it into place only after the
               // MD5 matches.
               String tmpPath = filePath + "_tmp";
               DownloadUtil.downloadUrlAsync(context, true, tmpPath, params.url, params.md5,
                     new DownloadCallback(this, params, tmpPath, filePath, results, totalParam, callback));
            }
         }
      } else {
         this.logger.logGetFromNet(params, "RES_GET_FROM_NET_FAIL_PARAM");
         ResManager.ResResult result = new ResManager.ResResult(7, params.id, params.version, null);
         synchronized(this.resultsLock) {
            results.add(result);
            if (results.size() == totalParam) {
               callback.onResults(results);
            }
         }
      }
   }

   /**
    * Compares against Md5Util's digest of the file; a null expected md5 never matches, so a
    * download without an md5 ends with code 2.
    */
   boolean checkMd5(String filePath, String md5) {
      return md5 != null && md5.equals(Md5Util.getFileMd5(filePath));
   }

   /**
    * File.renameTo reports failure by returning false rather than throwing; callers here always
    * pass two paths in the same directory.
    */
   boolean moveFile(String src, String dst) {
      LoggerFactory.getTraceLogger().debug("ResManager", "moveFile src = " + src + " dst = " + dst);
      return new File(src).renameTo(new File(dst));
   }

   /**
    * Null or empty paths are ignored.
    */
   void deleteFile(String filePath) {
      if (!TextUtils.isEmpty(filePath)) {
         new File(filePath).delete();
      }
   }

   @Override
   public void getResFromDisk(List<ResManager.ResGetParams> paramsList, ResManager.ResResultsCallback callback) {
      final ArrayList results = new ArrayList();
      AsyncTaskExecutor.getInstance().execute(new DiskGetTask(this, paramsList, results, callback), "ResManagerImpl-getResFromDisk");
   }

   @Override
   public void getResFromNet(Context context, List<ResManager.ResGetParams> paramsList, ResManager.ResResultsCallback callback) {
      final ArrayList results = new ArrayList();
      AsyncTaskExecutor.getInstance().execute(new NetGetTask(this, paramsList, context, results, callback), "ResManagerImpl-getResFromNet");
   }

   @Override
   public void getLatestResFromNet(Context context, List<ResManager.ResGetParams> paramsList, ResManager.ResResultsCallback callback) {
      final Context appContext = context;
      final List idvList = new ArrayList();
      List sourceList = paramsList;

      ResManager.ResGetParams params;
      // The update clause runs after the body has assigned params, so each element of paramsList
      // adds exactly one pair.
      for (Iterator iterator = sourceList.iterator(); iterator.hasNext(); idvList.add(new DynamicResourceIdv(params.id, params.version))) {
         params = (ResManager.ResGetParams) iterator.next();
      }

      AsyncTaskExecutor.getInstance().execute(new LatestFetchTask(this, appContext, idvList, paramsList, callback), "ResManagerImpl-getLatestResFromNet");
   }

   @Override
   public void putResToDisk(Context context, List<ResManager.ResPutParams> paramsList, ResManager.ResResultsCallback callback) {
      // Delegates with the context's Resources, which copyResToDisk needs to open assets.
      this.putResToDisk(context.getResources(), paramsList, callback);
   }

   @Override
   public void putResToDisk(Resources resources, List<ResManager.ResPutParams> paramsList, ResManager.ResResultsCallback callback) {
      final ArrayList results = new ArrayList();
      AsyncTaskExecutor.getInstance().execute(new PutToDiskTask(this, paramsList, resources, results, callback), "ResManagerImpl-putResToDisk");
   }

   /**
    * Copies an asset or a plain file into <dir>/<id>_<version> and indexes it on success. Any
    * failure to open, read or write gives code 4 with the path, including a null target when no
    * directory exists, because FileOutputStream throws on it. Success gives code 0 and calls
    * recordDownloaded.
    */
   ResManager.ResResult copyResToDisk(Resources resources, ResManager.ResPutParams params) {
      String filePath = this.getResFilePath(params);
      BufferedInputStream input = null;
      BufferedOutputStream output = null;
      boolean success = true;
      Throwable error = null;
      ResManager.ResResult result;
      try {
         // inAsset decides whether params.path names an APK asset or a file-system path.
         if (params.inAsset) {
            input = new BufferedInputStream(resources.getAssets().open(params.path));
         } else {
            input = new BufferedInputStream(new FileInputStream(params.path));
         }

         output = new BufferedOutputStream(new FileOutputStream(filePath));
         // Streams in 8 KiB chunks; read returns -1 at the end of input, which ends the loop.
         byte[] buffer = new byte[8192];

         int read;
         while((read = input.read(buffer)) > 0) {
            output.write(buffer, 0, read);
         }
      } catch (Throwable e) {
         error = e;
         success = false;
         LoggerFactory.getTraceLogger().error("ResManager", "put to disk failed :" + Log.getStackTraceString(e));
      } finally {
         // A failed input close is logged and kept as the error but does not change success.
         if (input != null) {
            try {
               input.close();
            } catch (IOException e) {
               error = e;
               LoggerFactory.getTraceLogger().error("ResManager", Log.getStackTraceString(e));
            }
         }

         // A failed output close counts as failure, because BufferedOutputStream flushes its
         // remaining bytes on close.
         if (output != null) {
            try {
               output.close();
            } catch (IOException e) {
               error = e;
               success = false;
               LoggerFactory.getTraceLogger().error("ResManager", Log.getStackTraceString(e));
            }
         }

      }

      if (success) {
         result = new ResManager.ResResult(0, params.id, params.version, filePath);
         this.logger.logPutToDisk(params, "RES_PUT_TO_DISK_SUCCESS", null);
         // Indexing runs after the file is complete, so a first directory scan triggered here
         // already sees the new file.
         this.recordDownloaded(params, filePath);
         return result;
      }

      result = new ResManager.ResResult(4, params.id, params.version, filePath);
      if (params.inAsset) {
         this.logger.logPutToDisk(params, "RES_PUT_TO_DISK_ASSET_FAIL", error);
      } else {
         this.logger.logPutToDisk(params, "RES_PUT_TO_DISK_FAIL", error);
      }

      return result;
   }

   /**
    * A null or empty path counts as missing rather than throwing.
    */
   static boolean fileExists(String filePath) {
      boolean exists;
      if (TextUtils.isEmpty(filePath)) {
         LoggerFactory.getTraceLogger().info("ResManager", "check file path is null");
         exists = false;
      } else {
         exists = (new File(filePath)).exists();
         LoggerFactory.getTraceLogger().info("ResManager", "check file path exists? " + exists + " path " + filePath);
      }

      return exists;
   }

   @Nullable
   private String getResFilePath(ResManager.ResParams params) {
      String dirPath = this.getBusiPath();
      String filePath;
      if (dirPath == null) {
         filePath = null;
      } else {
         filePath = (new File(dirPath, params.id + "_" + params.version)).getAbsolutePath();
      }

      return filePath;
   }

   @Nullable
   final synchronized String getBusiPath() {
      Context context = LauncherApplicationAgent.getInstance().getApplicationContext();
      if (!this.storageLoaded) {
         // A missing preference defaults to true, so a new business starts on external storage
         // when it is available.
         this.externalStorage = context.getSharedPreferences("res_manager", 0).getBoolean(this.busiName, true);
         this.storageLoaded = true;
      }

      File dir;
      if (this.externalStorage) {
         if (StorageConfig.externalStorageEnabled && StorageConfig.externalStorageReady) {
            dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/alipay/dynamicrelease/res/", this.busiName);
         } else {
            dir = new File(context.getFilesDir() + "/dynamicrelease/res/", this.busiName);
            // Saves the fallback, so later calls stay on internal storage even after external
            // storage becomes ready.
            this.setStorage(context, false);
         }
      } else {
         dir = new File(context.getFilesDir() + "/dynamicrelease/res/", this.busiName);
      }

      String path;
      // mkdirs returns false when the directory already exists, so isDirectory covers that case.
      if (dir.mkdirs() || dir.isDirectory()) {
         path = dir.getAbsolutePath();
      } else {
         // fall back to the cache directory
         File cacheDir = new File(context.getCacheDir() + "/dynamicrelease/res/", this.busiName);
         if (cacheDir.mkdirs() || cacheDir.isDirectory()) {
            path = cacheDir.getAbsolutePath();
         } else {
            LoggerFactory.getTraceLogger().info("ResManager", "busiPath is null");
            path = null;
         }
      }

      // Overwrites the stored field on every call, so it always holds the latest choice.
      this.busiPath = path;
      return this.busiPath;
   }

   /**
    * Adds a just-saved file to the index after making sure the index is loaded. If the scan still
    * leaves the index null (no directory or no files), nothing is recorded, savedIds included.
    * totalSize does not change here.
    */
   void recordDownloaded(ResManager.ResParams params, String filePath) {
      this.loadInfoIfNeeded(false);
      if (this.id2Versions != null && this.allFilePaths != null) {
         synchronized(this.infoLock) {
            Set<String> versions = this.id2Versions.get(params.id);
            if (versions == null) {
               versions = new HashSet();
               this.id2Versions.put(params.id, versions);
            }

            versions.add(params.version);
            this.allFilePaths.add(filePath);
            LoggerFactory.getTraceLogger().info("ResManager", "after updateInfo : id2Versions: " + this.id2Versions + " allFilePaths: " + this.allFilePaths);
         }

         // The key format matches the one getResFromDiskSync checks.
         this.savedIds.add(params.id + "_" + params.version);
      }
   }

   /**
    * Lazy load used before reads; it never forces a rescan.
    */
   final void refreshInfo() {
      this.loadInfoIfNeeded(false);
   }

   /**
    * Rebuilds the index from a directory listing when force is set or when either collection is
    * still null. With no directory or an empty listing it returns early and the fields keep their
    * previous values, which are null if the index was never loaded. The logging blocks hold
    * infoLock only to read the fields.
    */
   void loadInfoIfNeeded(boolean force) {
      synchronized(this.infoLock) {
         LoggerFactory.getTraceLogger().info("ResManager", "loadInfoIfNeeded enter force :" + force + " id2Versions: " + this.id2Versions + " allFilePaths: " + this.allFilePaths);
      }

      if (!force && this.id2Versions != null && this.allFilePaths != null) {
         return;
      }

      String dirPath = this.getBusiPath();
      if (dirPath == null) {
         return;
      }

      File[] files = (new File(dirPath)).listFiles();
      if (files == null || files.length == 0) {
         LoggerFactory.getTraceLogger().info("ResManager", "loadInfoIfNeeded files empty = " + Arrays.toString(files));
         return;
      }

      this.parseResFiles(files);
      synchronized(this.infoLock) {
         LoggerFactory.getTraceLogger().info("ResManager", "loadInfoIfNeeded exit force :" + force + " id2Versions: " + this.id2Versions + " allFilePaths: " + this.allFilePaths);
      }
   }

   /**
    * Builds new collections locally and swaps them in under infoLock in one step, so readers see
    * either the old index or the new one. Names are split at the last underscore: "home_banner_12"
    * gives id "home_banner" and version "12".
    */
   private void parseResFiles(File[] files) {
      HashMap map = new HashMap();
      HashSet paths = new HashSet();
      long size = 0L;
      File[] fileArray = files;
      int count = files.length;

      for(int index = 0; index < count; ++index) {
         File file = fileArray[index];
         String fileName = file.getName();
         // Skips downloads still in progress, which carry the "_tmp" suffix.
         if (fileName.endsWith("_tmp")) {
            LoggerFactory.getTraceLogger().info("ResManager", "loadInfo endsWith(TMP_FILE_POSTFIX) " + fileName);
         } else if (!fileName.contains("_")) {
            LoggerFactory.getTraceLogger().info("ResManager", "loadInfo !checkFileName(fileName) " + fileName);
         } else {
            int separator = file.getName().lastIndexOf("_");
            if (separator == -1) {
               LoggerFactory.getTraceLogger().info("ResManager", "loadInfo no _ " + file.getName());
            } else {
               String id = file.getName().substring(0, separator);
               String version = file.getName().substring(separator + 1);
               // Accepts an optional minus sign, digits and an optional fraction, so "12" and
               // "1.5" pass while "v2" and "1.2.3" are skipped; this keeps only versions
               // NewestVersionFirst can parse.
               if (!version.matches("-?\\d+(\\.\\d+)?")) {
                  LoggerFactory.getTraceLogger().info("ResManager", "loadInfo !isNumeric(version) " + version);
               } else {
                  Set versions = (Set)map.get(id);
                  if (versions == null) {
                     HashSet newVersions = new HashSet();
                     map.put(id, newVersions);
                     versions = newVersions;
                  }

                  versions.add(version);
                  paths.add(file.getAbsolutePath());
                  // Only accepted files count toward totalSize, and skipped names are never
                  // cleaned.
                  size += file.length();
               }
            }
         }
      }

      synchronized(this.infoLock) {
         this.id2Versions = map;
         this.allFilePaths = paths;
         this.totalSize = size;
      }
   }

   @Override
   public void cleanDiskOnStart(Context context) {
      SharedPreferences preferences = context.getSharedPreferences("res_manager", 0);
      long lastCheck = preferences.getLong("key_res_last_check_need_clean", 0L);
      long now = System.currentTimeMillis();
      if (now - lastCheck > 300000L) {
         // The timestamp is saved before cleaning is scheduled, so a second start within five
         // minutes skips cleaning even if the first run has not finished.
         preferences.edit().putLong("key_res_last_check_need_clean", now).apply();
         this.cleanDisk();
      }

   }

   @Override
   public synchronized void setStorage(Context context, boolean external) {
      this.externalStorage = external;
      context.getSharedPreferences("res_manager", 0).edit().putBoolean(this.busiName, external).apply();
      this.storageLoaded = true;
   }

   final void cleanDisk() {
      LoggerFactory.getTraceLogger().info("ResManager", "cleanDisk enter");
      // Cleaning runs only in the main process; other processes just log the entry.
      if (LoggerFactory.getProcessInfo().isMainProcess()) {
         AsyncTaskExecutor.getInstance().execute(new CleanDiskTask(this), "ResManagerImpl-cleanDisk");
      }
   }

   /**
    * Reports low space when the free bytes on the business directory's filesystem are under 524288
    * (512 KiB). Block count and block size are widened to long before multiplying: 1,000,000
    * blocks of 4096 bytes is 4096000000, which is beyond int range. Any error, including a null
    * path passed to StatFs, reports not low.
    */
   final boolean isDiskSpaceLow() {
      boolean low = false;

      try {
         StatFs statFs = new StatFs(this.getBusiPath());
         if ((long)statFs.getAvailableBlocks() * (long)statFs.getBlockSize() < 524288L) {
            low = true;
         }
      } catch (Throwable e) {
         LoggerFactory.getTraceLogger().error("ResManager", e);
      }

      return low;
   }

   /**
    * Logs the directory's entries; called on each failed disk lookup.
    */
   final void logBusiDir() {
      String dirPath = this.getBusiPath();
      if (dirPath == null) {
         return;
      }
      File dir = new File(dirPath);
      if (dir.isDirectory()) {
         String[] names = dir.list();
         LoggerFactory.getTraceLogger().info("ResManager", "current busi dir: " + Arrays.toString(names));
      }

   }

   // deletes all but the first version of each resource until the cache is below 80% of maxCacheSize
   void cleanOldVersion() {
      LoggerFactory.getTraceLogger().info("ResManager", "cleanOldViersion enter");
      if (this.id2Versions != null && this.allFilePaths != null) {
         // With maxCacheSize at 100 MiB the limit is 83886080, so a totalSize of 94371840 (90 MiB)
         // gives toFree 10485760.
         long limit = (long) (maxCacheSize * 0.8F);
         long toFree = this.totalSize - limit;
         if (toFree > 0L) {
            HashMap<String, Set<String>> versionsMap = this.id2Versions;
            long freed = 0L;
            // Iterates in HashMap order, so which ids lose versions first is not fixed; the check
            // at the top stops the loop once enough is freed.
            for (String id : versionsMap.keySet()) {
               Set<String> versions = versionsMap.get(id);
               if (freed >= toFree) {
                  break;
               }
               if (versions.size() >= 2) {
                  String[] sortedVersions = versions.toArray(new String[versions.size()]);
                  Arrays.sort(sortedVersions, versionComparator);
                  // Starts at index 1 to keep sortedVersions[0], the newest; ids with fewer than
                  // two versions are never touched.
                  for (int index = 1; index < sortedVersions.length; index++) {
                     String version = sortedVersions[index];
                     String dirPath = this.getBusiPath();
                     String filePath;
                     if (dirPath == null) {
                        filePath = null;
                     } else {
                        filePath = new File(dirPath, id + "_" + version).getAbsolutePath();
                     }
                     // Paths handed to callers are kept, even if that leaves toFree unmet.
                     if (filePath != null && !this.inUsePaths.contains(filePath)) {
                        File file = new File(filePath);
                        if (file.exists()) {
                           // The length is read before deleting, and the index is not updated
                           // here; CleanDiskTask rescans afterwards.
                           freed += file.length();
                           file.delete();
                        }
                        if (freed >= toFree) {
                           break;
                        }
                     }
                  }
               }
            }
         }
      }
   }

   // deletes files in timeComparator order until the cache is below 80% of maxCacheSize
   void cleanOldTime() {
      long freed = 0L;
      LoggerFactory.getTraceLogger().info("ResManager", "cleanOldTime enter");
      if (this.id2Versions != null && this.allFilePaths != null) {
         long limit = (long) (maxCacheSize * 0.8F);
         long toFree = this.totalSize - limit;
         if (toFree > 0L) {
            Set<String> paths = this.allFilePaths;
            String[] sortedPaths = paths.toArray(new String[paths.size()]);
            // Sorting reads each file's modification time, and a file that no longer exists
            // reports 0, so it sorts first.
            Arrays.sort(sortedPaths, timeComparator);
            for (String filePath : sortedPaths) {
               File file = new File(filePath);
               if (!this.inUsePaths.contains(filePath)) {
                  if (file.exists()) {
                     freed += file.length();
                     file.delete();
                  }
                  if (freed >= toFree) {
                     // Stops as soon as the freed bytes reach the target, for example 10485760
                     // bytes in the case worked above.
                     return;
                  }
               }
            }
         }
      }
   }

   /**
    * getResFromDisk 的后台任务：逐个从磁盘查找，全部完成后回调。
    */
   static class DiskGetTask implements Runnable {
      final ResManagerImpl manager;
      final List<ResManager.ResGetParams> paramsList;
      final ArrayList results;
      final ResManager.ResResultsCallback callback;

      DiskGetTask(ResManagerImpl manager, List<ResManager.ResGetParams> paramsList, ArrayList results, ResManager.ResResultsCallback callback) {
         this.manager = manager;
         this.paramsList = paramsList;
         this.results = results;
         this.callback = callback;
      }

      @Override
      public void run() {
         // Lookups run one after another on the executor thread; with an empty paramsList the loop
         // never runs and onResults is not called.
         for (ResManager.ResGetParams params : paramsList) {
            ResManager.ResResult result = manager.getResFromDiskSync(params);
            synchronized (manager.resultsLock) {
               results.add(result);
               // Comparing against paramsList.size() makes the callback fire on the last lookup,
               // with the results in input order.
               if (results.size() == paramsList.size()) {
                  callback.onResults(results);
               }
            }
         }
      }
   }

   /**
    * getResFromNet 的后台任务：逐个开始下载，最后一个结果到达时回调。
    */
   static class NetGetTask implements Runnable {
      final ResManagerImpl manager;
      final List<ResManager.ResGetParams> paramsList;
      final Context context;
      final ArrayList results;
      final ResManager.ResResultsCallback callback;

      NetGetTask(ResManagerImpl manager, List<ResManager.ResGetParams> paramsList, Context context, ArrayList results, ResManager.ResResultsCallback callback) {
         this.manager = manager;
         this.paramsList = paramsList;
         this.context = context;
         this.results = results;
         this.callback = callback;
      }

      @Override
      public void run() {
         // Each call only starts a download; results arrive later through DownloadCallback in
         // completion order, so this loop can finish before the callback fires.
         for (ResManager.ResGetParams params : paramsList) {
            manager.getResFromNetSync(context, params, results, paramsList.size(), callback);
         }
      }
   }

   /**
    * getLatestResFromNet 的后台任务：先向网关查询最新版本，查到的资源项经 ResourceFetcher 取得
    * （整包、base64 或对已安装 bundle 的差量，校验 MD5），再放入本业务的目录；取不到的得到结果 3。
    * 查询失败或没有新资源时，每个请求得到结果 8。
    */
   static class LatestFetchTask implements Runnable {
      final ResManagerImpl manager;
      final Context context;
      final List<DynamicResourceIdv> idvList;
      final List<ResManager.ResGetParams> paramsList;
      final ResManager.ResResultsCallback callback;

      LatestFetchTask(ResManagerImpl manager, Context context, List<DynamicResourceIdv> idvList, List<ResManager.ResGetParams> paramsList, ResManager.ResResultsCallback callback) {
         this.manager = manager;
         this.context = context;
         this.idvList = idvList;
         this.paramsList = paramsList;
         this.callback = callback;
      }

      @Override
      public void run() {
         List<ResManager.ResGetParams> latest = ResourceRpcHelper.fetchResources(context, manager.busiName, idvList);
         ArrayList results = new ArrayList();
         if (latest.isEmpty()) {
            for (ResManager.ResGetParams params : paramsList) {
               results.add(new ResManager.ResResult(8, params.id, params.version, null));
            }
            callback.onResults(results);
            return;
         }
         ResourceFetcher fetcher = new ResourceFetcher(context);
         for (ResManager.ResGetParams params : latest) {
            // Fetches the one item the gateway returned for this resource; only the first entity's
            // location is copied.
            List<DynamicReleaseEntity> fetched = fetcher.fetchResources(params.release, Collections.singletonList(params.item), null);
            if (fetched.isEmpty()) {
               results.add(new ResManager.ResResult(3, params.id, params.version, null));
            } else {
               ResManager.ResPutParams put = new ResManager.ResPutParams();
               put.id = params.id;
               put.version = params.version;
               put.path = fetched.get(0).location;
               // copyResToDisk indexes the copy and returns code 0 or 4.
               results.add(manager.copyResToDisk(context.getResources(), put));
            }
         }
         // Called once and directly, since the whole batch runs on this thread; the list has one
         // entry per returned resource rather than one per request.
         callback.onResults(results);
      }
   }

   /**
    * Handles transport events for one download started by getResFromNetSync, adding one result to
    * the shared batch list on completion or on failure.
    */
   static class DownloadCallback implements TransportCallback {
      final ResManagerImpl manager;
      final ResManager.ResGetParams param;
      final String tmpPath;
      final String path;
      final List results;
      final int totalParam;
      final ResManager.ResResultsCallback callback;

      DownloadCallback(ResManagerImpl manager, ResManager.ResGetParams param, String tmpPath, String path, List results, int totalParam,
            ResManager.ResResultsCallback callback) {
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
         ResManager.ResResult result;
         // The temp file must exist and match the expected MD5 before it replaces the final path.
         if (ResManagerImpl.fileExists(tmpPath) && manager.checkMd5(tmpPath, param.md5)) {
            LoggerFactory.getTraceLogger().info("ResManager", "onPostExecute check success");
            // After a successful rename the path is protected from cleaning and indexed; a failed
            // rename gives code 9 and leaves the temp file where it is.
            if (manager.moveFile(tmpPath, path)) {
               manager.logger.logGetFromNet(param, "RES_GET_FROM_NET_SUCCESS");
               result = new ResManager.ResResult(0, param.id, param.version, path);
               manager.inUsePaths.add(path);
               manager.recordDownloaded(param, path);
            } else {
               LoggerFactory.getTraceLogger().info("ResManager", "onPostExecute moveFile failed " + param.id);
               manager.logger.logGetFromNet(param, "RES_GET_FROM_NET_FAIL_MOVE_FILE");
               result = new ResManager.ResResult(9, param.id, param.version, null);
            }
         } else {
            LoggerFactory.getTraceLogger().info("ResManager", "onPostExecute check error and delete " + param.id);
            manager.logger.logGetFromNet(param, "RES_GET_FROM_NET_FAIL_MD5");
            // Removes the temp file that failed the check; the result is code 2.
            manager.deleteFile(tmpPath);
            result = new ResManager.ResResult(2, param.id, param.version, null);
         }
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
         // A transport failure gives code 3 and adds to the batch under the same lock and size
         // rule as onPostExecute.
         ResManager.ResResult result = new ResManager.ResResult(3, param.id, param.version, null);
         synchronized (manager.resultsLock) {
            results.add(result);
            if (results.size() == totalParam) {
               callback.onResults(results);
            }
         }
      }
   }

   /**
    * putResToDisk 的后台任务：逐个复制到业务目录，全部完成后回调。
    */
   static class PutToDiskTask implements Runnable {
      final ResManagerImpl manager;
      final List<ResManager.ResPutParams> paramsList;
      final Resources resources;
      final ArrayList results;
      final ResManager.ResResultsCallback callback;

      PutToDiskTask(ResManagerImpl manager, List<ResManager.ResPutParams> paramsList, Resources resources, ArrayList results, ResManager.ResResultsCallback callback) {
         this.manager = manager;
         this.paramsList = paramsList;
         this.resources = resources;
         this.results = results;
         this.callback = callback;
      }

      @Override
      public void run() {
         // Copies run in input order on the executor thread, and the callback fires after the last
         // copy.
         for (ResManager.ResPutParams params : paramsList) {
            ResManager.ResResult result = manager.copyResToDisk(resources, params);
            synchronized (manager.resultsLock) {
               results.add(result);
               if (results.size() == paramsList.size()) {
                  callback.onResults(results);
               }
            }
         }
      }
   }

   /**
    * cleanDisk 的后台任务：重新扫描后先删旧版本，再按时间删文件。
    */
   static class CleanDiskTask implements Runnable {
      final ResManagerImpl manager;

      CleanDiskTask(ResManagerImpl manager) {
         this.manager = manager;
      }

      @Override
      public void run() {
         // Forced rescan, so totals include files added since the index was built.
         manager.loadInfoIfNeeded(true);
         manager.cleanOldVersion();
         // Rescans again so cleanOldTime starts from the reduced totalSize and no longer lists
         // deleted paths; without it, the time-based pass would work from the old total and delete
         // more than needed.
         manager.loadInfoIfNeeded(true);
         manager.cleanOldTime();
      }
   }

   /**
    * 版本比较：数值大的在前，下标 0 为最新版本。
    */
   static class NewestVersionFirst implements Comparator<String> {
      @Override
      public int compare(String left, String right) {
         // The arguments are swapped to sort in descending order: compare("9.5", "10") is
         // positive, so "10" comes first. Versions are parsed as doubles, so "1.10" equals 1.1 and
         // sorts after "1.9".
         return Double.compare(Double.parseDouble(right), Double.parseDouble(left));
      }
   }

   /**
    * 文件按修改时间排序：最旧的在前，先被删除。
    */
   static class OldestFileFirst implements Comparator<String> {
      @Override
      public int compare(String left, String right) {
         // Ascending lastModified; files with the same timestamp keep their set iteration order,
         // since Arrays.sort on objects is stable.
         return Long.compare(new File(left).lastModified(), new File(right).lastModified());
      }
   }
}
