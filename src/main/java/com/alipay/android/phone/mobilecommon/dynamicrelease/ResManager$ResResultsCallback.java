package com.alipay.android.phone.mobilecommon.dynamicrelease;

import java.util.List;

/**
 * 一批请求全部完成后回调一次，results 中每个请求一个 ResResult。
 */
public interface ResManager$ResResultsCallback {
   void onResults(List results);
}
