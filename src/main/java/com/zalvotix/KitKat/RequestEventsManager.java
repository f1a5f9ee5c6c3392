package com.zalvotix.KitKat;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.os.AsyncTask;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Provides the tracking of ad request and ad unavailable events with urls from sdkevents.json.
 */

enum RequestEventsManager {
    /**
     * The single enum constant gives one instance per process.
     */
    INSTANCE;

    /**
     * Returns the RequestEventsManager instance.
     *
     * @return instance
     */
    public static RequestEventsManager getInstance() {
        return INSTANCE;
    }


    /**
     * Name of shared preferences file.
     */
    private static final String SHARED_PREFERENCES_NAME = "zalvotix_request_events";

    /**
     * Name of shared prefs file key with last updated time value.
     */
    private static final String SHARE_PREFERENCES_LAST_UPDATE_KEY = "last_updated";

    /**
     * List of local RequestEvent items.
     */
    private List<RequestEvent> requestEvents;

    /**
     * Flag to prevent multiple execution of parallel update processes.
     */
    private boolean updateInProgress = false;

    /**
     * Flag indicating if RequestEventsManager is already initialized.
     */
    private boolean initialized = false;

    /**
     * The last updated time.
     */
    private long lastUpdatedTime = -1;

    /**
     * Time to life of sdkevents urls.
     */
    private static final long TTL = 1000 * 60 * 60 * 24;; // 24 hours

    private Database database;

    private SharedPreferences preferences;

    /**
     * Initializes RequestEventsManager with application context to have possibility to instantiate
     * internal database and shared preferences instances
     *
     * @param applicationContext application context
     */
    public void initialize(Context applicationContext) {
        // A repeated call is only logged. The database, list and preferences below are rebuilt
        // from storage each time.
        if (initialized) {
            AdLog.d("Request events instance had been already initialized");
        }

        this.database = new Database(applicationContext);
        this.requestEvents = new ArrayList<RequestEvent>();

        // Rows saved by an earlier run are restored, so events can be reported before any download
        // finishes.
        List<RequestEvent> databaseObjects = database.getItems(RequestEvent.class, RequestEvent.TABLE_NAME);

        for (RequestEvent item : databaseObjects) {
            requestEvents.add(item);
        }

        preferences = applicationContext.getSharedPreferences(SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE);
        // Stays -1 when no update was ever saved, and isActual then returns false.
        lastUpdatedTime = preferences.getLong(SHARE_PREFERENCES_LAST_UPDATE_KEY, -1);

        this.initialized = true;
    }

    /**
     * Indicates if sdkevents.json updated before TTL amount of time.
     *
     * @return true if the last update was recently.
     */
    public boolean isActual() {
        // TTL is 1000 * 60 * 60 * 24 = 86,400,000 ms. With lastUpdatedTime at -1 the difference is
        // the current time plus one, far above TTL, so a manager that never updated is not actual.
        return System.currentTimeMillis() - lastUpdatedTime < TTL;
    }

    /**
     * Saves the last updated time into shared preferences.
     */
    private void saveLastUpdatedTime() {
        // commit writes synchronously, so the time is stored before update's listener is called.
        preferences.edit().putLong(SHARE_PREFERENCES_LAST_UPDATE_KEY, lastUpdatedTime).commit();
    }

    /**
     * Reports ad request event.
     */
    public synchronized void reportAdRequest() {
        // Nothing is sent here. Each matching url is handed to EventsTracker. With no matching
        // events, nothing is queued.
        int adRequestEventsCount = 0;
        for (RequestEvent event : requestEvents) {
            if (event.isAdRequestEvent()) {
                EventsTracker.getInstance().addEvent(event.getUrl());
                adRequestEventsCount++;
            }
        }

        AdLog.d(adRequestEventsCount + "ad request events scheduled");
    }

    /**
     * Report that ad is unavailable.
     */
    public synchronized void reportAdUnavailable() {
        int adUnavailableEventsCount = 0;
        for (RequestEvent event : requestEvents) {
            if (event.isAdUnavailableEvent()) {
                EventsTracker.getInstance().addEvent(event.getUrl());
                adUnavailableEventsCount++;
            }
        }

        AdLog.d(adUnavailableEventsCount + "ad unavailable events scheduled");
    }

