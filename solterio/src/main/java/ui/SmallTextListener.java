/*
 * Selects text size 1, the lowest of the three, when its view is tapped. TextSizeChoice stores it
 * and leaves only the first size button fully opaque.
 */
package ui;

import android.content.SharedPreferences;
import android.view.View;

import ru.solterio.ralravia.fragments.SettingsFragment;

/** Settings: text size 1. */
public final class SmallTextListener implements View.OnClickListener {
   private final SharedPreferences preferences;
   private final SettingsFragment fragment;

   public SmallTextListener(SharedPreferences preferences, SettingsFragment fragment, int index) {
      this.preferences = preferences;
      this.fragment = fragment;
   }

   @Override
   public void onClick(View view) {
      // The choice is saved as the string "1".
      TextSizeChoice.choose(preferences, fragment, 1);
   }
}
