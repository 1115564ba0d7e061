/*
 * Runs process-wide start-up: it installs a VM policy, then initialises the Google Mobile Ads SDK
 * with the app id resource, and sets up OneSignal to show in-focus messages as notifications.
 */
package helper;

import android.app.Application;
import android.os.StrictMode;

import com.garnobex.water3d.R;
import com.google.android.gms.ads.MobileAds;
import com.onesignal.OneSignal;

public class AppHelper extends Application {

    @Override
    public void onCreate() {
        super.onCreate();

        // Each step has its own try block, so a failure is only logged and the later steps still
        // run.
        try {
            // An empty builder yields a policy that detects nothing, and it replaces any earlier
            // VM policy.
            StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
        } catch (Exception e){
            e.printStackTrace();
        }

        try {
            MobileAds.initialize(this, getResources().getString(R.string.app_id));
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            OneSignal.startInit(this).inFocusDisplaying(OneSignal.OSInFocusDisplayOption.Notification)
                    .unsubscribeWhenNotificationsAreDisabled(true).init();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
