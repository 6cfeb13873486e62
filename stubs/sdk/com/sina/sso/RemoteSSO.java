/*
 * Stand-in for the Weibo client's single-sign-on service interface (com.sina.sso): a() is the
 * package and b() the activity that signs in (names as the code uses them).
 */
package com.sina.sso;

import android.os.IInterface;
import android.os.RemoteException;

public interface RemoteSSO extends IInterface {

    String a() throws RemoteException;

    String b() throws RemoteException;
}
