package com.garvelix.cameramasterpro;

import android.app.Activity;
import android.hardware.Camera;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.Toast;

import com.garvelix.cameramasterpro.util.CameraHelper;
import com.garvelix.cameramasterpro.util.Prefs;

import java.util.ArrayList;
import java.util.List;

/**
 * The settings screen: brightness, review after capture, and the current camera's picture size,
 * JPEG quality and focus mode.
 */
public class SettingsActivity extends Activity {

    /**
     * The JPEG qualities offered; 50 is the one CameraPreview uses when none is stored.
     */
    private static final int[] QUALITIES = new int[]{50, 70, 85, 100};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Prefs.init(this);
        setContentView(R.layout.activity_settings);
        Spinner brightness = (Spinner) findViewById(R.id.brightness);
        brightness.setSelection(brightnessPosition());
        brightness.setOnItemSelectedListener(new BrightnessListener(this));
        bind(R.id.review, null, "review_option", null);
        String side = CameraHelper.isBackCamera() ? "back_camera_" : "front_camera_";
        List<String> qualities = new ArrayList<>();
        for (int quality : QUALITIES) {
            qualities.add("JPEG quality " + quality);
        }
        bind(R.id.quality, qualities, side + "pic_quality", QUALITIES);
        // The camera's own lists; it is released once they are read.
        Camera camera = CameraHelper.openCamera();
        if (camera == null) {
            Toast.makeText(this, R.string.no_camera, Toast.LENGTH_SHORT).show();
            return;
        }
        Camera.Parameters params = camera.getParameters();
        camera.release();
        List<String> sizes = new ArrayList<>();
        for (Camera.Size size : params.getSupportedPictureSizes()) {
            sizes.add(size.width + "x" + size.height);
        }
        bind(R.id.picture_size, sizes, side + "pic_size", null);
        bind(R.id.focus_mode, params.getSupportedFocusModes(), side + "focus_mode", null);
    }

    /**
     * The spinner position of the system brightness: 4 when automatic, else the first of the four
     * levels that BrightnessListener sets (59, 119, 179, 239) that is not below it, or the top one.
     */
    private int brightnessPosition() {
        if (Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE,
                Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL) == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC) {
            return 4;
        }
        return Math.min(3, Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 119) / 60);
    }

    /**
     * Fills the spinner with the entries (null keeps the layout's), opens it on the choice stored
     * under the key, and stores each choice there: its position, or with values the value at it.
     */
    private void bind(int spinnerId, List<String> entries, final String key, final int[] values) {
        Spinner spinner = (Spinner) findViewById(spinnerId);
        if (entries != null) {
            spinner.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, entries));
        }
        int position = 0;
        if (values == null) {
            position = Prefs.getInt(key, 0);
        } else {
            int stored = Prefs.getInt(key, values[0]);
            for (int i = 0; i < values.length; i++) {
                if (values[i] == stored) {
                    position = i;
                }
            }
        }
        spinner.setSelection(position);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> adapterView, View view, int pos, long id) {
                Prefs.putInt(key, values == null ? pos : values[pos]);
            }

            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
    }
}
