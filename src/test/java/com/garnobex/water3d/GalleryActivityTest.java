/*
 * Robolectric tests of GalleryActivity's two-level browse: an album list built from picture
 * folders, then the pictures of one album, then GabruActivity on the tapped file. Storage
 * permission is granted first, and pictures are generated into folders under the public Pictures
 * directory. Back moves from pictures to albums and from albums out of the activity. A further
 * test checks that the album list places a native ad cell after five albums.
 */
package com.garnobex.water3d;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GalleryActivityTest {
    File pictures;

    @Before
    public void setUp() {
        Host.freshStart();
        // Without this grant, the gallery can't read the generated pictures.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(MainActivityTest.STORAGE);
        pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
    }

    static void tap(RecyclerView list, int position) throws InterruptedException {
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.main_frame).performClick();
        Host.settle(300);
    }

    @Test
    public void albumsThenPicturesThenTheEditorWithBackBetween() throws Exception {
        Host.picture(new File(pictures, "Beach/a.jpg"), 0xffff0000, 80, 60);
        File tapped = Host.picture(new File(pictures, "Beach/b.jpg"), 0xff0000ff, 80, 60);
        Host.picture(new File(pictures, "Snow/c.jpg"), 0xffffffff, 80, 60);
        GalleryActivity gallery = Host.openFromHome(R.id.gallery_btn, GalleryActivity.class);
        RecyclerView albums = gallery.findViewById(R.id.recyclerView);
        RecyclerView images = gallery.findViewById(R.id.recyclerView2);
        // Three files in the two folders Beach and Snow give two albums, one per folder.
        assertEquals(2, albums.getAdapter().getItemCount());

        // The album order isn't fixed, so the Beach position is found by its label.
        int beach = gallery.albums.get(0).label.equals("Beach") ? 0 : 1;
        tap(albums, beach);
        assertEquals("Beach", gallery.getSupportActionBar().getTitle());
        assertEquals(View.GONE, albums.getVisibility());
        // Opening an album hides the album list, sets the title to the folder name and lists that
        // folder's two pictures.
        assertEquals(2, images.getAdapter().getItemCount());

        // Back from the pictures returns to the album list rather than closing the activity.
        gallery.onBackPressed();
        assertEquals("Select Image", gallery.getSupportActionBar().getTitle());
        assertEquals(View.VISIBLE, albums.getVisibility());
        assertEquals(View.GONE, images.getVisibility());

        tap(albums, beach);
        // The position of b.jpg is looked up in bucketImagePaths, because the order of the
        // pictures isn't fixed either.
        int position = gallery.bucketImagePaths.indexOf(tapped.getAbsolutePath());
        tap(images, position);
        Intent editor = shadowOf(gallery).getNextStartedActivity();
        assertEquals(GabruActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals(Uri.fromFile(tapped), editor.getData());
        // The editor receives the tapped file's Uri as data, and the gallery finishes, so back
        // from the editor doesn't return to it.
        assertTrue(gallery.isFinishing());
    }

    @Test
    public void backFromTheAlbumsCloses() throws Exception {
        Host.picture(new File(pictures, "Beach/a.jpg"), 0xffff0000, 80, 60);
        GalleryActivity gallery = Host.openFromHome(R.id.gallery_btn, GalleryActivity.class);
        gallery.onBackPressed();
        assertTrue(gallery.isFinishing());
    }

    @Test
    public void noPictureSaysSo() throws Exception {
        GalleryActivity gallery = Host.openFromHome(R.id.gallery_btn, GalleryActivity.class);
        assertEquals("No Image file available", ShadowToast.getTextOfLatestToast());
        // With no pictures, the gallery shows a toast and never attaches an adapter to the album
        // list.
        assertEquals(null, ((RecyclerView) gallery.findViewById(R.id.recyclerView)).getAdapter());
    }

    @Test
    public void everyFifthAlbumIsANativeAdCell() throws Exception {
        for (int i = 0; i < 6; i++) {
            Host.picture(new File(pictures, "Album" + i + "/p.jpg"), 0xff00ff00, 40, 40);
        }
        GalleryActivity gallery = Host.openFromHome(R.id.gallery_btn, GalleryActivity.class);
        RecyclerView albums = gallery.findViewById(R.id.recyclerView);
        // Six albums plus one ad cell give seven items.
        assertEquals(7, albums.getAdapter().getItemCount());
        albums.scrollToPosition(5);
        Host.settle(300);
        // Position 5 comes after the first five albums; its cell hides main_frame and shows the ad
        // label in its adbar instead.
        View cell = albums.findViewHolderForAdapterPosition(5).itemView;
        assertEquals(View.GONE, cell.findViewById(R.id.main_frame).getVisibility());
        assertEquals("Ad", Host.textIn(cell.findViewById(R.id.adbar)));
    }
}
