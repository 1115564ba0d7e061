/*
 * Process-wide UI settings reached through a lazily created singleton: a shared typeface, a
 * 720x1280 reference size, an app title and a marker string that grid lists use to stand for an ad
 * cell. AdManager reads the typeface and reference size when it lays out native ads. The helpers
 * apply the typeface to a toolbar title, tab labels and menu item titles, and isNetworkAvailable
 * checks mobile and Wi-Fi connectivity.
 */
package app.ui;

import android.content.Context;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.google.android.material.tabs.TabLayout;

import helper.CustomTypefaceSpan;

import java.util.ArrayList;

public class UiConfig {

    /** An entry equal to this in a grid's list is shown as a native ad cell. */
    public final String adMarker = "zyxadcwjbrjdvbchbsvcfgutgncmvkfirheufbbfudbgf";

    /**
     * Read at the moment each helper or AdManager runs, so it must be set before those calls;
     * views styled earlier keep the old face.
     */
    public Typeface typeface = Typeface.SERIF;

    public int frameCount = 108;

    /**
     * Reference dimensions: AdManager scales sizes as baseWidth * n / 720 or baseHeight * n /
     * 1280, so each value is n at the defaults.
     */
    public int baseWidth = 720;
    public int baseHeight = 1280;

    public ArrayList<String> names = new ArrayList<>();

    public static UiConfig instance;

    public static UiConfig getInstance() {
        if (instance == null) {
            instance = new UiConfig();
        }
        return instance;
    }

    /**
     * A null context gives false. Otherwise the result is true only when the mobile or Wi-Fi
     * network reports CONNECTED, and any other network type counts as unavailable.
     */
    public boolean isNetworkAvailable(Context c) {
        if (c == null) return false;
        ConnectivityManager cm = (ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE);


        return cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) != null && cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState() ==
                NetworkInfo.State.CONNECTED ||
                cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI) != null && cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() ==
                        NetworkInfo.State.CONNECTED;
    }

    public final String appTitle = "3D Water Effect";

    public void applyToolbarTypeface(Toolbar toolbar) {
        try {
            // Finds the child TextView whose text equals the current title, styles it, and stops
            // at the first match. A title changed later needs another call.
            for (int i = 0; i < toolbar.getChildCount(); i++) {
                View view = toolbar.getChildAt(i);
                if (view instanceof TextView) {
                    TextView tv = (TextView) view;
                    if (tv.getText().equals(toolbar.getTitle())) {
                        tv.setTypeface(typeface);
                        break;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void applyTabTypeface(TabLayout tabs) {
        try {
            // Assumes the first child is the strip holding one ViewGroup per tab. If the cast
            // fails, the exception is caught and nothing further is styled.
            ViewGroup vg = (ViewGroup) tabs.getChildAt(0);
            int tabsCount = vg.getChildCount();
            for (int j = 0; j < tabsCount; j++) {
                ViewGroup vgTab = (ViewGroup) vg.getChildAt(j);
                int tabChildsCount = vgTab.getChildCount();
                for (int i = 0; i < tabChildsCount; i++) {
                    View tabViewChild = vgTab.getChildAt(i);
                    if (tabViewChild instanceof TextView) {
                        ((TextView) tabViewChild).setTypeface(typeface);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void applyMenuTypeface(MenuItem menuItem) {
        try {
            SpannableString s = new SpannableString(menuItem.getTitle());
            // The span covers the whole title, and INCLUSIVE_INCLUSIVE extends it to text inserted
            // at either end.
            s.setSpan(new CustomTypefaceSpan("", typeface), 0, s.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            menuItem.setTitle(s);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
