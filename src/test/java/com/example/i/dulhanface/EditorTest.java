/*
 * Drives the photo editor from a solid blue photo with the fourth frame: placing frames, adding
 * and dragging a text sticker, saving the framed photo to the DulhanFace folder, and the share
 * screen that opens after a save. The @Before step opens the editor anew for each test. photo is
 * the layout holding the image, frame and stickers, and frame is the frame's ImageView. Saved
 * files are found by listing the folder, which each test expects to hold exactly one.
 */
package com.example.i.dulhanface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.dulhanface.editor.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import fragment.CropImageFragment;
import fragment.DownloadImageFragment;
import fragment.HomeFragment;

public class EditorTest extends AppTest {

    private static final int PHOTO = Color.rgb(20, 60, 220);
    private FrameLayout photo;
    private ImageView frame;

    @Before
    public void openEditorOnTheFourthFrame() throws Exception {
        // Position 3, which the tests show to be drawable s5.
        openEditor(PHOTO, 3);
        photo = activity.findViewById(R.id.fl_Main);
        frame = activity.findViewById(R.id.iv_frame);
    }

    @Test
    public void aPickedFrameOpensTheEditorOverThePhoto() {
        assertTrue(topScreen() instanceof CropImageFragment);
        // Home and the editor only: the frame list is no longer in the container.
        assertEquals(2, screens().size());
        assertEquals("Photo Edit", activity.getTitle());
        assertTrue(activity.downloadItem.isVisible());
        assertEquals(R.drawable.s5, shadowOf(frame.getDrawable()).getCreatedFromResId());
        assertNotNull(((ImageView) activity.findViewById(R.id.ucrop)).getDrawable());

        // Back pops the editor and hides the download item again.
        activity.onBackPressed();
        idle();
        assertTrue(topScreen() instanceof HomeFragment);
        assertFalse(activity.downloadItem.isVisible());
    }

    @Test
    public void theFrameButtonPutsTheTappedFrameOnTop() {
        enterText("Hello");
        activity.findViewById(R.id.tv_frameImage).performClick();
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView frames = dialog.findViewById(R.id.card_recycler_category_list);
        // As many frames as the frame list shows.
        assertEquals(67, frames.getAdapter().getItemCount());
        frames.findViewHolderForAdapterPosition(0).itemView.performClick();
        idle();

        assertEquals(R.drawable.s2, shadowOf(frame.getDrawable()).getCreatedFromResId());
        // The new frame is the last child, so it draws over the sticker added before it.
        assertSame(frame, photo.getChildAt(photo.getChildCount() - 1));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void theTextButtonPutsOneDraggableStickerOverThePhoto() {
        enterText("Hello");
        // The photo's two children plus one sticker.
        assertEquals(3, photo.getChildCount());
        StickerTextView sticker = (StickerTextView) photo.getChildAt(2);
        assertEquals(1, find(sticker, "Hello").size());

        // A second text reuses the sticker rather than adding one.
        enterText("Bye");
        assertEquals(3, photo.getChildCount());
        assertEquals(1, find(sticker, "Bye").size());

        // Empty text is refused with a toast and changes nothing.
        enterText("");
        assertEquals("Please Enter Text", ShadowToast.getTextOfLatestToast());
        assertEquals(3, photo.getChildCount());

        // The view has no offset, so raw and local coordinates match: down at 10,10 and move to
        // 60,40 give a translation of 50,30.
        sticker.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        sticker.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 60, 40, 0));
        assertEquals(50, sticker.getTranslationX(), 0);
        assertEquals(30, sticker.getTranslationY(), 0);

