/*
 * Shows a horizontal strip of effect thumbnails from a caller-supplied list of Frame objects, each
 * loaded from its getThumbUrl, with at most one marked as selected. setSelectedIndex stores the
 * index and rebinds every cell so the mark moves. A tap passes the bound position to
 * EffectSelectListener, which decides whether to call setSelectedIndex. Holders size the square
 * frame and spinner once from UiConfig.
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
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;
import com.garnobex.water3d.R;

import java.util.ArrayList;

import ads.Frame;
import app.ui.UiConfig;

public class SelectableEffectAdapter extends RecyclerView.Adapter {
    
    UiConfig settings = UiConfig.getInstance();
    Context context;
    /**
     * -1 matches no position, so no cell is marked until setSelectedIndex is called. Any
     * out-of-range value behaves the same way.
     */
    int selectedIndex = -1;
    EffectSelectListener listener;
    ArrayList<Frame> effects;

    public SelectableEffectAdapter(Context context, ArrayList<Frame> effects, EffectSelectListener listener) {
        this.context = context;
        this.effects = effects;
        this.listener = listener;
    }

    public void setSelectedIndex(int index) {
        selectedIndex = index;
        // Every cell is rebound so the old mark hides as well as the new one showing.
        notifyDataSetChanged();
    }

    @Override
    public SelectEffectHolder onCreateViewHolder(ViewGroup parent, int i) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.effect_item,parent, false);
        SelectEffectHolder holder = new SelectEffectHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int pos) {
        final SelectEffectHolder h = (SelectEffectHolder) holder;
        final int position = pos;
        // The URL is read at bind time from the Frame at this position in the caller's list.
        String url_str = effects.get(pos).getThumbUrl();
        // Shown on each bind so a recycled cell spins again for the new URL.
        h.progress.setVisibility(View.VISIBLE);
        // SOURCE keeps the downloaded original in Glide's disk cache for later binds.
        Glide.with(context).load(url_str).asBitmap().diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.SOURCE).listener(new com.bumptech.glide.request.RequestListener<String, Bitmap>() {
            @Override
            public boolean onException(Exception glideException, String s, Target<Bitmap> target, boolean b) {
                // On failure the spinner hides, as on success, leaving the f0 background.
                h.progress.setVisibility(View.GONE);
                return false;
            }

            @Override
            public boolean onResourceReady(Bitmap resource, String model, Target<Bitmap> target, boolean isFromMemoryCache, boolean isFirstResource) {
                h.progress.setVisibility(View.GONE);
                return false;
            }
        }).into(h.thumb);

        // Only the cell whose position equals selectedIndex shows the mark.
        if (selectedIndex == pos) {
            h.selectMark.setVisibility(View.VISIBLE);
        } else {
            h.selectMark.setVisibility(View.GONE);
        }

        h.frame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is called without a null check, so the constructor needs a
                // listener.
                listener.onEffectSelected(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return effects.size();
    }

    public class SelectEffectHolder extends RecyclerView.ViewHolder {

        FrameLayout frame;
        ImageView thumb;
        ImageView border;
        ImageView selectMark;
        ProgressBar progress;

        public SelectEffectHolder(View v) {
            super(v);
            frame = (FrameLayout) v.findViewById(R.id.main_frame);
            thumb = (ImageView) v.findViewById(R.id.thumb_image);
            selectMark = (ImageView) v.findViewById(R.id.select_image);
            border = (ImageView) v.findViewById(R.id.border);
            progress = (ProgressBar) v.findViewById(R.id.progressBar);

            // Set once per holder, so f0 sits behind the thumbnail of every cell while it loads.
            thumb.setBackgroundResource(R.drawable.f0);

            // The square is 200 px at a 1280 base height, with 3/720 of the width as side margins
            // and 5/720 as padding.
            int s = settings.baseHeight * 200 / 1280;
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(s, s);
            lp.leftMargin = lp.rightMargin = settings.baseWidth * 3/720;
            frame.setLayoutParams(lp);
            frame.setPadding(settings.baseWidth * 5 / 720, settings.baseWidth * 5 / 720, settings.baseWidth * 5 / 720, settings.baseWidth * 5 / 720);

            // The spinner is 50/1280 of the height on each side, 50 px at 1280, centred.
            lp = new FrameLayout.LayoutParams(settings.baseHeight * 50 / 1280, settings.baseHeight * 50/1280, Gravity.CENTER);
            progress.setLayoutParams(lp);
        }
    }
    
    public interface EffectSelectListener{
        void onEffectSelected(int pos);
    }
}
