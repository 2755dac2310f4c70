/*
 * Receives the payment result sent back by the external app, maps its response code to a
 * ResultStatus, passes it to the PayResultCallback that PayTask registered under the order's
 * reference, then finishes. Unlike the login result, only the status is delivered, with no data.
 */
package com.obtavio.account.controller;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.obtavio.account.iinterface.PayResultCallback;
import com.obtavio.account.iinterface.ResultStatus;

import java.util.concurrent.ConcurrentHashMap;

public class PayResultActivity extends Activity {
    public static final ConcurrentHashMap<String, PayResultCallback> callbackConcurrentHashMap = new ConcurrentHashMap<>();

    private void handleResult() {
        int responseCode = getIntent().getIntExtra("response_code", -1);
        String reference = getIntent().getStringExtra("reference");

        ResultStatus resultStatus = ResultStatus.fromCode(responseCode);

        notifyResult(reference, resultStatus);

        finish();
    }

    private void notifyResult(String reference, ResultStatus status){
        // remove makes delivery one-shot: a repeated result with the same reference finds no
        // callback and is ignored.
        PayResultCallback resultCallback = callbackConcurrentHashMap.remove(reference);
        if (resultCallback == null) return;
        resultCallback.onResult(status);
    }

    public static void addCallback(String reference, PayResultCallback callback){
        // A second callback registered under a reference that is still pending replaces the first
        // one, which then never fires.
        if (TextUtils.isEmpty(reference) || callback == null) return;
        callbackConcurrentHashMap.put(reference, callback);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handleResult();
    }

    @Override
    public void onNewIntent(Intent intent) {
        // Without setIntent, handleResult would read the intent that first started this activity.
        super.onNewIntent(intent);
        setIntent(intent);
        handleResult();
    }
}
