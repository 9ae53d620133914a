/*
 * Small stand-in for the SwipeToLoadLayout library (com.aspsine.swipetoloadlayout), written from
 * the app's calls; the library is not served by any registry.
 */
package com.aspsine.swipetoloadlayout;

/**
 * Told by {@link SwipeToLoadLayout} when a refresh starts: after a pull past the header's height
 * is released, or after {@code setRefreshing(true)}.
 */
public interface OnRefreshListener {
    void onRefresh();
}
