// Stand-in for the push SDK's vendor channel ids (PushOsType).
package com.alipay.pushsdk.data;

public enum PushOsType {
    XIAOMI(1),
    HUAWEI(2);

    private final int value;

    PushOsType(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }
}
