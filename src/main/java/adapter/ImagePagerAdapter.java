/*
 * Pages through a list of image locations, one full-size page each, inflating a fresh list-layout
 * view for every page with no recycling. instantiateItem builds the page view, adds it to the
 * container and returns that same view as the page key. isViewFromObject compares against that key
 * and destroyItem removes it. Each page shows a centred spinner until Glide finishes the load or
 * fails.
 */
package adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;
import com.garnobex.water3d.R;

import java.util.ArrayList;

import app.ui.UiConfig;

public class ImagePagerAdapter extends PagerAdapter {

    UiConfig settings = UiConfig.getInstance();
    Context context;
    ArrayList<String> paths;

    public ImagePagerAdapter(Context context, ArrayList<String> paths){
        this.context = context;
        this.paths = paths;
    }

    @Override
    public int getCount() {
        return paths.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page key is the view itself, because instantiateItem returns it.
        return view.equals(object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = LayoutInflater.from(context).inflate(R.layout.list, container, false);
        assert view != null;

        FrameLayout layout = (FrameLayout) view.findViewById(R.id.main_frame);
        ImageView image = (ImageView) view.findViewById(R.id.main_image);
        ProgressBar progress = (ProgressBar) view.findViewById(R.id.main_progress);

        // The frame fills the page instead of taking the grid's square size.
        layout.setLayoutParams(new LinearLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER_HORIZONTAL);
        // The margin is 5/720 of the width on every side, which is 5 px at 720.
        flp.rightMargin = flp.leftMargin = flp.bottomMargin = flp.topMargin = settings.baseWidth * 5/720;
        image.setLayoutParams(flp);
        // The spinner is a seventh of the width on each side, for example 720 / 7 = 102 px,
        // centred.
        flp = new FrameLayout.LayoutParams(settings.baseWidth/7, settings.baseWidth/7, Gravity.CENTER);
        progress.setLayoutParams(flp);

        String path = paths.get(position);
        progress.setVisibility(View.VISIBLE);
        // The path string goes to Glide unchanged; SOURCE keeps the original in the disk cache.
        Glide.with(context).load(path).asBitmap().diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.SOURCE).listener(new com.bumptech.glide.request.RequestListener<String, Bitmap>() {
            @Override
            public boolean onException(Exception glideException, String s, Target<Bitmap> target, boolean b) {
                progress.setVisibility(View.GONE);
                return false;
            }

            @Override
            public boolean onResourceReady(Bitmap resource, String model, Target<Bitmap> target, boolean isFromMemoryCache, boolean isFirstResource) {
                progress.setVisibility(View.GONE);
                return false;
            }
        }).into(image);

        // The view is added to the container before it is returned, as the pager expects.
        container.addView(view, 0);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Undoes instantiateItem by removing the view it returned.
        container.removeView((View) object);
    }
}
