package com.garvelix.cameramasterpro.util;

import android.content.DialogInterface;
import android.hardware.Camera;

/**
 * Handles the pop up dialog to change image exposure mode.
 */
class ExposureListener implements DialogInterface.OnClickListener {
    private final int minCompensation;

    private final Camera.Parameters parameters;

    private final Camera camera;

    /**
     * Class constructor. init our listener's private variables.
     * 
     * @param minCompensation
     *            camera minimum exposure value
     * @param parameters
     *            camera properties
     * @param camera
     */
    /* package */ExposureListener(int minCompensation, Camera.Parameters parameters, Camera camera) {
        this.minCompensation = minCompensation;
        this.parameters = parameters;
        this.camera = camera;
    }

    /**
     * Call when user clicks a button. It sets new exposure mode for camera and
     * saves it in SharedPreferences.
     * 
     * @param dialog
     *            current dialog
     * @param which
     *            click location
     */
    public void onClick(DialogInterface dialog, int which) {
        // Reverses the dialog's index mapping; minimum -2 with index 3 gives +1.
        int exposure = this.minCompensation + which;
        // Exposure values are compensation steps, not the labels' text.
        this.parameters.setExposureCompensation(exposure);
        this.camera.setParameters(this.parameters);
        // Stored under a separate key for each camera, so switching cameras keeps each one's
        // value.
        if (CameraHelper.isBackCamera()) {
            Prefs.putInt("back_camera_exposure_key", exposure);
        } else {
            Prefs.putInt("front_camera_exposure_key", exposure);
        }
    }
}
