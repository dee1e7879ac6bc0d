/*
 * Main TV screen. It loads a native library and configures login through ActivityClassProvider. It
 * shows a progress dialog and requests storage, phone and audio permissions, and only then starts
 * the speech and content init chains. When the content chain yields true, message 53 reaches
 * MainHandler, which either calls ActListener.onSuccess (restarting the episode task, scanning
 * kinds, then dismissing the login dialog) or restarts the provider's init task. Search keys
 * launch a speech recognizer; its results come back through onActivityResult and drive either a
 * search fragment or playback on the top DetailsPage tracked by ListenerHub. Teardown clears
 * shared singletons and, unless the activity is being recreated, exits the process after 500 ms.
 */
package com.renbevia;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.speech.RecognizerIntent;
import android.speech.tts.TextToSpeech;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import auth.ActivityClassProvider;
import auth.InitDoneTask;

import com.dream.paylogin.acts.PayLoginActPage;
import com.glide.MGlideModule;
import com.linklib.data.UsrInfo;
import com.linklib.utils.AppAdapter;
import com.linklib.utils.MLog;
import com.linklib.utils.Utils;
import com.models.vod.base.BaseActivity;
import com.newvod.dream.R;
import com.utils.AppMain;
import com.prinolix.utils.VodTagHelper;

import dialogs.ExitDialog;

import app.base.BaseFragment;

import app.vod.kindfilter.KindTagHelper;

import main.ExitDialogListener;
import voice.speech.TtsEnableSubscriber;

import app.details.DetailsPage;
import app.details.HomeFragment;
import app.details.VoiceResultFragment;

import pay.PayListener;

import prefs.SubtitlePrefs;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

import speech.SpeechInitTask;
import voice.speech.TtsManager;
import voice.speech.VoiceCommandParser;

import subtitle.SubtitleManager;

import app.vod.FilterState;
import app.vod.ListenerHub;

import widget.DialogListeners;

import java.util.List;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Scheduler;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

public class MainActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks {

    private static final String TAG = "Vod/Main";
    /**
     * Request code bound to requirePermissions through the AfterPermissionGranted annotation on that method.
     */
    private static final int PERMISSIONS_CODE = 10086;
    /**
     * onPermissionsGranted sets isPermissionOK only when the granted list has as many entries as
     * this array, so all three must be granted in one result.
     */
    private static final String[] perms = new String[] {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.RECORD_AUDIO
    };

    static {
        // Runs when the class is initialized, so the native init method can be called from
        // onCreate.
        System.loadLibrary("cherry");
    }

    public static final int RESULT_NONE = 0;

    /**
     * Passed with comIdStr, tKeyStr and confStr to ActivityClassProvider.init in onCreate.
     */
    private String keyStr = "YOUR_APP_KEY";
    private String confStr = "conf";
    private String comIdStr = "YOUR_COMPANY_ID";
    /**
     * Written by the permission callbacks; starts false in onCreate and becomes true once every
     * permission in perms is held or the request comes back empty.
     */
    private AtomicBoolean isPermissionOK;
    /**
     * Built in onCreate from the flag that onSaveInstanceState stored; a true value makes onCreate
     * look for a restored HomeFragment instead of adding a new one.
     */
    private AtomicBoolean isRestarted;
    /**
     * The instance registered with ActivityClassProvider in onCreate and onStart and removed in
     * execExStop; execExDestroy clears its back-reference.
     */
    private ActListener mOnActListener;
    private MainHandler mHandler;
    private HomeFragment homePage;
    private View contentV;

    /**
     * Non-null once the content init chain has been subscribed, which makes startInitTasks build
     * that chain at most once per activity instance.
     */
    private Disposable initTask;
    /**
     * Replaced on every startInitTasks call, after the previous one is disposed.
     */
    private Disposable initSpeechTask;
    private String tKeyStr = "google";

    /**
     * Filter settings handed to KindTagHelper.scanKinds after a successful login.
     */
    private FilterState cfg;

    /**
     * Login progress dialog shown at the end of onCreate; it stays up until dismissLoginDialog
     * runs or the user cancels it.
     */
    private ProgressDialog loginDialog;

