/*
 * Builds a payment request and hands it to an external app through a VIEW intent on a
 * custom-scheme URI. One of two builders fills a PayTask: GatewayBuilder for a plain payment, or
 * GatewayCommitBuilder when an order number and payment type are also sent. pay checks the target
 * app's version, then launches it with all parameters packed into one JSON object. It then stores
 * the callback with PayResultActivity under the merchant's reference so the result can find it.
 */
package com.obtavio.account.core;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.obtavio.account.constant.Constant;
import com.obtavio.account.controller.PayResultActivity;
import com.obtavio.account.iinterface.PayResultCallback;
import com.obtavio.account.iinterface.PaymentType;
import com.obtavio.account.utils.SystemUtil;

import java.util.HashMap;

public class PayTask {

    //门户支付的参数
    public static final String URI = "otravel://schemedispatcher?action=otravel://merchant_pay/entrance?";

    public double amount;
    public String currency;
    public String description;
    public String reference;
    public String merchantName;
    public String merchantUserId;
    public String publicKey;
    public String orderNo;
    public PaymentType paymentType;

    public final Gson gson = new Gson();

    /**
     * orderNo and paymentType are not set here and stay null, so generateUri leaves out orderNo,
     * serviceType and serviceId for tasks built by GatewayBuilder.
     */
    private PayTask(GatewayBuilder builder) {
        amount = builder.amount;
        currency = builder.currency;
        reference = builder.reference;
        merchantName = builder.merchantName;
        merchantUserId = builder.merchantUserId;
        publicKey = builder.publicKey;
        description = builder.description;
    }

    private PayTask(GatewayCommitBuilder builder) {
        amount = builder.amount;
        currency = builder.currency;
        reference = builder.reference;
        merchantName = builder.merchantName;
        merchantUserId = builder.merchantUserId;
        publicKey = builder.publicKey;
        description = builder.description;
        orderNo = builder.orderNo;
        paymentType = builder.paymentType;
    }

    /**
     * The five required fields are always put into the map, even when null; Gson by default leaves
     * out map entries whose value is null. Empty optional strings are skipped by the TextUtils
     * checks.
     */
    private String generateUri(Context context) {
        HashMap<String, String> params = new HashMap<>();
        // String.valueOf on a double always gives a decimal form: 100 becomes "100.0" and 10.5
        // stays "10.5". Values of 10,000,000 or more come out in exponent form, such as "1.0E7".
        params.put("amount", String.valueOf(amount));
        params.put("currency", currency);
        params.put("reference", reference);
        params.put("publicKey", publicKey);
        params.put("merchantName", merchantName);

        if (!TextUtils.isEmpty(merchantUserId)) params.put("merchantUserId", merchantUserId);
        if (!TextUtils.isEmpty(description)) params.put("description", description);
        if (!TextUtils.isEmpty(orderNo)) params.put("orderNo", orderNo);
        // serviceType and serviceId come from the PaymentType given to GatewayCommitBuilder.
        if (paymentType != null) {
            params.put("serviceType", paymentType.serviceType);
            params.put("serviceId", paymentType.serviceId);
        }

        params.put("packageName", context.getPackageName());
        params.put("className", PayResultActivity.class.getName());
        // The JSON follows sdkPayData= as it is. For example, amount 100 and currency X give
        // sdkPayData={"amount":"100.0","currency":"X",...}. The key order is set by the HashMap,
        // not by insertion order.
        return URI + "sdkPayData=" + gson.toJson(params);
    }

    /**
     * Unlike LoginTask.login, there is no parameter check here. When the version is too low or the
     * launch throws, the user sees a toast and the callback is never called or stored.
     */
    public void pay(Context context, PayResultCallback callback) {
        long versionCode = SystemUtil.getVersionCode(context, "team.opay.pay");
        if (versionCode < 2158592) {
            Toast.makeText(context, Constant.MESSAGE_TOAST, Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(generateUri(context)));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setPackage("team.opay.pay");
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            Toast.makeText(context, Constant.MESSAGE_TOAST, Toast.LENGTH_SHORT).show();
            return;
        }

        // The key is the caller's reference, so PayResultActivity can match the result only if the
        // external app sends that reference back. addCallback ignores an empty reference or a null
        // callback.
        PayResultActivity.addCallback(reference, callback);
    }

    /**
     * Builder for payments tied to an existing order: its constructor also requires orderNo and
     * paymentType.
     */
    public static class GatewayCommitBuilder {

        public double amount;
        public String currency;
        public String description;
        public String reference;
        public String merchantName;
        public String merchantUserId;
        public String publicKey;
        public String orderNo;
        public PaymentType paymentType;

        public GatewayCommitBuilder(double amount, @NonNull String currency,
                                    @NonNull String reference, @NonNull String merchantName,
                                    @NonNull String publicKey, @NonNull String orderNo,
                                    @NonNull PaymentType paymentType) {
            this.merchantName = merchantName;
            this.amount = amount;
            this.currency = currency;
            this.reference = reference;
            this.orderNo = orderNo;
            this.paymentType = paymentType;
            this.publicKey = publicKey;
        }

        /**
         * The optional setters return the builder so calls can be chained before build().
         */
        public GatewayCommitBuilder merchantUserId(String merchantUserId) {
            this.merchantUserId = merchantUserId;
            return this;
        }

        public GatewayCommitBuilder description(String description) {
            this.description = description;
            return this;
        }

        public PayTask build() {
            return new PayTask(this);
        }
    }

    /**
     * Builder for a plain payment; build() gives a task with no orderNo or paymentType.
     */
    public static class GatewayBuilder {

        public double amount;
        public String currency;
        public String description;
        public String reference;
        public String merchantName;
        public String merchantUserId;
        public String publicKey;

        /**
         * Same required fields as GatewayCommitBuilder, minus the order number and payment type.
         * merchantUserId and description stay null unless set.
         */
        public GatewayBuilder(double amount, @NonNull String currency, @NonNull String reference,
                              @NonNull String merchantName, @NonNull String publicKey) {
            this.amount = amount;
            this.currency = currency;
            this.reference = reference;
            this.merchantName = merchantName;
            this.publicKey = publicKey;
        }

        public GatewayBuilder merchantUserId(String merchantUserId) {
            this.merchantUserId = merchantUserId;
            return this;
        }

        public GatewayBuilder description(String description) {
            this.description = description;
            return this;
        }

        public PayTask build() {
            return new PayTask(this);
        }
    }
}
