/*
 * Keeps one process-wide list of BaseFragment listeners, created lazily under a class lock. Adding
 * and removing ignore null and duplicates. count tracks the list size because it changes
 * only when an add or remove actually takes effect.
 */
package app.vod;

import java.util.ArrayList;

import app.base.BaseFragment;

public final class ListenerHub {
    public static ListenerHub instance;
    public int count;
    public ArrayList<BaseFragment> fragments = new ArrayList<>();

    public static ListenerHub getInstance() {
        if (instance == null) {
            synchronized (ListenerHub.class) {
                if (instance == null) {
                    instance = new ListenerHub();
                }
            }
        }
        return instance;
    }

    public final void addListener(BaseFragment baseFragment) {
        if (baseFragment == null || fragments.contains(baseFragment)) {
            return;
        }
        fragments.add(baseFragment);
        count += 1;
    }

    public final void removeListener(BaseFragment baseFragment) {
        if (baseFragment == null || !fragments.contains(baseFragment)) {
            return;
        }
        fragments.remove(baseFragment);
        count -= 1;
    }

}
