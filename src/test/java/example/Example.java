/*
 * Runs the library end to end in one Robolectric test. A sign-in and two payments are each
 * answered right after they start, then an account token is stored and cleared with a listener
 * attached. Results are printed rather than asserted, so the test fails only if a call throws.
 */
package example;

import android.app.Application;

import com.obtavio.account.AccountManager;
import com.obtavio.account.core.LoginTask;
import com.obtavio.account.core.PayTask;
import com.obtavio.account.iinterface.AccountStateChangeListener;
import com.obtavio.account.iinterface.PayResultCallback;
import com.obtavio.account.iinterface.PaymentType;
import com.obtavio.account.iinterface.ResultStatus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import wallet.WalletStandIn;

/**
 * A merchant's app that signs its user in, takes two payments and keeps the account token, with
 * the wallet stand-in answering. Run it with: mvn -B -q test -Dtest=Example
 */
@RunWith(RobolectricTestRunner.class)
public class Example {

    @Test
    public void run() {
        Application app = RuntimeEnvironment.getApplication();
        // The wallet is installed at the version the tests accept, with this phone number as its
        // signed-in user.
        WalletStandIn wallet = new WalletStandIn(app, 2158592, "08012345678");

        new LoginTask("pk-shop", "merchant-1", "secret-1").login(app, result -> System.out.println(
                "sign-in: status " + result.status + ", code " + result.code + ", phone '" + result.phone + "'"));
        // Each answer must follow the start it replies to, since it reads the next started
        // activity; with nothing started, that intent is null and answer throws.
        wallet.answer(ResultStatus.SUCCESS.code);

        PayResultCallback printStatus = status -> System.out.println("payment: " + status);
        new PayTask.GatewayBuilder(2500, "NGN", "order-1", "Corner Shop", "pk-shop")
                .description("two books").build().pay(app, printStatus);
        // With no code given, answer replies with FAIL's code, as if the user did not pay.
        wallet.answer();
        new PayTask.GatewayCommitBuilder(800, "NGN", "order-2", "Corner Shop", "pk-shop", "bill-2",
                new PaymentType("airtime", "mtn")).build().pay(app, printStatus);
        wallet.answer();

        List<String> told = new ArrayList<>();
        AccountManager accounts = AccountManager.getInstance();
        // AccountManagerTest shows that setToken tells listeners nothing, so this listener's list
        // should end up holding only the sign-out.
        accounts.addAccountStateChangeListener(new AccountStateChangeListener() {
            @Override
            public void onLogin(String token, String phone) {
                told.add("signed in " + token);
            }

            @Override
            public void onLogout() {
                told.add("signed out");
            }
        });
        accounts.setToken(app, "token-1");
        System.out.println("token kept: " + accounts.getToken(app));
        accounts.clearToken(app);
        // After clearToken, getToken gives an empty string, so the quotes print as ''.
        System.out.println("token after clearing: '" + accounts.getToken(app) + "'; listener told: " + told);
    }
}
