// Stand-in for the A/B test SDK's service interface (ABTestService): the experiment log for a
// page's SPM id. The host registers no implementation: no experiments run here.
package com.alipay.android.phone.mobilesdk.abtest;

public interface ABTestService {
    String getLogForSpmID(String spmId);
}
