/*
 * Copies Build.SUPPORTED_ABIS into a new modifiable list, so callers may change it without
 * touching the platform array.
 */
package com.alipay.android.phone.mobilecommon.dynamicrelease.processor;

import android.os.Build;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 设备支持的CPU指令集（ABI），按优先顺序。
 */
public final class CpuInstructionProvider {

    public static List<String> getCpuInstructions() {
        return new ArrayList<String>(Arrays.asList(Build.SUPPORTED_ABIS));
    }
}
