/*
 * Exposes the computation and IO schedulers as constants. On class load it also forces creation of
 * the standby and reserve schedulers. Each nested holder builds its scheduler when first touched,
 * so the reads in the static block set the order: standby, computation, IO, then
 * SharedScheduler.instance, then reserve. Each result is checked for null, and any throwable is
 * rethrown through ExceptionWrapper.wrap, so a failure stops Schedulers itself from loading.
 */
package app.rx.schedulers;

import errors.ExceptionWrapper;
import reactive.Scheduler;
import scheduling.ComputationScheduler;
import scheduling.IoScheduler;
import scheduling.ReserveScheduler;
import scheduling.SharedScheduler;
import scheduling.StandbyScheduler;

import java.util.Objects;

public final class Schedulers {

    public static final ComputationScheduler computationScheduler;

    public static final Scheduler ioScheduler;

    // 加载时创建各调度器实例并校验不为空
    static {
        try {
            Objects.requireNonNull(StandbyHolder.scheduler, "Scheduler Supplier result can't be null");
        } catch (Throwable e) {
            throw ExceptionWrapper.wrap(e);
        }
        ComputationScheduler computation;
        try {
            computation = ComputationHolder.scheduler;
            Objects.requireNonNull(computation, "Scheduler Supplier result can't be null");
        } catch (Throwable e) {
            throw ExceptionWrapper.wrap(e);
        }
        computationScheduler = computation;
        IoScheduler io;
        try {
            io = IoHolder.scheduler;
            Objects.requireNonNull(io, "Scheduler Supplier result can't be null");
        } catch (Throwable e) {
            throw ExceptionWrapper.wrap(e);
        }
        ioScheduler = io;
        SharedScheduler shared = SharedScheduler.instance;
        SharedScheduler sharedAgain = SharedScheduler.instance;
        try {
            Objects.requireNonNull(ReserveHolder.scheduler, "Scheduler Supplier result can't be null");
        } catch (Throwable e) {
            throw ExceptionWrapper.wrap(e);
        }
    }

    /**
     * The standby and reserve schedulers have no field here; they are reached only through their
     * holders.
     */
    public static final class ReserveHolder {
        public static final ReserveScheduler scheduler = new ReserveScheduler();
    }

    public static final class IoHolder {
        public static final IoScheduler scheduler = new IoScheduler();
    }

    public static final class ComputationHolder {
        public static final ComputationScheduler scheduler = new ComputationScheduler();
    }

    public static final class StandbyHolder {
        public static final StandbyScheduler scheduler = new StandbyScheduler();
    }
}
