/*
 * Checks how FocusRecyclerView scrolls on DPAD_RIGHT. A horizontal list 200 wide, placed 100 in
 * from its parent's left edge, holds twenty focusable items that are 50 wide. Moving focus right
 * must scroll the newly focused item so that its center sits on the list's center.
 */
package com.prinolix;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FocusRecyclerViewTest {
    @Test
    public void rightOnAListPlacedAwayFromItsParentsEdgeCentersTheNextItem() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FocusRecyclerView list = new FocusRecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                View item = new View(parent.getContext());
                item.setFocusable(true);
                item.setLayoutParams(new RecyclerView.LayoutParams(50, 50));
                return new RecyclerView.ViewHolder(item) {};
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                return 20;
            }
        });
        // The expected offset of 25 holds when centering is measured in the list's own
        // coordinates, where its center is 100, so the parent margin of 100 must not change the
        // result.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(200, 50);
        lp.leftMargin = 100;
        FrameLayout root = new FrameLayout(activity);
        root.addView(list, lp);
        activity.setContentView(root);
        // Idling lays out the list so its children exist before getChildAt.
        shadowOf(Looper.getMainLooper()).idle();
        // Focus starts on the second item, at left 50; right moves focus to the third item, whose
        // center at 125 lies 25 past the list's center.
        list.getChildAt(1).requestFocus();
        // The key goes straight to the list, not through the window.
        list.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
        shadowOf(Looper.getMainLooper()).idle();
        // The third item (left 100, width 50) moves its center to the list's center, 100.
        assertEquals(25, list.computeHorizontalScrollOffset());
    }
}
