/*
 * Carries a sign-in outcome to the login callback: a status, the code taken from the wallet's
 * response, and a phone string.
 */
package com.obtavio.account.model;

import com.obtavio.account.iinterface.ResultStatus;

public class LoginResult {
    public ResultStatus status;
    public String code;
    public String phone;

    public LoginResult(ResultStatus status, String code, String phone) {
        this.status = status;
        this.code = code;
        this.phone = phone;
    }
}
