/*
 * Maps a spinner position to a screen brightness setting. Position 4 switches the system to
 * automatic brightness. Any other position switches to manual, writes a level to the system
 * setting, and applies the same level to this activity's window so the change shows at once.
 */
package com.garvelix.cameramasterpro;

import android.provider.Settings;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;

class BrightnessListener implements AdapterView.OnItemSelectedListener {

    final SettingsActivity activity;

    BrightnessListener(SettingsActivity settingsActivity) {
        this.activity = settingsActivity;
    }

    public void onItemSelected(AdapterView<?> adapterView, View view,
            int pos, long id) {
        if (pos == 4) {
            Settings.System.putInt(this.activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE,
                    Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
            return;
        }
        Settings.System.putInt(this.activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE,
                Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
        // Positions step by 60 from 59: position 0 gives 59, 1 gives 119 and 3 gives 239. The
        // window takes the level as a fraction, so 119 becomes 119 / 255, about 0.47.
        int brightness = ((pos + 1) * 60) - 1;
        Settings.System.putInt(this.activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, brightness);
        WindowManager.LayoutParams layoutParams = this.activity.getWindow().getAttributes();
        layoutParams.screenBrightness = brightness / 255.0f;
        this.activity.getWindow().setAttributes(layoutParams);
    }

    public void onNothingSelected(AdapterView<?> adapterView) {
    }
}
