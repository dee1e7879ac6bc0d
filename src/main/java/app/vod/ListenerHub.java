/*
 * Keeps one process-wide list of BaseFragment listeners, created lazily under a class lock. Adding
 * and removing ignore null and duplicates. listenerCount tracks the list size because it changes
 * only when an add or remove actually takes effect.
 */
package app.vod;

import java.util.ArrayList;

import j4.BaseFragment;

public final class ListenerHub {
    public static ListenerHub instance;
    public int listenerCount;
    /**
     * Declared as Object, so every use casts it to ArrayList.
     */
    public Object listeners = new ArrayList<>();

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
        if (baseFragment == null || ((ArrayList)listeners).contains(baseFragment)) {
            return;
        }
        ((ArrayList)listeners).add(baseFragment);
        listenerCount += 1;
    }

    public final void removeListener(BaseFragment baseFragment) {
        if (baseFragment == null || !((ArrayList)listeners).contains(baseFragment)) {
            return;
        }
        ((ArrayList)listeners).remove(baseFragment);
        listenerCount -= 1;
    }

}
