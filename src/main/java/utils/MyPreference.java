/*
 * Opens the app's private preference store.
 */
package utils;

import android.content.Context;
import android.content.SharedPreferences;

/** The app's SharedPreferences. */
public class MyPreference {

    private final SharedPreferences preferences;

    public MyPreference(Context context) {
        // A fixed file name, so every instance reads and writes the same store.
        preferences = context.getSharedPreferences("photo_frame_editor", Context.MODE_PRIVATE);
    }
}
