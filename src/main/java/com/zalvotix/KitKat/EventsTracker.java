/*
 * Runs two persistent delivery pipelines over one Database. Tracking URLs are stored as rows,
 * fetched with GET by DirectSender at most two at a time, retried with doubling delays, and
 * deleted once sent or out of retries. Named params are stored with synched and deleted flags.
 * ParamsSender posts the whole set in one request, marks matching rows synched and backs off after
 * failures. initialize must run first, since the other entry points use the database it creates.
 * Param state is guarded by the EventsTracker monitor and the event queue by DirectSender's own
 * monitor.
 */
package com.zalvotix.KitKat;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;

import java.io.BufferedWriter;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

enum EventsTracker {
    INSTANCE;

    /**
     * Never waited on as is: onFail doubles it before onError reads it. So after the first and
     * second failed attempts the event is requeued after 30 s and 60 s, and the third failure
     * drops it.
     */
    private static final long DIRECT_EVENT_BACKOFF_INITIAL = 15000; // 15 seconds
    private static final long DIRECT_EVENT_BACKOFF_INCREASE = 2;
    private static final int DIRECT_EVENT_MAX_RETRIES = 3;
    private static final int DIRECT_EVENT_MAX_CONCURRENT = 2;
    /**
     * Bound to the main looper, so delayed retries and param resends run on the UI thread, where
     * the AsyncTask callbacks also arrive.
     */
    private static Handler mainThreadHandler = new Handler(Looper.getMainLooper());

    public static EventsTracker getInstance() {
        return INSTANCE;
    }

    private boolean initialized = false;
    private Database database;
    private DirectSender directSender;
    private ParamsSender paramsSender;

    /**
     * Idempotent. The first call queues events left in the table by an earlier run, and schedules
     * a send if any stored param is still unsynched.
     */
    synchronized void initialize(Context context) {
        if (!initialized) {
            database = new Database(context);
            directSender = new DirectSender();
            paramsSender = new ParamsSender();

            List<DirectEvent> events = database.getItems(DirectEvent.class,
                    Database.DirectEventsTable.TABLE_NAME);
            for (DirectEvent e : events)
                directSender.enqueueEvent(e);

            paramsSender.scheduleResend();

            initialized = true;
        }
    }

    /**
     * Holds one tracking URL and its retry state. Only id and url are stored, so retriesLeft and
     * nextBackoff start fresh when an event is restored from the table.
     */
    private static class DirectEvent implements Database.DatabaseItem {

        public DirectEvent() { }

        DirectEvent(String url) {
            this.url = url;
        }

        long id = -1;
        long retriesLeft = DIRECT_EVENT_MAX_RETRIES;
        long nextBackoff = DIRECT_EVENT_BACKOFF_INITIAL;
        String url;

        boolean trySend() {
            boolean success = false;
            try {
                AdLog.i("Tracking url - " + url);

                HttpURLConnection urlConnection = AdHttpClient.getUrlConnection(url);
                urlConnection.setRequestMethod("GET");
                urlConnection.setDoOutput(false);
                urlConnection.connect();

                int responseCode = urlConnection.getResponseCode();
                // A response code of 0 is accepted as success along with 200; any other code, or
                // any exception, gives false without throwing.
                if (responseCode == HttpURLConnection.HTTP_OK || responseCode == 0) {
                    AdLog.i("Server responded with " + responseCode + " on tracking url - " + url);
                    success = true;
                } else
                    AdLog.w("Failed to complete tracking url, status code " + responseCode);
            } catch (Exception e) {
                AdLog.e("Cannot request direct url", e);
            }
            return success;
        }

        /**
         * Runs on the background thread before onPostExecute, so DirectSender.onError already sees
         * the reduced count and the doubled delay.
         */
        void onFail() {
            retriesLeft--;
            nextBackoff *= DIRECT_EVENT_BACKOFF_INCREASE;
        }

        void onSuccess() {
        }

        @Override
        public void restoreFromCursor(Cursor c) {
            int iId = 0;
            int iUrl = 1;
            id = c.getLong(iId);
            url = c.getString(iUrl);
        }

        @Override
        public void saveToDatabase(SQLiteDatabase db) {
            String sql = String.format("INSERT OR REPLACE INTO %s (%s, %s) VALUES (?, ?)",
                    Database.DirectEventsTable.TABLE_NAME,
                    Database.DirectEventsTable.COLUMN_ID,
                    Database.DirectEventsTable.COLUMN_URL
            );
            SQLiteStatement insertStatement = db.compileStatement(sql);
            insertStatement.clearBindings();
            // While id is -1, parameter 1 stays unbound and is inserted as NULL, so SQLite assigns
            // a fresh rowid. With a known id, INSERT OR REPLACE overwrites that row. executeInsert
            // writes the id back for later deletes.
            if (id != -1)
                insertStatement.bindLong(1, id);
            insertStatement.bindString(2, url);
            id = insertStatement.executeInsert();
        }

