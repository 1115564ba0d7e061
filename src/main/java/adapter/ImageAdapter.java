/*
 * Shows a two-column grid of image files from a list of path strings; any entry equal to
 * UiConfig's ad marker becomes a native ad panel instead. ImageHolder hides the caption and sizes
 * the square cell and ad panel once from UiConfig. onBindViewHolder then chooses, for each
 * position, between the ad and a Glide load of the file, with a placeholder until the image
 * arrives. Taps on an image cell report its position to ImageListener.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.garnobex.water3d.R;

import java.io.File;
import java.util.ArrayList;

import app.ui.AdManager;
import app.ui.UiConfig;

public class ImageAdapter extends RecyclerView.Adapter {

    UiConfig settings = UiConfig.getInstance();
    Context context;
    ArrayList<String> paths;
    ImageListener listener;

    public ImageAdapter(Context context, ArrayList<String> paths, ImageListener listener) {
        this.context = context;
        this.paths = paths;
        this.listener = listener;
    }

    @Override
    public ImageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list, parent, false);
        ImageHolder view_holder = new ImageHolder(view);
        return view_holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final ImageHolder h = (ImageHolder) holder;
        final int pos = position;
        String path = paths.get(position);
        // Entries are checked against the marker string before being treated as file paths, so the
        // marker never reaches Glide.
        if (path.equals(settings.adMarker)) {
            // Both views are set on each bind because a recycled holder may have shown the other
            // kind of entry.
            h.adBar.setVisibility(View.VISIBLE);
            h.frame.setVisibility(View.GONE);
            AdManager.getInstance().showNativeAd(context, h.adBar,R.layout.native_image);
        } else {
            h.adBar.setVisibility(View.GONE);
            h.frame.setVisibility(View.VISIBLE);
            // empty_photo shows while the file loads and stays if the file can't be read.
            Glide.with(context).load(new File(paths.get(position))).asBitmap().placeholder(R.drawable.empty_photo).into(h.image);
            h.frame.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap on the whole cell picks that image.
                    listener.onImageClick(pos);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return paths.size();
    }

    public interface ImageListener {
        void onImageClick(int position);
    }

    public class ImageHolder extends RecyclerView.ViewHolder {
        FrameLayout frame;
        ImageView image;
        TextView text;
        FrameLayout adBar;
        ProgressBar progress;

        public ImageHolder(View view) {
            super(view);
            frame = (FrameLayout) view.findViewById(R.id.main_frame);
            image = (ImageView) view.findViewById(R.id.main_image);
            progress = (ProgressBar) view.findViewById(R.id.main_progress);
            text = (TextView) view.findViewById(R.id.main_text);
            adBar = (FrameLayout) view.findViewById(R.id.adbar);

            // The caption is hidden for every cell, image or ad, because the binder never turns it
            // back on.
            text.setVisibility(View.GONE);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);

            // This is the same two-column square as the album grid: 720x1280 gives 360 - 2 = 358
            // px per side.
            int s = settings.baseWidth / 2 - settings.baseHeight * 2 / 1280;

            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(s, s);
            lp.topMargin = settings.baseHeight * 1 / 1280;
            lp.leftMargin = settings.baseHeight * 1 / 1280;
            lp.rightMargin = settings.baseHeight * 1 / 1280;
            lp.bottomMargin = settings.baseHeight * 1 / 1280;
            frame.setLayoutParams(lp);

            // With no caption, the ad panel is the same square as the image frame.
            lp = new LinearLayout.LayoutParams(s, s);
            lp.topMargin = settings.baseHeight * 1 / 1280;
            lp.bottomMargin = settings.baseHeight * 1 / 1280;
            lp.leftMargin = settings.baseHeight * 1 / 1280;
            lp.rightMargin = settings.baseHeight * 1 / 1280;
            adBar.setLayoutParams(lp);
        }
    }
}
