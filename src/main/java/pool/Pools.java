/*
 * Builds object pools on top of a SimplePool. acquire takes a pooled instance or, when the pool
 * is empty, makes one with the factory; release resets the instance and then returns it to the
 * delegate. Poolable instances have their ReleaseTracker.Basic released flag cleared on acquire
 * and set on release.
 */
package pool;

import android.util.Log;

import androidx.core.util.Pools.Pool;
import androidx.core.util.Pools.SimplePool;

public final class Pools {
    public interface Factory<T> {
        T create();
    }

    public interface Resetter<T> {
        void reset(T instance);
    }

    public interface Poolable {
        ReleaseTracker getState();
    }

    @SuppressWarnings("unchecked")
    public static <T extends Poolable> Pool<T> createPool(int size, Factory<T> factory) {
        // The unchecked cast works because noOpResetter never touches its argument.
        Resetter<T> resetter = (Resetter<T>) (Resetter<?>) noOpResetter;
        return new ResetPool<>(new SimplePool<T>(size), factory, resetter);
    }

    public static final Resetter<Object> noOpResetter = new Resetter<Object>() {
        @Override
        public void reset(Object instance) {
            // Do nothing.
        }
    };

    public static final class ResetPool<T> implements Pool<T> {
        public final Pool<T> delegate;
        public final Factory<T> factory;
        public final Resetter<T> resetter;

        public ResetPool(Pool<T> pool, Factory<T> factory, Resetter<T> resetter) {
            this.delegate = pool;
            this.factory = factory;
            this.resetter = resetter;
        }

        @Override
        public T acquire() {
            T result = delegate.acquire();
            // Null means the delegate has nothing pooled, so a new instance is created.
            if (result == null) {
                result = factory.create();
                if (Log.isLoggable("FactoryPools", Log.VERBOSE)) {
                    result.getClass().toString();
                }
            }
            if (result instanceof Poolable) {
                ((ReleaseTracker.Basic) ((Poolable) result).getState()).released = false;
            }
            return result;
        }

        @Override
        public boolean release(T instance) {
            if (instance instanceof Poolable) {
                ((ReleaseTracker.Basic) ((Poolable) instance).getState()).released = true;
            }
            // Reset happens before the instance goes back to the delegate, so the next acquire
            // gets a reset object.
            resetter.reset(instance);
            return delegate.release(instance);
        }
    }

}
