/*
 * Shows a list of news headlines with their times. onCreate binds NewsAdapter to the list and
 * starts NewsLoadTask. The task shows a progress dialog and downloads and parses the news feed off
 * the main thread. Back on the main thread, it swaps the result into newsItems and notifies the
 * adapter. NewsAdapter ignores its own backing array and reads the outer newsItems field for both
 * its count and each row, so replacing that field is what refreshes the list.
 */
package kz.ralravia.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.wearable.view.BoxInsetLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import c.a.b.r;

import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import kz.ralravia.R;

public class MainActivity extends a.a.b.a.b_2 {
    private BoxInsetLayout container;

    private List<Map<String, Object>> newsItems = new ArrayList<>();

    private NewsAdapter adapter;

    /**
     * The String parameters are ignored; the request is fixed inside doInBackground.
     */
    public class NewsLoadTask extends AsyncTask<String, String, List<Map<String, Object>>> {

        private ProgressDialog progressDialog = new ProgressDialog(MainActivity.this);

        @Override
        protected void onPreExecute() {
            progressDialog.setMessage("");
            progressDialog.show();
            progressDialog.setOnCancelListener(new CancelListener(this));
        }

        @Override
        protected List<Map<String, Object>> doInBackground(String...params) {
            try {
                // Requests 15 items starting at offset 1.
                URL url = new URL("https://news.example/api/getNewsOnDemand3?rubric_id=-1&offset=1&limit=15");
                HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                try {
                    InputStreamReader in = new InputStreamReader(urlConnection.getInputStream());
                    // The parsed result is taken as a list of string-keyed maps, one per news
                    // item; rows later read its "title" and "date" keys.
                    List<Map<String, Object>> news = new r().a().a(in, List.class);
                    Log.d("JSON", news.toString());
                    in.close();
                    return news;
                } finally {
                    // Runs whether reading succeeds or throws, so the connection is released
                    // before an IOException reaches the catch below.
                    urlConnection.disconnect();
                }
            } catch (IOException e) {
                e.printStackTrace();
                // An IOException from opening or reading the connection ends the load with null.
                return null;
            }
        }

        @Override
        protected void onPostExecute(List<Map<String, Object>> result) {
            // Closes the dialog before the list updates, on success and failure alike.
            progressDialog.cancel();
            // A failed load yields null; show an empty list instead
            newsItems = result != null ? result : new ArrayList<Map<String, Object>>();
            adapter.notifyDataSetChanged();
        }
    }

    private ListView listView;

    public class NewsAdapter extends ArrayAdapter<String> {
        private final Context context;

        /**
         * objects only reaches the superclass; onCreate passes an empty array because getCount and
         * getView use newsItems instead.
         */
        public NewsAdapter(Context context, String[] objects) {
            super(context, R.layout.list_cell, objects);
            this.context = context;
        }

        @Override
        public int getCount() {
            return newsItems.size();
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Each call inflates a fresh row, without reusing the passed-in view.
            View rowView = inflater.inflate(R.layout.list_cell, parent, false);

            TextView textView = (TextView) rowView.findViewById(R.id.text);
            textView.setText(newsItems.get(position).get("title").toString());

            // A missing or unparsable date leaves the time view as inflated, and the exception is
            // swallowed so the row still shows its title; a server value ending in 14:05:30
            // displays as 14:05.
            try {
                TextView timeView = (TextView) rowView.findViewById(R.id.time);
                Date date = serverDateFormat.parse(newsItems.get(position).get("date").toString());
                timeView.setText(displayTimeFormat.format(date));
            } catch (Exception e) {

            }

            return rowView;
        }
    }

    private static final SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm", Locale.US);

    /**
     * Server dates must match this pattern for parse to succeed; it uses the default locale.
     */
    private static final SimpleDateFormat serverDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    private static final SimpleDateFormat displayTimeFormat = new SimpleDateFormat("HH:mm");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        a();

        container = (BoxInsetLayout) findViewById(R.id.container);
        listView = (ListView) findViewById(R.id.list_view);
        // Kept in a field so NewsLoadTask can notify it after loading.
        listView.setAdapter(adapter = new NewsAdapter(MainActivity.this, new String[0]));
        listView.setOnItemClickListener(new ItemClickListener(this));

        // Started only after the adapter exists, since onPostExecute calls
        // adapter.notifyDataSetChanged.
        new NewsLoadTask().execute("");
    }
}
