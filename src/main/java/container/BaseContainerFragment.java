/*
 * Keeps the app's screens as children in one frame, with HomeFragment placed first and outside the
 * back stack. Screens push over it with addFragment or start over with replaceFragment, and
 * MainActivity's back calls popFragment.
 */
package container;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dulhanface.editor.R;

import fragment.HomeFragment;

/**
 * Holds the app's screens in its child back stack, starting with HomeFragment. Transactions are
 * committed, not run on the spot, so a screen may go on using its parent and activity right after
 * calling these.
 */
public class BaseContainerFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only on a fresh start; after a restore the child manager brings back its own fragments,
        // and adding here too would stack a second home.
        if (savedInstanceState == null) {
            getChildFragmentManager().beginTransaction()
                    .add(R.id.container_framelayout, new HomeFragment()).commit();
        }
        return inflater.inflate(R.layout.container_fragment, container, false);
    }

    /** Lays fragment over the current screen. */
    public void addFragment(Fragment fragment, boolean addToBackStack) {
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        if (addToBackStack) {
            // A later pop then undoes exactly this add and shows the screen below again.
            transaction.addToBackStack(null);
        }
        // Added, not replaced, so the screen below keeps its view and state under the new one.
        transaction.add(R.id.container_framelayout, fragment).commit();
    }

    /** Puts fragment in place of every screen; without the back stack, it starts the stack afresh. */
    public void replaceFragment(Fragment fragment, boolean addToBackStack) {
        FragmentManager manager = getChildFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        if (addToBackStack) {
            transaction.addToBackStack(null);
        } else {
            // Clears every back stack entry; the pop is queued before the replace, so it runs
            // first, and the replace then removes what is left, home included.
            manager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
        transaction.replace(R.id.container_framelayout, fragment).commit();
    }

    /** Pops the top screen; false when only the first screen is left. */
    public boolean popFragment() {
        // Zero means only screens added outside the back stack remain, such as home.
        if (getChildFragmentManager().getBackStackEntryCount() == 0) {
            return false;
        }
        getChildFragmentManager().popBackStack();
        return true;
    }
}
