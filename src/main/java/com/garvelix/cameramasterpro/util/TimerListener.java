package com.garvelix.cameramasterpro.util;

import android.content.DialogInterface;

/**
 * Handles the pop up dialog to change the timer.
 */
class TimerListener implements DialogInterface.OnClickListener {

    private final int[] timerValues;

    /**
     * Class constructor. It initializes listener's private variables.
     * 
     * @param values
     *            values for timer option
     */
    /* package */TimerListener(int[] values) {
        this.timerValues = values;
    }

    /**
     * Call when user clicks a button. It saves new value in SharedPreferences.
     * 
     * @param dialog
     *            current dialog
     * @param which
     *            click location
     */
    public void onClick(DialogInterface dialog, int which) {
        // Stores seconds, not the index; index 4 stores 5. The dialog stays open, since this
        // listener does not dismiss it.
        Prefs.putInt("camera_timer", this.timerValues[which]);
    }
}
