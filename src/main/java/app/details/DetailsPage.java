/*
 * Shows one movie's details page: an embedded IjkVideoView player, text fields filled from a
 * VODTagDetail, a related-movie or episode list, and a control bar whose option buttons fill one
 * shared DetailsAdapter row (episodes, aspect ratio, decoder, speed, subtitles, audio tracks).
 * Data arrives through reactive chains: refreshDetail loads the detail, refreshPlayUrl the play
 * url for mTagMovie's current play position, and refreshSubtitle the subtitle file. Their
 * consumers only store a result and post a message, so view work runs in DetailsHandler. The usual
 * order is MSG_DETAIL_LOADED, then MSG_RELOAD_PLAY_URL, then MSG_PLAY_URL_READY, then
 * PreparedListener, with MSG_SAVE_PROGRESS and MSG_UPDATE_PROGRESS loops repeating while playing.
 * Each nested listener reaches the page only through a page field that onPageDestroy sets to null,
 * and every callback checks it first.
 */
package app.details;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.transition.Transition;
import android.transition.TransitionInflater;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.HorizontalGridView;
import androidx.leanback.widget.ItemBridgeAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.coorchice.library.SuperTextView;
import com.datas.DetailsRvItem;
import com.linklib.data.UsrInfo;
import com.linklib.listeners.OnAdapterItemListener;
import com.linklib.listeners.OnSimpleAdapterItemListener;
import com.linklib.utils.AppAdapter;
import com.linklib.utils.HostUtil;
import com.linklib.utils.MLog;
import com.linklib.utils.Utils;
import com.models.vod.views.MSeekBar;
import com.models.vod.views.medias.IjkVideoView;
import com.models.vod.views.medias.MediaPlayerService;
import com.models.vod.views.medias.RenderView;
import com.newvod.dream.R;
import com.utils.AppMain;
import com.prinolix.db.cls.VodTagDBMgr;
import com.prinolix.db.datas.VODTagDetail;
import com.prinolix.db.datas.VODTagPlayUrl;
import com.prinolix.db.datas.VodTagKind;
import com.prinolix.db.datas.VodTagMovie;
import com.widget.subtitle.widget.SimpleSubtitleView;
import com.widget.subtitle.widget.utils.SubConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicBoolean;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;
import io.reactivex.rxjava3.core.Scheduler;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.functions.Function;
import io.reactivex.rxjava3.schedulers.Schedulers;
import jp.wasabeef.glide.transformations.ColorFilterTransformation;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;
import tv.danmaku.ijk.media.player.misc.ITrackInfo;
import tv.danmaku.ijk.media.player.misc.IjkMediaFormat;

import app.base.BaseFragment;
import app.movies.detail.AudioTrackPresenter;
import app.movies.detail.MovieTagAdapter;
import app.movies.detail.PagesPresenter;
import app.movies.detail.PlayUrlAdapter;
import app.movies.detail.PlayUrlPresenter;
import app.vod.FilterState;
import app.vod.ListenerHub;
import app.vod.VodPrefs;
import app.vod.UiUtils;
import app.vod.kindfilter.KindTagHelper;
import app.vod.ui.IntroPopup;
import app.vod.ui.PositionRunnable;
import app.vod.ui.VodTagPanel;
import decoration.RcvItemOffsetDecoration2;
import display.DensityHelper;
import recycler.DetailsAdapter;
import auth.ActivityClassProvider;
import subtitle.SubtitleManager;
import subload.SubtitleRequest;
import prefs.SubtitlePrefs;
import subtitle.ui.SubtitleInfo;
import subtitle.ui.SubtitleSettingsDialog;
import tasks.DeferredAction;

/**
 * State is kept in public fields so the static nested listener classes, which hold only a page
 * reference, can read and change it directly. Most view fields are null until onCreateView inflates
 * the layout, and the listener fields are null until onCreate runs and again after onPageDestroy.
 */
public final class DetailsPage extends BaseFragment {

    private static final String TAG = "DetailsPageEx";

    /**
     * Message codes handled by DetailsHandler. MSG_RELOAD_PLAY_URL has two roles: sent at once it
     * reloads the current episode, and sent with a 20000L delay it acts as a stall watchdog that
     * PreparedListener and MSG_INFO buffering end remove when playback recovers.
     */
    private static final int MSG_DETAIL_LOADED = 34;
    private static final int MSG_PLAY_URL_READY = 35;
    private static final int MSG_LOAD_SPEED = 37;
    private static final int MSG_RELOAD_PLAY_URL = 51;
    private static final int MSG_SAVE_PROGRESS = 56;
    private static final int MSG_HIDE_CTRL = 57;
    private static final int MSG_UPDATE_PROGRESS = 58;
    private static final int MSG_DELAY_SEEK = 59;
    private static final int MSG_POST_QP_ACTION = 68;
    private static final int MSG_UPDATE_AUDIO_TRACKS = 82;

    public PreparedListener mPreparedListener;
    /**
     * Handle of the running play-url lookup. refreshPlayUrl and onPageDestroyView dispose it and
     * set it to null before anything else, so at most one lookup is active and an older result
     * cannot overwrite mPlayUrl after a newer request.
     */
    public Disposable mPlayUrlsRefreshDisposable;
    public FrameLayout mMovieVideoParentView;
    /**
     * Subscription for the related-movie list shown when a title has a single episode;
     * MSG_DETAIL_LOADED disposes any previous one and clears it before starting another.
     */
    public Disposable mRandomMoviesSubFuture;
    public FrameLayout mMovieTitleCtrlRootView;
    /**
     * Subscription of the latest subtitle load; refreshSubtitle releases the previous one first,
     * so switching language while a load is pending does not apply the older result.
     */
    public Disposable mSubFuture;
    public FrameLayout mMovieCtrlRootView;
    public FrameLayout mMovieDetailsOptionsRootView;
    /**
     * Windowed layout params of the video container, captured on the first toggleFullScreen call
     * and restored when leaving full screen, so the original size survives any number of toggles.
     */
    public RelativeLayout.LayoutParams mRlLpForAspect;
    public ShowCtrlTask mShowCtrlTask;
    public LinearLayout mActionBtnRootView;
    public LinearLayout mUrlsOuterView;
    public LinearLayout mLoadRootView;
    public LinearLayout mOptionsBtnRootView;
    public MSeekBar mMSeekBar;
    public AppCompatImageButton mPlayPauseButton;
    public SuperTextView mJsCtrlView;
    public SuperTextView mBlCtrlView;
    public SuperTextView mJmCtrlView;
    public SuperTextView mBsCtrlView;
    public SuperTextView mZmCtrlView;
    public SuperTextView mYgCtrlView;
    /**
     * Set in PreparedListener from the player's duration and read by progress math, seeking and
     * savePlayProgress. It stays zero until the first prepare, and MSG_UPDATE_PROGRESS skips its
     * division while it is not positive.
     */
    public long mDurationMs;
    public String mDurationStr;
    public AppCompatImageView mLoadImgOuterView;
    public AppCompatImageView mLoadImgInnerView;
    public AppCompatImageView mOnPausedView;
    public AnimationDrawable mAnrAni;
    public ObjectAnimator mLoadProgress;
    public InfoListener mInfoListener;
    public RecyclerView mUrlsRv;
    public CompletionListener mCompletionListener;
    public MovieTagAdapter mMovieTagAdapter;
    public ErrorListener mErrorListener;
    public PlayUrlAdapter mPlayUrlAdapter;
    public SeekListener mSeekListener;
    public SuperTextView mQpView;
    /**
     * True when MSG_PLAY_URL_READY found the user token expired and did not start playback.
     * onPageResume clears it and requests a reload once the token is valid again.
     */
    public AtomicBoolean mStartedWithChannelFailed;
    public SuperTextView mFavView;
    /**
     * Set by CompletionListener after the last episode finished. While true, togglePlayPause and
     * toggleFullScreen restart playback through MSG_RELOAD_PLAY_URL instead of acting on a player
     * that is not ready; MSG_PLAY_URL_READY and MSG_DELAY_SEEK clear it. onPageResume and
     * CompletionListener skip their work while this is still null, before onCreate has run.
     */
    public AtomicBoolean mStartedFromEnd;
    public Future<?> mSiteSpeedFuture;
    public DetailsHandler mHandler;
    public boolean mHaveFav;
    public SimpleSubtitleView mSubtitleView;
    /**
     * Copy of the base class stopped flag taken in onStart; onPageResume uses it to reload the
     * episode when the page comes back.
     */
    public boolean mStopInDetach;
    public RecyclerView mDetailsRvView;
    /**
     * True only between onPrepared and the next stopPlayback, player error or last-episode
     * completion. Progress saving, seeking, play/pause and the progress loop all require it.
     */
    public boolean isPlayerReady;
    public DetailsAdapter mDetailsAdapter;
    /**
     * True while the video container fills the screen. toggleFullScreen derives it from the
     * container width, and it changes what video clicks and up/down keys do.
     */
    public boolean isFullScreenMode;
    public ControlItemListener mControlItemListener;
    public AppCompatTextView mTitleView;
    public FrameLayout mAudioTrackRootView;
    public AppCompatTextView mDirectView;
    public HorizontalGridView mAudioTrackHgv;
    public AppCompatTextView mActorView;
    public ArrayList<DetailsRvItem> mAudioTrackItems;
    public AppCompatTextView mContentView;
    public AudioTrackPresenter mAudioTrackPresenter;
    public AppCompatTextView mCtrlTitleView;
    public TrackItemListener mTrackItemListener;
    public AppCompatTextView mCtrlTimeView;
    public int mColorForIjkSelected;
    public AppCompatTextView mLoadSpeedView;
    public int mColorForWhite;
    public AppCompatTextView mTipsInfoView;
    /**
     * Number of episode urls per page in the episode panel; refreshDetail picks it from two
     * integer resources depending on the movie's kind tags.
     */
    public int mVideoDefUrlNumPerGrp;
    public IjkVideoView mIjkVideoView;
    public VODTagDetail mTagDetail;
    public Disposable mDetailsRefreshFuture;
    public ClickListener mClickListener;
    public FocusListener mFocusListener;
    public VodTagPanel mVodTagPanel;
    public KeyListener mKeyListener;
    public PageItemListener mPageItemListener;
    public VODTagPlayUrl mPlayUrl;
    public UrlItemListener mPgUrlItemListener;
    /**
     * Current playback speed. Its String.valueOf form, "1.0" by default, must equal an entry of
     * bs_val_arr for the speed list to highlight it.
     */
    public float mSpeedForIjk = 1.0F;
    public VodTagMovie mTagMovie;
    public final String mTransitionName;
    public FilterState mUiFilter;

    public DetailsPage(VodTagMovie movie) {
        this.mTagMovie = movie;
        // The movie uuid becomes the transition name that onCreateView sets on rootView, so each
        // details page is tied to the movie it was opened for.
        this.mTransitionName = movie.getUuid();
        (this.mUiFilter = new FilterState()).reset();
        // After reset the filter gets fixed query, base key and a page size of 200; refreshDetail
        // later adds the movie's tag ids to the same filter before scanning the detail.
        final FilterState filterState = this.mUiFilter;
        filterState.query = "1-1-33";
        filterState.baseKey = "DetailsPageEx";
        filterState.pageSize = 200;
    }

