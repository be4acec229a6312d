/*
 * Follows the saved-images path: the folder tile lists the files in DulhanFace in a two-column
 * grid, a tap opens the viewer, and the viewer shares the image, sets it as wallpaper or deletes
 * it. Images are written into the folder before the list is opened. Back and up walk the screens
 * back one at a time, and back at home with nothing left finishes the activity.
 */
package com.example.i.dulhanface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Environment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.dulhanface.editor.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import fragment.FolderFragment;
import fragment.FrameListFragment;
import fragment.HomeFragment;
import fragment.ViewImageFragment;

public class SavedImagesTest extends AppTest {

    private File folder;

    @Before
    public void allowStorage() {
        grantPermissions();
        // The folder the editor saves into, at the storage root.
        folder = new File(Environment.getExternalStorageDirectory(), "DulhanFace");
    }

    @Test
    public void theSavedImagesShowInAGridOrNoneFound() throws Exception {
        RecyclerView grid = openSavedImages();
        // An empty folder gives no rows and shows the no-found view.
        assertEquals(0, grid.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.flNoFounds).getVisibility());
        // Back to home, so the list is opened again once the files exist.
        activity.onBackPressed();
        idle();

        writeImage(new File(folder, "a.jpg"), Color.RED);
        writeImage(new File(folder, "b.jpg"), Color.BLUE);
        grid = openSavedImages();
        assertEquals(2, grid.getAdapter().getItemCount());
        assertEquals(2, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        assertEquals(View.GONE, activity.findViewById(R.id.flNoFounds).getVisibility());
        // Glide fills row 1 with an image.
        assertNotNull(loadedImage(grid, 1));
    }

    @Test
    public void theViewerSharesTheTappedImageAndDeletesIt() throws Exception {
        File red = writeImage(new File(folder, "a.jpg"), Color.RED);
        File blue = writeImage(new File(folder, "b.jpg"), Color.BLUE);
        RecyclerView grid = openSavedImages();
        // The order of rows is not fixed, so the colour is taken from row 0 rather than assumed.
        Bitmap row = loadedImage(grid, 0);
        int rowColor = row.getPixel(row.getWidth() / 2, row.getHeight() / 2);
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        idle();

        assertTrue(topScreen() instanceof ViewImageFragment);
        File shown = new File(topScreen().getArguments().getString("filepath"));
        // The viewer shows the file of the tapped row, matched by colour.
        assertNear(rowColor, BitmapFactory.decodeFile(shown.getPath()).getPixel(10, 10));
        activity.findViewById(R.id.tv_shareImage).performClick();
        assertEquals(providerUri(shown), sent(null).getParcelableExtra(Intent.EXTRA_STREAM));
        activity.findViewById(R.id.iv_whatsapp_image).performClick();
        assertEquals(providerUri(shown), sent("com.whatsapp").getParcelableExtra(Intent.EXTRA_STREAM));
        activity.findViewById(R.id.iv_facebook_image).performClick();
        assertEquals(providerUri(shown), sent("com.facebook.katana").getParcelableExtra(Intent.EXTRA_STREAM));
        activity.findViewById(R.id.tv_setWallpaper).performClick();
        // The viewer's wallpaper toast has its own wording.
        assertEquals("wallpaper changed", ShadowToast.getTextOfLatestToast());

        activity.findViewById(R.id.tv_delete).performClick();
        idle();
        assertFalse(shown.exists());
        assertTrue((shown.equals(red) ? blue : red).exists());
        // Deleting drops the viewer and the list, leaving home alone with a blank title and no up
        // arrow.
        assertEquals(1, screens().size());
        assertTrue(topScreen() instanceof HomeFragment);
        assertEquals("", activity.getTitle().toString().trim());
        assertFalse(upArrowShown());
        activity.onBackPressed();
        // Nothing is left to pop, so back finishes the activity.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backAndUpReturnScreenByScreenAndCloseTheAppAtHome() throws Exception {
        writeImage(new File(folder, "a.jpg"), Color.RED);
        openSavedImages().findViewHolderForAdapterPosition(0).itemView.performClick();
        idle();
        activity.onBackPressed();
        idle();
        assertTrue(topScreen() instanceof FolderFragment);
        assertEquals("Saved Images", activity.getTitle());
        // Back from the viewer restores the list's title and up arrow.
        assertTrue(upArrowShown());

        // The up button's description in the bar.
        tapInActionBar("Navigate up");
        assertTrue(topScreen() instanceof HomeFragment);
        assertEquals("", activity.getTitle().toString().trim());
        assertFalse(upArrowShown());

        // A saved image can be picked again from the gallery.
        pickFromGallery(new File(folder, "a.jpg"));
        assertTrue(topScreen() instanceof FrameListFragment);
        activity.onBackPressed();
        idle();
        assertTrue(topScreen() instanceof HomeFragment);
        // This title is compared without trimming.
        assertEquals("", activity.getTitle().toString());
        assertFalse(upArrowShown());

        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    private RecyclerView openSavedImages() {
        activity.findViewById(R.id.fram_image_folder).performClick();
        idle();
        assertTrue(topScreen() instanceof FolderFragment);
        assertEquals("Saved Images", activity.getTitle());
        assertTrue(upArrowShown());
        return activity.findViewById(R.id.card_recycler_view);
    }

    /** The image that Glide has put in the row, drawn. */
    private static Bitmap loadedImage(RecyclerView grid, int row) throws InterruptedException {
        ImageView image = grid.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.tv_country);
        // Glide decodes off the main thread: up to 50 waits of 100 ms, 5 s in all, idling each
        // time so its result is applied.
        for (int wait = 0; wait < 50 && image.getDrawable() == null; wait++) {
            Thread.sleep(100);
            idle();
        }
        // Drawn at the view's size, which must be laid out and non-zero.
        Bitmap drawn = Bitmap.createBitmap(image.getWidth(), image.getHeight(), Bitmap.Config.ARGB_8888);
        image.draw(new Canvas(drawn));
        return drawn;
    }
}
