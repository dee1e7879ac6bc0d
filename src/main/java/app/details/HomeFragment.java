/*
 * Builds the home screen: seven category buttons plus favourite, history and settings icons, all
 * sent through one HomeClickListener that switches on the view id. The favourite and history icons
 * open a FavHistoryFragment in the matching mode. Settings pops up a LanguageMenu centred over the
 * root view. Any other button looks up a VodTagKind from its tag and opens MoviesPageFragment. The
 * category buttons share HomeFocusListener, which keeps their selected state in step with focus.
 * Queued handler messages are dropped in cancelPending and onDestroyView.
 */
package app.details;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.coorchice.library.SuperTextView;
import com.models.vod.base.BaseActivity;
import com.newvod.dream.R;
import com.renbevia.MainActivity;
import com.prinolix.db.cls.VodTagDBMgr;
import com.prinolix.db.datas.VodTagKind;
import app.base.BaseFragment;
import tasks.DeferredAction;
import app.vod.ui.LanguageMenu;

public class HomeFragment extends BaseFragment {

    /**
     * Starts as movieButton and is overwritten on every click. Because the fragment and viewRoot
     * outlive the view, it holds the last clicked view across view recreation.
     */
    public View firstFocusView;

    /**
     * Its owner link is cut in onDestroyView, after which handleMessage returns at once for any
     * message still delivered.
     */
    public HomeHandler handler;

    public SuperTextView movieButton;
    public SuperTextView kidsButton;
    public SuperTextView tvButton;
    public SuperTextView sportsButton;
    public SuperTextView varietyButton;
    public SuperTextView animeButton;
    public SuperTextView documentaryButton;

    public ImageView favIcon;
    public ImageView historyIcon;
    public ImageView settingsIcon;

    // listeners
    public HomeClickListener clickListener;
    public HomeKeyListener keyListener;
    public SettingsKeyListener setKeyListener;

    public EmptyFocusListener focusListener;
    public HomeFocusListener focusChangeListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        handler = new HomeHandler(this);
        clickListener = new HomeClickListener(this);
        keyListener = new HomeKeyListener(this);
        setKeyListener = new SettingsKeyListener(this);

        focusListener = new EmptyFocusListener();
        focusChangeListener = new HomeFocusListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated only once. The lookups below expect home_ex_layout to contain every id, because
        // later lines use these fields without null checks.
        if(viewRoot == null) {
            viewRoot = (ViewGroup) inflater.inflate(R.layout.home_ex_layout, container, false);
            movieButton = (SuperTextView) viewRoot.findViewById(R.id.home_ex_dy_v);
            tvButton = (SuperTextView) viewRoot.findViewById(R.id.home_ex_dsj_v);
            varietyButton = (SuperTextView) viewRoot.findViewById(R.id.home_ex_zy_v);
            sportsButton = (SuperTextView) viewRoot.findViewById(R.id.home_ex_tyyl_v);
            animeButton = (SuperTextView) viewRoot.findViewById(R.id.home_ex_ktdm_v);
            kidsButton = (SuperTextView) viewRoot.findViewById(R.id.home_ex_se_v);
            documentaryButton = (SuperTextView) viewRoot.findViewById(R.id.home_ex_js_v);

            favIcon = (ImageView) viewRoot.findViewById(R.id.home_ex_fav_v);
            historyIcon = (ImageView) viewRoot.findViewById(R.id.home_ex_history_v);
            settingsIcon = (ImageView) viewRoot.findViewById(R.id.home_ex_set_v);
        }

        // The listeners are attached again on every call, because onCreateView can run again for
        // the same viewRoot.
        movieButton.setOnClickListener(clickListener);
        tvButton.setOnClickListener(clickListener);
        varietyButton.setOnClickListener(clickListener);
        sportsButton.setOnClickListener(clickListener);
        animeButton.setOnClickListener(clickListener);
        kidsButton.setOnClickListener(clickListener);
        documentaryButton.setOnClickListener(clickListener);

        movieButton.setOnFocusChangeListener(focusChangeListener);
        tvButton.setOnFocusChangeListener(focusChangeListener);
        varietyButton.setOnFocusChangeListener(focusChangeListener);
        sportsButton.setOnFocusChangeListener(focusChangeListener);
        animeButton.setOnFocusChangeListener(focusChangeListener);
        kidsButton.setOnFocusChangeListener(focusChangeListener);
        documentaryButton.setOnFocusChangeListener(focusChangeListener);

        movieButton.setOnKeyListener(keyListener);
        tvButton.setOnKeyListener(keyListener);
        varietyButton.setOnKeyListener(keyListener);
        sportsButton.setOnKeyListener(keyListener);
        animeButton.setOnKeyListener(keyListener);
        kidsButton.setOnKeyListener(keyListener);
        documentaryButton.setOnKeyListener(keyListener);

