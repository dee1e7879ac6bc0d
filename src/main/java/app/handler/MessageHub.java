/*
 * Creates a handler on the main looper whose callback consumes only messages with what 0, casting
 * their payload to Token and checking it while holding lock; every other code returns false, so
 * the handler's own handleMessage still receives it.
 */
package app.handler;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.Objects;

// Main-thread handler that accepts token messages (what == 0) under a lock.
public final class MessageHub {
    public static MessageHub instance;

    public final Object lock = new Object();

    public MessageHub() {
        new Handler(
                Looper.getMainLooper(),
                new Handler.Callback() {
                    @Override
                    public boolean handleMessage(Message message) {
                        switch (message.what) {
                            default:
                                return false;
                            case 0:
                                // The cast runs before the lock is taken, so a payload of another
                                // type throws ClassCastException without ever acquiring lock.
                                final Token token = (Token) message.obj;
                                synchronized (lock) {
                                    // a message without a token is an error
                                    Objects.requireNonNull(token);
                                    return true;
                                }
                        }
                    }
                });
    }

    public static final class Token {
    }
}
