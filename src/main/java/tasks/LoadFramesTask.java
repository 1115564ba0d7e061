/*
 * Builds the shared frame and filter lists on a background thread, then tells the caller on the
 * main thread. loadFrames decrypts a URL template and a token from string resources, and swaps the
 * token to make each frame's thumbnail and full address and each filter entry's name.
 * onPostExecute hands the result to handleResult, which fires the callback. loadFrames only
 * appends to the static Frame lists, so a second run without clearing them adds a second set.
 */
package tasks;

import android.content.Context;
import android.os.AsyncTask;

import com.garnobex.water3d.R;
import com.zomato.photofilters.FilterPack;
import com.zomato.photofilters.imageprocessors.Filter;
import com.zomato.photofilters.utils.ThumbnailItem;

import ads.Frame;
import app.ui.UiConfig;
import helper.Crypto;

import java.util.List;

/**
 * Fills Frame.frames and Frame.filterItems in the background, then tells the callback.
 */
public class LoadFramesTask extends AsyncTask {
    Context context;
    LoadFramesCallback callback;

    public interface LoadFramesCallback {
        void onFinished();
    }

    @Override
    protected Object doInBackground(Object[] objects) {
        return loadFrames();
    }

    @Override
    protected void onPostExecute(Object o) {
        // loadFrames always returns null, so o is null here and the String cast succeeds.
        handleResult((String)o);
    }

    public LoadFramesTask(Context context, LoadFramesCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    protected String loadFrames(String... strings) {
        // If any decrypt or step throws, the exception is printed, the lists keep what was added
        // before it, and the callback still runs.
        try {
            String urlTemplate = Crypto.decrypt(context.getResources().getString(R.string.g_banner), context.getResources().getString(R.string.l11));
            String token = Crypto.decrypt(context.getResources().getString(R.string.g_native), context.getResources().getString(R.string.l33));
            // The number of entries comes from UiConfig.frameCount; for 3 it makes
            // thumb1..thumb3 and fr1..fr3.
            for (int i = 0; i < UiConfig.getInstance().frameCount; i++) {
                // String.replace swaps every occurrence of the token, so one template yields both
                // addresses.
                String thumb = urlTemplate.replace(token, "thumb" + (i+1));
                String frame = urlTemplate.replace(token, "fr" + (i+1));
                Frame unit = new Frame(frame, thumb);
                Frame.frames.add(unit);
            }

            // The filter template reuses the token decrypted above.
            String filterUrlTemplate = Crypto.decrypt(context.getResources().getString(R.string.g_intestitial), context.getResources().getString(R.string.l22));
            List<Filter> photoFilters = FilterPack.getFilterPack(context);
            ThumbnailItem unit = new ThumbnailItem();
            // Entry "f0" has no filter attached, so filterItems holds one more element than
            // photoFilters, and filter i sits at position i+1.
            unit.filterName = filterUrlTemplate.replace(token, "f0");
            Frame.filterItems.add(unit);
            for (int i = 0; i < photoFilters.size(); i++) {
                unit = new ThumbnailItem();
                unit.filter = photoFilters.get(i);
                unit.filterName = filterUrlTemplate.replace(token, "f" + (i+1));
                Frame.filterItems.add(unit);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    protected void handleResult(String result) {
        super.onPostExecute(result);
        // Runs on the main thread once the background work has returned, whether or not it threw.
        callback.onFinished();
    }
}
