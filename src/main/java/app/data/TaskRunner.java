package app.data;

import logging.ErrorLogger;

import kotlin.jvm.internal.Intrinsics;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.jetbrains.annotations.NotNull;

public final class TaskRunner {
    public static final TaskRunner INSTANCE = new TaskRunner();

    private TaskRunner() {
    }

    // Runs the task on a one-off background thread and blocks until it finishes;
    // returns the fallback value if the task fails or is interrupted.
    public final <T> T runAndWait(@NotNull Callable<T> callable, T t) {
        Intrinsics.checkNotNullParameter(callable, "callable");
        // Each call gets its own executor, so tasks from different callers never queue behind one
        // another.
        ExecutorService newSingleThreadExecutor = Executors.newSingleThreadExecutor();
        Future<T> submit = newSingleThreadExecutor.submit(callable);
        // Lets the submitted task finish and then frees the thread. Without it, every call would
        // leave an idle thread running.
        newSingleThreadExecutor.shutdown();
        try {
            return submit.get();
        } catch (InterruptedException | ExecutionException e) {
            if (e instanceof InterruptedException) {
                Thread.currentThread().interrupt();
            }
            ErrorLogger.log(e);
            return t;
        }
    }
}
