/*
 * Shows a saved image whose file path arrives in the "uri" argument and offers ways to send it or
 * set it as the device wallpaper. onCreateView reads the path, previews it and calls setupUI,
 * which shows an ad and wires the share text, two app icons and the wallpaper text to their
 * handlers. Each share handler builds an ACTION_SEND intent carrying the app name, a link made
 * from app_url plus the package name, and a content URI for the file from the FileProvider whose
 * authority is the package name plus ".provider". While it is shown, the activity's download menu
 * item is hidden, and onDestroy makes it visible again.
 */
package fragment;

import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dulhanface.editor.R;
import com.example.i.dulhanface.MainActivity;

import java.io.File;
import java.io.IOException;

import utils.AdManager;

public class DownloadImageFragment extends Fragment {
    private final static String TAG = "SavaShareImageFragment";
    private static final int DOWNLOAD_NOTIFICATION_ID_DONE = 911;
    ImageView iv_saveImage, iv_whatsapp, iv_facebook;
    /**
     * Holds the full path from the arguments after onCreateView, but shareImage overwrites it with
     * only the last path segment, so later readers must not assume it is still a full path.
     */
    String filePath;
    TextView tv_share, tv_setWallpaper;
    File saveFile;

    public DownloadImageFragment() {
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Log.d("fragment===", "DownloadImageFragment");
        View rootView = inflater.inflate(R.layout.fragment_save_share_image,
                container, false);
        ((MainActivity) getActivity()).setAppbarTitle("Share Image");
        ((MainActivity) getActivity()).downloadItem.setVisible(false);

        iv_saveImage = rootView.findViewById(R.id.iv_saveImage);
        iv_whatsapp = rootView.findViewById(R.id.iv_whatsapp);
        iv_facebook = rootView.findViewById(R.id.iv_facebook);

        tv_share = rootView.findViewById(R.id.tv_share);
        tv_setWallpaper = rootView.findViewById(R.id.tv_setWallpaper);

        // Needs an arguments bundle holding a "uri" string that is a plain file path; a missing
        // bundle throws here, before the view is returned. The handlers below read the path from
        // the arguments again instead of using filePath.
        filePath = getArguments().getString("uri");
        Log.d("Tag==", "filePath---" + filePath);
        iv_saveImage.setImageURI(Uri.parse(filePath));
        setupUI();
        return rootView;
    }

