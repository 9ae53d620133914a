/*
 * Small stand-in for the PhotoPicker library (me.iwf.photopicker), written from the app's calls;
 * the library is not served by any registry.
 */
package me.iwf.photopicker;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;

/**
 * Shows chosen photos (in {@link PhotoPickerActivity}, all checked) so the user can take some out.
 * The result comes with request code {@link #REQUEST_CODE}: RESULT_OK and the photos kept as
 * {@link PhotoPicker#KEY_SELECTED_PHOTOS}.
 */
public class PhotoPreview {

    public static final int REQUEST_CODE = 666;

    static final String EXTRA_PREVIEW_MODE = "PREVIEW_MODE";
    static final String EXTRA_PREVIEW_PHOTOS = "PREVIEW_PHOTOS";
    static final String EXTRA_CURRENT_ITEM = "CURRENT_ITEM";

    private PhotoPreview() {
    }

    public static PhotoPreviewBuilder builder() {
        return new PhotoPreviewBuilder();
    }

    public static class PhotoPreviewBuilder {
        private final Intent mIntent = new Intent();

        PhotoPreviewBuilder() {
        }

        public PhotoPreviewBuilder setPhotos(ArrayList<String> photoPaths) {
            mIntent.putStringArrayListExtra(EXTRA_PREVIEW_PHOTOS, photoPaths);
            return this;
        }

        /** The photo shown first. */
        public PhotoPreviewBuilder setCurrentItem(int currentItem) {
            mIntent.putExtra(EXTRA_CURRENT_ITEM, currentItem);
            return this;
        }

        public void start(Activity activity) {
            Intent intent = new Intent(mIntent);
            intent.setClass(activity, PhotoPickerActivity.class);
            intent.putExtra(EXTRA_PREVIEW_MODE, true);
            activity.startActivityForResult(intent, REQUEST_CODE);
        }
    }
}
