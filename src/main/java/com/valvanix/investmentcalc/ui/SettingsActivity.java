/*
 * Shows the settings screen and reports back whether the language was changed. The hosted fragment
 * uses one change listener that updates summaries, applies a new night mode and writes or clears
 * the stored language through the activity's LocaleManager. Binding a preference replays its
 * stored value through that listener. The static preferencesReady flag is false during that pass,
 * so only later user changes set localeChanged and recreate the activity. The flag survives
 * recreation via saved state and returns as an extra on back.
 */
package com.valvanix.investmentcalc.ui;

import android.app.Application;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceManager;

import app.flow.BaseActivity;
import app.deviceinfo.LocaleManager;
import app.deviceinfo.NightModeConverter;
import app.log.Logger2;

import com.valvanix.investmentcalc.R;

public final class SettingsActivity extends BaseActivity {
    /** Set while the preference screen is fully built, so initial bindings do not recreate the activity. */
    public static boolean preferencesReady;
    /**
     * Set by the fragment listener after a language change; read by onBackPressed and
     * onSaveInstanceState.
     */
    public boolean localeChanged;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.activity_settings);
            // On recreation the fragment manager restores the existing fragment, so adding one
            // here would stack a second copy.
            if (savedInstanceState == null) {
                FragmentManager supportFragmentManager = getSupportFragmentManager();
                FragmentTransaction transaction = supportFragmentManager.beginTransaction();
                transaction.replace(R.id.settings_content_frame, new SettingsFragment());
                transaction.commit();
            }
            // Restores the flag across the recreate() that a language change triggers, so the
            // caller still learns of it.
            if (savedInstanceState != null) {
                localeChanged = savedInstanceState.getBoolean("activity_result_was_locale_changed", false);
            }
        } catch (Exception exception) {
            String message = exception.getMessage();
            // A failure while building the screen is shown to the user; a null message is passed
            // as an empty string.
            showError(exception, message == null ? "" : message);
        }
    }

    @Override
    public String getTAG() {
        return "SettingsActivity";
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        intent.putExtra("activity_result_was_locale_changed", this.localeChanged);
        // The result is always OK; the extra carries whether the locale
        // changed.
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putBoolean("activity_result_was_locale_changed", this.localeChanged);
        super.onSaveInstanceState(outState);
    }

    public static final class SettingsFragment extends PreferenceFragmentCompat {
        public final Preference.OnPreferenceChangeListener changeListener = new Preference.OnPreferenceChangeListener() {
            @Override // androidx.preference.Preference.OnPreferenceChangeListener
            public final boolean onPreferenceChange(Preference preference, Object obj) {
                // Runs both for user edits and from bindPreferenceChangeListener with the stored
                // string; on a user edit obj is the new value, not yet saved.
                String stringValue = obj.toString();
                if (preference instanceof ListPreference) {
                    ListPreference listPreference = (ListPreference) preference;
                    int index = listPreference.findIndexOfValue(stringValue);
                    // The summary shows the readable entry at the value's index, e.g. a value at
                    // index 1 shows entries[1]; an unknown value clears the summary.
                    preference.setSummary(index >= 0 ? listPreference.getEntries()[index] : null);
                    if (listPreference.getKey().equals(getString(R.string.pref_key_nightmode))) {
                        int nightMode = NightModeConverter.INSTANCE.toNightMode(listPreference.getEntryValues()[index]);
                        Logger2.debug("SettingsActivity", "pref_key_nightmode changed to " + nightMode);
                        // Applying only when the mode differs means replaying the current value
                        // does nothing.
                        if (AppCompatDelegate.getDefaultNightMode() != nightMode) {
                            Logger2.debug("SettingsActivity", "setDefaultNightMode, nightMode: " + nightMode);
                            AppCompatDelegate.setDefaultNightMode(nightMode);
                        }
                    } else if (listPreference.getKey().equals(getString(R.string.pref_key_lang))) {
                        Logger2.debug("SettingsActivity", "onPrefChange, newValue: " + obj);
                        FragmentActivity hostActivity = getActivity();
                        SettingsActivity activity = hostActivity instanceof SettingsActivity ? (SettingsActivity) hostActivity : null;
                        if (activity != null) {
                            LocaleManager localeManager = activity.getLocaleManager();
                            // Choosing the default language removes the stored key, so storage
                            // holds a language only when it differs from the default.
                            if (localeManager.isDefaultLanguage(stringValue)) {
                                Logger2.debug("LocaleManager2", "Removing lang key from storage");
                                localeManager.storage.remove(localeManager.getLangKey());
                            } else {
                                Logger2.debug("LocaleManager2", "Setting new locale to storage: " + stringValue);
                                localeManager.storage.putString(localeManager.getLangKey(), stringValue);
                            }
                            // False during onCreatePreferences, so replaying the stored language
                            // neither sets the flag nor recreates; otherwise every create would
                            // recreate again.
                            if (SettingsActivity.preferencesReady) {
                                activity.localeChanged = true;
                                activity.recreate();
                            }
                            // After the storage write, the locale manager is fetched again and
                            // applies the locale to the application.
                            LocaleManager updatedLocaleManager = activity.getLocaleManager();
                            Application application = activity.getApplication();
                            updatedLocaleManager.updateLocale(application);
                        }
                    }
                } else {
                    preference.setSummary(stringValue);
                }
                return true;
            }
        };

        @Override // androidx.preference.PreferenceFragmentCompat
        public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
            // The flag is static, so it is cleared at the start of each build and set again only
            // after all listeners are bound.
            preferencesReady = false;
            addPreferencesFromResource(R.xml.pref_general);
            Preference findPreference = findPreference("pref_key_default_tax_value");
            bindPreferenceChangeListener(findPreference);
            Preference findPreference2 = findPreference(getString(R.string.pref_key_lang));
            bindPreferenceChangeListener(findPreference2);
            Preference findPreference3 = findPreference(getString(R.string.pref_key_nightmode));
            bindPreferenceChangeListener(findPreference3);
            boolean hasNougat = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
            // The display category is hidden below API 24.
            if (!hasNougat) {
                Preference findPreference4 = findPreference(getString(R.string.pref_category_display));
                findPreference4.setVisible(false);
            }
            preferencesReady = true;
        }

        /** Attaches the listener and immediately applies it to the currently stored value. */
        public final void bindPreferenceChangeListener(Preference preference) {
            preference.setOnPreferenceChangeListener(changeListener);
            // The stored value is read as a string, or "" when absent, and fed to the listener, so
            // summaries, night mode and language are applied before any user change.
            changeListener.onPreferenceChange(preference,
                    PreferenceManager.getDefaultSharedPreferences(preference.getContext()).getString(preference.getKey(), ""));
        }

        @Override // androidx.fragment.app.Fragment
        public void onDestroyView() {
            Logger2.verbose("SettingsActivity", "onDestroyView");
            Preference findPreference = findPreference(getString(R.string.pref_key_lang));
            // Only the language and night-mode listeners are detached; the tax preference keeps
            // its listener.
            findPreference.setOnPreferenceChangeListener(null);
            Preference findPreference2 = findPreference(getString(R.string.pref_key_nightmode));
            findPreference2.setOnPreferenceChangeListener(null);
            super.onDestroyView();
        }
    }

}
