/*
 * Reports a payment's outcome as a ResultStatus through one onResult method.
 */
package com.obtavio.account.iinterface;

public interface PayResultCallback {

    void onResult(ResultStatus status);

}
