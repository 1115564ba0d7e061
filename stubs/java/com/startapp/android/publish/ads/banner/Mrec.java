/* Stand-in for the StartApp SDK: a plain placeholder, nothing is fetched or shown from a network. */
package com.startapp.android.publish.ads.banner;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

/** A medium rectangle ad: one solid colour with the word "Ad". */
public class Mrec extends TextView {
    public Mrec(Context context) {
        super(context);
        setText("Ad");
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        setBackgroundColor(Color.rgb(96, 125, 139));
        setMinimumWidth(300);
        setMinimumHeight(250);
    }
}
