/*
 * Lists the files in a DulhanFace folder on external storage as a two-column grid and opens a
 * tapped file in ViewImageFragment. onCreateView creates the folder when storage is mounted,
 * collects each entry's absolute path and name into two parallel lists, reverses both, and shows
 * or hides an empty-state layout. initViews gives both lists to DataAdapter, which reports taps
 * back through onListClick with an index into them. onListClick passes that entry's name and path
 * to ViewImageFragment through the parent container fragment.
 */
package fragment;

import adapter.DataAdapter;

import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.dulhanface.editor.R;
import com.example.i.dulhanface.MainActivity;

import container.BaseContainerFragment;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

public class FolderFragment extends Fragment implements DataAdapter.OnItemClick {
    RecyclerView recyclerView;
    private File file;
    /**
     * FilePathStrings and FileNameStrings are parallel: index i in each refers to the same file,
     * so any change must be made to both lists in the same order.
     */
    private ArrayList<String> FilePathStrings;
    private ArrayList<String> FileNameStrings;
    private ArrayList countries;
    private File[] listFile;
    private FrameLayout flNoFounds;

    public FolderFragment() {
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_folder,
                container, false);
        ((MainActivity) getActivity()).setAppbarTitle("Saved Images");
        ((MainActivity) getActivity()).downloadItem.setVisible(false);
        recyclerView = rootView.findViewById(R.id.card_recycler_view);
        flNoFounds =  rootView.findViewById(R.id.flNoFounds);

        // When storage is not mounted, file stays null and both lists stay empty, so after the
        // toast the empty-state layout is shown.
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            Toast.makeText(getActivity(), "Error! No SDCARD Found!", Toast.LENGTH_LONG)
                    .show();
        } else {
            file = new File(Environment.getExternalStorageDirectory() + File.separator + "DulhanFace");
            Log.d("Tag===", "file--->" + file);
            // mkdirs returns false both when the folder already exists and when it cannot be made;
            // the isDirectory check below decides whether anything is listed.
            file.mkdirs();
        }

        FilePathStrings = new ArrayList<>();
        FileNameStrings = new ArrayList<>();
        if (file != null && file.isDirectory()) {
            listFile = file.listFiles();

            // listFiles() returns null when the folder cannot be read
            for (int i = 0; listFile != null && i < listFile.length; i++) {
                FilePathStrings.add(listFile[i].getAbsolutePath());
                Log.d("Tag==", "FilePahtStrings--->" + FilePathStrings);
                FileNameStrings.add(listFile[i].getName());

            }
        }
        if (FileNameStrings.size() > 0) {
            flNoFounds.setVisibility(View.GONE);
        }else{
            flNoFounds.setVisibility(View.VISIBLE);
        }
        // Both lists are reversed together so that their indexes still pair up; e.g. entries a, b,
        // c give names c, b, a and paths ending in c, b, a.
        Collections.reverse(FilePathStrings);
        Collections.reverse(FileNameStrings);
        initViews();
        return rootView;

    }

    private void initViews() {
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(new DataAdapter(getActivity(),FilePathStrings,FileNameStrings,this));
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
    }

    @Override
    public void onListClick(int i) {
        // i is the adapter position, which indexes both lists because they were filled and
        // reversed together.
        ViewImageFragment viewImageFragment = new ViewImageFragment();
        Bundle bundle = new Bundle();
        bundle.putString("filename", FileNameStrings.get(i));
        // Prefixing "" turns a null entry into the string "null" instead of storing null.
        bundle.putString("filepath", "" + FilePathStrings.get(i));
        viewImageFragment.setArguments(bundle);
        ((BaseContainerFragment) getParentFragment()).addFragment(viewImageFragment, true);
        ((MainActivity) getActivity()).backFragment();
    }

    /**
     * After the superclass teardown, clears the activity title and sets the home app bar with a
     * single space.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        getActivity().setTitle("");
        ((MainActivity) getActivity()).setHomeAppbar(" ");
    }
}
