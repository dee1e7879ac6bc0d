/*
 * Error consumer with an empty accept; any Throwable it receives is discarded.
 */
package app.details;

public final class NoopErrorConsumer implements v5.c_2<Throwable> {
    @Override
    public void accept(Throwable throwable) {
    }
}
