// Stand-in for support-v4 22 (which Glide 3 names and Maven Central does not serve): the members Glide 3 calls.
// Nothing in the older release (androidx) is a support FragmentActivity, so Glide takes its other branches.
package android.support.v4.app;

import android.app.Activity;

public class FragmentActivity extends Activity {

    public FragmentManager getSupportFragmentManager() {
        throw new UnsupportedOperationException("support-v4 stand-in");
    }
}
