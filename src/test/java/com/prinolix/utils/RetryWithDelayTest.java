/*
 * Checks that RetryWithDelay(2, 10) resubscribes a failing source twice before it passes the error
 * on. doOnSubscribe counts one first subscription plus two retries, which makes 3, and await
 * blocks through the real delays.
 */
package com.prinolix.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicInteger;

import io.reactivex.rxjava3.core.Observable;

public class RetryWithDelayTest {
    @Test
    public void resubscribesUpToItsLimitThenPassesTheError() throws InterruptedException {
        AtomicInteger tries = new AtomicInteger();
        Observable.error(new IOException("down"))
                .doOnSubscribe(d -> tries.incrementAndGet())
                .retryWhen(new RetryWithDelay(2, 10))
                .test().await().assertError(IOException.class);
        assertEquals(3, tries.get());
    }
}
