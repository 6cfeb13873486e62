/*
 * Keeps the login state as one shared Session, created on the first getInstance call and filled
 * from the private userInfo preferences; a uid of -1 means a guest. It reaches preferences without
 * a Context argument by fetching the current Application through reflection. When that yields
 * null, uid and cartId become -1 and the strings stay null. The phone number is static, and a
 * random device id is generated once and kept in the same preferences.
 */
package com.gs.toolmall.model;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.alipay.android.hackbyte.ClassVerifier;

import java.io.Serializable;
import java.util.UUID;

/**
 * 登录状态 (uid = -1 为游客). 由登录写入的 "userInfo" 偏好恢复, 冷启动后保持登录.
 */
public class Session implements Serializable {
    private static Session instance;

    /**
     * This field is static, so every Session shares it and, unlike the instance fields, it is left
     * out when a Session is serialized.
     */
    private static String mobileNo;

    public Long uid;
    public String sid;
    public String uname;
    public String key;
    public Long cartId;
    public String cartToken;
    public String sessionId;

    public Session() {
        if (Boolean.FALSE) {
            Log.v("hackbyte ", ClassVerifier.class.toString());
        }
    }

    public static synchronized Session getInstance() {
        if (instance == null) {
            instance = new Session();
            // restore runs once, inside the synchronized method, so preferences changed later are
            // not reread by this instance.
            instance.restore(currentApplication());
        }
        return instance;
    }

    /**
     * 从 "userInfo" 读取登录写入的值; 没有时为游客 (uid = -1).
     */
    private void restore(Context context) {
        if (context == null) {
            uid = -1L;
            cartId = -1L;
            return;
        }
        SharedPreferences shared = context.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        // Missing keys fall back to -1 for uid and cartId and to empty strings for the text
        // fields, so a fresh install reads as a guest with an empty sid; sessionId is not read
        // here and stays null.
        uid = shared.getLong("uid", -1L);
        sid = shared.getString("sid", "");
        uname = shared.getString("uname", "");
        key = shared.getString("key", "");
        cartId = shared.getLong("cartId", -1L);
        cartToken = shared.getString("cartToken", "");
        // The key here is lowercase mobileno, and a missing value stays null rather than empty.
        mobileNo = shared.getString("mobileno", null);
    }

    /**
     * getInstance() 没有 Context 参数: 取当前进程的 Application
     */
    private static Context currentApplication() {
        try {
            // ActivityThread.currentApplication is a hidden platform method called by reflection;
            // any exception, such as a missing class or method, is caught and turned into null.
            return (Application) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 设备标识: 首次生成后保存在 "userInfo" 中
     */
    public static String getSearchCookieUUID(Context context) {
        SharedPreferences shared = context.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        String uuid = shared.getString("searchCookieUUID", null);
        // TextUtils.isEmpty treats both a missing and an empty stored value as absent, so either
        // case generates a new random UUID.
        if (TextUtils.isEmpty(uuid)) {
            uuid = UUID.randomUUID().toString();
            // commit writes synchronously, so the new id is stored before it is returned.
            shared.edit().putString("searchCookieUUID", uuid).commit();
        }
        return uuid;
    }

    public static String getMobileNo() {
        return mobileNo;
    }

    public static void setMobileNo(String mobileNo) {
        Session.mobileNo = mobileNo;
    }

    public Long getUid() {
        return uid;
    }

    public void setUid(Long uid) {
        this.uid = uid;
    }

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public String getUname() {
        return uname;
    }

    public void setUname(String uname) {
        this.uname = uname;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public Long getCartId() {
        return cartId;
    }

    public void setCartId(Long cartId) {
        this.cartId = cartId;
    }

    public String getCartToken() {
        return cartToken;
    }

    public void setCartToken(String cartToken) {
        this.cartToken = cartToken;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }
}
