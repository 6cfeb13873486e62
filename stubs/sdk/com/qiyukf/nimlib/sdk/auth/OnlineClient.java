// Stand-in for the Qiyu IM core's other-device record.
package com.qiyukf.nimlib.sdk.auth;

public interface OnlineClient {
}
