package app.reactive;

import java.util.concurrent.TimeUnit;

/**
 * A {@code Scheduler} creates {@link Worker}s and runs units of work, given as {@link Runnable}s,
 * on them without delay or after a given delay.
 */
public abstract class Scheduler {

    /**
     *  The tolerated scheduling drift in nanoseconds.
     *  <p>
     *  Set via the {@code rx2.scheduler.drift-tolerance} system property as minutes; defaults to 15 minutes.
     */
    static final long driftToleranceNanos;
    static {
        // Read once at class load. The property is in minutes, and Long.getLong falls back to 15
        // when it is absent or not a number; 15 gives 900,000,000,000 ns.
        driftToleranceNanos = TimeUnit.MINUTES.toNanos(Long.getLong("rx2.scheduler.drift-tolerance", 15));
    }

    /**
     * Returns a new {@link Worker} instance that can then schedule units of work.
     * @return a new {@code Worker} instance
     */
    public abstract Worker createWorker();

    /**
     * Runs the given Runnable task without delay.
     * @param run
     *            Runnable to schedule
     * @return handle to remove executed or not-yet-executed task
     */
    public io.reactivex.disposables.Disposable scheduleNow(Runnable run) {
        return schedule(run, 0L, TimeUnit.NANOSECONDS);
    }

    /**
     * Runs the given Runnable task with the specified delay amount on a new worker,
     * which is disposed once the task has run.
     * @param run
     *            Runnable to schedule
     * @param delay
     *             the delay amount
     * @param unit
     *             the time unit of measurement of the delay amount
     * @return handle to remove executed or not-yet-executed task
     */
    public io.reactivex.disposables.Disposable schedule(Runnable run, long delay, TimeUnit unit) {
        // Every call makes its own worker, and ScheduledRunnable calls b() on it after the task
        // runs.
        final Worker w = createWorker();

        final Runnable decoratedRun = io.reactivex.plugins.RxJavaPlugins.onSchedule(run);

        ScheduledRunnable sr = new ScheduledRunnable(decoratedRun, w);

        // The worker's own handle is dropped; callers cancel through sr, which acts on the whole
        // worker.
        w.schedule(sr, delay, unit);

        return sr;
    }

    /**
     * A disposable worker of a {@link Scheduler} that schedules tasks with an optional delay.
     */
    public abstract static class Worker implements io.reactivex.disposables.Disposable {

        /**
         * Schedules the given Runnable task with the specified delay amount.
         * @param run the Runnable to schedule
         * @param delay the delay amount
         * @param unit the time unit of measurement of the delay amount
         * @return handle to remove executed or not-yet-executed task
         */
        public abstract io.reactivex.disposables.Disposable schedule(Runnable run, long delay, TimeUnit unit);

        /**
         * Returns the current wall-clock time of the Worker in the specified time unit.
         * @param unit the time unit to return the time in
         * @return the current time value
         */
        public long now(TimeUnit unit) {
            // Wall-clock time, so it can jump when the system clock changes. Converting to a
            // coarser unit truncates: 1,999 ms becomes 1 second.
            return unit.convert(System.currentTimeMillis(), TimeUnit.MILLISECONDS);
        }
    }

    /**
     * Runs its task once and then disposes the worker it was scheduled on.
     */
    static final class ScheduledRunnable
            implements io.reactivex.disposables.Disposable, Runnable {

        final Runnable task;

        final Worker worker;

        /**
         * Non-null only while run() executes, which lets b() tell a call from the task's own
         * thread.
         */
        Thread runner;

        ScheduledRunnable(Runnable task, Worker worker) {
            this.task = task;
            this.worker = worker;
        }

        @Override
        public void run() {
            runner = Thread.currentThread();
            try {
                task.run();
            } finally {
                // In finally so b() runs even when the task throws.
                dispose();
                runner = null;
            }
        }

        @Override
        public void dispose() {
            if (runner == Thread.currentThread() && (Object) worker instanceof io.reactivex.internal.schedulers.NewThreadWorker) {
                ((io.reactivex.internal.schedulers.NewThreadWorker)(Object)worker).shutdown();
            } else {
                worker.dispose();
            }
        }

        @Override
        public boolean isDisposed() {
            return worker.isDisposed();
        }
    }

}
