/*
 * Error consumer whose accept does nothing, so every Throwable passed in is dropped.
 */
package app.details;

public final class IgnoreErrorConsumer implements v5.c_2<Throwable> {
    @Override
    public void accept(Throwable throwable) {
    }
}
