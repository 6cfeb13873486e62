/*
 * Unzips a bundle archive into a target directory using the unzipper from a DynamicReleaseManager
 * obtained for the stored context. It reports success as a non-null ZipFileRecord.
 */
package com.alipay.android.phone.mobilecommon.dynamicrelease.processor.bundle.patch;

import android.content.Context;

import com.alipay.android.phone.mobilecommon.dynamicrelease.DynamicReleaseManager;
import com.alipay.mobile.quinox.utils.TraceLogger;
import com.alipay.mpaas.bundle.c.c;
import com.alipay.mpaas.bundle.record.ZipFileRecord;

import java.io.File;

public final class BundleUnzipProcessor extends c implements com.alipay.mpaas.bundle.c.a {

    private Context context;

    public BundleUnzipProcessor(Context context) {
        this.context = context;
    }

    @Override
    public final ZipFileRecord a(File zipFile, File tarPath) {
        boolean bRet;
        ZipFileRecord fileRecord = null;
        // The manager obtained here is passed back to recycle in the finally block, so it is
        // returned even when unzip throws.
        DynamicReleaseManager drmanager = DynamicReleaseManager.obtain(this.context);
        try {
            // A failed mkdirs is only logged; unzip is still attempted and its own result decides
            // the outcome.
            if (!tarPath.exists()) {
                bRet = tarPath.mkdirs();
                TraceLogger.d("DynamicRelease", "mkdirs(" + tarPath + "), bRet=" + bRet);
            }

            bRet = drmanager.getUnzipper().unzip(zipFile.getAbsolutePath(), tarPath.getAbsolutePath());
            TraceLogger.d("DynamicRelease", "unzip(zipFile=" + zipFile + ", tarPath=" + tarPath + "), bRet=" + bRet);
            if (bRet) {
                fileRecord = new ZipFileRecord();
            }
        } finally {
            DynamicReleaseManager.recycle(this.context, drmanager);
        }

        // Null means unzip reported failure; on success the record is newly constructed with no
        // fields set here.
        return fileRecord;
    }

    @Override
    public final boolean a() {
        return true;
    }
}
