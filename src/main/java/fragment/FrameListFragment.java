/*
 * Shows a list of frame drawables and, when one is tapped, replaces itself with CropImageFragment,
 * passing on the incoming image URI and the chosen frame's drawable id. onCreateView reads
 * "image_uri" from the arguments and creates a two-column grid manager. initViews shows an ad,
 * fills frames with the s and w drawable ids in a fixed order and attaches FrameDataAdapter, which
 * calls onListClick with a position into frames.
 */
package fragment;

import adapter.FrameDataAdapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dulhanface.editor.R;
import com.example.i.dulhanface.MainActivity;

import container.BaseContainerFragment;

import java.util.ArrayList;

import utils.AdManager;

public class FrameListFragment extends Fragment implements FrameDataAdapter.OnItemClick {
    RecyclerView recyclerView;
    /**
     * Raw list of boxed drawable resource ids; onListClick casts each entry back to Integer, so
     * anything other than an Integer added here would throw on tap.
     */
    private ArrayList frames;
    private GridLayoutManager lLayout;
    /**
     * Image URI taken from the arguments and passed unchanged to the crop step; if the argument is
     * absent, the string "null" is passed on instead, because of the "" prefix in onListClick.
     */
    String resultUri;
    public FrameListFragment() {
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Log.d("fragment===", "FrameListFragment");
        ((MainActivity) getActivity()).setAppbarTitle("Select Frame");
        View rootView = inflater.inflate(R.layout.fragment_frame_list,
                container, false);
        // Needs an arguments bundle; without one this line throws before the view is returned.
        resultUri = getArguments().getString("image_uri");
        recyclerView = rootView.findViewById(R.id.card_recycler_view);
        lLayout = new GridLayoutManager(getActivity(), 2);
        initViews();
        return rootView;
    }
    private void initViews() {
        AdManager.showAd(getActivity());
        recyclerView.setHasFixedSize(true);
        // This linear manager is replaced by lLayout at the end of the method, so the list is laid
        // out as a two-column grid.
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        // The order of the adds is the display order: adapter position i maps to frames.get(i), so
        // inserting an entry shifts every later frame's position.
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
        // The adapter gets this fragment as its click listener and the same frames list that
        // onListClick indexes.
        recyclerView.setAdapter(new FrameDataAdapter(getActivity(), this, frames));
        recyclerView.setLayoutManager(lLayout);
    }

    @Override
    public void onListClick(int i) {
        CropImageFragment cropImageFragment = new CropImageFragment();
        Bundle bundle = new Bundle();
        bundle.putString("image_uri", "" + resultUri);
        // The value stored under "pos" is the drawable resource id taken from frames, not the
        // list position i.
        bundle.putInt("pos", (Integer) frames.get(i));
        Log.d("Tag===", "pos---"+ frames.get(i));
        // The parent container pops this fragment before adding the crop fragment. Both calls need
        // getParentFragment to be a BaseContainerFragment, or the cast throws ClassCastException.
        cropImageFragment.setArguments(bundle);
        ((BaseContainerFragment)getParentFragment()).popFragment();
        ((BaseContainerFragment)getParentFragment()).addFragment(cropImageFragment,true);
        ((MainActivity) getActivity()).backFragment();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
