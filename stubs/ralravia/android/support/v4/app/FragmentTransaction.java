// Stand-in (see FragmentActivity.java).
package android.support.v4.app;

/**
 * Declares only add-by-tag and a state-loss commit, far fewer than support-v4's transaction.
 */
public abstract class FragmentTransaction {

    public abstract FragmentTransaction add(Fragment fragment, String tag);

    public abstract int commitAllowingStateLoss();
}
