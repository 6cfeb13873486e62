/*
 * Fetches dynamic-release resource files for a bundle, one item at a time, into
 * files/<bizType>/<version>/. It tries, in order, a verified existing file, a verified cached
 * copy, inline Base64 content, a patch built from the installed bundle plus a diff, and finally a
 * blocking URL download. A candidate is accepted only when its MD5 matches the item's expected
 * value, and files that fail are deleted so the next source can rewrite the same path. applyDiff
 * obtains its diff file through a similar reuse, Base64 and download sequence before patching.
 * Outcomes go to DynamicReleaseBehaveLogger, and a failure on one item does not stop the others.
 */
package com.alipay.android.phone.mobilecommon.dynamicrelease.processor.resource;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.alipay.android.phone.mobilecommon.dynamicrelease.DynamicReleaseBehaveLogger;
import com.alipay.android.phone.mobilecommon.dynamicrelease.aidl.DynamicReleaseEntity;
import com.alipay.android.phone.mobilecommon.dynamicrelease.processor.bundle.patch.BundlePatcher;
import com.alipay.android.phone.mobilecommon.dynamicrelease.processor.bundle.patch.BundleUnzipProcessor;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.patch.BasePatcher;
import com.alipay.mobile.common.transport.TransportCallback;
import com.alipay.mobile.common.transport.download.DownloadManager;
import com.alipay.mobile.common.transport.download.DownloadRequest;
import com.alipay.mobile.quinox.bundle.bytedata.ByteDataBundleOperator;
import com.alipay.mobile.quinox.security.Md5Verifier;
import com.alipay.mobile.quinox.utils.FileUtil;
import com.alipay.mobile.quinox.utils.TraceLogger;
import com.alipay.mobileappcommon.biz.rpc.dynamic.model.wrapper.DynamicResourceBizType;
import com.alipay.mobileappcommon.biz.rpc.dynamic.model.wrapper.DynamicResourceInfo;
import com.alipay.mobileappcommon.biz.rpc.dynamic.model.wrapper.DynamicResourceItem;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Future;

public final class ResourceFetcher {

    private final Context context;

    public ResourceFetcher(Context context) {
        this.context = context;
    }

    /**
     * Returns one entity for each item that ended with a verified file. Items that throw are
     * logged and skipped, so the list can be shorter than downloadItems, and an empty input gives
     * an empty list. The call blocks for any downloads it starts.
     */
    public final List<DynamicReleaseEntity> fetchResources(DynamicResourceInfo bundle, List<DynamicResourceItem> downloadItems, TransportCallback transportCallback) {
        List<DynamicReleaseEntity> results = new ArrayList<DynamicReleaseEntity>(downloadItems.size());
        final String bundleVersion = bundle.version;
        final DynamicResourceBizType bundleType = bundle.bizType;

        for (DynamicResourceItem item : downloadItems) {
            // DownloadItem joins the bundle's type and version with the item; the version chooses
            // the subdirectory the file lands in.
            DownloadItem downloadItem = new DownloadItem(bundleType, bundleVersion, item);
            try {
                String location = fetchResource2(downloadItem, transportCallback);
                LoggerFactory.getTraceLogger().warn("DynamicRelease", "Downloaded item location: " + location);

                // The entity's location is the absolute path returned by fetchResource2, which may
                // be a cached copy outside the version directory.
                DynamicReleaseEntity downloadedResource = new DynamicReleaseEntity(bundleVersion, item.resId, item.resVersion,
                        item.resType, item.issueDesc, location);
                results.add(downloadedResource);
            } catch (Throwable e) {
                String phase;
                if (e instanceof ResourceException) {
                    phase = "Start|Fail_Download";
                } else if (e instanceof VerifyException) {
                    phase = "Start|Download|Fail_Verify";
                } else {
                    phase = "Start|Fail_IO";
                }

                DynamicReleaseBehaveLogger.writeLog(bundleType.name(), item.resId, item.resVersion, item.resStatus, phase, e);
            }
        }

        return results;
    }

    /**
     * Only the BUNDLE type has a diff source, its installed location read from the bundle config
     * under the private plugins directory. Every other type, and any error while reading, gives
     * null, which makes fetchResource2 skip the diff step.
     */
    private static String getBundleLocation(Context context, DynamicResourceBizType bundleType, String bundleName) {
        String bundleLocation = null;
        switch (bundleType) {
            case BUNDLE:
                try {
                    File installDir = context.getDir("plugins", Context.MODE_PRIVATE);
                    ByteDataBundleOperator bundleOperator = new ByteDataBundleOperator(installDir);
                    bundleLocation = bundleOperator.getBundleLocationFromCfg(bundleName, null);
                } catch (Throwable e) {
                    TraceLogger.w("DynamicRelease", e);
                }
                break;

            default:
                break;
        }

        return bundleLocation;
    }

