/*
 * Shows the video player layout and records in the "TENGRI" preferences that the player was
 * opened; whenever the activity restarts after being stopped, it opens MainActivity.
 */
package ru.solterio.ralravia.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import java.util.LinkedHashMap;
import java.util.Map;

import kz.ralravia.R;

public final class VideoPlayerActivity extends AppCompatActivity {
    private final Map _$_findViewCache = new LinkedHashMap();

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.actitvity_video_player);
        // Mode 0 is MODE_PRIVATE, so only this app can read the file.
        SharedPreferences sharedPreferences = getSharedPreferences("TENGRI", 0);
        Bundle extras = getIntent().getExtras();
        // The URL is read but not used further
        extras.getString("video_player_url", "");
        SharedPreferences.Editor edit = sharedPreferences.edit();
        if (edit != null) {
            // The flag is stored as the string "true", not a boolean, so readers must use
            // getString.
            edit.putString("video_player_status", "true");
        }
        if (edit != null) {
            edit.apply();
        }
    }

    @Override
    public void onRestart() {
        // This runs on every restart, and this activity is not finished here.
        startActivity(new Intent(this, MainActivity.class));
        super.onRestart();
    }
}
