/*
 * Serializable member profile: name, contact details, gender, birthday, head image, purposes, an
 * OrderNum object and a price string. Fields are public, and every accessor stores or returns the
 * value exactly as given, without copying.
 */
package com.gs.toolmall.model;

import android.util.Log;

import com.alipay.android.hackbyte.ClassVerifier;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * 会员
 */
public class User implements Serializable {

    public String name;
    public String mobile;
    public String email;
    public String gender;
    /**
     * Date is mutable and getBirthday hands back the stored instance, so changing the returned
     * Date changes this User as well.
     */
    public Date birthday;
    public String headImage;
    /**
     * Primitive boolean, so it reads false until set; its getter is isUserNameChanged rather than
     * getUserNameChanged, which matters to tools that map fields by accessor name.
     */
    public boolean userNameChanged;
    /**
     * setPurposes keeps the caller's list itself, so later edits to that list show up here;
     * memberPurpose below is a separate single String kept beside it.
     */
    public List<String> purposes;
    public String memberPurpose;
    public String debugmember;
    public OrderNum order_num;
    /**
     * Price is text, not a number, so any arithmetic needs parsing first.
     */
    public String price;

    public User() {
        if (Boolean.FALSE) {
            Log.v("hackbyte ", ClassVerifier.class.toString());
        }
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public Date getBirthday() {
        return birthday;
    }

    public void setBirthday(Date birthday) {
        this.birthday = birthday;
    }

    public String getHeadImage() {
        return headImage;
    }

    public void setHeadImage(String headImage) {
        this.headImage = headImage;
    }

    public boolean isUserNameChanged() {
        return userNameChanged;
    }

    public void setUserNameChanged(boolean userNameChanged) {
        this.userNameChanged = userNameChanged;
    }

    public List<String> getPurposes() {
        return purposes;
    }

    public void setPurposes(List<String> purposes) {
        this.purposes = purposes;
    }

    public String getMemberPurpose() {
        return memberPurpose;
    }

    public void setMemberPurpose(String memberPurpose) {
        this.memberPurpose = memberPurpose;
    }

    public String getDebugmember() {
        return debugmember;
    }

    public void setDebugmember(String debugmember) {
        this.debugmember = debugmember;
    }

    public OrderNum getOrder_num() {
        return order_num;
    }

    public void setOrder_num(OrderNum order_num) {
        this.order_num = order_num;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

}
