/*
 * Offers three ways to start editing a picture: pick one from the gallery, take one with the
 * camera, or browse folders. Gallery and camera images both pass through onActivityResult into
 * startCropActivity, which launches UCrop. The crop result comes back to onActivityResult under
 * UCrop.REQUEST_CROP, and handleCropResult hands its URI to a FrameListFragment. Each entry point
 * checks its runtime permission first and, when it is missing, only calls checkPermissions. Screen
 * changes go through the parent BaseContainerFragment and then MainActivity.backFragment.
 */
package fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dulhanface.editor.R;
import com.example.i.dulhanface.MainActivity;
import com.yalantis.ucrop.UCrop;

import container.BaseContainerFragment;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import utils.MyPreference;

public class HomeFragment extends Fragment {

    private MyPreference preference ;
    private String appPackageName;
    /**
     * Request code for the camera capture; onActivityResult matches it to crop the file at
     * outputUriCamera, and onRequestPermissionsResult also switches on it.
     */
    protected static final int CAMERA_REQUEST = 1888;

    /**
     * Content URI for the file the camera app writes, set in pickFromCamera; onActivityResult
     * crops from this field and does not read the result intent for camera captures, so it must be
     * set before the capture returns.
     */
    private Uri outputUriCamera;
    private Uri resultUri;
    /**
     * Base name, without extension, of the cropped file in the cache directory; every crop reuses
     * it and so replaces the previous one.
     */
    private static final String SAMPLE_CROPPED_IMAGE_NAME = "SampleCropImage";

    private Intent intent;
    /**
     * Request code for the gallery chooser, tested first in onActivityResult.
     */
    private int REQUEST_SELECT_PICTURE = 1;
    private Uri destinationUri;
    private String destinationFileName;

    private FrameLayout fram_image_gallery;
    private FrameLayout fram_image_camera;
    private FrameLayout fram_image_folder;
    private TextView textView;

   /**
    * Request codes that onRequestPermissionsResult switches on; checkPermissions itself requests
    * with code 0.
    */
   protected static final int REQUEST_STORAGE_READ_ACCESS_PERMISSION = 101;
   protected static final int REQUEST_STORAGE_WRITE_ACCESS_PERMISSION = 102;
   protected static final int GALLERY_REQUEST_STORAGE_READ_ACCESS_PERMISSION = 103;
   private static final int MY_PERMISSIONS_REQUEST_ACCOUNTS = 1;

    private Uri selectedUri;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

