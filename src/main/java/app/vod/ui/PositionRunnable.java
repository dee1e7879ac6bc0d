/*
 * Deferred selection step posted to a VodTagPanel's grids. Actions 2 and 3 select and focus the
 * item grid and page grid respectively; 0 and 1 select in the page grid; any other value selects
 * in the item grid without moving focus.
 */
package app.vod.ui;

import com.linklib.utils.Utils;

public final class PositionRunnable implements Runnable {
    public final VodTagPanel owner;
    public final int action;

    public PositionRunnable(final VodTagPanel owner, int action) {
        this.action = action;
        this.owner = owner;
    }

    @Override
    public void run() {
        switch (action) {
            default:
                owner.itemGrid.setSelectedPosition(owner.selectedIndex);
                break;
            case 1:
                // Highlights the current page only when it is below the grid's child count;
                // otherwise it passes -1, which resets the old highlight and marks nothing.
                owner.setSelectedPage(owner.currentPage < owner.pageGrid.getChildCount()
                        ? owner.currentPage : -1);
                owner.pageGrid.setSelectedPosition(owner.currentPage);
                break;
            case 2:
                owner.itemGrid.setSelectedPosition(owner.selectedIndex);
                Utils.changeViewFocus(owner.itemGrid, true, true);
                break;
            case 3:
                owner.pageGrid.setSelectedPosition(owner.currentPage);
                Utils.changeViewFocus(owner.pageGrid, true, true);
                break;
            case 0:
                owner.pageGrid.setSelectedPosition(owner.currentPage);
                break;
        }
    }
}
