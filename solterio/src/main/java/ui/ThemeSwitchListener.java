/*
 * Applies the night-theme switch in three steps. It stores the state under "NightMode" as "true"
 * or "false", swaps the settings background between the dark and the light drawable, and then
 * passes the same flag to LanguageToggleListener.style for the rest of the screen.
 */
package ui;

import android.content.SharedPreferences;
import android.widget.CompoundButton;
import android.widget.ImageView;

import kz.ralravia.R;

import ru.solterio.ralravia.fragments.SettingsFragment;

/** Settings: the night theme switch stores "NightMode" ("true"/"false") and swaps the screen's background. */
public final class ThemeSwitchListener implements CompoundButton.OnCheckedChangeListener {
   private final SharedPreferences preferences;
   private final SettingsFragment fragment;

   public ThemeSwitchListener(SharedPreferences preferences, SettingsFragment fragment) {
      this.preferences = preferences;
      this.fragment = fragment;
   }

   @Override
   public void onCheckedChanged(CompoundButton button, boolean isChecked) {
      // A null preferences skips only the saving; the background and the styling still follow the
      // switch.
      if (preferences != null) {
         preferences.edit().putString("NightMode", String.valueOf(isChecked)).apply();
      }
      ((ImageView) fragment.getCachedView(R.id.settings_backg_img))
            .setImageResource(isChecked ? R.drawable.ic_settings_backgr_dark : R.drawable.ic_settings_backgr);
      // Receives isChecked, the same flag that chose the background just above.
      LanguageToggleListener.style(fragment, isChecked);
   }
}