         preference= new MyPreference(getActivity());
        // Asks for permissions as soon as the view is built, so the buttons usually find them
        // already granted.
        checkPermissions();
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_home, container, false);
        getActivity().setTitle("");


         fram_image_gallery = rootView.findViewById(R.id.fram_image_gallery);
         fram_image_camera = rootView.findViewById(R.id.fram_image_camera);
         fram_image_folder = rootView.findViewById(R.id.fram_image_folder);
         // Listeners are attached only after the three frames are looked up, since setupUI
         // dereferences them.
         setupUI();

        return rootView;
    }

    public void setupUI() {

        fram_image_gallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickFromGallery();
            }
        });

        fram_image_camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickFromCamera();

            }
        });

        fram_image_folder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
             openFolderImages();
            }
        });


    }

    /**
     * Opens a system chooser for any image type with ACTION_GET_CONTENT; the chosen URI returns to
     * onActivityResult under REQUEST_SELECT_PICTURE. Without read storage permission it only
     * re-requests permissions, and the user must tap again.
     */
    public void pickFromGallery() {

        if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            checkPermissions();
        } else {

            destinationUri = Uri.parse(SAMPLE_CROPPED_IMAGE_NAME + ".jpg");
            new UCrop.Options();
            intent = new Intent();
            intent.setType("image/*");
            intent.setAction(Intent.ACTION_GET_CONTENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            startActivityForResult(Intent.createChooser(intent, getString(R.string.label_select_picture)), REQUEST_SELECT_PICTURE);

        }
    }

    /**
     * Launches the camera app with EXTRA_OUTPUT pointing at a new file under the public Pictures
     * folder, so the full-size photo lands in that file. If the folder cannot be created,
     * permissions are requested again and nothing is launched.
     */
    public void pickFromCamera() {

        if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            checkPermissions();
        } else {
            intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            File mediaFile = getOutputMediaFile();
            if (mediaFile == null) {
                checkPermissions();
                return;
            }
            // The authority is the package name plus .provider and must match the FileProvider
            // declared for the app, otherwise getUriForFile throws.
            outputUriCamera = FileProvider.getUriForFile(getActivity(),
                    getActivity().getPackageName() + ".provider", mediaFile);

            intent.putExtra(MediaStore.EXTRA_OUTPUT, outputUriCamera);

            startActivityForResult(intent, CAMERA_REQUEST);
        }
    }

    /**
     * Builds, without creating it, a File named IMG_ plus a yyyyMMdd_HHmmss timestamp plus .jpg in
     * Pictures/TextQuotesApp. It returns null only when the folder is missing and mkdirs fails.
     * Two calls within the same second yield the same path.
     */
    private static File getOutputMediaFile() {
        File mediaStorageDir = new File(
                Environment.getExternalStoragePublicDirectory(
                        Environment.DIRECTORY_PICTURES), "TextQuotesApp");

        // Create the storage directory if it does not exist
        if (!mediaStorageDir.exists()) {
            if (!mediaStorageDir.mkdirs()) {
                Log.d("PhotoFrameApp", "failed to create directory");
                return null;
            }
        }

        // Create a media file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        File mediaFile = new File(
                    mediaStorageDir.getPath() + File.separator + "IMG_" + timeStamp + ".jpg");

        return mediaFile;
    }

    /**
     * Pushes a FolderFragment with an empty argument bundle onto the parent container and then
     * calls MainActivity.backFragment. The casts require the parent fragment to be a
     * BaseContainerFragment and the host to be MainActivity.
     */
    public void openFolderImages() {

        if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            checkPermissions();
        } else {

            FolderFragment folderFragment = new FolderFragment();
            Bundle bundle = new Bundle();
            folderFragment.setArguments(bundle);
            ((BaseContainerFragment) HomeFragment.this.getParentFragment()).addFragment(folderFragment, true);
            ((MainActivity) getActivity()).backFragment();
        }
    }


    /**
     * Requests internet, storage read and write, and camera together, but only when
     * READ_PHONE_STATE is not granted; the request uses code 0.
     */
    public void checkPermissions() {

        if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_PHONE_STATE)
                != PackageManager.PERMISSION_GRANTED) {
            String[] PERMISSIONS =
                    {Manifest.permission.INTERNET, Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
            ActivityCompat.requestPermissions(getActivity(), PERMISSIONS, 0);
        }
    }

    /**
     * Retries the action tied to the request code when the first grant result is granted. Only
     * grantResults[0] is inspected, so other permissions in the same request are not checked.
     * Other codes go to the superclass.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_STORAGE_READ_ACCESS_PERMISSION: {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    openFolderImages();

                }
                break;
            }
            case GALLERY_REQUEST_STORAGE_READ_ACCESS_PERMISSION: {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    pickFromGallery();
                }
                break;
            }
            case CAMERA_REQUEST: {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    pickFromCamera();
                }
                break;
            }
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Gallery results and camera or crop results are tested by separate if statements.
        // RESULT_ERROR is checked outside the RESULT_OK block because UCrop reports failures with
        // that result code.
        if (resultCode == Activity.RESULT_OK ) {
            if (requestCode == REQUEST_SELECT_PICTURE) {
                // The picked content URI comes from the chooser's result intent; a null URI is
                // ignored.
                selectedUri = data.getData();
                if (selectedUri != null) {
                    startCropActivity(selectedUri);
                    Log.d("activity==", "cropActivity");
                }
            }
            if (requestCode == CAMERA_REQUEST) {
                Log.d("activity==", "CAMERA_REQUEST");
                Log.d("activity==","photo");
                // Crops the file the camera wrote, using the URI saved before launch.
                startCropActivity(outputUriCamera);
                Log.d("activity==","cropActivity");
            }

            else if (requestCode == UCrop.REQUEST_CROP) {
                Log.d("activity==", "REQUEST_CROP");
                handleCropResult(data);
            }
        }
        if (resultCode == UCrop.RESULT_ERROR) {
            Log.d("activity==", "REQUEST_CROP_ERROR");
            handleCropError(data);
        }
    }
    /**
     * Starts UCrop on the picked or captured URI and writes the output to SampleCropImage.jpg in
     * the app cache directory. Passing this fragment to start routes the result to this fragment's
     * onActivityResult under UCrop.REQUEST_CROP.
     */
    private void startCropActivity(@NonNull Uri uri){
        destinationFileName = SAMPLE_CROPPED_IMAGE_NAME;
        destinationFileName += ".jpg";
        UCrop ucrop = UCrop.of(uri, Uri.fromFile(new File(getActivity().getCacheDir(), destinationFileName)));

        ucrop.start(this.getActivity(), HomeFragment.this, UCrop.REQUEST_CROP);
        Log.d("activity==", "uCtopStartActivity" + ucrop);
    }
    /**
     * Reads the cropped file URI from the result. If it is present, its string form goes to a new
     * FrameListFragment under the key image_uri, MainActivity.isHome is set true, the fragment is
     * pushed onto the parent container and backFragment is called. A null output leads to no
     * navigation.
     */
    private void handleCropResult(@NonNull Intent result){
        final Uri resultUri = UCrop.getOutput(result);
        Log.d("activity==", "RESULT=" + resultUri);
        if (resultUri != null) {

            FrameListFragment frameListFragment = new FrameListFragment();
            Bundle bundle = new Bundle();
            bundle.putString("image_uri", resultUri+"");
            frameListFragment.setArguments(bundle);
            ((MainActivity)getActivity()).isHome=true;
            ((BaseContainerFragment) HomeFragment.this.getParentFragment()).addFragment(frameListFragment, true);
            ((MainActivity) getActivity()).backFragment();

            Log.d("activity==", "handleCropResultActivity");

        }
    }

    /**
     * Only logs the UCrop error; the user stays on this screen.
     */
    private void handleCropError(@NonNull Intent result){
        final Throwable cropError = UCrop.getError(result);
        if (cropError != null) {
            Log.e("TAG", "handleCropError: ", cropError);
        }
    }
}