    /**
     * Rebuilds the shared option row for the option button with the given view id and selects the
     * entry matching the current setting. It is called from both focus and click on option
     * buttons; the early return when optionId already equals selectedOptionId stops the second
     * call from rebuilding the list and resetting the user's scroll. An unknown id reaches the
     * final else and returns without touching selectedOptionId.
     */
    public static void fillOptionList(DetailsPage page, int optionId) {
        if (optionId == page.mDetailsAdapter.selectedOptionId) {
            return;
        }
        // One item per episode, labelled from 1 and valued from 0, so an item's value equals the
        // play position ControlItemListener passes to triggerChannelPlay; with 3 episodes the
        // labels are "1","2","3" and values "0","1","2".
        if (R.id.movie_details_ctrl_js_v == optionId) {
            final int episodeSize = page.mTagDetail.getPlayUrlNum();
            ArrayList<DetailsRvItem> cps = new ArrayList<>(episodeSize);
            // A negative play position is clamped to 0 so the first episode is highlighted instead
            // of no item.
            int curPlay = page.mTagMovie.getPlayPos();
            if (curPlay < 0) {
                curPlay = 0;
            }
            for (int i = 0; i < episodeSize; i++) {
                cps.add(new DetailsRvItem(String.valueOf(i + 1), String.valueOf(i), 1, null));
            }
            page.mDetailsAdapter.setItems(cps, curPlay);
        } else if (R.id.movie_details_ctrl_bl_v == optionId) {
            final Resources resources = page.getResources();
            ArrayList<DetailsRvItem> ars = new ArrayList<>();
            final String[] arStrs = resources.getStringArray(R.array.resolution_title_arr);
            // Each title at index i of resolution_title_arr labels the aspect ratio value arVals[i];
            // the stored ratio from getAspectRatio picks the highlighted item, and a ratio not in
            // arVals leaves item 0 selected.
            final int[] arVals = {3, 0, 4, 5};
            final int appAr = page.getAspectRatio();
            int targetPos = 0;
            for (int i = 0; i < arStrs.length; i++) {
                final int ar = arVals[i];
                ars.add(new DetailsRvItem(arStrs[i], String.valueOf(ar), 1, null));
                if (ar == appAr) {
                    targetPos = i;
                }
            }
            page.mDetailsAdapter.setItems(ars, targetPos);
        } else if (R.id.movie_details_ctrl_jm_v == optionId) {
            final String[] decStrs = page.getResources().getStringArray(R.array.dec_title_arr);
            ArrayList<DetailsRvItem> decs = new ArrayList<>();
            final int len = decStrs.length;
            for (int i = 0; i < len; i++) {
                decs.add(new DetailsRvItem(decStrs[i], String.valueOf(i == 0), 1, null));
            }
            final DetailsAdapter adapter = page.mDetailsAdapter;
            // usingHw becomes 1 when the media codec preference is on, defaulting to on when the
            // key is absent, and the XOR turns it into the list position: preference on gives
            // 1^1=0, the item whose value is "true"; off gives 1, the first "false" item. Without
            // player settings usingHw stays 0, so item 1 is highlighted.
            int usingHw = 0;
            final VodPrefs settings = page.mIjkVideoView.settings;
            if (settings != null) {
                final String key = settings.context.getString(R.string.pref_key_using_media_codec);
                if (settings.preferences.getBoolean(key, true)) {
                    usingHw = 1;
                }
            }
            // item 0 is the hardware decoder
            adapter.setItems(decs, usingHw ^ 1);
        } else if (R.id.movie_details_ctrl_bs_v == optionId) {
            final Resources resources = page.getResources();
            final String[] bsStrs = resources.getStringArray(R.array.bs_title_arr);
            final String[] bsVals = resources.getStringArray(R.array.bs_val_arr);
            ArrayList<DetailsRvItem> bss = new ArrayList<>();
            final int len = bsStrs.length;
            // Matching is exact string equality, so with mSpeedForIjk 1.5F the entry must be
            // "1.5"; a value written as "1.50" would never match and item 0 stays selected.
            final String speed = String.valueOf(page.mSpeedForIjk);
            int targetPos = 0;
            for (int i = 0; i < len; i++) {
                final String val = bsVals[i];
                if (val.equals(speed)) {
                    targetPos = i;
                }
                bss.add(new DetailsRvItem(bsStrs[i], val, 1, null));
            }
            page.mDetailsAdapter.setItems(bss, targetPos);
        } else if (R.id.movie_details_ctrl_zm_v == optionId) {
            final Resources resources = page.getResources();
            ArrayList<DetailsRvItem> subs = new ArrayList<>();
            final String[] zms = resources.getStringArray(R.array.sub_title_arr);
            final String[] vals = resources.getStringArray(R.array.sub_val_arr);
            final String settingsKey = resources.getString(R.string.sub_settings_key);
            final String closeKey = resources.getString(R.string.sub_close_key);
            final String closeVal = resources.getString(R.string.sub_close_val);
            // Position 0 is always a settings entry with a tinted icon, followed by one item per
            // language and a final close item. ControlItemListener relies on this layout: position
            // 0 opens the settings dialog and the last position turns subtitles off.
            final Context context = page.getContext();
            final Drawable settingsIcon = DrawableCompat.wrap(AppCompatResources.getDrawable(context, R.drawable.sub_setting_icon));
            settingsIcon.setTintList(ContextCompat.getColorStateList(context, R.color.sub_setting_icon_tint));
            subs.add(new DetailsRvItem(settingsKey, settingsKey, 0, settingsIcon));

            // current language state
            final SharedPreferences subPf = SubtitlePrefs.getInstance().prefs;
            final String subLang;
            if (subPf == null) {
                subLang = null;
            } else {
                subLang = subPf.getString("SUB_LANG", null);
            }
            // Language items start at list position 1 because of the settings entry, hence i + 1:
            // with languages at indices 0,1,2 and the saved language at index 1, selectedPos is 2.
            // With no saved language or no match the settings entry stays highlighted.
            int selectedPos = 0;
            for (int i = 0; i < zms.length; i++) {
                final String subVal = vals[i];
                subs.add(new DetailsRvItem(zms[i], subVal, 1, null));
                if (!TextUtils.isEmpty(subLang) && subVal.equals(subLang)) {
                    selectedPos = i + 1;
                }
            }
            // The close item is appended after the loop, so it is always at count - 1.
            subs.add(new DetailsRvItem(closeKey, closeVal, 1, null));
            page.mDetailsAdapter.setItems(subs, selectedPos);
        } else {
            if (R.id.movie_details_ctrl_yg_v != optionId) {
                return;
            }
            // Only tracks whose format is an IjkMediaFormat and whose type is audio are listed,
            // numbered from 1 in list order, and each item's value is the player's own track index
            // for selectTrack.
            final IjkVideoView ijkVideoView = page.mIjkVideoView;
            final ITrackInfo[] infos;
            if (ijkVideoView == null) {
                infos = null;
            } else {
                infos = ijkVideoView.getTrackInfo();
            }
            final int len;
            if (infos == null) {
                len = 0;
            } else {
                len = infos.length;
            }
            ArrayList<DetailsRvItem> yg = new ArrayList<>(len);
            // The player's selected track index is translated to a list position when that track
            // is reached: tracks video 0, audio 1, audio 2 with track 2 selected give posTrack 1,
            // because one audio item was already added. If the selected track is not an audio
            // track, the raw index is left as is.
            int posTrack = page.mIjkVideoView.getSelectedTrack();
            for (int i = 0; i < len; i++) {
                final ITrackInfo trackInfo = infos[i];
                if (trackInfo.getFormat() instanceof IjkMediaFormat
                        && ITrackInfo.MEDIA_TRACK_TYPE_AUDIO == trackInfo.getTrackType()) {
                    if (posTrack == i) {
                        posTrack = yg.size();
                    }
                    yg.add(new DetailsRvItem(page.getString(R.string.audio_track_fmt, yg.size() + 1),
                            String.valueOf(i), 1, null));
                }
            }
            page.mDetailsAdapter.setItems(yg, posTrack);
        }
        // Recorded only after a list was actually built, so the early returns above leave the
        // previous option marked.
        page.mDetailsAdapter.selectedOptionId = optionId;
    }

    /**
     * Acts only when the player is ready: in full screen it shows the controls, otherwise it takes
     * focus off the video container and gives it to the action buttons.
     */
    public static void onVideoClick(DetailsPage page) {
        if (page.isPlayerReady) {
            if (page.isFullScreenMode) {
                page.showOrHideCtrl(true, true, false, page.mIjkVideoView.isPlaying());
            } else {
                UiUtils.applyFocusState(page.mMovieVideoParentView, false, false);
                page.setActionBtnFocus(true);
            }
        }
    }

    /**
     * Schedules auto-hide of the control bar with a 5000L delay, but only while the bar is shown
     * and the pause overlay is hidden, so a paused video keeps its controls. Called from clicks,
     * keys and item selections so user activity keeps the bar alive.
     */
    public static void scheduleHideCtrlTask(DetailsPage page) {
        final View view = page.mMovieCtrlRootView;
        if (view != null && view.isShown() && !page.mOnPausedView.isShown()) {
            Utils.sendMsg(page.mHandler, MSG_HIDE_CTRL, 5000L);
        }
    }

