package io.github.ratul.topactivity;

import android.os.Bundle;
import android.preference.PreferenceActivity;

/**
 * The launcher screen: one switch, show_notification, kept in the default shared preferences.
 */
public class SettingsActivity extends PreferenceActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.settings);
    }
}
