/*
 * Drives LoginTask.login against an installed wallet package and checks four paths. These are the
 * deep link it starts, the wallet's answer reaching the callback once, an empty public key
 * rejected at once, and a missing or too-old wallet producing a toast. A waiting callback sits in
 * LoginResultActivity's static map under a generated reference, which the result activity later
 * looks up. tearDown empties that map between tests.
 */
package com.obtavio.account.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.obtavio.account.constant.Constant;
import com.obtavio.account.controller.LoginResultActivity;
import com.obtavio.account.iinterface.LoginResultCallback;
import com.obtavio.account.iinterface.ResultStatus;
import com.obtavio.account.model.LoginResult;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import wallet.WalletStandIn;

@RunWith(RobolectricTestRunner.class)
public class LoginTaskTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<LoginResult> results = new ArrayList<>();
    /**
     * Every LoginResult the callback receives is appended here, so results.size() counts
     * deliveries.
     */
    private final LoginResultCallback callback = results::add;

    @After
    public void tearDown() {
        // The map is static, so a callback left by one test would otherwise be found by the next.
        LoginResultActivity.callbackConcurrentHashMap.clear();
    }

    @Test
    public void loginStartsTheWalletWithTheRequest() {
        new WalletStandIn(app, 2158592, "");
        new LoginTask("pk1", "m2", "s3").login(app, callback);

        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("team.opay.pay", started.getPackage());
        // Exactly one callback is waiting, so the first key is the reference that login generated.
        String reference = LoginResultActivity.callbackConcurrentHashMap.keys().nextElement();
        assertSame(callback, LoginResultActivity.callbackConcurrentHashMap.get(reference));
        // The link carries the reference, then the three keys in constructor order, then this
        // app's package and result activity class, which the wallet's answer uses as its target.
        assertEquals(LoginTask.URI + "reference=" + reference + "&publicKey=pk1&merchantId=m2&secretKey=s3"
                + "&packageName=com.obtavio.account&className=" + LoginResultActivity.class.getName(),
                started.getDataString());
        // Only one activity was started, and the callback must not fire before the wallet answers.
        assertNull(shadowOf(app).getNextStartedActivity());
        assertTrue(results.isEmpty());
    }

    @Test
    public void theWalletsAnswerReachesTheWaitingCallbackOnce() {
        WalletStandIn wallet = new WalletStandIn(app, 2158592, "08011112222");
        new LoginTask("pk1", "m2", "s3").login(app, callback);
        // answer reads the started link back and launches LoginResultActivity with a random
        // response_data, the phone and the given code.
        Activity done = wallet.answer(ResultStatus.SUCCESS.code);

        assertEquals(1, results.size());
        assertEquals(ResultStatus.SUCCESS, results.get(0).status);
        assertNotNull(results.get(0).code);
        // The result's code is the wallet's response_data extra, passed through unchanged.
        assertEquals(done.getIntent().getStringExtra("response_data"), results.get(0).code);
        assertEquals("", results.get(0).phone);
        // The result activity finishes itself once it has delivered.
        assertTrue(done.isFinishing());

        // the same answer again: nobody waits under its reference any more
        Robolectric.buildActivity(LoginResultActivity.class, done.getIntent()).setup();
        assertEquals(1, results.size());
    }

    @Test
    public void emptyPublicKeyIsAParamErrorAtOnce() {
        new WalletStandIn(app, 2158592, "");
        // An empty public key is reported through the callback synchronously, and no activity is
        // started.
        new LoginTask("", "m2", "s3").login(app, callback);

        assertEquals(1, results.size());
        assertEquals(ResultStatus.PARAM_ERROR, results.get(0).status);
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void missingOrOldWalletShowsTheToastAndStartsNothing() {
        // No wallet package is installed on the device in this part.
        new LoginTask("pk1", "m2", "s3").login(app, callback);
        assertEquals(Constant.MESSAGE_TOAST, ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedActivity());

        ShadowToast.reset();
        // The wallet is now installed, but at a version one lower than the passing tests use, and
        // login still refuses with the toast.
        new WalletStandIn(app, 2158591, "");
        new LoginTask("pk1", "m2", "s3").login(app, callback);
        assertEquals(Constant.MESSAGE_TOAST, ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedActivity());
        // The refusal comes before any callback is stored, so nothing waits in the map and nothing
        // is told.
        assertTrue(LoginResultActivity.callbackConcurrentHashMap.isEmpty());
        assertTrue(results.isEmpty());
    }
}
