package com.garvelix.cameramasterpro.stubs;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Camera;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCamera;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;

/**
 * Stand-in for the camera device, on Robolectric's ShadowCamera. Camera 0 faces back with its
 * sensor at 90 degrees, camera 1 faces front at 270 and has no flash. Each opened camera starts
 * from its own defaults, and getParameters hands out a copy, as the device does. takePicture
 * gives the JPEG callback a real JPEG of the picture size at the JPEG quality: red on its top
 * half and blue below, so that which way is up shows in the saved file.
 */
@Implements(Camera.class)
public class CameraStandIn extends ShadowCamera {

    private static final String[] DEFAULTS = {
            "picture-size=640x480;picture-size-values=320x240,640x480,1280x960;"
                    + "preview-size=320x240;preview-size-values=320x240,640x480,1280x720;"
                    + "jpeg-quality=90;focus-mode=auto;focus-mode-values=auto,infinity,macro;"
                    + "flash-mode=off;flash-mode-values=off,auto,on;"
                    + "effect=none;effect-values=none,mono,sepia,negative;"
                    + "scene-mode=auto;scene-mode-values=auto,night,portrait;"
                    + "exposure-compensation=0;min-exposure-compensation=-2;max-exposure-compensation=2",
            "picture-size=640x480;picture-size-values=320x240,640x480;"
                    + "preview-size=320x240;preview-size-values=320x240,640x480;"
                    + "jpeg-quality=90;focus-mode=fixed;focus-mode-values=fixed,infinity;"
                    + "effect=none;effect-values=none,mono;"
                    + "scene-mode=auto;scene-mode-values=auto,night;"
                    + "exposure-compensation=0;min-exposure-compensation=-1;max-exposure-compensation=1"};

    @RealObject
    private Camera camera;

    private Camera.Parameters parameters;

    @Implementation
    protected static Camera open(int cameraId) {
        checkId(cameraId);
        Camera camera = Shadow.newInstanceOf(Camera.class);
        CameraStandIn device = Shadow.extract(camera);
        device.parameters = Camera.getEmptyParameters();
        device.parameters.unflatten(DEFAULTS[cameraId]);
        return camera;
    }

    @Implementation
    protected static void getCameraInfo(int cameraId, Camera.CameraInfo info) {
        checkId(cameraId);
        info.facing = cameraId;
        info.orientation = cameraId == 0 ? 90 : 270;
    }

    private static void checkId(int cameraId) {
        if (cameraId < 0 || cameraId >= DEFAULTS.length) {
            throw new RuntimeException("Unknown camera ID");
        }
    }

    @Implementation
    protected Camera.Parameters getParameters() {
        Camera.Parameters copy = Camera.getEmptyParameters();
        copy.unflatten(this.parameters.flatten());
        return copy;
    }

    @Implementation
    protected void setParameters(Camera.Parameters params) {
        this.parameters.unflatten(params.flatten());
    }

    @Implementation
    protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw,
            Camera.PictureCallback jpeg) {
        Camera.Size size = this.parameters.getPictureSize();
        Bitmap picture = Bitmap.createBitmap(size.width, size.height, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.BLUE);
        int[] red = new int[size.width * (size.height / 2)];
        Arrays.fill(red, Color.RED);
        picture.setPixels(red, 0, size.width, 0, 0, size.width, size.height / 2);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        picture.compress(Bitmap.CompressFormat.JPEG, this.parameters.getJpegQuality(), out);
        jpeg.onPictureTaken(out.toByteArray(), this.camera);
    }
}
