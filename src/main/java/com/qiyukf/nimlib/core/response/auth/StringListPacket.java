/*
 * Decodes the response registered under service 2, command "8" into a list of strings: unpack
 * fills the list from the incoming data, and getStrings returns it afterwards.
 */
package com.qiyukf.nimlib.core.response.auth;

import com.qiyukf.nimlib.core.response.Response;
import com.qiyukf.nimlib.core.response.ResponseId;
import com.qiyukf.nimlib.net.codec.pack.Unpacker;

import java.util.ArrayList;
import java.util.List;

@ResponseId(service = 2, command = "8")
public class StringListPacket extends Response {

    private List strings;

    // Reads a count followed by that many UTF-8 strings.
    @Override
    public final Unpacker unpack(Unpacker unpacker) {
        int count = unpacker.readInt();
        ArrayList arrayList = new ArrayList();
        // A count of zero or less leaves the list empty rather than null.
        for (int i = 0; i < count; i++) {
            arrayList.add(unpacker.readString("utf-8"));
        }
        this.strings = arrayList;
        return null;
    }

    public final List getStrings() {
        return this.strings;
    }
}
