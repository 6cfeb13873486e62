package com.alipay.android.phone.mobilecommon.dynamicrelease.processor.bundle.patch;

import com.alipay.mobile.common.patch.BasePatcher;
import com.alipay.mobile.quinox.utils.TraceLogger;
import com.alipay.mpaas.bundle.a.b;

import java.io.File;

public final class BundlePatcher implements b {

    /**
     *
     * @param oldFile  The bundle's old file.
     * @param targetFile  The result file.
     * @param diffPatchFile  The diffPatch file.
     * @param targetMd5  The targetFile's md5.
     * @param diffFileMd5  The diffFile's md5.
     * @return whether the patch succeeded
     */
    @Override
    public final boolean a(File oldFile, File targetFile, File diffPatchFile, String targetMd5, String diffFileMd5) {
        boolean bRet = BasePatcher.patcher(targetFile.getAbsolutePath(), oldFile.getAbsolutePath(),
                diffPatchFile.getAbsolutePath(), targetMd5, diffFileMd5);
        TraceLogger.d("DynamicRelease", "AndroidBSPatch.patch(oldFile=" + oldFile + ", newFile=" + targetFile + "[" + targetMd5 + "]" +
                ", patchFile=" + diffPatchFile + "[" + diffFileMd5 + "]): bRet=" + bRet);
        return bRet;
    }
}
