/*
 * Settings screen that shows stored preferences in its controls and attaches listeners that change
 * them. onViewCreated reads the "TENGRI" preferences once. It sets the theme and push switches
 * from whether "NightMode" and "PushNotify" equal the string "true", and checks the Kazakh or
 * Russian radio button from "language". It then highlights one of three text-size buttons by
 * alpha, styles both language buttons by their checked state and the theme, and picks a dark or
 * light background image. Last, it hands the same preferences object and the fragment to each
 * control's click or change listener. getCachedView keeps looked-up views until onDestroyView
 * clears them, and getParentActivity relies on onViewCreated having set activity.
 */
package ru.solterio.ralravia.fragments;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Switch;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import java.util.LinkedHashMap;
import java.util.Map;

import checks.Checks;

import kz.ralravia.R;

import listeners.LayoutClickListener;
import listeners.MediumTextListener;

import ru.solterio.ralravia.activities.MainActivity;

import ui.LanguageToggleListener;
import ui.LargeTextListener;
import ui.PushSwitchListener;
import ui.SmallTextListener;
import ui.ThemeSwitchListener;

public final class SettingsFragment extends Fragment {
    /**
     * Passed as the mode to getSharedPreferences, where 0 is Context.MODE_PRIVATE.
     */
    public static final int DEFAULT_INDEX = 0;
    /**
     * Stays null until onViewCreated assigns it.
     */
    public MainActivity activity;
    public Map<Integer, View> viewCache = new LinkedHashMap<>();
    /**
     * Before onViewCreated has run, throwUninitialized is called, and the throw null after it ends
     * that branch in a throw whatever that call does, so no return value is needed.
     */
    public final MainActivity getParentActivity() {
        MainActivity parent = this.activity;
        if (parent != null) {
            return parent;
        } else {
            Checks.throwUninitialized("parent");
            throw null;
        }
    }

