/*
 * Shows a two-column grid of images from a list of path or URL strings, each with a delete badge
 * in its bottom-right corner. onBindViewHolder starts a Glide load for each cell and shows the
 * spinner until the load finishes or fails. It routes taps to PhotoListener: the image frame to
 * onItemClick and the badge to onDeleteClick, both with the bound position. PhotoHolder sizes the
 * square and badge once per holder from UiConfig. Because positions are captured at bind time, the
 * caller must notify the adapter after a removal so later cells rebind with their new positions.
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

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;
import com.garnobex.water3d.R;

import java.util.ArrayList;

import app.ui.UiConfig;

public class PhotoListAdapter extends RecyclerView.Adapter {

    UiConfig settings = UiConfig.getInstance();
    Context context;
    ArrayList<String> paths;
    PhotoListener listener;

    public PhotoListAdapter(Context context, ArrayList<String> paths, PhotoListener listener) {
        this.context = context;
        this.paths = paths;
        this.listener = listener;
    }

    @Override
    public PhotoHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list, parent, false);
        PhotoHolder view_holder = new PhotoHolder(view);
        return view_holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final PhotoHolder h = (PhotoHolder) holder;
        final int pos = position;
        String path = paths.get(position);
        // Shown on each bind so a recycled cell restarts its spinner for the new load.
        h.progress.setVisibility(View.VISIBLE);
        Glide.with(context).load(path).asBitmap().diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.SOURCE).listener(new com.bumptech.glide.request.RequestListener<String, Bitmap>() {
            @Override
            public boolean onException(Exception glideException, String s, Target<Bitmap> target, boolean b) {
                h.progress.setVisibility(View.GONE);
                // Returning false leaves failure handling to Glide; the spinner hides on both
                // outcomes.
                return false;
            }

            @Override
            public boolean onResourceReady(Bitmap resource, String model, Target<Bitmap> target, boolean isFromMemoryCache, boolean isFirstResource) {
                h.progress.setVisibility(View.GONE);
                return false;
            }
        }).into(h.image);
        h.frame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both listener calls lack a null check, so a listener must be passed in.
                listener.onItemClick(pos);
            }
        });

        h.deleteMark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deleting is left to the listener; the adapter only reports the position.
                listener.onDeleteClick(pos);
            }
        });
    }

    @Override
    public int getItemCount() {
        return paths.size();
    }

    public interface PhotoListener {
        void onItemClick(int position);
        void onDeleteClick(int position);
    }

    public class PhotoHolder extends RecyclerView.ViewHolder {
        FrameLayout frame;
        ImageView image;
        ProgressBar progress;
        ImageView deleteMark;

        public PhotoHolder(View view) {
            super(view);
            frame = (FrameLayout) view.findViewById(R.id.main_frame);
            image = (ImageView) view.findViewById(R.id.main_image);
            progress = (ProgressBar) view.findViewById(R.id.main_progress);
            deleteMark = (ImageView) view.findViewById(R.id.delete);
            // The badge is turned on once here and stays visible in every cell.
            deleteMark.setVisibility(View.VISIBLE);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);

            // For example, 720x1280 gives a 360 - 2 = 358 px square. There is no top margin, only
            // 1 px on the bottom and both sides.
            int s = settings.baseWidth / 2 - settings.baseHeight * 2 / 1280;

            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(s, s);
            lp.bottomMargin = settings.baseHeight * 1 / 1280;
            lp.leftMargin = settings.baseHeight * 1 / 1280;
            lp.rightMargin = settings.baseHeight * 1 / 1280;
            frame.setLayoutParams(lp);

            // The badge is a square 60/720 of the width on each side, 60 px at 720, pinned to the
            // bottom-right.
            FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(settings.baseWidth * 60 / 720, settings.baseWidth * 60 / 720, Gravity.BOTTOM | Gravity.RIGHT);
            deleteMark.setLayoutParams(flp);
        }
    }

}
