/*
 * Shows one saved image, whose path arrives in the filepath argument, and lets the user share it,
 * send it to WhatsApp or Facebook, delete it, or set it as wallpaper. onCreateView reads the
 * argument and finds the views, then setupUI attaches one listener per action, and every listener
 * reads the same filepath field. Sharing turns the path into a content URI through the app's
 * FileProvider. When destroyed, the fragment calls MainActivity.shareBack with "Saved Images".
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
import android.widget.LinearLayout;
import android.widget.Toast;

import com.dulhanface.editor.R;
import com.example.i.dulhanface.MainActivity;

import container.BaseContainerFragment;

import java.io.File;
import java.io.IOException;

public class ViewImageFragment extends Fragment {


    private ImageView imageview;
    private LinearLayout tv_shareImage,iv_whatsapp_image,iv_facebook_image;
    private LinearLayout tv_delete,tv_setWallpaper;



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    /**
     * Path of the shown image, set once from the arguments and read later by each click listener.
     */
    private String filepath;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        Log.d("fragment===","ViewImageFragment");

        ((MainActivity)getActivity()).setAppbarTitle("Share Image");
        View rootView = inflater.inflate(R.layout.fragment_view_image, container, false);

            // The caller must supply a filepath string in the arguments.
            filepath = getArguments().getString("filepath");
        Log.d("Tag==","filepath---"+filepath);

        imageview = rootView.findViewById(R.id.full_image_view);
        iv_whatsapp_image= rootView.findViewById(R.id.iv_whatsapp_image);
        iv_facebook_image= rootView.findViewById(R.id.iv_facebook_image);
        tv_delete = rootView.findViewById(R.id.tv_delete);
        tv_setWallpaper = rootView.findViewById(R.id.tv_setWallpaper);
        tv_shareImage= rootView.findViewById(R.id.tv_shareImage);

        imageview.setImageURI(Uri.parse(filepath));//set path of image here

        setupUI();

        return rootView;
    }


    public void setupUI() {

        tv_shareImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Log.d("Tag==","shareImage---"+filepath);
                Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);

                // Text extra is the app name, a blank line, then the app_url string resource
                // followed by this package name.
                sharingIntent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.app_name)+"\n\n"+getString(R.string.app_url)+getActivity().getPackageName());
                sharingIntent.setType("image/jpeg");
                // The file is exposed to the receiving app as a content URI under the authority
                // packageName.provider.
                sharingIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(
                        getActivity(),
                        getActivity().getPackageName() + ".provider",
                        new File(filepath)));

                startActivity(Intent.createChooser(sharingIntent, "Share image using"));

            }
        });
        iv_whatsapp_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("Tag==","whatsapp---"+filepath);
                try {
                    Intent waIntent = new Intent(Intent.ACTION_SEND);
                    waIntent.setType("text/plain");
                    // setPackage restricts matching activities to WhatsApp; any exception while
                    // building or starting the intent is only printed.
                    waIntent.setPackage("com.whatsapp");
                    waIntent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.app_name)+"\n\n"+getString(R.string.app_url)+getActivity().getPackageName());
                    // This second setType replaces text/plain, so the intent is sent as image/jpeg
                    // with the text still attached as an extra.
                    waIntent.setType("image/jpeg");
                    waIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(
                            getActivity(),
                            getActivity().getPackageName() + ".provider",
                            new File(filepath)));
                    startActivity(Intent.createChooser(waIntent, "Share with"));

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        iv_facebook_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Log.d("Tag==","facebook---"+filepath);

                try {
                    Intent fbIntent = new Intent(Intent.ACTION_SEND);
                    fbIntent.setType("text/plain");
                    // Same steps as the WhatsApp action, but restricted to the Facebook app
                    // package.
                    fbIntent.setPackage("com.facebook.katana");
                    fbIntent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.app_name)+"\n\n"+getString(R.string.app_url)+getActivity().getPackageName());
                    fbIntent.setType("image/jpeg");
                    fbIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(
                            getActivity(),
                            getActivity().getPackageName() + ".provider",
                            new File(filepath)));

                    startActivity(Intent.createChooser(fbIntent, "Share with"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        tv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Log.d("Tag==","deleteImage---"+filepath);
                // Deletes the file, then pops this screen, replaces the container content with a
                // fresh HomeFragment kept off the back stack, and resets the app bar.
                File file = new File(filepath);
                file.delete();

                HomeFragment homeFragment = new HomeFragment();
                ((BaseContainerFragment) ViewImageFragment.this.getParentFragment()).popFragment();
                ((BaseContainerFragment) ViewImageFragment.this.getParentFragment()).replaceFragment(homeFragment,false);
                ((MainActivity)getActivity()).setHomeAppbar(" ");
            }
        });
        tv_setWallpaper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Log.d("Tag==","set wallpaper---"+filepath);

                WallpaperManager myWallpaperManager
                        = WallpaperManager.getInstance(getActivity());
                try {

                    // decodeFile returns null rather than throwing for a file it cannot decode.
                    // Turning that into an IOException lets one catch cover both cases and skips
                    // the success toast.
                    Bitmap bitmap = BitmapFactory.decodeFile(filepath);
                    if (bitmap == null) {
                        throw new IOException("Cannot decode " + filepath);
                    }
                    myWallpaperManager.setBitmap(bitmap);

                    Toast.makeText(getActivity(), "wallpaper changed", Toast.LENGTH_SHORT).show();
                }
                catch (IOException e)
                {e.printStackTrace();}
            }
        });

    }

    /**
     * Calls shareBack on the host whenever this fragment is destroyed, however the user left it;
     * the cast requires the host to be MainActivity.
     */
    @Override
    public void onDestroy() {
        ((MainActivity)getActivity()).shareBack("Saved Images");
        super.onDestroy();
    }

}
