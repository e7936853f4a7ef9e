package com.garvelix.cameramasterpro.util;

import android.content.DialogInterface;
import android.hardware.Camera;

/**
 * Handles the pop up dialog to change image scene mode.
 */
class SceneModeListener implements DialogInterface.OnClickListener {
    private final CharSequence[] modes;

    private final Camera.Parameters parameters;

    private final Camera camera;

    /**
     * Class constructor. init our listener's private variables.
     * 
     * @param modes
     *            list of scene modes
     * @param parameters
     *            camera properties
     * @param camera
     */
    /* package */SceneModeListener(CharSequence[] modes, Camera.Parameters parameters, Camera camera) {
        this.modes = modes;
        this.parameters = parameters;
        this.camera = camera;
    }

    /**
     * Call when user clicks a button. It sets new scene mode for camera and
     * saves it in SharedPreferences.
     * 
     * @param dialog
     *            current dialog
     * @param which
     *            click location
     */
    public void onClick(DialogInterface dialog, int which) {
        // Which indexes the same array the dialog was built from, so the mode is one the camera
        // listed.
        String mode = (String) modes[which];
        parameters.setSceneMode(mode);
        // Applied to the camera before it is stored.
        camera.setParameters(parameters);
        // Stored under a separate key for each camera, so switching cameras keeps each one's
        // choice.
        if (CameraHelper.isBackCamera()) {
            Prefs.putString("back_camera_scene_mode_key", mode);
        } else {
            Prefs.putString("front_camera_scene_mode_key", mode);
        }
    }
}