    /**
     * Null check because completion and url-ready messages can arrive before onCreateView has bound
     * the tips view.
     */
    public static void setTipVisible(DetailsPage page, boolean isVisible) {
        final View tipsView = page.mTipsInfoView;
        if (tipsView != null) {
            tipsView.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Shows the video by raising alpha from 0 and restoring the container background; hides it
     * only in windowed mode, so full screen never goes blank between episodes. The exact alpha
     * checks make repeated calls no-ops.
     */
    public static void configVideo(DetailsPage page, boolean alphaShow) {
        if (alphaShow) {
            if (page.mIjkVideoView.getAlpha() == 0.0F) {
                page.mIjkVideoView.setAlpha(1.0F);
                page.mMovieVideoParentView.setBackgroundResource(R.drawable.movie_details_video_v_bg);
            }
        } else if (!page.isFullScreenMode && page.mIjkVideoView.getAlpha() == 1.0F) {
            page.mIjkVideoView.setAlpha(0.0F);
            page.mMovieVideoParentView.setBackgroundResource(0);
        }
    }

    /**
     * Text, first show state and second show state all follow mHaveFav: when it is true the first
     * state is off and the second on, and the opposite when it is false.
     */
    public static void updateFavUI(DetailsPage page) {
        final String favStr = page.getString(page.mHaveFav ? R.string.fav : R.string.unfav);
        page.mFavView.setText(favStr);
        page.mFavView.setShowState(!page.mHaveFav);
        page.mFavView.setShowState2(page.mHaveFav);
    }

    /**
     * Looks up the play url for mTagMovie's current play position. The mapper records the movie in
     * history for each emitted url before passing it on unchanged, and the consumer stores it in
     * mPlayUrl and posts MSG_PLAY_URL_READY, which starts playback. Because no scheduling calls
     * are made here, the consumer only stores the url and posts a message, and DetailsHandler
     * touches the views.
     */
    public final void refreshPlayUrl() {
        final Disposable disposable = mPlayUrlsRefreshDisposable;
        if (disposable != null) {
            disposable.dispose();
            mPlayUrlsRefreshDisposable = null;
        }
        final Observable<VODTagPlayUrl> source = KindTagHelper.getInstance().scanPlayUrl(mTagMovie);
        final Function<VODTagPlayUrl, VODTagPlayUrl> historyMapper = new Function<VODTagPlayUrl, VODTagPlayUrl>() {
            @Override
            public final VODTagPlayUrl apply(VODTagPlayUrl url) {
                VodTagDBMgr.Ins().insertHistoryMovie(DetailsPage.this.mTagMovie);
                return url;
            }
        };
        final Consumer<VODTagPlayUrl> onPlayUrl = new Consumer<VODTagPlayUrl>() {
            @Override
            public final void accept(VODTagPlayUrl url) {
                final DetailsPage page = DetailsPage.this;
                page.mPlayUrl = url;
                Utils.sendMsg(page.mHandler, MSG_PLAY_URL_READY);
            }
        };
        final PlayUrlsRefreshError onError = new PlayUrlsRefreshError();
        // Stored only after subscribing succeeded, so a failed subscribe leaves the field null as
        // set above.
        mPlayUrlsRefreshDisposable = source.map(historyMapper).subscribe(onPlayUrl, onError);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Transition viewAnimator = TransitionInflater.from(requireContext()).inflateTransition(R.transition.movie_to_detail_anim);
        setSharedElementEnterTransition(viewAnimator);
        IjkMediaPlayer.loadLibrariesOnce(null);
        IjkMediaPlayer.native_profileBegin("libijkplayer.so");
        mHandler = new DetailsHandler(this);
        mClickListener = new ClickListener(this);
        mFocusListener = new FocusListener(this);
        mKeyListener = new KeyListener(this);
        mPreparedListener = new PreparedListener(this);
        mShowCtrlTask = new ShowCtrlTask(this);
        mInfoListener = new InfoListener(this);
        mCompletionListener = new CompletionListener(this);
        mErrorListener = new ErrorListener(this);
        mSeekListener = new SeekListener(this);
        mStartedWithChannelFailed = new AtomicBoolean(false);
        mStartedFromEnd = new AtomicBoolean(false);
        mControlItemListener = new ControlItemListener(this);
        mColorForIjkSelected = ContextCompat.getColor(getContext(), R.color.orange);
        mColorForWhite = Color.WHITE;
        mAudioTrackItems = new ArrayList<>();
        mAudioTrackPresenter = new AudioTrackPresenter();
        mTrackItemListener = new TrackItemListener(this);
        // The track presenter gets its listener here, once, instead of in onCreateView, which can
        // run several times for the same fragment.
        mAudioTrackPresenter.addListener(mTrackItemListener);
        mPageItemListener = new PageItemListener(this);
        mPgUrlItemListener = new UrlItemListener(this);
    }

    /**
     * Shows or hides the control bar. isShow picks the branch, keyLR puts initial focus on the
     * seek bar instead of play/pause, isKeep skips the auto-hide, and isPlaying picks the play or
     * pause icon. Pending hide and progress messages are removed first so an older timer cannot
     * hide the bar just shown, and the option row is emptied so no stale list remains.
     */
    public final void showOrHideCtrl(boolean isShow, boolean keyLR, boolean isKeep, boolean isPlaying) {
        Utils.removeMsg(mHandler, MSG_HIDE_CTRL);
        Utils.removeMsg(mHandler, MSG_UPDATE_PROGRESS);
        final DetailsAdapter detailsAdapter = this.mDetailsAdapter;
        if (detailsAdapter != null) {
            detailsAdapter.setItems(null, -1);
        }
        if (isShow) {
            mPlayPauseButton.setBackgroundResource(
                    isPlaying ? R.drawable.details_pause_bg : R.drawable.details_play_bg);
            // The subtitle option is shown only when the detail says a subtitle exists.
            mZmCtrlView.setVisibility(mTagDetail.isHaveSub() ? View.VISIBLE : View.GONE);
            // Initial focus is applied only when the bar was hidden, so refreshing a visible bar
            // does not steal focus from the button the user is on.
            if (!mMovieCtrlRootView.isShown()) {
                mMovieTitleCtrlRootView.setVisibility(View.VISIBLE);
                mMovieCtrlRootView.setVisibility(View.VISIBLE);
                if (keyLR) {
                    UiUtils.applyFocusState(mMSeekBar, true, true);
                } else {
                    UiUtils.applyFocusState(mPlayPauseButton, true, true);
                }
            }
            // Starts the progress loop that MSG_UPDATE_PROGRESS keeps running once a second while
            // playing.
            Utils.sendMsg(mHandler, MSG_UPDATE_PROGRESS);
            if (!isKeep) {
                Utils.sendMsg(mHandler, MSG_HIDE_CTRL, 5000L);
            }
        } else {
            // In full screen the episode panel is collapsed along with the bar.
            if (isFullScreenMode) {
                final VodTagPanel vodTagPanel = this.mVodTagPanel;
                if (vodTagPanel != null) {
                    vodTagPanel.setVisible(false);
                }
            }
            // Focus is restored for the option buttons and blocked for the option row, so the next
            // time the bar opens, focus starts among the buttons and not inside a list that was
            // just emptied.
            if (mOptionsBtnRootView.getDescendantFocusability() != ViewGroup.FOCUS_AFTER_DESCENDANTS) {
                mOptionsBtnRootView.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
            }
            if (mMovieDetailsOptionsRootView.getDescendantFocusability() != ViewGroup.FOCUS_BLOCK_DESCENDANTS) {
                mMovieDetailsOptionsRootView.setFocusable(false);
                mMovieDetailsOptionsRootView.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
                mDetailsRvView.setFocusable(false);
                mDetailsRvView.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
            }
            // Clearing the selected option lets the next focus on any option button rebuild its
            // list, since fillOptionList returns early for the id already selected.
            this.mDetailsAdapter.selectedOptionId = -1;
            mMSeekBar.setFocusable(false);
            mMovieTitleCtrlRootView.setVisibility(View.GONE);
            mMovieCtrlRootView.setVisibility(View.GONE);
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views are bound only on the first call; later calls reuse rootView and only re-run the
        // lines after this block.
        if (rootView == null) {
            isFullScreenMode = false;
            rootView = (ViewGroup) inflater.inflate(R.layout.movie_details_layout, container, false);
            final Resources resources = getResources();
            mTitleView = rootView.findViewById(R.id.movie_details_title_v);
            mDirectView = rootView.findViewById(R.id.movie_details_dy_v);
            mActorView = rootView.findViewById(R.id.movie_details_zy_v);
            mContentView = rootView.findViewById(R.id.movie_details_jj_v);
            mUrlsRv = rootView.findViewById(R.id.movie_details_content_list);
            mQpView = rootView.findViewById(R.id.movie_details_qp_v);
            mFavView = rootView.findViewById(R.id.movie_details_fav_v);
            mIjkVideoView = rootView.findViewById(R.id.movie_details_video_v);
            mMovieVideoParentView = rootView.findViewById(R.id.movie_details_video_parent_V);
            mActionBtnRootView = rootView.findViewById(R.id.details_btn_rootv);
            mUrlsOuterView = rootView.findViewById(R.id.movie_details_content_root_v);
            mMSeekBar = rootView.findViewById(R.id.movie_details_seek_v);
            mMovieTitleCtrlRootView = rootView.findViewById(R.id.movie_details_ctrl_title_root_v);
            mMovieCtrlRootView = rootView.findViewById(R.id.movie_details_ctrl_root_v);
            mCtrlTitleView = rootView.findViewById(R.id.movie_details_ctrl_title_v);
            mPlayPauseButton = rootView.findViewById(R.id.movie_details_play_v);
            mCtrlTimeView = rootView.findViewById(R.id.movie_details_time_v);
            mLoadRootView = rootView.findViewById(R.id.movie_details_load_root_v);
            mLoadSpeedView = rootView.findViewById(R.id.movie_details_load_speed_v);
            mLoadImgOuterView = rootView.findViewById(R.id.movie_details_load_img_v);
            mLoadImgInnerView = rootView.findViewById(R.id.movie_details_load_img_inner_v);
            mOnPausedView = rootView.findViewById(R.id.movie_details_ctrl_op_v);
            mTipsInfoView = rootView.findViewById(R.id.movie_details_play_tips_v);
            mSubtitleView = rootView.findViewById(R.id.subtitle_view);
            mOptionsBtnRootView = rootView.findViewById(R.id.movie_details_options_btn_root_v);
            mAudioTrackRootView = rootView.findViewById(R.id.movie_details_audio_track_rootv);
            mAudioTrackHgv = rootView.findViewById(R.id.movie_details_audio_track_rv);
            mAudioTrackHgv.setHorizontalSpacing(
                    resources.getDimensionPixelSize(R.dimen.movie_details_audio_track_item_rOffset));
            mJsCtrlView = rootView.findViewById(R.id.movie_details_ctrl_js_v);
            mBlCtrlView = rootView.findViewById(R.id.movie_details_ctrl_bl_v);
            mJmCtrlView = rootView.findViewById(R.id.movie_details_ctrl_jm_v);
            mBsCtrlView = rootView.findViewById(R.id.movie_details_ctrl_bs_v);
            mZmCtrlView = rootView.findViewById(R.id.movie_details_ctrl_zm_v);
            mYgCtrlView = rootView.findViewById(R.id.movie_details_ctrl_yg_v);
            mMovieDetailsOptionsRootView = rootView.findViewById(R.id.movie_details_options_root_v);
            mDetailsRvView = rootView.findViewById(R.id.movie_details_rv);
            mDetailsRvView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));

            // Matches the transition name set in the constructor with the inflated root.
            rootView.setTransitionName(mTransitionName);

            if (mDetailsAdapter == null) {
                mDetailsAdapter = new DetailsAdapter();
            }
            mDetailsAdapter.recyclerView = mDetailsRvView;
            mDetailsRvView.setAdapter(mDetailsAdapter);

            // Spins the outer loading image one full turn every 500 ms, repeating forever until
            // showLoading cancels it.
            mLoadProgress = ObjectAnimator
                    .ofFloat(mLoadImgOuterView, "rotation", 0.0F, 360.0F)
                    .setDuration(500L);
            mAnrAni = (AnimationDrawable) mLoadImgInnerView.getDrawable();
            mLoadProgress.setRepeatCount(ObjectAnimator.INFINITE);

            // The saved aspect ratio is applied before anything plays, and only when it differs
            // from the view's current value so the render view is not reset needlessly.
            final IjkVideoView ijkVideoView = this.mIjkVideoView;
            final int aspectRatio = getAspectRatio();
            if (ijkVideoView.currentAspectRatio != aspectRatio) {
                ijkVideoView.currentAspectRatio = aspectRatio;
                final RenderView renderView = ijkVideoView.renderView;
                if (renderView != null) {
                    renderView.setAspectRatio(aspectRatio);
                }
            }

            mMSeekBar.setOnSeekBarChangeListener(mSeekListener);
            mMovieVideoParentView.setOnClickListener(mClickListener);
            mQpView.setOnClickListener(mClickListener);
            mFavView.setOnClickListener(mClickListener);
            mPlayPauseButton.setOnClickListener(mClickListener);
            mMSeekBar.setOnClickListener(mClickListener);
            mOnPausedView.setOnClickListener(mClickListener);
            mContentView.setOnClickListener(mClickListener);
            mJsCtrlView.setOnClickListener(mClickListener);
            mBlCtrlView.setOnClickListener(mClickListener);
            mJmCtrlView.setOnClickListener(mClickListener);
            mBsCtrlView.setOnClickListener(mClickListener);
            mZmCtrlView.setOnClickListener(mClickListener);
            mYgCtrlView.setOnClickListener(mClickListener);

            mQpView.setOnFocusChangeListener(mFocusListener);
            mFavView.setOnFocusChangeListener(mFocusListener);
            mPlayPauseButton.setOnFocusChangeListener(mFocusListener);
            mMSeekBar.setOnFocusChangeListener(mFocusListener);
            mMovieVideoParentView.setOnFocusChangeListener(mFocusListener);
            mContentView.setOnFocusChangeListener(mFocusListener);
            mJsCtrlView.setOnFocusChangeListener(mFocusListener);
            mBlCtrlView.setOnFocusChangeListener(mFocusListener);
            mJmCtrlView.setOnFocusChangeListener(mFocusListener);
            mBsCtrlView.setOnFocusChangeListener(mFocusListener);
            mZmCtrlView.setOnFocusChangeListener(mFocusListener);
            mYgCtrlView.setOnFocusChangeListener(mFocusListener);

            mMovieVideoParentView.setOnKeyListener(mKeyListener);
            mQpView.setOnKeyListener(mKeyListener);
            mFavView.setOnKeyListener(mKeyListener);
            mPlayPauseButton.setOnKeyListener(mKeyListener);
            mMSeekBar.setOnKeyListener(mKeyListener);
            mContentView.setOnKeyListener(mKeyListener);
            mJsCtrlView.setOnKeyListener(mKeyListener);
            mBlCtrlView.setOnKeyListener(mKeyListener);
            mJmCtrlView.setOnKeyListener(mKeyListener);
            mBsCtrlView.setOnKeyListener(mKeyListener);
            mZmCtrlView.setOnKeyListener(mKeyListener);
            mYgCtrlView.setOnKeyListener(mKeyListener);

            mIjkVideoView.setOnPreparedListener(mPreparedListener);
            mIjkVideoView.setOnInfoListener(mInfoListener);
            mIjkVideoView.setOnCompletionListener(mCompletionListener);
            mIjkVideoView.setOnErrorListener(mErrorListener);

            mUrlsRv.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
            mUrlsRv.addItemDecoration(new RcvItemOffsetDecoration2(getContext()));

            if (mMovieTagAdapter == null) {
                mMovieTagAdapter = new MovieTagAdapter(this);
            }
            if (mPlayUrlAdapter == null) {
                mPlayUrlAdapter = new PlayUrlAdapter(this);
            }
            mUrlsRv.getViewTreeObserver().addOnGlobalFocusChangeListener(new GlobalFocusListener());
        }
        // Runs on every call, after the one-time setup: onPageDestroyView removes the control item
        // listener, so it is added again, and the adapters are pointed at the url list each time.
        mDetailsAdapter.addListener(mControlItemListener);
        mMovieTagAdapter.recyclerView = mUrlsRv;
        mPlayUrlAdapter.recyclerView = mUrlsRv;
        return rootView;
    }

    /**
     * Shows or hides the loading overlay. Showing cancels any running speed task before submitting
     * a new one with mHandler, so only one runs; hiding cancels it. Animations start and stop only
     * when not already in that state.
     */
    public final void showLoading(boolean isShow) {
        if (isShow) {
            KindTagHelper.getInstance().cancelFuture(mSiteSpeedFuture);
            mSiteSpeedFuture = ActivityClassProvider.getInstance().submitTask(new KindTagHelper.NetworkSpeedMonitor(mHandler));
            mLoadRootView.setVisibility(View.VISIBLE);
            if (!mLoadProgress.isRunning()) {
                mLoadProgress.start();
            }
            if (!mAnrAni.isRunning()) {
                mAnrAni.start();
            }
        } else {
            KindTagHelper.getInstance().cancelFuture(mSiteSpeedFuture);
            if (mLoadProgress.isRunning()) {
                mLoadProgress.cancel();
            }
            if (mAnrAni.isRunning()) {
                mAnrAni.stop();
            }
            mLoadRootView.setVisibility(View.GONE);
        }
    }

    /**
     * Loads subtitles for the current episode in the saved language. The episode number is the
     * play position plus 1, so play position 0 requests episode 1. The consumer first applies the
     * text size, colors, bottom padding, bold and shadow from SubtitleManager's config, then sets
     * the subtitle path; if the config is null the styling is skipped but the path is still set.
     */
    public final void refreshSubtitle() {
        final Disposable subFuture = mSubFuture;
        if (subFuture != null) {
            subFuture.dispose();
            mSubFuture = null;
        }
        final Context context = getContext();
        final SharedPreferences preferences = SubtitlePrefs.getInstance().prefs;
        final String subLang = preferences != null ? preferences.getString("SUB_LANG", null) : null;
        final String uuid = mTagMovie.getUuid();
        final int episode = mTagMovie.getPlayPos() + 1;
        final Map<String, String> headers = ActivityClassProvider.getInstance().reqInnerHeaders(context, false);
        final SubtitleRequest request = new SubtitleRequest(subLang, episode, uuid, context, headers);
        final Observable<SubtitleInfo> observable = Observable.create(request).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        final Consumer<SubtitleInfo> onSubtitle = new Consumer<SubtitleInfo>() {
            @Override
            public final void accept(SubtitleInfo subtitleInfo) {
                // The subtitle view is checked again here because the result can arrive after the
                // page lost its views.
                if (DetailsPage.this.mSubtitleView != null) {
                    final SubtitleManager manager = SubtitleManager.getInstance();
                    final SimpleSubtitleView subtitleView = DetailsPage.this.mSubtitleView;
                    if (subtitleView != null) {
                        final SubConfig config = manager.config;
                        if (config != null) {
                            manager.applyTextSize(subtitleView, config.textSize, config.textSizeUnit, false);
                            final SubConfig colorConfig = manager.config;
                            manager.applyColors(subtitleView, colorConfig.textColor, colorConfig.backgroundColor, false, true);
                            manager.applyBottomPadding(subtitleView, manager.config.bottomPadding, false);
                            manager.applyBold(subtitleView, manager.config.bold, false);
                            manager.applyShadow(subtitleView, manager.config.shadow, false);
                            // the saved width and position, which the config's typed fields don't hold
                            manager.setWidth(subtitleView, "", false);
                            manager.setPosition(subtitleView, "", "", false);
                        }
                    }
                    DetailsPage.this.mSubtitleView.setSubtitlePath(subtitleInfo);
                }
            }
        };
        final SubtitleLoadError onError = new SubtitleLoadError();
        mSubFuture = observable.subscribe(onSubtitle, onError);
    }

    /**
     * Stops and releases both the view's player and the service's static player, resets the view's
     * current and target state to 0, abandons audio focus and sets the render to 0. isPlayerReady
     * is cleared first so progress saving and seeking stop treating the player as usable.
     * MSG_PLAY_URL_READY calls this before every new start, and onPageDestroyView calls it last.
     */
    public final void stopPlayback() {
        isPlayerReady = false;
        final IjkVideoView ijkVideoView = this.mIjkVideoView;
        if (ijkVideoView != null) {
            final IMediaPlayer mediaPlayer = ijkVideoView.mediaPlayer;
            if (mediaPlayer != null) {
                mediaPlayer.stop();
                ijkVideoView.mediaPlayer.release();
                ijkVideoView.mediaPlayer = null;
                ijkVideoView.currentState = 0;
                ijkVideoView.targetState = 0;
                ((AudioManager) ijkVideoView.appContext.getSystemService(Context.AUDIO_SERVICE)).abandonAudioFocus(null);
            }
            final IMediaPlayer backgroundPlayer = MediaPlayerService.mediaPlayer;
            if (backgroundPlayer != null) {
                // The service player is stopped only when it is playing, but released whenever it
                // exists.
                if (backgroundPlayer.isPlaying()) {
                    MediaPlayerService.mediaPlayer.stop();
                }
                MediaPlayerService.mediaPlayer.release();
                MediaPlayerService.mediaPlayer = null;
            }
            MediaPlayerService.mediaPlayer = null;
            this.mIjkVideoView.setRender(0);
        }
    }

    /**
     * Moves one episode back or forward with wrap-around, after saving progress of the current
     * one. With 5 episodes, next from position 4 gives 5, which wraps to 0; previous from 0 gives
     * -1, which wraps to 4. Nothing happens when isStop is true or the movie or detail is missing.
     */
    public final void selectChannel(boolean isPrev, boolean isStop) {
        if (mTagMovie != null && mTagDetail != null && !isStop) {
            savePlayProgress();
            final int curPos = mTagMovie.getPlayPos();
            int nextPos = (isPrev ? -1 : 1) + curPos;
            final int urlNum = mTagDetail.getPlayUrlNum();
            if (nextPos < 0) {
                nextPos = urlNum - 1;
            } else if (nextPos >= urlNum) {
                nextPos = 0;
            }
            triggerChannelPlay(nextPos, getString(isPrev ? R.string.prev_channel : R.string.next_channel));
        }
    }

    /**
     * Switches to episode nextPos only when it differs from the current play position, so choosing
     * the playing episode does nothing. A centred custom toast shows the text when one is given;
     * passing null, as episode-panel clicks do, skips it. The new position is stored before
     * MSG_RELOAD_PLAY_URL so the reload looks up the new episode.
     */
    public final void triggerChannelPlay(int nextPos, String text) {
        if (nextPos != mTagMovie.getPlayPos()) {
            if (!TextUtils.isEmpty(text)) {
                final Resources resources = getResources();
                final Context context = getContext();
                final int txtSize = (int) resources.getDimension(R.dimen.main_movie_page_tips_textsize);
                final int width = (int) resources.getDimension(R.dimen.play_episode_w);
                final View view = LayoutInflater.from(context).inflate(R.layout.toast_layout, null);
                final TextView toastTxtView = view.findViewById(R.id.toast_text);
                toastTxtView.setTextSize(txtSize);
                toastTxtView.setText(text);
                toastTxtView.getLayoutParams().width = width;
                toastTxtView.invalidate();
                final Toast toast = new Toast(context);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.setDuration(Toast.LENGTH_SHORT);
                toast.setView(view);
                toast.show();
            }
            mTagMovie.setPlayPos(nextPos);
            Utils.sendMsg(mHandler, MSG_RELOAD_PLAY_URL);
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        mTitleView.setSelected(true);
        onPageResume();
        if (mTagMovie != null && mTagDetail == null) {
            refreshDetail(false);
        }
    }

    @Override
    public final void onStart() {
        // The stopped flag is read before super runs so onPageResume can tell the page was stopped
        // while playing and reload the episode.
        mStopInDetach = stopped;
        super.onStart();
    }

    @Override
    public final void onPageDestroy() {
        ListenerHub.getInstance().removeListener(this);
        final Disposable subFuture = this.mSubFuture;
        if (subFuture != null) {
            subFuture.dispose();
            this.mSubFuture = null;
        }
        final Disposable randomMoviesSubFuture = this.mRandomMoviesSubFuture;
        if (randomMoviesSubFuture != null) {
            randomMoviesSubFuture.dispose();
            this.mRandomMoviesSubFuture = null;
        }
        final PageItemListener pageItemListener = this.mPageItemListener;
        if (pageItemListener != null) {
            pageItemListener.page = null;
            this.mPageItemListener = null;
        }
        final UrlItemListener urlItemListener = this.mPgUrlItemListener;
        if (urlItemListener != null) {
            urlItemListener.page = null;
            this.mPgUrlItemListener = null;
        }
        final DetailsAdapter detailsAdapter = this.mDetailsAdapter;
        if (detailsAdapter != null) {
            final ArrayList listeners = detailsAdapter.listeners;
            if (listeners != null) {
                listeners.clear();
                detailsAdapter.listeners = null;
            }
            final DetailsAdapter.ItemClickListener clickListener = detailsAdapter.clickListener;
            if (clickListener != null) {
                clickListener.adapter = null;
                detailsAdapter.clickListener = null;
            }
            final DetailsAdapter.ItemKeyListener keyListener = detailsAdapter.keyListener;
            if (keyListener != null) {
                keyListener.adapter = null;
                detailsAdapter.keyListener = null;
            }
            final DetailsAdapter.ItemFocusListener focusListener = detailsAdapter.focusListener;
            if (focusListener != null) {
                focusListener.adapter = null;
                detailsAdapter.focusListener = null;
            }
            detailsAdapter.recyclerView = null;
            this.mDetailsAdapter = null;
        }
        final AudioTrackPresenter audioTrackPresenter = this.mAudioTrackPresenter;
        if (audioTrackPresenter != null) {
            final ArrayList listeners = audioTrackPresenter.listeners;
            if (listeners != null) {
                listeners.clear();
                audioTrackPresenter.listeners = null;
            }
            final AudioTrackPresenter.AudioTrackClickListener clickListener = audioTrackPresenter.clickListener;
            if (clickListener != null) {
                clickListener.owner = null;
                audioTrackPresenter.clickListener = null;
            }
            final AudioTrackPresenter.AudioTrackKeyListener keyListener = audioTrackPresenter.keyListener;
            if (keyListener != null) {
                keyListener.owner = null;
                audioTrackPresenter.keyListener = null;
            }
            final AudioTrackPresenter.AudioTrackFocusListener focusListener = audioTrackPresenter.focusListener;
            if (focusListener != null) {
                focusListener.owner = null;
                audioTrackPresenter.focusListener = null;
            }
            this.mAudioTrackPresenter = null;
        }
        final ControlItemListener controlItemListener = this.mControlItemListener;
        if (controlItemListener != null) {
            controlItemListener.page = null;
            this.mControlItemListener = null;
        }
        final TrackItemListener trackItemListener = this.mTrackItemListener;
        if (trackItemListener != null) {
            trackItemListener.page = null;
            this.mTrackItemListener = null;
        }
        final MovieTagAdapter movieTagAdapter = this.mMovieTagAdapter;
        if (movieTagAdapter != null) {
            final List<VodTagMovie> movies = movieTagAdapter.movies;
            if (movies != null) {
                movies.clear();
                movieTagAdapter.movies = null;
            }
            movieTagAdapter.recyclerView = null;
            movieTagAdapter.host = null;
            movieTagAdapter.listeners = null;
            movieTagAdapter.clearListeners();
            this.mMovieTagAdapter = null;
        }
        final PlayUrlAdapter playUrlAdapter = this.mPlayUrlAdapter;
        if (playUrlAdapter != null) {
            final List<VODTagPlayUrl> playUrls = playUrlAdapter.playUrls;
            if (playUrls != null) {
                playUrls.clear();
                playUrlAdapter.playUrls = null;
            }
            playUrlAdapter.recyclerView = null;
            playUrlAdapter.host = null;
            playUrlAdapter.listeners = null;
            playUrlAdapter.clearListeners();
            this.mPlayUrlAdapter = null;
        }
        final ShowCtrlTask showCtrlTask = mShowCtrlTask;
        if (showCtrlTask != null) {
            showCtrlTask.page = null;
            mShowCtrlTask = null;
        }
        final KeyListener keyListener = this.mKeyListener;
        if (keyListener != null) {
            keyListener.page = null;
            this.mKeyListener = null;
        }
        final FocusListener focusListener = this.mFocusListener;
        if (focusListener != null) {
            focusListener.page = null;
            this.mFocusListener = null;
        }
        final ClickListener clickListener = this.mClickListener;
        if (clickListener != null) {
            clickListener.page = null;
            this.mClickListener = null;
        }
        final PreparedListener preparedListener = mPreparedListener;
        if (preparedListener != null) {
            preparedListener.page = null;
            mPreparedListener = null;
        }
        final InfoListener infoListener = this.mInfoListener;
        if (infoListener != null) {
            infoListener.page = null;
            this.mInfoListener = null;
        }
        final CompletionListener completionListener = this.mCompletionListener;
        if (completionListener != null) {
            completionListener.page = null;
            this.mCompletionListener = null;
        }
        final ErrorListener errorListener = this.mErrorListener;
        if (errorListener != null) {
            errorListener.page = null;
            this.mErrorListener = null;
        }
    }

    @Override
    public final void onPageDestroyView() {
        savePlayProgress();
        stopPlayback();
        final Disposable detailsRefreshFuture = this.mDetailsRefreshFuture;
        if (detailsRefreshFuture != null) {
            detailsRefreshFuture.dispose();
            this.mDetailsRefreshFuture = null;
        }
        final Disposable playUrlsRefreshDisposable = mPlayUrlsRefreshDisposable;
        if (playUrlsRefreshDisposable != null) {
            playUrlsRefreshDisposable.dispose();
            mPlayUrlsRefreshDisposable = null;
        }
        KindTagHelper.getInstance().cancelFuture(mSiteSpeedFuture);
        final DetailsAdapter detailsAdapter = this.mDetailsAdapter;
        if (detailsAdapter != null) {
            detailsAdapter.delListener(mControlItemListener);
        }
        final Handler handler = this.mHandler;
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public final void onPageResume() {
        if (!UsrInfo.Ins().tokenExpired() && mStartedFromEnd != null) {
            final IjkVideoView ijkVideoView = this.mIjkVideoView;
            if (ijkVideoView != null) {
                final Map<String, String> headers = ActivityClassProvider.getInstance().reqInnerHeaders(getContext(), false);
                ijkVideoView.headers = headers;
                final IMediaPlayer mediaPlayer = ijkVideoView.mediaPlayer;
                if (mediaPlayer != null && headers != null) {
                    mediaPlayer.updateHeader(headers);
                    ijkVideoView.headers = null;
                }
                if (mTagDetail != null && (mStopInDetach || mStartedWithChannelFailed.get())) {
                    mStopInDetach = false;
                    mStartedWithChannelFailed.set(false);
                    Utils.sendMsg(mHandler, MSG_RELOAD_PLAY_URL);
                }
            }
        }
    }

    /**
     * The focus request is posted so it runs after the focusability change has taken effect;
     * requesting immediately could find descendants still blocked.
     */
    public final void setAudioTrackFocus(boolean focus) {
        if (focus) {
            mAudioTrackRootView.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
            mAudioTrackRootView.post(new FocusRunnable(this, 1));
        } else {
            mAudioTrackRootView.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
            UiUtils.applyFocusState(mAudioTrackRootView, false, false);
        }
    }

    /**
     * Focus on the action buttons is enabled and then requested in a posted FocusRunnable; removing
     * focus blocks descendants so directional keys cannot land there.
     */
    public final void setActionBtnFocus(boolean doFocus) {
        if (doFocus) {
            UiUtils.applyFocusState(mActionBtnRootView, true, false);
            mActionBtnRootView.post(new FocusRunnable(this, 0));
        } else {
            mActionBtnRootView.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
            UiUtils.applyFocusState(mActionBtnRootView, false, false);
        }
    }

    /**
     * Same pattern as setActionBtnFocus, for the related-url list container.
     */
    public final void setUrlsFocus(boolean doFocus) {
        if (doFocus) {
            UiUtils.applyFocusState(mUrlsOuterView, true, false);
            mUrlsOuterView.post(new FocusRunnable(this, 2));
        } else {
            mUrlsOuterView.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
            UiUtils.applyFocusState(mUrlsOuterView, false, false);
        }
    }

    /**
     * Loads the movie's background image through Glide with a color filter built from a fixed
     * color, and sets it as rootView's background when ready. rootView is checked because the load
     * can finish after the view is gone; the clear callback does nothing.
     */
    public final void refreshBgBitmap() {
        final RequestBuilder<Drawable> request = Glide.with(getContext()).load(mTagMovie.getBgImg());
        final ColorFilterTransformation colorFilter = new ColorFilterTransformation(Color.parseColor("#50000000"));
        final RequestBuilder<Drawable> filteredRequest = request.apply(new RequestOptions().transform(colorFilter));
        filteredRequest.into(new CustomTarget<Drawable>() {
            @Override
            public final void onResourceReady(Drawable drawable, com.bumptech.glide.request.transition.Transition<? super Drawable> transition) {
                final View view = DetailsPage.this.rootView;
                if (view != null) {
                    view.setBackground(drawable);
                }
            }

            @Override
            public final void onLoadCleared(Drawable drawable) {}
        });
    }

    /**
     * Without a ready player it only restarts playback after the last episode finished. Otherwise
     * it flips play/pause and the pause overlay, then shows the bar: after pausing, isKeep is true
     * so the bar stays, and after resuming it auto-hides. MSG_SAVE_PROGRESS saves once and keeps
     * its loop running only while playing.
     */
    public final void togglePlayPause() {
        if (!isPlayerReady) {
            if (mStartedFromEnd.get()) {
                Utils.sendMsg(mHandler, MSG_RELOAD_PLAY_URL);
            }
            return;
        }
        final boolean playing = mIjkVideoView.isPlaying();
        if (playing) {
            mIjkVideoView.pause();
            mOnPausedView.setVisibility(View.VISIBLE);
        } else {
            mIjkVideoView.start();
            mOnPausedView.setVisibility(View.GONE);
        }
        showOrHideCtrl(true, false, playing, !playing);
        Utils.sendMsg(mHandler, MSG_SAVE_PROGRESS);
    }

    /**
     * Stores the current position and duration on mPlayUrl and caches it in the database. A
     * position that is negative or at or past the duration is stored as 0: with a 600000 ms
     * duration, 600000 becomes 0, so a finished episode starts from the beginning next time.
     */
    public final void savePlayProgress() {
        if (mPlayUrl != null && isPlayerReady) {
            final int currentPosition = mIjkVideoView.getCurrentPosition();
            final int progress = currentPosition < 0 || currentPosition >= mDurationMs ? 0 : currentPosition;
            mPlayUrl.setPlayProgress(progress);
            mPlayUrl.setPlayTotalProgress((int) mDurationMs);
            VodTagDBMgr.Ins().insertCachePlayUrl(mPlayUrl);
        }
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        refreshBgBitmap();
    }

    /**
     * Entering full screen needs a ready player; leaving it does not, so the user is never stuck
     * in full screen. When not ready and windowed, it only restarts playback after the last
     * episode finished.
     */
    public final void toggleFullScreen() {
        if (!isPlayerReady && !isFullScreenMode) {
            if (mStartedFromEnd.get()) {
                Utils.sendMsg(mHandler, MSG_RELOAD_PLAY_URL);
            }
            return;
        }
        if (mRlLpForAspect == null) {
            mRlLpForAspect = (RelativeLayout.LayoutParams) mMovieVideoParentView.getLayoutParams();
        }
        mMovieVideoParentView.removeCallbacks(mShowCtrlTask);
        // A container width other than MATCH_PARENT means it is windowed now, so this call enters
        // full screen; otherwise it leaves. mVodTagPanel must already exist, as MSG_DETAIL_LOADED
        // creates it.
        isFullScreenMode = mMovieVideoParentView.getLayoutParams().width != ViewGroup.LayoutParams.MATCH_PARENT;
        // The episode panel is collapsed when entering full screen and expanded when returning to
        // the windowed page.
        this.mVodTagPanel.setVisible(!isFullScreenMode);
        if (isFullScreenMode) {
            this.mVodTagPanel.updateFocus(false, false, false);
            setActionBtnFocus(false);
            mMovieVideoParentView.setLayoutParams(new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
            mMovieVideoParentView.setPadding(0, 0, 0, 0);
            mMovieVideoParentView.invalidate();
            // The control bar is shown in a posted ShowCtrlTask so it runs after the new
            // full-screen layout params are applied.
            mMovieVideoParentView.post(mShowCtrlTask);
        } else {
            final VodTagPanel vodTagPanel = this.mVodTagPanel;
            if (vodTagPanel != null) {
                vodTagPanel.setBottomMargin(0);
            }
            // Hides the bar; because isFullScreenMode is already false, showOrHideCtrl does not
            // collapse the panel expanded just above.
            Utils.sendMsg(mHandler, MSG_HIDE_CTRL);
            mMovieVideoParentView.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
            UiUtils.applyFocusState(mMovieVideoParentView, false, false);
            final int padding = (int) getResources().getDimension(R.dimen.movie_details_video_parent_V_padding);
            mMovieVideoParentView.setPadding(padding, padding, padding, padding);
            // Restores the saved windowed params and padding, then gives focus back to the action
            // buttons.
            mMovieVideoParentView.setLayoutParams(mRlLpForAspect);
            mMovieVideoParentView.invalidate();
            setActionBtnFocus(true);
        }
    }

    /**
     * Loads the detail for mTagMovie, reusing the cached one unless bRefresh drops it. The source
     * first parses the movie's tag ids into mUiFilter and picks the urls-per-page value, then
     * emits whether a detail is cached; the flat map either re-emits the cached detail or scans a
     * new one. The consumer stores it and posts MSG_DETAIL_LOADED.
     */
    public final void refreshDetail(boolean bRefresh) {
        final Disposable detailsRefreshFuture = this.mDetailsRefreshFuture;
        if (detailsRefreshFuture != null) {
            detailsRefreshFuture.dispose();
            this.mDetailsRefreshFuture = null;
        }
        if (bRefresh) {
            mTagDetail = null;
        }
        final ObservableOnSubscribe<Boolean> detailSource = new ObservableOnSubscribe<Boolean>() {
            @Override
            public final void subscribe(ObservableEmitter<Boolean> emitter) {
                final DetailsPage page = DetailsPage.this;
                final FilterState filterState = page.mUiFilter;
                final String queryKey = page.mTagMovie.getQueryKey();
                final String[] keyParts;
                if (TextUtils.isEmpty(queryKey)) {
                    keyParts = null;
                } else {
                    // A query key "5-12-7" yields tag ids 12 and 7: the first part is skipped,
                    // duplicates are not added again, and parts that are not integers are ignored.
                    keyParts = queryKey.split("-");
                }
                if (keyParts != null) {
                    final int length = keyParts.length;
                    // the first part is not a tag id
                    for (int i = 1; i < length; i++) {
                        try {
                            final int tagId = Integer.parseInt(keyParts[i]);
                            if (!filterState.tagIds.contains(tagId)) {
                                filterState.tagIds.add(Integer.valueOf(tagId));
                            }
                        } catch (Exception ignored) {}
                    }
                }
                filterState.tagsParsed = true;
                final ArrayList kindTags = DetailsPage.this.mUiFilter.tagIds;
                final int kindTagLen = kindTags == null ? 0 : kindTags.size();
                final VodTagDBMgr orm = VodTagDBMgr.Ins();
                final Context context = DetailsPage.this.getContext();
                final Resources resources = DetailsPage.this.getResources();
                final String zongyi = context.getString(R.string.kind_val_zy);
                final String ktdm = context.getString(R.string.kind_val_ktdm);
                final String special = context.getString(R.string.kind_val_se);
                final String jishi = context.getString(R.string.kind_val_js);
                // Default urls per page, replaced by the details_zy_url_num_page value when any
                // tag's kind name equals one of the four kind_val strings; the first match ends
                // the loop.
                DetailsPage.this.mVideoDefUrlNumPerGrp = resources.getInteger(R.integer.details_def_url_num_page);
                for (int i = 0; i < kindTagLen; i++) {
                    final VodTagKind tagKind = orm.queryKindForTag((Integer) kindTags.get(i));
                    if (tagKind != null) {
                        final String kindName = tagKind.getName();
                        if (zongyi.equals(kindName) || ktdm.equals(kindName)
                                || special.equals(kindName) || jishi.equals(kindName)) {
                            DetailsPage.this.mVideoDefUrlNumPerGrp = resources.getInteger(R.integer.details_zy_url_num_page);
                            break;
                        }
                    }
                }
                // Emits one value and completes, so the flat map below runs exactly once per call.
                final Boolean haveDetail = DetailsPage.this.mTagDetail != null;
                emitter.onNext(haveDetail);
                emitter.onComplete();
            }
        };
        final Observable<VODTagDetail> detailObservable = Observable.create(detailSource).flatMap(new DetailLoader() {
            @Override
            public final Observable<VODTagDetail> apply(Boolean haveDetail) {
                final Observable<VODTagDetail> result;
                if (haveDetail) {
                    result = Observable.just(DetailsPage.this.mTagDetail);
                } else {
                    final KindTagHelper kindTagHelper = KindTagHelper.getInstance();
                    final ActivityClassProvider provider = ActivityClassProvider.getInstance();
                    final DetailsPage page = DetailsPage.this;
                    result = kindTagHelper.scanVODTagDetail(provider, page.mTagMovie, page.mUiFilter).map(new DetailMapper(this));
                }
                return result;
            }
        });
        // Both scheduling calls get the same Schedulers.io() argument, so the consumer does not touch
        // views: it stores the detail and posts MSG_DETAIL_LOADED.
        final Scheduler ioScheduler = Schedulers.io();
        final Observable<VODTagDetail> scheduled = detailObservable.subscribeOn(ioScheduler).observeOn(ioScheduler);
        final Consumer<VODTagDetail> onDetail = new Consumer<VODTagDetail>() {
            @Override
            public final void accept(VODTagDetail tagDetail) {
                final DetailsPage page = DetailsPage.this;
                page.mTagDetail = tagDetail;
                Utils.sendMsg(page.mHandler, MSG_DETAIL_LOADED);
            }
        };
        final DetailsRefreshError onError = new DetailsRefreshError();
        this.mDetailsRefreshFuture = scheduled.subscribe(onDetail, onError);
    }

    @Override
    public final void onPause() {
        super.onPause();
    }

    /**
     * The stored aspect ratio, with -1 mapped to 0 so fillOptionList and onCreateView always get a
     * value from the list of supported ratios.
     */
    public final int getAspectRatio() {
        final int ar = AppAdapter.Ins().getInt(AppMain.res().getString(R.string.app_resolution));
        return ar == -1 ? 0 : ar;
    }

    /**
     * More than one audio track item, as collected in PreparedListener, decides whether focus
     * moves to the track row and whether the track option shows.
     */
    public final boolean checkAudioChannelMulti() {
        return mAudioTrackItems.size() > 1;
    }

    /**
     * Error consumer for refreshPlayUrl; it ends the chain with no UI change, and a later
     * MSG_RELOAD_PLAY_URL starts a new lookup.
     */
    private static final class PlayUrlsRefreshError implements Consumer<Throwable> {
        @Override
        public final void accept(Throwable throwable) {}
    }

    /**
     * Error consumer for refreshSubtitle; the subtitle view keeps whatever it showed before.
     */
    private static final class SubtitleLoadError implements Consumer<Throwable> {
        @Override
        public final void accept(Throwable throwable) {}
    }

    /**
     * Error consumer for refreshDetail; mTagDetail stays as it was, so onResume retries the load on
     * the next resume while it is null.
     */
    private static final class DetailsRefreshError implements Consumer<Throwable> {
        @Override
        public final void accept(Throwable throwable) {}
    }

    /**
     * The flat map step of refreshDetail; DetailMapper reads the page through it.
     */
    public abstract class DetailLoader implements Function<Boolean, Observable<VODTagDetail>> {
        public final DetailsPage page = DetailsPage.this;
    }

    private static final class GlobalFocusListener implements ViewTreeObserver.OnGlobalFocusChangeListener {
        @Override
        public final void onGlobalFocusChanged(View oldFocus, View newFocus) {}
    }

    /**
     * Runs all view updates for the page. Messages are ignored once page is null or stopped, so
     * timers still queued after teardown or stop have no effect.
     */
    public static final class DetailsHandler extends Handler {
        public DetailsPage page;

        public DetailsHandler(DetailsPage detailsPage) {
            page = detailsPage;
        }

        @Override
        public final void handleMessage(Message msg) {
            final DetailsPage page = this.page;
            if (page == null || page.stopped) {
                return;
            }
            switch (msg.what) {
                // Fills title, director, actor and synopsis, then starts the first play-url
                // lookup. The episode option shows only for more than one url, and the same test
                // chooses between a related-movie list for single titles and the paged episode
                // panel for series.
                case MSG_DETAIL_LOADED: {
                    DetailsPage.updateFavUI(page);
                    final VODTagDetail tagDetail = page.mTagDetail;
                    if (tagDetail != null) {
                        final String title = tagDetail.getTitle();
                        page.mTitleView.setText(page.getString(R.string.details_title_fmt, title, page.mTagDetail.getYear()));
                        page.mDirectView.setText(page.getString(R.string.details_dy_fmt, page.mTagDetail.getDirector()));
                        page.mActorView.setText(page.getString(R.string.details_zy_fmt, page.mTagDetail.getActor()));
                        page.mContentView.setText(page.mTagDetail.getContent());
                        // episodesVisibility doubles as the single-episode test used below: GONE
                        // means one url or fewer.
                        final int episodesVisibility = page.mTagDetail.getPlayUrlNum() > 1 ? View.VISIBLE : View.GONE;
                        page.mJsCtrlView.setVisibility(episodesVisibility);
                        // onPageResume refreshes request headers before the reload message starts
                        // the first lookup.
                        page.onPageResume();
                        Utils.sendMsg(this, MSG_RELOAD_PLAY_URL);
                        if (page.mVodTagPanel == null) {
                            page.mVodTagPanel = new VodTagPanel(page.getContext());
                        }
                        if (View.GONE == episodesVisibility) {
                            // single episode: show the related movies list
                            page.mUrlsOuterView.setVisibility(View.VISIBLE);
                            final ViewGroup root = page.rootView;
                            final View lastChild = root.getChildAt(root.getChildCount() - 1);
                            if (lastChild.getId() == R.id.js_window_ex_root_v) {
                                root.removeView(lastChild);
                            }
                            // Any previous related-movie subscription is released before a new one
                            // starts, so a repeated detail load does not leave two feeding the
                            // same adapter.
                            final Disposable randomMoviesSubFuture = page.mRandomMoviesSubFuture;
                            if (randomMoviesSubFuture != null) {
                                randomMoviesSubFuture.dispose();
                                page.mRandomMoviesSubFuture = null;
                            }
                            final RandomMovieSubscriber subscriber = new RandomMovieSubscriber(page);
                            final Observable<List<VodTagMovie>> randomMovies = Observable.create(subscriber).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
                            final AdapterListConsumer listConsumer = new AdapterListConsumer(page);
                            final NoopErrorConsumer onError = new NoopErrorConsumer();
                            page.mRandomMoviesSubFuture = randomMovies.subscribe(listConsumer, onError);
                        } else {
                            // several episodes: show the episode panel
                            page.mUrlsOuterView.setVisibility(View.GONE);
                            // The page and url presenters get the page's listeners so clicks and
                            // keys in the panel reach UrlItemListener and PageItemListener.
                            final VodTagPanel vodTagPanel = page.mVodTagPanel;
                            final PagesPresenter pagesPresenter = vodTagPanel.pagePresenter;
                            if (pagesPresenter != null) {
                                pagesPresenter.addListener(page.mPageItemListener);
                            }
                            final PlayUrlPresenter playUrlPresenter = vodTagPanel.itemPresenter;
                            if (playUrlPresenter != null) {
                                playUrlPresenter.addListener(page.mPgUrlItemListener);
                            }
                            final VodTagMovie tagMovie = page.mTagMovie;
                            // halfPage is half the urls per page, used by UrlItemListener to
                            // decide when up leaves the panel. With 30 per page, halfPage is 15
                            // and the larger item layout is used; 10 or fewer per page picks the
                            // zy item layout.
                            final int urlsPerPage = page.mVideoDefUrlNumPerGrp;
                            vodTagPanel.pageSize = urlsPerPage;
                            vodTagPanel.numColumns = urlsPerPage / 2;
                            vodTagPanel.itemPresenter.layoutId = urlsPerPage <= 10 ? R.layout.js_items_item_zy_layout
                                    : R.layout.js_items_item_layout;
                            // Both positions start at -1 so nothing is marked until selectPage and
                            // the posted PositionRunnable set them.
                            vodTagPanel.selectedIndex = -1;
                            vodTagPanel.currentPage = -1;
                            vodTagPanel.detail = tagDetail;
                            if (tagDetail != null) {
                                vodTagPanel.movie = tagMovie;
                                if (tagMovie != null) {
                                    final int videoTotal = tagMovie.getVideoTotal();
                                    final int videoNum = tagMovie.getVideoNum();
                                    final Context context = vodTagPanel.pageGrid.getContext();
                                    // Shows gxz_fmt with the number of videos so far while
                                    // videoNum is below videoTotal, and ywj with the total once
                                    // they are equal.
                                    vodTagPanel.titleView.setText(videoNum < videoTotal
                                            ? context.getString(R.string.gxz_fmt, videoNum)
                                            : context.getString(R.string.ywj, videoTotal));
                                    // The starting page is the play position divided by urls per
                                    // page: position 47 with 30 per page opens page 1.
                                    vodTagPanel.showPage(vodTagPanel.movie.getPlayPos() / vodTagPanel.pageSize);
                                    final ArrayObjectAdapter pagesAdapter = new ArrayObjectAdapter(vodTagPanel.pagePresenter);
                                    vodTagPanel.pageGrid.setAdapter(new ItemBridgeAdapter(pagesAdapter));
                                    pagesAdapter.addAll(0, tagDetail.getPageTitles());
                                    vodTagPanel.pageGrid.post(new PositionRunnable(vodTagPanel, 1));
                                }
                            }
                            final Resources resources = page.getResources();
                            final RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                                    RelativeLayout.LayoutParams.MATCH_PARENT,
                                    (int) resources.getDimension(R.dimen.js_window_ex_h));
                            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                            // The panel is added at the bottom of rootView with full width and the
                            // js_window_ex_h height.
                            page.rootView.addView(page.mVodTagPanel.root, params);
                        }
                        // Initial focus goes to the full-screen button after the detail loads.
                        UiUtils.applyFocusState(page.mQpView, true, true);
                    }
                    break;
                }
                case MSG_PLAY_URL_READY: {
                    // Resets the seek bar, time text, title, seek flags and overlays before the
                    // new episode, then stops the old player and shows loading. The reset matters
                    // because the previous episode's progress and seek state would otherwise leak
                    // into the new one.
                    DetailsPage.setTipVisible(page, false);
                    page.onPageResume();
                    page.mMSeekBar.setProgress(0);
                    page.mMSeekBar.setSecondaryProgress(0);
                    page.mCtrlTimeView.setText("__:__:__/__:__:__");
                    page.mCtrlTitleView.setText("");
                    page.mSeekListener.seeking = false;
                    final MSeekBar seekBar = page.mMSeekBar;
                    seekBar.dragging = false;
                    seekBar.seekStep = seekBar.defaultSeekStep;
                    Utils.sendMsg(this, MSG_HIDE_CTRL);
                    page.mOnPausedView.setVisibility(View.GONE);
                    page.stopPlayback();
                    page.showLoading(true);
                    // With an expired token the start is skipped and mStartedWithChannelFailed
                    // stays true, so onPageResume reloads once the token is valid.
                    page.mStartedWithChannelFailed.set(UsrInfo.Ins().tokenExpired());
                    if (page.mPlayUrl != null && !page.mStartedWithChannelFailed.get()) {
                        // After the last episode finished, the url's progress is set back to 0 so
                        // the start below plays it again from the beginning.
                        if (page.mStartedFromEnd.get()) {
                            page.mStartedFromEnd.set(false);
                            final VODTagPlayUrl playUrl = page.mPlayUrl;
                            playUrl.setPlayProgress(0);
                        }
                        page.mIjkVideoView.setRender(1);
                        // The full address is the current VOD host followed by the url's path, and
                        // playback starts at the saved progress.
                        page.mIjkVideoView.setVideoPath(String.format("%s%s", HostUtil.Ins().getCurVodHost(), page.mPlayUrl.getUrl()));
                        page.mIjkVideoView.seekTo(page.mPlayUrl.getPlayProgress());
                        page.mIjkVideoView.setSpeed(page.mSpeedForIjk);
                        page.mIjkVideoView.start();
                        // retry when the player is not prepared in time
                        Utils.sendMsg(this, MSG_RELOAD_PLAY_URL, 20000L);
                    }
                    break;
                }
                case MSG_LOAD_SPEED:
                    page.mLoadSpeedView.setText(msg.obj.toString());
                    break;
                case MSG_RELOAD_PLAY_URL:
                    page.savePlayProgress();
                    page.refreshPlayUrl();
                    break;
                case MSG_SAVE_PROGRESS:
                    // Saves progress and reschedules itself every 30000 ms only while playing and
                    // not seeking; pausing or seeking ends the loop, and togglePlayPause,
                    // onPrepared and buffering end restart it.
                    if (!page.mSeekListener.seeking && page.isPlayerReady && page.mIjkVideoView.isPlaying()) {
                        page.savePlayProgress();
                        Utils.sendMsg(this, MSG_SAVE_PROGRESS, 30000L);
                    }
                    break;
                case MSG_HIDE_CTRL:
                    page.showOrHideCtrl(false, false, false, false);
                    break;
                case MSG_UPDATE_PROGRESS:
                    // Progress ticks stop while seeking or dragging so the bar does not jump back
                    // under the user, and restart from showOrHideCtrl or buffering end.
                    if (!page.mSeekListener.seeking && !page.mMSeekBar.dragging && page.isPlayerReady) {
                        final float position = page.mIjkVideoView.getCurrentPosition();
                        if (page.mDurationMs > 0L) {
                            // The position is scaled to the bar's range: max 600, duration 600000
                            // ms and position 150000 ms give progress 150. Both progress and
                            // secondary progress get the same value.
                            final int progress = (int) (page.mMSeekBar.getMax() * position / page.mDurationMs);
                            page.mMSeekBar.setProgress(progress);
                            page.mMSeekBar.setSecondaryProgress(progress);
                            page.mMSeekBar.position = (int) position;
                            page.mCtrlTimeView.setText(page.getString(R.string.details_ctrl_time_fmt,
                                    UiUtils.formatDuration((int) (position / 1000.0F)), page.mDurationStr));
                        }
                        // Reschedules itself one second later as long as the conditions above
                        // hold.
                        sendEmptyMessageDelayed(MSG_UPDATE_PROGRESS, 1000L);
                    }
                    break;
                case MSG_DELAY_SEEK: {
                    final int target = msg.arg1;
                    final long targetMs = target;
                    // A target at or past the end is pulled back 5000 ms so the seek lands before
                    // completion: with a 600000 ms duration, a target of 600000 seeks to 595000.
                    final int seekPos = targetMs >= page.mDurationMs ? (int) (targetMs - 5000L) : target;
                    page.mIjkVideoView.seekTo(seekPos);
                    // Playback resumes after the seek when it was paused or had finished at the
                    // end, so seeking always leaves the video playing and the pause icon shown.
                    if (page.mOnPausedView.isShown() || page.mStartedFromEnd.get()) {
                        page.mOnPausedView.setVisibility(View.GONE);
                        page.mIjkVideoView.start();
                    }
                    if (page.mStartedFromEnd.get()) {
                        page.mStartedFromEnd.set(false);
                    }
                    page.mPlayPauseButton.setBackgroundResource(R.drawable.details_pause_bg);
                    break;
                }
                case MSG_POST_QP_ACTION:
                    // The action runs posted on the full-screen button's queue instead of inside
                    // handleMessage.
                    page.mQpView.post(new DeferredAction(this, 6));
                    break;
                case MSG_UPDATE_AUDIO_TRACKS: {
                    final Resources resources = page.getResources();
                    final int size = page.mAudioTrackItems.size();
                    final RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) page.mContentView.getLayoutParams();
                    // With more than one audio track the synopsis shrinks to the short height, the
                    // track row is filled and shown, and the track option appears; otherwise the
                    // normal height is restored and both are hidden.
                    if (size > 1) {
                        layoutParams.height = resources.getDimensionPixelSize(R.dimen.movie_details_jj_v_sheight);
                        page.mAudioTrackRootView.setVisibility(View.VISIBLE);
                        final ArrayObjectAdapter tracksAdapter = new ArrayObjectAdapter(page.mAudioTrackPresenter);
                        page.mAudioTrackHgv.setAdapter(new ItemBridgeAdapter(tracksAdapter));
                        tracksAdapter.addAll(0, page.mAudioTrackItems);
                        page.mYgCtrlView.setVisibility(View.VISIBLE);
                    } else {
                        layoutParams.height = resources.getDimensionPixelSize(R.dimen.movie_details_jj_v_height);
                        page.mAudioTrackRootView.setVisibility(View.GONE);
                        page.mYgCtrlView.setVisibility(View.GONE);
                    }
                    page.mContentView.setLayoutParams(layoutParams);
                    break;
                }
                default:
                    break;
            }
        }
    }

    /**
     * Turns seek bar changes into delayed seeks. seeking is set on the first user change and
     * cleared only when a new url is ready or buffering ends, pausing the progress and save loops
     * until the seek settles.
     */
    public static final class SeekListener implements SeekBar.OnSeekBarChangeListener {
        public boolean seeking;
        public DetailsPage page;

        public SeekListener(DetailsPage detailsPage) {
            page = detailsPage;
        }

        /**
         * Cancels the auto-hide, shows the target time at once, and sends MSG_DELAY_SEEK with the
         * position in arg1 and a 1000L delay, so the actual seek happens after a pause in input.
         */
        public final void showSeekPosition(int position) {
            Utils.removeMsg(page.mHandler, MSG_HIDE_CTRL);
            final DetailsPage detailsPage = page;
            detailsPage.mCtrlTimeView.setText(detailsPage.getString(R.string.details_ctrl_time_fmt,
                    UiUtils.formatDuration(position / 1000), page.mDurationStr));
            Utils.sendMsgArg1(page.mHandler, position, MSG_DELAY_SEEK, 1000L);
        }

        @Override
        public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            final DetailsPage detailsPage = page;
            // Only user changes with a ready player lead to a seek; programmatic progress updates
            // from MSG_UPDATE_PROGRESS are ignored.
            if (detailsPage != null && fromUser) {
                if (!detailsPage.isPlayerReady) {
                    return;
                }
                seeking = fromUser;
                // Maps bar progress back to milliseconds in long arithmetic to avoid int overflow:
                // duration 600000, progress 300 and max 600 give 300000.
                final long newPosition = detailsPage.mDurationMs * progress / seekBar.getMax();
                showSeekPosition((int) newPosition);
            }
        }

        @Override
        public final void onStartTrackingTouch(SeekBar seekBar) {}

        @Override
        public final void onStopTrackingTouch(SeekBar seekBar) {}
    }

    /**
     * Handles the episode url grid in the panel. Each item view carries its VODTagPlayUrl as tag,
     * whose url index is compared with the movie's play position.
     */
    public static final class UrlItemListener extends OnSimpleAdapterItemListener {
        public DetailsPage page;

        public UrlItemListener(DetailsPage detailsPage) {
            page = detailsPage;
        }

        @Override
        public final void onItemClick(View v, int position) {
            if (page != null) {
                final VODTagPlayUrl tagPlayUrl = (VODTagPlayUrl) v.getTag();
                if (tagPlayUrl != null) {
                    final int index = tagPlayUrl.getUrlIndex();
                    // Clicking the episode that is playing only enters full screen when ready and
                    // windowed; any other episode is selected in the panel and played without a
                    // toast.
                    if (index == page.mTagMovie.getPlayPos()) {
                        // the clicked one is playing
                        final DetailsPage detailsPage = page;
                        if (detailsPage.isPlayerReady && !detailsPage.isFullScreenMode) {
                            detailsPage.toggleFullScreen();
                        }
                    } else {
                        // The clicked position is marked in the panel and the current page
                        // scrolled to, then the controls hide and, in full screen, the panel
                        // collapses so the new episode is visible.
                        final VodTagPanel vodTagPanel = page.mVodTagPanel;
                        vodTagPanel.selectedIndex = position;
                        vodTagPanel.setSelectedItem(position);
                        final VodTagPanel currentPanel = page.mVodTagPanel;
                        final int pagePosition = currentPanel.currentPage;
                        currentPanel.setSelectedPage(pagePosition);
                        final DetailsPage detailsPage = page;
                        detailsPage.mVodTagPanel.currentPage = pagePosition;
                        detailsPage.triggerChannelPlay(index, null);
                        Utils.sendMsg(page.mHandler, MSG_HIDE_CTRL);
                        if (page.isFullScreenMode) {
                            page.mVodTagPanel.setVisible(false);
                        }
                    }
                }
            }
        }

        @Override
        public final void onItemKeyCode(View v, int keyCode, KeyEvent event, int position) {
            final DetailsPage detailsPage = page;
            if (detailsPage != null) {
                // Down posts a PositionRunnable on the page grid; up from a position below
                // halfPage leaves the panel for the track row, or the action buttons when there is
                // only one track, and hides the panel.
                if (keyCode != KeyEvent.KEYCODE_DPAD_UP) {
                    if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                        final VodTagPanel vodTagPanel = detailsPage.mVodTagPanel;
                        vodTagPanel.pageGrid.post(new PositionRunnable(vodTagPanel, 0));
                    }
                } else if (position < detailsPage.mVodTagPanel.numColumns) {
                    if (page.checkAudioChannelMulti()) {
                        page.setAudioTrackFocus(true);
                    } else {
                        page.setActionBtnFocus(true);
                    }
                    page.mVodTagPanel.updateFocus(false, false, false);
                }
            }
        }

        @Override
        public final void onItemSelected(View v, int position) {
            final DetailsPage detailsPage = page;
            if (detailsPage != null) {
                // Remembers the selected url and keeps the control bar alive while the user moves
                // through the grid.
                detailsPage.mVodTagPanel.selectedIndex = position;
                DetailsPage.scheduleHideCtrlTask(detailsPage);
            }
        }
    }

