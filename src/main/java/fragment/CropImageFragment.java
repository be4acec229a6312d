/*
 * Lets the user combine a photo with a frame image, switch frames from a grid dialog, add a text
 * sticker, and save the composed view as a JPEG. onCreateView reads the photo URI and first frame
 * from the arguments, then setupUI wires the text, frame and download controls. Saving runs
 * takeScreenshot, openScreenshot, saveCroppedImage, copyFileToDownloads and showNotification in
 * turn. That chain captures fl_Main, writes it to the external storage root, copies it into a
 * DulhanFace folder, opens DownloadImageFragment and posts a notification. The frames list is
 * filled by showFrameDialog and read by onListClick. The download menu item is shown here and
 * hidden again in onDestroy.
 */
package fragment;

import adapter.FrameDataAdapter;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v4.app.Fragment;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dulhanface.editor.R;
import com.example.i.dulhanface.MainActivity;
import com.example.i.dulhanface.StickerTextView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import container.BaseContainerFragment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.channels.FileChannel;
import java.util.ArrayList;

public class CropImageFragment extends Fragment implements FrameDataAdapter.OnItemClick {
    private ImageView iv_frame;
    private String image_uri;
    private TextView tv_frameImage, tv_set_text, tv_download;
    private String path;
    private static final String TAG = "ResultActivity";
    private int imageHeight = 1, imageWidth = 1;
    private Uri uri;
    /**
     * Notifications always use this same id, so each new save replaces the previous save's
     * notification rather than adding another.
     */
    private static final int DOWNLOAD_NOTIFICATION_ID_DONE = 911;
    StickerTextView tv_sticker;
    private FrameLayout fl_Main;
    private AlertDialog.Builder builder;
    AlertDialog frameDialog;
    private GridLayoutManager lLayout;
    ImageView imageView;
    private Integer frameId;
    private EditText edt_rename;
    RecyclerView recyclerView;
    /**
     * Raw list of Integer drawable ids, indexed by grid position. It stays null until
     * showFrameDialog first runs, and onListClick is only reached through that dialog's adapter.
     */
    private ArrayList frames;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        Log.d("fragment===", "CropImageFragment");
        ((MainActivity) getActivity()).setAppbarTitle("Photo Edit");
        ((MainActivity) getActivity()).downloadItem.setVisible(true);
        final View rootView = inflater.inflate(R.layout.fragment_crop_image, container, false);
        image_uri = getArguments().getString("image_uri");
        // Despite the key, this value is used as a drawable resource id: it is passed straight to
        // setImageResource as the initial frame.
        frameId = getArguments().getInt("pos");
        iv_frame = rootView.findViewById(R.id.iv_frame);
        tv_frameImage = rootView.findViewById(R.id.tv_frameImage);
        tv_set_text = rootView.findViewById(R.id.tv_set_text);
        tv_download = rootView.findViewById(R.id.tv_download);
        fl_Main = rootView.findViewById(R.id.fl_Main);
        tv_sticker = new StickerTextView(getActivity());

        iv_frame.setImageResource(frameId);

