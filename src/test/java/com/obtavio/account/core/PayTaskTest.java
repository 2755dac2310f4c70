/*
 * Checks PayTask's two builders: each builds a deep link whose sdkPayData parameter is a JSON
 * order. pay stores the callback in PayResultActivity's static map under the merchant's own
 * reference. The tests also check that the wallet's answer reaches that callback, and that a
 * too-old wallet gets a toast with nothing stored.
 */
package com.obtavio.account.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.google.gson.Gson;
import com.obtavio.account.constant.Constant;
import com.obtavio.account.controller.PayResultActivity;
import com.obtavio.account.iinterface.PayResultCallback;
import com.obtavio.account.iinterface.PaymentType;
import com.obtavio.account.iinterface.ResultStatus;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import wallet.WalletStandIn;

@RunWith(RobolectricTestRunner.class)
public class PayTaskTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * A no-op callback, since the tests only check that it is stored, by identity.
     */
    private final PayResultCallback callback = status -> { };

    @After
    public void tearDown() {
        PayResultActivity.callbackConcurrentHashMap.clear();
    }

    @SuppressWarnings("unchecked")
    private Map<String, String> payData() {
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("team.opay.pay", started.getPackage());
        String data = started.getDataString();
        // Everything before the first '{' must be PayTask.URI followed by sdkPayData=, so the JSON
        // stays unescaped in the data string.
        assertEquals(PayTask.URI + "sdkPayData=", data.substring(0, data.indexOf('{')));
        // Gson reads into a raw Map, and every expected value below is a string, so numbers such
        // as the amount must be written as JSON strings to compare equal.
        return new Gson().fromJson(data.substring(data.indexOf('{')), Map.class);
    }

    @Test
    public void payStartsTheWalletWithTheOrder() {
        new WalletStandIn(app, 2158592, "");
        new PayTask.GatewayBuilder(12.5, "NGN", "ref-1", "Shop", "pk1")
                .merchantUserId("user-7").description("two books").build().pay(app, callback);

        // Map equality is exact, so no extra keys may be sent; the next test shows that optional
        // fields left unset are left out.
        assertEquals(Map.of("amount", "12.5", "currency", "NGN", "reference", "ref-1", "publicKey", "pk1",
                "merchantName", "Shop", "merchantUserId", "user-7", "description", "two books",
                "packageName", "com.obtavio.account", "className", PayResultActivity.class.getName()), payData());
        // Unlike login, pay keys the waiting callback by the merchant's reference, not by a
        // generated one.
        assertSame(callback, PayResultActivity.callbackConcurrentHashMap.get("ref-1"));
    }

    @Test
    public void payForAnOrderAddsTheOrderAndItsService() {
        new WalletStandIn(app, 2158592, "");
        new PayTask.GatewayCommitBuilder(3, "NGN", "ref-2", "Shop", "pk1", "order-9",
                new PaymentType("airtime", "mtn")).build().pay(app, callback);

        // The amount 3 comes out as "3.0", so it is held as a double before being written. The
        // PaymentType's two fields sit flat in the top-level object beside orderNo.
        assertEquals(Map.of("amount", "3.0", "currency", "NGN", "reference", "ref-2", "publicKey", "pk1",
                "merchantName", "Shop", "orderNo", "order-9", "serviceType", "airtime", "serviceId", "mtn",
                "packageName", "com.obtavio.account", "className", PayResultActivity.class.getName()), payData());
        assertSame(callback, PayResultActivity.callbackConcurrentHashMap.get("ref-2"));
    }

    @Test
    public void theWalletsAnswerReachesTheWaitingCallback() {
        List<ResultStatus> told = new ArrayList<>();
        WalletStandIn wallet = new WalletStandIn(app, 2158592, "");
        new PayTask.GatewayBuilder(1, "NGN", "ref-4", "Shop", "pk1").build().pay(app, told::add);
        // answer finds sdkPayData in the link, so it replies with just the code and the reference,
        // without response_data or phone.
        wallet.answer(ResultStatus.SUCCESS.code);

        // The SUCCESS code 0 comes back to the callback as ResultStatus.SUCCESS, delivered exactly
        // once.
        assertEquals(List.of(ResultStatus.SUCCESS), told);
    }

    @Test
    public void oldWalletShowsTheToastAndWaitsForNothing() {
        // A wallet one version below the others is refused.
        new WalletStandIn(app, 2158591, "");
        new PayTask.GatewayBuilder(1, "NGN", "ref-3", "Shop", "pk1").build().pay(app, callback);

        assertEquals(Constant.MESSAGE_TOAST, ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedActivity());
        // The reference was never stored, so no callback waits under ref-3.
        assertFalse(PayResultActivity.callbackConcurrentHashMap.containsKey("ref-3"));
    }
}