    /**
     * Handles the page tabs of the episode panel; clicking or selecting a tab shows that page's
     * urls.
     */
    public static final class PageItemListener extends OnSimpleAdapterItemListener {
        public DetailsPage page;

        public PageItemListener(DetailsPage detailsPage) {
            page = detailsPage;
        }

        @Override
        public final void onItemClick(View v, int position) {
            final DetailsPage detailsPage = page;
            if (detailsPage != null) {
                detailsPage.mVodTagPanel.showPage(position);
            }
        }

        @Override
        public final void onItemKeyCode(View v, int keyCode, KeyEvent event, int position) {
            final DetailsPage detailsPage = page;
            if (detailsPage != null) {
                if (keyCode != KeyEvent.KEYCODE_DPAD_UP) {
                    if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                        // Down makes the seek bar focusable before the posted DeferredAction so
                        // focus has a target, then hides the panel; up posts a PositionRunnable on
                        // the url grid.
                        detailsPage.mMSeekBar.setFocusable(true);
                        v.post(new DeferredAction(this, 5));
                        page.mVodTagPanel.updateFocus(false, false, false);
                    }
                } else {
                    final VodTagPanel vodTagPanel = detailsPage.mVodTagPanel;
                    vodTagPanel.itemGrid.post(new PositionRunnable(vodTagPanel, 4));
                }
            }
        }

