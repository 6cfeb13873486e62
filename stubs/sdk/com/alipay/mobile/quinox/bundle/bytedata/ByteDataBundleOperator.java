// Stand-in for the mPaaS framework's bundle cfg reader (quinox ByteDataBundleOperator): looks a
// bundle's installed file up in the plugins folder's cfg (lines "name=location").
package com.alipay.mobile.quinox.bundle.bytedata;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

public class ByteDataBundleOperator {
    public static final String CFG = "bundles.cfg";

    private final File mInstallDir;

    public ByteDataBundleOperator(File installDir) {
        mInstallDir = installDir;
    }

    /** The last recorded location of the bundle, or null. */
    public String getBundleLocationFromCfg(String bundleName, Object options) throws IOException {
        File cfg = new File(mInstallDir, CFG);
        if (!cfg.exists()) {
            return null;
        }
        String location = null;
        try (BufferedReader in = new BufferedReader(new FileReader(cfg))) {
            String line;
            while ((line = in.readLine()) != null) {
                if (line.startsWith(bundleName + "=")) {
                    location = line.substring(bundleName.length() + 1);
                }
            }
        }
        return location;
    }
}
