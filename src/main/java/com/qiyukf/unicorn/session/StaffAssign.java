/*
 * Represents a message of type 2 that reports a staff assignment, carrying staff, group, queue,
 * session and shop details tied to JSON keys. parseExtras relies on the evaluation and shop
 * strings already being set and expands them into an EvaluationForm and a ShopInfo.
 * describeAssignment builds the text used as the notification and, in brackets, in the session
 * list. EvaluationForm and ActionButton are nested types for the rating options and the bot
 * buttons.
 */
package com.qiyukf.unicorn.session;

import android.content.Context;
import android.text.TextUtils;

import com.qiyukf.nimlib.util.JsonHelper;
import com.qiyukf.unicorn.R;
import com.qiyukf.unicorn.data.ShopInfo;
import com.qiyukf.unicorn.protocol.attach.BaseAttachment;
import com.qiyukf.unicorn.protocol.attach.JsonParsable;
import com.qiyukf.unicorn.protocol.attach.annotation.JsonField;
import com.qiyukf.unicorn.protocol.attach.annotation.MessageType;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@MessageType(value = 2)
public class StaffAssign extends BaseAttachment {

    @JsonField(name = "code")
    private int code;

    @JsonField(name = "staffid")
    private String staffId;

    @JsonField(name = "staffname")
    private String staffName;

    @JsonField(name = "message")
    private String message;

    @JsonField(name = "exchange")
    private String exchange;

    @JsonField(name = "sessionid")
    private long sessionId;

    /**
     * Read from the before key and exposed by its getter as the queue position.
     */
    @JsonField(name = "before")
    private int queuePosition;

    /**
     * Kept as an int, and isShowNum treats only 1 as true.
     */
    @JsonField(name = "showNum")
    private int showNum;

    @JsonField(name = "groupname")
    private String groupName;

    @JsonField(name = "inqueueNotify")
    private String inqueueNotify;

    @JsonField(name = "stafftype")
    private int staffType;

    @JsonField(name = "operator_enable")
    private int operatorEnable;

    @JsonField(name = "iconurl")
    private String iconUrl;

    @JsonField(name = "realStaffid")
    private long realStaffId;

    @JsonField(name = "groupid")
    private long groupId;

    @JsonField(name = "evaluation")
    private String evaluation;

    @JsonField(name = "shop")
    private String shop;

    /**
     * Each element of the bot key becomes an ActionButton, and getBotList returns the list as
     * held.
     */
    @JsonField(name = "bot")
    private List<ActionButton> botList;

    /**
     * Filled by parseExtras only when evaluation is non-empty, otherwise null.
     */
    private EvaluationForm evaluationForm;

    private ShopInfo shopInfo;

    public final String getStaffId() {
        return staffId;
    }

    public final String getStaffName() {
        return staffName;
    }

    public final String getMessage() {
        return message;
    }

    public final void setExchange(String exchange) {
        this.exchange = exchange;
    }

    public final long getSessionId() {
        return sessionId;
    }

    @Override
    public boolean countToUnread() {
        return true;
    }

    /**
     * Uses the group-aware string when groupName is non-empty, passing the group before the staff
     * name, and otherwise formats only the staff name.
     */
    public final CharSequence describeAssignment(Context context) {
        if (!TextUtils.isEmpty(this.groupName)) {
            return context.getString(R.string.ysf_staff_assigned_with_group, this.groupName, this.staffName);
        } else {
            return context.getString(R.string.ysf_staff_assigned, this.staffName);
        }
    }

    @Override
    public String getNotifyContent(Context context, String originContent) {
        return describeAssignment(context).toString();
    }

    @Override
    public String getSessionListContent(Context context) {
        return "[" + describeAssignment(context) + "]";
    }

    @Override
    protected final void parseExtras(JSONObject extras) {
        // Both derived objects stay null when their source string is empty or null, and their
        // getters then return null.
        if (!TextUtils.isEmpty(this.evaluation)) {
            this.evaluationForm = new EvaluationForm();
            this.evaluationForm.parse(this.evaluation);
        }
        if (!TextUtils.isEmpty(this.shop)) {
            this.shopInfo = new ShopInfo();
            this.shopInfo.parse(this.shop);
        }
    }

    public final int getQueuePosition() {
        return queuePosition;
    }

    /**
     * For example, showNum 1 gives true, while 0 or 2 give false.
     */
    public final boolean isShowNum() {
        return showNum == 1;
    }

    public final int getStaffType() {
        return staffType;
    }

    public final int getOperatorEnable() {
        return operatorEnable;
    }

    public final int getCode() {
        return code;
    }

    public final String getIconUrl() {
        return iconUrl;
    }

    public final long getRealStaffId() {
        return realStaffId;
    }

    public final long getGroupId() {
        return groupId;
    }

    public final EvaluationForm getEvaluationForm() {
        return evaluationForm;
    }

    public final ShopInfo getShopInfo() {
        return shopInfo;
    }

    public final List<ActionButton> getBotList() {
        return botList;
    }

    /**
     * Overwrites whatever code was parsed with 408, so getCode returns 408 from then on.
     */
    public final void markTimedOut() {
        this.code = 408;
    }

    public final String getInqueueNotify() {
        return inqueueNotify;
    }

    /**
     * Rating form parsed from the evaluation JSON string, which is serializable and can also be
     * filled through its setters.
     */
    public static final class EvaluationForm implements Serializable {

        private String title;

        private String note;

        private int type;

        private List<EvaluationOption> items;

        /**
         * Holds the exact string given to parse, and is set only when that string parsed as a JSON
         * object.
         */
        private String rawJson;

        public final String getTitle() {
            return title;
        }

        public final void setTitle(String title) {
            this.title = title;
        }

        public final String getNote() {
            return note;
        }

        public final void setNote(String note) {
            this.note = note;
        }

        public final int getType() {
            return type;
        }

        public final void setType(int type) {
            this.type = type;
        }

        public final List<EvaluationOption> getItems() {
            return items;
        }

        public final void setItems(List<EvaluationOption> items) {
            this.items = items;
        }

        public final String getRawJson() {
            return rawJson;
        }

        /**
         * Input that is not a JSON object leaves every field unchanged. Otherwise title, note and
         * type are read, and items is replaced only when a list array exists, with one option per
         * element holding its name and integer value, so a list with name Good and value 5 yields
         * one option Good with value 5.
         */
        public final void parse(String jsonString) {
            JSONObject json = JsonHelper.parseObject(jsonString);
            if (json == null) {
                return;
            }
            this.rawJson = jsonString;
            this.title = JsonHelper.getString(json, "title");
            this.note = JsonHelper.getString(json, "note");
            this.type = JsonHelper.getInt(json, "type");
            JSONArray jsonArray = JsonHelper.getJSONArray(json, "list");
            if (jsonArray != null) {
                items = new ArrayList<>(jsonArray.length());
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject object = JsonHelper.getObjectAt(jsonArray, i);
                    EvaluationOption option = new EvaluationOption();
                    option.setName(JsonHelper.getString(object, "name"));
                    option.setValue(JsonHelper.getInt(object, "value"));
                    items.add(option);
                }
            }
        }
    }

    /**
     * One bot button from the bot list, giving an action code, a label and a url read from their
     * JSON keys.
     */
    public static final class ActionButton implements JsonParsable {

        @JsonField(name = "action")
        private int action;

        @JsonField(name = "label")
        private String label;

        @JsonField(name = "url")
        private String url;

        public final int getAction() {
            return action;
        }

        public final String getLabel() {
            return label;
        }

        public final String getUrl() {
            return url;
        }
    }
}
