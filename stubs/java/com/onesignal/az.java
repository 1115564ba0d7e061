/* Stand-in for the push notification SDK: there is no push service here, so starting it does nothing. */
package com.onesignal;

import android.content.Context;

public class az {
    public enum n { Notification }

    /** Gives the builder of the SDK's start. */
    public static Builder b(Context context) {
        return new Builder();
    }

    public static class Builder {
        /** How notifications show while the app is in front. */
        public Builder a(n display) {
            return this;
        }

        /** Whether notifications are grouped when unsubscribed. */
        public Builder a(boolean flag) {
            return this;
        }

        /** Starts the SDK. */
        public void a() {
        }
    }
}
