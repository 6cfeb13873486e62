// Stand-in for the mobile gateway's rate limit answer (UnionResourceLimit): wait this long plus
// a random part before asking again.
package com.alipay.mobileappcommon.biz.rpc.dynamic.model.pb;

public class UnionResourceLimit {
    public Integer waittime;
    public Integer randomtime;
}
