/*
 * Error consumer that converts the Throwable to a string and keeps nothing.
 */
package app.details;

import io.reactivex.rxjava3.functions.Consumer;

import java.util.Objects;

public final class ErrorLogConsumer implements Consumer<Throwable> {
    @Override
    public void accept(Throwable throwable) {
        Objects.toString(throwable);
    }
}
