/*
 * Small stand-in for the PhotoPicker library (me.iwf.photopicker), written from the app's calls;
 * the library is not served by any registry.
 */
package me.iwf.photopicker;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;

/**
 * Opens {@link PhotoPickerActivity} to pick photos from the device's images. The result comes to
 * the caller's onActivityResult with request code {@link #REQUEST_CODE}: RESULT_OK and the chosen
 * file paths as a string ArrayList extra {@link #KEY_SELECTED_PHOTOS}.
 */
public class PhotoPicker {

    public static final int REQUEST_CODE = 233;
    public static final String KEY_SELECTED_PHOTOS = "SELECTED_PHOTOS";

    static final String EXTRA_MAX_COUNT = "MAX_COUNT";
    static final String EXTRA_SHOW_CAMERA = "SHOW_CAMERA";
    static final String EXTRA_PREVIEW_ENABLED = "PREVIEW_ENABLED";

    private PhotoPicker() {
    }

    public static PhotoPickerBuilder builder() {
        return new PhotoPickerBuilder();
    }

    public static class PhotoPickerBuilder {
        private final Intent mIntent = new Intent();

        PhotoPickerBuilder() {
        }

        /** At most this many photos can be chosen (default 9). */
        public PhotoPickerBuilder setPhotoCount(int photoCount) {
            mIntent.putExtra(EXTRA_MAX_COUNT, photoCount);
            return this;
        }

        /** Offers a first cell that takes a new photo with the camera. */
        public PhotoPickerBuilder setShowCamera(boolean showCamera) {
            mIntent.putExtra(EXTRA_SHOW_CAMERA, showCamera);
            return this;
        }

        /** A tap on a photo shows it large (the check box still chooses it). */
        public PhotoPickerBuilder setPreviewEnabled(boolean previewEnabled) {
            mIntent.putExtra(EXTRA_PREVIEW_ENABLED, previewEnabled);
            return this;
        }

        /** Photos that start chosen. */
        public PhotoPickerBuilder setSelected(ArrayList<String> selected) {
            mIntent.putStringArrayListExtra(KEY_SELECTED_PHOTOS, selected);
            return this;
        }

        public void start(Activity activity) {
            Intent intent = new Intent(mIntent);
            intent.setClass(activity, PhotoPickerActivity.class);
            activity.startActivityForResult(intent, REQUEST_CODE);
        }
    }
}
