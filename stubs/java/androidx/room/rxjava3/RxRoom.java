// Stand-in for androidx.room:room-rxjava3 (not served by Maven Central): wraps a Room query in an
// RxJava 3 Single that runs it on subscription; what the query throws (e.g.
// EmptyResultSetException) reaches the subscriber as the error.
package androidx.room.rxjava3;

import io.reactivex.rxjava3.core.Single;
import java.util.concurrent.Callable;

public final class RxRoom {
    private RxRoom() {
    }

    public static <T> Single<T> createSingle(Callable<? extends T> callable) {
        return Single.fromCallable(callable);
    }
}
