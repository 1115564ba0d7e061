/* Stand-in for the Google Mobile Ads SDK: there is no ad network here, so every load answers "no fill". */
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

public class AdListener {
    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    /** Answers a load with "no fill" on the main thread, as the SDK answers asynchronously. */
    static void noFill(final AdListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
                }
            }
        });
    }
}
