package com.gs.toolmall.third.easypermissions;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a method to be run after a permissions request.
 */
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface AfterPermissionGranted {

    /**
     * An integer that is used to identify a request that has run after a permissions request.
     *
     * @return request code that will be checked when running this method.
     */
    int value();
}
