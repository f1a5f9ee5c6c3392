/*
 * Shared step behind the size buttons: it stores the chosen size and marks that choice among the
 * three size buttons.
 */
package ui;

import android.content.SharedPreferences;
import android.widget.Button;

import kz.ralravia.R;

import ru.solterio.ralravia.fragments.SettingsFragment;

/** A text-size button of the settings: stores "textSize" (1, 2 or 3) and shows the chosen one opaque. */
public final class TextSizeChoice {
   private TextSizeChoice() {
   }

   /**
    * Each button is opaque only when its number equals size, and dimmed to 0.4 otherwise. For
    * example, size 2 gives alphas 0.4, 1.0 and 0.4, while a number outside 1 to 3 dims all three.
    */
   public static void choose(SharedPreferences preferences, SettingsFragment fragment, int size) {
      // Without preferences only the buttons change, and the choice is not kept.
      if (preferences != null) {
         preferences.edit().putString("textSize", String.valueOf(size)).apply();
      }
      ((Button) fragment.getCachedView(R.id.text_size_x1)).setAlpha(size == 1 ? 1.0F : 0.4F);
      ((Button) fragment.getCachedView(R.id.text_size_2x)).setAlpha(size == 2 ? 1.0F : 0.4F);
      ((Button) fragment.getCachedView(R.id.text_size_3x)).setAlpha(size == 3 ? 1.0F : 0.4F);
   }
}