        @Override
        public void deleteFromDatabase(SQLiteDatabase db) {
            db.delete(Database.DirectEventsTable.TABLE_NAME,
                    Database.DirectEventsTable.COLUMN_ID + " = " + Long.toString(id), null
            );
        }

    }

    public synchronized void addEvent(String url) {
        // Events are stored in the database before sending
        // so they can be always retrieved without loss
        DirectEvent e = new DirectEvent(url);
        // Saving first also fills e.id, which DirectSender needs to delete the row once the URL is
        // sent.
        database.saveItem(e);
        directSender.enqueueEvent(e);
    }

    /**
     * A named param row. deleted marks a param as cleared while keeping its row; synched stays
     * false until a send that included the current state succeeds.
     */
    private static class Param implements Database.DatabaseItem {
        private String value;
        private String name;
        private boolean synched;
        private boolean deleted;
        private long id = -1;
        
        public Param() {}
        
        public Param(String name, String value) {
            this.name = name;
            this.value = value;
        }

        public String getValue() {
            return value;
        }

        public String getName() {
            return name;
        }

        public boolean isSynched() {
            return synched;
        }

        public JSONObject toJson() throws JSONException {
            return new JSONObject().put(name, value);
        }

        @Override
        public void restoreFromCursor(Cursor c) {
            final int iId = 0;
            final int iName = 1;
            final int iValue = 2;
            final int iSynched = 3;
            final int iDeleted = 4;
            
            id = c.getLong(iId);
            name = c.getString(iName);
            value = c.getString(iValue);
            synched = c.getInt(iSynched) != 0;
            deleted = c.getInt(iDeleted) != 0;
        }

        @Override
        public void saveToDatabase(SQLiteDatabase db) {
            String sql = String.format("INSERT OR REPLACE INTO %s (%s, %s, %s, %s, %s) VALUES (?, ?, ?, ?, ?)",
                    Database.ParamsTable.TABLE_NAME,
                    Database.ParamsTable.COLUMN_ID,
                    Database.ParamsTable.COLUMN_NAME,
                    Database.ParamsTable.COLUMN_VALUE,
                    Database.ParamsTable.COLUMN_SYNCHED,
                    Database.ParamsTable.COLUMN_DELETED
            );
            SQLiteStatement insertStatement = db.compileStatement(sql);
            insertStatement.clearBindings();
            if (id != -1)
                insertStatement.bindLong(1, id);
            insertStatement.bindString(2, name);
            insertStatement.bindString(3, value);
            insertStatement.bindLong(4, synched ? 1 : 0);
            insertStatement.bindLong(5, deleted ? 1 : 0);
            id = insertStatement.executeInsert();
        }

        @Override
        public void deleteFromDatabase(SQLiteDatabase db) {
            db.delete(Database.ParamsTable.TABLE_NAME,
                    Database.ParamsTable.COLUMN_ID + " = " + Long.toString(id), null
            );
        }
    }

    /**
     * Looks up by name, quoted with sqlEscapeString; a null name becomes the text null. Returns
     * only the first matching row, or null when there is none or the query fails.
     */
    private synchronized Param getParam(String name) {
        List<Param> params = database.getItems(Param.class, Database.ParamsTable.TABLE_NAME,
                Database.ParamsTable.COLUMN_NAME + " = " + DatabaseUtils.sqlEscapeString(String.valueOf(name)));
        return (params.size() > 0) ? params.get(0) : null;
    }

    /**
     * A null value clears the param. Otherwise a new, revived or changed param is saved unsynched
     * and a send is scheduled. For example, setting a param from a to b writes the row, while
     * setting b again does nothing.
     */
    public synchronized void addParam(String name, String value) {
        if (value != null) {
            Param existingParam = getParam(name);

            // Unchanged values of a param not cleared cause no write and no resend.
            if (existingParam == null || existingParam.deleted || !existingParam.getValue().equals(value)) {
                if (existingParam == null)
                    existingParam = new Param(name, value);

                // Resetting both flags revives a cleared row and makes it count as unsynched in
                // scheduleResend.
                existingParam.value = value;
                existingParam.deleted = false;
                existingParam.synched = false;

                database.saveItem(existingParam);
                paramsSender.scheduleResend();
            }
        } else { // value == null
            clearParam(name);
        }
    }
    
    /**
     * Keeps the row but flags it deleted, so later sends leave the name out of their params
     * object; an unknown name changes nothing.
     */
    public synchronized void clearParam(String name) {
        Param existingParam = getParam(name);
        if (existingParam != null) {
            existingParam.deleted = true;
            existingParam.synched = false;
            database.saveItem(existingParam);
            paramsSender.scheduleResend();
        }
    }

