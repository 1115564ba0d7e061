/*
 * Checks UiConfig.isNetworkAvailable against a shadowed ConnectivityManager: false for a null
 * context, true with only Wi-Fi connected, and false once Wi-Fi reports disconnected.
 */
package app.ui;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class UiConfigTest {
    @Test
    public void onlineOnMobileOrWifiAlone() {
        Context context = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        UiConfig config = new UiConfig();
        assertFalse(config.isNetworkAvailable(null));
        // Mobile info is set to null so that Wi-Fi alone decides the answer, and a missing mobile
        // entry must not throw.
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        assertTrue(config.isNetworkAvailable(context));
        // Only the Wi-Fi state changes here, so the false result comes from the disconnected state
        // alone.
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        assertFalse(config.isNetworkAvailable(context));
    }
}
