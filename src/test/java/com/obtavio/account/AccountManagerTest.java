/*
 * Checks that AccountManager keeps a token for a context and clears it back to an empty string. It
 * also checks that login and logout reach only the listeners still registered through
 * AccountStateProxy. setToken and getToken run against the Robolectric application context.
 */
package com.obtavio.account;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.obtavio.account.iinterface.AccountStateChangeListener;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AccountManagerTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Records each callback as one string, so a single list comparison checks both which calls
     * came and in what order.
     */
    static class Recorder implements AccountStateChangeListener {
        final List<String> told = new ArrayList<>();

        @Override
        public void onLogin(String token, String phone) {
            told.add("login " + token + " " + phone);
        }

        @Override
        public void onLogout() {
            told.add("logout");
        }
    }

    @After
    public void tearDown() {
        // The listener list is static, so listeners added here would otherwise still be told of
        // events in later tests.
        AccountStateProxy.listeners.clear();
    }

    @Test
    public void tokenIsKeptAndClearedAndListenersAreTold() {
        AccountManager manager = AccountManager.getInstance();
        Recorder kept = new Recorder();
        Recorder removed = new Recorder();
        manager.addAccountStateChangeListener(kept);
        manager.addAccountStateChangeListener(removed);
        manager.removeAccountStateChangeListener(removed);

        manager.setToken(context, "tok-1");
        assertEquals("tok-1", manager.getToken(context));
        // Login is announced by dispatching straight on the proxy, with the token and phone given
        // here.
        AccountStateProxy.dispatchLoginResult("tok-1", "user-7");

        // The exact expected list below shows that setToken told the listener nothing, while
        // clearToken produced the logout.
        manager.clearToken(context);
        assertEquals("", manager.getToken(context));
        assertEquals(List.of("login tok-1 user-7", "logout"), kept.told);
        // The listener removed before any event must have heard nothing at all.
        assertEquals(List.of(), removed.told);
    }
}
