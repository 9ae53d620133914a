/*
 * Small stand-in for the CarouselView library (com.synnapps.carouselview), written from the app's
 * calls; the library is not served by any registry.
 */
package com.synnapps.carouselview;

/** Told which page was tapped. */
public interface ImageClickListener {
    void onClick(int position);
}