    // Finds a view in the fragment's layout and caches it by id
    public View getCachedView(int resId) {
        // Only non-null lookups are cached. While there is no view, nothing is looked up.
        Map<Integer, View> cache = this.viewCache;
        View view = cache.get(resId);
        if (view != null) return view;
        if (getView() == null) return null;
        view = getView().findViewById(resId);
        if (view != null) cache.put(resId, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The fragment can outlive its view, so clearing keeps stale views from being returned
        // after the view is recreated.
        viewCache.clear();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Checks.checkParameterNotNull(inflater, "inflater");
        // attachToRoot is false because the fragment framework attaches the returned view to the
        // container.
        return inflater.inflate(R.layout.fragment_settings, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Checks.checkParameterNotNull(view, "view");
        // requireActivity throws when the fragment is detached, and the cast throws
        // ClassCastException if the host is not a MainActivity.
        activity = (MainActivity)this.requireActivity();
        // Stored flags count as on only when they equal this exact string, so "TRUE" or a missing
        // key reads as off.
        String value = "true";
        Activity hostActivity = this.getActivity();
        SharedPreferences preferences;
        // When getActivity() gives null, preferences stay null and every reading below falls back: switches
        // off, Russian selected, no text-size change and the light background.
        if (hostActivity != null) {
            // Uses the same file name and mode as the favourites fragment, so both read one
            // preferences store.
            preferences = hostActivity.getSharedPreferences("TENGRI", DEFAULT_INDEX);
        } else {
            preferences = null;
        }
        ((Switch)getCachedView(R.id.switch_theme)).setChecked(Checks.areEqual(preferences != null ? preferences.getString("NightMode", null) : null, "true"));
        ((Switch)getCachedView(R.id.switch_push)).setChecked(Checks.areEqual(preferences != null ? preferences.getString("PushNotify", null) : null, "true"));
        // A missing key or null preferences leads to the Russian button through the else branch.
        String lang = preferences != null ? preferences.getString("language", null) : null;
        View langButton;
        if (lang != null) {
            // Each hash case confirms with equals, so only "kk" selects the Kazakh button, and
            // "en", any other value or a hash collision select Russian.
            switch (lang.hashCode()) {
                case 3241:
                    if (lang.equals("en")) {
                        langButton = getCachedView(R.id.language_settings_ru);
                        break;
                    }
                // default sits between the cases, so the first case falls into it when equals
                // fails and lands on the same Russian button.
                default:
                    langButton = getCachedView(R.id.language_settings_ru);
                    break;
                case 3424:
                    if (lang.equals("kk")) {
                        langButton = getCachedView(R.id.language_settings_kz);
                        break;
                    }
                    langButton = getCachedView(R.id.language_settings_ru);
            }
        } else {
            langButton = getCachedView(R.id.language_settings_ru);
        }

        RadioButton activeLang = (RadioButton)langButton;
        // These initial setChecked calls, like the switch ones above, run before any change
        // listener is attached at the end, so they do not fire LanguageToggleListener or the
        // switch listeners.
        activeLang.setChecked(true);
        if (preferences != null) {
            String textSizeValue = preferences.getString("textSize", null);
            if (textSizeValue != null) {
                // parseInt throws NumberFormatException if the stored value is not an integer
                // string.
                Integer size = Integer.parseInt(textSizeValue);

                // For example "2" gives 2: x1 and 3x drop to 0.4 alpha and 2x is at 1.0; any value
                // outside 1 to 3 leaves all alphas as laid out.
                if (size!=null && size == 1) {
                    ((Button)getCachedView(R.id.text_size_x1)).setAlpha(1.0F);
                    ((Button)getCachedView(R.id.text_size_2x)).setAlpha(0.4F);
                    ((Button)getCachedView(R.id.text_size_3x)).setAlpha(0.4F);
                } else if (size!=null && size == 2) {
                    ((Button)getCachedView(R.id.text_size_x1)).setAlpha(0.4F);
                    ((Button)getCachedView(R.id.text_size_2x)).setAlpha(1.0F);
                    ((Button)getCachedView(R.id.text_size_3x)).setAlpha(0.4F);
                } else if (size!=null && size == 3) {
                    ((Button)getCachedView(R.id.text_size_x1)).setAlpha(0.4F);
                    ((Button)getCachedView(R.id.text_size_2x)).setAlpha(0.4F);
                    ((Button)getCachedView(R.id.text_size_3x)).setAlpha(1.0F);
                }
            }
        }

        RadioButton kzButton;
        // A checked button gets white text (-1 is opaque white as an ARGB int) on the green
        // drawable.
        if (((RadioButton)getCachedView(R.id.language_settings_kz)).isChecked()) {
            ((RadioButton)getCachedView(R.id.language_settings_kz)).setTextColor(-1);
            kzButton = (RadioButton)getCachedView(R.id.language_settings_kz);
            int drawable = R.drawable.rectangle_green;
            kzButton.setBackgroundResource(drawable);
        } else {
            ((RadioButton)getCachedView(R.id.language_settings_kz)).setBackgroundResource(R.drawable.rectangle_white_theme);
            String themeValue = preferences != null ? preferences.getString("NightMode", null) : null;
            if (Checks.areEqual(themeValue, value)) {
                kzButton = (RadioButton)getCachedView(R.id.language_settings_kz);
                int color = -1;
                kzButton.setTextColor(color);
            } else {
                ((RadioButton)getCachedView(R.id.language_settings_kz)).setTextColor(-12303292);
            }
        }

        // Same styling rule as the Kazakh button, applied independently, so the result depends
        // only on this button's own checked state.
        if (((RadioButton)getCachedView(R.id.language_settings_ru)).isChecked()) {
            ((RadioButton)getCachedView(R.id.language_settings_ru)).setTextColor(-1);
            RadioButton ruButton = (RadioButton)getCachedView(R.id.language_settings_ru);
            int background = R.drawable.rectangle_green;
            ruButton.setBackgroundResource(background);
        } else {
            ((RadioButton)getCachedView(R.id.language_settings_ru)).setBackgroundResource(R.drawable.rectangle_white_theme);
            String ruThemeValue = preferences != null ? preferences.getString("NightMode", null) : null;
            if (Checks.areEqual(ruThemeValue, value)) {
                ((RadioButton)getCachedView(R.id.language_settings_ru)).setTextColor(-1);
            } else {
                ((RadioButton)getCachedView(R.id.language_settings_ru)).setTextColor(-12303292);
            }
        }

        // The background follows the same NightMode test as the switch, so a missing value or null
        // preferences shows the light image.
        String nightMode = preferences != null ? preferences.getString("NightMode", null) : null;
        ImageView backgroundImage;
        if (Checks.areEqual(nightMode, value)) {
            backgroundImage = (ImageView)getCachedView(R.id.settings_backg_img);
            int darkImage = R.drawable.ic_settings_backgr_dark;
            backgroundImage.setImageResource(darkImage);
        } else {
            backgroundImage = (ImageView)getCachedView(R.id.settings_backg_img);
            int lightImage = R.drawable.ic_settings_backgr;
            // Listeners are attached only after all controls hold their stored state; each gets
            // the possibly null preferences object and this fragment.
            backgroundImage.setImageResource(lightImage);
        }

        ((Button)getCachedView(R.id.text_size_x1)).setOnClickListener(new SmallTextListener(preferences, this, 0));
        ((Button)getCachedView(R.id.text_size_2x)).setOnClickListener(new MediumTextListener(preferences, this, 1));
        ((Button)getCachedView(R.id.text_size_3x)).setOnClickListener(new LargeTextListener(preferences, this));
        ((ConstraintLayout)getCachedView(R.id.settings_main_constraint)).setOnClickListener(new LayoutClickListener(preferences, this, 1));
        ((Switch)getCachedView(R.id.switch_theme)).setOnCheckedChangeListener(new ThemeSwitchListener(preferences, this));
        ((Switch)getCachedView(R.id.switch_push)).setOnCheckedChangeListener(new PushSwitchListener(preferences, this));
        ((RadioGroup)getCachedView(R.id.toggle)).setOnCheckedChangeListener(new LanguageToggleListener(this, preferences));
    }
}
