package com.alipay.mobile.android.security.upgrade.info;

import android.util.Log;

import com.alipay.android.hackbyte.ClassVerifier;

import java.io.Serializable;

public class UpgradeSyncInfo implements Serializable {
    /**
     * Changing this value makes previously serialized instances fail to deserialize, so keep it
     * fixed when editing fields.
     */
    private static final long serialVersionUID = -7646714187340752592L;

    public int resultStatus;        //checkUpgrade status
    public String downloadURL;      //downloadURL
    public String fullMd5;          //md5
    public String upgradeVersion;   //version
    public String newestVersion;    //newest version
    public String guideMemo;        //guide memo
    public int syncUpgradeSleepTime;//sleep time
    public String utdid;            //utdid
    public String userId;           //userid
    public String netType;          //net type
    public String currentVersion;            // 当前客户端版本号
    public int isWifi;             // 当前网络是否是wifi 

    public int silentType;        //type of silent download

    public UpgradeSyncInfo() {
        // Boolean.FALSE unboxes to false, so this block never executes.
        if (Boolean.FALSE) {
            Log.v("hackbyte ", ClassVerifier.class.toString());
        }
    }
}
