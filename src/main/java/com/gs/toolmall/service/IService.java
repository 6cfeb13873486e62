/*
 * Declares a service interface whose only member is a constant that the always-true condition
 * fixes to String.class.
 */
package com.gs.toolmall.service;

import com.alipay.android.hackbyte.ClassVerifier;

/**
 * <p/>
 * Description: 服务接口
 */
public interface IService {
    public Class sInjector = Boolean.TRUE.booleanValue() ? String.class : ClassVerifier.class;
}
