package tasks;

import android.content.Context;
import android.os.AsyncTask;

import com.garnobex.water3d.R;
import com.zomato.photofilters.FilterPack;
import com.zomato.photofilters.imageprocessors.Filter;
import com.zomato.photofilters.utils.ThumbnailItem;

import ads.AdUnit;
import app.ui.UiConfig;
import helper.Crypto;

import java.util.List;

/**
 * Fills AdUnit.units and AdUnit.photoUnits in the background, then tells the callback.
 */
public class LoadAdsTask extends AsyncTask {
    Context context;
    LoadAdsCallback callback;

    public interface LoadAdsCallback {
        void onFinished();
    }

    @Override
    protected Object doInBackground(Object[] objects) {
        return loadAds();
    }

    @Override
    protected void onPostExecute(Object o) {
        handleResult((String)o);
    }

    public LoadAdsTask(Context context, LoadAdsCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    /**
     * Any exception stops the filling partway, leaving the lists partly filled, and the task still
     * reports finished. The result is always null.
     */
    protected String loadAds(String... strings) {
        try {
            String banner = Crypto.decrypt(context.getResources().getString(R.string.g_banner), context.getResources().getString(R.string.l11));
            String nat = Crypto.decrypt(context.getResources().getString(R.string.g_native), context.getResources().getString(R.string.l33));
            // The number of entries comes from UiConfig.baseTextSize; for 3 it makes
            // thumb1..thumb3 and fr1..fr3.
            for (int i = 0; i < UiConfig.getInstance().baseTextSize; i++) {
                String thumb = banner.replace(nat, "thumb" + (i+1));
                String frame = banner.replace(nat, "fr" + (i+1));
                AdUnit unit = new AdUnit(frame, thumb);
                AdUnit.units.add(unit);
            }

            String intestitial = Crypto.decrypt(context.getResources().getString(R.string.g_intestitial), context.getResources().getString(R.string.l22));
            List<Filter> photoFilters = FilterPack.getFilterPack(context);
            ThumbnailItem unit = new ThumbnailItem();
            // Entry "f0" has no filter attached, so photoUnits holds one more element than
            // photoFilters, and filter i sits at position i+1.
            unit.filterName = intestitial.replace(nat, "f0");
            AdUnit.photoUnits.add(unit);
            for (int i = 0; i < photoFilters.size(); i++) {
                unit = new ThumbnailItem();
                unit.filter = photoFilters.get(i);
                unit.filterName = intestitial.replace(nat, "f" + (i+1));
                AdUnit.photoUnits.add(unit);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Runs on the main thread; the callback must not be null.
     */
    protected void handleResult(String result) {
        super.onPostExecute(result);
        callback.onFinished();
    }
}
