/*
 * Robolectric tests of MainActivity's options menu. Each dialog test picks an entry through
 * choose, then checks both the camera's parameters and the value stored under the back camera's
 * key. The other tests check a choice the current camera lacks, and that each side keeps its own
 * choices across switches, pause and resume.
 */
package com.garvelix.cameramasterpro;

import static com.garvelix.cameramasterpro.MainActivityTest.camera;
import static com.garvelix.cameramasterpro.MainActivityTest.launch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.hardware.Camera;

import com.garvelix.cameramasterpro.util.CameraHelper;
import com.garvelix.cameramasterpro.util.Prefs;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {

    @After
    public void backCamera() {
        // switch_camera leaves the front camera current, so the back one is made current again for
        // the next test.
        CameraHelper.cameraId = 0;
    }

    /** Picks the menu item, then the entry at the position in its dialog; returns the camera's parameters. */
    static Camera.Parameters choose(MainActivity activity, int itemId, int position) {
        shadowOf(activity).clickMenuItem(itemId);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(position);
        // Reads the parameters back from the camera, so the result shows what the dialog set on
        // the device.
        return camera(activity).getParameters();
    }

    @Test
    public void flashDialogAppliesAndStores() {
        // Position 2 is "on", the third of the back camera's flash modes off, auto, on.
        assertEquals("on", choose(launch().get(), R.id.flash, 2).getFlashMode());
        assertEquals("on", Prefs.getString("back_camera_flash_key", null));
    }

    @Test
    public void colorEffectDialogAppliesAndStores() {
        // sepia is the third of none, mono, sepia, negative.
        assertEquals("sepia", choose(launch().get(), R.id.color_effect, 2).getColorEffect());
        assertEquals("sepia", Prefs.getString("back_camera_effect_key", null));
    }

    @Test
    public void sceneModeDialogAppliesAndStores() {
        // night is the second of auto, night, portrait.
        assertEquals("night", choose(launch().get(), R.id.scene_mode, 1).getSceneMode());
        assertEquals("night", Prefs.getString("back_camera_scene_mode_key", null));
    }

    @Test
    public void exposureDialogAppliesAndStores() {
        // The back camera's range starts at -2, so the fourth entry is +1.
        MainActivity activity = launch().get();
        assertEquals(1, choose(activity, R.id.exposure, 3).getExposureCompensation());
        assertEquals(1, Prefs.getInt("back_camera_exposure_key", 0));
        // The maximum, +2, is offered too, and is preselected once chosen.
        assertEquals("+2", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems()[4]);
        // Choosing position 4 stores 2. On reopening, 2 - (-2) = 4 is the entry checked.
        choose(activity, R.id.exposure, 4);
        shadowOf(activity).clickMenuItem(R.id.exposure);
        assertEquals(4, ShadowAlertDialog.getLatestAlertDialog().getListView().getCheckedItemPosition());
    }

    @Test
    public void choiceTheCameraDoesNotOfferIsTold() {
        MainActivity activity = launch().get();
        // The front camera lists no flash modes, so the flash dialog comes back null and a toast
        // says it is not offered.
        shadowOf(activity).clickMenuItem(R.id.switch_camera);
        shadowOf(activity).clickMenuItem(R.id.flash);
        assertEquals(activity.getString(R.string.not_offered), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void eachCameraKeepsItsChoicesAcrossSwitchAndReturn() {
        ActivityController<MainActivity> controller = launch();
        MainActivity activity = controller.get();
        Camera back = camera(activity);
        // On the back camera, position 2 stores sepia under the back key.
        choose(activity, R.id.color_effect, 2);
        shadowOf(activity).clickMenuItem(R.id.switch_camera);
        // Switching removes the preview, whose surfaceDestroyed released the back camera.
        assertTrue(((ShadowCamera) Shadow.extract(back)).isReleased());
        // The front camera starts from its own default, none; the back camera's choice is not
        // carried over.
        assertEquals("none", camera(activity).getParameters().getColorEffect());
        // Front position 1 is mono, the second of none, mono.
        choose(activity, R.id.color_effect, 1);
        shadowOf(activity).clickMenuItem(R.id.switch_camera);
        // Back again, applyStoredChoices sets the back key's sepia on the newly opened camera.
        assertEquals("sepia", camera(activity).getParameters().getColorEffect());
        // onPause drops the preview and the camera; onResume reopens the current back camera and
        // applies sepia again.
        controller.pause().resume();
        assertEquals("sepia", camera(activity).getParameters().getColorEffect());
        shadowOf(activity).clickMenuItem(R.id.switch_camera);
        // Front again, the camera gets its own stored mono.
        assertEquals("mono", camera(activity).getParameters().getColorEffect());
    }
}
