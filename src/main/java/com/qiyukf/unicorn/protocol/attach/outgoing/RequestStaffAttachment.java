/*
 * Collects the fields of a staff request (cmd 1) through setters, and toJson then writes each
 * field under its key. Several Java names differ from their keys, for example uri becomes
 * fromPage, title becomes fromTitle and robotFirst becomes robotShuntSwitch. Callers set only what
 * they know, and fields that are never set keep Java defaults: 0 for numbers and null for strings.
 */
package com.qiyukf.unicorn.protocol.attach.outgoing;

import com.qiyukf.unicorn.protocol.attach.BaseAttachment;
import com.qiyukf.unicorn.protocol.attach.annotation.JsonField;
import com.qiyukf.unicorn.protocol.attach.annotation.MessageType;
import com.qiyukf.unicorn.storage.UnicornPrefs;

/**
 * 请求客服: where the customer comes from, the wanted group or staff, and the device.
 */
@MessageType(value = 1)
public class RequestStaffAttachment extends BaseAttachment {
    @JsonField(name = "packagename")
    private String packageName;
    @JsonField(name = "staff_condition")
    private int staffCondition;
    @JsonField(name = "fromPage")
    private String uri;
    @JsonField(name = "fromTitle")
    private String title;
    @JsonField(name = "fromCustom")
    private String custom;
    @JsonField(name = "groupid")
    private long groupId;
    @JsonField(name = "staffid")
    private long staffId;
    @JsonField(name = "faqgroupid")
    private long faqGroupId;
    /**
     * An int flag that is 0 unless setRobotFirst sets it to 1. No method here turns it back to 0.
     */
    @JsonField(name = "robotShuntSwitch")
    private int robotFirst;
    @JsonField(name = "vipLevel")
    private int vipLevel;
    @JsonField(name = "deviceType")
    private String deviceType;
    @JsonField(name = "deviceinfo")
    private String deviceInfo;
    @JsonField(name = "deviceid")
    private String deviceId;
    @JsonField(name = "foreignid")
    private String foreignId;
    @JsonField(name = "entryid")
    private long entryId;

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setStaffCondition(int staffCondition) {
        this.staffCondition = staffCondition;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setCustom(String custom) {
        this.custom = custom;
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }

    public void setStaffId(long staffId) {
        this.staffId = staffId;
    }

    public void setFaqGroupId(long faqGroupId) {
        this.faqGroupId = faqGroupId;
    }

    /**
     * Takes no argument, and calling it again still leaves the value at 1.
     */
    public void setRobotFirst() {
        this.robotFirst = 1;
    }

    public void setVipLevel(int vipLevel) {
        this.vipLevel = vipLevel;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public void setDeviceInfo(String deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    /** The logged-in user of the app, if any, goes with every request. */
    public void setDefaults() {
        // Reads the user id from UnicornPrefs at call time. A later login or logout only shows up
        // after setDefaults is called again, and without this call foreignid stays null.
        this.foreignId = UnicornPrefs.getUserId();
    }

    public void setEntryId(long entryId) {
        this.entryId = entryId;
    }
}
