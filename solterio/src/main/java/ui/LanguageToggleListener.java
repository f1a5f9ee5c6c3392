package ui;

import android.content.SharedPreferences;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import kz.ralravia.R;

import ru.solterio.ralravia.fragments.SettingsFragment;

/**
 * Settings: the language toggle stores "language" ("kk" for the Kazakh button, "ru" for the Russian one) and
 * styles the buttons as the screen does when it opens: the checked one white on green, the other on white.
 */
public final class LanguageToggleListener implements RadioGroup.OnCheckedChangeListener {
   private final SettingsFragment fragment;
   private final SharedPreferences preferences;

   public LanguageToggleListener(SettingsFragment fragment, SharedPreferences preferences) {
      this.fragment = fragment;
      this.preferences = preferences;
   }

   @Override
   public void onCheckedChanged(RadioGroup group, int checkedId) {
      if (preferences != null) {
         preferences.edit().putString("language", checkedId == R.id.language_settings_kz ? "kk" : "ru").apply();
      }
      style(fragment, preferences != null && "true".equals(preferences.getString("NightMode", null)));
   }

   static void style(SettingsFragment fragment, boolean nightMode) {
      for (int id : new int[]{R.id.language_settings_kz, R.id.language_settings_ru}) {
         RadioButton button = (RadioButton) fragment.getCachedView(id);
         if (button.isChecked()) {
            button.setTextColor(-1);
            button.setBackgroundResource(R.drawable.rectangle_green);
         } else {
            button.setBackgroundResource(R.drawable.rectangle_white_theme);
            button.setTextColor(nightMode ? -1 : -12303292);
         }
      }
   }
}
