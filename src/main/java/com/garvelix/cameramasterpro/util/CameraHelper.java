/*
 * Keeps the id of the camera in use in one static field shared across the app; id 0 counts as the
 * back camera.
 */
package com.garvelix.cameramasterpro.util;

import android.hardware.Camera;

public class CameraHelper {
    public static int cameraId = 0;

    public static Camera openCamera() {
        try {
            return Camera.open(cameraId);
        } catch (Exception e) {
            // Any failure to open yields null, which callers must check.
            return null;
        }
    }

    public static Camera switchCamera() {
        if (cameraId == 0) {
            cameraId = 1;
        } else {
            cameraId = 0;
        }
        return openCamera();
    }

    public static boolean isBackCamera() {
        return cameraId == 0;
    }
}
