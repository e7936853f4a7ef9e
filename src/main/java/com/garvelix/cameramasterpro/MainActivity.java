package com.garvelix.cameramasterpro;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.garvelix.cameramasterpro.task.SaveImageTask;
import com.garvelix.cameramasterpro.util.CameraHelper;
import com.garvelix.cameramasterpro.util.CameraPreview;
import com.garvelix.cameramasterpro.util.DialogFactory;
import com.garvelix.cameramasterpro.util.Prefs;

/**
 * The camera screen: shows the selected camera's preview, takes pictures and reviews them.
 */
public class MainActivity extends Activity {

    private final Handler handler = new Handler();

    private Camera camera;

    private CameraPreview preview;

    private FrameLayout previewLayout;

    private ImageView review;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Prefs.init(this);
        setContentView(R.layout.activity_main);
        this.previewLayout = (FrameLayout) findViewById(R.id.camera_preview);
        this.review = (ImageView) findViewById(R.id.review);
        this.review.setOnClickListener(v -> restart());
        findViewById(R.id.capture).setOnClickListener(v -> capture());
    }

    @Override
    protected void onResume() {
        super.onResume();
        showPreview(CameraHelper.openCamera());
    }

    @Override
    protected void onPause() {
        super.onPause();
        this.handler.removeCallbacksAndMessages(null);
        removePreview();
    }

    /**
     * Shows the opened camera in a new preview, with the choices stored for it. A null camera is
     * told to the user.
     */
    private void showPreview(Camera camera) {
        this.camera = camera;
        if (hasCamera()) {
            applyStoredChoices(camera);
            this.preview = new CameraPreview(this, camera);
            this.previewLayout.addView(this.preview);
        }
    }

    /**
     * Takes the preview out of the layout; its surfaceDestroyed releases the camera.
     */
    private void removePreview() {
        if (this.preview != null) {
            this.previewLayout.removeView(this.preview);
            this.preview = null;
        }
        this.camera = null;
    }

    /**
     * Sets on the camera the scene mode, flash mode, color effect and exposure that the dialogs
     * stored for it, where one is stored.
     */
    private void applyStoredChoices(Camera camera) {
        String side = CameraHelper.isBackCamera() ? "back_camera_" : "front_camera_";
        Camera.Parameters params = camera.getParameters();
        String sceneMode = Prefs.getString(side + "scene_mode_key", null);
        if (sceneMode != null) {
            params.setSceneMode(sceneMode);
        }
        String flashMode = Prefs.getString(side + "flash_key", null);
        if (flashMode != null) {
            params.setFlashMode(flashMode);
        }
        String effect = Prefs.getString(side + "effect_key", null);
        if (effect != null) {
            params.setColorEffect(effect);
        }
        params.setExposureCompensation(Prefs.getInt(side + "exposure_key", params.getExposureCompensation()));
        camera.setParameters(params);
    }

    /**
     * Returns whether a camera is open; when none is, says so to the user.
     */
    private boolean hasCamera() {
        if (this.camera == null) {
            Toast.makeText(this, R.string.no_camera, Toast.LENGTH_SHORT).show();
        }
        return this.camera != null;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.timer:
                showChoices(DialogFactory.createTimerDialog(this, getString(R.string.timer),
                        Prefs.getInt("camera_timer", 0)));
                return true;
            case R.id.switch_camera:
                removePreview();
                showPreview(CameraHelper.switchCamera());
                return true;
            case R.id.settings:
                startActivity(new Intent(this, SettingsActivity.class));
                return true;
            default:
                if (hasCamera()) {
                    showChoices(createCameraDialog(item.getItemId()));
                }
                return true;
        }
    }

    private AlertDialog.Builder createCameraDialog(int itemId) {
        switch (itemId) {
            case R.id.flash:
                return DialogFactory.createFlashDialog(this.camera, this, getString(R.string.flash));
            case R.id.color_effect:
                return DialogFactory.createColorEffectDialog(this.camera, this, getString(R.string.color_effect));
            case R.id.scene_mode:
                return DialogFactory.createSceneModeDialog(this.camera, this, getString(R.string.scene_mode));
            default:
                return DialogFactory.createExposureDialog(this.camera, this, getString(R.string.exposure));
        }
    }

    /**
     * Shows the dialog; a null one, for a choice that the camera does not offer, is told to the
     * user.
     */
    private void showChoices(AlertDialog.Builder builder) {
        if (builder == null) {
            Toast.makeText(this, R.string.not_offered, Toast.LENGTH_SHORT).show();
        } else {
            builder.show();
        }
    }

    /**
     * Waits the stored timer ("camera_timer", in seconds), then takes the picture and saves it.
     */
    private void capture() {
        if (hasCamera()) {
            this.handler.postDelayed(() -> this.camera.takePicture(null, null,
                    (data, camera) -> new SaveImageTask(this, data).execute()),
                    Prefs.getInt("camera_timer", 0) * 1000L);
        }
    }

    /**
     * Shows the saved image over the preview; a tap on it goes back to the camera.
     */
    public void showReview(Uri imageUri) {
        this.review.setImageURI(imageUri);
        this.review.setVisibility(View.VISIBLE);
    }

    /**
     * Goes back to the camera in a fresh MainActivity, as a save without review does.
     */
    private void restart() {
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }
}
