/*
 * Keeps the login token in a private SharedPreferences file and lets callers subscribe to login
 * and logout notifications through one shared instance. Each call reads or writes storage
 * directly, with no in-memory copy. Clearing the token stores an empty string, then tells every
 * registered listener about the logout through AccountStateProxy.
 */
package com.obtavio.account;

import android.content.Context;
import android.content.SharedPreferences;

import com.obtavio.account.iinterface.AccountStateChangeListener;

public class AccountManager {
    public static AccountManager mAccountManager;

    /**
     * Creates the instance on the first call. The second null check inside the class lock covers a
     * thread that waited while another thread created it.
     */
    public static AccountManager getInstance() {
        if (mAccountManager == null) {
            synchronized (AccountManager.class) {
                if (mAccountManager == null) {
                    mAccountManager = new AccountManager();
                }
            }
        }
        return mAccountManager;
    }

    public final static String ACCOUNT_INFO = "account_info";
    public final static String TOKEN = "token";

    /**
     * A null context returns an empty string, which is also what a missing or cleared token
     * returns, so callers can't tell these cases apart.
     */
    public String getToken(Context context) {
        if (context == null) return "";
        SharedPreferences sharedPreferences = context.getSharedPreferences(ACCOUNT_INFO, Context.MODE_PRIVATE);
        return sharedPreferences.getString(TOKEN, "");
    }

    public void setToken(Context context, String token) {
        if (context == null) return;
        SharedPreferences sharedPreferences = context.getSharedPreferences(ACCOUNT_INFO, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.putString(TOKEN, token);
        edit.apply();
    }

    /**
     * The empty token is written before listeners get onLogout, so a listener that calls getToken
     * already sees it cleared. apply() writes to disk later but updates the in-memory preferences
     * at once.
     */
    public void clearToken(Context context) {
        setToken(context,"");
        AccountStateProxy.dispatchLogoutResult();
    }

    public void addAccountStateChangeListener(AccountStateChangeListener listener) {
        AccountStateProxy.addListener(listener);
    }

    public void removeAccountStateChangeListener(AccountStateChangeListener listener) {
        AccountStateProxy.removeListener(listener);
    }
}
