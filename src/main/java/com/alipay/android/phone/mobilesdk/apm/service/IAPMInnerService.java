/*
 * Hand-written binder interface whose Stub registers itself under one descriptor; asInterface
 * returns that local object from a binder.
 */
package com.alipay.android.phone.mobilesdk.apm.service;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;

import java.util.List;

/**
 * APMInnerService 的接口；服务与调用方在同一进程，Binder 直接给出实现。
 */
public interface IAPMInnerService extends IInterface {
    List<Bundle> obtainExtraUsages(long deltaElapsed);

    abstract class Stub extends Binder implements IAPMInnerService {
        static final String DESCRIPTOR = "com.alipay.android.phone.mobilesdk.apm.service.IAPMInnerService";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IAPMInnerService asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            // queryLocalInterface yields the stub only when it lives in this process; a binder
            // from another process gives null, since no proxy is built.
            return (IAPMInnerService) binder.queryLocalInterface(DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