        favIcon.setOnClickListener(clickListener);
        historyIcon.setOnClickListener(clickListener);
        settingsIcon.setOnClickListener(clickListener);

        // The icons get SettingsKeyListener and the empty focus listener instead of the category
        // pair, so focus never changes their selected state.
        favIcon.setOnKeyListener(setKeyListener);
        historyIcon.setOnKeyListener(setKeyListener);
        settingsIcon.setOnKeyListener(setKeyListener);

        favIcon.setOnFocusChangeListener(focusListener);
        historyIcon.setOnFocusChangeListener(focusListener);
        settingsIcon.setOnFocusChangeListener(focusListener);

        // movieButton is picked only on the first creation; after that, the last clicked view
        // stays.
        if(null == firstFocusView) {
            firstFocusView = movieButton;
        }

        // Posted to animeButton so that DeferredAction with code 10 runs after this method returns.
        animeButton.post(new DeferredAction(this, 10));
        return viewRoot;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void cancelPending() {
        // Passing null as the token removes every queued callback and message from this handler.
        if(handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onDestroyView() {
        // Messages are cleared while owner is still set; then both links are dropped, so a new
        // handler comes only from onCreate.
        if(handler != null) {
            if(handler.owner != null) {
                handler.removeCallbacksAndMessages(null);
            }
            handler.owner = null;
            handler = null;
        }
        super.onDestroyView();
    }

    public static final class HomeHandler extends Handler {
        public HomeFragment owner;

        public HomeHandler(HomeFragment owner) {
            this.owner = owner;
        }

        @Override
        public void handleMessage(Message msg) {
            if(owner == null) {
                return;
            }
        }
    }

    public static final class HomeKeyListener implements View.OnKeyListener {
        public HomeFragment owner;

        public HomeKeyListener(HomeFragment owner) {
            this.owner = owner;
        }

        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            if(owner == null) {
                return false;
            }

            // Neither key-down nor key-up is consumed; every path returns false, so the default
            // focus movement between buttons still happens.
            if(KeyEvent.ACTION_UP == event.getAction()) {
                return false;
            }

            return false;
        }
    }

    public static final class SettingsKeyListener implements View.OnKeyListener {
        public HomeFragment owner;
        public SettingsKeyListener(HomeFragment owner) {
            this.owner = owner;
        }

        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            if(owner == null) {
                return false;
            }

            return false;
        }
    }

    public static final class HomeClickListener implements View.OnClickListener {
        public HomeFragment owner;
        public HomeClickListener(HomeFragment owner) {
            this.owner = owner;
        }

        @Override
        public void onClick(View v) {
            if(owner == null) {
                return;
            }

            // Recorded before dispatch, so even a click that opens nothing, such as a tag with no
            // matching kind, still becomes firstFocusView.
            owner.firstFocusView = v;

            int id = v.getId();
            if(R.id.home_ex_fav_v == id) {
                FavHistoryFragment fragment = new FavHistoryFragment(true);
                ((MainActivity)owner.getActivity()).changeFragment(fragment);
                return;
            }

            if(R.id.home_ex_history_v == id) {
                FavHistoryFragment fragment = new FavHistoryFragment(false);
                ((MainActivity)owner.getActivity()).changeFragment(fragment);
                return;
            }

            if(R.id.home_ex_set_v == id) {
                LanguageMenu menu = new LanguageMenu((BaseActivity) owner.getActivity());
                ViewGroup parent = owner.viewRoot;
                PopupWindow popup = menu.popup;
                // The popup shows only if LanguageMenu built one; it is centred over viewRoot with
                // no offset.
                if(popup != null) {
                    popup.showAtLocation(parent, Gravity.CENTER, 0, 0);
                }
                return;
            }

            // the other buttons carry their kind id as tag
            String kindId = (String) v.getTag();
            // A tag with no matching kind in the database leaves the click without effect.
            VodTagKind vodTagKind = VodTagDBMgr.Ins().queryKind(kindId);

            if(vodTagKind != null) {
                MoviesPageFragment fragment = new MoviesPageFragment(v.getContext(), vodTagKind);
                ((MainActivity)owner.getActivity()).changeFragment(fragment);
            }
        }
    }

    public static final class EmptyFocusListener implements View.OnFocusChangeListener {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {

        }
    }

    public static final class HomeFocusListener implements View.OnFocusChangeListener {
        public HomeFragment owner;

        public HomeFocusListener(HomeFragment owner) {
            this.owner = owner;
        }

        @Override
        public void onFocusChange(View view, boolean hasFocus) {
            if(owner == null) {
                return;
            }

            // Selected state follows focus, so losing focus clears it. The view is raised over its
            // siblings only when it gains focus.
            view.setSelected(hasFocus);

            if(hasFocus) {
                view.bringToFront();
            }

        }
    }
}
