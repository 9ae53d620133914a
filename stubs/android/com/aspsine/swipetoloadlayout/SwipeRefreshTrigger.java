/*
 * Small stand-in for the SwipeToLoadLayout library (com.aspsine.swipetoloadlayout), written from
 * the app's calls; the library is not served by any registry.
 */
package com.aspsine.swipetoloadlayout;

/**
 * Implemented by a refresh header view: told when the refresh starts (the header then shows its
 * "refreshing" state).
 */
public interface SwipeRefreshTrigger {
    void onRefresh();
}
