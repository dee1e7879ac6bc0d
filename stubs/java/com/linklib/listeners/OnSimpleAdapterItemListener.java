/*
 * Stand-in for the outside library com.linklib (OnSimpleAdapterItemListener): an
 * OnAdapterItemListener whose methods do nothing, for listeners that need only some of them.
 */
package com.linklib.listeners;

import android.view.KeyEvent;
import android.view.View;

public class OnSimpleAdapterItemListener implements OnAdapterItemListener {
    @Override
    public void onItemClick(View view, int position) {
    }

    @Override
    public void onItemSelected(View view, int position) {
    }

    @Override
    public void onItemKeyCode(View view, int keyCode, KeyEvent event, int position) {
    }

    @Override
    public void onItemLongClick(View view, int position) {
    }
}
