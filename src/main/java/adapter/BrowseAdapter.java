/*
 * Shows a two-column grid of albums, each cell a square thumbnail loaded from a file path with its
 * label below, or a native ad panel when the album's label equals UiConfig's ad marker.
 * BrowseHolder sizes its views once from UiConfig's base width and height. onBindViewHolder then
 * picks the ad or album branch for each position and wires taps on the thumbnail to BrowseListener
 * with that position. The adapter reads the caller's items list directly, so the list must stay in
 * step with notify calls.
 */
package adapter;

import android.content.Context;
import android.util.TypedValue;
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

import ads.Album;
import app.ui.AdManager;
import app.ui.UiConfig;

/**
 * Grid adapter over Album entries; an entry whose label equals the marker string becomes a native ad
 * cell instead of a thumbnail with a caption.
 */
public class BrowseAdapter extends RecyclerView.Adapter {

    /**
     * Shared screen metrics, typeface and ad marker, read by the holder's sizing and by the ad
     * check.
     */
    UiConfig settings = UiConfig.getInstance();
    Context context;
    ArrayList<Album> items;
    BrowseListener listener;

    public BrowseAdapter(Context context, ArrayList<Album> items, BrowseListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    @Override
    public BrowseHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list, parent, false);
        BrowseHolder view_holder = new BrowseHolder(view);
        return view_holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final BrowseHolder h = (BrowseHolder) holder;
        // Label is dereferenced before any check, so an Album with a null label throws here.
        String label = items.get(position).label;
        // Both branches set all three visibilities because a recycled holder may arrive showing
        // the other kind of cell.
        if (label.equals(settings.adMarker)) {
            h.adBar.setVisibility(View.VISIBLE);
            h.frame.setVisibility(View.GONE);
            h.text.setVisibility(View.GONE);
            // The ad is drawn into adBar with the native_browse layout each time the cell is
            // bound.
            AdManager.getInstance().showNativeAd(context, h.adBar,R.layout.native_browse);
        } else {
            h.adBar.setVisibility(View.GONE);
            h.frame.setVisibility(View.VISIBLE);
            h.text.setVisibility(View.VISIBLE);
            // The path is read as a file for the thumbnail; empty_photo shows until
            // the image loads or if it fails.
            Glide.with(context).load(new File(items.get(position).path)).asBitmap().placeholder(R.drawable.empty_photo).into(h.image);
            h.text.setText(items.get(position).label);
            // The listener gets the position captured at bind time; with a null listener, taps do
            // nothing.
            h.frame.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null)
                        listener.onItemClick(position);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public interface BrowseListener {
        void onItemClick(int position);
    }

    public class BrowseHolder extends RecyclerView.ViewHolder {
        FrameLayout frame;
        ImageView image;
        TextView text;
        FrameLayout adBar;
        ProgressBar progress;

        public BrowseHolder(View view) {
            super(view);
            frame = (FrameLayout) view.findViewById(R.id.main_frame);
            image = (ImageView) view.findViewById(R.id.main_image);
            progress = (ProgressBar) view.findViewById(R.id.main_progress);
            text = (TextView) view.findViewById(R.id.main_text);
            adBar = (FrameLayout) view.findViewById(R.id.adbar);

            text.setVisibility(View.VISIBLE);
            // Text size scales with width: 28 px on a 720-wide base, 42 px on 1080.
            text.setTextSize(TypedValue.COMPLEX_UNIT_PX, settings.baseWidth * 28 / 720);
            text.setTypeface(settings.typeface);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);

            // Square side is half the width less two 1/1280-height margins. For example, 720x1280
            // gives 360 - 2 = 358, so two cells with 1 px margins on each side span 720.
            int s = settings.baseWidth / 2 - settings.baseHeight * 2 / 1280;

            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(s, s);
            lp.topMargin = settings.baseHeight * 1 / 1280;
            lp.leftMargin = settings.baseHeight * 1 / 1280;
            lp.rightMargin = settings.baseHeight * 1 / 1280;
            lp.bottomMargin = settings.baseHeight * 1 / 1280;
            frame.setLayoutParams(lp);

            // The caption row is as wide as the square and 80/1280 of the height tall, which is 80
            // px at 1280.
            lp = new LinearLayout.LayoutParams(s, settings.baseHeight * 80 / 1280);
            lp.bottomMargin = settings.baseHeight * 1 / 1280;
            lp.leftMargin = settings.baseHeight * 1 / 1280;
            lp.rightMargin = settings.baseHeight * 1 / 1280;
            text.setLayoutParams(lp);

            // The ad panel covers the square plus the caption height, so ad cells keep about the
            // row height of album cells.
            lp = new LinearLayout.LayoutParams(s, s + settings.baseHeight * 80 / 1280);
            lp.topMargin = settings.baseHeight * 1 / 1280;
            lp.bottomMargin = settings.baseHeight * 1 / 1280;
            lp.leftMargin = settings.baseHeight * 1 / 1280;
            lp.rightMargin = settings.baseHeight * 1 / 1280;
            adBar.setLayoutParams(lp);
        }
    }
}
