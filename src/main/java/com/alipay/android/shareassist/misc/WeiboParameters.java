/*
 * Stores request parameters as parallel key and value lists, plus an optional raw body. Entries at
 * the same index belong together, and both add methods keep this by adding to both lists or to
 * neither. Duplicate keys are kept, and getValue returns the value of the first match or null.
 */
package com.alipay.android.shareassist.misc;

import android.text.TextUtils;

import com.alipay.android.hackbyte.ClassVerifier;

import java.util.ArrayList;

public class WeiboParameters {
    public ArrayList keys;
    public ArrayList values;
    public byte[] body;

    public WeiboParameters() {
        this.keys = new ArrayList();
        this.values = new ArrayList();
        // Never runs; only references ClassVerifier.
        if (Boolean.FALSE) {
            ClassVerifier.class.toString();
        }
    }

    public final String getKey(int index) {
        // An index outside the list returns "" instead of throwing.
        return index >= 0 && index < this.keys.size() ? (String)this.keys.get(index) : "";
    }

    public final String getValue(String key) {
        int index = this.keys.contains(key)?this.keys.indexOf(key):-1;
        return index >= 0 && index < this.keys.size()?(String)this.values.get(index):null;
    }

    public final void addIntParam(String key, int value) {
        this.keys.add(key);
        this.values.add(String.valueOf(value));
    }

    public final void addParam(String key, String value) {
        // A null or empty key or value drops the pair without notice, unlike addIntParam, which
        // always adds.
        if(!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
            this.keys.add(key);
            this.values.add(value);
        }

    }
}
