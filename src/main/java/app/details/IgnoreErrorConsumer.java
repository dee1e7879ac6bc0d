/*
 * Error consumer whose accept does nothing, so every Throwable passed in is dropped.
 */
package app.details;

import io.reactivex.rxjava3.functions.Consumer;

public final class IgnoreErrorConsumer implements Consumer<Throwable> {
    @Override
    public void accept(Throwable throwable) {
    }
}
