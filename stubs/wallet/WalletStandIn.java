/*
 * A stand-in for the wallet app, which can't be had here. It is not the wallet: it puts itself on
 * the Robolectric device under the wallet's package id, takes the deep link that the library
 * started and answers it the way the wallet does, by starting the library's result activity.
 */
package wallet;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;

import com.google.gson.Gson;
import com.obtavio.account.iinterface.ResultStatus;

import org.robolectric.Robolectric;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class WalletStandIn {
    private final Application device;
    private final String phone;

    /** Installs the wallet at the given version; phone is its signed-in user's. */
    public WalletStandIn(Application device, long versionCode, String phone) {
        this.device = device;
        this.phone = phone;
        PackageInfo info = new PackageInfo();
        info.packageName = "team.opay.pay";
        info.setLongVersionCode(versionCode);
        shadowOf(device.getPackageManager()).installPackage(info);
    }

    /** Answers the next request with the failure status: the user didn't pay or sign in. */
    public Activity answer() {
        return answer(ResultStatus.FAIL.code);
    }

    /** Answers the next request that the library started with the user's choice, and returns the result activity. */
    @SuppressWarnings("unchecked")
    public Activity answer(int responseCode) {
        String data = shadowOf(device).getNextStartedActivity().getDataString();
        int json = data.indexOf("sdkPayData=");
        Map<String, String> request = new HashMap<>();
        if (json >= 0) {
            request = new Gson().fromJson(data.substring(json + "sdkPayData=".length()), Map.class);
        } else {
            // sign-in: the parameters follow the '?' of the action within the dispatcher's link
            for (String pair : data.substring(data.indexOf('?', data.indexOf("action=")) + 1).split("&")) {
                int equals = pair.indexOf('=');
                request.put(pair.substring(0, equals), pair.substring(equals + 1));
            }
        }
        Intent answer = new Intent().setClassName(request.get("packageName"), request.get("className"))
                .putExtra("response_code", responseCode)
                .putExtra("reference", request.get("reference"));
        if (json < 0) {
            answer.putExtra("response_data", UUID.randomUUID().toString()).putExtra("phone", phone);
        }
        try {
            Class<? extends Activity> target = Class.forName(request.get("className")).asSubclass(Activity.class);
            return Robolectric.buildActivity(target, answer).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException("no result activity " + request.get("className"), e);
        }
    }
}