        find(sticker, "X").get(0).performClick();
        // The X removes the sticker, leaving the two children from before.
        assertEquals(2, photo.getChildCount());
    }

    @Test
    public void theToolbarDownloadItemSavesTheFramedPhotoAndOpensTheShareScreen() {
        enterText("Hello");
        tapInActionBar("Download");

        File saved = savedFile();
        Bitmap image = BitmapFactory.decodeFile(saved.getPath());
        // The saved image is as wide as the photo layout.
        assertEquals(photo.getWidth(), image.getWidth());
        // A point a quarter of the way in shows the photo; the pixel at 2,2 matches the frame
        // drawable's top-left pixel, so the frame covers the photo there.
        assertNear(PHOTO, image.getPixel(image.getWidth() / 4, image.getHeight() / 2));
        assertNear(BitmapFactory.decodeResource(activity.getResources(), R.drawable.s5).getPixel(0, 0), image.getPixel(2, 2));
        assertTrue("controls hidden", find(photo, "X").isEmpty());
        assertEquals("Download Complate", ShadowToast.getTextOfLatestToast());

        assertTrue(topScreen() instanceof DownloadImageFragment);
        // The share screen gets the saved path under the key uri.
        assertEquals(saved.getPath(), topScreen().getArguments().getString("uri"));
        assertEquals("Share Image", activity.getTitle());
        assertFalse(activity.downloadItem.isVisible());

        // Notification 911 opens the saved file through the app's content provider.
        Notification notification = shadowOf((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(911);
        Intent view = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(providerUri(saved), view.getData());
    }

    @Test
    public void theShareScreenSendsTheSavedFile() {
        File saved = save();
        activity.findViewById(R.id.tv_share).performClick();
        Intent send = sent(null);
        // App name, a blank line, then the app URL string with the package appended.
        assertEquals(activity.getString(R.string.app_name) + "\n\n" + activity.getString(R.string.app_url) + "com.dulhanface.editor",
                send.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(providerUri(saved), send.getParcelableExtra(Intent.EXTRA_STREAM));

        activity.findViewById(R.id.iv_whatsapp).performClick();
        // The same file goes to each named app's package.
        assertEquals(providerUri(saved), sent("com.whatsapp").getParcelableExtra(Intent.EXTRA_STREAM));
        activity.findViewById(R.id.iv_facebook).performClick();
        assertEquals(providerUri(saved), sent("com.facebook.katana").getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void theShareScreenSetsTheWallpaper() {
        File saved = save();
        activity.findViewById(R.id.tv_setWallpaper).performClick();
        Bitmap wallpaper = shadowOf(WallpaperManager.getInstance(activity)).getBitmap(WallpaperManager.FLAG_SYSTEM);
        // The wallpaper has the saved image's width.
        assertEquals(BitmapFactory.decodeFile(saved.getPath()).getWidth(), wallpaper.getWidth());
        assertEquals("Wallpaper changed successfully", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backFromTheShareScreenReturnsToTheEditorWithItsEdits() {
        enterText("Hello");
        // save uses the editor's own download button, which also opens the share screen over the
        // editor.
        save();
        activity.onBackPressed();
        idle();
        // The share screen lay over the editor, so back finds its frame and sticker unchanged.
        assertTrue(topScreen() instanceof CropImageFragment);
        assertEquals("Photo Edit", activity.getTitle());
        assertTrue(activity.downloadItem.isVisible());
        assertEquals(R.drawable.s5, shadowOf(frame.getDrawable()).getCreatedFromResId());
        assertEquals(1, find(photo, "Hello").size());
    }

    private void enterText(String text) {
        activity.findViewById(R.id.tv_set_text).performClick();
        idle();
        // The text dialog opened by tv_set_text; its positive button applies what was typed.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edt_rename)).setText(text);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** Saves with the download button; gives the copy in DulhanFace/. */
    private File save() {
        activity.findViewById(R.id.tv_download).performClick();
        idle();
        return savedFile();
    }

    private static File savedFile() {
        // listFiles gives null if the folder was never made, which fails here as well.
        File[] saved = new File(Environment.getExternalStorageDirectory(), "DulhanFace").listFiles();
        assertEquals(1, saved.length);
        return saved[0];
    }
}
