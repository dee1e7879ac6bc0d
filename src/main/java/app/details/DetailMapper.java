/*
 * Prepares a loaded VODTagDetail for DetailsPage. Image URLs are made absolute against the current
 * data host. A title matched by YEAR_SUFFIX_PATTERN is replaced by the match's last group. The
 * play URLs are split into page labels of mVideoDefUrlNumPerGrp each. It then reads the local
 * database to set the page's mHaveFav flag and the movie's resume position, which happens even
 * when detail is null.
 */
package app.details;

import android.text.TextUtils;

import app.vod.TitleYearPatterns;
import app.vod.kindfilter.KindTagHelper;

import com.linklib.utils.HostUtil;
import com.prinolix.db.cls.VodTagDBMgr;
import com.prinolix.db.datas.VODTagDetail;
import com.prinolix.db.datas.VodTagMovie;

import java.util.ArrayList;
import java.util.regex.Matcher;

import io.reactivex.rxjava3.functions.Function;

public final class DetailMapper implements Function<VODTagDetail, VODTagDetail> {

    public final DetailsPage.DetailLoader owner;

    public DetailMapper(DetailsPage.DetailLoader owner) {
        this.owner = owner;
    }

    @Override
    public VODTagDetail apply(VODTagDetail detail) {
        if (detail != null) {

            String dataHost = HostUtil.Ins().getCurDataHost();
            detail.setImgUrl(KindTagHelper.getInstance().makeAbsUrl(dataHost, detail.getImgUrl()));
            detail.setBgImgUrl(KindTagHelper.getInstance().makeAbsUrl(dataHost, detail.getBgImgUrl()));

            String title = detail.getTitle();
            if (!TextUtils.isEmpty(title)) {
                Matcher matcher = TitleYearPatterns.YEAR_SUFFIX_PATTERN.matcher(title);
                if (matcher.find()) {
                    detail.setTitle(matcher.group(matcher.groupCount()));
                }

            }

            ArrayList<String> pageTitles = new ArrayList<>();

            // The page count rounds up. For example, 25 URLs with 10 per page give 2 full pages
            // plus 1, labelled 1-10, 11-20 and 21-25; with 0 URLs no labels are made.
            int allCount = detail.getPlayUrlNum();
            int pageCount = allCount / owner.page.mVideoDefUrlNumPerGrp;
            if (allCount % owner.page.mVideoDefUrlNumPerGrp != 0) {
                pageCount += 1;
            }

            for (int i = 0; i < pageCount; i += 1) {
                int start = i * owner.page.mVideoDefUrlNumPerGrp;
                int end = Math.min(start + owner.page.mVideoDefUrlNumPerGrp, allCount);
                pageTitles.add(String.format("%d-%d", start + 1, end));
            }

            detail.setPageTitles(pageTitles);
        }

        VodTagDBMgr tagDb = VodTagDBMgr.Ins();

        owner.page.mHaveFav = tagDb.queryFavMovie(owner.page.mTagMovie.getUuid()) != null;

        VodTagMovie movie = tagDb.queryHistoryMovie(owner.page.mTagMovie.getUuid());
        if (movie == null) {
            owner.page.mTagMovie.setPlayPos(0);
        } else {
            int posValue = movie.getPlayPos();
            // A stored position below zero, such as -1, is treated as 0, the same as having no
            // history entry.
            posValue = posValue >= 0 ? posValue : 0;
            owner.page.mTagMovie.setPlayPos(posValue);
        }

        return detail;
    }
}
