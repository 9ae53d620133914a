/*
 * Small stand-in for SwipeRecyclerView 1.0.x (com.yanzhenjie.recyclerview.swipe), written from the
 * app's calls; only 1.1.4 is served and its API differs.
 */
package com.yanzhenjie.recyclerview.swipe;

/** An open swipe menu, handed to the menu click listener. */
public interface Closeable {
    /** Slides the row back over its menu. */
    void smoothCloseMenu();
}
