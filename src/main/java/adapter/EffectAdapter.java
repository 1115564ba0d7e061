/*
 * Shows a horizontal strip of effect thumbnails whose URLs come from the static Frame.filterItems
 * list, with one position marked as selected. The count and every bind read that shared list at
 * the time they run; nothing is copied. setSelected stores the index and rebinds every cell so the
 * old mark hides and the new one shows. A tap passes the bound position to EffectSelectListener,
 * which decides whether to call setSelected. Each holder sizes its square frame and spinner once
 * from UiConfig.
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

import ads.Frame;
import app.ui.UiConfig;

/**
 * Horizontal strip of effect thumbnails read straight from the shared Frame.filterItems list; it
 * must not change size between notify calls.
 */
public class EffectAdapter extends RecyclerView.Adapter {

    UiConfig settings = UiConfig.getInstance();
    Context context;
    /**
     * Starts at 0, so the first effect is marked before any call to setSelected.
     */
    int selected = 0;
    EffectSelectListener listener;

    public EffectAdapter(Context context, EffectSelectListener listener){
        this.context = context;
        this.listener = listener;
    }

    public void setSelected(int s){
        selected = s;
        // A full rebind is needed because both the old and the new selected cells must change
        // their marks.
        notifyDataSetChanged();
    }

    @Override
    public EffectHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.effect_item, parent, false);
        EffectHolder h = new EffectHolder(view);
        return h;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final EffectHolder h = (EffectHolder) holder;
        final int pos = position;
        // The address of each unit is used as the thumbnail URL.
        String url_str = Frame.filterItems.get(position).filterName;

        // The spinner is shown before each load so a recycled cell doesn't keep the finished state
        // of an earlier load.
        h.progress.setVisibility(View.VISIBLE);
        // SOURCE keeps the downloaded original in the disk cache, so later binds of the same URL
        // don't fetch it again.
        Glide.with(context).load(url_str).asBitmap().diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.SOURCE).listener(new com.bumptech.glide.request.RequestListener<String, Bitmap>() {
            @Override
            public boolean onException(Exception glideException, String s, Target<Bitmap> target, boolean b) {
                // On failure the spinner hides, as on success, so the cell stops loading.
                h.progress.setVisibility(View.GONE);
                // Returning false lets Glide carry on with its own handling of the failure.
                return false;
            }

            @Override
            public boolean onResourceReady(Bitmap resource, String model, Target<Bitmap> target, boolean isFromMemoryCache, boolean isFirstResource) {
                h.progress.setVisibility(View.GONE);
                // Returning false lets Glide put the bitmap into the thumb as usual.
                return false;
            }
        }).into(h.thumb);

        if(selected == pos){
            h.selectMark.setVisibility(View.VISIBLE);
        }else{
            h.selectMark.setVisibility(View.GONE);
        }

        h.frame.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                // The listener is called without a null check, so one must be passed to the
                // constructor.
                listener.onEffectSelected(pos);
            }
        });
    }

    @Override
    public int getItemCount() {
        return Frame.filterItems.size();
    }

    public class EffectHolder extends RecyclerView.ViewHolder{

        FrameLayout frame;
        ImageView thumb;
        ImageView border;
        ImageView selectMark;
        ProgressBar progress;

        public EffectHolder(View item) {
            super(item);
            frame = (FrameLayout) item.findViewById(R.id.main_frame);
            thumb = (ImageView) item.findViewById(R.id.thumb_image);
            selectMark = (ImageView) item.findViewById(R.id.select_image);
            border = (ImageView) item.findViewById(R.id.border);
            progress = (ProgressBar) item.findViewById(R.id.progressBar);

            // Square side is 200/1280 of the height, which is 200 px at 1280, with 3/720 of the
            // width as side margins.
            int s = settings.baseHeight * 200 / 1280;
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(s, s);
            lp.leftMargin = lp.rightMargin = settings.baseWidth * 3/720;
            frame.setLayoutParams(lp);
            frame.setPadding(settings.baseWidth * 5/720, settings.baseWidth * 5/720, settings.baseWidth * 5/720, settings.baseWidth * 5/720);

            // The spinner is 50/1280 of the height on each side, centred in the cell.
            lp = new FrameLayout.LayoutParams(settings.baseHeight * 50 / 1280, settings.baseHeight * 50/1280, Gravity.CENTER);
            progress.setLayoutParams(lp);
        }
    }

    public interface EffectSelectListener{
        void onEffectSelected(int pos);
    }
}
