/*
 * Posted by the details page's related-movie list: action 1 opens a details page for the clicked
 * movie in place of the current one, kept on the back stack.
 */
package runnables;

import com.models.vod.base.BaseActivity;
import com.prinolix.db.datas.VodTagMovie;

import app.details.DetailsPage;

public final class DetailsRunnable implements Runnable {
    public final DetailsPage host;
    public final VodTagMovie movie;
    public final int action;

    public DetailsRunnable(DetailsPage host, VodTagMovie movie, int action) {
        this.host = host;
        this.movie = movie;
        this.action = action;
    }

    @Override
    public final void run() {
        if (action == 1 && host.getActivity() instanceof BaseActivity) {
            ((BaseActivity) host.getActivity()).changeFragment(new DetailsPage(movie));
        }
    }
}
