/*
 * Shows a live camera preview on a SurfaceView and configures that camera from stored preferences.
 * The surface holder drives it: surfaceCreated attaches and starts the preview, onMeasure picks a
 * fitting preview size, and surfaceChanged restarts the preview with that size, the display
 * orientation and the saved picture settings. surfaceDestroyed stops and releases the camera. The
 * preference keys and orientation math follow CameraHelper's static camera id, so that id must
 * name the camera passed in.
 */
package com.garvelix.cameramasterpro.util;

import android.app.Activity;
import android.content.Context;
import android.hardware.Camera;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;
import java.util.List;

public class CameraPreview extends SurfaceView implements SurfaceHolder.Callback {

    private Camera camera;

    private List<Camera.Size> supportedSizes;

    private SurfaceHolder holder;

    private Camera.Size previewSize;

    private Context context;

    public CameraPreview(Context context, Camera camera) {
        super(context);
        this.camera = camera;
        this.context = context;
        this.holder = getHolder();
        this.holder.addCallback(this);
        // The type that the old camera API expects for preview surfaces.
        this.holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        this.supportedSizes = camera.getParameters().getSupportedPreviewSizes();
    }

    /**
     * Picks the size whose width/height ratio is within 0.1 of h/w and whose height is nearest h.
     * For a 1080x1920 view the target is 1.78, so 1920x1080 qualifies with a score of 840. Returns
     * null for a null or empty list.
     */
    private Camera.Size getOptimalSize(List<Camera.Size> sizes, int w, int h) {
        double targetRatio = (double) h / w;
        if (sizes == null) {
            return null;
        }
        Camera.Size optimalSize = null;
        double minDiff = Double.MAX_VALUE;
        for (Camera.Size size : sizes) {
            if (!(Math.abs((double) size.width / size.height - targetRatio) > 0.1d)
                    && Math.abs(size.height - h) < minDiff) {
                minDiff = Math.abs(size.height - h);
                optimalSize = size;
            }
        }
        // No size matches the aspect ratio, so take the closest height
        if (optimalSize == null) {
            minDiff = Double.MAX_VALUE;
            for (Camera.Size size : sizes) {
                if (Math.abs(size.height - h) < minDiff) {
                    optimalSize = size;
                    minDiff = Math.abs(size.height - h);
                }
            }
        }
        return optimalSize;
    }

    private void setCameraParameters() {
        int stored;
        Camera.Parameters params = this.camera.getParameters();
        if (CameraHelper.isBackCamera()) {
            // Each stored value is an index into the camera's supported list, defaulting to the
            // first entry; an index outside the list throws.
            stored = Prefs.getInt("back_camera_pic_size", 0);
        } else {
            stored = Prefs.getInt("front_camera_pic_size", 0);
        }
        Camera.Size size = params.getSupportedPictureSizes().get(stored);
        params.setPictureSize(size.width, size.height);
        if (CameraHelper.isBackCamera()) {
            stored = Prefs.getInt("back_camera_pic_quality", 50);
        } else {
            stored = Prefs.getInt("front_camera_pic_quality", 50);
        }
        params.setJpegQuality(stored);
        if (CameraHelper.isBackCamera()) {
            stored = Prefs.getInt("back_camera_focus_mode", 0);
        } else {
            stored = Prefs.getInt("front_camera_focus_mode", 0);
        }
        String focus = params.getSupportedFocusModes().get(stored);
        params.setFocusMode(focus);
        this.camera.setParameters(params);
        // Auto focus mode focuses only when asked, so one focus pass starts after the parameters
        // are applied.
        if (focus.equalsIgnoreCase("auto")) {
            this.camera.autoFocus(null);
        }
    }

    private void setCameraDisplayOrientation() {
        int rotation;
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(CameraHelper.cameraId, info);
        switch (((Activity) this.context).getWindowManager().getDefaultDisplay().getRotation()) {
            case Surface.ROTATION_0:
                rotation = 0;
                break;
            case Surface.ROTATION_90:
                rotation = 90;
                break;
            case Surface.ROTATION_180:
                rotation = 180;
                break;
            case Surface.ROTATION_270:
                rotation = 270;
                break;
            default:
                rotation = 0;
                break;
        }
        // A front camera mounted at 270 with the display at 0 gives 270, then 90. A back camera at
        // 90 with the display at 90 gives 0.
        int result;
        // The front camera's preview is mirrored, so the angle is reversed.
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            result = (info.orientation + rotation) % 360;
            result = (360 - result) % 360;
        } else {
            result = ((info.orientation - rotation) + 360) % 360;
        }
        this.camera.setDisplayOrientation(result);
    }

    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = resolveSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int height = resolveSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        setMeasuredDimension(width, height);
        // surfaceChanged reads this size, so a measure pass must come before the first
        // surfaceChanged.
        if (this.supportedSizes != null) {
            this.previewSize = getOptimalSize(this.supportedSizes, width, height);
        }
    }

    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        if (this.holder.getSurface() != null) {
            // The preview may not be running yet, so a failure to stop it is ignored.
            try {
                this.camera.stopPreview();
            } catch (Exception e) {
            }
            // The preview size is changed only while the preview is stopped, between the stop and
            // the restart.
            Camera.Parameters parameters = this.camera.getParameters();
            parameters.setPreviewSize(this.previewSize.width, this.previewSize.height);
            this.camera.setParameters(parameters);
            setCameraDisplayOrientation();
            try {
                this.camera.setPreviewDisplay(this.holder);
                this.camera.startPreview();
                // The saved picture size, quality and focus mode are applied once the preview runs
                // again.
                setCameraParameters();
            } catch (Exception e2) {
                Log.d("Error", "Error starting camera preview: " + e2.getMessage());
            }
        }
    }

    public void surfaceCreated(SurfaceHolder holder) {
        try {
            this.camera.setPreviewDisplay(holder);
            this.camera.startPreview();
            this.camera.autoFocus(null);
        } catch (IOException e) {
            Log.d("Error: ", "Error setting camera preview: " + e.getMessage());
        }
    }

    public void surfaceDestroyed(SurfaceHolder holder) {
        // Released here, so a new Camera must be opened before this view is used again.
        this.camera.stopPreview();
        this.camera.release();
    }
}
