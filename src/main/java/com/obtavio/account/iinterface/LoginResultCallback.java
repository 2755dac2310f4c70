/*
 * Hands a LoginResult back to the caller through one onResult method.
 */
package com.obtavio.account.iinterface;

import com.obtavio.account.model.LoginResult;

public interface LoginResultCallback {

    void onResult(LoginResult loginResult);

}
