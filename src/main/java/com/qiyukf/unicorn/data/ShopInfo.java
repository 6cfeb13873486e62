package com.qiyukf.unicorn.data;

import com.qiyukf.nimlib.util.JsonHelper;

import org.json.JSONObject;

import java.io.Serializable;

/** The shop a session belongs to, read from the "shop" object of a message. */
public class ShopInfo implements Serializable {
    private String id;
    private String name;
    private String logo;

    public void parse(String json) {
        JSONObject object = JsonHelper.parseObject(json);
        id = JsonHelper.getString(object, "id");
        name = JsonHelper.getString(object, "name");
        logo = JsonHelper.getString(object, "logo");
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getLogo() {
        return logo;
    }
}
