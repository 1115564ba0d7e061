/*
 * Exercises the screens for saved effects: the single-result screen, the My Effects grid and the
 * pager opened from it. Each test clears process state, grants storage and writes JPEGs into a
 * Pictures subfolder, registering them with the media provider. The tests read grid.settings.names
 * as the file path behind each position. Each share and set-as chooser is pushed through the
 * platform's leave-process step, and the handed-over address is then read back byte for byte.
 */
package com.garnobex.water3d;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The result screen, the My Effects grid and its pager. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SavedEffectsTest {
    /**
     * Pictures/3D Water Effect, under the external storage root that freshStart points at the
     * public folders.
     */
    File folder;

    @Before
    public void setUp() {
        Host.freshStart();
        // Storage is granted before anything opens, so no test here goes through a permission
        // request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(MainActivityTest.STORAGE);
        folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "3D Water Effect");
    }

    static Intent chosen(Intent chooser) {
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Host.leaveApp(RuntimeEnvironment.getApplication(), chooser);
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    /** The picture reaches the other app through a content address that it may read. */
    static void handsOver(File picture, Intent sent, Uri address) throws Exception {
        assertEquals("content", address.getScheme());
        assertTrue((sent.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // Reading through the content resolver and comparing every byte with the file on disk
        // proves that the address resolves to this very picture.
        try (InputStream in = RuntimeEnvironment.getApplication().getContentResolver().openInputStream(address)) {
            assertArrayEquals(Files.readAllBytes(picture.toPath()), in.readAllBytes());
        }
    }

    /**
     * A bare package with this name in the shadow package manager is enough for set-as to stop
     * showing its not-installed toast.
     */
    static void installWhatsApp() {
        PackageInfo whatsApp = new PackageInfo();
        whatsApp.packageName = "com.whatsapp";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(whatsApp);
    }

    @Test
    public void resultShowsThePictureAndSharesSetsAsAndRates() throws Exception {
        File picture = Host.picture(new File(folder, "effect_1.jpg"), 0xff2288ff, 120, 120);
        // The picture path reaches the result screen through the PATH extra, and settle(500) lets
        // the image load before the drawable is checked.
        ResultActivity result = Robolectric.buildActivity(ResultActivity.class,
                new Intent().putExtra("PATH", picture.getAbsolutePath())).setup().get();
        Host.settle(500);
        assertNotNull(((ImageView) result.findViewById(R.id.image)).getDrawable());

        shadowOf(result).clickMenuItem(R.id.menu_1);
        Intent share = chosen(shadowOf(result).getNextStartedActivity());
        assertEquals("image/*", share.getType());
        handsOver(picture, share, share.getParcelableExtra(Intent.EXTRA_STREAM));

        // Set-as first fails with a toast. Once the package exists, the next tap gives a chooser
        // whose inner intent targets that package, with the picture in its data rather than in
        // EXTRA_STREAM.
        shadowOf(result).clickMenuItem(R.id.menu_2);
        assertEquals("Whatsapp is not installed", ShadowToast.getTextOfLatestToast());
        installWhatsApp();
        shadowOf(result).clickMenuItem(R.id.menu_2);
        Intent setAs = chosen(shadowOf(result).getNextStartedActivity());
        assertEquals("com.whatsapp", setAs.getPackage());
        assertEquals("image/jpeg", setAs.getType());
        handsOver(picture, setAs, setAs.getData());

        shadowOf(result).clickMenuItem(R.id.menu_3);
        assertEquals("market://details?id=com.garnobex.water3d", shadowOf(result).getNextStartedActivity().getDataString());
    }

    @Test
    public void noSavedEffectShowsTheEmptyText() throws Exception {
        // No picture was written, so the grid shows its empty text instead of the list, while the
        // ad bar still holds its text.
        GridActivity grid = Host.openFromHome(R.id.saved_btn, GridActivity.class);
        assertEquals(View.VISIBLE, grid.findViewById(R.id.no_data).getVisibility());
        assertEquals(View.GONE, grid.findViewById(R.id.recyclerView).getVisibility());
        assertEquals("Ad", Host.textIn(grid.findViewById(R.id.adbar)));
    }

    @Test
    public void deleteAsksThenRemovesTheFileAndItsCell() throws Exception {
        Host.picture(new File(folder, "effect_1.jpg"), 0xff2288ff, 60, 60);
        Host.picture(new File(folder, "effect_2.jpg"), 0xffff8822, 60, 60);
        GridActivity grid = Host.openFromHome(R.id.saved_btn, GridActivity.class);
        RecyclerView list = grid.findViewById(R.id.recyclerView);
        assertEquals(2, list.getAdapter().getItemCount());
        // The first cell's path is read before deleting, because the list shifts once it is gone.
        File first = new File(grid.settings.names.get(0));

        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.delete).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Negative only dismisses the dialog, so the file must survive and the next confirm still
        // targets it.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        Host.settle(0);
        assertTrue(first.exists());

        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.delete).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // After a confirmed delete, the file is gone and the adapter drops to 1 item. The first
        // broadcast sent is a media scan of the deleted file's address.
        Host.settle(300);
        assertFalse(first.exists());
        assertEquals(1, list.getAdapter().getItemCount());
        Intent scan = shadowOf(grid.getApplication()).getBroadcastIntents().get(0);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertEquals(Uri.fromFile(first), scan.getData());

        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.delete).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Host.settle(0);
        assertEquals(View.VISIBLE, grid.findViewById(R.id.no_data).getVisibility());
    }

    @Test
    public void pagerFollowsSwipesAndArrowsAndActsOnThePictureShown() throws Exception {
        for (int i = 1; i <= 3; i++) {
            Host.picture(new File(folder, "effect_" + i + ".jpg"), 0xff112233 * i, 60, 60);
        }
        GridActivity grid = Host.openFromHome(R.id.saved_btn, GridActivity.class);
        RecyclerView list = grid.findViewById(R.id.recyclerView);
        // Tapping the frame of cell 1 starts the pager with INDEX 1, and the pager opens on that
        // page.
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.main_frame).performClick();
        Intent open = shadowOf(grid).getNextStartedActivity();
        assertEquals(1, open.getIntExtra("INDEX", -1));
        PagerActivity pager = Robolectric.buildActivity(PagerActivity.class, open).setup().get();
        Host.settle(300);
        ViewPager pages = pager.findViewById(R.id.pager);
        assertEquals(1, pages.getCurrentItem());

        // Two taps from page 1 of 3 end on page 2, not back at 0. At the last page, next does not
        // wrap.
        pager.findViewById(R.id.next).performClick();
        pager.findViewById(R.id.next).performClick();
        assertEquals(2, pages.getCurrentItem());
        // Share acts on the page shown, so the handed-over bytes must be those of names.get(2).
        shadowOf(pager).clickMenuItem(R.id.menu_1);
        Intent share = chosen(shadowOf(pager).getNextStartedActivity());
        handsOver(new File(grid.settings.names.get(2)), share, share.getParcelableExtra(Intent.EXTRA_STREAM));

        pages.setCurrentItem(0);
        // Previous at page 0 likewise stays at 0, and set-as then hands over names.get(0).
        pager.findViewById(R.id.previous).performClick();
        assertEquals(0, pages.getCurrentItem());
        installWhatsApp();
        shadowOf(pager).clickMenuItem(R.id.menu_2);
        Intent setAs = chosen(shadowOf(pager).getNextStartedActivity());
        handsOver(new File(grid.settings.names.get(0)), setAs, setAs.getData());

        // With no market app, Rate opens the web page.
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=com.garnobex.water3d"));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        // Only the web address resolves, to a made-up browser entry, and checkActivities(true)
        // makes starting an unresolvable intent throw. The market address therefore fails, and
        // Rate must fall back to the web page.
        shadowOf(pager.getPackageManager()).addResolveInfoForIntent(web, browser);
        shadowOf(pager.getApplication()).checkActivities(true);
        shadowOf(pager).clickMenuItem(R.id.menu_3);
        assertEquals(web.getData(), shadowOf(pager).getNextStartedActivity().getData());
    }
}
