// Stand-in for the mPaaS framework's bundle manager (quinox BundleManager). Here every bundle is
// compiled into the host, so an update is only installed into plugins/ and takes effect at the
// next start.
package com.alipay.mobile.quinox.bundle;

import android.content.Context;

import com.alipay.mobile.quinox.bundle.bytedata.ByteDataBundleOperator;
import com.alipay.mobile.quinox.utils.FileUtil;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.List;
import java.util.Set;

public class BundleManager {
    private final File mInstallDir;

    public BundleManager(Context context) {
        mInstallDir = context.getDir("plugins", Context.MODE_PRIVATE);
    }

    /** Every bundle of this build is part of the host. */
    public boolean isInHost(String bundleName) {
        return true;
    }

    /**
     * Installs each bundle file into plugins/ and records it in the bundles' cfg. Returns whether
     * the update is in effect without a restart.
     */
    public boolean updateBundles(List<String> locations, Object options, Set<String> affected, boolean immediately) {
        boolean inHost = false;
        for (String location : locations) {
            File src = new File(location);
            String name = src.getName();
            int dot = name.lastIndexOf('.');
            String bundleName = dot > 0 ? name.substring(0, dot) : name;
            File dest = new File(mInstallDir, name);
            if (!FileUtil.copySingleFile(src, dest)) {
                continue;
            }
            try (FileWriter out = new FileWriter(new File(mInstallDir, ByteDataBundleOperator.CFG), true)) {
                out.write(bundleName + "=" + dest.getAbsolutePath() + "\n");
            } catch (IOException e) {
                continue;
            }
            affected.add(bundleName);
            inHost |= isInHost(bundleName);
        }
        return !inHost;
    }
}
