/* Stand-in for the push notification SDK: there is no push service here, so starting it does nothing. */
package com.onesignal;

import android.content.Context;

public class OneSignal {
    public enum OSInFocusDisplayOption { Notification }

    public static Builder startInit(Context context) {
        return new Builder();
    }

    public static class Builder {
        public Builder inFocusDisplaying(OSInFocusDisplayOption display) {
            return this;
        }

        public Builder unsubscribeWhenNotificationsAreDisabled(boolean unsubscribe) {
            return this;
        }

        public void init() {
        }
    }
}
