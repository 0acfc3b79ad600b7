package app.task;

/** Result type of the app's background tasks. */
public final class TaskResult<T> {
}
