/*
 * Error consumer that converts the Throwable to a string and keeps nothing.
 */
package app.details;

import java.util.Objects;

public final class ErrorLogConsumer implements v5.c_2<Throwable> {
    @Override
    public void accept(Throwable throwable) {
        Objects.toString(throwable);
    }
}
