/*
 * Covers the home screen's three tiles and the way from an image to the frame list. Starting the
 * app asks for permissions, so every test meets that request in the started queue. Gallery and
 * camera both go through the crop, whose output in the cache folder is passed to
 * FrameListFragment. A missing permission, a Pictures folder that cannot be made or an unreadable
 * image leaves the user on home.
 */
package com.example.i.dulhanface;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;

import com.dulhanface.editor.R;
import com.yalantis.ucrop.UCrop;

import org.junit.Test;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileNotFoundException;
import java.nio.file.Paths;

import fragment.FrameListFragment;
import fragment.HomeFragment;

public class HomeTest extends AppTest {

    /**
     * The action of the intent that a permission request starts.
     */
    static final String REQUEST_PERMISSIONS = "android.content.pm.action.REQUEST_PERMISSIONS";

    @Test
    public void startsOnHomeWithTheDownloadItemHidden() {
        assertEquals(1, screens().size());
        assertTrue(topScreen() instanceof HomeFragment);
        for (int tile : new int[]{R.id.fram_image_gallery, R.id.fram_image_camera, R.id.fram_image_folder}) {
            assertTrue(activity.findViewById(tile).isShown());
        }
        assertFalse(activity.downloadItem.isVisible());
    }

    @Test
    public void aTileWithoutThePermissionAsksForItAndOpensNothing() {
        for (int tile : new int[]{0, R.id.fram_image_gallery, R.id.fram_image_camera, R.id.fram_image_folder}) {
            if (tile != 0) { // 0: the request that the start makes
                activity.findViewById(tile).performClick();
                idle();
            }
            // All four permissions are asked for each time, INTERNET included.
            assertArrayEquals(new String[]{Manifest.permission.INTERNET, Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA},
                    shadow.getLastRequestedPermission().requestedPermissions);
            Intent request = shadow.getNextStartedActivityForResult().intent;
            assertEquals(REQUEST_PERMISSIONS, request.getAction());
            assertTrue(topScreen() instanceof HomeFragment);
            // Cancelled with no data, as a denial comes back.
            shadow.receiveResult(request, Activity.RESULT_CANCELED, null); // denied
        }
    }

    @Test
    public void aPickedImageIsCroppedAndOpensTheFrameList() throws Exception {
        grantPermissions();
        activity.findViewById(R.id.fram_image_gallery).performClick();
        Intent chooser = shadow.getNextStartedActivityForResult().intent;
        // The chooser wraps a request for any image type.
        Intent pick = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        assertEquals("image/*", pick.getType());
        assertEquals(REQUEST_PERMISSIONS, shadow.getNextStartedActivityForResult().intent.getAction()); // the start's, no crop

        File picked = writeImage(new File(activity.getFilesDir(), "picked.jpg"), Color.BLUE);
        shadow.receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        Uri cropped = UCrop.getOutput(crop());

        // The crop writes to a fixed name in the cache folder.
        assertEquals(new File(activity.getCacheDir(), "SampleCropImage.jpg").getPath(), cropped.getPath());
        Bitmap image = BitmapFactory.decodeFile(cropped.getPath());
        // The 300 by 200 picture keeps its size through the crop.
        assertEquals(300, image.getWidth());
        assertEquals(200, image.getHeight());
        assertFrameList(cropped);
    }

    @Test
    public void aCameraShotIsCroppedAndOpensTheFrameList() throws Exception {
        grantPermissions();
        activity.findViewById(R.id.fram_image_camera).performClick();
        Intent capture = shadow.getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        Uri target = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("com.dulhanface.editor.provider", target.getAuthority());
        // The shot goes under Pictures/TextQuotesApp, named by eight digits, an underscore and six
        // digits.
        assertTrue(target.getPath(), target.getPath().matches(".*/Pictures/TextQuotesApp/IMG_\\d{8}_\\d{6}\\.jpg"));

        // The camera writes the shot through the content URI and answers with no data.
        writeImage(activity.getContentResolver().openOutputStream(target), 40, 30, Color.GREEN);
        // No data: the app has to read the shot from the URI it passed.
        shadow.receiveResult(capture, Activity.RESULT_OK, null);
        Uri cropped = UCrop.getOutput(crop());

        // The 40-pixel-wide shot is what the crop received.
        assertEquals(40, BitmapFactory.decodeFile(cropped.getPath()).getWidth());
        assertFrameList(cropped);
    }

    @Test
    public void aCameraWithoutAPicturesFolderAsksForPermissionsAndOpensNothing() throws Exception {
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA); // storage denied
        // Denies the request that the start made, leaving the queue empty.
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        // The tests run as root, which folder rights don't stop; so the storage's path leaves no room
        // for Pictures/TextQuotesApp, and that folder cannot be made.
        String storage = activity.getFilesDir().getPath(), name = String.format("%0200d", 0);
        // Each turn adds a slash and up to 200 zeros, 201 characters at most, until the path is
        // about 4080 characters long.
        for (int room = 4080 - storage.length(); room > 0; room -= 201) {
            storage += "/" + name.substring(0, Math.min(200, room));
        }
        ShadowEnvironment.setExternalStoragePublicDirectory(Paths.get(storage));

        activity.findViewById(R.id.fram_image_camera).performClick();
        // The tap only asks for permissions again; the null after it shows that neither camera nor
        // crop was started.
        assertEquals(REQUEST_PERMISSIONS, shadow.getNextStartedActivityForResult().intent.getAction());
        assertNull(shadow.getNextStartedActivityForResult());
        assertTrue(topScreen() instanceof HomeFragment);
    }

    private void assertFrameList(Uri cropped) {
        assertTrue(topScreen() instanceof FrameListFragment);
        // The frame list gets the cropped URI under image_uri.
        assertEquals(cropped.toString(), topScreen().getArguments().getString("image_uri"));
        assertEquals("Select Frame", activity.getTitle());
        // 67 frames, the count the editor's frame dialog shows too.
        assertEquals(67, ((RecyclerView) activity.findViewById(R.id.card_recycler_view)).getAdapter().getItemCount());
    }

    @Test
    public void anUnreadableImageFailsTheCropAndStaysHome() throws Exception {
        Intent result = pickFromGallery(new File(activity.getFilesDir(), "missing.jpg"));
        // The crop reports the missing file, and the app stays on home alone.
        assertTrue(UCrop.getError(result) instanceof FileNotFoundException);
        assertEquals(1, screens().size());
        assertTrue(topScreen() instanceof HomeFragment);
    }
}
