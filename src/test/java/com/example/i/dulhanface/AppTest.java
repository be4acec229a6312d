/*
 * Shared setup and steps for the app's tests. Each test starts MainActivity fresh, with external
 * storage mounted and its public folders under the storage root, so files the app saves land where
 * the tests list them. The helpers act as a user would: grant permissions, pick or shoot an image,
 * run the crop and feed its result back, tap a frame, tap bar items. Started activities are read
 * from the shadow's queue in the order the app started them, so each helper consumes the starts it
 * expects.
 */
package com.example.i.dulhanface;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dulhanface.editor.R;
import com.yalantis.ucrop.UCropActivity;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Starts the app as Android would, on a device whose public folders lie on external storage. Real
 * graphics: ImageView.setImageURI decodes through them.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class AppTest {

    MainActivity activity;
    ShadowActivity shadow;

    @Before
    public void startApp() throws Exception {
        // FileProvider keeps its roots in a static cache that outlives Robolectric's per-test folders.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        // sCache is private, hence setAccessible; emptying it makes providerUri map files under
        // this test's folders, not an earlier test's.
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Public folders such as Pictures then sit inside the storage root that the tests read.
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        // setup creates, starts and resumes the activity, so home and the menu exist before each
        // test.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadow = shadowOf(activity);
    }

    static void idle() {
        // Runs what is queued on the main thread, such as committed fragment transactions.
        shadowOf(Looper.getMainLooper()).idle();
    }

    void grantPermissions() {
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
    }

    /** The screens in the container, bottom first. */
    List<Fragment> screens() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.container).getChildFragmentManager().getFragments();
    }

    Fragment topScreen() {
        List<Fragment> screens = screens();
        // The last one added; fails if the container is empty.
        return screens.get(screens.size() - 1);
    }

    /** A width x height image of one colour, written as a JPEG. */
    static void writeImage(OutputStream out, int width, int height, int color) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        // JPEG at quality 100 is still lossy, which is why colours are compared with assertNear.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        // Closes out, so each call needs its own stream.
        out.close();
    }

    static File writeImage(File file, int color) throws Exception {
        file.getParentFile().mkdirs();
        // 300 by 200, the size HomeTest expects back from the crop.
        writeImage(new FileOutputStream(file), 300, 200, color);
        return file;
    }

    /** Runs the crop that the app has just started and hands its result back. */
    Intent crop() {
        Intent cropIntent = shadow.getNextStartedActivityForResult().intent;
        assertEquals(UCropActivity.class.getName(), cropIntent.getComponent().getClassName());
        // Runs the crop activity on the app's intent and hands its result code and data back to
        // MainActivity, as Android would on return.
        ShadowActivity crop = shadowOf(Robolectric.buildActivity(UCropActivity.class, cropIntent).setup().get());
        shadow.receiveResult(cropIntent, crop.getResultCode(), crop.getResultIntent());
        idle();
        return crop.getResultIntent();
    }

    /** Picks image in the gallery and crops it; gives the crop's result. */
    Intent pickFromGallery(File image) {
        grantPermissions();
        activity.findViewById(R.id.fram_image_gallery).performClick();
        Intent chooser = shadow.getNextStartedActivityForResult().intent;
        // Answers the chooser as if the user had picked image.
        shadow.receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
        return crop();
    }

    /** From a cropped photo of one colour to the editor with the frame at position. */
    void openEditor(int color, int position) throws Exception {
        pickFromGallery(writeImage(new File(activity.getFilesDir(), "photo.jpg"), color));
        RecyclerView frames = activity.findViewById(R.id.card_recycler_view);
        // Null, and so a failure, if the row at position is not laid out.
        frames.findViewHolderForAdapterPosition(position).itemView.performClick();
        idle();
    }

    Uri providerUri(File file) {
        return FileProvider.getUriForFile(activity, "com.dulhanface.editor.provider", file);
    }

    /** The ACTION_SEND of image/jpeg inside the chooser that was started last, aimed at app. */
    Intent sent(String app) {
        // Takes the start off the queue, so each call checks the next share in order.
        Intent chooser = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        // Null when the share is aimed at no app in particular.
        assertEquals(app, send.getPackage());
        return send;
    }

    static ArrayList<View> find(View root, String text) {
        ArrayList<View> found = new ArrayList<>();
        // Descriptions too, so the up arrow and icon items are found.
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT | View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        return found;
    }

    boolean upArrowShown() {
        return (activity.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0;
    }

    /** Taps what the action bar shows with that text or description: the up arrow, the download item. */
    void tapInActionBar(String text) {
        for (View button : find(activity.findViewById(R.id.action_bar), text)) {
            button.performClick();
        }
        idle();
    }

    static void assertNear(int expected, int actual) {
        // Each of red, green and blue may differ by up to 12; alpha is not compared.
        assertEquals(Color.red(expected), Color.red(actual), 12);
        assertEquals(Color.green(expected), Color.green(actual), 12);
        assertEquals(Color.blue(expected), Color.blue(actual), 12);
    }
}
