/*
 * Receives account login, with its token and phone, and logout notifications.
 */
package com.obtavio.account.iinterface;

public interface AccountStateChangeListener {

    void onLogin(String token, String phone);

    void onLogout();

}
