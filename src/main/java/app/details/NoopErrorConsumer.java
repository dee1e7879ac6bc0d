/*
 * Error consumer with an empty accept; any Throwable it receives is discarded.
 */
package app.details;

import io.reactivex.rxjava3.functions.Consumer;

public final class NoopErrorConsumer implements Consumer<Throwable> {
    @Override
    public void accept(Throwable throwable) {
    }
}
