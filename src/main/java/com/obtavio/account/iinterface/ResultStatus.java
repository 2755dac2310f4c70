/*
 * Maps the integer result codes to statuses; fromCode scans the constants in order and turns any
 * code none of them carries, such as 7, into FAIL.
 */
package com.obtavio.account.iinterface;

public enum ResultStatus {
    SUCCESS(0),
    FAIL(1),
    PARAM_ERROR(2);

    public final int code;

    ResultStatus(int code) {
        this.code = code;
    }

    public static ResultStatus fromCode(int code) {
        for (ResultStatus status : values()) {
            if (status.code == code) return status;
        }
        return FAIL;
    }
}