    /**
     * Each source is tried only when the earlier ones produced no verified file. The method
     * returns the absolute path of the first file whose MD5 matches fileMD5, or throws one of the
     * exception kinds that fetchResources tells apart.
     */
    private String fetchResource2(DownloadItem downloadItem, TransportCallback transportCallback) throws IOException {
        LoggerFactory.getTraceLogger().info("DynamicRelease", "fetchResource(downloadItem=" + downloadItem + ")");

        // resolveTargetFile returns null for an empty targetFileName, which is reported here as an
        // IOException.
        File targetFile = resolveTargetFile(downloadItem, downloadItem.targetFileName);
        if (null == targetFile) {
            throw new IOException("targetFile is null");
        }

        boolean bRet = false; // 下载结果(是否已经下载，并且MD5校验通过)
        // A leftover file that fails verification is removed so later steps write to a clean path.
        if (targetFile.exists()) {
            bRet = verifyMd5(downloadItem.fileMD5, targetFile);
            if(!bRet) { // 删除坏文件,准备重新下载
                if (!targetFile.delete()) {
                    TraceLogger.w("DynamicRelease", "Failed to delete targetFile: " + targetFile);
                }
            }
        }
        File resultFile = targetFile;

        if (!bRet) {
            // The cache search looks in the bizType directory, one level above the version
            // directory holding targetFile, filtered by ResourceFileFilter on the target name. The
            // first candidate that exists and matches fileMD5 is used.
            final File cacheDownloadPath = new File(context.getFilesDir(), downloadItem.bizType.toLowerCase());
            String targetFileName = targetFile.getName();
            File[] cachedFiles = FileUtil.listFiles(cacheDownloadPath, new ResourceFileFilter(this, targetFileName));

            if(cachedFiles != null && cachedFiles.length > 0){
                for(File file: cachedFiles)
                {
                    if(file.exists() && downloadItem.fileMD5 != null
                            && verifyMd5(downloadItem.fileMD5, file)) {
                        bRet = true;
                        resultFile = file;
                        break;
                    }
                }
            }
        }

        // From here on resultFile is always targetFile, because it is reassigned only when a
        // cached copy verifies, and that case returns right here.
        if (bRet) { // downloaded and verified
            LoggerFactory.getTraceLogger().info("DynamicRelease", "Reused cached downloaded file:" + resultFile);
            return resultFile.getAbsolutePath();
        }

        // Inline Base64 content takes precedence over diff and download. If the decoded file fails
        // MD5 it is deleted and the method falls through to the next source instead of failing.
        if (!TextUtils.isEmpty(downloadItem.fileContent)) { // base64传输资源，优先使用

            // The old file must go first; if it can't be deleted, the whole fetch for this item
            // ends with an IOException.
            if (resultFile.exists() && !resultFile.delete()) {
                throw new IOException("Failed to delete targetFile: " + resultFile);
            }

            writeBase64File(downloadItem.fileContent, resultFile);
            bRet = verifyMd5(downloadItem.fileMD5, resultFile);
            if(!bRet) {
                if (!resultFile.delete()) {
                    TraceLogger.w("DynamicRelease", "Failed to delete targetFile: " + resultFile);
                }
            } else {
                LoggerFactory.getTraceLogger().info("DynamicRelease", "save fileContent to " + resultFile);
                return resultFile.getAbsolutePath();
            }
        }

        // A diff is attempted only when diffMD5 is set and the bundle type has an installed
        // source. valueOf throws for a bizType string with no matching constant, and that error,
        // like any other here, is only logged so the URL download can still run.
        if (!TextUtils.isEmpty(downloadItem.diffMD5)) {
            try {
                String diffResult = getBundleLocation(context, DynamicResourceBizType.valueOf(downloadItem.bizType), downloadItem.resId);
                TraceLogger.d("DynamicRelease", downloadItem.resId + "@" + downloadItem.resVersion + " : diffSource=" + diffResult);
                if (!TextUtils.isEmpty(diffResult)
                        && applyDiff(downloadItem, resultFile, diffResult)) {
                    LoggerFactory.getTraceLogger().info("DynamicRelease", "Success to use diff_file to merge :" + resultFile);
                    return resultFile.getAbsolutePath();
                }
            } catch (Throwable e) {
                TraceLogger.w("DynamicRelease", e);
            }
        }

        // With no fileUrl nothing is downloaded, and the existence and MD5 checks below still
        // decide the result.
        if (!TextUtils.isEmpty(downloadItem.fileUrl)) {
            LoggerFactory.getTraceLogger().info("DynamicRelease", "go to download :" + downloadItem.fileUrl);
            DownloadRequest downloadReq = new DownloadRequest(downloadItem.fileUrl);
            downloadReq.setPath(resultFile.getAbsolutePath());
            if (null != transportCallback) {
                downloadReq.setTransportCallback(transportCallback);
            }

            DownloadManager manager = new DownloadManager(context);
            Future<?> future = manager.addDownload(downloadReq);
            // block until download finished
            try {
                // future.get() blocks the calling thread until the download ends; any exception
                // from the wait is wrapped in ResourceException and ends this item's fetch.
                future.get();
            } catch (Throwable e) {
                throw new ResourceException("download fail: time out.", e);
            }
        }

        // 验证数据文件是否存在，并且文件校验正确
        bRet = resultFile.exists();
        if (!bRet) {
            throw new ResourceException("download fail: targetFile doesn't exist.");
        }

        // A downloaded file with the wrong MD5 is deleted so a later attempt starts fresh, and the
        // item is reported through VerifyException.
        bRet = verifyMd5(downloadItem.fileMD5, resultFile);
        if(!bRet) {
            if (!resultFile.delete()) {
                TraceLogger.w("DynamicRelease", "Failed to delete targetFile: " + resultFile);
            }
            throw new VerifyException("download fail: checkFileInMd5 fail. fileMD5=" + downloadItem.fileMD5);
        }

        return resultFile.getAbsolutePath();
    }

