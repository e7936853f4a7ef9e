package com.garvelix.cameramasterpro;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.os.Looper;
import android.provider.Settings;
import android.widget.Spinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    static void select(Spinner spinner, int position) {
        spinner.setSelection(position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void brightnessSpinnerSetsLevelOrAutomatic() {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        Settings.System.putInt(resolver, "screen_brightness", 179);
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        Spinner brightness = activity.findViewById(R.id.brightness);
        // It opens on the current level and leaves it as it is.
        assertEquals(2, brightness.getSelectedItemPosition());
        assertEquals(179, Settings.System.getInt(resolver, "screen_brightness", 0));
        select(brightness, 0);
        assertEquals(59, Settings.System.getInt(resolver, "screen_brightness", 0));
        assertEquals(0, Settings.System.getInt(resolver, "screen_brightness_mode", -1));
        assertEquals(59 / 255f, activity.getWindow().getAttributes().screenBrightness, 0.001f);
        select(brightness, 4);
        assertEquals(1, Settings.System.getInt(resolver, "screen_brightness_mode", -1));
        assertEquals(59, Settings.System.getInt(resolver, "screen_brightness", 0));
    }
}
