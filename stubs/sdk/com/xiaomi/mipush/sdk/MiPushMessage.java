/*
 * Stand-in for the Xiaomi push SDK's MiPushMessage: a message from the Xiaomi push server,
 * which can't be had here, so none ever arrives; the receiver's message callbacks only name it.
 */
package com.xiaomi.mipush.sdk;

public class MiPushMessage {
}
