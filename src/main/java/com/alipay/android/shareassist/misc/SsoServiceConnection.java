/*
 * Links a bound remote sign-on service back to its SsoHandler. On connect it wraps the binder,
 * copies the service's package and activity names into SsoHandler's static fields, then asks the
 * handler to start sign-on with its activity, app key, an empty string array and request code. A
 * false result, a RemoteException or a disconnect each end in the handler's authListener.onCancel.
 */
package com.alipay.android.shareassist.misc;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.alipay.android.hackbyte.ClassVerifier;
import com.sina.sso.RemoteSSO;
import com.sina.sso.RemoteSSO$Stub;

final class SsoServiceConnection implements ServiceConnection {
    final SsoHandler handler;

    SsoServiceConnection(SsoHandler handler) {
        this.handler = handler;
        // Never runs; only references ClassVerifier.
        if (Boolean.FALSE) {
            ClassVerifier.class.toString();
        }
    }

    @Override
    public final void onServiceConnected(ComponentName className, IBinder service) {
        RemoteSSO sso = RemoteSSO$Stub.a(service);

        try {
            SsoHandler.ssoPackageName = sso.a();
            SsoHandler.ssoActivityName = sso.b();
            if (!this.handler.startSingleSignOn(this.handler.activity, this.handler.appKey, new String[0], this.handler.requestCode)) {
                this.handler.authListener.onCancel();
            }
        } catch (RemoteException e) {
            // A RemoteException is reported as a cancel.
            this.handler.authListener.onCancel();
        }

    }

    @Override
    public final void onServiceDisconnected(ComponentName name) {
        this.handler.authListener.onCancel();
    }
}
