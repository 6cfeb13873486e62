// Stand-in for the push SDK's message payload (BDataBean): a JSON object with title, content and
// url.
package com.alipay.pushsdk.data;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

public class BDataBean {
    private String title;
    private String content;
    private String url;

    /** The payload's fields, or null when it isn't a JSON object. */
    public static BDataBean create(String payload) {
        try {
            JSONObject json = JSON.parseObject(payload);
            if (json == null) {
                return null;
            }
            BDataBean bean = new BDataBean();
            bean.title = json.getString("title");
            bean.content = json.getString("content");
            bean.url = json.getString("url");
            return bean;
        } catch (Exception e) {
            return null;
        }
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getUrl() {
        return url;
    }
}
