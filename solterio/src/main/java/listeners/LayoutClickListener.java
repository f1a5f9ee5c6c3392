package listeners;

import android.content.SharedPreferences;
import android.view.View;

import ru.solterio.ralravia.fragments.SettingsFragment;

/** The settings screen's background: takes taps so that they don't reach the screen below; it changes nothing. */
public final class LayoutClickListener implements View.OnClickListener {
   public LayoutClickListener(SharedPreferences preferences, SettingsFragment fragment, int index) {
   }

   @Override
   public void onClick(View view) {
   }
}
