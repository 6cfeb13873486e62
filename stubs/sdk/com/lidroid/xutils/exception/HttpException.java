/*
 * Stand-in for xUtils 2's HttpException: why a request failed (an HTTP error status, or the
 * I/O error underneath).
 */
package com.lidroid.xutils.exception;

public class HttpException extends Exception {

    public HttpException(int status, String reason) {
        super(status + " " + reason);
    }

    public HttpException(Throwable cause) {
        super(cause);
    }
}