    /**
     * Updates urls from sdkevents.json asynchronously. After received deletes old urls, and saves new into database.
     *
     * @param listener optional listener to notify after update was finished.
     */
    public synchronized void update(final OnRequestEventUrlsUpdatedListener listener) {
        // The flag is set here and cleared only in the task callbacks. A second call while a
        // download runs is dropped, and its listener is never notified.
        if (this.updateInProgress) {
            AdLog.d("Request events urls are updating");
            return;
        }

        updateInProgress = true;
        // Both callbacks are invoked from onPostExecute on the main thread.
        new RequestEventUrlsReceiveTask(new OnRequestEventUrlsReceivedListener() {
            @Override
            public void onUrlsReceived(List<RequestEvent> urls) {
                AdLog.d("Received " + urls.size() + " new request events urls");

                // Deletion uses the ids held by the current list, so it must run before the list
                // is replaced.
                RequestEventsManager.this.database.deleteItems(RequestEventsManager.this.requestEvents);
                RequestEventsManager.this.database.saveItems(urls);
                RequestEventsManager.this.requestEvents = urls;

                // The timestamp changes only on success. After an error, isActual keeps its
                // previous answer.
                RequestEventsManager.this.lastUpdatedTime = System.currentTimeMillis();
                RequestEventsManager.this.saveLastUpdatedTime();

                updateInProgress = false;

                if (listener != null) {
                    listener.onRequestEventsUpdated();
                }
            }

            @Override
            public void onError() {
                AdLog.w("Error occured while updating request events urls");

                // On failure the stored urls and the list stay as they were. The listener is still
                // called, so a caller waiting on the update gets its callback.
                updateInProgress = false;

                if (listener != null) {
                    listener.onRequestEventsUpdated();
                }
            }
        }).execute();
    }

    /**
     * Async task implementation to download sdkevents.json.
     */
    private class RequestEventUrlsReceiveTask extends AsyncTask<Void, Void, List<RequestEvent>> {
        /**
         * Callback to be executed when task is finished.
         */
        private OnRequestEventUrlsReceivedListener listener;

        /**
         * Public constructor.
         * @param listener callback to notify about result.
         */
        public RequestEventUrlsReceiveTask(OnRequestEventUrlsReceivedListener listener) {
            this.listener = listener;
        }

        /**
         * Returns the url to download sdkevents.json.
         * @return url.
         */
        private String getRequestUrl() {
            return AdManager.getApiUrl() + "/sdkevents.json";
        }

        /**
         * Parses JSON response and creates List of RequestEvents.
         * @param responseBody string to parse.
         * @return list of RequestEvents.
         * @throws JSONException if invalid response was passed.
         * @throws IOException declared for callers.
         */
        private List<RequestEvent> parseResponse(String responseBody) throws JSONException, IOException {
            List<RequestEvent> urls = new ArrayList<RequestEvent>();
            JSONObject bodyResponseWrappedByDataKey = new JSONObject(responseBody);

            AdLog.v("Received JSON response for sdkevent request");
            AdLog.logLongText(responseBody);

            // getJSONArray throws JSONException when either key is missing or is not an array, and
            // that fails the whole update. Empty arrays give an empty list, which still replaces
            // the stored urls.
            JSONArray onAdRequestArray = bodyResponseWrappedByDataKey.getJSONArray("onAdRequest");
            JSONArray onAdUnavailableArray = bodyResponseWrappedByDataKey.getJSONArray("onAdUnavailable");

            // Ad request urls come first in the list, followed by ad unavailable urls.
            for (int i = 0; i < onAdRequestArray.length(); i++) {
                urls.add(new RequestEvent(onAdRequestArray.getString(i), RequestEventType.AD_REQUEST));
            }

            for (int i = 0; i < onAdUnavailableArray.length(); i++) {
                urls.add(new RequestEvent(onAdUnavailableArray.getString(i), RequestEventType.AD_UNAVAILABLE));
            }

            return urls;
        }

        @Override
        protected List<RequestEvent> doInBackground(Void... params) {
            // A null result makes onPostExecute call onError. Any path that leaves this unassigned
            // is treated as a failure.
            List<RequestEvent> urls = null;

            try {
                if (!ConnectionInfo.isConnected()) {
                    AdLog.w("No network connection to execute sdkevents.json");
                    return urls;
                }

                HttpURLConnection connection = AdHttpClient.getUrlConnection(getRequestUrl());

                // The common parameters go in the POST body as a url-encoded query string written
                // in UTF-8. The body is closed before the response is read.
                connection.setRequestMethod("POST");
                HashMap<String, String> commonParamsMap = CommonApiParameters.getCommonApiParameters();
                String commonParamsURLQuery = AdHttpClient.buildQueryEncodedParamsString(commonParamsMap);

                OutputStream os = connection.getOutputStream();
                BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));
                writer.write(commonParamsURLQuery);
                writer.flush();
                writer.close();
                os.close();

