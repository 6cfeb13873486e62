/*
 * Represents a message of type 90 that offers a prompt with selectable entries, optionally tied to
 * a shop. The entries and shop values arrive as JSON strings, and parseExtras turns them into
 * OptionEntry objects and a ShopInfo and reads the clickable flag from extras. getSummary joins
 * the prompt and the entry labels, getSessionListContent flattens that summary into one bracketed
 * line, and toJson carries clickable along when the message is not being sent.
 */
package com.qiyukf.unicorn.session;

import android.content.Context;
import android.text.TextUtils;

import com.qiyukf.nim.uikit.session.emoji.EmojiHelper;
import com.qiyukf.nimlib.util.JsonHelper;
import com.qiyukf.unicorn.data.ShopInfo;
import com.qiyukf.unicorn.protocol.attach.BaseAttachment;
import com.qiyukf.unicorn.protocol.attach.Summarizable;
import com.qiyukf.unicorn.protocol.attach.annotation.JsonField;
import com.qiyukf.unicorn.protocol.attach.annotation.MessageType;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

@MessageType(value = 90)
public class OptionMessage extends BaseAttachment implements Summarizable {

    @JsonField(name = "message")
    private String message;

    @JsonField(name = "iconurl")
    private String iconUrl;

    @JsonField(name = "entries")
    private String entries;

    @JsonField(name = "shop")
    private String shop;

    /**
     * Built by parseExtras from entries, and stays null when entries is not a JSON array.
     */
    private List<OptionEntry> entryList;

    private ShopInfo shopInfo;
    private boolean clickable;

    public final String getMessage() {
        return message;
    }

    public final String getIconUrl() {
        return iconUrl;
    }

    @Override
    public boolean countToUnread() {
        return true;
    }

    public final List<OptionEntry> getEntryList() {
        return entryList;
    }

    public final boolean isClickable() {
        return clickable;
    }

    /**
     * Nothing in this class sets clickable back to true except parseExtras.
     */
    public final void disableClickable() {
        this.clickable = false;
    }

    public final ShopInfo getShopInfo() {
        return shopInfo;
    }

    @Override
    protected final void parseExtras(JSONObject extras) {
        JSONArray array = JsonHelper.parseArray(this.entries);
        if (array != null) {
            entryList = new ArrayList<>(array.length());
            for (int i = 0; i < array.length(); i++) {
                OptionEntry entry = new OptionEntry();
                JSONObject object = JsonHelper.getObjectAt(array, i);
                // The id and entryid keys are read separately, and which id getter returns id
                // depends on type.
                entry.type = JsonHelper.getInt(object, "type");
                entry.id = JsonHelper.getLong(object, "id");
                entry.label = JsonHelper.getString(object, "label");
                entry.entryId = JsonHelper.getLong(object, "entryid");
                entryList.add(entry);
            }
        }
        // shopInfo is created only for a non-empty shop string, so getShopInfo returns null
        // otherwise.
        if (!TextUtils.isEmpty(this.shop)) {
            shopInfo = new ShopInfo();
            shopInfo.parse(this.shop);
        }
        // Entries stay clickable unless the JSON says otherwise
        if (extras.has("clickable")) {
            this.clickable = JsonHelper.getBoolean(extras, "clickable");
        } else {
            this.clickable = true;
        }
    }

    @Override
    public String getSessionListContent(Context context) {
        // Line breaks in the summary become spaces and the result is wrapped in square brackets,
        // so a message Hi with no entries gives [Hi].
        return String.format(Locale.getDefault(), "[%s]", this.getSummary(context).replace("\n", " "));
    }

    @Override
    public final String getSummary(Context context) {
        StringBuilder sb = new StringBuilder();
        if (!TextUtils.isEmpty(this.message)) {
            sb.append(this.message);
        }
        if (this.entryList != null) {
            for (OptionEntry entry : this.entryList) {
                // Each label is preceded by a line break, so with an empty message the summary
                // starts with one.
                sb.append("\r\n").append(entry.label);
            }
        }
        return EmojiHelper.formatEmoji(context, sb.toString(), null).toString();
    }

    @Override
    public String toJson(boolean send) {
        String json = super.toJson(send);
        // The clickable state is only written when send is false
        if (!send) {
            JSONObject object = JsonHelper.parseObject(json);
            JsonHelper.put(object, "clickable", this.clickable);
            json = object.toString();
        }
        return json;
    }

    public static final class OptionEntry implements Serializable {

        public int type;

        public long id;

        public String label;

        public long entryId;

        /**
         * For example, type 1 with id 7 gives 7 here and 0 from getTypeTwoId, and any type other
         * than 1 or 2 gives 0 from both.
         */
        public final long getTypeOneId() {
            return this.type == 1 ? this.id : 0L;
        }

        public final long getTypeTwoId() {
            return this.type == 2 ? this.id : 0L;
        }
    }
}
