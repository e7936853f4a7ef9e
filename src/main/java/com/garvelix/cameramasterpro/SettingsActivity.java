package com.garvelix.cameramasterpro;

import android.app.Activity;
import android.os.Bundle;
import android.provider.Settings;
import android.widget.Spinner;

/**
 * The settings screen.
 */
public class SettingsActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        Spinner brightness = (Spinner) findViewById(R.id.brightness);
        brightness.setSelection(brightnessPosition());
        brightness.setOnItemSelectedListener(new BrightnessListener(this));
    }

    /**
     * The spinner position of the system brightness: 4 when automatic, else the first of the four
     * levels that BrightnessListener sets (59, 119, 179, 239) that is not below it, or the top one.
     */
    private int brightnessPosition() {
        if (Settings.System.getInt(getContentResolver(), "screen_brightness_mode", 0) == 1) {
            return 4;
        }
        return Math.min(3, Settings.System.getInt(getContentResolver(), "screen_brightness", 119) / 60);
    }
}