    /**
     * Builds targetFile from diffSource, the installed bundle location, plus a diff file that it
     * first finds or fetches: verified existing file, verified cached copy, Base64 diffContent,
     * then diffUrl download. Returns true only when patching succeeded. Errors inside are caught
     * and logged through logDiffResult, so the caller can fall back to the full download.
     */
    private boolean applyDiff(DownloadItem downloadItem, File targetFile, String diffSource) {
        boolean bRet = false;
        boolean patched = false;

        File diffTempFile = null;
        try {
            // The diff file uses the same files/<bizType>/<version>/ layout as the target, under
            // diffFileName.
            File diffFile = resolveTargetFile(downloadItem, downloadItem.diffFileName);
            bRet = diffFile.exists();
            if (bRet) {
                bRet = verifyMd5(downloadItem.diffMD5, diffFile);
                if (!bRet) { // delete broken file
                    if (!diffFile.delete()) {
                        TraceLogger.w("DynamicRelease", "Failed to delete diffFile: " + diffFile);
                    }
                }
            }
            File diffFileResult = diffFile;

            // Cached candidates come from the bizType directory, filtered by DiffFileFilter on the
            // diff file name, and must match diffMD5.
            if (!bRet) {
                final File cacheDownloadPath = new File(context.getFilesDir(), downloadItem.bizType.toLowerCase());
                String diffTargetFileName = diffFile.getName();
                File[] diffFiles = FileUtil.listFiles(cacheDownloadPath, new DiffFileFilter(this, diffTargetFileName));
                if(diffFiles != null && diffFiles.length > 0){
                    for(File file: diffFiles){
                        if(file.exists() && verifyMd5(downloadItem.diffMD5, file)){
                            diffFileResult = file;
                            bRet = true;
                            break;
                        }
                    }
                }
            }

            if (bRet) { // diff_file already download and verify success.
                LoggerFactory.getTraceLogger().info("DynamicRelease", "Reused cached downloaded file:" + diffFileResult);
            }

            // A decoded diff that fails MD5 is deleted and bRet stays false, which leaves the
            // diffUrl download as the next attempt.
            if (!bRet && !TextUtils.isEmpty(downloadItem.diffContent)) { // base64传输资源，可优先使用

                // If the stale file can't be removed, the failure is logged as Start|Fail_IO and
                // rethrown, and the outer catch then logs it again as Start|Fail.
                if (diffFileResult.exists() && !diffFileResult.delete()) { // 删除老文件, 以免创建base64时出错
                    IOException e = new IOException("Failed to delete old diffFile: " + diffFileResult);
                    logDiffResult(downloadItem, "Start|Fail_IO", e);
                    throw e;
                }
                writeBase64File(downloadItem.diffContent, diffFileResult);
                TraceLogger.d("DynamicRelease", "save base64 success: " + diffFileResult);

                bRet = verifyMd5(downloadItem.diffMD5, diffFileResult);
                if(!bRet) {
                    if (!diffFileResult.delete()) { // delete broken file
                        TraceLogger.w("DynamicRelease", "Failed to delete diffFile: " + diffFileResult);
                    }
                } else {
                    LoggerFactory.getTraceLogger().info("DynamicRelease", "save diffContent to:" + diffFileResult);
                }
            }

            if (!bRet && !TextUtils.isEmpty(downloadItem.diffUrl)) {

                if (diffFileResult.exists() && !diffFileResult.delete()) {
                    IOException e = new IOException("Failed to delete old diffFile: " + diffFileResult);
                    logDiffResult(downloadItem, "Start|Fail_IO", e);
                    throw e;
                }
                DownloadRequest diffDownloadReq = new DownloadRequest(downloadItem.diffUrl);
                diffDownloadReq.setPath(diffFileResult.getAbsolutePath());

                DownloadManager manager = new DownloadManager(context);
                Future<?> future = manager.addDownload(diffDownloadReq);
                try {
                    // This blocks until the diff download finishes. Download errors are logged and
                    // leave bRet false instead of propagating.
                    future.get();
                    TraceLogger.d("DynamicRelease", diffFileResult + " download success.");
                    bRet = diffFileResult.exists();
                    if (bRet) {
                        bRet = verifyMd5(downloadItem.diffMD5, diffFileResult);
                        if (!bRet) {
                            logDiffResult(downloadItem, "Start|Download|Fail_Verify", null);
                            if (!diffFileResult.delete()) { // delete broken file
                                TraceLogger.w("DynamicRelease", "Failed to delete diffFile: " + diffFileResult);
                            }
                        }
                    } else {
                        logDiffResult(downloadItem, "Start|Fail_Download", new ResourceException("download fail: diffFile doesn't exist."));
                    }
                } catch (Throwable e) {
                    logDiffResult(downloadItem, "Start|Fail_Download", e);
                }
            }

            // bRet true here means diffFileResult exists and matches diffMD5.
            if (!bRet) {
                return false;
            } else {

                // targetFile is cleared before patching so the output is written fresh; a failed
                // delete is thrown and caught below as Start|Fail.
                if (targetFile.exists() && !targetFile.delete()) { // 删除outTargetFile
                    throw new IOException("Failed to delete targetFile: " + targetFile);
                }

                com.alipay.mpaas.bundle.c.b cZipFileChecker = new com.alipay.mpaas.bundle.c.c();
                // The result of this check selects the patch path: the bundle patch chain below
                // when true, otherwise a direct BasePatcher call on the raw files.
                boolean isZipFile = cZipFileChecker.a(diffFileResult);
                TraceLogger.v("DynamicRelease", "isZipFile(" + diffFileResult + ") : " + isZipFile);
                if (isZipFile) {

                    // The chain receives the app's own APK, then the native library directories in
                    // order, first the extracted plugins_lib directory and then the system one,
                    // along with the copied source, the output file and the diff.
                    File processApkFile = new File(context.getApplicationInfo().sourceDir);
                    File extractedSupportLibDir = context.getDir("plugins_lib", Context.MODE_PRIVATE);

                    File systemSoLibDir = new File(context.getApplicationInfo().nativeLibraryDir);
                    File processApkSoLibDir = extractedSupportLibDir;
                    File[] apkSoLibDirs = { processApkSoLibDir, systemSoLibDir };

                    File diffSourceFile = new File(diffSource);

                    // backup diffSourceFile
                    diffTempFile = new File(diffFileResult.getParentFile(), diffSourceFile.getName());
                    FileUtil.copySingleFile(diffSourceFile, diffTempFile);
                    TraceLogger.d("DynamicRelease", "copy File " + diffSourceFile + " to " + diffTempFile);
                    try {
                        try {
                            BundleUnzipProcessor cBundleUnzipProcessor = new BundleUnzipProcessor(context);
                            BundlePatcher cBundlePatcher = new BundlePatcher();
                            com.alipay.mpaas.bundle.a.c cPatchUpdateProcessor = new com.alipay.mpaas.bundle.a.c(
                                    cZipFileChecker, cBundleUnzipProcessor, cBundlePatcher);
                            com.alipay.mpaas.bundle.a.a cBundlePatcher2 = new com.alipay.mpaas.bundle.a.a(cPatchUpdateProcessor);
                            patched = cBundlePatcher2.a(processApkFile, apkSoLibDirs, diffTempFile, targetFile, diffFileResult);
                            TraceLogger.i("DynamicRelease", "Finish bundlePatch.patch: " + targetFile + ", bRet=" + patched);

                            if (patched) {
                                logDiffResult(downloadItem, "Start|Download|Verify|Success", null);
                            } else {
                                logDiffResult(downloadItem, "Start|Download|Verify|Fail_Merge", null);
                            }
                        } catch (Throwable e) {
                            logDiffResult(downloadItem, "Start|Download|Verify|Fail_Merge", e);
                        }
                    } finally {
                        TraceLogger.i("DynamicRelease", "Delete diffSourceTempFile: " + diffTempFile);
                        if (!FileUtil.deleteSingleFileImmediately(diffTempFile.getAbsolutePath())) {
                            FileUtil.deleteSingleFile(diffTempFile.getAbsolutePath());
                        }
                    }
                } else {
                    try {
                        // The arguments are the output path, source path and diff path, then the
                        // expected MD5 of the output and of the diff, in the same order
                        // BundlePatcher uses.
                        patched = BasePatcher.patcher(targetFile.getAbsolutePath(), diffSource, diffFileResult.getAbsolutePath(),
                                downloadItem.fileMD5, downloadItem.diffMD5);
                        TraceLogger.d("DynamicRelease", diffFileResult + " merge patch => " + targetFile + ", result=" + patched);

                        if (!patched) {
                            logDiffResult(downloadItem, "Start|Download|Verify|Fail_Merge", null);
                        } else {
                            logDiffResult(downloadItem, "Start|Download|Verify|Success", null);
                        }
                    } catch (Throwable e) {
                        logDiffResult(downloadItem, "Start|Download|Verify|Fail_Merge", e);
                    }
                }
            }
        } catch (Throwable e) {
            logDiffResult(downloadItem, "Start|Fail", e);
        }

        // patched stays false on every path that doesn't reach a successful patch call, including
        // when no verified diff file was found.
        return patched;
    }

