package com.garvelix.cameramasterpro;

import android.provider.Settings;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;

/**
 * Applies the brightness picked in a spinner to both the system setting and this activity's
 * window.
 */
class BrightnessListener implements AdapterView.OnItemSelectedListener {

    final SettingsActivity activity;

    BrightnessListener(SettingsActivity settingsActivity) {
        this.activity = settingsActivity;
    }

    public void onItemSelected(AdapterView<?> adapterView, View view,
            int pos, long id) {
        // Position 4 switches to automatic brightness and leaves the stored manual level
        // unchanged.
        if (pos == 4) {
            Settings.System.putInt(this.activity.getContentResolver(), "screen_brightness_mode", 1);
            return;
        }
        Settings.System.putInt(this.activity.getContentResolver(), "screen_brightness_mode", 0);
        // Positions 0 to 3 map to 59, 119, 179 and 239 on the 0 to 255 scale.
        int Brightness = ((pos + 1) * 60) - 1;
        Settings.System.putInt(this.activity.getContentResolver(), "screen_brightness", Brightness);
        WindowManager.LayoutParams layoutpars = this.activity.getWindow().getAttributes();
        layoutpars.screenBrightness = ((float) Brightness) / 255.0f;
        this.activity.getWindow().setAttributes(layoutpars);
    }

    public void onNothingSelected(AdapterView<?> adapterView) {
    }
}