    private void setupUI() {
        // The ad is requested each time the view is built, before any listener is attached.
        AdManager.showAd(getActivity());
        tv_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareImage();
            }
        });

        iv_whatsapp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("Tag==", "whatsapp" + getArguments().getString("uri"));
                try {

                    // The second setType replaces the first, so the intent goes out as image/jpeg
                    // while still carrying both the text and the image stream.
                    Intent sendIntent = new Intent(Intent.ACTION_SEND);
                    sendIntent.setType("text/plain");
                    // setPackage limits the chooser to the one app with that package name.
                    sendIntent.setPackage("com.whatsapp");
                    sendIntent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.app_name) + "\n\n" + getString(R.string.app_url) + getActivity().getPackageName());
                    sendIntent.setType("image/jpeg");
                    // FileProvider.getUriForFile throws IllegalArgumentException when the path
                    // lies outside the provider's configured paths; the catch below only logs it,
                    // so nothing is shared and the user sees no message.
                    sendIntent.putExtra(android.content.Intent.EXTRA_STREAM, FileProvider.getUriForFile(getActivity(), getActivity().getPackageName() + ".provider", new File(getArguments().getString("uri"))));
                    startActivity(Intent.createChooser(sendIntent, "Share with"));

                } catch (Exception e) {
                    Log.d("Tag===", "Whatsapp Exception -----" + e);
                    e.printStackTrace();
                }

            }
        });

        iv_facebook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Same flow as the handler above, aimed at a different package; failures are
                // logged under a different message.
                Log.d("Tag==", "facebook" + getArguments().getString("uri"));
                try {

                    Intent sendIntent = new Intent(Intent.ACTION_SEND);
                    sendIntent.setType("text/plain");
                    sendIntent.setPackage("com.facebook.katana");
                    sendIntent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.app_name) + "\n\n" + getString(R.string.app_url) + getActivity().getPackageName());
                    sendIntent.setType("image/jpeg");
                    sendIntent.putExtra(android.content.Intent.EXTRA_STREAM, FileProvider.getUriForFile(getActivity(), getActivity().getPackageName() + ".provider", new File(getArguments().getString("uri"))));
                    startActivity(Intent.createChooser(sendIntent, "Share with"));

                } catch (Exception e) {
                    Log.d("Tag===", "Facebook Exception -----" + e);
                    e.printStackTrace();
                }
            }
        });

        tv_setWallpaper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setwallpaper();
            }
        });
    }

    /**
     * Sets no package, so the chooser lists every app that accepts image/jpeg. The file comes from
     * link, rebuilt from the path's segments, not straight from the argument, and filePath is left
     * holding the file name. Any exception is only logged.
     */
    public void shareImage() {
        try {
            Log.d("Tag==", "shareImage" + getArguments().getString("uri"));
            String link = "";
            // Splitting "/storage/emulated/0/DulhanFace/a.jpg" gives ["", "storage", "emulated",
            // "0", "DulhanFace", "a.jpg"]. Joining from index 0 keeps the empty first element, so
            // link becomes "/storage/emulated/0/DulhanFace/a.jpg" and filePath becomes "a.jpg".
            // With no "/" in the path, link stays "".
            String[] arr = getArguments().getString("uri").split("/");
            if (arr.length > 1) {
                filePath = arr[arr.length - 1];
                for (int i = 0; i < arr.length; i++) {
                    link += arr[i] + "/";
                }
                // Removes the trailing "/" that the loop appends after the last segment, e.g.
                // "/storage/a.jpg/" becomes "/storage/a.jpg".
                link = link.substring(0, link.length() - 1);
            }

            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            shareIntent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.app_name) + "\n\n" + getString(R.string.app_url) + getActivity().getPackageName());
            shareIntent.setType("image/jpeg");
            shareIntent.putExtra(android.content.Intent.EXTRA_STREAM, FileProvider.getUriForFile(getActivity(), getActivity().getPackageName() + ".provider", new File(link)));
            startActivity(Intent.createChooser(shareIntent, "Share image using"));
        } catch (Exception e) {
            Log.d("Tag===", "Share Exception ----" + e);
        }
    }


    /**
     * Decodes the whole file at full resolution on the thread that handles the click, then hands
     * the bitmap to WallpaperManager. A null decode, from a missing or unreadable file, is turned
     * into an IOException so that it takes the same catch path as a setBitmap failure.
     */
    public void setwallpaper() {
        Log.d("Tag==", "set wallpaper---" + getArguments().getString("uri"));
        WallpaperManager myWallpaperManager = WallpaperManager.getInstance(getActivity());
        try {
            Bitmap bitmap = BitmapFactory.decodeFile(getArguments().getString("uri"));
            if (bitmap == null) {
                throw new IOException("Cannot decode " + getArguments().getString("uri"));
            }
            myWallpaperManager.setBitmap(bitmap);
            // The toast runs only when the image decodes and setBitmap returns without an
            // IOException. On failure only the stack trace is printed.
            Toast.makeText(getActivity(), "Wallpaper changed successfully", Toast.LENGTH_SHORT).show();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Makes the download menu item visible again and calls shareBack with "Photo Edit" before the
     * superclass teardown. Both casts need getActivity to still return the MainActivity at this
     * point.
     */
    @Override
    public void onDestroy() {
        ((MainActivity) getActivity()).downloadItem.setVisible(true);
        ((MainActivity) getActivity()).shareBack("Photo Edit");
        super.onDestroy();
    }
}
