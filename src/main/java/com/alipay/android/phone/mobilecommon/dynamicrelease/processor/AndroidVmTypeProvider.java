/*
 * Decides the VM type from the first character of java.vm.version alone: "2.1.0" gives art, while
 * "1.6.0" or an empty or missing value gives dalvik.
 */
package com.alipay.android.phone.mobilecommon.dynamicrelease.processor;

/**
 * 虚拟机类型：java.vm.version 2 及以上为 "art"，否则为 "dalvik"。
 */
public final class AndroidVmTypeProvider {

    public static String getVmType() {
        String version = System.getProperty("java.vm.version");
        if (version != null && version.length() > 0 && Character.isDigit(version.charAt(0)) && version.charAt(0) >= '2') {
            return "art";
        }
        return "dalvik";
    }
}
