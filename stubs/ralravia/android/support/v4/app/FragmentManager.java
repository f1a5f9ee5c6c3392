// Stand-in (see FragmentActivity.java).
package android.support.v4.app;

/**
 * Declares only tag lookup and starting a transaction, far fewer than support-v4's manager.
 */
public abstract class FragmentManager {

    public abstract FragmentTransaction beginTransaction();

    public abstract Fragment findFragmentByTag(String tag);
}
