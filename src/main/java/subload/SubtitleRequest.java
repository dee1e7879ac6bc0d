/*
 * Looks up the stored subtitle of one episode of a title in one language (the VodTagSub rows saved
 * with the title's details) and emits it as a SubtitleInfo whose url is absolute on the VOD host.
 * No stored row ends the chain with an error, which leaves the subtitle view as it was.
 */
package subload;

import android.content.Context;

import com.linklib.utils.HostUtil;
import com.prinolix.db.cls.VodTagDBMgr;
import com.prinolix.db.datas.VodTagSub;

import java.util.Map;

import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;
import subtitle.ui.SubtitleInfo;

public final class SubtitleRequest implements ObservableOnSubscribe<SubtitleInfo> {
    public final String lang;
    /** 1-based, as stored in VodTagSub's associatedNo. */
    public final int episode;
    public final String uuid;
    public final Context context;
    public final Map<String, String> headers;

    public SubtitleRequest(String lang, int episode, String uuid, Context context, Map<String, String> headers) {
        this.lang = lang;
        this.episode = episode;
        this.uuid = uuid;
        this.context = context;
        this.headers = headers;
    }

    @Override
    public void subscribe(ObservableEmitter<SubtitleInfo> emitter) {
        VodTagSub sub = VodTagDBMgr.Ins().queryVodTagSub(episode, uuid, lang);
        if (sub == null) {
            emitter.onError(new IllegalStateException("no subtitle " + lang + " for " + uuid + " #" + episode));
            return;
        }
        String url = sub.getUrl();
        if (!url.startsWith("http")) {
            url = HostUtil.Ins().getCurVodHost() + (url.startsWith("/") ? "" : "/") + url;
        }
        SubtitleInfo info = new SubtitleInfo();
        info.srcLang = lang;
        info.dstLang = lang;
        info.url = url;
        info.id = String.valueOf(sub.getId());
        emitter.onNext(info);
        emitter.onComplete();
    }
}
