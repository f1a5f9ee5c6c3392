// Stand-in (see FragmentActivity.java): the base of Glide 3's SupportRequestManagerFragment.
package android.support.v4.app;

import android.app.Activity;

/**
 * Lifecycle methods are empty, and getActivity gives null where support-v4 returns the attached
 * activity.
 */
public class Fragment {

    public FragmentActivity getActivity() {
        return null;
    }

    public FragmentManager getChildFragmentManager() {
        throw new UnsupportedOperationException("support-v4 stand-in");
    }

    public Fragment getParentFragment() {
        return null;
    }

    public void onAttach(Activity activity) {
    }

    public void onStart() {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }

    public void onDetach() {
    }

    public void onLowMemory() {
    }
}
