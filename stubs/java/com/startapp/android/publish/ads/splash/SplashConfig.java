/* Stand-in for the StartApp SDK: a plain placeholder, nothing is fetched or shown from a network. */
package com.startapp.android.publish.ads.splash;

public class SplashConfig {
    public enum Theme { ASHEN_SKY }

    public SplashConfig setTheme(Theme theme) {
        return this;
    }
}
