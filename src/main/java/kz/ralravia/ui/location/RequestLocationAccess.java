/*
 * Explains why location access is wanted before the system asks for the permission. Both buttons
 * store in PreferencesHelper that the request was made. Only OK then calls the activity's
 * requestPermission, so the system dialog comes after the flag is saved.
 */
package kz.ralravia.ui.location;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import kz.ralravia.data.local.PreferencesHelper;
import kz.ralravia.ui.main.TengriMainActivity;

/**
 * The one-time prompt before the location permission: either answer records that the request was made, and OK
 * goes on to the system's permission request.
 */
public class RequestLocationAccess {

    /**
     * Held as a TengriMainActivity rather than a plain Context, because OK calls its
     * requestPermission.
     */
    private final TengriMainActivity mActivity;

    public RequestLocationAccess(TengriMainActivity activity) {
        mActivity = activity;
    }

    public void show() {
        // Dismissing the dialog without a button, for example with back, runs neither handler, so
        // the flag is not stored.
        new AlertDialog.Builder(mActivity)
                .setMessage(kz.ralravia.R.string.access_location_permission_explanation)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        PreferencesHelper.getInstance(mActivity).setLocationRequested(true);
                        mActivity.requestPermission();
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        PreferencesHelper.getInstance(mActivity).setLocationRequested(true);
                    }
                })
                .show();
    }
}