                connection.connect();
                int responseCode = connection.getResponseCode();

                // A 204 reports ad unavailable through the manager and leaves urls null, so the
                // update ends in onError.
                if (responseCode == HttpURLConnection.HTTP_NO_CONTENT) {
                    AdLog.v("No ad available");
                    RequestEventsManager.getInstance().reportAdUnavailable();
                } else if (responseCode == HttpURLConnection.HTTP_OK) {
                    InputStream inputStream = connection.getInputStream();
                    String responseBody = AdHttpClient.readStream(inputStream);
                    // parse JSON
                    urls = parseResponse(responseBody);
                } else {
                    AdLog.w("Unknown response code " + responseCode);
                }
            }
            catch(Exception e) {
                // Any exception, including a JSON parse error, is only logged. urls stays null and
                // the update ends in onError.
                AdLog.w("Error occured while executing sdkevents.json");
            }

            return urls;
        }

        @Override
        protected void onPostExecute(List<RequestEvent> requestEventUrls) {
            super.onPostExecute(requestEventUrls);

            // With no listener the result is discarded and nothing is stored.
            if (listener != null) {
                if (requestEventUrls != null) {
                    listener.onUrlsReceived(requestEventUrls);
                }
                else {
                    listener.onError();
                }
            }
        }
    }

    /**
     * Represents a listener to be called from RequestEventUrlsReceiveTask on task completion.
     */
    private interface OnRequestEventUrlsReceivedListener {
        /**
         * Will be called with correctly parsed urls received from server.
         */
        public void onUrlsReceived(List<RequestEvent> urls);

        /**
         * Will be called in case of some error occurred during the process.
         */
        public void onError();
    }

    /**
     * Represents a listener to be called after update process was finished.
     */
    interface OnRequestEventUrlsUpdatedListener {
        /**
         * Will be called always after the RequestEventUrlsReceiveTask.
         */
        public void onRequestEventsUpdated();
    }

    /**
     * Type of RequestEvent.
     */
    public static enum RequestEventType {
        AD_REQUEST, AD_UNAVAILABLE
    }

    /**
     * Represents simple DB object of one event item (to make it saved in local DB).
     */
    private static class RequestEvent implements Database.DatabaseItem {
        private static final String TABLE_NAME = "request_events";

        /**
         * -1 marks an item not yet written. saveToDatabase replaces it with the row ID that SQLite
         * returns.
         */
        private long id = -1;
        private RequestEventType type = RequestEventType.AD_REQUEST;
        private String url = "";

        public RequestEvent() {
        }

        public RequestEvent(String url, RequestEventType type) {
            this.url = url;
            this.type = type;
        }

        public boolean isAdRequestEvent() {
            return this.type == RequestEventType.AD_REQUEST;
        }

        public boolean isAdUnavailableEvent() {
            return this.type == RequestEventType.AD_UNAVAILABLE;
        }

        private String getUrl() {
            return url;
        }

        @Override
        public void restoreFromCursor(Cursor cursor) {
            // columns in order: id, url, type
            id = cursor.getLong(0);
            url = cursor.getString(1);
            // The type is stored as its ordinal. Reordering or inserting RequestEventType
            // constants changes the meaning of saved rows, and an ordinal outside the enum throws
            // ArrayIndexOutOfBoundsException.
            type = RequestEventType.values()[cursor.getInt(2)];
        }

        @Override
        public void saveToDatabase(SQLiteDatabase db) {
            String sqlName = String.format("INSERT OR REPLACE INTO %s (%s, %s, %s) VALUES (?, ?, ?)",
                    TABLE_NAME, "id", "url", "type");

            SQLiteStatement insertStatement = db.compileStatement(sqlName);

            try {
            insertStatement.clearBindings();
            // While id is -1, parameter 1 stays unbound and is inserted as NULL. A known id makes
            // INSERT OR REPLACE overwrite that row.
            if (id != -1) {
                insertStatement.bindLong(1, id);
            }
            insertStatement.bindString(2, url);
            insertStatement.bindLong(3, type.ordinal());

            // executeInsert returns the row ID of the inserted row, which deleteFromDatabase uses
            // later.
            id = insertStatement.executeInsert();
            } finally {
                insertStatement.close();
            }
        }

        @Override
        public void deleteFromDatabase(SQLiteDatabase db) {
            db.delete(TABLE_NAME, "id = " + Long.toString(id), null);
        }
    }
}
