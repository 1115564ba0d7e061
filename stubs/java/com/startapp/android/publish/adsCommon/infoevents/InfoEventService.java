/* Stand-in for StartApp's video ad classes that BufferingTimeoutTask works on. */
package com.startapp.android.publish.adsCommon.infoevents;

import android.content.Context;
import android.util.Log;

/** Reports an info event; here it is logged, as there is no server to send it to. */
public class InfoEventService {
    public static void a(Context context, InfoEvent event, String extra) {
        Log.w("InfoEventService", event.category + " " + event.where + ": " + event.details + extra);
    }
}
