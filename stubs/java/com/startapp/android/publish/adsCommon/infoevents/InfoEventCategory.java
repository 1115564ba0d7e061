/* Stand-in for StartApp's video ad classes that BufferingTimeoutTask works on. */
package com.startapp.android.publish.adsCommon.infoevents;

public enum InfoEventCategory { EXCEPTION }
