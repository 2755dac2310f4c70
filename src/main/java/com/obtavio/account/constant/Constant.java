/*
 * Shared keys, the toast text shown when the target app can't be launched or is too old, and the
 * host package names allowed to receive a phone number in login results.
 */
package com.obtavio.account.constant;

import java.util.ArrayList;
import java.util.List;

public class Constant {
    public static final String REQUEST_CODE = "request_code";
    public static final String URI = "uri";

    public static final List<String> packageList = new ArrayList(){{
        add("com.loan.cash.credit.okash.nigeria");
    }};

    public static final String MESSAGE_TOAST = "Please install the latest version of the OPay app!";
}
