/*
 * Stand-in for xUtils 2's HttpRequest; the callers use only its method names.
 */
package com.lidroid.xutils.http.client;

public class HttpRequest {

    public enum HttpMethod {
        POST
    }
}
