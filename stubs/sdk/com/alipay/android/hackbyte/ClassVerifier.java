/*
 * Stand-in for the mPaaS class of the same name, which the framework's byte-code tooling puts
 * into every constructor's `if (Boolean.FALSE)` block. The code only names it, so it is empty.
 */
package com.alipay.android.hackbyte;

public class ClassVerifier {
}
