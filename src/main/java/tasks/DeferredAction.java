/*
 * One Runnable for the small steps the pages post to a view's queue so they run after the current
 * pass (layout, key or data update). The code picks the step; target is the page, handler,
 * listener or view that posted it.
 */
package tasks;

public final class DeferredAction implements Runnable {
    public final Object target;
    public final int code;

    public DeferredAction(Object target, int code) {
        this.target = target;
        this.code = code;
    }

    @Override
    public void run() {
        switch (code) {
            // Each page adds its codes here once the page compiles (a case that casts to an
            // excluded page pulls that page into the build through the source path).
            default:
                break;
        }
    }
}
