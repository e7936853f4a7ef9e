package com.garvelix.cameramasterpro.util;

import android.content.DialogInterface;
import android.hardware.Camera;

/**
 * Handles the pop up dialog to change image color effect.
 */
class ColorEffectListener implements DialogInterface.OnClickListener {
    private final CharSequence[] effects;

    private final Camera.Parameters parameters;

    private final Camera camera;

    /**
     * Class constructor. init our listener's private variables.
     * 
     * @param effects
     *            list of image effects
     * @param parameters
     *            camera properties
     * @param camera
     */
    /* package */ColorEffectListener(CharSequence[] effects, Camera.Parameters parameters, Camera camera) {
        this.effects = effects;
        this.parameters = parameters;
        this.camera = camera;
    }

    /**
     * Call when user clicks a button. It sets new color effect for camera and
     * saves it in SharedPreferences.
     * 
     * @param dialog
     *            current dialog
     * @param which
     *            click location
     */
    public void onClick(DialogInterface dialog, int which) {
        // Which indexes the same array the dialog was built from, so the effect is one the camera
        // listed.
        String effect = (String) effects[which];
        parameters.setColorEffect(effect);
        // Applied to the camera before it is stored.
        camera.setParameters(parameters);
        // Stored under a separate key for each camera, so switching cameras keeps each one's
        // choice.
        if (CameraHelper.isBackCamera()) {
            Prefs.putString("back_camera_effect_key", effect);
        } else {
            Prefs.putString("front_camera_effect_key", effect);
        }
    }
}
