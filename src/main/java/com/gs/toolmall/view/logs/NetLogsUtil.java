/*
 * Stores network request and response pairs in the local log table while member debug mode is on,
 * and clears that table on demand. NetLogsActivity displays the rows written here.
 */
package com.gs.toolmall.view.logs;

import android.content.Context;
import android.util.Log;

import com.alipay.android.hackbyte.ClassVerifier;
import com.gs.toolmall.dao.DaoManager;
import com.gs.toolmall.model.NetLogsEntity;
import com.gs.toolmall.model.NetLogsEntityDao;
import com.gs.toolmall.util.AppSettingUtil;
import com.gs.toolmall.util.DateUtil;

import java.util.Date;

public class NetLogsUtil {

    public NetLogsUtil() {
        if (Boolean.FALSE) {
            Log.v("hackbyte ", ClassVerifier.class.toString());
        }
    }

    public static void writeNetLog(Context context, String url, String text, String returnText){
        // Any null argument skips logging without error.
        if(context!=null && url!=null && text!=null && returnText!=null){
            if(AppSettingUtil.getMemberDebug()){
                NetLogsEntityDao dao = DaoManager.getInstance(context).getDaoSession().getNetLogsEntityDao();
                NetLogsEntity entity = new NetLogsEntity();
                // The timestamp is stored as a string formatted at insert time, and
                // NetLogsActivity shows it as is.
                entity.setDate(DateUtil.sdformat.format(new Date()));
                entity.setUrl(url);
                entity.setReq(text);
                entity.setResp(returnText);
                dao.insert(entity);
            }
        }
    }

    public static void reset(Context context){
        NetLogsEntityDao dao = DaoManager.getInstance(context).getDaoSession().getNetLogsEntityDao();
        // Removes every stored entry whatever the debug setting.
        dao.deleteAll();
    }
}
