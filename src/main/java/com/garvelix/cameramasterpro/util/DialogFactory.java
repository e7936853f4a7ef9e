/*
 * Builds single-choice dialog builders for the timer and for the camera's color effect, flash,
 * scene mode and exposure compensation. Each camera dialog reads the parameters once and
 * preselects the current value. It hands that same Parameters object to a listener, which applies
 * the clicked entry and saves it under a back or front key. Camera dialogs return null when the
 * camera offers no choice, so callers must check. The list position links dialog and listener.
 */
package com.garvelix.cameramasterpro.util;

import android.app.AlertDialog;
import android.content.Context;
import android.hardware.Camera;

import java.util.ArrayList;
import java.util.List;

public class DialogFactory {
    public static AlertDialog.Builder createTimerDialog(Context context, String title, int timer) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        // Labels and timerValues are parallel arrays: a click at position i stores timerValues[i].
        CharSequence[] values = new CharSequence[]{"None", "1s", "2s", "3s", "5s", "8s", "10s", "20s"};
        int[] timerValues = new int[]{0, 1, 2, 3, 5, 8, 10, 20};
        // A timer value not in the table leaves position 0, "None", selected; timer 5 selects
        // position 4.
        int pos = 0;
        int i = 0;
        while (i < timerValues.length) {
            if (timerValues[i] == timer) {
                pos = i;
                break;
            }
            i++;
        }
        builder.setSingleChoiceItems(values, pos, new TimerListener(timerValues));
        return builder;
    }

    public static AlertDialog.Builder createColorEffectDialog(Camera camera, Context context, String title) {
        Camera.Parameters params = camera.getParameters();
        List<String> effects = params.getSupportedColorEffects();
        // A null list means the camera supports no color effects, so no dialog is built.
        if (effects == null) {
            return null;
        }
        CharSequence[] seq = toCharSequences(effects);
        String currentEffect = params.getColorEffect();
        // Matching ignores case; if the current effect is not found, the first entry is
        // preselected.
        int currentIdx = 0;
        int i = 0;
        while (i < seq.length) {
            if (seq[i].toString().equalsIgnoreCase(currentEffect)) {
                currentIdx = i;
                break;
            }
            i++;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setSingleChoiceItems(seq, currentIdx, new ColorEffectListener(seq, params, camera));
        return builder;
    }

    public static CharSequence[] toCharSequences(List<String> settings) {
        // Keeps the list order, so a dialog position equals the index into the original list.
        CharSequence[] seq = new CharSequence[settings.size()];
        for (int i = 0; i < settings.size(); i++) {
            seq[i] = settings.get(i);
        }
        return seq;
    }

    public static AlertDialog.Builder createFlashDialog(Camera camera, Context context, String title) {
        Camera.Parameters params = camera.getParameters();
        List<String> modes = params.getSupportedFlashModes();
        // Null means the camera reports no flash modes.
        if (modes == null) {
            return null;
        }
        CharSequence[] seq = toCharSequences(modes);
        String currentMode = params.getFlashMode();
        int currentIdx = 0;
        int i = 0;
        while (i < seq.length) {
            if (seq[i].toString().equalsIgnoreCase(currentMode)) {
                currentIdx = i;
                break;
            }
            i++;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setSingleChoiceItems(seq, currentIdx, new FlashListener(seq, params, camera));
        return builder;
    }

    public static AlertDialog.Builder createSceneModeDialog(Camera camera, Context context, String title) {
        Camera.Parameters params = camera.getParameters();
        List<String> modes = params.getSupportedSceneModes();
        // Null means the camera reports no scene modes.
        if (modes == null) {
            return null;
        }
        CharSequence[] seq = toCharSequences(modes);
        String currentMode = params.getSceneMode();
        int currentIdx = 0;
        int i = 0;
        while (i < seq.length) {
            if (seq[i].toString().equalsIgnoreCase(currentMode)) {
                currentIdx = i;
                break;
            }
            i++;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setSingleChoiceItems(seq, currentIdx, new SceneModeListener(seq, params, camera));
        return builder;
    }

    public static AlertDialog.Builder createExposureDialog(Camera camera, Context context, String title) {
        Camera.Parameters params = camera.getParameters();
        List<String> values = new ArrayList<>();
        int minExposure = params.getMinExposureCompensation();
        int maxExposure = params.getMaxExposureCompensation();
        // One label per step from the minimum to the maximum. For example, -2..2 gives "-2", "-1",
        // "0", "+1", "+2". A camera reporting 0 and 0 has no compensation: its one label is no choice.
        for (int i = minExposure; i <= maxExposure; i++) {
            if (i > 0) {
                values.add("+" + i);
            } else {
                values.add(String.valueOf(i));
            }
        }
        if (values.size() < 2) {
            return null;
        }
        CharSequence[] seq = toCharSequences(values);
        // Positions start at the minimum, so a minimum of -2 and a current value of 0 give
        // position 2, the "0" label. ExposureListener adds the minimum back to a clicked position.
        int currentIdx = params.getExposureCompensation() - minExposure;
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setSingleChoiceItems(seq, currentIdx, new ExposureListener(minExposure, params, camera));
        return builder;
    }
}
