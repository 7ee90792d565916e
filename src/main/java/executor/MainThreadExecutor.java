/*
 * Runs tasks on the main thread: a call already on that thread runs the task at once, while any
 * other thread posts it to the main looper's queue.
 */
package executor;

import android.os.Handler;
import android.os.Looper;

public class MainThreadExecutor extends HandlerExecutorService {
    public static MainThreadExecutor instance;

    public MainThreadExecutor() {
        super(new Handler(Looper.getMainLooper()));
    }

    @Override // executor.HandlerExecutorService
    public void execute(Runnable runnable) {
        if (Thread.currentThread() == this.handler.getLooper().getThread()) {
            runnable.run();
        } else {
            this.handler.post(runnable);
        }
    }
}
