/*
 * Base of every page shown in MainActivity's container. It keeps the page's inflated root
 * (viewRoot or rootView, whichever the page uses) across view re-creation, tracks whether the page
 * is paused (suspended) or stopped, and calls the page hooks from the lifecycle: listeners are
 * unregistered at stop, the view hooks run when the view is destroyed and the data hooks when the
 * page is destroyed. onToken runs when the sign-in token changes and resumes the page.
 */
package app.base;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

public class BaseFragment extends Fragment {
    public ViewGroup viewRoot;
    public ViewGroup rootView;
    /**
     * True from onPause until the next onResume.
     */
    public boolean suspended;
    /**
     * True from onStop until the next onStart; read by subclasses before super.onStart().
     */
    public boolean stopped;

    public void onToken() {
        onPageResume();
    }

    public void cancelPending() {
    }

    public void onPageDestroy() {
    }

    public void onPageDestroyView() {
    }

    public void onPageResume() {
    }

    public void releaseListeners() {
    }

    public void unregisterListeners() {
    }

    public void onReleaseView() {
    }

    public void onReleaseData() {
    }

    @Override
    public void onStart() {
        super.onStart();
        stopped = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        suspended = false;
    }

    @Override
    public void onPause() {
        super.onPause();
        suspended = true;
    }

    @Override
    public void onStop() {
        super.onStop();
        stopped = true;
        unregisterListeners();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        onPageDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        cancelPending();
        onPageDestroy();
        releaseListeners();
        // The search page's listeners are made in onCreate to outlive its view; they are cut here.
        onReleaseView();
        onReleaseData();
    }
}
