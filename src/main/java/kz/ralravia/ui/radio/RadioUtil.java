/*
 * Static helpers that start, stop or toggle RadioService and show a toast for each start and stop.
 * toggleRadio asks ActivityManager whether a service of RadioService's class is running; it starts
 * the service when none is found and stops it otherwise.
 */
package kz.ralravia.ui.radio;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import kz.ralravia.R;

public class RadioUtil {

    public static boolean isRadioServiceRunning(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Integer.MAX_VALUE asks for every running service entry; a matching class name is enough
        // to count as running.
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (RadioService.class.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    public static void toggleRadio(Context context) {
        if (!isRadioServiceRunning(context)) {
            startRadioService(context);
        } else {
            stopRadioService(context);
        }
    }

    public static void startRadioService(Context context) {
        final Intent intent = new Intent(context, RadioService.class);
        context.startService(intent);
        Toast.makeText(context, R.string.message_radio_start, Toast.LENGTH_LONG).show();
    }

    public static void stopRadioService(Context context) {
        final Intent intent = new Intent(context, RadioService.class);
        // stopService ends the started service no matter how many start commands it received,
        // which leads to its onDestroy.
        context.stopService(intent);
        Toast.makeText(context, R.string.message_radio_stop, Toast.LENGTH_SHORT).show();
    }
}
