/* Stand-in for the StartApp SDK: a plain placeholder, nothing is fetched or shown from a network. */
package com.startapp.android.publish.adsCommon;

import android.content.Context;

public class StartAppSDK {
    public static void init(Context context, String appId, boolean returnAds) {
    }
}
