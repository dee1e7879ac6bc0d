/*
 * Ignores the incoming list and returns KindTagHelper's scan over VoiceResultFragment's pager. The
 * results therefore follow whatever conditions and orders were set on the pager beforehand, such
 * as those SearchSubscriber adds for a first page.
 */
package app.details;

import app.vod.kindfilter.KindTagHelper;

import auth.ActivityClassProvider;

import com.prinolix.db.datas.VodTagMovie;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.functions.Function;

import java.util.List;

public final class ScanMoviesMapper implements Function<List<VodTagMovie>, Observable<List<VodTagMovie>>> {
    public final VoiceResultFragment fragment;

    public ScanMoviesMapper(VoiceResultFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public Observable<List<VodTagMovie>> apply(List<VodTagMovie> movies) {
        return KindTagHelper.getInstance().scanMovies(ActivityClassProvider.getActivityClass(), this.fragment.getContext(), this.fragment.pager);
    }
}