        AdView mAdView = rootView.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);


        imageView = rootView.findViewById(R.id.ucrop);
        imageView.setImageURI(Uri.parse(image_uri));

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        Log.d("TAG===", getArguments().getString("image_uri"));
        Log.d("TAG===", Uri.parse(getArguments().getString("image_uri")).getPath());
        Log.d("TAG===", Uri.parse(getArguments().getString("image_uri")).toString());
        File auxFile = new File(Uri.parse(getArguments().getString("image_uri")).getPath());
        BitmapFactory.decodeFile(auxFile.getAbsolutePath(), options);

        // Must run after the lookups above, because it immediately calls setOnClickListener on
        // tv_frameImage, tv_set_text and tv_download.
        setupUI();

        return rootView;
    }

    private void setupUI() {
        ((MainActivity) getActivity()).downloadItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Returns true only for menu_download. Any other item id returns false, so the
                // click is not consumed here.
                if (item.getItemId() == R.id.menu_download) {
                    // Done before the capture because takeScreenshot copies whatever fl_Main is
                    // drawing at that moment.
                    if (tv_sticker != null) {
                        tv_sticker.setControlItemsHidden(true);
                    }
                    takeScreenshot();
                    return true;
                }
                return false;
            }
        });
        tv_frameImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                showFrameDialog();

            }
        });

        tv_set_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A new builder and layout are made on every tap, so edt_rename always refers to
                // the field in the dialog currently open.
                builder = new AlertDialog.Builder(getActivity());
                View subView = getActivity().getLayoutInflater().inflate(R.layout.set_text_dailog, null);
                builder.setView(subView);

                edt_rename = subView.findViewById(R.id.edt_rename);

                builder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Empty input only shows a toast and leaves the sticker unchanged. The
                        // dialog is dismissed below in both branches.
                        if (edt_rename.getText().toString().isEmpty()) {
                            Toast.makeText(getActivity(), "Please Enter Text", Toast.LENGTH_SHORT).show();
                        } else {
                            tv_sticker.setText(edt_rename.getText().toString());
                            // The sticker is added only while fl_Main has exactly two children.
                            // Once it is added the count is three, so later confirmations only
                            // change the text of the sticker already shown.
                            if (fl_Main.getChildCount() == 2) {
                                fl_Main.addView(tv_sticker);
                            }
                        }
                        dialog.dismiss();
                    }
                });
                builder.setNegativeButton(android.R.string.cancel,
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                AlertDialog dialog = builder.create();
                // display dialog
                dialog.show();

            }
        });
        // Same two steps as the download menu item's handler, so both controls save the same way.
        tv_download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tv_sticker != null) {
                    tv_sticker.setControlItemsHidden(true);
                }
                takeScreenshot();

            }
        });


    }

    /**
     * Builds the frame picker: a two-column grid inside a dialog. frames is rebuilt on each
     * open, and its order maps each grid position to the drawable that onListClick applies.
     */
    private void showFrameDialog() {

        builder = new AlertDialog.Builder(getActivity());
        View subView = getActivity().getLayoutInflater().inflate(R.layout.quotes_dailog, null);
        builder.setView(subView);
        recyclerView = subView.findViewById(R.id.card_recycler_category_list);
        // Two columns. The manager is attached after the adapter and before the dialog is shown.
        lLayout = new GridLayoutManager(getActivity(), 2);
        recyclerView.setHasFixedSize(true);
        frames = new ArrayList<>();

        frames.add(R.drawable.s2);
        frames.add(R.drawable.s3);
        frames.add(R.drawable.s4);
        frames.add(R.drawable.s5);
        frames.add(R.drawable.s6);
        frames.add(R.drawable.s7);
        frames.add(R.drawable.s8);
        frames.add(R.drawable.s9);
        frames.add(R.drawable.s11);
        frames.add(R.drawable.s12);
        frames.add(R.drawable.s16);
        frames.add(R.drawable.s17);
        frames.add(R.drawable.s18);
        frames.add(R.drawable.s19);
        frames.add(R.drawable.s20);
        frames.add(R.drawable.s21);
        frames.add(R.drawable.s24);
        frames.add(R.drawable.s26);
        frames.add(R.drawable.s27);
        frames.add(R.drawable.s28);
        frames.add(R.drawable.s32);

        frames.add(R.drawable.s33);
        frames.add(R.drawable.s35);
        frames.add(R.drawable.s37);


        frames.add(R.drawable.s40);
        frames.add(R.drawable.s41);

        frames.add(R.drawable.s51);

        frames.add(R.drawable.s54);

        frames.add(R.drawable.s55);

        frames.add(R.drawable.s58);
        frames.add(R.drawable.s59);
        frames.add(R.drawable.s60);

        frames.add(R.drawable.s63);
        frames.add(R.drawable.s64);
        frames.add(R.drawable.s65);
        frames.add(R.drawable.s66);
        frames.add(R.drawable.s67);
        frames.add(R.drawable.s68);
        frames.add(R.drawable.s69);
        frames.add(R.drawable.s70);
        frames.add(R.drawable.s72);
        frames.add(R.drawable.s77);

        frames.add(R.drawable.s81);

        frames.add(R.drawable.s88);

        frames.add(R.drawable.s90);

        frames.add(R.drawable.s92);
        frames.add(R.drawable.s93);
        frames.add(R.drawable.s95);
        frames.add(R.drawable.s96);
        frames.add(R.drawable.s98);
        frames.add(R.drawable.s99);
        frames.add(R.drawable.s100);


        frames.add(R.drawable.w1);
        frames.add(R.drawable.w2);
        frames.add(R.drawable.w3);
        frames.add(R.drawable.w4);
        frames.add(R.drawable.w5);
        frames.add(R.drawable.w6);
        frames.add(R.drawable.w7);
        frames.add(R.drawable.w8);
        frames.add(R.drawable.w9);
        frames.add(R.drawable.w10);
        frames.add(R.drawable.w11);
        frames.add(R.drawable.w12);
        frames.add(R.drawable.w13);
        frames.add(R.drawable.w14);
        frames.add(R.drawable.w15);
        // FrameDataAdapter reports positions into frames through this fragment's onListClick.
        recyclerView.setAdapter(new FrameDataAdapter(getActivity(), this, frames));
        recyclerView.setLayoutManager(lLayout);
        // Kept in a field so onListClick can dismiss this dialog once a frame is picked.
        frameDialog = builder.create();
        frameDialog.show();


    }


    private void takeScreenshot() {
        // The millisecond timestamp becomes the file name. For example, a timestamp of 1000 gives
        // <external storage>/1000.jpg.
        String now = "" + System.currentTimeMillis();
        try {
            // image naming and path  to include sd card  appending name you choose for file
            String mPath = Environment.getExternalStorageDirectory().toString() + "/" + now + ".jpg";
            // create bitmap screen capture
            // The drawing cache is on only while it is copied. createBitmap makes a separate
            // bitmap, so turning the cache off afterwards does not affect it.
            fl_Main.setDrawingCacheEnabled(true);
            // The capture has fl_Main's drawn size, as the two log lines below report.
            Bitmap bitmap = Bitmap.createBitmap(fl_Main.getDrawingCache());
            Log.d("TAG=======", "SS HEIGHT=" + bitmap.getHeight());
            Log.d("TAG=======", "SS WIDTH=" + bitmap.getWidth());
            fl_Main.setDrawingCacheEnabled(false);

            File imageFile = new File(mPath);

            FileOutputStream outputStream = new FileOutputStream(imageFile);
            int quality = 100;
            // JPEG at quality 100, the highest setting. The stream is flushed and closed before
            // openScreenshot reads the file back.
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, outputStream);
            outputStream.flush();
            outputStream.close();

            openScreenshot(imageFile);
        } catch (Throwable e) {
            Log.d("TAG", "ERROR " + e);
            e.printStackTrace();
        }
    }

    private void openScreenshot(File imageFile) {
        // Parsing a plain file path gives a Uri without a scheme whose getPath is that same path.
        // copyFileToDownloads relies on this to open the file and to take its name from the last
        // segment.
        uri = Uri.parse("" + imageFile);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(new File(uri.getPath()).getAbsolutePath(), options);

        // Stored as the path string. saveCroppedImage parses it back into a Uri.
        path = String.valueOf(uri);
        Log.d("Tag==", "path---" + path);
        saveCroppedImage();

    }


    private void saveCroppedImage() {
        Uri imageUri = Uri.parse(path);
        if (imageUri != null) {
            try {
                copyFileToDownloads(imageUri);
            } catch (Exception e) {
                // Every exception thrown by copyFileToDownloads ends here with this same toast.
                // The source uri is logged along with it.
                Toast.makeText(getActivity(), "Already Downloaded", Toast.LENGTH_SHORT).show();
                Log.e(TAG, imageUri.toString(), e);
            }

        } else {
            Toast.makeText(getActivity(), getString(R.string.toast_unexpected_error), Toast.LENGTH_SHORT).show();
        }
    }


    private void copyFileToDownloads(Uri croppedFileUri) throws Exception {


        // The folder that FolderFragment lists. mkdir returns false both when the folder already
        // exists and when creating it fails. A false result is only printed; a real failure shows
        // up later when FileOutputStream throws.
        File path = new File(Environment.getExternalStorageDirectory(), "DulhanFace");
        try {
            // Create directory
            boolean result = path.mkdir();
            if (result) {
                System.out.println("Directory created");
            } else {
                System.out.println("Directory is not created");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The copy keeps the screenshot's name, so 1000.jpg becomes DulhanFace/1000.jpg.
        String filename = croppedFileUri.getLastPathSegment();

        File saveFile = new File(path,filename);

        Log.d("Tag==", "copyfile----" + saveFile);
        FileInputStream inStream = new FileInputStream(new File(croppedFileUri.getPath()));
        FileOutputStream outStream = new FileOutputStream(saveFile);
        FileChannel inChannel = inStream.getChannel();
        FileChannel outChannel = outStream.getChannel();
        // Copies from offset 0 up to the source's size through the two channels. Closing each
        // stream also closes its channel.
        inChannel.transferTo(0, inChannel.size(), outChannel);
        inStream.close();
        outStream.close();

        // The result screen and the notification both receive the copy in DulhanFace, not the
        // screenshot in the storage root.
        showNotification(saveFile);
    }


    private void showNotification(@NonNull File file) {
        Toast.makeText(getActivity(), "Download Complate", Toast.LENGTH_SHORT).show();
        DownloadImageFragment downloadImageFragment = new DownloadImageFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isHome", true);
        // DownloadImageFragment receives the saved copy as a plain file path string under "uri".
        bundle.putString("uri", String.valueOf(file));
        downloadImageFragment.setArguments(bundle);
        ((BaseContainerFragment) getParentFragment()).addFragment(downloadImageFragment, true);
        ((MainActivity) getActivity()).backFragment();

        Log.d("Tag==", "notification-----" + file);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // FileProvider, with the authority <package name>.provider, wraps the file in a content
        // uri. The read flag added above lets the viewing app open it.
        intent.setDataAndType(FileProvider.getUriForFile(getActivity(), getActivity().getPackageName() + ".provider", file), "image/*");

        // The large icon decodes the whole saved file at full size.
        NotificationCompat.Builder mNotification = new NotificationCompat.Builder(getActivity());
        mNotification.setContentTitle(getString(R.string.app_name))
                .setContentText(getString(R.string.notification_image_saved_click_to_preview))
                .setTicker(getString(R.string.notification_image_saved))
                .setSmallIcon(R.drawable.ic_done)
                .setLargeIcon(BitmapFactory.decodeFile(String.valueOf(file)))
                .setOngoing(false)
                .setContentIntent(PendingIntent.getActivity(getActivity(), 0, intent, 0))
                .setAutoCancel(true);

        NotificationManager notificationManager = (NotificationManager) getActivity().getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(DOWNLOAD_NOTIFICATION_ID_DONE, mNotification.build());

    }


    @Override
    public void onDestroy() {
        // After super, hides the shared download item and resets the app bar, undoing what
        // onCreateView set.
        super.onDestroy();
        ((MainActivity) getActivity()).downloadItem.setVisible(false);
        ((MainActivity) getActivity()).setHomeAppbar("");
    }

    @Override
    public void onListClick(int pos) {
        // Removing and re-adding moves iv_frame to the end of fl_Main's children, so it is drawn
        // over the others, including a sticker added earlier. The child count is unchanged, which
        // keeps the two-child check in setupUI working.
        fl_Main.removeView(iv_frame);
        // pos is a grid position, so it indexes the frames list that showFrameDialog built in the
        // same order.
        iv_frame.setImageResource((Integer) frames.get(pos));
        fl_Main.addView(iv_frame);
        frameDialog.dismiss();


    }
}
