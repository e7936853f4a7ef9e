/*
 * Robolectric tests of the camera screen, driven as a user would drive it: launch through the
 * package's launch intent, tap capture or review, then read back the camera's parameters and the
 * saved JPEG. launch, camera and capture are shared with MenuTest and SettingsActivityTest, so
 * those tests follow the same steps: launch, act through views or menu items, idle the main
 * looper, then check. Tests that set the static CameraHelper.cameraId put it back to 0 in a
 * finally block, so later tests open the back camera again.
 */
package com.garvelix.cameramasterpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.hardware.Camera;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.garvelix.cameramasterpro.util.CameraHelper;
import com.garvelix.cameramasterpro.util.CameraPreview;
import com.garvelix.cameramasterpro.util.Prefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Builds MainActivity from the launcher intent and runs it up to resumed. The looper idle then
     * runs work posted during start-up, such as layout, before any test looks at the screen.
     */
    static ActivityController<MainActivity> launch() {
        Context context = RuntimeEnvironment.getApplication();
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // Fails if the manifest's launcher entry points anywhere but MainActivity.
        assertEquals(MainActivity.class.getName(), launcher.getComponent().getClassName());
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, launcher).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    /**
     * Reads MainActivity's private camera field. It is null when no camera could be opened, since
     * showPreview stores whatever openCamera returned.
     */
    static Camera camera(MainActivity activity) {
        return ReflectionHelpers.getField(activity, "camera");
    }

    @Test
    public void launcherOpensBackCameraInPreview() {
        // Prefs is set up here because these writes come before launch, when no onCreate has yet
        // called Prefs.init. pic_size and focus_mode hold positions in the camera's lists, so 2
        // picks the third entries, 1280x960 and macro. pic_quality holds the quality itself, 70.
        Prefs.init(RuntimeEnvironment.getApplication());
        Prefs.putInt("back_camera_pic_size", 2);
        Prefs.putInt("back_camera_pic_quality", 70);
        Prefs.putInt("back_camera_focus_mode", 2);
        MainActivity activity = launch().get();
        FrameLayout layout = activity.findViewById(R.id.camera_preview);
        assertTrue(layout.getChildAt(0) instanceof CameraPreview);
        Camera camera = camera(activity);
        ShadowCamera device = Shadow.extract(camera);
        assertTrue(device.isPreviewing());
        // The back sensor is mounted at 90 degrees, so the preview is turned by 90.
        assertEquals(90, device.getDisplayOrientation());
        Camera.Parameters params = camera.getParameters();
        assertEquals(640, params.getPreviewSize().width);
        assertEquals(1280, params.getPictureSize().width);
        assertEquals(70, params.getJpegQuality());
        assertEquals("macro", params.getFocusMode());
    }

    /** Clicks capture, waits the timer out, and returns the saved JPEG. */
    static File capture(MainActivity activity, int seconds) {
        // Makes SaveImageTask.execute run its work on the calling thread, so the save finishes
        // inside the looper idles below.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        activity.findViewById(R.id.capture).performClick();
        File folder = new File(Environment.getExternalStorageDirectory(), "Camera_Master");
        // With a timer, idle to 100 ms short of the delay that capture posted (seconds * 1000 ms);
        // for 2 seconds that is 1900 ms.
        if (seconds > 0) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(seconds * 1000L - 100));
            // File.list gives null when the folder does not exist, so not even the folder has been
            // made before the timer runs out.
            assertNull(folder.list());
        }
        // The last 100 ms reaches the posted delay, which is 0 when no timer is set, so the
        // picture is taken and saved here.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        File[] saved = folder.listFiles();
        // Exactly one file is expected: the folder has to start empty in each test, and one click
        // saves one picture.
        assertEquals(1, saved.length);
        return saved[0];
    }

    @Test
    public void captureWaitsTimerChosenInDialogThenSavesTurnedJpeg() throws IOException {
        MainActivity activity = launch().get();
        // Position 2 in the timer dialog stores 2 seconds, the delay that capture then waits out.
        MenuTest.choose(activity, R.id.timer, 2);
        assertEquals(2, Prefs.getInt("camera_timer", 0));
        File saved = capture(activity, 2);
        // One JPEG only: no second start-of-image marker follows the first.
        assertEquals(-1, new String(Files.readAllBytes(saved.toPath()), StandardCharsets.ISO_8859_1).indexOf("\u00ff\u00d8\u00ff", 1));
        Bitmap picture = BitmapFactory.decodeFile(saved.getPath());
        // The back sensor is at 90 degrees: the 320x240 picture is turned upright, its top to the right.
        assertEquals(240, picture.getWidth());
        assertEquals(320, picture.getHeight());
        // x = 200 lies in the right half of the 240-pixel width, where the red top went after the
        // turn.
        assertEquals(Color.RED, nearest(picture.getPixel(200, 160)));
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(saved.getAbsolutePath()));
        assertEquals("Image Saved in \"Camera_Master\" Folder", ShadowToast.getTextOfLatestToast());
        // With review_option unset, a save starts a new MainActivity and finishes this one.
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void reviewShowsSavedImageUntilTapped() {
        MainActivity activity = launch().get();
        // This is stored after launch, yet the capture below still obeys it, so it is read when
        // the picture is saved.
        Prefs.putInt("review_option", 1);
        capture(activity, 0);
        View review = activity.findViewById(R.id.review);
        assertEquals(View.VISIBLE, review.getVisibility());
        // The review keeps this activity running; only the tap below restarts it.
        assertFalse(activity.isFinishing());
        review.performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void frontCameraPictureIsTurnedTheOtherWay() {
        // Camera 1 is the front one. It is set before launch so that onResume opens it.
        CameraHelper.cameraId = 1;
        try {
            MainActivity activity = launch().get();
            assertEquals(90, ((ShadowCamera) Shadow.extract(camera(activity))).getDisplayOrientation());
            Bitmap picture = BitmapFactory.decodeFile(capture(activity, 0).getPath());
            assertEquals(240, picture.getWidth());
            // Red now sits at x = 40, in the left half, the opposite side to the back camera's
            // 200, so the front picture is turned the other way.
            assertEquals(Color.RED, nearest(picture.getPixel(40, 160)));
        } finally {
            CameraHelper.cameraId = 0;
        }
    }

    @Test
    public void noCameraIsToldNotThrown() {
        // No camera has ID 2, so opening fails and MainActivity keeps a null camera instead of
        // throwing.
        CameraHelper.cameraId = 2;
        try {
            MainActivity activity = launch().get();
            assertEquals(activity.getString(R.string.no_camera), ShadowToast.getTextOfLatestToast());
            activity.findViewById(R.id.capture).performClick();
            shadowOf(activity).clickMenuItem(R.id.flash);
            // Three toasts: one from launch, one from capture and one from the flash item, each
            // from hasCamera's null check.
            assertEquals(3, ShadowToast.shownToastCount());
            assertEquals(activity.getString(R.string.no_camera), ShadowToast.getTextOfLatestToast());
            assertEquals(0, ((FrameLayout) activity.findViewById(R.id.camera_preview)).getChildCount());
        } finally {
            CameraHelper.cameraId = 0;
        }
    }

    /** JPEG blurs colours a little: the nearest of red and blue. */
    static int nearest(int pixel) {
        // Compares two channels only, so a blurred red such as (250, 4, 6) still counts as red.
        return Color.red(pixel) > Color.blue(pixel) ? Color.RED : Color.BLUE;
    }
}
