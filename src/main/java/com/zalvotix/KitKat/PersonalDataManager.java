/*
 * Tracks whether the user has allowed access to personal data by combining a rule from AdManager
 * with a stored choice, and shows a consent dialog when the rule allows asking. The stored choice,
 * the time of the last prompt and the prompt count are loaded from private SharedPreferences when
 * the enum instance is created, and they are written back whenever they change. A prompt appears
 * at most once per ten seconds, and never again once one has been shown under the ask-once rule.
 * Tapping Yes in either dialog stores the permission and triggers an apps list sync.
 */
package com.zalvotix.KitKat;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.text.Html;

import java.util.Date;

enum PersonalDataManager {
    INSTANCE;
    /**
     * Ten seconds in milliseconds, compared against the wall-clock time since the last prompt was
     * shown.
     */
    private static final long MIN_TIME_BETWEEN_REQUESTS = 10 * 1000;

    private static final String KEY_HAS_PERMISSION = "KEY_HAS_PERMISSION";
    private static final String KEY_LAST_REQUEST = "KEY_LAST_REQUEST";
    private static final String KEY_REQUESTS_COUNT = "KEY_REQUESTS_COUNT";

    private boolean hasPermission;
    private long lastRequest;
    private long requestsCount;

    public static PersonalDataManager getInstance() {
        return INSTANCE;
    }

    /**
     * Runs on the first access to INSTANCE, so AdManager's context must already be available;
     * missing keys default to no permission and no earlier requests.
     */
    private PersonalDataManager() {
        hasPermission = getPreferences().getBoolean(KEY_HAS_PERMISSION, false);
        lastRequest = getPreferences().getLong(KEY_LAST_REQUEST, 0);
        requestsCount = getPreferences().getLong(KEY_REQUESTS_COUNT, 0);
    }

    private SharedPreferences getPreferences() {
        return AdManager.getInstance().getContext().getSharedPreferences("zalvotix_personal_data", Context.MODE_PRIVATE);
    }

    public boolean hasAccessToPersonalData() {
        AdManager.AccessRule currentRule = AdManager.getInstance().getAccessToPersonalData();
        // ACCESS_WITHOUT_PERMISSION grants access and NO_ACCESS denies it; any other rule falls
        // back to the stored user choice.
        return currentRule == AdManager.AccessRule.ACCESS_WITHOUT_PERMISSION ? true : currentRule == AdManager.AccessRule.NO_ACCESS ? false : hasPermission;
    }

    private void setHasPermission(boolean hasPermission) {
        this.hasPermission = hasPermission;
        // commit writes synchronously before the apps list sync starts.
        getPreferences().edit().putBoolean(KEY_HAS_PERMISSION, hasPermission).commit();
        AppsListSender.getInstance().synchronizeAppsList();
    }

    public void requestPermissionToAccessPersonalData(Activity activity) {
        if (hasAccessToPersonalData()) return;

        AdManager.AccessRule currentRule = AdManager.getInstance().getAccessToPersonalData();
        // Under ASK_PERMISSION_ONCE, the count reaches 1 after the first prompt, which blocks all
        // later prompts whatever the answer was.
        if (currentRule == AdManager.AccessRule.ACCESS_WITHOUT_PERMISSION
                || currentRule == AdManager.AccessRule.NO_ACCESS
                || (currentRule == AdManager.AccessRule.ASK_PERMISSION_ONCE && requestsCount > 0)) return;

        long now = new Date().getTime();

        // Example: with the last prompt at 1000 ms, a call at 9000 ms gives 8000, which is not
        // over 10000, so nothing is shown; a call at 12000 ms gives 11000 and prompts. Calls
        // inside the window are dropped, not deferred.
        if (now - lastRequest > MIN_TIME_BETWEEN_REQUESTS) {
            // The time and count are saved before the dialog shows, so a dismissed prompt still
            // counts.
            lastRequest = now;
            ++requestsCount;
            SharedPreferences.Editor editor = getPreferences().edit();
            editor.putLong(KEY_LAST_REQUEST, lastRequest);
            editor.putLong(KEY_REQUESTS_COUNT, requestsCount);
            editor.commit();

            showShortPromt(activity);
        }
    }

    private void showShortPromt(final Activity activity) {
        AlertDialog.Builder promt = new AlertDialog.Builder(activity);
        promt.setTitle(null);
        promt.setMessage(Strings.PERSONAL_DATA_SHORT_PROMT.toString());
        promt.setPositiveButton(Strings.YES.toString(), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                setHasPermission(true);
            }
        });
        promt.setNeutralButton(Strings.DETAILS.toString(), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Opens the longer explanation, whose Yes stores permission the same way.
                showLongPromt(activity);
            }
        });
        // No leaves the stored choice unchanged, so a later request may prompt again unless the
        // ask-once rule blocks it.
        promt.setNegativeButton(Strings.NO.toString(), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        promt.create().show();
    }

    private void showLongPromt(Activity activity) {
        AlertDialog.Builder promt = new AlertDialog.Builder(activity);
        promt.setTitle(null);
        // The long text is rendered from HTML markup.
        promt.setMessage(Html.fromHtml(Strings.PERSONAL_DATA_LONG_PROMT.toString()));
        promt.setPositiveButton(Strings.YES.toString(), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                setHasPermission(true);
            }
        });
        promt.setNegativeButton(Strings.NO.toString(), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        promt.create().show();
    }
}
