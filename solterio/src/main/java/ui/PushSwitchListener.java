/*
 * Keeps the push switch's setting: each time the switch flips, its new state is written under
 * "PushNotify" as the text "true" or "false", not as a boolean.
 */
package ui;

import android.content.SharedPreferences;
import android.widget.CompoundButton;

import ru.solterio.ralravia.fragments.SettingsFragment;

/** Settings: the push switch stores "PushNotify" ("true"/"false"). */
public final class PushSwitchListener implements CompoundButton.OnCheckedChangeListener {
   private final SharedPreferences preferences;

   public PushSwitchListener(SharedPreferences preferences, SettingsFragment fragment) {
      this.preferences = preferences;
   }

   @Override
   public void onCheckedChanged(CompoundButton button, boolean isChecked) {
      // With no preferences the flip is ignored and nothing is saved. apply() writes in the
      // background, so the switch's callback never waits on storage.
      if (preferences != null) {
         preferences.edit().putString("PushNotify", String.valueOf(isChecked)).apply();
      }
   }
}
