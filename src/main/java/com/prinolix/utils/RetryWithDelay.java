/*
 * Decides, for each error reported on a stream, whether to try again after a fixed delay or give
 * up. apply wraps the incoming error stream and maps every Throwable through a counter held in the
 * instance. Below the limit it returns a timer on the computation scheduler; past the limit it
 * returns the throwable itself as an error.
 */
package com.prinolix.utils;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableSource;
import io.reactivex.rxjava3.functions.Function;

import java.util.concurrent.TimeUnit;

public class RetryWithDelay implements Function<Observable<Throwable>, ObservableSource<?>> {
    /**
     * Never reset, so it counts every error this instance sees; VodTagHelper creates a new
     * instance on each call that builds a stream.
     */
    private int retryCount;
    private final int maxRetries;
    private final int retryDelayMillis;
    public RetryWithDelay(){
        // Defaults are three retries, 3000 ms apart.
        this(3, 3 * 1000);
    }
    public RetryWithDelay(final int maxRetries, final int retryDelayMillis) {
        this.maxRetries = maxRetries;
        this.retryDelayMillis = retryDelayMillis;
    }

    @Override
    public ObservableSource<?> apply(Observable<Throwable> observable) {
        return observable.flatMap(new Function<Throwable, ObservableSource<?>>() {
            @Override
            public ObservableSource<?> apply(Throwable throwable) {
                // Pre-increment makes the first error count 1. With maxRetries 3, errors one to
                // three get the delayed value and the fourth goes to the error branch.
                if (++retryCount <= maxRetries) {
                    // When this Observable calls onNext, the original Observable will be retried (i.e. re-subscribed)
                    return Observable.timer(retryDelayMillis, TimeUnit.MILLISECONDS);
                }

                // Max retries hit. Just pass the error along.
                return Observable.error(throwable);
            }
        });
    }
}
