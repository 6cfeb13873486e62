/*
 * Represents a message of type 502, marked as not storable, that reports session status per shop:
 * parseExtras reads the result string as a JSON array and maps each shop id to its session status.
 */
package com.qiyukf.unicorn.session;

import com.qiyukf.nimlib.util.JsonHelper;
import com.qiyukf.unicorn.protocol.attach.BaseAttachment;
import com.qiyukf.unicorn.protocol.attach.annotation.JsonField;
import com.qiyukf.unicorn.protocol.attach.annotation.MessageType;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

@MessageType(value = 502, storable = false)
public class ShopStatusMessage extends BaseAttachment {

    @JsonField(name = "result")
    private String result;

    private Map<String, Integer> statusMap;

    public final Map<String, Integer> getStatusMap() {
        return statusMap;
    }

    @Override
    protected final void parseExtras(JSONObject extras) {
        super.parseExtras(extras);
        JSONArray array = JsonHelper.parseArray(this.result);
        // An empty or unparseable result leaves statusMap null, so callers of getStatusMap must
        // handle null.
        if (array != null && array.length() > 0) {
            this.statusMap = new HashMap<>(array.length());
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = JsonHelper.getObjectAt(array, i);
                JSONObject shop = JsonHelper.getJSONObject(item, "shop");
                JSONObject sessionStatus = JsonHelper.getJSONObject(item, "sessionStatus");
                // A repeated shop id keeps the status of its last entry, so two entries for s1
                // with status 1 and then 3 leave s1 mapped to 3.
                this.statusMap.put(JsonHelper.getString(shop, "id"), JsonHelper.getInt(sessionStatus, "status"));
            }
        }
    }
}