    /**
     * Diff outcomes go to the separate diff log, keyed by the item's type, id, version and status.
     */
    private static void logDiffResult(DownloadItem downloadItem, String phase, Throwable e) {
        DynamicReleaseBehaveLogger.writeDiffLog(downloadItem.bizType, downloadItem.resId, downloadItem.resVersion,
                downloadItem.resStatus, phase, e);
    }

    /**
     * Errors are logged, not thrown, and a parent directory that can't be created makes it return
     * without writing. Callers therefore follow it with verifyMd5, which fails when nothing valid
     * was written.
     */
    private static void writeBase64File(final String fileContent, final File outFile) {
        FileOutputStream fileOutputStream = null;
        try {
            if (!outFile.getParentFile().exists() && !outFile.getParentFile().mkdirs()) {
                return;
            }
            // Base64.DEFAULT tolerates line breaks in the content; malformed input throws
            // IllegalArgumentException, which the catch below logs.
            byte[] writeBuffer = Base64.decode(fileContent, Base64.DEFAULT);
            fileOutputStream = new FileOutputStream(outFile);
            fileOutputStream.write(writeBuffer);

        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().error("DynamicRelease", e);
        } finally {
            if (null != fileOutputStream) {
                try {
                    fileOutputStream.close();
                } catch (IOException e) {
                    // ignore
                }
            }
        }
    }

    /**
     * Compares case-insensitively against the computed MD5. A null expected value, null file or
     * missing file gives false, so an item with no fileMD5 can never verify.
     */
    private static boolean verifyMd5(String targetMd5, File tarFile) {
        return targetMd5 != null
                && tarFile != null
                && tarFile.exists()
                && targetMd5.equalsIgnoreCase(Md5Verifier.genFileMd5sum(tarFile));
    }

    /**
     * Maps an item to files/<bizType lowercased>/<version>/<targetName>, creating the version
     * directory when absent. For example, bizType BUNDLE, version 2.0 and name a.zip give
     * files/bundle/2.0/a.zip. Returns null for a null item or an empty name.
     */
    private File resolveTargetFile(DownloadItem downloadItem, String targetName) {
        if (null == downloadItem || TextUtils.isEmpty(targetName)) {
            return null;
        }

        File targetFile = null;

        File bundleDir = new File(context.getFilesDir(), downloadItem.bizType.toLowerCase());

        File bundleVersionPath = new File(bundleDir, downloadItem.version);
        if (!bundleVersionPath.exists()) {
            bundleVersionPath.mkdirs();
        }

        targetFile = new File(bundleVersionPath, targetName);

        return targetFile;
    }

}
