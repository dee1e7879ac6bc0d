/*
 * Decides, for each error reported on a stream, whether to try again after a fixed delay or give
 * up. apply wraps the incoming error stream and maps every Throwable through a counter held in the
 * instance. Below the limit it returns a delayed value built on scheduler a_2.a; past the limit it
 * wraps the throwable itself and returns that.
 */
package com.prinolix.utils;

import a6.q_2;

import b6.b_2;

import app.rx.schedulers.a_2;

import java.util.Objects;
import java.util.concurrent.TimeUnit;

import s5.c_2;
import s5.f_2;

import v5.d_2;

public class RetryWithDelay implements d_2<c_2<Throwable>, f_2<?>> {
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
    public f_2<?> apply(c_2<Throwable> observable) {
        return observable.h(new d_2<Throwable, f_2<?>>() {
            @Override
            public f_2<?> apply(Throwable throwable) {
                // Pre-increment makes the first error count 1. With maxRetries 3, errors one to
                // three get the delayed value and the fourth goes to the error branch.
                if (++retryCount <= maxRetries) {
                    // When this Observable calls onNext, the original Observable will be retried (i.e. re-subscribed)
                    long delay = retryDelayMillis;
                    TimeUnit unit = TimeUnit.MILLISECONDS;
                    b_2 scheduler = a_2.a;
                    Objects.requireNonNull(unit, "unit is null");
                    Objects.requireNonNull(scheduler, "scheduler is null");
                    // Math.max turns a negative delay into zero.
                    return new q_2(Math.max(delay, 0L), scheduler);
                }

                // Max retries hit. Just pass the error along.
                Objects.requireNonNull(throwable, "throwable is null");
                x5.a_2.e_2 errorSupplier = new x5.a_2.e_2<>(throwable);
                return new a6.f_2<>(errorSupplier);
            }
        });
    }
}
