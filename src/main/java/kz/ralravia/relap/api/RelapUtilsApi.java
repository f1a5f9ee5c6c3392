package kz.ralravia.relap.api;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;

import java.util.HashMap;
import java.util.Map;

public final class RelapUtilsApi {

    private RelapUtilsApi() {
    }

    /** What Relap is told about the device: the OS, its version, the model and the screen in pixels. */
    public static Map<String, String> generateDeviceInfo(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        Map<String, String> info = new HashMap<>();
        info.put("os", "android");
        info.put("os_version", Build.VERSION.RELEASE);
        info.put("model", Build.MODEL);
        info.put("screen", dm.widthPixels + "x" + dm.heightPixels);
        return info;
    }
}
