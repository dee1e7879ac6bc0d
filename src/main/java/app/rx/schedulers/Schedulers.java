/*
 * Exposes the computation and IO schedulers as constants. On class load it also forces creation of
 * the single and new-thread schedulers. Each nested holder builds its scheduler when first touched,
 * so the reads in the static block set the order: single, computation, IO, then
 * TrampolineScheduler.instance(), then new-thread. Each result is checked for null, and any throwable is
 * rethrown through ExceptionHelper.wrapOrThrow, so a failure stops Schedulers itself from loading.
 */
package app.rx.schedulers;

import io.reactivex.rxjava3.core.Scheduler;
import io.reactivex.rxjava3.internal.schedulers.ComputationScheduler;
import io.reactivex.rxjava3.internal.schedulers.IoScheduler;
import io.reactivex.rxjava3.internal.schedulers.NewThreadScheduler;
import io.reactivex.rxjava3.internal.schedulers.SingleScheduler;
import io.reactivex.rxjava3.internal.schedulers.TrampolineScheduler;
import io.reactivex.rxjava3.internal.util.ExceptionHelper;

import java.util.Objects;

public final class Schedulers {

    public static final ComputationScheduler computationScheduler;

    public static final Scheduler ioScheduler;

    // 加载时创建各调度器实例并校验不为空
    static {
        try {
            Objects.requireNonNull(SingleHolder.scheduler, "Scheduler Supplier result can't be null");
        } catch (Throwable e) {
            throw ExceptionHelper.wrapOrThrow(e);
        }
        ComputationScheduler computation;
        try {
            computation = ComputationHolder.scheduler;
            Objects.requireNonNull(computation, "Scheduler Supplier result can't be null");
        } catch (Throwable e) {
            throw ExceptionHelper.wrapOrThrow(e);
        }
        computationScheduler = computation;
        IoScheduler io;
        try {
            io = IoHolder.scheduler;
            Objects.requireNonNull(io, "Scheduler Supplier result can't be null");
        } catch (Throwable e) {
            throw ExceptionHelper.wrapOrThrow(e);
        }
        ioScheduler = io;
        TrampolineScheduler shared = TrampolineScheduler.instance();
        TrampolineScheduler sharedAgain = TrampolineScheduler.instance();
        try {
            Objects.requireNonNull(NewThreadHolder.scheduler, "Scheduler Supplier result can't be null");
        } catch (Throwable e) {
            throw ExceptionHelper.wrapOrThrow(e);
        }
    }

    /**
     * The single and new-thread schedulers have no field here; they are reached only through their
     * holders.
     */
    public static final class NewThreadHolder {
        public static final NewThreadScheduler scheduler = new NewThreadScheduler();
    }

    public static final class IoHolder {
        public static final IoScheduler scheduler = new IoScheduler();
    }

    public static final class ComputationHolder {
        public static final ComputationScheduler scheduler = new ComputationScheduler();
    }

    public static final class SingleHolder {
        public static final SingleScheduler scheduler = new SingleScheduler();
    }
}
