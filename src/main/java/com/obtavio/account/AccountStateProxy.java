/*
 * Static registry that passes login and logout events to every added listener, in the order they
 * were added. A listener added twice is called twice, and each remove takes out one occurrence.
 */
package com.obtavio.account;

import com.obtavio.account.iinterface.AccountStateChangeListener;

import java.util.ArrayList;
import java.util.List;

public class AccountStateProxy {
    public static List<AccountStateChangeListener> listeners = new ArrayList<>();

    public static void addListener(AccountStateChangeListener listener) {
        listeners.add(listener);
    }

    public static void removeListener(AccountStateChangeListener listener) {
        listeners.remove(listener);
    }

    public static void dispatchLoginResult(String token, String userId) {
        // Looping over a snapshot lets a listener add or remove listeners during its callback
        // without a ConcurrentModificationException. Such changes take effect from the next
        // dispatch.
        List<AccountStateChangeListener> copy = new ArrayList<>(listeners);
        for (int i = 0; i < copy.size(); i++) {
            copy.get(i).onLogin(token, userId);
        }
    }

    public static void dispatchLogoutResult() {
        List<AccountStateChangeListener> copy = new ArrayList<>(listeners);
        for (int i = 0; i < copy.size(); i++) {
            copy.get(i).onLogout();
        }
    }
}
