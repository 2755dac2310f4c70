/*
 * Starts a login in an external app by sending a VIEW intent with a custom-scheme URI, limited to
 * that app's package. The URI carries the merchant credentials, a new reference and the name of
 * LoginResultActivity so the result can be routed back. The callback is stored under that
 * reference only after the launch succeeds.
 */
package com.obtavio.account.core;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import com.obtavio.account.constant.Constant;
import com.obtavio.account.controller.LoginResultActivity;
import com.obtavio.account.iinterface.LoginResultCallback;
import com.obtavio.account.iinterface.ResultStatus;
import com.obtavio.account.model.LoginResult;
import com.obtavio.account.utils.SystemUtil;

public class LoginTask {
    public String publicKey;
    public String merchantId;
    public String secretKey;

    //门户登录的参数
    public static final String URI = "otravel://schemedispatcher?action=otravel://merchant_auth/entrance?";

    public LoginTask(String publicKey, String merchantId, String secretKey) {
        this.publicKey = publicKey;
        this.merchantId = merchantId;
        this.secretKey = secretKey;
    }

    private String generateUri(Context context, String reference) {
        StringBuilder builder = new StringBuilder();
        builder.append(URI);
        // Only the first parameter has no ampersand, which works because login always passes a
        // non-empty reference. Example: reference 123, publicKey pk, and empty merchantId and
        // secretKey give URI plus
        // reference=123&publicKey=pk&packageName=<host>&className=<LoginResultActivity name>.
        if (!TextUtils.isEmpty(reference)) builder.append("reference=").append(reference);
        if (!TextUtils.isEmpty(publicKey)) builder.append("&publicKey=").append(publicKey);
        if (!TextUtils.isEmpty(merchantId)) builder.append("&merchantId=").append(merchantId);
        if (!TextUtils.isEmpty(secretKey)) builder.append("&secretKey=").append(secretKey);
        builder.append("&packageName=").append(context.getPackageName());
        builder.append("&className=").append(LoginResultActivity.class.getName());
        return builder.toString();
    }

    public void login(Context context, LoginResultCallback callback) {

        // A missing publicKey is reported through the callback at once. The failures below only
        // show a toast and never call back.
        if (TextUtils.isEmpty(publicKey)) {
            callback.onResult(new LoginResult(ResultStatus.PARAM_ERROR, "",""));
            return;
        }

        long versionCode = SystemUtil.getVersionCode(context, "team.opay.pay");
        // If the installed version is below the required minimum, only the toast is shown and no
        // callback is stored.
        if (versionCode < 2158592) {
            Toast.makeText(context, Constant.MESSAGE_TOAST, Toast.LENGTH_SHORT).show();
            return;
        }

        // The current time in milliseconds becomes the reference that LoginResultActivity later
        // uses to find this callback.
        final String reference = String.valueOf(System.currentTimeMillis());
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(generateUri(context, reference)));
        // NEW_TASK lets the launch work from a non-Activity context, such as the application
        // context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setPackage("team.opay.pay");
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            Toast.makeText(context, Constant.MESSAGE_TOAST, Toast.LENGTH_SHORT).show();
            return;
        }
        // The callback is stored only after startActivity returns, so a failed launch leaves no
        // entry in the map.
        LoginResultActivity.addCallback(reference, callback);
    }
}
