/*
 * Stand-in for Huawei HMS's Api: names a service that a HuaweiApiClient connects to.
 */
package com.huawei.hms.api;

public class Api {

    final String name;

    public Api(String name) {
        this.name = name;
    }
}
