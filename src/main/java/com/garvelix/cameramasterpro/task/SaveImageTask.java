/*
 * Saves captured JPEG bytes off the main thread, then reacts on the main thread: doInBackground
 * hands the bytes to ImageSaver.saveImage, and onPostExecute passes the resulting file, or null,
 * to onImageSaved.
 */
package com.garvelix.cameramasterpro.task;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.widget.Toast;

import com.garvelix.cameramasterpro.MainActivity;
import com.garvelix.cameramasterpro.util.ImageSaver;
import com.garvelix.cameramasterpro.util.Prefs;

import java.io.File;

public class SaveImageTask extends AsyncTask<Void, Void, File> {
    private MainActivity activity;

    private byte[] imageData;

    public SaveImageTask(MainActivity activity, byte[] imageData) {
        this.activity = activity;
        this.imageData = imageData;
    }

    protected File saveInBackground(Void... params) {
        return ImageSaver.saveImage(this.activity, this.imageData);
    }

    protected void onImageSaved(File imageFile) {
        Toast.makeText(this.activity, "Image Saved in \"Camera_Master\" Folder", Toast.LENGTH_SHORT).show();
        // With review_option set to 1, the saved file is shown for review and the activity stays.
        // Any other value, including the default 0, starts a new MainActivity and finishes this
        // one.
        if (Prefs.getInt("review_option", 0) == 1) {
            if (imageFile != null) {
                this.activity.showReview(Uri.fromFile(imageFile));
                return;
            }
            return;
        }
        Intent intent = new Intent(this.activity, MainActivity.class);
        this.activity.startActivity(intent);
        this.activity.finish();
    }

    @Override
    protected File doInBackground(Void... params) {
        return saveInBackground(params);
    }

    @Override
    protected void onPostExecute(File imageFile) {
        onImageSaved(imageFile);
    }
}
