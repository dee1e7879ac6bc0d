/*
 * Options for one movie of the favourites or history grid, opened by a long press. It shows the
 * movie's title and one delete button; the button runs DeleteMovieTask, which removes the movie
 * from the list's table and then from the grid, and keeps its handle in the owner's
 * deleteDisposable.
 */
package app.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import app.details.DeleteMovieTask;
import app.details.FavHistoryFragment;
import com.newvod.dream.R;
import com.prinolix.db.datas.VodTagMovie;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;

public final class MovieOptionsDialog extends Dialog implements View.OnClickListener {
    public VodTagMovie movie;
    public FavHistoryFragment owner;
    public boolean isFav;

    public MovieOptionsDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.movie_options_dialog_layout);
        TextView title = findViewById(R.id.movie_options_dialog_title_v);
        title.setText(movie == null ? null : movie.getTitle());
        Button delete = findViewById(R.id.movie_options_dialog_del_v);
        delete.setText(isFav ? R.string.movie_options_dialog_del_fav : R.string.movie_options_dialog_del_history);
        delete.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // An earlier delete still running is cancelled, the same way the clear button does it.
        if (owner.deleteDisposable != null) {
            owner.deleteDisposable.dispose();
            owner.deleteDisposable = null;
        }
        DeleteMovieTask task = new DeleteMovieTask(owner, movie);
        owner.deleteDisposable = Observable.create(task).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(task);
        dismiss();
    }
}