    private native void releaseApp();

    private native boolean init();

    /**
     * Static accessors so the nested listener, handler and lambdas reach the activity's state
     * through an explicit instance.
     */
    public static FilterState getConfig(MainActivity  mthis){
        return mthis.cfg;
    }

    public static MainHandler getHandler(MainActivity  mthis){
        return mthis.mHandler;
    }

    public static ActListener getActListener(MainActivity  mthis){
        return mthis.mOnActListener;
    }

    @Override
    public final void execExStop() {
        ActivityClassProvider.getInstance().delActListener(this.mOnActListener);
        if(mHandler != null)
            mHandler.removeCallbacksAndMessages(null);
    }


    /**
     * Releases the static state that outlives the activity: subtitle prefs and loader, tracked
     * fragments, Glide module fields, and the back-references held by the handler and listener;
     * a login dialog still up is dismissed and init chains still running are disposed with the
     * activity.
     */
    @Override
    public final void execExDestroy() {
        dismissLoginDialog(this);
        if (initTask != null) {
            initTask.dispose();
            initTask = null;
        }
        if (initSpeechTask != null) {
            initSpeechTask.dispose();
            initSpeechTask = null;
        }
        SubtitlePrefs.getInstance().prefs = null;
        SubtitlePrefs.instance = null;

        SubtitleManager subtitleManager = SubtitleManager.getInstance();
        subtitleManager.callback = null;
        Future loadFuture = subtitleManager.loadFuture;
        if (loadFuture != null) {
            // cancel(true) interrupts a subtitle load that is still running before the manager
            // singleton is dropped.
            loadFuture.cancel(true);
            subtitleManager.loadFuture = null;
        }
        SubtitleManager.instance = null;

        // Pop every tracked fragment and release the list
        ListenerHub hub = ListenerHub.getInstance();
        try {
            if (hub.fragments != null) {
                FragmentManager fm = getSupportFragmentManager();
                // Post-decrement pops once per tracked fragment: with count 3 the test sees 3, 2,
                // 1, then 0 and stops, leaving count at -1 after three pops.
                while (hub.count-- > 0) {
                    fm.popBackStack();
                }
                hub.fragments.clear();
                hub.fragments = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            MLog.e("FragmentObserver", "release err:" + e.getMessage());
        }
        // Cleared even if popping failed, so the static field no longer reaches the released hub.
        ListenerHub.instance = null;

        MGlideModule.provider = null;
        MGlideModule.appContext = null;
        MGlideModule.loader = null;
        MGlideModule.client = null;

        if(mHandler != null){
            // MainHandler.handleMessage returns early once activity is null, so messages that are
            // still queued do nothing.
            mHandler.activity = null;
            mHandler = null;
        }
        if(mOnActListener != null){
            // onToken checks this field and returns when it is null.
            mOnActListener.mthis = null;
            mOnActListener = null;
        }

        if (!isActRestarted()) {
            // Exit the process 500 ms after the final destroy
            Observable.just(Boolean.TRUE).delay(500L, TimeUnit.MILLISECONDS).subscribe(new ExitCallback());
        }
    }

    public Handler getParentHandler(){
        return this.mHandler;
    }

    /**
     * Takes only key codes 84 and 217 and returns true for both, even when recognition cannot
     * start, so onKeyDown treats them as consumed.
     */
    public final boolean handleVoiceKey(int keyCode) {
        if (keyCode != KeyEvent.KEYCODE_SEARCH && keyCode != 217) {
            return false;
        }

        //判断语音识别服务是否可用
        if (TtsManager.getInstance().started.get()) {
            String languageKey = getString(R.string.voice_extra_language);
            // An empty stored language is replaced by the first supported entry and saved. A
            // stored value equal to the last entry clears defLang, so no EXTRA_LANGUAGE is sent
            // and the recognizer's default applies.
            String defLang = AppAdapter.Ins().getStr(languageKey);
            String[] supportLang = getResources().getStringArray(R.array.voice_set_val_arr);
            if (TextUtils.isEmpty(defLang)) {
                defLang = supportLang[0];
                AppAdapter.Ins().saveStr(languageKey, defLang);
            }else if(supportLang[supportLang.length-1].equals(defLang)){
                defLang = null;
            }

            Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
            intent.putExtra(RecognizerIntent.EXTRA_CALLING_PACKAGE, getPackageName());
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
            if (!TextUtils.isEmpty(defLang)) {
                intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, defLang);
            }
            intent.putExtra(RecognizerIntent.EXTRA_PROMPT, getString(com.voiceprj.R.string.speech_tips));
            try {
                // Request code 65534 is matched in onActivityResult; when no recognizer is
                // installed, the exception is only logged.
                startActivityForResult(intent, 65534);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
        } else {
            // When the speech service has not started, any speech in progress is stopped instead
            // of launching recognition.
            TextToSpeech tts = TtsManager.getInstance().tts;
            if (tts != null)
                tts.stop();
        }
        return true;
    }


    /**
     * Nulls the field after dismissing, so later calls from onSuccess's value or error path do
     * nothing.
     */
    public static void dismissLoginDialog(MainActivity mthis){
        if (mthis.loginDialog != null) {
            mthis.loginDialog.dismiss();
            mthis.loginDialog = null;
        }
    }

    /**
     * Reached from requirePermissions, onRequestPermissionsResult and onPermissionsDenied, possibly
     * more than once. The speech chain is disposed and rebuilt on every call, while the content
     * chain is built only on the first.
     */
    public final void startInitTasks() {
        if(initSpeechTask != null) {
            initSpeechTask.dispose();
            initSpeechTask = null;
        }

        // Speech engine is initialized on the io scheduler, the result is handled on the main thread
        Scheduler io = Schedulers.io();
        // The speech init result is delivered to SpeechInitTask with this activity.
        initSpeechTask = Observable.create(new TtsEnableSubscriber(TtsManager.getInstance(), this)).subscribeOn(io)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new SpeechInitTask(this));



        // The content init chain is already running or finished, so it is not built again.
        if (initTask != null) {
            return;
        }


        // Both the tag init and the provider init have to succeed
        Observable<Boolean> tagInit = KindTagHelper.getInstance().init();
        Observable<Boolean> initDone = Observable.create(new InitDoneTask(this)).subscribeOn(io);
        // Pairs the two results through AndCombiner: tagInit true and initDone false gives false,
        // and nothing is sent.
        Observable<Boolean> initObservable = Observable.zip(tagInit, initDone, new AndCombiner());
        // Only a combined true posts message 53 to MainHandler; false does nothing, so the login
        // dialog stays until the user cancels it.
        initTask = initObservable.subscribe(value -> {
            if (value) {
                Utils.sendMsg(MainActivity.getHandler(MainActivity.this), 53);
            }
        });
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty permissions array means the request was interrupted; it is treated as granted
        // and init starts anyway.
        if (permissions.length <= 0) {
            isPermissionOK.set(true);
            startInitTasks();
        }
        // Results are also handed to EasyPermissions with this activity, which implements its
        // PermissionCallbacks.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // Only sets the flag; init starts from requirePermissions, onRequestPermissionsResult or
        // onPermissionsDenied, not from here.
        if (perms != null && perms.size() == MainActivity.perms.length) {
            isPermissionOK.set(true);
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // A permission the system no longer asks for (denied for good, or not grantable on newer
        // systems) would come back denied at once, forever: init then starts without it.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            startInitTasks();
        } else {
            requirePermissions();
        }
    }

