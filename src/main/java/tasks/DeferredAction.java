/*
 * One Runnable for the small steps the pages post to a view's queue so they run after the current
 * pass (layout, key or data update). The code picks the step; target is the page, handler,
 * listener or view that posted it.
 */
package tasks;

public final class DeferredAction implements Runnable {
    public final Object target;
    public final int code;

    public DeferredAction(Object target, int code) {
        this.target = target;
        this.code = code;
    }

    @Override
    public void run() {
        switch (code) {
            case 10: {
                // Home after its view is made: focus the last clicked button (movieButton at first).
                app.details.HomeFragment page = (app.details.HomeFragment) target;
                if (page.firstFocusView != null) {
                    page.firstFocusView.requestFocus();
                }
                break;
            }
            case 21: {
                // A subtitle settings page on resume: focus the selected row.
                subtitle.ui.SubtitleMenuPage page = (subtitle.ui.SubtitleMenuPage) target;
                if (page.itemViews != null && page.selectedIndex >= 0 && page.selectedIndex < page.itemViews.length) {
                    page.itemViews[page.selectedIndex].requestFocus();
                }
                break;
            }
            case 22:
                // The subtitle position page on resume: focus the page so its keys move the preview.
                if (((subtitle.ui.SubtitlePositionPage) target).positionView != null) {
                    ((subtitle.ui.SubtitlePositionPage) target).positionView.requestFocus();
                }
                break;
            case 4:
                // The details page's option row after DOWN: focus the seek bar made focusable.
                ((app.details.DetailsPage.ControlItemListener) target).page.mMSeekBar.requestFocus();
                break;
            case 5:
                // The details page's episode page tabs after DOWN: focus the seek bar made focusable.
                ((app.details.DetailsPage.PageItemListener) target).page.mMSeekBar.requestFocus();
                break;
            case 6:
                // The details page's message 68: the full-screen button's action.
                ((app.details.DetailsPage.DetailsHandler) target).page.toggleFullScreen();
                break;
            case 7:
                // The details page's seek bar after DOWN: focus the option button (or play/pause).
                ((android.view.View) target).requestFocus();
                break;
            case 19: {
                // The voice results page on pause: keep the clicked item selected for the return.
                app.details.VoiceResultFragment page = (app.details.VoiceResultFragment) target;
                page.resultGrid.setSelection(page.resultAdapter.selectedPosition);
                break;
            }
            case 20: {
                // The voice results after a fresh load: focus the grid on the first item.
                app.details.VoiceResultFragment page = ((app.details.VoiceResultConsumer) target).fragment;
                page.resultGrid.requestFocus();
                page.resultGrid.setSelection(page.resultAdapter.selectedPosition);
                break;
            }
            case 9: {
                // Favourites / history after a fresh load: select the adapter's item.
                app.details.FavHistoryFragment page = ((app.details.ListUpdateConsumer) target).owner;
                page.movieGrid.setSelection(page.movieAdapter.selectedPosition);
                break;
            }
            case 11:
                // The movies page with no row or grid open yet: focus the search button.
                com.linklib.utils.Utils.changeViewFocus(((app.details.MoviesPageFragment) target).searchButton, true, true);
                break;
            case 12: {
                // The movies page after a fresh load: select the grid's first item.
                app.details.MoviesPageFragment page = (app.details.MoviesPageFragment) target;
                page.movieGrid.setSelection(page.movieAdapter.selectedIndex);
                break;
            }
            case 13:
            case 14: {
                // The movies page entering the grid from the first or fourth row: select the stored
                // item and replay the selection listener, which draws the focused cell.
                app.details.MoviesPageFragment page = code == 13
                        ? ((app.details.MoviesPageFragment.FirstRowListener) target).fragment
                        : ((app.details.MoviesPageFragment.FourthRowListener) target).fragment;
                page.movieGrid.setSelection(page.movieAdapter.selectedIndex);
                if (page.gridItemSelectedListener != null) {
                    page.gridItemSelectedListener.onItemSelected(page.movieGrid, page.movieGrid.getSelectedView(),
                            page.movieGrid.getSelectedItemPosition(), page.movieGrid.getSelectedItemId());
                }
                break;
            }
            case 8:
                // Favourites / history after the view is made: focus the grid.
                com.linklib.utils.Utils.changeViewFocus(((app.details.FavHistoryFragment) target).movieGrid, true, true);
                break;
            case 15:
                // The search page with the grid not open: focus the text field.
                com.linklib.utils.Utils.changeViewFocus(((app.details.SearchPageExFragment) target).inputEdit, true, true);
                break;
            case 18:
                // The search page's retry hid the focused no-data button: focus the text field.
                com.linklib.utils.Utils.changeViewFocus(
                        ((app.details.SearchPageExFragment.SearchClickListener) target).fragment.inputEdit, true, true);
                break;
            case 16: {
                // The search page after a fresh load: while the grid is open, select its item or,
                // with no results, focus the retry button (SpinnerSelectRunnable's second step).
                app.details.SearchPageExFragment page = ((app.details.SearchResultsConsumer) target).fragment;
                if (page.moviesRoot.getDescendantFocusability() == android.view.ViewGroup.FOCUS_AFTER_DESCENDANTS) {
                    new app.details.SpinnerSelectRunnable(page.kindsListener, 1).run();
                }
                break;
            }
            case 17:
                // The search page entering the grid from the key pad: the same step as from the kinds row.
                new app.details.SpinnerSelectRunnable(
                        ((app.details.SearchPageExFragment.InputListListener) target).fragment.kindsListener, 1).run();
                break;
            default:
                break;
        }
    }
}