    /**
     * Flags only rows not already deleted, all in one transaction; if there are none, nothing is
     * written or scheduled.
     */
    public synchronized void clearAllParams() {
        List<Param> params = database.getItems(Param.class, Database.ParamsTable.TABLE_NAME,
                Database.ParamsTable.COLUMN_DELETED + " = 0");
        if (params.size() > 0) {
            for (Param param : params) {
                param.deleted = true;
                param.synched = false;
            }
            database.saveItems(params);
            paramsSender.scheduleResend();
        }
    }

    /**
     * Posts a snapshot of params as JSON on a background thread and reports the result to its
     * listener on the main thread.
     */
    private static class SendParamTask extends AsyncTask<Void, Void, Boolean> {
        private static final String PARAMS = "params";

        private List<Param> itemsToSend;
        private OnPostListener listener;

        protected List<Param> getItems() {
            return itemsToSend;
        }

        public SendParamTask(List<Param> itemsToSend, OnPostListener listener) {
            this.itemsToSend = new ArrayList<>(itemsToSend);
            this.listener = listener;
        }

        private String getServerUrl() {
            return AdManager.getApiUrl() + "/setparams";
        }

        /**
         * Puts the common API parameters at the top level and the params under a params key.
         * Deleted rows are skipped, so a cleared name shows only by its absence; for example, rows
         * a=1 and b=2 with b deleted give params {"a":"1"}.
         */
        private JSONObject getJsonRequest() throws JSONException {
            JSONObject jsonObject = new JSONObject();

            HashMap<String, String> commonParams = CommonApiParameters.getCommonApiParameters();
            for (Map.Entry<String, String> entry : commonParams.entrySet())
                jsonObject.put(entry.getKey(), entry.getValue());

            JSONObject params = new JSONObject();
            for (Param param: getItems()) {
                if (!param.deleted)
                    params.put(param.getName(), param.getValue());
            }
            jsonObject.put(PARAMS, params);

            return jsonObject;
        }

        @Override
        protected Boolean doInBackground(Void... params) {

            String data;
            try {
                JSONObject obj = getJsonRequest();
                data = obj.toString();
            } catch (JSONException e) {
                AdLog.e("Cannot form items data", e);
                return false;
            }

            AdLog.d("Attempting to send " + this.itemsToSend.size() + " params to server: " + data);

            boolean success;
            try {
                HttpURLConnection urlConnection = AdHttpClient.getUrlConnection(getServerUrl());
                urlConnection.setRequestMethod("POST");
                // Getting the output stream already opens the connection, so the later connect
                // call has no further effect.
                OutputStream os = urlConnection.getOutputStream();

                BufferedWriter writer = new BufferedWriter(
                        new OutputStreamWriter(os, "UTF-8"));
                writer.write(data);
                writer.flush();
                writer.close();
                os.close();

                urlConnection.connect();

                int status = urlConnection.getResponseCode();
                if (status == HttpURLConnection.HTTP_OK || status == 0) {
                    AdLog.d("Sent " + this.itemsToSend.size() + " params");
                    success = true;
                } else {
                    AdLog.w("Failed to send " + this.itemsToSend.size() + " params to server, status code = " + status);
                    success = false;
                }
            } catch (Exception e) {
                AdLog.w("Failed to send " + this.itemsToSend.size() + " items to server", e);
                success = false;
            }

            return success;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);

