/*
 * Small stand-in for the CarouselView library (com.synnapps.carouselview), written from the app's
 * calls; the library is not served by any registry.
 */
package com.synnapps.carouselview;

import android.widget.ImageView;

/** Fills the image of page position. */
public interface ImageListener {
    void setImageForPosition(int position, ImageView imageView);
}
