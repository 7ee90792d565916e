// Stand-in for androidx.room:room-rxjava3 (not served by Maven Central): the exception a Room
// query for a single row gives when no row matches.
package androidx.room.rxjava3;

public class EmptyResultSetException extends RuntimeException {
    public EmptyResultSetException(String message) {
        super(message);
    }
}
