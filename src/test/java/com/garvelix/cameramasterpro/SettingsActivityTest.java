/*
 * Robolectric tests of SettingsActivity: the brightness spinner writing the system settings and
 * the window, the camera spinners storing per-side choices that MainActivity's next resume and
 * capture use, and the screen with no camera. Spinner changes go through select. The screen is
 * opened from MainActivity's menu, where the current camera decides which lists and keys are used.
 */
package com.garvelix.cameramasterpro;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.Spinner;

import com.garvelix.cameramasterpro.util.CameraHelper;
import com.garvelix.cameramasterpro.util.Prefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    static void select(Spinner spinner, int position) {
        spinner.setSelection(position);
        // Idles the main looper so that the selection listener, which the spinner calls from the
        // looper rather than inside setSelection, has stored the choice.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void brightnessSpinnerSetsLevelOrAutomatic() {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        // 179 / 60 = 2 in integer division, so the spinner should open on position 2.
        Settings.System.putInt(resolver, "screen_brightness", 179);
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        Spinner brightness = activity.findViewById(R.id.brightness);
        // It opens on the current level and leaves it as it is.
        assertEquals(2, brightness.getSelectedItemPosition());
        // 179 is itself the level for position 2, so it stays 179 whether or not the opening
        // selection reaches the listener.
        assertEquals(179, Settings.System.getInt(resolver, "screen_brightness", 0));
        select(brightness, 0);
        // Position 0 sets level 59, manual mode (0), and the window's own brightness to 59/255.
        assertEquals(59, Settings.System.getInt(resolver, "screen_brightness", 0));
        assertEquals(0, Settings.System.getInt(resolver, "screen_brightness_mode", -1));
        assertEquals(59 / 255f, activity.getWindow().getAttributes().screenBrightness, 0.001f);
        select(brightness, 4);
        // Position 4 switches to automatic mode (1) and leaves the level at 59.
        assertEquals(1, Settings.System.getInt(resolver, "screen_brightness_mode", -1));
        assertEquals(59, Settings.System.getInt(resolver, "screen_brightness", 0));
    }

    static SettingsActivity openFromMenu(ActivityController<MainActivity> main) {
        shadowOf(main.get()).clickMenuItem(R.id.settings);
        Intent intent = shadowOf(main.get()).getNextStartedActivity();
        // MainActivity is paused before the settings screen is built, as on a device, so its
        // camera is let go first.
        main.pause();
        return Robolectric.buildActivity(SettingsActivity.class, intent).setup().get();
    }

    @Test
    public void choicesAreUsedByTheNextCapture() {
        ActivityController<MainActivity> main = MainActivityTest.launch();
        SettingsActivity settings = openFromMenu(main);
        // The choices here are review on (1), picture size position 2 (1280x960), quality position
        // 2 (85 in QUALITIES) and focus position 1 (infinity).
        select(settings.findViewById(R.id.review), 1);
        select(settings.findViewById(R.id.picture_size), 2);
        select(settings.findViewById(R.id.quality), 2);
        select(settings.findViewById(R.id.focus_mode), 1);
        // Resuming MainActivity opens the camera anew with these stored choices.
        main.resume();
        shadowOf(Looper.getMainLooper()).idle();
        Camera.Parameters params = MainActivityTest.camera(main.get()).getParameters();
        assertEquals(85, params.getJpegQuality());
        assertEquals("infinity", params.getFocusMode());
        Bitmap picture = BitmapFactory.decodeFile(MainActivityTest.capture(main.get(), 0).getPath());
        // The 1280x960 picture comes out turned upright, 960 wide and 1280 high.
        assertEquals(960, picture.getWidth());
        assertEquals(1280, picture.getHeight());
        // review_option 1 shows the review instead of restarting.
        assertEquals(View.VISIBLE, main.get().findViewById(R.id.review).getVisibility());
    }

    @Test
    public void frontCameraHasItsOwnChoices() {
        ActivityController<MainActivity> main = MainActivityTest.launch();
        // The front camera is made current before settings open, so the spinners use the front
        // camera's lists and keys.
        shadowOf(main.get()).clickMenuItem(R.id.switch_camera);
        try {
            SettingsActivity settings = openFromMenu(main);
            Spinner sizes = settings.findViewById(R.id.picture_size);
            Spinner focusModes = settings.findViewById(R.id.focus_mode);
            // The front camera offers two sizes, 320x240 and 640x480.
            assertEquals(2, sizes.getCount());
            // Nothing is stored under front_camera_focus_mode, so the spinner opens on position 0,
            // the first of fixed, infinity.
            assertEquals("fixed", focusModes.getSelectedItem());
            select(sizes, 1);
            select(focusModes, 1);
            assertEquals(1, Prefs.getInt("front_camera_pic_size", 0));
            assertEquals(1, Prefs.getInt("front_camera_focus_mode", 0));
            // The back key is still absent, since the -1 default comes back.
            assertEquals(-1, Prefs.getInt("back_camera_pic_size", -1));
        } finally {
            CameraHelper.cameraId = 0;
        }
    }

    @Test
    public void noCameraIsToldAndReviewStillWorks() {
        CameraHelper.cameraId = 2;
        try {
            SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
            // With no camera, onCreate returns after the toast. Review and quality are bound
            // before that point, so review still stores its choice.
            assertEquals(settings.getString(R.string.no_camera), ShadowToast.getTextOfLatestToast());
            select(settings.findViewById(R.id.review), 1);
            assertEquals(1, Prefs.getInt("review_option", 0));
        } finally {
            CameraHelper.cameraId = 0;
        }
    }
}
