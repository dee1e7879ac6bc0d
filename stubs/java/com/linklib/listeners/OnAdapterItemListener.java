/*
 * Stand-in for the outside library com.linklib (OnAdapterItemListener): the events list adapters
 * hand on for an item at a position.
 */
package com.linklib.listeners;

import android.view.KeyEvent;
import android.view.View;

public interface OnAdapterItemListener {
    void onItemClick(View view, int position);

    void onItemSelected(View view, int position);

    void onItemKeyCode(View view, int keyCode, KeyEvent event, int position);

    void onItemLongClick(View view, int position);
}