    @AfterPermissionGranted(PERMISSIONS_CODE)
    public void requirePermissions() {
        // When anything is missing, the flag is cleared and EasyPermissions is asked for the whole
        // perms array, not just the missing ones.
        if (!EasyPermissions.hasPermissions(this, perms)) {
            isPermissionOK.set(false);
            EasyPermissions.requestPermissions(this, getString(R.string.permission_tips), PERMISSIONS_CODE, MainActivity.perms);
        } else {
            isPermissionOK.set(true);
            startInitTasks();
        }
    }


    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only results for the voice request 65534 are handled; the web search started with 110 is
        // not processed here.
        if (requestCode == 65534) {
            if (null == data) {
                return;
            }
            //处理语音解析服务返回的结果
            VoiceCommandParser parser = new VoiceCommandParser(data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS), this);
            // Parsing and result handling are chained the same way as the speech init in
            // startInitTasks.
            Observable.create(parser).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(cmd -> {
                // Command type 1 is a search and type 4 is a playback control; every other type is
                // ignored.
                switch (cmd.commandType) {
                    case 1:
                        ListenerHub searchHub = ListenerHub.getInstance();
                        BaseFragment  update_fragment = null;
                        // The top fragment is the entry at index count - 1 of
                        // ListenerHub.fragments; count 0 leaves it null.
                        if (searchHub.count != 0) {
                            update_fragment = searchHub.fragments.get(searchHub.count - 1);
                        }
                        //处理搜索
                        if (update_fragment instanceof VoiceResultFragment) {
                            ((VoiceResultFragment) update_fragment).query.set(cmd.commandTexts[0]);
                            ((VoiceResultFragment) update_fragment).loadMovies(false);

                        }else{
                            changeFragment(new  VoiceResultFragment(cmd.commandTexts[0]));
                        }

                        break;
                    case 4:
                        ListenerHub ctrlHub = ListenerHub.getInstance();
                        BaseFragment ctrl_fragment = null;
                        if (ctrlHub.count != 0) {
                            ctrl_fragment = ctrlHub.fragments.get(ctrlHub.count - 1);
                        }
                        if(ctrl_fragment instanceof DetailsPage){
                            DetailsPage detailsPage = (DetailsPage)ctrl_fragment;
                            // Control commands are ignored until the page's detail has loaded.
                            if(detailsPage.mTagDetail == null)
                            	break;
                            long pos;
                            int target, next_pos;
                            //处理控制指令
                            switch (cmd.commandTexts[0]) {
                                case "FULLSCRENN":
                                case "SCALE_BIG":
                                    if (!detailsPage.isFullScreenMode)
                                        detailsPage.toggleFullScreen();
                                    break;

                                case "NON_FULLSCRENN":
                                case "SCALE_SMALL":
                                    if (detailsPage.isFullScreenMode)
                                        detailsPage.toggleFullScreen();
                                    break;

                                case "UP":
                                    detailsPage.selectChannel(true, false);
                                    break;

                                case "DOWN":
                                    detailsPage.selectChannel(false, false);
                                    break;

                                case "SWITCH":
                                    // Spoken episode numbers are 1-based: "3" becomes index 2. An
                                    // index at or past getPlayUrlNum is ignored, below zero is
                                    // clamped to 0, and the current episode is not reloaded.
                                    next_pos = Integer.parseInt(cmd.commandTexts[1]) - 1;
                                    if (next_pos >= detailsPage.mTagDetail.getPlayUrlNum())
                                        break;
                                    if (next_pos < 0)
                                        next_pos = 0;
                                    if(next_pos != detailsPage.mTagMovie.getPlayPos()){
                                        detailsPage.mTagMovie.setPlayPos( next_pos );
                                        detailsPage.refreshPlayUrl();
                                    }

                                    break;

                                case "PAUSE":
                                    if (detailsPage.mIjkVideoView.isPlaying())
                                        detailsPage.togglePlayPause();
                                    break;

                                case "PLAY":
                                case "RE_PLAY":
                                    if (!detailsPage.mIjkVideoView.isPlaying())
                                        detailsPage.togglePlayPause();
                                    break;
                                case "FORWARD":
                                    pos = detailsPage.mIjkVideoView.getCurrentPosition();
                                    // The offset is added as a long and then narrowed to int:
                                    // position 60000 plus 10000 gives 70000, sent as arg1 of
                                    // message 59 only if it does not exceed duration.
                                    target = (int) (pos + Long.parseLong(cmd.commandTexts[1]));
                                    if(target <= detailsPage.mDurationMs){
                                        Utils.sendMsgArg1(detailsPage.mHandler, target, 59);
                                    }
                                    break;

                                case "REWIND":
                                    pos = detailsPage.mIjkVideoView.getCurrentPosition();
                                    // Same as FORWARD in reverse: 60000 minus 10000 gives 50000; a
                                    // negative target is dropped, not clamped to 0.
                                    target = (int) (pos - Long.parseLong(cmd.commandTexts[1]));
                                    if(target >= 0){
                                        Utils.sendMsgArg1(detailsPage.mHandler, target, 59);
                                    }
                                    break;

                                default:
                                    break;
                            }
                        }
                        break;

                    default:
                        break;
                }

            });
        }

    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Read back in onCreate to decide whether the restored HomeFragment is reused.
        outState.putBoolean(getString(R.string.act_restart), isActRestarted());
    }


    /**
     * Forwards login events from ActivityClassProvider to this activity.
     */
    public static final class ActListener extends PayLoginActPage.ActPageListener{
        public MainActivity mthis;

        public ActListener(MainActivity mthis) {
            super(mthis);
            this.mthis = mthis;
        }

        @Override
        public final void onToken(){
            FragmentActivity a = mthis;
            if (a == null)
                return;
            // Passes the token event to every attached BaseFragment and skips any other fragment
            // type.
            for (Fragment f : mthis.getSupportFragmentManager().getFragments()) {
                if (!(f instanceof BaseFragment))
                    continue;
                ((BaseFragment) f).onToken();
            }
        }

        @Override
        public final void onFailed(){
            super.onFailed();
            // showActDialog runs from an observer scheduled on the main thread, like the other UI
            // steps in this class.
            Observable.just(Boolean.TRUE).observeOn(AndroidSchedulers.mainThread()).subscribe(value -> mthis.showActDialog());
        }

        @Override
        public final void onSuccess(){
            super.onSuccess();
            ActivityClassProvider provider = ActivityClassProvider.getInstance();
            // Restart the episode task
            Future episodeFuture = provider.episodeFuture;
            if (episodeFuture != null) {
                episodeFuture.cancel(true);
                provider.episodeFuture = null;
            }
            ActivityClassProvider.EpisodeTask episodeTask = provider.episodeTask;
            if (episodeTask != null) {
                episodeTask.provider = null;
                provider.episodeTask = null;
            }
            // The previous task's provider link is cut before this line; both the new task and its
            // Future are stored, so the next success can cancel them.
            provider.episodeFuture = provider.submitTask(provider.episodeTask = new ActivityClassProvider.EpisodeTask(provider));
            VodTagHelper helper = KindTagHelper.getInstance();
            // The login dialog is dismissed whether the kind scan ends with a value or an error.
            helper.scanKinds(provider, mthis, getConfig(mthis), true).observeOn(AndroidSchedulers.mainThread()).subscribe(value -> {
                  if(mthis != null) {
                      MainActivity.dismissLoginDialog(mthis);
                  }
            }, t -> {
                if(mthis != null) {
                    MainActivity.dismissLoginDialog(mthis);
                }
            });


        }

    }

    @Override
    public void showActDialog() {
        // State -9 stops whichever pay dialog is loading and shows the error tips. -5 shows
        // registration tips. -3 closes the registration dialogs and either shows expiry tips or,
        // when the open pay dialog holds both a name and a code, pays with them through actCls.
        // Any other state shows the default dialog.
        int state = UsrInfo.Ins().getState();
        switch (state) {
            case -9:
                if(this.payLoginOpDialog != null)
                    this.payLoginOpDialog.stopLoading();
                else if(this.payRegOpDialog != null)
                    this.payRegOpDialog.stopLoading();
                showPayLoginErrTipsDialog(UsrInfo.Ins().getErrTips());
                break;
            case -5:
                showPayRegTipsDialog();
                break;
            case -3:
                hidePayRegTipsDialog();
                hidePayRegSelDialog();
                if(this.payRegOpDialog == null
                        || TextUtils.isEmpty(this.payRegOpDialog.payName) || TextUtils.isEmpty(this.payRegOpDialog.payCode)){
                    hidePayRegOpDialog();
                    showPayExpireTipsDialog(UsrInfo.Ins().isExpireErr());
                }else{
                    PayListener ls = this.actCls;
                    if(ls != null) {
                        ls.pay(this, this.payRegOpDialog.payName, this.payRegOpDialog.payCode);
                    }
                }
                break;
            default:
                showDefaultActDialog();
        }
    }

    @Override
    public void showDefaultActDialog() {
        // Not cancelable by back or outside touch; the only button is cancel.
        new AlertDialog.Builder(this, android.R.style.Theme_Dialog).setCancelable(false).setTitle(R.string.tips)
                .setMessage(UsrInfo.Ins().getErrTipsHead() + "\n" + UsrInfo.Ins().getErrTips())
                .setNegativeButton(android.R.string.cancel, DialogListeners.cancelListener).create().show();
    }

    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent keyEvent) {
        // Back is always consumed here and routed to onBackPressed.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            onBackPressed();
            return true;
        }
        // Keys that handleVoiceKey does not take are checked by scan code: 64 starts the package
        // named below, 217 reruns voice search as KEYCODE_SEARCH, and 582 starts a web search with
        // request code 110. Every key still reaches super.onKeyDown.
        if(!handleVoiceKey(keyCode)) {
            int scanCode = keyEvent.getScanCode();
            if(scanCode == 64){
                Utils.startApp(this, "com.google.android.youtube.tv");
            }else if(scanCode == 217){
                handleVoiceKey(KeyEvent.KEYCODE_SEARCH);
            }else if(scanCode == 582){
                try{
                    Intent intent = new Intent(RecognizerIntent.ACTION_WEB_SEARCH);
                    intent.putExtra(RecognizerIntent.EXTRA_CALLING_PACKAGE, getPackageName());
                    startActivityForResult(intent, 110);
                }catch(Exception ignored){
                }
            }
        }

        return super.onKeyDown(keyCode, keyEvent);
    }


    @Override
    public void onBackPressed() {
        // In a fullscreen DetailsPage, back sends message 57 while the controls are shown and
        // leaves fullscreen otherwise. On HomeFragment it opens ExitDialog; anything else gets the
        // default behavior.
        BaseFragment  cf = getLastFragment();
        if(cf instanceof DetailsPage && ((DetailsPage) cf).isFullScreenMode) {
            DetailsPage d = (DetailsPage)cf;
            if (d.mMovieCtrlRootView.isShown()) {
                Utils.sendMsg(d.mHandler, 57);
            } else {
                d.toggleFullScreen();
            }
        }else if(cf instanceof HomeFragment) {
            ExitDialog dlg = new ExitDialog(this);
            dlg.setOnResultListener(new ExitDialogListener(this, 0));
            dlg.show();
        }else
            super.onBackPressed();
    }


    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The auto-start setting follows Utils.isDnsAuto every time the activity is created.
        if(Utils.isDnsAuto(this)){
            enableAutoStart(true);
        }else{
            enableAutoStart(false);
        }
        // Keeps the screen awake and hides the status bar for TV playback.
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.setContentView(R.layout.vod_activity_main);
        this.mHandler = new MainHandler(this);


        this.isPermissionOK = new AtomicBoolean(false);
        this.cfg = new FilterState();
        // reset runs first, so only query and baseKey differ from the defaults.
        cfg.reset();
        cfg.query = "1-1-33";
        cfg.baseKey = TAG;
        UsrInfo.Ins().setManuallyLogin( true );



        // Configured before any listener is registered and before the init chains start.
        ActivityClassProvider.getInstance().init(AppMain.ctx(), "https://login.example/api/YOUR_ENDPOINT", comIdStr, keyStr, tKeyStr, confStr,
                "", "", "com.newvod.dream.fileprovider", "DEMO_VOD", true, 16166161);

        this.mOnActListener = new ActListener(this);

        init();

        // Clear the backgrounds of the content view and its ancestors
        contentV = findViewById(android.R.id.content);
        for (View view = contentV; view != null; view = (View) view.getParent()) {
            view.setBackgroundResource(0);
        }




        // A missing bundle or flag means a fresh start, which always adds a new HomeFragment.
        boolean restart = bundle != null && bundle.getBoolean(getString(R.string.act_restart));
        this.isRestarted = new AtomicBoolean(restart);
        boolean needHomePage = !this.isRestarted.get();
        if (!needHomePage) {
            // Reuse the home page restored by the fragment manager
            List<Fragment> fs = getSupportFragmentManager().getFragments();
            // A null fragment list counts as empty; if several HomeFragments are restored, the
            // last one found is kept.
            int size = fs == null ? 0 : fs.size();
            for (int i = 0; i < size; i++) {
                Fragment f = fs.get(i);
                if(f instanceof HomeFragment){
                    this.homePage = (HomeFragment)f;
                }
            }
            // When nothing was restored, a new home page is added even though the activity was
            // recreated.
            needHomePage = this.homePage == null;
        }
        if (needHomePage) {
            changeFragment(this.homePage = new HomeFragment());
        }

        ActivityClassProvider.getInstance().addActListener(this.mOnActListener = new ActListener(this));
        Context context = AppMain.ctx();
        MGlideModule.provider = ActivityClassProvider.getInstance();
        // Only the application context is kept in the static field.
        MGlideModule.appContext = context == null ? null : context.getApplicationContext();
        PayListener glideProvider = MGlideModule.provider;
        if (glideProvider != null) {
            glideProvider.addActListener(new MGlideModule.ActStateListener());
        }

        // Any earlier dialog is dismissed first, so only one login dialog is referenced at a time.
        if (loginDialog != null) {
            loginDialog.dismiss();
            loginDialog = null;
        }
        loginDialog = ProgressDialog.show(this,
                "", getString(R.string.logining));
        // Cancelling hides the dialog only; the login and init flow continues.
        loginDialog.setCancelable(true);

        // Last step of onCreate: permission checks lead into startInitTasks.
        requirePermissions();
    }

    @Override
    public final void onStart() {
        super.onStart();
        // Class-level lock around the shared paused flag and resuming requests.
        synchronized (MGlideModule.class) {
            MGlideModule.paused = false;
            MGlideModule.resumeRequests();
        }
        SubtitlePrefs subtitlePrefs = SubtitlePrefs.getInstance();
        Context appContext = getApplicationContext();
        // Created lazily and cleared in execExDestroy, so a later start builds it again.
        if (subtitlePrefs.prefs == null) {
            subtitlePrefs.prefs = appContext.getSharedPreferences(appContext.getPackageName() + "_subtitles", Context.MODE_PRIVATE);
        }
        SubtitleManager subtitleManager = SubtitleManager.getInstance();
        Context loadContext = getApplicationContext();
        Future loadFuture = subtitleManager.loadFuture;
        // A load still running from an earlier start is cancelled before a new LoadTask is
        // submitted on the provider.
        if (loadFuture != null) {
            loadFuture.cancel(true);
            subtitleManager.loadFuture = null;
        }
        subtitleManager.loadFuture = ActivityClassProvider.getInstance().submitTask(new SubtitleManager.LoadTask(subtitleManager, loadContext));
        // Registers the listener again after execExStop removed it.
        ActivityClassProvider.getInstance().addActListener(mOnActListener);
    }

    @Override
    public final void onPause() {
        super.onPause();
    }

    @Override
    public final void onResume() {
        super.onResume();
    }

    @Override
	public final void showMessage(String s) {
        Toast.makeText(this, s, Toast.LENGTH_SHORT).show();
	}


    /**
     * Reaches the activity through a public field that execExDestroy clears; only message 53 is
     * acted on.
     */
    public static final class MainHandler extends Handler {
        public MainActivity activity;

        public MainHandler(MainActivity a) {
            this.activity = a;
        }

        @Override
        public final void handleMessage(Message msg) {
            if (activity == null) {
                return;
            }
            switch (msg.what) {
                case 53:
                    // On successful login the listener's onSuccess runs. Otherwise manual login is
                    // switched off and the provider's init task is stopped and started again.
                    if (UsrInfo.Ins().isLoginOK()) {
                        if (getActListener(activity) != null)
                            getActListener(activity).onSuccess();
                    }else{
                        UsrInfo.Ins().setManuallyLogin(false);
                        ActivityClassProvider.getInstance().stopInitTask(true);
                        ActivityClassProvider.getInstance().startInitTask(true, false);
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
