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

/**
 * Shows the frame drawables in a two-column grid. Picking one replaces this screen with
 * CropImageFragment, passing on the incoming image uri and the chosen drawable.
 */
public class FrameListFragment extends Fragment implements FrameDataAdapter.OnItemClick {
    RecyclerView recyclerView;
    private ArrayList countries;
    private GridLayoutManager lLayout;
    String resultUri;
    public FrameListFragment() {
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Log.d("fragment===", "FrameListFragment");
        ((MainActivity) getActivity()).getAppbarSize("Select Frame");
        View rootView = inflater.inflate(R.layout.fragment_frame_list,
                container, false);
        resultUri = getArguments().getString("image_uri");
        recyclerView = (RecyclerView) rootView.findViewById(R.id.card_recycler_view);
        // This grid manager is the one finally installed. The LinearLayoutManager set in initViews
        // is replaced by it at the end of that method.
        lLayout = new GridLayoutManager(getActivity(), 2);
        initViews();
        return rootView;
    }
    private void initViews() {
        AdManager.showAd(getActivity());
        recyclerView.setHasFixedSize(true);
        // Temporary only; recyclerView.setLayoutManager(lLayout) at the end of initViews replaces
        // it.
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);

        // Holds drawable resource ids in display order: 52 "s" frames, then 15 "w" frames, 67
        // items in all. The adapter position maps directly to an index in this list, so reordering
        // here changes which frame a tap selects.
        countries = new ArrayList<>();
        countries.add(R.drawable.s2);
        countries.add(R.drawable.s3);
        countries.add(R.drawable.s4);
        countries.add(R.drawable.s5);
        countries.add(R.drawable.s6);
        countries.add(R.drawable.s7);
        countries.add(R.drawable.s8);
        countries.add(R.drawable.s9);
        countries.add(R.drawable.s11);
        countries.add(R.drawable.s12);
        countries.add(R.drawable.s16);
        countries.add(R.drawable.s17);
        countries.add(R.drawable.s18);
        countries.add(R.drawable.s19);
        countries.add(R.drawable.s20);
        countries.add(R.drawable.s21);
        countries.add(R.drawable.s24);
        countries.add(R.drawable.s26);
        countries.add(R.drawable.s27);
        countries.add(R.drawable.s28);
        countries.add(R.drawable.s32);
        countries.add(R.drawable.s33);
        countries.add(R.drawable.s35);
        countries.add(R.drawable.s37);
        countries.add(R.drawable.s40);
        countries.add(R.drawable.s41);
        countries.add(R.drawable.s51);
        countries.add(R.drawable.s54);
        countries.add(R.drawable.s55);
        countries.add(R.drawable.s58);
        countries.add(R.drawable.s59);
        countries.add(R.drawable.s60);
        countries.add(R.drawable.s63);
        countries.add(R.drawable.s64);
        countries.add(R.drawable.s65);
        countries.add(R.drawable.s66);
        countries.add(R.drawable.s67);
        countries.add(R.drawable.s68);
        countries.add(R.drawable.s69);
        countries.add(R.drawable.s70);
        countries.add(R.drawable.s72);
        countries.add(R.drawable.s77);
        countries.add(R.drawable.s81);
        countries.add(R.drawable.s88);
        countries.add(R.drawable.s90);
        countries.add(R.drawable.s92);
        countries.add(R.drawable.s93);
        countries.add(R.drawable.s95);
        countries.add(R.drawable.s96);
        countries.add(R.drawable.s98);
        countries.add(R.drawable.s99);
        countries.add(R.drawable.s100);


        countries.add(R.drawable.w1);
        countries.add(R.drawable.w2);
        countries.add(R.drawable.w3);
        countries.add(R.drawable.w4);
        countries.add(R.drawable.w5);
        countries.add(R.drawable.w6);
        countries.add(R.drawable.w7);
        countries.add(R.drawable.w8);
        countries.add(R.drawable.w9);
        countries.add(R.drawable.w10);
        countries.add(R.drawable.w11);
        countries.add(R.drawable.w12);
        countries.add(R.drawable.w13);
        countries.add(R.drawable.w14);
        countries.add(R.drawable.w15);
        RecyclerView.Adapter<FrameDataAdapter.ViewHolder> adapter1 = new FrameDataAdapter(getActivity(), this, countries);
        recyclerView.setAdapter(adapter1);
        recyclerView.setLayoutManager(lLayout);
    }

    @Override
    public void onListClick(int i) {
        CropImageFragment cropImageFragment = new CropImageFragment();
        Bundle bundle = new Bundle();
        // Concatenating with "" turns a null resultUri into the text "null" instead of storing
        // null.
        bundle.putString("image_uri", "" + resultUri);
        // The value stored under "pos" is the drawable resource id taken from countries, not the
        // list position i.
        bundle.putInt("pos", (Integer) countries.get(i));
        Log.d("Tag===", "pos---"+ (Integer) countries.get(i));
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
