/*
 * Content init step of MainActivity: waits on the io scheduler until the account object's running
 * sign-in attempt has ended and then emits true, whatever its answer (MainActivity's message 53
 * checks the answer).
 */
package auth;

import com.renbevia.MainActivity;

import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;

public final class InitDoneTask implements ObservableOnSubscribe<Boolean> {
    public final MainActivity activity;

    public InitDoneTask(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void subscribe(ObservableEmitter<Boolean> emitter) throws Throwable {
        boolean done = ActivityClassProvider.getInstance().awaitInit();
        emitter.onNext(done);
        emitter.onComplete();
    }
}
