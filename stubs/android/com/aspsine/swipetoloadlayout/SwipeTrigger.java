/*
 * Small stand-in for the SwipeToLoadLayout library (com.aspsine.swipetoloadlayout), written from
 * the app's calls; the library is not served by any registry.
 */
package com.aspsine.swipetoloadlayout;

/**
 * Implemented by a refresh header view: follows the pull gesture.
 * <ul>
 * <li>onPrepare: a pull (or an automatic refresh) starts from the rest position;</li>
 * <li>onMove: the header has moved to y pixels below the top; isComplete is true while it slides
 * back after the refresh ended; automatic is true when the move is not made by the finger;</li>
 * <li>onRelease: the finger let go;</li>
 * <li>onComplete: the refresh ended (setRefreshing(false));</li>
 * <li>onReset: the header is back at rest.</li>
 * </ul>
 */
public interface SwipeTrigger {
    void onPrepare();

    void onMove(int y, boolean isComplete, boolean automatic);

    void onRelease();

    void onComplete();

    void onReset();
}
