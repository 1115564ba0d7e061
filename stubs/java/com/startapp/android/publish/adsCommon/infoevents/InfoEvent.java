/* Stand-in for StartApp's video ad classes that BufferingTimeoutTask works on. */
package com.startapp.android.publish.adsCommon.infoevents;

public class InfoEvent {
    final InfoEventCategory category;
    final String where;
    final String details;

    public InfoEvent(InfoEventCategory category, String where, String details) {
        this.category = category;
        this.where = where;
        this.details = details;
    }
}
