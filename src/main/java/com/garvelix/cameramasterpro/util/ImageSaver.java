/*
 * Writes a captured JPEG, rotated upright, to a "Camera_Master" folder on external storage. It
 * decodes the bytes and rotates the bitmap by an angle taken from the display rotation and the
 * mounting of CameraHelper's camera. It then re-encodes the bitmap at quality 100 and asks the
 * media scanner to index the file. Returns the file, or null when it cannot be written.
 */
package com.garvelix.cameramasterpro.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.media.MediaScannerConnection;
import android.os.Environment;
import android.view.Surface;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageSaver {
    private static int getDisplayOrientation(Activity context) {
        int degrees = 0;
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(CameraHelper.cameraId, info);
        switch (context.getWindowManager().getDefaultDisplay().getRotation()) {
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                break;
        }
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            return 360 - (360 - ((degrees + info.orientation) % 360)) % 360;
        }
        // A back camera mounted at 90 gives 90 with the display at 0, and 0 with the display at
        // 90.
        return ((info.orientation - degrees) + 360) % 360;
    }

    public static File saveImage(Context activity, byte[] imageData) {
        String destination = Environment.getExternalStorageDirectory().getAbsolutePath();
        File storageDirectory = new File(destination, "Camera_Master");
        // mkdir's result is not checked; an existing folder is simply reused.
        storageDirectory.mkdir();
        File imageFile = new File(storageDirectory, "camera_master_" + System.currentTimeMillis() + ".jpg");
        Bitmap bitmap = BitmapFactory.decodeByteArray(imageData, 0, imageData.length);
        // The context must be an Activity, since the rotation is read from its window manager.
        int orientation = getDisplayOrientation((Activity) activity);
        Matrix matrix = new Matrix();
        matrix.postRotate(orientation);
        Bitmap rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        try (FileOutputStream fileOutputStream = new FileOutputStream(imageFile)) {
            rotatedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
            // The scan runs after the JPEG is written, so media apps can list the new file.
            MediaScannerConnection.scanFile(activity, new String[]{imageFile.getAbsolutePath()}, new String[]{"image/jpeg"}, null);
            return imageFile;
        } catch (FileNotFoundException fileNotFoundException) {
            fileNotFoundException.printStackTrace();
            return null;
        } catch (IOException ioException) {
            ioException.printStackTrace();
            return null;
        }
    }
}
