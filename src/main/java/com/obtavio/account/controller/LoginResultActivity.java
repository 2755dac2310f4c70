/*
 * Receives the login result sent back by the external app, turns it into a LoginResult, hands it
 * to the callback LoginTask registered under the same reference, then closes itself. Callbacks
 * live in a static map keyed by reference, so registration and delivery can happen in different
 * activity instances. Each callback is removed when it fires, so it runs at most once.
 */
package com.obtavio.account.controller;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.obtavio.account.constant.Constant;
import com.obtavio.account.iinterface.LoginResultCallback;
import com.obtavio.account.iinterface.ResultStatus;
import com.obtavio.account.model.LoginResult;
import com.obtavio.account.utils.SystemUtil;

import java.util.concurrent.ConcurrentHashMap;

public class LoginResultActivity extends Activity {
    public static final ConcurrentHashMap<String, LoginResultCallback> callbackConcurrentHashMap = new ConcurrentHashMap<>();

    private void handleResult() {

        // A missing response code becomes -1 before ResultStatus.fromCode maps it.
        int responseCode = getIntent().getIntExtra("response_code", -1);
        String code = getIntent().getStringExtra("response_data");
        String reference = getIntent().getStringExtra("reference");
        String phone = getIntent().getStringExtra("phone");
        String pkgName = SystemUtil.getPackageName(getApplicationContext());
        // The phone number is passed on only when this app's package is in Constant.packageList;
        // every other host gets an empty string.
        if(!Constant.packageList.contains(pkgName)){
            phone = "";
        }

        ResultStatus resultStatus = ResultStatus.fromCode(responseCode);

        LoginResult result = new LoginResult(resultStatus, code,phone);
        notifyResult(reference, result);

        finish();
    }

    private void notifyResult(String reference, LoginResult result){
        // An unknown, missing or already used reference finds nothing, so the result is dropped
        // silently, but the activity still finishes.
        LoginResultCallback loginResultCallback = callbackConcurrentHashMap.remove(reference);
        if (loginResultCallback == null) return;
        loginResultCallback.onResult(result);
    }

    public static void addCallback(String reference, LoginResultCallback callback){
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
        super.onNewIntent(intent);
        // setIntent makes getIntent in handleResult read this new result rather than the intent
        // that first started the activity.
        setIntent(intent);
        handleResult();
    }
}
