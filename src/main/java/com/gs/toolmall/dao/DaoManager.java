/*
 * Lazily creates one process-wide database session: the first getInstance call opens a writable
 * database through DevOpenHelper and creates the session, and later calls return that same
 * instance whatever context they pass.
 */
package com.gs.toolmall.dao;

import android.content.Context;
import android.util.Log;

import com.alipay.android.hackbyte.ClassVerifier;
import com.gs.toolmall.model.DaoMaster;
import com.gs.toolmall.model.DaoSession;

/**
 * 本地缓存数据库 (greenDAO): 首页、分类、商品列表缓存和网络日志共用一个会话
 */
public class DaoManager {
    private static final String DB_NAME = "toolmall.db";

    private static DaoManager instance;

    private DaoSession daoSession;

    private DaoManager(Context context) {
        // Using the application context keeps the long-lived singleton from holding an activity.
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(context.getApplicationContext(), DB_NAME);
        daoSession = new DaoMaster(helper.getWritableDb()).newSession();
        if (Boolean.FALSE) {
            Log.v("hackbyte ", ClassVerifier.class.toString());
        }
    }

    /**
     * Synchronized, so two threads calling first at the same time can't open two sessions.
     */
    public static synchronized DaoManager getInstance(Context context) {
        if (instance == null) {
            instance = new DaoManager(context);
        }
        return instance;
    }

    public DaoSession getDaoSession() {
        return daoSession;
    }
}
