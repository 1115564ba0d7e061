/*
 * Holds one frame's image URL and thumbnail URL, while the two static lists are process-wide
 * shared collections of frames and filter thumbnails that any code can read or fill.
 */
package ads;

import com.zomato.photofilters.utils.ThumbnailItem;

import java.util.ArrayList;

public class Frame {
    public static final ArrayList<Frame> frames = new ArrayList<Frame>();
    public static ArrayList<ThumbnailItem> filterItems = new ArrayList<ThumbnailItem>();

    private String frameUrl;
    private String thumbUrl;

    public Frame(String frameUrl, String thumbUrl) {
        this.frameUrl = frameUrl;
        this.thumbUrl = thumbUrl;
    }

    public String getFrameUrl() {
        return frameUrl;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }
}
