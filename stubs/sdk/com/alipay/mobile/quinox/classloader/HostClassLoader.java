// Stand-in for the mPaaS framework's host class loader (quinox HostClassLoader). All bundles are
// compiled into the host here, so no bundle gets a class loader of its own.
package com.alipay.mobile.quinox.classloader;

public class HostClassLoader extends ClassLoader {
    public HostClassLoader(ClassLoader parent) {
        super(parent);
    }

    public boolean containsBundleClassLoader(String bundleName) {
        return false;
    }
}
