// Stand-in for the mobile gateway's dynamic resource facade (UnionResourceFacade); answered by
// the gateway stand-in (stubs/server/gateway).
package com.alipay.mobileappcommon.biz.rpc.dynamic;

import com.alipay.mobileappcommon.biz.rpc.dynamic.model.pb.UnionResourceRequest;
import com.alipay.mobileappcommon.biz.rpc.dynamic.model.pb.UnionResourceResult;

public interface UnionResourceFacade {
    UnionResourceResult getUnionResource(UnionResourceRequest request);
}
