/*
 * Supplies a new, empty ArrayList each time a pool needs an instance.
 */
package pool;

import java.util.ArrayList;

public final class ArrayListFactory<T> implements Pools.Factory<ArrayList<T>> {

    @Override
    public final ArrayList<T> create() {
        return new ArrayList();
    }
}
