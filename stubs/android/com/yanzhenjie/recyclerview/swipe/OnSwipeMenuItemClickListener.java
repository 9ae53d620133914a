/*
 * Small stand-in for SwipeRecyclerView 1.0.x (com.yanzhenjie.recyclerview.swipe), written from the
 * app's calls; only 1.1.4 is served and its API differs.
 */
package com.yanzhenjie.recyclerview.swipe;

/**
 * Told when a swipe menu item is tapped: the open menu (to close it), the row's adapter position,
 * the item's index in its menu and the menu's side (-1 = the right menu, revealed by a left swipe;
 * 1 = the left menu).
 */
public interface OnSwipeMenuItemClickListener {
    void onItemClick(Closeable closeable, int adapterPosition, int menuPosition, int direction);
}
