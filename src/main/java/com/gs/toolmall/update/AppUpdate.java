/*
 * Holds the app's update metadata and builds it from an XML stream. parse walks the document with
 * a pull parser. An element named android, matched without regard to case, creates the AppUpdate.
 * The versionCode, versionName, downloadUrl and updateLog elements that follow it fill its fields,
 * and any other tag is ignored. parse never sets the error description, upgrade message,
 * latest-version flag, policy or reslut; only callers can fill those through setters.
 */
package com.gs.toolmall.update;

import android.util.Log;
import android.util.Xml;

import com.alipay.android.hackbyte.ClassVerifier;

import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class AppUpdate implements Serializable {
    /**
     * Returned by getNodeRoot; parse itself keys on the android tag, not on this name.
     */
    public static final String NODE_ROOT = "oschina";
    /**
     * Charset passed to setInput in parse through getUTF8.
     */
    public static final String UTF8 = "UTF-8";
    /**
     * Starts as an empty string rather than null, and nothing in parse changes it.
     */
    private String reslut = "";
    /**
     * Stays 0 when there is no versionCode element or its text is not an integer, because toInt
     * falls back to 0.
     */
    private int versionCode;
    private String versionName;
    private String downloadUrl;
    private String updateLog;

    /**
     * 错误的描述，不为空时说明有错误
     */
    private String ErrorDescription;

    /**
     * 升级内容
     */
    private String upgradeMsg;

    /**
     * 版本是否为最新版本
     */
    private boolean isLatestVersion;

    /**
     * 返回是否更新的结论
     */
    private AppUpdatePolicy upgradePolicy;

    public AppUpdate() {
        if (Boolean.FALSE) {
            Log.v("hackbyte ", ClassVerifier.class.toString());
        }
    }

    public String getReslut() {
        return reslut;
    }

    public void setReslut(String reslut) {
        this.reslut = reslut;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getUpdateLog() {
        return updateLog;
    }

    public void setUpdateLog(String updateLog) {
        this.updateLog = updateLog;
    }

    public String getErrorDescription() {
        return ErrorDescription;
    }

    public void setErrorDescription(String errorDescription) {
        ErrorDescription = errorDescription;
    }

    public String getUpgradeMsg() {
        return upgradeMsg;
    }

    public void setUpgradeMsg(String upgradeMsg) {
        this.upgradeMsg = upgradeMsg;
    }

    public boolean isLatestVersion() {
        return isLatestVersion;
    }

    /**
     * Named setLatestVersion to pair with the boolean getter isLatestVersion.
     */
    public void setLatestVersion(boolean latestVersion) {
        isLatestVersion = latestVersion;
    }

    public AppUpdatePolicy getUpgradePolicy() {
        return upgradePolicy;
    }

    public void setUpgradePolicy(AppUpdatePolicy upgradePolicy) {
        this.upgradePolicy = upgradePolicy;
    }

    /**
     * 更新政策
     */
    public enum AppUpdatePolicy {
        // 强制更新
        force,
        // 提醒
        remind,
        // 忽略
        ignore;

        AppUpdatePolicy() {
            if (Boolean.FALSE) {
                Log.v("hackbyte ", ClassVerifier.class.toString());
            }
        }
    }

    /**
     * Returns the constant above; parse calls it to choose the input charset.
     */
    public static String getUTF8(){
        return UTF8;
    }

    public static String getNodeRoot() {
        return NODE_ROOT;
    }

    /**
     * Returns defValue on any parse failure: null, empty text, surrounding spaces, a decimal or a
     * value outside the int range. For example, "12" gives 12, while " 12", "1.2" or "3000000000"
     * gives defValue.
     */
    public static int toInt(String str, int defValue) {
        try {
            return Integer.parseInt(str);
        } catch (Exception e) {
        }
        return defValue;
    }

    /**
     * Returns null when no android element appears. When several appear, each one starts a fresh
     * AppUpdate and only the last is returned. The stream is closed in the finally block on
     * success or failure, so callers must not read it afterwards.
     */
    public static AppUpdate parse(InputStream input) throws IOException,
            XmlPullParserException {
        AppUpdate update = null;
        XmlPullParser xmlParser = Xml.newPullParser();
        try {
            // Decoding is fixed to UTF-8 here rather than taken from the document's own
            // declaration.
            xmlParser.setInput(input, getUTF8());

            int evtType = xmlParser.getEventType();
            String tag;
            while (evtType != XmlPullParser.END_DOCUMENT) {
                // getName is null for text and document events, but it is only dereferenced in the
                // START_TAG branch, where it is always set.
                tag = xmlParser.getName();
                switch (evtType) {
                    case XmlPullParser.START_DOCUMENT:
                        break;
                    case XmlPullParser.START_TAG:
                        if (tag.equalsIgnoreCase("android")) {
                            update = new AppUpdate();
                        } else if (update != null) {
                            if (tag.equalsIgnoreCase("versionCode")) {
                                // nextText returns the element's text and leaves the parser on the
                                // matching end tag, so the next() call below moves past it. A
                                // child element inside these tags makes nextText throw
                                // XmlPullParserException.
                                update.setVersionCode(toInt(
                                        xmlParser.nextText(), 0));
                            } else if (tag.equalsIgnoreCase("versionName")) {
                                update.setVersionName(xmlParser.nextText());
                            } else if (tag.equalsIgnoreCase("downloadUrl")) {
                                update.setDownloadUrl(xmlParser.nextText());
                            } else if (tag.equalsIgnoreCase("updateLog")) {
                                update.setUpdateLog(xmlParser.nextText());
                            }
                        }
                        break;
                }
                // Advances after every event, including the ones the switch ignores, so the loop
                // moves forward until END_DOCUMENT.
                evtType = xmlParser.next();
            }
        } finally {
            // Runs even when parsing throws, so the stream is closed before the exception reaches
            // the caller.
            input.close();
        }
        return update;
    }
}
