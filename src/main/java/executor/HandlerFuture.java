/*
 * Wraps a FutureTask so that a task run from a handler can be returned as a ScheduledFuture. run
 * executes the wrapped task, and cancel, isDone and get read its state, so a caller blocked in get
 * wakes once the future runs. The Delayed methods getDelay and compareTo throw
 * UnsupportedOperationException.
 */
package executor;

import android.os.Handler;

import java.util.concurrent.Callable;
import java.util.concurrent.Delayed;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.concurrent.RunnableFuture;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class HandlerFuture<V> implements RunnableFuture<V>, ScheduledFuture<V> {
    /**
     * Holds the task's result, exception and cancel state; FutureTask runs its body at most once,
     * so running this future a second time does nothing.
     */
    public final FutureTask<V> task;

    public HandlerFuture(Handler handler, Runnable command, V value) {
        this.task = new FutureTask<>(command, value);
    }

    public HandlerFuture(Handler handler, Callable<V> callable) {
        this.task = new FutureTask<>(callable);
    }

    @Override // java.util.concurrent.Delayed
    public final long getDelay(TimeUnit unit) {
        throw new UnsupportedOperationException();
    }

    @Override // java.lang.Comparable
    public final int compareTo(Delayed other) {
        Delayed delayed = (Delayed) other;
        throw new UnsupportedOperationException();
    }

    @Override // java.util.concurrent.RunnableFuture, java.lang.Runnable
    public final void run() {
        this.task.run();
    }

    @Override // java.util.concurrent.Future
    public final boolean cancel(boolean mayInterruptIfRunning) {
        // Cancelling before the future runs makes the later run a no-op; with true, the thread
        // running the task is interrupted.
        return this.task.cancel(mayInterruptIfRunning);
    }

    @Override // java.util.concurrent.Future
    public final boolean isCancelled() {
        return this.task.isCancelled();
    }

    @Override // java.util.concurrent.Future
    public final boolean isDone() {
        return this.task.isDone();
    }

    @Override // java.util.concurrent.Future
    public final V get() throws InterruptedException, ExecutionException {
        return this.task.get();
    }

    @Override // java.util.concurrent.Future
    public final V get(long timeout, TimeUnit unit) throws InterruptedException, ExecutionException, TimeoutException {
        return this.task.get(timeout, unit);
    }
}
