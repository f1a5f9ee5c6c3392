/*
 * Uploads the device's list of app identifiers from AdManager to the ad server's appslist
 * endpoint, at most once per 24 hours, and only when personal-data access is granted and a network
 * is active. synchronizeAppsList checks those conditions, stores the new request time in private
 * SharedPreferences, and starts an AsyncTask. The task POSTs the form-encoded common API
 * parameters plus one apps[] entry per app. On failure, the task's onPostExecute posts a fresh
 * task to the main looper with a growing delay, up to three retries.
 */
package com.zalvotix.KitKat;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;

import java.io.BufferedWriter;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URLEncoder;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * A simple class for block related to sending list of user apps.
 */
enum AppsListSender {
    INSTANCE;

    private static final String KEY_LAST_REQUEST = "KEY_LAST_REQUEST";
    /**
     * 24 hours in milliseconds (24 × 60 × 60 × 1000); synchronizeAppsList sends only when strictly
     * more than this has passed since lastRequest.
     */
    private static final long MIN_TIME_BETWEEN_REQUESTS = 86400000L;

    /**
     * Retry schedule: the delay before retry n+1 is BACKOFF_INITIAL × (BACKOFF_INCREASE × n).
     * After the first attempt (n = 0) the retry is posted with a 0 ms delay, then 30000 ms, then
     * 60000 ms; the task with retry == MAX_RETRIES gives up, allowing four attempts in total.
     */
    private static final int MAX_RETRIES = 3;
    private static final long BACKOFF_INITIAL = 15000L;
    private static final long BACKOFF_INCREASE = 2L;

    /**
     * Read once when the enum constant is created, defaulting to 0 so the first call sends;
     * AdManager must already hold a context by the time this class is first used.
     */
    private long lastRequest = getPreferences().getLong(KEY_LAST_REQUEST, 0);

    public static AppsListSender getInstance() {
        return INSTANCE;
    }

    private SharedPreferences getPreferences() {
        return AdManager.getInstance().getContext().getSharedPreferences("zalvotix_apps_list", Context.MODE_PRIVATE);
    }

    /**
     * Attempts to update list of apps to server if
     * <ol>
     * <li>user has not disabled access to management of personal data</li>
     * <li>user has internet connection</li>
     * <li>last update was passed more than 24 hours ago</li>
     * </ol>
     */
    public void synchronizeAppsList() {
        if (PersonalDataManager.getInstance().hasAccessToPersonalData() &&
                ConnectionInfo.isConnected()) {

            long now = new Date().getTime();
            if (now - lastRequest > MIN_TIME_BETWEEN_REQUESTS) {
                // The time is stored in memory and on disk before sending, so a send that fails
                // still counts toward the 24-hour window; only the task's own retries try again
                // sooner. commit() writes synchronously.
                lastRequest = now;
                SharedPreferences.Editor editor = getPreferences().edit();
                editor.putLong(KEY_LAST_REQUEST, lastRequest);
                editor.commit();

                sendAppsList();
            }
        }
    }

    private void sendAppsList() {
        // send asynchronously
        new SendAppsTask(AdManager.getInstance().getAppIds(), 0).execute();
    }

    private static class SendAppsTask extends AsyncTask<Void, Void, Boolean> {
        private static final String APPS = "apps[]";

        private List<String> apps;
        private int retry;

        public SendAppsTask(List<String> apps, int retry) {
            this.apps = apps;
            this.retry = retry;
        }

        private String getServerUrl() {
            return AdManager.getApiUrl() + "/appslist";
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            AdLog.d("Attempting to send apps list");
            Boolean success;
            try {
                HttpURLConnection urlConnection = AdHttpClient.getUrlConnection(getServerUrl());
                urlConnection.setRequestMethod("POST");

                HashMap<String, String> commonParams = CommonApiParameters.getCommonApiParameters();
                // The body is the query-encoded common parameters followed by &apps%5B%5D=<encoded
                // name> for each app, so the server receives a repeated apps[] field.
                StringBuilder stringBuilder = new StringBuilder(
                        AdHttpClient.buildQueryEncodedParamsString(commonParams));

                for (String appName : apps) {
                    stringBuilder.append("&").append(URLEncoder.encode(APPS, "UTF-8"))
                            .append("=").append(URLEncoder.encode(appName, "UTF-8"));
                }

                // The body is written and both streams are closed before connect();
                // getResponseCode() then reads the server's reply.
                OutputStream os = urlConnection.getOutputStream();
                BufferedWriter writer = new BufferedWriter(
                        new OutputStreamWriter(os, "UTF-8"));
                writer.write(stringBuilder.toString());
                writer.flush();

                writer.close();
                os.close();
                urlConnection.connect();

                int responseCode = urlConnection.getResponseCode();
                // A response code of 0 counts as success alongside 200; every other code, and any
                // exception while building or sending the request, makes the result false.
                if (responseCode == HttpURLConnection.HTTP_OK ||
                        responseCode == 0) {
                    AdLog.d("Sent apps list");
                    success = true;
                } else {
                    AdLog.w("Failed to send apps list, status code = " + responseCode);
                    success = false;
                }

            } catch (Exception e) {
                AdLog.w("Failed to send apps list", e);
                success = false;
            }

            return success;
        }

        @Override
        protected void onPostExecute(Boolean success) {
            super.onPostExecute(success);
            if (!success) {
                if (retry >= MAX_RETRIES) {
                    AdLog.w("Failed to pass apps list after " + MAX_RETRIES + " retries, aborting");
                    return;
                }

                // Posted to the main looper so the next task is executed from the main thread, as
                // AsyncTask requires. The retry re-reads the app ids from AdManager instead of
                // reusing this task's list.
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        new SendAppsTask(AdManager.getInstance().getAppIds(), retry + 1)
                                .execute();
                    }
                }, BACKOFF_INITIAL * (BACKOFF_INCREASE * retry));
            }
        }
    }
}
