// Stand-in for the Qiyu IM core's response packet base.
package com.qiyukf.nimlib.core.response;

import com.qiyukf.nimlib.net.codec.pack.Unpacker;

public abstract class Response {
    public abstract Unpacker unpack(Unpacker unpacker);
}
