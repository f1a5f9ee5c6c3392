/*
 * Selects text size 3, the highest of the three, when its view is tapped. TextSizeChoice stores it
 * and leaves only the third size button fully opaque.
 */
package ui;

import android.content.SharedPreferences;
import android.view.View;

import ru.solterio.ralravia.fragments.SettingsFragment;

/** Settings: text size 3. */
public final class LargeTextListener implements View.OnClickListener {
   private final SharedPreferences preferences;
   private final SettingsFragment fragment;

   public LargeTextListener(SharedPreferences preferences, SettingsFragment fragment) {
      this.preferences = preferences;
      this.fragment = fragment;
   }

   @Override
   public void onClick(View view) {
      // The choice is saved as the string "3", not as an int.
      TextSizeChoice.choose(preferences, fragment, 3);
   }
}
