// Stand-in for the mPaaS logging SDK's behaviour record (Behavor): its fields, which the
// behaviour logger writes into a log record.
package com.alipay.mobile.common.logging.api.behavor;

import java.util.LinkedHashMap;
import java.util.Map;

public class Behavor {
    private String userCaseID;
    private String seedID;
    private String viewID;
    private String behaviourPro;
    private String abTestInfo;
    private String param1;
    private String param2;
    private String param3;
    private final Map<String, String> extParams = new LinkedHashMap<String, String>();

    public void setUserCaseID(String userCaseID) {
        this.userCaseID = userCaseID;
    }

    public void setSeedID(String seedID) {
        this.seedID = seedID;
    }

    public void setViewID(String viewID) {
        this.viewID = viewID;
    }

    public void setBehaviourPro(String behaviourPro) {
        this.behaviourPro = behaviourPro;
    }

    public void setAbTestInfo(String abTestInfo) {
        this.abTestInfo = abTestInfo;
    }

    public void setParam1(String param1) {
        this.param1 = param1;
    }

    public void setParam2(String param2) {
        this.param2 = param2;
    }

    public void setParam3(String param3) {
        this.param3 = param3;
    }

    public void addExtParam(String key, String value) {
        extParams.put(key, value);
    }

    /** The record's fields by name (null where unset); the extra parameters as one field. */
    public Map<String, String> fields() {
        Map<String, String> fields = new LinkedHashMap<String, String>();
        fields.put("userCaseID", userCaseID);
        fields.put("seedID", seedID);
        fields.put("viewID", viewID);
        fields.put("behaviourPro", behaviourPro);
        fields.put("abTestInfo", abTestInfo);
        fields.put("param1", param1);
        fields.put("param2", param2);
        fields.put("param3", param3);
        fields.put("extParams", extParams.toString());
        return fields;
    }
}
