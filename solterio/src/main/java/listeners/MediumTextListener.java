/*
 * Handles a tap on the settings screen's medium text option by passing the stored preferences, the
 * fragment and the fixed size 2 to TextSizeChoice.choose.
 */
package listeners;

import android.content.SharedPreferences;
import android.view.View;

import ru.solterio.ralravia.fragments.SettingsFragment;

import ui.TextSizeChoice;

/** Settings: text size 2. */
public final class MediumTextListener implements View.OnClickListener {
   private final SharedPreferences preferences;
   private final SettingsFragment fragment;

   public MediumTextListener(SharedPreferences preferences, SettingsFragment fragment, int index) {
      this.preferences = preferences;
      this.fragment = fragment;
   }

   @Override
   public void onClick(View view) {
      TextSizeChoice.choose(preferences, fragment, 2);
   }
}