            if (result)
                listener.onParamsSent(itemsToSend);
            else
                listener.onError(itemsToSend);
        }

    }

    /**
     * Drives param sends. sendInProgress allows one SendParamTask at a time, and resendScheduled
     * allows one pending resend. All of its state changes happen under the EventsTracker monitor.
     */
    private class ParamsSender implements OnPostListener {

        /**
         * Delay before a scheduled send: 0 at startup or after a success, plus 2 minutes per
         * failed send, capped at 15.
         */
        private long backoff;
        private boolean sendInProgress;
        /**
         * Set when forceSend arrives during a send, so a new send starts as soon as the current
         * one ends.
         */
        private boolean restartSendOnCompletion;
        private boolean resendScheduled;

        public List<Param> getParams() {
            synchronized (EventsTracker.this) {
                return database.getItems(Param.class, Database.ParamsTable.TABLE_NAME);
            }
        }

        /**
         * Starts a send at once, replacing any delayed one, unless the table is empty; during a
         * send it only asks for a restart.
         */
        public void forceSend() {
            synchronized (EventsTracker.this) {
                if (sendInProgress) {
                    restartSendOnCompletion = true;
                } else if (getParams().size() != 0){
                    mainThreadHandler.removeCallbacks(resend);
                    mainThreadHandler.post(resend);
                }
            }
        }

        @Override
        public void onParamsSent(List<Param> params) {
            synchronized (EventsTracker.this) {
                for (Param param : params) {
                    // A param changed while this send ran keeps its new row, unsynched, for the next send.
                    Param current = getParam(param.getName());
                    if (current != null && current.deleted == param.deleted && current.getValue().equals(param.getValue())) {
                        current.synched = true;
                        database.saveItem(current);
                    }
                }

                sendInProgress = false;
                backoff = 0;
                if (restartSendOnCompletion) {
                    restartSendOnCompletion = false;
                    forceSend();
                } else {
                    scheduleResend();
                }
            }
        }

        @Override
        public void onError(List<Param> params) {
            synchronized (EventsTracker.this) {
                sendInProgress = false;
                // Worked example: failures give delays of 2, 4, 6 and so on up to 14 minutes; the
                // eighth would reach 16, so it is held at 15 until a success resets it.
                backoff += 2 * 60 * 1000; // 2 minutes
                if (backoff > 15 * 60 * 1000) // 15 minutes
                    backoff = 15 * 60 * 1000;
                if (restartSendOnCompletion) {
                    restartSendOnCompletion = false;
                    forceSend();
                } else {
                    scheduleResend();
                }
            }
        }

        /**
         * Sends every stored row, synched or not, so each request carries the full current set
         * rather than only the changes.
         */
        private Runnable resend = new Runnable() {
            @Override
            public void run() {
                synchronized (EventsTracker.this) {
                    resendScheduled = false;
                    sendInProgress = true;
                    new SendParamTask(getParams(), ParamsSender.this).execute();
                }
            }
        };

        /**
         * Does nothing while a send runs or one is already pending. It schedules only when some
         * row is unsynched, so a fully synched table ends the loop.
         */
        private void scheduleResend() {
            synchronized (EventsTracker.this) {
                if (resendScheduled || sendInProgress)
                    return;

                List<Param> params = getParams();
                boolean hasUnsynchedParams = false;
                for (Param param : params) {
                    if (!param.isSynched()) {
                        hasUnsynchedParams = true;
                        break;
                    }
                }
                if (hasUnsynchedParams) {
                    resendScheduled = true;
                    mainThreadHandler.postDelayed(resend, backoff);
                }
            }
        }

    }

    /**
     * Makes one attempt for a DirectEvent off the main thread, updates its retry state there, then
     * reports to the listener on the main thread.
     */
    private static class SendDirectEventTask extends AsyncTask<Void, Void, Boolean> {

        private DirectEvent event;
        private OnDirectPostListener listener;

        public SendDirectEventTask(DirectEvent event, OnDirectPostListener listener) {
            this.event = event;
            this.listener = listener;
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            boolean success;
            if (event.trySend()) {
                event.onSuccess();
                success = true;
            } else {
                event.onFail();
                success = false;
            }
            return success;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);

            if (result)
                listener.onEventSent(event);
            else
                listener.onError(event);
        }
    }

    /**
     * Queues events and keeps operationsInProgress, the number of running tasks, at or below
     * DIRECT_EVENT_MAX_CONCURRENT; its own monitor guards the queue and the counter.
     */
    private class DirectSender implements OnDirectPostListener {

        private LinkedList<DirectEvent> events = new LinkedList<>();
        private int operationsInProgress = 0;

        public synchronized void enqueueEvent(DirectEvent event) {
            events.add(event);
            pollNextEvent();
        }

        /**
         * Starts at most one task per call, so each finished task frees one slot that is refilled
         * from the head of the queue.
         */
        private synchronized void pollNextEvent() {
            if (operationsInProgress < DIRECT_EVENT_MAX_CONCURRENT) {
                DirectEvent event = events.poll();
                if (event != null) {
                    operationsInProgress++;
                    AdLog.d("Sending direct event " + event.url);
                    new SendDirectEventTask(event, this).execute();
                }
            }
        }

        @Override
        public void onEventSent(DirectEvent event) {
            synchronized (this) {
                operationsInProgress--;
                // The row is deleted only after success, so an event still in flight when the
                // process ends is sent again after the next initialize.
                database.deleteItem(event);
                pollNextEvent();
            }
        }

        @Override
        public void onError(final DirectEvent event) {
            synchronized (this) {
                operationsInProgress--;
                // An event with retries left goes to the tail of the queue after nextBackoff. One
                // with none left has its row removed, so it is not restored later.
                if (event.retriesLeft > 0) {
                    mainThreadHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            directSender.enqueueEvent(event);
                        }
                    }, event.nextBackoff);
                } else {
                    database.deleteItem(event);
                }
                pollNextEvent();
            }
        }

    }

    private interface OnPostListener {
        void onParamsSent(List<Param> params);
        void onError(List<Param> params);
    }

    public interface OnDirectPostListener {
        void onEventSent(DirectEvent event);
        void onError(DirectEvent event);
    }

}