        @Override
        public final void onItemSelected(View v, int position) {
            final DetailsPage detailsPage = page;
            if (detailsPage != null) {
                detailsPage.mVodTagPanel.showPage(position);
                DetailsPage.scheduleHideCtrlTask(page);
            }
        }
    }

    public static final class ClickListener implements View.OnClickListener {
        public DetailsPage page;

        public ClickListener(DetailsPage detailsPage) {
            page = detailsPage;
        }

        @Override
        public final void onClick(View v) {
            final DetailsPage detailsPage = page;
            // Clicks are ignored until a detail is loaded, and every accepted click keeps the
            // control bar alive.
            if (detailsPage != null && detailsPage.mTagDetail != null) {
                DetailsPage.scheduleHideCtrlTask(detailsPage);
                final int id = v.getId();
                switch (id) {
                    // The pause overlay and the play button both toggle playback.
                    case R.id.movie_details_ctrl_op_v:
                    case R.id.movie_details_play_v:
                        page.togglePlayPause();
                        break;
                    // Flips the favourite state, adds or removes the movie in the database, then
                    // redraws the button.
                    case R.id.movie_details_fav_v:
                        page.mHaveFav = !page.mHaveFav;
                        if (page.mHaveFav) {
                            VodTagDBMgr.Ins().insertFavMovie(page.mTagMovie);
                        } else {
                            VodTagDBMgr.Ins().deleteFavMovie(page.mTagMovie.getUuid());
                        }
                        DetailsPage.updateFavUI(page);
                        break;
                    case R.id.movie_details_jj_v: {
                        final IntroPopup introPopup = new IntroPopup(page.getContext(), page.mQpView, page.mTagDetail.getContent());
                        final ViewGroup root = page.rootView;
                        final PopupWindow popupWindow = introPopup.popup;
                        if (popupWindow != null) {
                            popupWindow.showAtLocation(root, Gravity.CENTER, 0, 0);
                        }
                        break;
                    }
                    case R.id.movie_details_qp_v:
                        page.toggleFullScreen();
                        break;
                    // The video container toggles play/pause in full screen and enters full screen
                    // when windowed.
                    case R.id.movie_details_video_parent_V:
                        if (page.isFullScreenMode) {
                            page.togglePlayPause();
                        } else {
                            page.toggleFullScreen();
                        }
                        break;
                    // Option buttons build their list here; ids without a list, such as the seek
                    // bar, return from fillOptionList without change.
                    default:
                        DetailsPage.fillOptionList(page, id);
                        break;
                }
            }
        }
    }

    public static final class FocusListener implements View.OnFocusChangeListener {
        public DetailsPage page;

        public FocusListener(DetailsPage detailsPage) {
            page = detailsPage;
        }

        @Override
        public final void onFocusChange(View v, boolean hasFocus) {
            if (page == null) {
                return;
            }
            final int id = v.getId();
            // The seek bar swaps between the focused and normal layer drawables, copying the old
            // bounds to the new one so the bar does not resize or lose its position.
            if (id == R.id.movie_details_seek_v) {
                final Rect bounds = page.mMSeekBar.getProgressDrawable().getBounds();
                final Drawable drawable = page.getResources().getDrawable(
                        hasFocus ? R.drawable.layer_seekbar_f : R.drawable.layer_seekbar, page.getActivity().getTheme());
                drawable.setBounds(bounds);
                page.mMSeekBar.setProgressDrawable(drawable);
                page.mMSeekBar.getProgressDrawable().setBounds(bounds);
                return;
            }
            switch (id) {
                // The episode button tints itself and, on focus, lifts the panel by 50 dp and
                // expands it; losing focus only resets the tint.
                case R.id.movie_details_ctrl_js_v: {
                    final DetailsPage detailsPage = page;
                    int tint = detailsPage.mColorForWhite;
                    if (hasFocus) {
                        tint = detailsPage.mColorForIjkSelected;
                        final VodTagPanel vodTagPanel = detailsPage.mVodTagPanel;
                        if (vodTagPanel != null) {
                            vodTagPanel.setBottomMargin(DensityHelper.dpToPx(50.0F));
                            page.mVodTagPanel.setVisible(true);
                        }
                    }
                    ((SuperTextView) v).getDrawable().setTint(tint);
                    return;
                }
                // The other option buttons collapse the panel, tint themselves, and on focus fill
                // the option row, so moving along the buttons previews each list.
                case R.id.movie_details_ctrl_bl_v:
                case R.id.movie_details_ctrl_bs_v:
                case R.id.movie_details_ctrl_jm_v:
                case R.id.movie_details_ctrl_yg_v:
                case R.id.movie_details_ctrl_zm_v:
                    break;
                default:
                    return;
            }
            final VodTagPanel vodTagPanel = page.mVodTagPanel;
            if (vodTagPanel != null) {
                vodTagPanel.setVisible(false);
            }
            final DetailsPage detailsPage = page;
            int tint = detailsPage.mColorForWhite;
            if (hasFocus) {
                tint = detailsPage.mColorForIjkSelected;
                DetailsPage.fillOptionList(detailsPage, id);
            }
            ((SuperTextView) v).getDrawable().setTint(tint);
        }
    }

    public static final class KeyListener implements View.OnKeyListener {
        public DetailsPage page;

        public KeyListener(DetailsPage detailsPage) {
            page = detailsPage;
        }

        @Override
        public final boolean onKey(View v, int keyCode, KeyEvent event) {
            // Only key-down events are handled, and the method always returns false so the default
            // focus movement still runs after these adjustments.
            if (page != null && event.getAction() != KeyEvent.ACTION_UP) {
                DetailsPage.scheduleHideCtrlTask(page);
                switch (keyCode) {
                    case KeyEvent.KEYCODE_DPAD_UP:
                        switch (v.getId()) {
                            case R.id.movie_details_ctrl_bl_v:
                            case R.id.movie_details_ctrl_bs_v:
                            case R.id.movie_details_ctrl_jm_v:
                            case R.id.movie_details_ctrl_js_v:
                            case R.id.movie_details_ctrl_yg_v:
                            case R.id.movie_details_ctrl_zm_v:
                            case R.id.movie_details_play_v:
                                // Up from an option or play button blocks the button row and moves
                                // focus to the seek bar through a posted ScrollFocusRunnable.
                                page.mOptionsBtnRootView.setFocusable(false);
                                page.mOptionsBtnRootView.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
                                page.mMSeekBar.setFocusable(true);
                                page.mMSeekBar.post(new ScrollFocusRunnable(this, 1));
                                break;
                            case R.id.movie_details_fav_v:
                            case R.id.movie_details_qp_v:
                                page.setActionBtnFocus(false);
                                Utils.changeViewFocus(page.mContentView, true, true);
                                break;
                            // Up from the seek bar goes to the episode panel when it is shown,
                            // otherwise opens the option row for focus.
                            case R.id.movie_details_seek_v: {
                                page.mMSeekBar.setFocusable(false);
                                final View panelRoot = page.mVodTagPanel.root;
                                if (panelRoot != null && panelRoot.isShown()) {
                                    page.mVodTagPanel.updateFocus(true, false, true);
                                    break;
                                }
                                page.mMovieDetailsOptionsRootView.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
                                page.mDetailsRvView.post(new ScrollFocusRunnable(this, 0));
                                break;
                            }
                            case R.id.movie_details_video_parent_V: {
                                final DetailsPage detailsPage = page;
                                if (detailsPage.isFullScreenMode) {
                                    detailsPage.showOrHideCtrl(true, false, false, detailsPage.mIjkVideoView.isPlaying());
                                }
                                break;
                            }
                            default:
                                break;
                        }
                        break;
                    case KeyEvent.KEYCODE_DPAD_DOWN:
                        switch (v.getId()) {
                            case R.id.movie_details_fav_v:
                            case R.id.movie_details_qp_v:
                                // Down from the action buttons goes to the audio track row when
                                // there are several tracks, otherwise to the related-url list when
                                // shown, otherwise into the episode panel.
                                if (page.checkAudioChannelMulti()) {
                                    page.setAudioTrackFocus(true);
                                    break;
                                }
                                if (page.mUrlsOuterView.isShown()) {
                                    page.setUrlsFocus(true);
                                    break;
                                }
                                page.mVodTagPanel.updateFocus(true, true, false);
                                break;
                            case R.id.movie_details_jj_v:
                                Utils.changeViewFocus(page.mContentView, false, false);
                                page.setActionBtnFocus(true);
                                break;
                            // Down from the seek bar returns to the option button whose list was
                            // open, or to play/pause when none was, via a posted DeferredAction.
                            case R.id.movie_details_seek_v: {
                                page.mMSeekBar.setFocusable(false);
                                page.mOptionsBtnRootView.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
                                final DetailsPage detailsPage = page;
                                // selectedOptionId is -1 after the bar was hidden, so the lookup
                                // finds nothing and play/pause is used.
                                View optionFocus = detailsPage.rootView.findViewById(detailsPage.mDetailsAdapter.selectedOptionId);
                                if (optionFocus == null) {
                                    optionFocus = page.mPlayPauseButton;
                                }
                                final View optionsRoot = page.mOptionsBtnRootView;
                                optionsRoot.post(new DeferredAction(optionFocus, 7));
                                break;
                            }
                            case R.id.movie_details_video_parent_V: {
                                final DetailsPage detailsPage = page;
                                if (detailsPage.isFullScreenMode) {
                                    detailsPage.showOrHideCtrl(true, false, false, detailsPage.mIjkVideoView.isPlaying());
                                    break;
                                }
                                UiUtils.applyFocusState(v, false, false);
                                page.setUrlsFocus(true);
                                break;
                            }
                            default:
                                break;
                        }
                        break;
                    // Left from the synopsis or full-screen button moves focus to the video
                    // container; left or right on the video container acts like a video click.
                    case KeyEvent.KEYCODE_DPAD_LEFT:
                        switch (v.getId()) {
                            case R.id.movie_details_jj_v:
                            case R.id.movie_details_qp_v:
                                page.setActionBtnFocus(false);
                                UiUtils.applyFocusState(page.mMovieVideoParentView, true, true);
                                break;
                            case R.id.movie_details_seek_v:
                                MLog.d(TAG, "seek left");
                                break;
                            case R.id.movie_details_video_parent_V:
                                DetailsPage.onVideoClick(page);
                                break;
                            default:
                                break;
                        }
                        break;
                    case KeyEvent.KEYCODE_DPAD_RIGHT:
                        if (v.getId() != R.id.movie_details_video_parent_V) {
                            break;
                        }
                        DetailsPage.onVideoClick(page);
                        break;
                    default:
                        break;
                }
            }
            return false;
        }
    }

    /**
     * Completes the start of an episode: cancels the 20000L watchdog reload, marks the player
     * ready, hides loading and sets up duration, seek bar, title, subtitles, the save loop and the
     * audio track list.
     */
    public static final class PreparedListener implements IMediaPlayer.OnPreparedListener {
        public DetailsPage page;

        public PreparedListener(DetailsPage detailsPage) {
            page = detailsPage;
        }

        @Override
        public final void onPrepared(IMediaPlayer mp) {
            final DetailsPage detailsPage = page;
            if (detailsPage == null) {
                return;
            }
            Utils.removeMsg(detailsPage.mHandler, MSG_RELOAD_PLAY_URL);
            detailsPage.isPlayerReady = true;
            detailsPage.showLoading(false);
            detailsPage.mDurationMs = detailsPage.mIjkVideoView.getDuration();
            // The bar's max is the number of seek steps: a 600000 ms duration with
            // getSecondSeekEach 1000 gives max 600, rounded to the nearest step.
            final double steps = (double) detailsPage.mDurationMs / detailsPage.mMSeekBar.getSecondSeekEach();
            detailsPage.mMSeekBar.setMax((int) Math.round(steps));
            final MSeekBar seekBar = detailsPage.mMSeekBar;
            final IjkVideoView ijkVideoView = detailsPage.mIjkVideoView;
            if (ijkVideoView != null) {
                seekBar.videoView = ijkVideoView;
                seekBar.duration = ijkVideoView.getDuration();
                seekBar.position = -1;
                seekBar.seekStep = seekBar.defaultSeekStep;
            }
            detailsPage.mDurationStr = UiUtils.formatDuration((int) (detailsPage.mDurationMs / 1000L));
            // Series show the title with the 1-based episode number; single titles show the title
            // alone.
            if (detailsPage.mTagDetail.getPlayUrlNum() > 1) {
                detailsPage.mCtrlTitleView.setText(detailsPage.getString(R.string.details_ctrl_dsj_title_fmt,
                        detailsPage.mTagMovie.getTitle(), detailsPage.mTagMovie.getPlayPos() + 1));
            } else {
                detailsPage.mCtrlTitleView.setText(detailsPage.getString(R.string.details_ctrl_title_fmt, detailsPage.mTagMovie.getTitle()));
            }
            // The url's total is updated to the real duration so savePlayProgress and the from-end
            // restart use it.
            detailsPage.mPlayUrl.setPlayTotalProgress((int) detailsPage.mDurationMs);
            if (detailsPage.mPlayPauseButton.isShown()) {
                detailsPage.showOrHideCtrl(true, false, false, true);
            }
            // The subtitle engine gets the prepared player before the subtitle load starts.
            detailsPage.mSubtitleView.engine.mediaPlayer = mp;
            detailsPage.refreshSubtitle();
            Utils.sendMsg(detailsPage.mHandler, MSG_SAVE_PROGRESS);
            if (detailsPage.mIjkVideoView != null) {
                // Rebuilds the audio track list from scratch for the new stream with the same
                // filter and numbering as the track option in fillOptionList;
                // MSG_UPDATE_AUDIO_TRACKS then shows or hides the row.
                final ArrayList<DetailsRvItem> audioTrackItems = detailsPage.mAudioTrackItems;
                if (audioTrackItems != null) {
                    audioTrackItems.clear();
                    final ITrackInfo[] trackInfos = detailsPage.mIjkVideoView.getTrackInfo();
                    final int len = trackInfos == null ? 0 : trackInfos.length;
                    int selectedTrack = detailsPage.mIjkVideoView.getSelectedTrack();
                    for (int i = 0; i < len; i++) {
                        final ITrackInfo trackInfo = trackInfos[i];
                        if (trackInfo.getFormat() instanceof IjkMediaFormat
                                && ITrackInfo.MEDIA_TRACK_TYPE_AUDIO == trackInfo.getTrackType()) {
                            if (selectedTrack == i) {
                                selectedTrack = detailsPage.mAudioTrackItems.size();
                            }
                            final ArrayList<DetailsRvItem> items = detailsPage.mAudioTrackItems;
                            items.add(new DetailsRvItem(detailsPage.getString(R.string.audio_track_fmt, items.size() + 1),
                                    String.valueOf(i), 1, null));
                        }
                    }
                }
            }
            Utils.sendMsg(detailsPage.mHandler, MSG_UPDATE_AUDIO_TRACKS);
        }
    }

    /**
     * Posted after entering full screen. It unblocks focus inside the container, focuses it and
     * shows the bar, keeping it visible while the pause overlay is shown.
     */
    public static final class ShowCtrlTask implements Runnable {
        public DetailsPage page;

        public ShowCtrlTask(DetailsPage detailsPage) {
            page = detailsPage;
        }

        @Override
        public final void run() {
            final DetailsPage detailsPage = page;
            if (detailsPage != null) {
                final ViewGroup videoParent = detailsPage.mMovieVideoParentView;
                if (videoParent != null) {
                    videoParent.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
                    UiUtils.applyFocusState(page.mMovieVideoParentView, true, true);
                    final DetailsPage current = page;
                    current.showOrHideCtrl(true, false, current.mOnPausedView.isShown(), page.mIjkVideoView.isPlaying());
                }
            }
        }
    }

    public static final class InfoListener implements IMediaPlayer.OnInfoListener {
        public DetailsPage page;

        public InfoListener(DetailsPage detailsPage) {
            page = detailsPage;
        }

        @Override
        public final boolean onInfo(IMediaPlayer mp, int what, int extra) {
            final DetailsPage detailsPage = page;
            if (detailsPage == null) {
                return false;
            }
            switch (what) {
                // The video is made visible only when its first frame renders, avoiding a blank or
                // stale surface during loading.
                case IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
                    DetailsPage.configVideo(detailsPage, true);
                    break;
                // Buffering stops the progress loop, shows loading and arms a 20000L reload as a
                // watchdog in case buffering never ends.
                case IMediaPlayer.MEDIA_INFO_BUFFERING_START:
                    Utils.removeMsg(detailsPage.mHandler, MSG_UPDATE_PROGRESS);
                    Utils.sendMsg(page.mHandler, MSG_RELOAD_PLAY_URL, 20000L);
                    page.showLoading(true);
                    break;
                case IMediaPlayer.MEDIA_INFO_BUFFERING_END: {
                    // Buffering end cancels the watchdog, clears seek state, hides loading and
                    // restarts the progress loop after 2000L, the auto-hide and the save loop.
                    Utils.removeMsg(detailsPage.mHandler, MSG_RELOAD_PLAY_URL);
                    DetailsPage.setTipVisible(page, false);
                    final DetailsPage current = page;
                    current.mSeekListener.seeking = false;
                    final MSeekBar seekBar = current.mMSeekBar;
                    seekBar.dragging = false;
                    seekBar.seekStep = seekBar.defaultSeekStep;
                    current.showLoading(false);
                    Utils.sendMsg(page.mHandler, MSG_UPDATE_PROGRESS, 2000L);
                    DetailsPage.scheduleHideCtrlTask(page);
                    Utils.sendMsg(page.mHandler, MSG_SAVE_PROGRESS);
                    break;
                }
                default:
                    break;
            }
            return false;
        }
    }

    public static final class CompletionListener implements IMediaPlayer.OnCompletionListener {
        public DetailsPage page;

        public CompletionListener(DetailsPage detailsPage) {
            page = detailsPage;
        }

        @Override
        public final void onCompletion(IMediaPlayer mp) {
            final DetailsPage detailsPage = page;
            if (detailsPage == null) {
                return;
            }
            // Progress is saved first; since the position reached the end, savePlayProgress stores
            // 0 for this episode.
            detailsPage.savePlayProgress();
            if (detailsPage.mStartedFromEnd != null) {
                final VODTagDetail tagDetail = detailsPage.mTagDetail;
                // The last episode is reached when the url count equals play position plus 1: with
                // 10 urls, position 9 is last.
                final boolean isLastEpisode = tagDetail != null && detailsPage.mTagMovie != null
                        && tagDetail.getPlayUrlNum() == detailsPage.mTagMovie.getPlayPos() + 1;
                if (isLastEpisode) {
                    DetailsPage.setTipVisible(detailsPage, true);
                    detailsPage.isPlayerReady = false;
                } else {
                    DetailsPage.configVideo(detailsPage, false);
                }
                // isStop equals isLastEpisode, so the next episode plays otherwise; after the last
                // one the tip shows, the player is marked not ready and mStartedFromEnd records it
                // so the next play or full-screen press restarts.
                detailsPage.selectChannel(false, isLastEpisode);
                detailsPage.mStartedFromEnd.set(isLastEpisode);
            }
        }
    }

    public static final class ErrorListener implements IMediaPlayer.OnErrorListener {
        public DetailsPage page;

        public ErrorListener(DetailsPage detailsPage) {
            page = detailsPage;
        }

        @Override
        public final boolean onError(IMediaPlayer mp, int what, int extra) {
            final DetailsPage detailsPage = page;
            if (detailsPage == null) {
                return false;
            }
            // Marks the player unusable and retries the same episode after 20000L; returning false
            // passes the error on to the player's default handling.
            detailsPage.isPlayerReady = false;
            Utils.sendMsg(detailsPage.mHandler, MSG_RELOAD_PLAY_URL, 20000L);
            return false;
        }
    }

    /**
     * Applies a click in the shared option row according to which option's list is open, as
     * recorded in selectedOptionId.
     */
    public static final class ControlItemListener implements OnAdapterItemListener {
        public DetailsPage page;

        public ControlItemListener(DetailsPage detailsPage) {
            page = detailsPage;
        }

        @Override
        public final void onItemClick(View view, int position) {
            final DetailsPage detailsPage = page;
            if (detailsPage == null) {
                return;
            }
            final DetailsAdapter detailsAdapter = detailsPage.mDetailsAdapter;
            if (detailsAdapter != null) {
                final int optionId = detailsAdapter.selectedOptionId;
                // The item position is the episode index, so it goes to triggerChannelPlay
                // directly with a toast showing the 1-based number.
                if (R.id.movie_details_ctrl_js_v == optionId) {
                    if (detailsAdapter.getItem(position) != null) {
                        detailsPage.triggerChannelPlay(position, detailsPage.getString(R.string.play_episode_fmt, position + 1));
                    }
                } else if (R.id.movie_details_ctrl_bl_v == optionId) {
                    final DetailsRvItem rvItem = detailsAdapter.getItem(position);
                    if (rvItem != null) {
                        // The item value is the aspect ratio; it is applied to the render view
                        // only when it changes and is always saved, so getAspectRatio returns it
                        // later.
                        final int aspectRatio = Integer.parseInt(rvItem.getVal());
                        final IjkVideoView ijkVideoView = detailsPage.mIjkVideoView;
                        if (ijkVideoView != null && ijkVideoView.currentAspectRatio != aspectRatio) {
                            ijkVideoView.currentAspectRatio = aspectRatio;
                            final RenderView renderView = ijkVideoView.renderView;
                            if (renderView != null) {
                                renderView.setAspectRatio(aspectRatio);
                            }
                        }
                        AppAdapter.Ins().saveInt(AppMain.res().getString(R.string.app_resolution), aspectRatio);
                    }
                } else if (R.id.movie_details_ctrl_jm_v == optionId) {
                    final DetailsRvItem rvItem = detailsAdapter.getItem(position);
                    if (rvItem != null) {
                        final IjkVideoView ijkVideoView = detailsPage.mIjkVideoView;
                        // The item value "true" or "false" is written to the media codec,
                        // auto-rotate and resolution-change preferences together, and the episode
                        // reloads so a new player picks them up.
                        final boolean useMediaCodec = Boolean.parseBoolean(rvItem.getVal());
                        final VodPrefs settings = ijkVideoView.settings;
                        if (settings != null) {
                            final String codecKey = settings.context.getString(R.string.pref_key_using_media_codec);
                            settings.preferences.edit().putBoolean(codecKey, useMediaCodec).apply();
                            final VodPrefs rotateSettings = ijkVideoView.settings;
                            final String rotateKey = rotateSettings.context.getString(R.string.pref_key_using_media_codec_auto_rotate);
                            rotateSettings.preferences.edit().putBoolean(rotateKey, useMediaCodec).apply();
                            final VodPrefs resolutionSettings = ijkVideoView.settings;
                            final String resolutionKey = resolutionSettings.context.getString(R.string.pref_key_media_codec_handle_resolution_change);
                            resolutionSettings.preferences.edit().putBoolean(resolutionKey, useMediaCodec).apply();
                        }
                        Utils.sendMsg(detailsPage.mHandler, MSG_RELOAD_PLAY_URL);
                    }
                } else if (R.id.movie_details_ctrl_bs_v == optionId) {
                    final DetailsRvItem rvItem = detailsAdapter.getItem(position);
                    if (rvItem != null) {
                        // The speed takes effect at once and is remembered so reopening the speed
                        // list highlights it.
                        final float speed = Float.parseFloat(rvItem.getVal());
                        detailsPage.mIjkVideoView.setSpeed(speed);
                        detailsPage.mSpeedForIjk = speed;
                    }
                } else {
                    SharedPreferences.Editor editor = null;
                    if (R.id.movie_details_ctrl_zm_v == optionId) {
                        if (position == 0) {
                            // first item opens the subtitle settings
                            final FragmentActivity activity = detailsPage.getActivity();
                            // Position 0 opens the subtitle settings dialog in a fragment
                            // transaction tagged "SubSetMainPage"; it needs an attached activity.
                            final SimpleSubtitleView subtitleView = detailsPage.mSubtitleView;
                            if (activity != null) {
                                final DialogFragment dialogFragment = new SubtitleSettingsDialog(subtitleView);
                                final FragmentManager fm = activity.getSupportFragmentManager();
                                dialogFragment.show(fm, "SubSetMainPage");
                            }
                        } else if (position == detailsAdapter.getItemCount() - 1) {
                            // last item closes the subtitles
                            final SimpleSubtitleView subtitleView = detailsPage.mSubtitleView;
                            // The last position clears the subtitles and drops the engine's
                            // pending message 2184 so nothing is redrawn.
                            if (subtitleView != null) {
                                subtitleView.setSubtitles(null);
                                final Handler subtitleHandler = detailsPage.mSubtitleView.engine.handler;
                                if (subtitleHandler != null) {
                                    subtitleHandler.removeMessages(2184);
                                }
                            }
                            // The close value is stored under SUB_LANG too, so the next episode's
                            // refreshSubtitle finds no subtitle for it.
                            final SharedPreferences closePrefs = SubtitlePrefs.getInstance().prefs;
                            if (closePrefs != null) {
                                closePrefs.edit().putString("SUB_LANG", detailsAdapter.getItem(position).getVal()).commit();
                            }
                        } else {
                            // Any middle position is a language: a toast names it, the value is
                            // stored under SUB_LANG, and refreshSubtitle loads that language.
                            final DetailsRvItem tag = detailsPage.mDetailsAdapter.getItem(position);
                            if (tag != null) {
                                AppMain.showToast(detailsPage.getString(R.string.sub_load_tips, tag.getKey()), Gravity.CENTER, 0, 0);
                                final SubtitlePrefs prefs = SubtitlePrefs.getInstance();
                                final String lang = tag.getVal();
                                final SharedPreferences preferences = prefs.prefs;
                                if (preferences != null) {
                                    editor = preferences.edit();
                                }
                                if (editor != null) {
                                    editor.putString("SUB_LANG", lang);
                                    editor.commit();
                                }
                                detailsPage.refreshSubtitle();
                            }
                        }
                    } else if (R.id.movie_details_ctrl_yg_v == optionId) {
                        final DetailsRvItem rvItem = detailsAdapter.getItem(position);
                        if (rvItem != null && detailsPage.mIjkVideoView != null) {
                            // The item value is the player's track index; selection is skipped
                            // when that track is already selected or the player is not an
                            // IjkMediaPlayer.
                            final int track = Integer.parseInt(rvItem.getVal());
                            if (detailsPage.mIjkVideoView.getSelectedTrack() != track) {
                                final IMediaPlayer player = detailsPage.mIjkVideoView.mediaPlayer;
                                final IjkMediaPlayer ijkPlayer = player instanceof IjkMediaPlayer ? (IjkMediaPlayer) player : null;
                                if (ijkPlayer != null) {
                                    ijkPlayer.selectTrack(track);
                                }
                            }
                        }
                    }
                }
            }
        }

        @Override
        public final void onItemKeyCode(View view, int keyCode, KeyEvent event, int position) {
            final DetailsPage detailsPage = page;
            // Down leaves the option row for the seek bar and blocks the row. The adapter's focus
            // position is reset to the selected item so returning lands on it.
            if (detailsPage != null && keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                detailsPage.mMSeekBar.setFocusable(true);
                view.post(new DeferredAction(this, 4));
                final DetailsAdapter detailsAdapter = page.mDetailsAdapter;
                final int count = detailsAdapter.getItemCount();
                if (count <= 0) {
                    detailsAdapter.focusPosition = -1;
                } else {
                    final int selectedPos = detailsAdapter.selectedPosition;
                    // A selected position outside the list falls back to 0, and an empty list
                    // gives -1: with 4 items and selectedPosition 6, focus goes to 0.
                    detailsAdapter.focusPosition = selectedPos < 0 || selectedPos >= count ? 0 : selectedPos;
                }
                final DetailsAdapter currentAdapter = page.mDetailsAdapter;
                currentAdapter.setFocusPosition(currentAdapter.focusPosition, true);
                page.mDetailsRvView.setFocusable(false);
                page.mDetailsRvView.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
                page.mMovieDetailsOptionsRootView.setFocusable(false);
                page.mMovieDetailsOptionsRootView.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
            }
        }

        @Override
        public final void onItemSelected(View view, int position) {
            final DetailsPage detailsPage = page;
            if (detailsPage != null) {
                DetailsPage.scheduleHideCtrlTask(detailsPage);
            }
        }

        @Override
        public final void onItemLongClick(View view, int position) {}
    }

    /**
     * Handles the audio track row under the synopsis; each item view carries its DetailsRvItem as
     * tag, whose value is the player's track index.
     */
    public static final class TrackItemListener extends OnSimpleAdapterItemListener {
        public DetailsPage page;

        public TrackItemListener(DetailsPage detailsPage) {
            page = detailsPage;
        }

        @Override
        public final void onItemClick(View v, int position) {
            if (page != null) {
                final DetailsRvItem rvItem = (DetailsRvItem) v.getTag();
                if (rvItem != null) {
                    // Switches the track only when it differs from the one selected and the player
                    // is an IjkMediaPlayer.
                    final int track = Integer.parseInt(rvItem.getVal());
                    if (page.mIjkVideoView.getSelectedTrack() != track) {
                        final IMediaPlayer player = page.mIjkVideoView.mediaPlayer;
                        final IjkMediaPlayer ijkPlayer = player instanceof IjkMediaPlayer ? (IjkMediaPlayer) player : null;
                        if (ijkPlayer != null) {
                            ijkPlayer.selectTrack(track);
                        }
                    }
                }
            }
        }

        @Override
        public final void onItemKeyCode(View v, int keyCode, KeyEvent event, int position) {
            final DetailsPage detailsPage = page;
            if (detailsPage != null) {
                switch (keyCode) {
                    case KeyEvent.KEYCODE_DPAD_UP:
                        // Up and down remember the focused position in trackIndex before leaving
                        // the row, so returning lands on the same track.
                        detailsPage.mAudioTrackPresenter.trackIndex = position;
                        detailsPage.setAudioTrackFocus(false);
                        page.setActionBtnFocus(true);
                        break;
                    case KeyEvent.KEYCODE_DPAD_DOWN:
                        detailsPage.mAudioTrackPresenter.trackIndex = position;
                        detailsPage.setAudioTrackFocus(false);
                        if (page.mUrlsOuterView.isShown()) {
                            page.setUrlsFocus(true);
                            break;
                        }
                        // With no related-url list shown, down moves into the episode panel
                        // instead.
                        page.mVodTagPanel.updateFocus(true, true, false);
                        break;
                    case KeyEvent.KEYCODE_DPAD_LEFT:
                        // Left leaves the track row for the video container.
                        detailsPage.setAudioTrackFocus(false);
                        UiUtils.applyFocusState(page.mMovieVideoParentView, true, true);
                        break;
                    default:
                        break;
                }
            }
        }

        @Override
        public final void onItemSelected(View v, int position) {}
    }
}
