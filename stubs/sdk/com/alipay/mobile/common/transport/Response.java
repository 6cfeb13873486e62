// Stand-in for the mPaaS transport SDK's Response: a finished request's answer.
package com.alipay.mobile.common.transport;

public class Response {
}
