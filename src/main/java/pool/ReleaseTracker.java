/*
 * State a Pools.Poolable instance carries between acquire and release. Basic holds the released flag
 * that ResetPool clears on acquire and sets on release.
 */
package pool;

public abstract class ReleaseTracker {
    public static final class Basic extends ReleaseTracker {
        public volatile boolean released;
    }
}
