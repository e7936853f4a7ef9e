package com.garvelix.cameramasterpro;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.garvelix.cameramasterpro.task.SaveImageTask;
import com.garvelix.cameramasterpro.util.CameraHelper;
import com.garvelix.cameramasterpro.util.CameraPreview;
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
     * Shows the opened camera in a new preview. A null camera is told to the user.
     */
    private void showPreview(Camera camera) {
        this.camera = camera;
        if (hasCamera()) {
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

    private boolean hasCamera() {
        if (this.camera == null) {
            Toast.makeText(this, R.string.no_camera, Toast.LENGTH_SHORT).show();
        }
        return this.camera != null;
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
