/*
 * Callback for a tapped list row, given only its adapter position.
 */
package com.soldatro.changshaofficelaborunion.ui.personalcenter.adapter;

/**
 * 列表行点击回调，position 为被点击行在适配器中的位置。
 */
public interface OnItemClickListener {

    void onItemClick(int position);
}
