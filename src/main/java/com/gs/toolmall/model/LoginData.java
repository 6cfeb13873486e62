/*
 * Groups the three objects a login yields, the Session, the User and the AppSwitch, so they can be
 * passed around together. Each is a plain field with a getter and setter, and any of them may be
 * null. Because the class is Serializable, each of these three objects must itself be serializable
 * whenever it is non-null at serialization time.
 */
package com.gs.toolmall.model;

import android.util.Log;

import com.alipay.android.hackbyte.ClassVerifier;

import java.io.Serializable;

/**
 * 登录结果
 */
public class LoginData implements Serializable {

    public Session session;
    public User user;
    public AppSwitch appSwitch;

    public LoginData() {
        if (Boolean.FALSE) {
            Log.v("hackbyte ", ClassVerifier.class.toString());
        }
    }

    public Session getSession() {
        return session;
    }

    public void setSession(Session session) {
        this.session = session;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public AppSwitch getAppSwitch() {
        return appSwitch;
    }

    public void setAppSwitch(AppSwitch appSwitch) {
        this.appSwitch = appSwitch;
    }

}
