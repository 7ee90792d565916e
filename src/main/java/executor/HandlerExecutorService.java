/*
 * Adapts an Android Handler to the ExecutorService and ScheduledExecutorService interfaces. Each
 * submit wraps the task in a HandlerFuture and passes it to execute, which subclasses override to
 * choose the thread. The schedule methods instead post the future to the handler with a delay in
 * milliseconds. The returned future completes when it is run. Repeating schedules, shutdown and
 * awaiting termination throw UnsupportedOperationException.
 */
package executor;

import android.os.Handler;

import java.util.List;
import java.util.Objects;
import java.util.concurrent.AbstractExecutorService;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.RunnableFuture;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class HandlerExecutorService extends AbstractExecutorService implements ScheduledExecutorService {
    /**
     * Delayed tasks are posted to this handler, and subclasses use it to find the thread to run
     * on.
     */
    public final Handler handler;

    public HandlerExecutorService(Handler handler) {
        this.handler = handler;
    }

    @Override // java.util.concurrent.AbstractExecutorService, java.util.concurrent.ExecutorService
    public final Future<?> submit(Runnable task) {
        // A null task is rejected before any future is created, as ExecutorService requires.
        if (task == null) {
            throw new NullPointerException();
        }
        // The future, not the raw task, goes to execute, so running it completes the future the
        // caller holds; for a plain Runnable the result is null.
        HandlerFuture<Void> futureTask = new HandlerFuture<>(this.handler, task, null);
        execute(futureTask);
        return futureTask;
    }

    @Override // java.util.concurrent.AbstractExecutorService
    public final <T> RunnableFuture<T> newTaskFor(Runnable runnable, T value) {
        return new HandlerFuture(this.handler, runnable, value);
    }

    @Override // java.util.concurrent.AbstractExecutorService, java.util.concurrent.ExecutorService
    public final <T> Future<T> submit(Runnable task, T result) {
        if (task == null) {
            throw new NullPointerException();
        }
        // result is the value get returns once task has run without throwing.
        HandlerFuture<T> futureTask = new HandlerFuture<>(this.handler, task, result);
        execute(futureTask);
        return futureTask;
    }

    @Override // java.util.concurrent.AbstractExecutorService
    public final <T> RunnableFuture<T> newTaskFor(Callable<T> callable) {
        return new HandlerFuture<>(this.handler, callable);
    }

    @Override // java.util.concurrent.AbstractExecutorService, java.util.concurrent.ExecutorService
    public final <T> Future<T> submit(Callable<T> task) {
        if (task == null) {
            throw new NullPointerException();
        }
        HandlerFuture<T> futureTask = new HandlerFuture<>(this.handler, task);
        execute(futureTask);
        return futureTask;
    }

    @Override // java.util.concurrent.ScheduledExecutorService
    public final <V> ScheduledFuture<V> schedule(Callable<V> callable, long delay, TimeUnit unit) {
        HandlerFuture future = new HandlerFuture(this.handler, callable);
        // The delay is converted to milliseconds, so 1500 microseconds becomes 1 ms; the task runs
        // from the handler's queue, not through execute.
        this.handler.postDelayed(future, unit.toMillis(delay));
        return future;
    }

    @Override // java.util.concurrent.ScheduledExecutorService
    public final ScheduledFuture<?> schedule(Runnable command, long delay, TimeUnit unit) {
        HandlerFuture future = new HandlerFuture(this.handler, command, null);
        this.handler.postDelayed(future, unit.toMillis(delay));
        return future;
    }

    @Override // java.util.concurrent.ScheduledExecutorService
    public ScheduledFuture<?> scheduleAtFixedRate(Runnable command, long initialDelay, long period, TimeUnit unit) {
        throw new UnsupportedOperationException();
    }

    @Override // java.util.concurrent.ScheduledExecutorService
    public ScheduledFuture<?> scheduleWithFixedDelay(Runnable command, long initialDelay, long delay, TimeUnit unit) {
        throw new UnsupportedOperationException();
    }

    @Override // java.util.concurrent.ExecutorService
    public void shutdown() {
        throw new UnsupportedOperationException();
    }

    @Override // java.util.concurrent.ExecutorService
    public List<Runnable> shutdownNow() {
        throw new UnsupportedOperationException();
    }

    // Subclasses decide on which thread tasks run.
    @Override // java.util.concurrent.Executor
    public void execute(Runnable runnable) {
        throw new NullPointerException();
    }

    /**
     * Shutdown is not supported, so the executor reports itself as neither shut down nor
     * terminated.
     */
    public boolean isShutdown() {
        return false;
    }

    public boolean isTerminated() {
        return false;
    }

    public boolean awaitTermination(long timeout, TimeUnit unit) {
        throw new UnsupportedOperationException();
    }
}
