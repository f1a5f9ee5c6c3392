/*
 * Wires usage helpers together and counts how many times it has been constructed, keeping the
 * tally in SharedPreferences under session_count.
 */
package app.news.data;

import android.content.SharedPreferences;

import app.usage.CommentsSurvey;
import app.usage.PrefsHolder;
import app.usage.ScreenTimeTracker;
import kotlinx.coroutines.flow.SharedFlow;

public final class SessionTracker {
    public final ScreenTimeTracker analytics;
    public final SharedFlow<Boolean> sessionFlow;
    public final PrefsHolder preferences;
    public final CommentsSurvey storage;
    public final CommentsSurvey clock;

    public SessionTracker(ScreenTimeTracker analytics, PrefsHolder preferences, CommentsSurvey storage, CommentsSurvey clock) {
        this.analytics = analytics;
        this.preferences = preferences;
        this.storage = storage;
        this.clock = clock;
        // each construction counts as a new session
        SharedPreferences sharedPreferences = this.preferences.prefs;
        // Reads the count with default 0 and writes it back plus one, so the first construction
        // stores 1; apply saves in the background.
        sharedPreferences.edit().putInt("session_count", sharedPreferences.getInt("session_count", 0) + 1).apply();
        this.sessionFlow = this.analytics.getSignaler();
    }
}
